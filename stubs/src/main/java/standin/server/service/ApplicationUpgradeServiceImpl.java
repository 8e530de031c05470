// Stand-in for the backend's app-release service: the releases in the seed data (and any a test adds).
package standin.server.service;

import me.andpay.ac.term.api.app.ApplicationInfo;
import me.andpay.ac.term.api.app.ApplicationUpgradeService;
import standin.server.StandInServer;

public class ApplicationUpgradeServiceImpl implements ApplicationUpgradeService {

	/**
	 * The release with the highest version code above the app's. A release's URL that is a path
	 * is under the server's address.
	 */
	public ApplicationInfo getLatestApplicationInfo(String appCode, String osCode, String appVersionCode,
			String appLanguage) {
		StandInData data = StandInData.get();
		int current = versionOf(appVersionCode);
		ApplicationInfo latest = null;
		synchronized (data) {
			for (ApplicationInfo release : data.releases) {
				int version = versionOf(release.getAppVersionCode());
				if (version > current && (latest == null || version > versionOf(latest.getAppVersionCode()))) {
					latest = release;
				}
			}
		}
		if (latest == null) {
			return null;
		}
		ApplicationInfo info = new ApplicationInfo();
		info.setAppName(latest.getAppName());
		info.setAppVersionCode(latest.getAppVersionCode());
		info.setAppSize(latest.getAppSize());
		info.setDescription(latest.getDescription());
		info.setReleaseTime(latest.getReleaseTime());
		info.setForceUpgrade(latest.isForceUpgrade());
		String url = latest.getAppUpgradeURL();
		info.setAppUpgradeURL(url != null && url.startsWith("/") ? StandInServer.baseUrl() + url : url);
		return info;
	}

	private static int versionOf(String code) {
		try {
			return Integer.parseInt(code.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
