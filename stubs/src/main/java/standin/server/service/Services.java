// Stand-in for the backend's services: the objects the stand-in server hosts.
package standin.server.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Their state is StandInData's, shared by every instance.
 */
public class Services {

	/**
	 * The service objects to host, each implementing one @LnkService interface.
	 */
	public static List<Object> all() {
		List<Object> services = new ArrayList<Object>();
		services.add(new LoginServiceImpl());
		services.add(new PartyApplyServiceImpl());
		services.add(new PartySelfApplyServiceImpl());
		services.add(new InvitationServiceImpl());
		services.add(new QuestServiceImpl());
		services.add(new ApplicationUpgradeServiceImpl());
		services.add(new TimeServiceImpl());
		services.add(new GeocodeServiceImpl());
		services.add(new IdCardScanServiceImpl());
		return services;
	}

	/** What a hosted method that no call of the app reaches throws. */
	static UnsupportedOperationException notServed() {
		return new UnsupportedOperationException("not served by the stand-in: no caller in the app");
	}
}
