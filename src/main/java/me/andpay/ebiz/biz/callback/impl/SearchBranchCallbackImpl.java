/*
 * Handles bank branch searches for SearchBranchActivity. Results come as a list of CnapsCode
 * entries shown through showBranchList, and a failure shows an untitled PromptDialog quoting the
 * searched text. Request errors fall to the parent handler, given the same activity.
 */
package me.andpay.ebiz.biz.callback.impl;

import java.util.List;

import me.andpay.ac.term.api.open.CnapsCode;
import me.andpay.ebiz.biz.activity.SearchBranchActivity;
import me.andpay.ebiz.biz.callback.SearchBranchCallback;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.bug.AfterProcessWithErrorHandler;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

@CallBackHandler
public class SearchBranchCallbackImpl extends AfterProcessWithErrorHandler implements SearchBranchCallback {
    private SearchBranchActivity searchBranchActivity;

    public SearchBranchCallbackImpl(SearchBranchActivity searchBranchActivity) {
        super(searchBranchActivity);
        this.searchBranchActivity = searchBranchActivity;
    }

    @Override
    public void afterRequest(ModelAndView mv) {
    }

    @Override
    public void searchSuccess(List<CnapsCode> cnpsCodes) {
        // The soft keyboard is hidden first so it does not cover the branch list.
        searchBranchActivity.searchBar.hideSoftkb();
        searchBranchActivity.showBranchList(cnpsCodes);
    }

    @Override
    public void searchFaild(String str) {
        // str is placed in the message as the term that found no branch, asking the user to
        // confirm the branch name with the issuing bank or contact customer service.
        PromptDialog dialog = new PromptDialog(searchBranchActivity, null,
                "找不到【" + str + "】相关的支行，请与发卡行确认支行名称无误，若仍搜索失败，请联系云桥客服。");
        dialog.show();
    }
}
