/*
 * Mock QuestService: getQuests returns one quest with a fixed URL, and submitQuests discards its
 * data.
 */
package me.andpay.ebiz.biz.mock;

import java.util.ArrayList;
import java.util.List;

import me.andpay.ac.term.api.ga.quest.QuestService;
import me.andpay.ac.term.api.ga.quest.Quests;
import me.andpay.timobileframework.lnk.TiMockMethod;

public class MockQuestService implements QuestService {
	
	@Override
	@TiMockMethod
	public List<Quests> getQuests() {
		List<Quests> questsList = new ArrayList<Quests>();
		Quests quests = new Quests();
		quests.setUrl("http://www.baidu.com");
		questsList.add(quests);
		return questsList;
	}

	@Override
	public void submitQuests(String questsData) {
	}

}
