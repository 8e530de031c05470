package me.andpay.ti.util;

import java.io.Serializable;

/**
 * Names one stored file: its type and its id under that type.
 */
public class AttachmentItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attachmentType;

	private String idUnderType;

	public String getAttachmentType() {
		return attachmentType;
	}

	public void setAttachmentType(String attachmentType) {
		this.attachmentType = attachmentType;
	}

	public String getIdUnderType() {
		return idUnderType;
	}

	public void setIdUnderType(String idUnderType) {
		this.idUnderType = idUnderType;
	}
}
