/*
 * Holds the filter for T0StlService.queryT0StlRecord: one record id, two ids named as max and min,
 * and an amount. Every field starts null, and the class is Serializable, so its fields form part
 * of its serialized form.
 */
package me.andpay.ac.term.api.tpz;

import java.io.Serializable;
import java.math.BigDecimal;

public class QueryT0StlRecordCond implements Serializable {
  /**
   * A fixed id keeps older serialized forms readable after compatible field changes; changing it
   * makes them fail to deserialize.
   */
  private static final long serialVersionUID = 7345057933662017581L;
  private String idT0StlCtrl;
  private String maxIdT0StlCtrl;
  private String minIdT0StlCtrl;
  /**
   * amt is a BigDecimal, whose equals treats 1.0 and 1.00 as different, so compare amounts with
   * compareTo.
   */
  private BigDecimal amt;

  public String getIdT0StlCtrl() {
    return idT0StlCtrl;
  }

  public void setIdT0StlCtrl(String idT0StlCtrl) {
    this.idT0StlCtrl = idT0StlCtrl;
  }

  public String getMaxIdT0StlCtrl() {
    return maxIdT0StlCtrl;
  }

  public void setMaxIdT0StlCtrl(String maxIdT0StlCtrl) {
    this.maxIdT0StlCtrl = maxIdT0StlCtrl;
  }

  public String getMinIdT0StlCtrl() {
    return minIdT0StlCtrl;
  }

  public void setMinIdT0StlCtrl(String minIdT0StlCtrl) {
    this.minIdT0StlCtrl = minIdT0StlCtrl;
  }

  public BigDecimal getAmt() {
    return amt;
  }

  public void setAmt(BigDecimal amt) {
    this.amt = amt;
  }
}
