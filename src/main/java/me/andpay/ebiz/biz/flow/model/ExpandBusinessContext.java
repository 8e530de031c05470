/*
 * Serializable holder for what a merchant application flow collects: applicant identity, business
 * address and coordinates, settlement bank account, fee and T0 settlement settings, credential
 * photos, attachments and validation errors. Most members are plain getter/setter pairs. The
 * identity, mobile, account and licence numbers are the exception. Their getters strip spaces and
 * write the result back to the field. Their matching ...Source getters build a segmented display
 * form. What a ...Source getter returns therefore depends on whether the plain getter has already
 * run.
 */
package me.andpay.ebiz.biz.flow.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.biz.model.CredentialPhotoModel;
import me.andpay.ebiz.biz.util.SegmentUtil;
import me.andpay.ti.util.StringUtil;

public class ExpandBusinessContext implements Serializable {

	/*** 省市选择类型：经营地址 ***/
	public static final String SELECTCITY_TYPE_ADDRESS = "merchant";

	/*** 省市选择类型：开户银行 ***/
	public static final String SELECTCITY_TYPE_BANK = "bank";

	/**
	 * Kept fixed so previously serialized contexts stay readable; changing it breaks their
	 * deserialization. Java serialization also needs every non-null value this object references,
	 * including map, list and array contents, to be Serializable.
	 */
	private static final long serialVersionUID = 8516018746076652698L;

	/**
	 * T0 settings are independent: the flag defaults to false while the quota and the service fee
	 * rate stay null until set, and nothing here checks that they are present when the flag is
	 * true.
	 */
	private boolean t0SettleFlag;

	private BigDecimal t0SettleQuota;

	private BigDecimal t0SettleSrvFeeRate;

	/*** 商户申请编号 ***/
	private String applyId;

	/*** 商户名称 ***/
	private String merchantName;

	/*** 商户运营宝注册号 ***/
	private String traceNo;

	/*** 是否是修改商户申请 ***/
	private boolean isModify;

	/*** 是否是邀请注册 ***/
	private boolean isInvitation;

	/*** 预设关系ID ***/
	private Long invitationId;

	/*** 错误信息列表 ***/
	private Map<String, String> errorMap;

	/*** 商户微经营分类 ***/
	private String microPartyType;

	/*** 经营信息和商户信息的缓存 get **/
	/*** 经营城市编码 ***/
	private String cityCode;

	/**
	 * Set separately from cityCode; no code here keeps the name and the code consistent.
	 */
	private String cityName;

	/*** 行业类型 ***/
	private String industryType;

	/*** 经营地址 ***/
	private String placeAddress;

	/*** 商户经营地址坐标类型 ***/
	private String placeAddressCoordType;

	/*** 商户经营地址经度 ***/
	private Double placeAddressLongitude;

	/*** 商户经营地址纬度 ***/
	private Double placeAddressLatitude;

	/*** 开户账号类型： 对公、对私 （Y:对公账号、N:对私账号） ***/
	private boolean settleAccountCorpFlag;

	/*** 营业执照号码 ***/
	private String bizLicense;

	/*** 开户银行名称 ***/
	private String settleAccountBankName;

	/*** 联行号，可以为商户填写或根据选择的账户开户银行，查询获取 ***/
	private String settleAccountBankCnapsCode;

	/*** 银行开户地址 ***/
	private String settleAccountCityCode;

	/**
	 * Paired with settleAccountCityCode only by name; each is set on its own.
	 */
	private String settleAccountCityName;

	/*** 开户银行总行名称 ***/
	private String settleAccountPrimaryBankName;

	/*** 商户开户名称 （银行回执的开户名称） ***/
	private String settleAccountHolder;

	/*** 银行账号 ***/
	private String settleAccountNo;

	/*** 省市选择时的类型 ***/
	private String selectCityType;

	/*** 根据名称查询城市时的城市名 ***/
	private String poiSearchCityname;

	/*** 个人信息 ***/
	/*** 个人姓名 ***/
	private String personName;

	/*** 证件类型 ***/
	private String certType;

	/*** 证件编号 ***/
	private String certNo;

	/*** 推荐人手机 ***/
	private String mobile;

	/*** 贴牌对象名称 商户或租户号 ***/
	private String partyName;

	/* 商户费率 */
	private BigDecimal feeRate;

