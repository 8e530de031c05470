/*
 * String keys for stored configuration entries; the string value is the key, so changing a value
 * makes it address a different entry.
 */
package me.andpay.ebiz.common.constant;

public class ConfigAttrNames {

  /**
   * The login keys cover the user name, the password, the set of parties and the selected party
   * id, each as a separate entry.
   */
  public static final String LOGIN_USER_NAME = "login_user_name";

  public static final String LOGIN_USER_PASSWORD = "login_user_password";

  public static final String DEVICE_ID = "deviceId";

  public static final String ONCE_INSTALL_USE = "once_inst_use";

  public static final String LOGIN_ALL_PARTY_MAP = "login_all_party_map";

  public static final String LOGIN_SELECT_PARTY_ID = "login_select_party_id";

  public static final String INSTALLED_APPS_INFO = "installed_apps_info";

  /** 商盟：首次进入："退出登录"－>"加载商盟首页"时，弹出权限对话框 */
  public static final String ONCE_LOCATION_DIALOG_USE = "once_lacation_dialog_use";

  /** 商盟：首次进入："邀请函"－>"加载商盟首页"时，弹出权限对话框 */
  public static final String ONCE_LOCATION_DIALOG_INVITATION_USE = "once_lacation_dialog_invitation_use";

  /** 商盟：商户重新提交材料－>首次进入，弹出对话 */
  public static final String ONCE_LOCATION_DIALOG_WAIT_SUBMIT_USE = "once_lacation_dialog_wait_submit_use";
}
