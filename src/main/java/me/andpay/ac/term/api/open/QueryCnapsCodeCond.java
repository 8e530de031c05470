/*
 * Serializable filter passed to queryCnapsCodes on the apply services. Each field is an optional
 * string with no default, set only through its setter.
 */
package me.andpay.ac.term.api.open;

import java.io.Serializable;

public class QueryCnapsCodeCond implements Serializable {

  private static final long serialVersionUID = 1L;

  private String instPriBankName;    //联行行名(默认为模糊查询)

  /**
   * Unlike the name field above, this code is matched exactly.
   */
  private String instPriBankCode;        //联行号（精确匹配查询）

  private String instName;			 //开户银行网点名称

  /**
   * A free string; this class does not check its format.
   */
  private String cityCode;   //所在城（开户行所在地省市）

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

  public String getInstName() {
    return instName;
  }

  public void setInstName(String instName) {
    this.instName = instName;
  }

  public String getCityCode() {
    return cityCode;
  }

  public void setCityCode(String cityCode) {
    this.cityCode = cityCode;
  }

}