	/*** 管理后台选择瞬间到账的标识 ***/
	private boolean isBankNameParse;

	/*** 瞬间到账的结算信息中 用到的银行卡接口的标识 ***/
	private String settleCardIssuerId;

	/**
	 * specLongitude, specLatitude and specCoordType are nullable and held apart from the
	 * placeAddress coordinates; no method here copies values between the two sets.
	 */
	private Double specLongitude;

	private Double specLatitude;

	private String specCoordType;

	private String location;

	/**
	 * Explicit false equals the default; the accessors expose this as the bean property
	 * showFastFlag.
	 */
	private boolean isShowFastFlag = false;

	/**
	 * Returned and stored by reference, like errorMap, memo, credentialPhotoMap and
	 * microAttachmentItems, so a caller that mutates the returned object changes this context.
	 */
	private Map<String, String> fastBankMap;

	/**
	 * Kept as a String, not a boolean; this class never parses or checks its value.
	 */
	private String onlyAllowICApplyT0;

	/*** 备注 ***/
	private String[] memo;

	private Map<String, CredentialPhotoModel> credentialPhotoMap;

	/*** 用户添加微附件 ***/
	private List<MicroAttachmentItem> microAttachmentItems;

	//代理商直推
	private boolean agentDirect;

	public String getSettleAccountPrimaryBankName() {
		return settleAccountPrimaryBankName;
	}

	public void setSettleAccountPrimaryBankName(String settleAccountPrimaryBankName) {
		this.settleAccountPrimaryBankName = settleAccountPrimaryBankName;
	}

