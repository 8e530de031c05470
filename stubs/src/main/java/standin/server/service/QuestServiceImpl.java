// Stand-in for the backend's questionnaire service: the quests in the seed data, done per user.
package standin.server.service;

import java.util.ArrayList;
import java.util.List;

import me.andpay.ac.term.api.ga.quest.QuestService;
import me.andpay.ac.term.api.ga.quest.Quests;
import me.andpay.ti.base.AppRtException;
import standin.server.StandInServer;

public class QuestServiceImpl implements QuestService {

	/** The logged-in user's quests not done yet; their pages are under the server's address. */
	public List<Quests> getQuests() {
		StandInData data = StandInData.get();
		String userName = data.user().userName;
		List<Quests> list = new ArrayList<Quests>();
		synchronized (data) {
			for (StandInData.Quest quest : data.quests) {
				if (!data.questsDoneBy(userName).contains(quest.questId)) {
					Quests quests = new Quests();
					quests.setQuestId(quest.questId);
					quests.setUrl(StandInServer.baseUrl() + quest.path);
					list.add(quests);
				}
			}
		}
		return list;
	}

	/** questsData is the questId of the quest the user has done. */
	public void submitQuests(String questsData) {
		StandInData data = StandInData.get();
		String userName = data.user().userName;
		synchronized (data) {
			for (StandInData.Quest quest : data.quests) {
				if (quest.questId.equals(questsData)) {
					data.questsDoneBy(userName).add(quest.questId);
					return;
				}
			}
		}
		throw new AppRtException("QUEST_NOT_FOUND", "问卷不存在");
	}
}
