package me.andpay.ac.term.api.base;

import java.io.Serializable;

/**
 * A bank that settlement accounts may be opened at.
 * profile is two flags: the first 1 = personal debit accounts, the second 1 = corporate accounts.
 */
public class BankInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private String issuerId; //发卡行机构号

  private String bankName;

  private String pinYin; //名称拼音，排序用

  private String icon;

  private String profile;

  private boolean hot; //热门银行

  public String getIssuerId() {
    return issuerId;
  }

  public void setIssuerId(String issuerId) {
    this.issuerId = issuerId;
  }

  public String getBankName() {
    return bankName;
  }

  public void setBankName(String bankName) {
    this.bankName = bankName;
  }

  public String getPinYin() {
    return pinYin;
  }

  public void setPinYin(String pinYin) {
    this.pinYin = pinYin;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getProfile() {
    return profile;
  }

  public void setProfile(String profile) {
    this.profile = profile;
  }

  public boolean isHot() {
    return hot;
  }

  public void setHot(boolean hot) {
    this.hot = hot;
  }
}
