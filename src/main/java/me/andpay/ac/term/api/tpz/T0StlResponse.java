/*
 * Result of both apply calls on T0StlService: the record id, party id, transaction count, summed
 * amount and fees, plus respCode and respMsg. Every field starts null until set.
 */
package me.andpay.ac.term.api.tpz;

import java.math.BigDecimal;

public class T0StlResponse {

  /**
   * Same id field as in T0StlRecord and QueryT0StlRecordCond, so it can key a later record or
   * detail query.
   */
  private String idT0StlCtrl;
  private String partyId;
  private Integer txnCount;
  /**
   * The sums carry whatever scale the producer gives; BigDecimal equals would call 5.0 and 5.00
   * different, so compare with compareTo.
   */
  private BigDecimal sumAmt;
  private BigDecimal sumTxnFee;
  private BigDecimal sumSrvFee;

  /**
   * respCode and respMsg are independent strings; no code here ties them to each other or to
   * whether the sums are filled.
   */
  private String respCode;
  private String respMsg;

  public String getIdT0StlCtrl() {
    return idT0StlCtrl;
  }

  public void setIdT0StlCtrl(String idT0StlCtrl) {
    this.idT0StlCtrl = idT0StlCtrl;
  }

  public String getPartyId() {
    return partyId;
  }

  public void setPartyId(String partyId) {
    this.partyId = partyId;
  }

  public Integer getTxnCount() {
    return txnCount;
  }

  public void setTxnCount(Integer txnCount) {
    this.txnCount = txnCount;
  }

  public BigDecimal getSumAmt() {
    return sumAmt;
  }

  public void setSumAmt(BigDecimal sumAmt) {
    this.sumAmt = sumAmt;
  }

  public BigDecimal getSumTxnFee() {
    return sumTxnFee;
  }

  public void setSumTxnFee(BigDecimal sumTxnFee) {
    this.sumTxnFee = sumTxnFee;
  }

  public BigDecimal getSumSrvFee() {
    return sumSrvFee;
  }

  public void setSumSrvFee(BigDecimal sumSrvFee) {
    this.sumSrvFee = sumSrvFee;
  }

  public String getRespCode() {
    return respCode;
  }

  public void setRespCode(String respCode) {
    this.respCode = respCode;
  }

  public String getRespMsg() {
    return respMsg;
  }

  public void setRespMsg(String respMsg) {
    this.respMsg = respMsg;
  }
}
