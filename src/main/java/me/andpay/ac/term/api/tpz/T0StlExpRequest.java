/*
 * Input for T0StlExpService.applyT0SettleExp: a trace number, a BigDecimal amount and an Integer
 * day count, all nullable objects.
 */
package me.andpay.ac.term.api.tpz;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

public class T0StlExpRequest implements Serializable{

  private static final long serialVersionUID = 1L;
  @NotNull
  private String traceNo;
  private BigDecimal expAmt;
  private Integer settleAdvDays;

  public String getTraceNo() {
    return traceNo;
  }

  public void setTraceNo(String traceNo) {
    this.traceNo = traceNo;
  }

  public BigDecimal getExpAmt() {
    return expAmt;
  }

  public void setExpAmt(BigDecimal expAmt) {
    this.expAmt = expAmt;
  }

  public Integer getSettleAdvDays() {
    return settleAdvDays;
  }

  public void setSettleAdvDays(Integer settleAdvDays) {
    this.settleAdvDays = settleAdvDays;
  }
}
