/*
 * String values that go with the configuration keys; each of the five YES values below is the same
 * text.
 */
package me.andpay.ebiz.common.constant;

/**
 * 配置表中的属性值
 */
public class ConfigAttrValues {

  /** 个人用的版本 */
  public static final String PERSONAL = "personal";

  /** 商户用的版本 */
  public static final String MERCHANT = "merchant";

  /**
   * Same text as the three dialog values further down, so a YES read back cannot show which
   * constant wrote it.
   */
  public static final String ONCE_INSTALL_USE_VALUE = "YES";

  /** 上传信息成功 */
  public static final String UPLOAD_SUCCESS = "uploadSuccess";

  /** 上传信息失败 */
  public static final String UPLOAD_FAILED = "uploadFailed";

  /** 商盟：首次进入："退出登录"－>"加载商盟首页"时，弹出权限对话框 */
  public static final String ONCE_LOCATION_DIALOG_USE = "YES";

  /** 商盟：首次进入："邀请函"－>"加载商盟首页"时，弹出权限对话框 */
  public static final String ONCE_LOCATION_DIALOG_INVITATION_USE = "YES";

  /** 商盟：商户重新提交材料－>首次进入，弹出对话 */
  public static final String ONCE_LOCATION_DIALOG_WAIT_SUBMIT_USE = "YES";
}
