/*
 * Mutable holder for one party application: applicant identity, emergency contact, fee rate,
 * settlement account, micro-merchant business and location data, T0 settlement options and
 * uploaded attachment items. Nearly every accessor reads or writes its field unchanged; only
 * certNo and settleAccountNo are normalized, both when set and when read. Nothing here checks that
 * related fields are filled together, such as a coordinate pair and its coordinate type, so
 * callers must keep them consistent. Unlike RegisterPersonalForm, it carries no form or validation
 * annotations.
 */
package me.andpay.ebiz.biz.form;

import java.math.BigDecimal;
import java.util.List;

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ti.util.StringUtil;

public class ApplyPartyForm {

  /**
   * Fixed name string for this form; it equals the simple class name, and nothing in this class
   * reads it.
   */
  public static final String FORM_NAME = "ApplyPartyForm";
  
  /**
   * Stored and returned exactly as given, with no normalization.
   */
  private String traceNo;

  /** 申请单id */
  private String applyId;
  
  // 邀请函id
  private Long invitationId;
  
  // 商户名称
  private String merchantName;
  
  /**
   * 进件人姓名
   */
  private String partyName;
  /**
   * 进件人身份证类型
   */
  private String certType;
  /**
   * 进件人身份证号码
   */
  private String certNo;
  
  
  /**
   * 是否T0全流程秒到账开通标志
   */
  private boolean t0SettleFlag;
  
  /**
   * Boxed BigDecimal, so it reads null until set, whereas t0SettleFlag is primitive and starts as
   * false; no range or scale is checked.
   */
  private BigDecimal t0SettleQuota;
  
  /**
   * Kept apart from feeRate and also nullable; its scale is whatever the caller passes, e.g. a
   * BigDecimal built from "0.0060" keeps four decimal places.
   */
  private BigDecimal t0SettleSrvFeeRate;

  
  /**
   * 
   * 描述: 是否只允许IC卡申请T0
   *
   */
  private String onlyAllowICApplyT0;
  
  /**
   * 紧急联系人
   */
  private String personName;
  /**
   * 电话号码
   */
  private String mobile;
  /**
   * 手续费率
   */
  private BigDecimal feeRate;
  
  /**
   * 进件结算账号
   */
  private String settleAccountNo;
  
  /**
   * 进件结算账号户名
   */
  private String settleAccountHolder;
  
  /**
   * 进件结算账号城市编码
   */
  private String settleAccountCityCode;
  /**
   * 进件结算账号主银行名称
   */
  private String settleAccountPrimaryBankName;

  /**
   * 进件结算账号银行名称
   */
  private String settleAccountBankName;
  
  /**
   * 进件结算账号银行行号
   */
  private String settleAccountBankCnapsCode;
  
  /**
   * 执照编号
   */
  private String bizLicense;
  
  /**
   * 小微类型
   */
  private String microPartyType; 
  /**
   * 行业类型（小微使用）
   */
  private String industryType;
  /**
   * 小微城市码
   */
  private String cityCode;
  /**
   * 小微地址
   */
  private String placeAddress;
  /**
   * 坐标体系编码
   */
  private String placeAddressCoordType;

  /**
   * 经度
   */  
  private Double placeAddressLongitude;

  /**
  * 纬度
  */
  private Double placeAddressLatitude;
  
  /**
   * 特约商户地址定位经度坐标
   */
  private Double specLongitude;

  /**
   * 特约商户地址定位纬度坐标
   */
  private Double specLatitude;
  
  /**
   * 特约商户地址定位坐标体系
   */
  private String specCoordType;  
  
  /**
   * 特约商户地址
   */
  private String location;  
  
  /**
   * 【小微】上传的图片信息（包含营业执照、身份证等图片）
   */
  private List<MicroAttachmentItem> microAttachmentItems;
  
  /**
   * 
   * 描述: 是否对公结算 
   *
   */
  private boolean settleAccountCorpFlag;
  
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
   * Normalizes again on every read and writes the result back into the field, so the stored value
   * itself changes on the first read; a value that StringUtil.isNotBlank rejects is returned
   * untouched.
   */
  public String getCertNo() {
    if (StringUtil.isNotBlank(certNo)) {
      certNo = certNo.replace(" ", "");
      // Asterisks become lowercase x, e.g. "12 34*" reads as "1234x"; RegisterPersonalForm.getIdNo
      // uses uppercase X instead.
      certNo = certNo.replace("*", "x");
    }
    return certNo;
  }

  /**
   * Stores the already normalized form, so later reads find nothing left to change; a value that
   * StringUtil.isNotBlank rejects is stored exactly as passed.
   */
  public void setCertNo(String certNo) {
    if (StringUtil.isNotBlank(certNo)) {
      // Spaces are removed before the asterisk replacement; the two steps touch different
      // characters, so their order does not change the result.
      this.certNo = certNo.replace(" ", "");
      this.certNo = this.certNo.replace("*", "x");
    }else{
      this.certNo = certNo;
    }
  }

