/*
 * Query conditions for looking up bank branch codes: branch code, branch name, a name fragment and
 * a city code. Each is a plain string passed through unchanged, and null means unset.
 */
package me.andpay.ebiz.biz.form;

public class QueryCnapsCodeCondForm {

	/**
	 * Starts with a lowercase letter, unlike the simple class name and the other forms' names.
	 */
	public static final String FORM_NAME = "queryCnapsCodeCondForm";
	
	//支行行号 
	private String instPriBankCode; 
	//支行名称 
	private String instPriBankName; 
	//支行名称包含字段
	private String instName;
	//所在市
	private String cityCode;
	
	
	public String getInstPriBankCode() {
		return instPriBankCode;
	}
	public void setInstPriBankCode(String instPriBankCode) {
		this.instPriBankCode = instPriBankCode;
	}
	public String getInstPriBankName() {
		return instPriBankName;
	}
	public void setInstPriBankName(String instPriBankName) {
		this.instPriBankName = instPriBankName;
	}
	public String getInstName() {
		return instName;
	}
	public void setInstName(String instName) {
		this.instName = instName;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	
	
}
