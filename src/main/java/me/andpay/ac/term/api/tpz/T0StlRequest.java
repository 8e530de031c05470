/*
 * Input for T0StlService.applyT0Settle, which marks its parameter @Valid, so the @NotNull on
 * traceNo is checked when method validation runs; the count, amount and date may be null.
 */
package me.andpay.ac.term.api.tpz;

import java.math.BigDecimal;
import java.util.Date;

import javax.validation.constraints.NotNull;

public class T0StlRequest {

  @NotNull
  private String traceNo;
  /**
   * txnCounts is a Long while T0StlResponse.txnCount is an Integer, so converting between them
   * needs intValue, which silently wraps values above Integer.MAX_VALUE.
   */
  private Long txnCounts;
  private BigDecimal txnAmts;
  private Date requestDate;

  public String getTraceNo() {
    return traceNo;
  }

  public void setTraceNo(String traceNo) {
    this.traceNo = traceNo;
  }

  public Date getRequestDate() {
    return requestDate;
  }

  public void setRequestDate(Date requestDate) {
    this.requestDate = requestDate;
  }

  public BigDecimal getTxnAmts() {
    return txnAmts;
  }

  public void setTxnAmts(BigDecimal txnAmts) {
    this.txnAmts = txnAmts;
  }

  public Long getTxnCounts() {
    return txnCounts;
  }

  public void setTxnCounts(Long txnCounts) {
    this.txnCounts = txnCounts;
  }
}