	/**
	 * Sets no defaults: every reference field starts null and every boolean false.
	 */
	public ExpandBusinessContext() {
		super();
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getTraceNo() {
		return traceNo;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	/**
	 * Normalizes in place: spaces are removed, each * becomes x, and the result overwrites the
	 * stored field. Example: stored "123456 12345678 123*" becomes "12345612345678123x", and later
	 * getCertNoSource calls see that compact form. Values StringUtil.isNotBlank rejects, null
	 * among them, are returned untouched, which also keeps replace from running on null.
	 */
	public String getCertNo() {

		if (StringUtil.isNotBlank(this.certNo)) {
			this.certNo = certNo.replace(" ", "");
			// Runs on the already space-stripped value and writes lowercase x; getCertNoSource
			// turns x back into * only in its segmenting branch.
			this.certNo = certNo.replace("*", "x");
		}
		return certNo;
	}

	/**
	 * Never modifies the field. null stays null. A value still holding a space is treated as
	 * already segmented and returned as is, so calling this before getCertNo returns the raw
	 * input. Otherwise the value goes to SegmentUtil.segmentString with breaks 6 and 14, and each
	 * lowercase x becomes *; uppercase X is left alone.
	 */
	public String getCertNoSource() {

		if (this.certNo == null) {
			return null;
		} else if (certNo.contains(" ")) {
			return certNo;
		} else {
			return SegmentUtil.segmentString(certNo, new int[] { 6, 14 }).replace("x", "*");
		}
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	/**
	 * Same in-place space stripping as getCertNo, without the * to x swap.
	 */
	public String getMobile() {

		if (StringUtil.isNotBlank(this.mobile)) {
			this.mobile = mobile.replace(" ", "");
		}
		return mobile;
	}

	/**
	 * Same branching as getCertNoSource with breaks 3 and 7 and no character swap. Example: stored
	 * "123 4567 8901" is returned unchanged until getMobile strips it to "12345678901", after
	 * which it is re-segmented.
	 */
	public String getMobileSource() {

		if (this.mobile == null) {
			return null;
		} else if (mobile.contains(" ")) {
			return mobile;
		} else {
			return SegmentUtil.segmentString(mobile, new int[] { 3, 7 });
		}
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public BigDecimal getFeeRate() {
		return feeRate;
	}

	public void setFeeRate(BigDecimal feeRate) {
		this.feeRate = feeRate;
	}

	/**
	 * Strips spaces and stores the result, so the account number stays compact after its first
	 * read.
	 */
	public String getSettleAccountNo() {

		if (StringUtil.isNotBlank(this.settleAccountNo)) {
			this.settleAccountNo = settleAccountNo.replace(" ", "");
		}
		return settleAccountNo;
	}

	/**
	 * Break positions fall every four characters up to 24: groups of four for numbers up to 24
	 * characters, with anything longer left in the last group.
	 */
	public String getSettleAccountNoSource() {

		if (this.settleAccountNo == null) {
			return null;
		} else if (settleAccountNo.contains(" ")) {
			return settleAccountNo;
		} else {
			return SegmentUtil.segmentString(settleAccountNo, new int[] { 4, 8, 12, 16, 20, 24 });
		}
	}

	public void setSettleAccountNo(String settleAccountNo) {
		this.settleAccountNo = settleAccountNo;
	}

	public String getSettleAccountHolder() {
		return settleAccountHolder;
	}

	public void setSettleAccountHolder(String settleAccountHolder) {
		this.settleAccountHolder = settleAccountHolder;
	}

	public String getSettleAccountCityCode() {
		return settleAccountCityCode;
	}

	public void setSettleAccountCityCode(String settleAccountCityCode) {
		this.settleAccountCityCode = settleAccountCityCode;
	}

	public String getSettleAccountBankName() {
		return settleAccountBankName;
	}

	public void setSettleAccountBankName(String settleAccountBankName) {
		this.settleAccountBankName = settleAccountBankName;
	}

	public String getSettleAccountBankCnapsCode() {
		return settleAccountBankCnapsCode;
	}

	public void setSettleAccountBankCnapsCode(String settleAccountBankCnapsCode) {
		this.settleAccountBankCnapsCode = settleAccountBankCnapsCode;
	}

	/**
	 * Strips spaces in place; unlike getCertNo it leaves * characters as they are.
	 */
	public String getBizLicense() {
		if (StringUtil.isNotBlank(this.bizLicense)) {
			this.bizLicense = bizLicense.replace(" ", "");
		}
		return bizLicense;
	}

	/**
	 * Uses the same 6 and 14 breaks as getCertNoSource but without the x to * swap.
	 */
	public String getBizLicenseSource() {

		if (this.bizLicense == null) {
			return null;
		} else if (bizLicense.contains(" ")) {
			return bizLicense;
		} else {
			return SegmentUtil.segmentString(bizLicense, new int[] { 6, 14 });
		}
	}

	public void setBizLicense(String bizLicense) {
		this.bizLicense = bizLicense;
	}

	public String getMicroPartyType() {
		return microPartyType;
	}

	public void setMicroPartyType(String microPartyType) {
		this.microPartyType = microPartyType;
	}

	public String getIndustryType() {
		return industryType;
	}

	public void setIndustryType(String industryType) {
		this.industryType = industryType;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getPlaceAddress() {
		return placeAddress;
	}

	public void setPlaceAddress(String placeAddress) {
		this.placeAddress = placeAddress;
	}

	public String getPlaceAddressCoordType() {
		return placeAddressCoordType;
	}

	public void setPlaceAddressCoordType(String placeAddressCoordType) {
		this.placeAddressCoordType = placeAddressCoordType;
	}

	public Double getPlaceAddressLongitude() {
		return placeAddressLongitude;
	}

	public void setPlaceAddressLongitude(Double placeAddressLongitude) {
		this.placeAddressLongitude = placeAddressLongitude;
	}

	public Double getPlaceAddressLatitude() {
		return placeAddressLatitude;
	}

	public void setPlaceAddressLatitude(Double placeAddressLatitude) {
		this.placeAddressLatitude = placeAddressLatitude;
	}

	public String getPoiSearchCityname() {
		return poiSearchCityname;
	}

	public void setPoiSearchCityname(String poiSearchCityname) {
		this.poiSearchCityname = poiSearchCityname;
	}

	public String getSelectCityType() {
		return selectCityType;
	}

	public void setSelectCityType(String selectCityType) {
		this.selectCityType = selectCityType;
	}

	public String getSettleAccountCityName() {
		return settleAccountCityName;
	}

	public void setSettleAccountCityName(String settleAccountCityName) {
		this.settleAccountCityName = settleAccountCityName;
	}

	public boolean isSettleAccountCorpFlag() {
		return settleAccountCorpFlag;
	}

	/**
	 * true stands for the corporate (Y) account in the field's comment, false for a personal one.
	 */
	public void setSettleAccountCorpFlag(boolean settleAccountCorpFlag) {
		this.settleAccountCorpFlag = settleAccountCorpFlag;
	}

	/**
	 * The field is isModify, but this getter and setModify drop the prefix, so bean tools see the
	 * property as modify. isInvitation and isBankNameParse follow the same pattern.
	 */
	public boolean isModify() {
		return isModify;
	}

	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	public boolean isInvitation() {
		return isInvitation;
	}

	public void setInvitation(boolean isInvitation) {
		this.isInvitation = isInvitation;
	}

	/**
	 * Returns the stored map itself, which is null until setErrorMap runs; callers recording
	 * errors need to set a map first.
	 */
	public Map<String, String> getErrorMap() {
		return errorMap;
	}

	public void setErrorMap(Map<String, String> errorMap) {
		this.errorMap = errorMap;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public Long getInvitationId() {
		return invitationId;
	}

	public void setInvitationId(Long invitationId) {
		this.invitationId = invitationId;
	}

	public BigDecimal getT0SettleSrvFeeRate() {
		return t0SettleSrvFeeRate;
	}

	public void setT0SettleSrvFeeRate(BigDecimal t0SettleSrvFeeRate) {
		this.t0SettleSrvFeeRate = t0SettleSrvFeeRate;
	}

	public BigDecimal getT0SettleQuota() {
		return t0SettleQuota;
	}

	public void setT0SettleQuota(BigDecimal t0SettleQuota) {
		this.t0SettleQuota = t0SettleQuota;
	}

	public boolean isT0SettleFlag() {
		return t0SettleFlag;
	}

	public void setT0SettleFlag(boolean t0SettleFlag) {
		this.t0SettleFlag = t0SettleFlag;
	}

	public boolean isBankNameParse() {
		return isBankNameParse;
	}

	public void setBankNameParse(boolean isBankNameParse) {
		this.isBankNameParse = isBankNameParse;
	}

	public String getSettleCardIssuerId() {
		return settleCardIssuerId;
	}

	public void setSettleCardIssuerId(String settleCardIssuerId) {
		this.settleCardIssuerId = settleCardIssuerId;
	}

	public Double getSpecLongitude() {
		return specLongitude;
	}

	public void setSpecLongitude(Double specLongitude) {
		this.specLongitude = specLongitude;
	}

	public Double getSpecLatitude() {
		return specLatitude;
	}

	public void setSpecLatitude(Double specLatitude) {
		this.specLatitude = specLatitude;
	}

	public String getSpecCoordType() {
		return specCoordType;
	}

	public void setSpecCoordType(String specCoordType) {
		this.specCoordType = specCoordType;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Bean property name is showFastFlag, matching the isModify pattern.
	 */
	public boolean isShowFastFlag() {
		return isShowFastFlag;
	}

	public void setShowFastFlag(boolean isShowFastFlag) {
		this.isShowFastFlag = isShowFastFlag;
	}

	public Map<String, String> getFastBankMap() {
		return fastBankMap;
	}

	public void setFastBankMap(Map<String, String> fastBankMap) {
		this.fastBankMap = fastBankMap;
	}

	public String getOnlyAllowICApplyT0() {
		return onlyAllowICApplyT0;
	}

	public void setOnlyAllowICApplyT0(String onlyAllowICApplyT0) {
		this.onlyAllowICApplyT0 = onlyAllowICApplyT0;
	}

	public String[] getMemo() {
		return memo;
	}

	public void setMemo(String[] memo) {
		this.memo = memo;
	}

	public Map<String, CredentialPhotoModel> getCredentialPhotoMap() {
		return credentialPhotoMap;
	}

	public void setCredentialPhotoMap(Map<String, CredentialPhotoModel> credentialPhotoMap) {
		this.credentialPhotoMap = credentialPhotoMap;
	}

	/**
	 * null until set, not an empty list; callers iterating it need a null check.
	 */
	public List<MicroAttachmentItem> getMicroAttachmentItems() {
		return microAttachmentItems;
	}

	public void setMicroAttachmentItems(List<MicroAttachmentItem> microAttachmentItems) {
		this.microAttachmentItems = microAttachmentItems;
	}

	public boolean isAgentDirect() {
		return agentDirect;
	}

	/**
	 * Unlike the isX fields, agentDirect has no prefix, so its bean property name matches the
	 * field name.
	 */
	public void setAgentDirect(boolean agentDirect) {
		this.agentDirect = agentDirect;
	}
}
