/*
 * Post-request handler for ExpandBusniessFragment that reads "suveryRequestParam" from the
 * ModelAndView as a list of Quests and passes it to startMySuvery. The value is forwarded without
 * a null or empty check, so the fragment receives whatever was stored.
 */
package me.andpay.ebiz.biz.callback.impl;

import java.util.List;

import me.andpay.ac.term.api.ga.quest.Quests;
import me.andpay.ebiz.biz.fragment.ExpandBusniessFragment;
import me.andpay.ebiz.common.bug.FragmentAfterProcessWithErrorHandler;
import me.andpay.timobileframework.mvc.ModelAndView;

public class QuerySuveryParamsHandler extends
		FragmentAfterProcessWithErrorHandler {
	private ExpandBusniessFragment fragment;

	public QuerySuveryParamsHandler(ExpandBusniessFragment fragment) {
		super(fragment);
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void afterRequest(ModelAndView mv) {

		 List<Quests> questsList = (List<Quests>)mv.getValue("suveryRequestParam");
		 fragment.startMySuvery(questsList);
	}
}
