/*
 * Holds one upload request, the attachment type string and the file URI, both stored and returned
 * unchanged, with null meaning unset.
 */
package me.andpay.ebiz.biz.form;

public class UploadFileForm {

  public static final String FORM_NAME = "UploadFileForm";
  
  private String microAttachmentType;
  
  private String fileUri;

  public String getMicroAttachmentType() {
    return microAttachmentType;
  }

  public void setMicroAttachmentType(String microAttachmentType) {
    this.microAttachmentType = microAttachmentType;
  }

  public String getFileUri() {
    return fileUri;
  }

  public void setFileUri(String fileUri) {
    this.fileUri = fileUri;
  }  
}
