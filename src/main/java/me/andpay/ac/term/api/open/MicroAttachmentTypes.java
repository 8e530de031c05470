/*
 * Two-digit string codes for the photo kinds in the micro-merchant spreadsheet import, used as
 * values of MicroAttachmentItem.microAttachmentType. The private constructor keeps the class a
 * pure constant holder.
 */
package me.andpay.ac.term.api.open;

/**
 * 微商Excel导入的资料照片类型
 *
 *
 */
public final class MicroAttachmentTypes {

  private MicroAttachmentTypes() {

  }

  /**
   * Codes are neither in order nor contiguous, so compare against these constants rather than by
   * range.
   */
  public static final String ID_FRONT_COVER="01"; //身份证正面

  public static final String ID_BACK_COVER="08"; //身份证背面

  public static final String ID_HANDHELD="13"; //手持身份证照

  public static final String OPERATE_PLACE = "09"; //商圈照（对应ToI中的非法人的OperatePlacePic）

  public static final String BIZ_LICENSE="02";   //营业执照

  public static final String CASHIER_DESK = "15";  //收银台

  public static final String OPERATE_INSIDE = "14"; //店内/经营场所使用情况（对应ToI中的非法人的OperateShowPic）

  public static final String ACQ_AGREEMENT_SIGN = "21"; //收单代理合作协议签署

  public static final String CREDIT_CARD="16";  //信用卡

  public static final String BANK_CARD="10"; //储蓄卡

  public static final String HEAD_PORTRAIT="17"; //头像

}
