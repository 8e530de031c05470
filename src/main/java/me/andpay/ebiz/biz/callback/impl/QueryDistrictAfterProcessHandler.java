/*
 * Post-request handler for SelectCityActivity that reads the "queryResult" value from the
 * ModelAndView as a list of District and passes it to showRegionList; error handling comes from
 * the parent class, given the same activity.
 */
package me.andpay.ebiz.biz.callback.impl;

import java.util.List;

import me.andpay.ebiz.biz.activity.SelectCityActivity;
import me.andpay.ebiz.common.bug.AfterProcessWithErrorHandler;
import me.andpay.ebiz.dao.model.District;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

@CallBackHandler
public class QueryDistrictAfterProcessHandler extends AfterProcessWithErrorHandler {
	
	private SelectCityActivity activity;
	
	public QueryDistrictAfterProcessHandler(SelectCityActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void afterRequest(ModelAndView mv) {
		List<District> districtList = (List<District>)mv.getValue("queryResult");
		// A null or empty result leaves the region list as it was instead of showing an empty one.
		if(districtList != null && districtList.size() != 0){
			activity.showRegionList(districtList);
		}
	}

}
