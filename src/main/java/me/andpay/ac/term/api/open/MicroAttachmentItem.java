/*
 * Serializable record that pairs a photo kind from the micro-merchant spreadsheet import with the
 * attachment type it maps to, plus a code for the side of an ID card. It has no logic beyond
 * getters and setters.
 */
package me.andpay.ac.term.api.open;

import java.io.Serializable;

/**
 * 微商Excel导入的资料照片信息
 * 用于关联ToI中的图片
 *
 *
 */
public class MicroAttachmentItem implements Serializable {

  private static final long serialVersionUID = 1L;

  private String microAttachmentType; //资料照片类型（如商圈照/门面照等，详见MicroAttachmentTypes类）

  /**
   * Set independently of microAttachmentType. Nothing here checks that the two types agree.
   */
  private String attachmentType;    //ToI中多媒资料附件类型（如身份证正面/背面/反面等，详见AttachmentTypes类）

  /**
   * Kept as a string code rather than a boolean, so any value passes the setter.
   */
  private String idUnderType; //身份证正面/背面的type传0，反面就传1

  public String getAttachmentType() {
    return attachmentType;
  }

  public void setAttachmentType(String attachmentType) {
    this.attachmentType = attachmentType;
  }

  public String getMicroAttachmentType() {
    return microAttachmentType;
  }

  public void setMicroAttachmentType(String microAttachmentType) {
    this.microAttachmentType = microAttachmentType;
  }

  public String getIdUnderType() {
    return idUnderType;
  }

  public void setIdUnderType(String idUnderType) {
    this.idUnderType = idUnderType;
  }
}
