/*
 * Serves a district lookup: selectCity reads a query condition from the request and asks the
 * injected district DAO for matches, starting at offset 0 with a limit of 1000. It returns the
 * resulting list in a model under the queryResult key.
 */
package me.andpay.ebiz.biz.action;

import com.google.inject.Inject;

import java.util.List;

import me.andpay.ebiz.dao.DistrictDao;
import me.andpay.ebiz.dao.model.District;
import me.andpay.ebiz.dao.model.QueryDistrictCond;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;

@ActionMapping(domain = SelectCityAction.DOMAIN_NAME)
public class SelectCityAction {

  public static final String DOMAIN_NAME = "/biz/selectCity.action";

  public static final String SELECT_CITY = "selectCity";

  public static final String QUERY_DISTRICT_COND = "queryDistrictCond";

  public static final String QUERY_RESULT = "queryResult";

  /**
   * Passed to the DAO as the row limit, together with a start offset of 0.
   */
  private static final int LIMIT_COUNT = 1000;

  @Inject
  private DistrictDao districtDao;
  
  public ModelAndView selectCity(ActionRequest request) {
    ModelAndView mv = new ModelAndView();
    // The parameter must be a QueryDistrictCond; any other type throws ClassCastException here.
    QueryDistrictCond cond = (QueryDistrictCond)request.getParameterValue(QUERY_DISTRICT_COND);
    List<District> districtList = districtDao.query(cond, 0L, LIMIT_COUNT);
    return mv.addModelValue(QUERY_RESULT, districtList);
  }
}
