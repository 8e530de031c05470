/*
 * A single bank branch as a serializable trio of CNAPS code, branch name and city code, each a
 * plain String that is null until set.
 */
package me.andpay.ac.term.api.open;

import java.io.Serializable;

/**
 * A bank branch with its CNAPS code (联行号).
 */
public class CnapsCode implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Kept as text, so leading zeros survive and codes are compared with equals.
   */
  private String instPriBankCode; //支行行号

  private String instPriBankName; //支行名称

  private String cityCode; //所在市

  public String getInstPriBankCode() {
    return instPriBankCode;
  }

  public void setInstPriBankCode(String instPriBankCode) {
    this.instPriBankCode = instPriBankCode;
  }

  public String getInstPriBankName() {
    return instPriBankName;
  }

  public void setInstPriBankName(String instPriBankName) {
    this.instPriBankName = instPriBankName;
  }

  public String getCityCode() {
    return cityCode;
  }

  public void setCityCode(String cityCode) {
    this.cityCode = cityCode;
  }
}
