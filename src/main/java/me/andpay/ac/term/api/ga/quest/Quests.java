package me.andpay.ac.term.api.ga.quest;

import java.io.Serializable;

/**
 * A questionnaire the user is asked to fill in on a web page.
 */
public class Quests implements Serializable {

  private static final long serialVersionUID = 1L;

  private String questId;

  private String url;

  public String getQuestId() {
    return questId;
  }

  public void setQuestId(String questId) {
    this.questId = questId;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
