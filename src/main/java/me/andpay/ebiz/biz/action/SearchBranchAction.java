/*
 * Runs one branch query: the form stored under QueryCnapsCodeCondForm.FORM_NAME becomes a
 * QueryCnapsCodeCond for PartyApplyService. The outcome goes back only through the request's
 * handler, never through the returned model.
 */
package me.andpay.ebiz.biz.action;

import java.util.List;

import me.andpay.ac.term.api.open.CnapsCode;
import me.andpay.ac.term.api.open.PartyApplyService;
import me.andpay.ac.term.api.open.QueryCnapsCodeCond;
import me.andpay.ebiz.biz.callback.SearchBranchCallback;
import me.andpay.ebiz.biz.form.QueryCnapsCodeCondForm;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;
import me.andpay.timobileframework.util.BeanUtils;

/**
 * 按关键字与开户城市查询支行（联行号）。找到时经由 SearchBranchCallback.searchSuccess 返回；一个也没有时以关键字调用
 * searchFaild。SearchBranchCallback 没有报错的方法，其实现是 AfterProcessWithErrorHandler：查询抛出的异常交给它的
 * processThrowable（网络错误提示）。
 */
@ActionMapping(domain = SearchBranchAction.DOMAIN_NAME)
public class SearchBranchAction extends MultiAction {

  public static final String DOMAIN_NAME = "/biz/searchBranch.action";

  public static final String SEARCH_BRANCH = "searchBranch";

  /**
   * searchBranch dereferences this field, so it must be set before the action runs.
   */
  private PartyApplyService partyApplyService;

  public ModelAndView searchBranch(ActionRequest request) {
    SearchBranchCallback callback = (SearchBranchCallback) request.getHandler();
    QueryCnapsCodeCondForm form = (QueryCnapsCodeCondForm) request
        .getParameterValue(QueryCnapsCodeCondForm.FORM_NAME);
    List<CnapsCode> branches = partyApplyService.queryCnapsCodes(BeanUtils.copyProperties(
        QueryCnapsCodeCond.class, form));
    // A null result is handled the same as an empty list.
    if (branches == null || branches.isEmpty()) {
      callback.searchFaild(form.getInstName());
    } else {
      callback.searchSuccess(branches);
    }
    // The null return means the UI learns the result only through the callback.
    return null;
  }
}
