/*
 * Returned by both usable-info lookups: a transaction count, amounts, fees, remaining quota, an
 * enable flag, a description, the covered transaction ids and an IC-only flag. Numbers start at
 * zero and flags at false, so an object left unfilled reads as nothing usable, not as nulls.
 */
package me.andpay.ac.term.api.tpz;

import java.math.BigDecimal;
import java.util.Set;

public class UsableT0StlInfo {

  private Integer txnCount = 0;
  /**
   * Zeros built from "0.00" have scale 2; BigDecimal.ZERO.equals(srvFees) is false here, so
   * compare with compareTo.
   */
  private BigDecimal srvFees = new BigDecimal("0.00");
  private BigDecimal txnAmts = new BigDecimal("0.00");
  private BigDecimal txnFees = new BigDecimal("0.00");
  private BigDecimal remainQuota = new BigDecimal("0.00");
  private String description;
  /**
   * A boxed Boolean, so passing null to the setter replaces the false default, and unboxing it
   * then throws NullPointerException.
   */
  private Boolean isEnableT0Stl = false;
  /**
   * txnIds has no default and stays null until set; the setter stores the caller's set reference,
   * so later changes to that set show here.
   */
  private Set<String> txnIds;
  private boolean onlyICTxn = false;

  public Integer getTxnCount() {
    return txnCount;
  }

  public void setTxnCount(Integer txnCount) {
    this.txnCount = txnCount;
  }

  public BigDecimal getRemainQuota() {
    return remainQuota;
  }

  public void setRemainQuota(BigDecimal remainQuota) {
    this.remainQuota = remainQuota;
  }

  public BigDecimal getTxnFees() {
    return txnFees;
  }

  public void setTxnFees(BigDecimal txnFees) {
    this.txnFees = txnFees;
  }

  public BigDecimal getSrvFees() {
    return srvFees;
  }

  public void setSrvFees(BigDecimal srvFees) {
    this.srvFees = srvFees;
  }

  public Boolean getIsEnableT0Stl() {
    return isEnableT0Stl;
  }

  public void setIsEnableT0Stl(Boolean isEnableT0Stl) {
    this.isEnableT0Stl = isEnableT0Stl;
  }

  public BigDecimal getTxnAmts() {
    return txnAmts;
  }

  public void setTxnAmts(BigDecimal txnAmts) {
    this.txnAmts = txnAmts;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * onlyICTxn is a primitive, so unlike isEnableT0Stl it can never be null.
   */
  public boolean getOnlyICTxn() {
    return onlyICTxn;
  }

  public void setOnlyICTxn(boolean onlyICTxn) {
    this.onlyICTxn = onlyICTxn;
  }


  public void setTxnIds(Set<String> txnIds) {
    this.txnIds = txnIds;
  }

  public Set<String> getTxnIds() {
    return txnIds;
  }
}
