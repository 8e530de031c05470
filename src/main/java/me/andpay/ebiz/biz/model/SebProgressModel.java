/*
 * Holds one step of a process shown to the user: its type, the text drawn on its marker image, its
 * name, and whether it is captured.
 */
package me.andpay.ebiz.biz.model;

public class SebProgressModel {

	private String progressType;//流程类型

	/**
	 * Defaults to "1" when the no-argument constructor is used. The four-argument constructor
	 * overwrites it.
	 */
	private String positionText="1";//图片上显示文本

	private String progressText;//流程名称

	/**
	 * Defaults to false. The accessors use the bean names isCapture and setCapture.
	 */
	private boolean isCapture =false;//是否捕获

	public SebProgressModel (){
	}

	/**
	 * Sets all four fields, replacing both defaults.
	 */
	public SebProgressModel(String progressType, String positionText, String progressText, boolean isCapture){
		this.progressType=progressType;
		this.positionText=positionText;
		this.progressText=progressText;
		this.isCapture=isCapture;
	}

	public String getProgressType() {
		return progressType;
	}

	public void setProgressType(String progressType) {
		this.progressType = progressType;
	}

	public String getPositionText() {
		return positionText;
	}

	public void setPositionText(String positionText) {
		this.positionText = positionText;
	}

	public String getProgressText() {
		return progressText;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}

	public boolean isCapture() {
		return isCapture;
	}

	public void setCapture(boolean isCapture) {
		this.isCapture = isCapture;
	}

}
