/*
 * Exposes two survey operations under one action domain. getSuveryParams fetches the quest list
 * from the quest service and returns it under the suveryRequestParam key. submitQuests passes a
 * quest id taken from the request to the service. Both put their result under that same model key,
 * so a view can read either response the same way.
 */
package me.andpay.ebiz.biz.action;

import java.util.ArrayList;
import java.util.List;

import me.andpay.ac.term.api.ga.quest.QuestService;
import me.andpay.ac.term.api.ga.quest.Quests;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;

@ActionMapping(domain = SuveryAction.DOMAIN_NAME)
public class SuveryAction extends MultiAction {

  public static final String DOMAIN_NAME = "/scm/suvery.action";

  public static final String GET_SUVERY_PARAMS = "getSuveryParams";

  public static final String SUBMIT_QUESTS = "submitQuests";

  public static final String SUBMIT_QUESTS_PARAMS_KEY = "submitQuestsParamsKey";

  private QuestService questService;

  public ModelAndView getSuveryParams(ActionRequest request) {

    ModelAndView modelAndView = new ModelAndView();

    List<Quests> questList = questService.getQuests();

    modelAndView.addModelValue("suveryRequestParam",questList);

    return modelAndView;
  }

  public ModelAndView submitQuests(ActionRequest request) {

    // The id is read under SUBMIT_QUESTS_PARAMS_KEY; a non-String value throws ClassCastException.
    String questId = (String)request.getParameterValue(SUBMIT_QUESTS_PARAMS_KEY);

    ModelAndView modelAndView = new ModelAndView();

    // The model receives a new empty list rather than data from the service, so callers of
    // submitQuests get no quests back.
    List<Quests> questList = new ArrayList<Quests>();

    questService.submitQuests(questId);

    modelAndView.addModelValue("suveryRequestParam",questList);

    return modelAndView;
  }
}