  public String getPersonName() {
    return personName;
  }

  public void setPersonName(String personName) {
    this.personName = personName;
  }

  public String getMobile() {
    return mobile;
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
   * Like getCertNo, strips spaces and writes the result back into the field on each read;
   * asterisks are kept, e.g. "62 22 01" reads as "622201".
   */
  public String getSettleAccountNo() {
    if (StringUtil.isNotBlank(settleAccountNo)) {
      settleAccountNo = settleAccountNo.replace(" ", "");
    }
    return settleAccountNo;
  }

  /**
   * Stores the space-free form when StringUtil.isNotBlank accepts the value, otherwise the value
   * as passed.
   */
  public void setSettleAccountNo(String settleAccountNo) {
    if (StringUtil.isNotBlank(settleAccountNo)) {
      this.settleAccountNo = settleAccountNo.replace(" ", "");
    }else{
      this.settleAccountNo = settleAccountNo;
    }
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
  
  public String getSettleAccountPrimaryBankName() {
	return settleAccountPrimaryBankName;
  }

  public void setSettleAccountPrimaryBankName(String settleAccountPrimaryBankName) {
	this.settleAccountPrimaryBankName = settleAccountPrimaryBankName;
  }
  
  public String getSettleAccountBankCnapsCode() {
    return settleAccountBankCnapsCode;
  }

  public void setSettleAccountBankCnapsCode(String settleAccountBankCnapsCode) {
    this.settleAccountBankCnapsCode = settleAccountBankCnapsCode;
  }

  public String getBizLicense() {
    return bizLicense;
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

  /**
   * Boxed Double, so an unset longitude is null rather than 0.0; this set is separate from the
   * spec* coordinates, which carry their own coordinate-type field.
   */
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

  /**
   * Returns the stored list itself, not a copy, so a caller that changes it changes this form's
   * attachments; null when never set.
   */
  public List<MicroAttachmentItem> getMicroAttachmentItems() {
    return microAttachmentItems;
  }

  /**
   * Keeps the caller's list reference, so later changes to that list show through this form.
   */
  public void setMicroAttachmentItems(List<MicroAttachmentItem> microAttachmentItems) {
    this.microAttachmentItems = microAttachmentItems;
  }

  /**
   * Primitive, so a form that was never set reads false.
   */
  public boolean isSettleAccountCorpFlag() {
    return settleAccountCorpFlag;
  }

  public void setSettleAccountCorpFlag(boolean settleAccountCorpFlag) {
    this.settleAccountCorpFlag = settleAccountCorpFlag;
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
  
  /**
   * Boxed Long, so an absent invitation is null rather than 0.
   */
  public Long getInvitationId() {
    return invitationId;
  }

  public void setInvitationId(Long invitationId) {
    this.invitationId = invitationId;
  }  
  
  /**
   * Reads false when never set, while the quota and fee rate beside it read null.
   */
  public boolean isT0SettleFlag() {
    return t0SettleFlag;
  }

  public void setT0SettleFlag(boolean t0SettleFlag) {
    this.t0SettleFlag = t0SettleFlag;
  }

  public BigDecimal getT0SettleQuota() {
    return t0SettleQuota;
  }

  public void setT0SettleQuota(BigDecimal t0SettleQuota) {
    this.t0SettleQuota = t0SettleQuota;
  }

  public BigDecimal getT0SettleSrvFeeRate() {
    return t0SettleSrvFeeRate;
  }

  public void setT0SettleSrvFeeRate(BigDecimal t0SettleSrvFeeRate) {
    this.t0SettleSrvFeeRate = t0SettleSrvFeeRate;
  }

  /**
   * Kept as a String rather than a boolean, so an unset value is null and no accepted values are
   * checked here.
   */
  public String getOnlyAllowICApplyT0() {
    return onlyAllowICApplyT0;
  }

  public void setOnlyAllowICApplyT0(String onlyAllowICApplyT0) {
    this.onlyAllowICApplyT0 = onlyAllowICApplyT0;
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
   * Declared below the accessors; with isModify/setModify as accessors, the JavaBeans property
   * name is modify, and it starts false.
   */
  private boolean isModify;

  public boolean isModify() {
    return isModify;
  }

  public void setModify(boolean isModify) {
    this.isModify = isModify;
  }
  
  /**
   * Primitive flag, false until setAgentDirect(true) is called.
   */
  private boolean agentDirect;

  public boolean isAgentDirect() {
    return agentDirect;
  }

  public void setAgentDirect(boolean agentDirect) {
    this.agentDirect = agentDirect;
  }

}
