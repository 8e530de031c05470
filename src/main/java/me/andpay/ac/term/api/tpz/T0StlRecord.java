/*
 * One row of the list from T0StlService.queryT0StlRecord: a record id, a transaction count, an
 * amount with two fee amounts, creation and update times, and a status and fund response code,
 * each paired with a separate message field. It is a plain mutable bean; every field starts null,
 * unlike the zero defaults of UsableT0StlInfo, and it is not Serializable, unlike the query
 * conditions.
 */
package me.andpay.ac.term.api.tpz;

import java.math.BigDecimal;
import java.util.Date;

public class T0StlRecord {

  /**
   * This id has the same name and type as the field in QueryT0StlRecordDetailCond, so a record
   * read here supplies the key for a detail query.
   */
  private String idT0StlCtrl;
  /**
   * Integer rather than int, so an unset count reads as null, not 0, and unboxing it unchecked
   * throws NullPointerException.
   */
  private Integer txnCount;
  /**
   * Codes and their message fields are set independently; nothing here keeps fundRespCodeMessage
   * in step with fundRespCode, or statusMessage with status.
   */
  private String fundRespCode;
  private Date crtTime;
  private Date updTime;
  /**
   * amt and both fees are BigDecimal without a fixed scale; whatever scale the producer sets is
   * kept, so compare with compareTo.
   */
  private BigDecimal amt;
  private BigDecimal txnFee;
  private BigDecimal srvFee;
  private String status;
  private String statusMessage;
  private String fundRespCodeMessage;

  public String getIdT0StlCtrl() {
    return idT0StlCtrl;
  }

  public void setIdT0StlCtrl(String idT0StlCtrl) {
    this.idT0StlCtrl = idT0StlCtrl;
  }


  public Integer getTxnCount() {
    return txnCount;
  }

  public void setTxnCount(Integer txnCount) {
    this.txnCount = txnCount;
  }

  public String getFundRespCode() {
    return fundRespCode;
  }

  public void setFundRespCode(String fundRespCode) {
    this.fundRespCode = fundRespCode;
  }

  public Date getCrtTime() {
    return crtTime;
  }

  public void setCrtTime(Date crtTime) {
    this.crtTime = crtTime;
  }


  public Date getUpdTime() {
    return updTime;
  }

  public void setUpdTime(Date updTime) {
    this.updTime = updTime;
  }

  public BigDecimal getAmt() {
    return amt;
  }

  public void setAmt(BigDecimal amt) {
    this.amt = amt;
  }

  public BigDecimal getTxnFee() {
    return txnFee;
  }

  public void setTxnFee(BigDecimal txnFee) {
    this.txnFee = txnFee;
  }

  public BigDecimal getSrvFee() {
    return srvFee;
  }

  public void setSrvFee(BigDecimal srvFee) {
    this.srvFee = srvFee;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getStatusMessage() {
    return statusMessage;
  }

  public void setStatusMessage(String statusMessage) {
    this.statusMessage = statusMessage;
  }

  public String getFundRespCodeMessage() {
    return fundRespCodeMessage;
  }

  public void setFundRespCodeMessage(String fundRespCodeMessage) {
    this.fundRespCodeMessage = fundRespCodeMessage;
  }
}
