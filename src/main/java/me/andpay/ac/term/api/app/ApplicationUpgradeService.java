package me.andpay.ac.term.api.app;

import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.annotaion.Sla;

/**
 * Tells the app about newer releases of itself.
 */
@LnkService(serviceGroup = "ac-term.app-srv")
public interface ApplicationUpgradeService {

  /**
   * The latest release of the app newer than appVersionCode, or null when there is none.
   */
  @Sla(timeout = 20000)
  public ApplicationInfo getLatestApplicationInfo(String appCode, String osCode, String appVersionCode,
      String appLanguage);

}
