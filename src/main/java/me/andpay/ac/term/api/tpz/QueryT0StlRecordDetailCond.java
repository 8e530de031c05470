/*
 * Holds the one record id that T0StlService.queryT0StlRecordDetail filters on; Serializable with a
 * fixed serialVersionUID.
 */
package me.andpay.ac.term.api.tpz;

import java.io.Serializable;

public class QueryT0StlRecordDetailCond implements Serializable {
  private static final long serialVersionUID = -3591426991924281920L;
  private String idT0StlCtrl;

  public String getIdT0StlCtrl() {
    return idT0StlCtrl;
  }

  public void setIdT0StlCtrl(String idT0StlCtrl) {
    this.idT0StlCtrl = idT0StlCtrl;
  }
}
