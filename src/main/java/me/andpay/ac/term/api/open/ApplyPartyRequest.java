/*
 * Carries every field of one merchant application in mutable, serializable properties: applicant
 * and merchant, T+0 terms and fee rate, settlement account and branch, business place with two
 * coordinate sets, attachments and extra parameters. The same class travels as
 * PartyApplyDetail.params and as JSON in InvitationReq.extAttrs and InvitationRecord.encAttrs, so
 * renaming or retyping a property changes all of those as well as the by-name copy from the app.
 */
package me.andpay.ac.term.api.open;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * A merchant application. Its properties carry the same names as the app's ApplyPartyForm
 * and flow context, so they copy across by name. A set applyId resubmits that application.
 */
public class ApplyPartyRequest implements Serializable {

  /**
   * Fixed at 1L; changing it makes requests serialized against the old value fail to deserialize.
   */
  private static final long serialVersionUID = 1L;

  private String traceNo;

  /**
   * Null for a first submission; a resubmission puts here the id that ApplyPartyResponse returned.
   */
  private String applyId; //申请单id

  /**
   * Boxed Long, so it stays null when not set; InvitationRecord.invitationId has the same type and
   * name.
   */
  private Long invitationId; //邀请函id

  private String merchantName; //商户名称

  private String partyName; //进件人姓名

  private String certType;

  private String certNo; //身份证号码

  /**
   * Primitive, so a request that never sets it does not ask for T+0.
   */
  private boolean t0SettleFlag; //是否开通T0

  /**
   * Quota and service fee rate stay null until set; InvitationReq.invitationParams carries T0
   * terms of the same kind for an invitee.
   */
  private BigDecimal t0SettleQuota;

  private BigDecimal t0SettleSrvFeeRate;

  /**
   * Text rather than boolean, so besides its given values it can also be null when unset.
   */
  private String onlyAllowICApplyT0; //是否只允许IC卡申请T0

  private String personName;

  private String mobile;

  /**
   * BigDecimal keeps the rate exact; compare rates with compareTo, since equals also weighs scale
   * and finds 0.0060 and 0.006 unequal.
   */
  private BigDecimal feeRate; //手续费率

  private String settleAccountNo;

  private String settleAccountHolder;

  private String settleAccountCityCode;

  private String settleAccountPrimaryBankName;

  private String settleAccountBankName;

  /**
   * Holds a CNAPS branch code, the kind CnapsCode.instPriBankCode carries.
   */
  private String settleAccountBankCnapsCode;

  /**
   * false means not corporate; under T0StlAccountParaKeys.SUPPORT_ACCT_TYPES = "0" only personal
   * accounts take T+0, and BankInfo.profile's second flag marks banks that open corporate
   * accounts.
   */
  private boolean settleAccountCorpFlag; //是否对公结算

  private String bizLicense;

  private String microPartyType;

  private String industryType;

  private String cityCode;

  private String placeAddress;

  private String placeAddressCoordType;

  /**
   * Coordinates come in pairs with their own coord type, as LocateGeoResult from GeocodeService
   * gives them; latitude is declared after longitude here but before it there, so copy by name,
   * not by position.
   */
  private Double placeAddressLongitude;

  private Double placeAddressLatitude;

  /**
   * A second coordinate set with its own specCoordType; keep it apart from the placeAddress set,
   * since the two may use different systems.
   */
  private Double specLongitude;

  private Double specLatitude;

  private String specCoordType;

  private String location;

  /**
   * Attachments use the MicroAttachmentItem type that IdCardScanService.scanIdCard reads an
   * uploaded picture from; null until set.
   */
  private List<MicroAttachmentItem> microAttachmentItems;

  /**
   * Primitive, so it reads false unless set.
   */
  private boolean agentDirect; //代理商直接进件

  /**
   * Issuer ids, like issuer_id here, are what T0StlAccountParaKeys.SUPPORT_ACCT_ISSUERS lists as a
   * comma list of accounts that support T+0.
   */
  private Map<String, String> extAttrParams; //扩展参数，如issuer_id

  public String getTraceNo() {
    return traceNo;
  }

  public void setTraceNo(String traceNo) {
    this.traceNo = traceNo;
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

  public String getMerchantName() {
    return merchantName;
  }

  public void setMerchantName(String merchantName) {
    this.merchantName = merchantName;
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

  public String getCertNo() {
    return certNo;
  }

  public void setCertNo(String certNo) {
    this.certNo = certNo;
  }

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

  public String getOnlyAllowICApplyT0() {
    return onlyAllowICApplyT0;
  }

  public void setOnlyAllowICApplyT0(String onlyAllowICApplyT0) {
    this.onlyAllowICApplyT0 = onlyAllowICApplyT0;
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

  public String getSettleAccountNo() {
    return settleAccountNo;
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

  public String getSettleAccountPrimaryBankName() {
    return settleAccountPrimaryBankName;
  }

  public void setSettleAccountPrimaryBankName(String settleAccountPrimaryBankName) {
    this.settleAccountPrimaryBankName = settleAccountPrimaryBankName;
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

  public boolean isSettleAccountCorpFlag() {
    return settleAccountCorpFlag;
  }

  public void setSettleAccountCorpFlag(boolean settleAccountCorpFlag) {
    this.settleAccountCorpFlag = settleAccountCorpFlag;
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
   * Returns the list itself, not a copy, so adding to it changes this request.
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

  public void setAgentDirect(boolean agentDirect) {
    this.agentDirect = agentDirect;
  }

  /**
   * As with the list, the map returned is the one held, so a caller's put lands in this request.
   */
  public Map<String, String> getExtAttrParams() {
    return extAttrParams;
  }

  /**
   * Stores the caller's map as given, so later changes the caller makes show here too.
   */
  public void setExtAttrParams(Map<String, String> extAttrParams) {
    this.extAttrParams = extAttrParams;
  }
}
