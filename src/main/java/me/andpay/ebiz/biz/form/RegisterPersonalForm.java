/*
 * Personal registration form holding name, ID number and phone number, bound through FormInfo to
 * the verifyIdCardNoAndUserName action at /biz/registerPerson.action. Each field is tied to an
 * input view through ParamId. Name and phone carry required and length rules with error codes, and
 * their messages come from the named properties resource. The fields are public, so they can be
 * assigned without the setters; for that reason the getters of phoneNo and idNo normalize again on
 * read.
 */
package me.andpay.ebiz.biz.form;

import me.andpay.ebiz.R;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.mvc.form.annotation.ErrorCode;
import me.andpay.timobileframework.mvc.form.annotation.FormInfo;
import me.andpay.timobileframework.mvc.form.annotation.ParamId;
import me.andpay.timobileframework.mvc.form.validation.anno.FieldErrorMsgTranslate;
import me.andpay.timobileframework.mvc.form.validation.anno.FieldValidate;

@FormInfo(formName = RegisterPersonalForm.FORM_NAME, 
		  action = "verifyIdCardNoAndUserName", 
          domain = "/biz/registerPerson.action")
@FieldErrorMsgTranslate(transType = FieldErrorMsgTranslate.TRANSTYPE.RESOURCE, resouceInfo = "properties/registerPersonalErrorMsg.properties")
public class RegisterPersonalForm {

	public static final String FORM_NAME = "RegisterPersonalForm";
	
	
	@ErrorCode(value = "A0002")
	@ParamId(R.id.biz_register_personal_name_edit)
	@FieldValidate.REQUIRED
	@FieldValidate.STRRANGE(min = 1, max = 200)
	public String personName;
	
	/**
	 * Carries no validation annotations, unlike personName and phoneNo.
	 */
	@ParamId(R.id.biz_register_personal_identity_edit)
	public String idNo;
	
	@ErrorCode(value = "A0001")
	@ParamId(R.id.biz_register_personal_phone_edit)
	@FieldValidate.REQUIRED
	@FieldValidate.STRRANGE(min = 13, max = 13)
	public String phoneNo;
	

	public String getPhoneNo() {
		if (StringUtil.isNotBlank(phoneNo)) {
			phoneNo = phoneNo.replace(" ", "");
		}
		return phoneNo;
	}
	
	public void setPhoneNo(String phoneNo) {
		if (StringUtil.isNotBlank(phoneNo)) {
			this.phoneNo = phoneNo.replace(" ", "");
		}else{
			this.phoneNo = phoneNo;
		}
	}
	
	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getIdNo() {
		if (StringUtil.isNotBlank(idNo)) {
			// 移除空格
			// "*"号替换成"X"
			idNo = idNo.replace(" ", "");
			// Uppercase X here, whereas ApplyPartyForm uses lowercase x; e.g. "12 34*" becomes
			// "1234X".
			idNo = idNo.replace("*", "X");
		}
		return idNo;
	}

	public void setIdNo(String idNo) {
		if (StringUtil.isNotBlank(idNo)) {
			// 移除空格
			// "*"号替换成"X"
			this.idNo = idNo.replace(" ", "");
			this.idNo = this.idNo.replace("*", "X");
		}else{
			this.idNo = idNo;
		}
	}
	
}
