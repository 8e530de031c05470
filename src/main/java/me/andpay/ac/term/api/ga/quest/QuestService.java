package me.andpay.ac.term.api.ga.quest;

import java.util.List;

import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.annotaion.Sla;

/**
 * Questionnaires offered to the logged-in user.
 */
@LnkService(serviceGroup = "ac-term.ga-srv")
public interface QuestService {

  /**
   * The questionnaires the user has not done yet.
   */
  @Sla(timeout = 20000)
  public List<Quests> getQuests();

  /**
   * Marks the questionnaire with this questId as done.
   */
  @Sla(timeout = 20000)
  public void submitQuests(String questsData);

}
