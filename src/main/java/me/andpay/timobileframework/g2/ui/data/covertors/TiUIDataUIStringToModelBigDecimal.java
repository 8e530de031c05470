/*
 * Converter declared for a String on the UI side and a BigDecimal in the model, through
 * TiUIDataBindConvertor.
 */
package me.andpay.timobileframework.g2.ui.data.covertors;

import java.math.BigDecimal;

import me.andpay.timobileframework.g2.ui.data.TiUIDataBindConvertor;

public class TiUIDataUIStringToModelBigDecimal implements TiUIDataBindConvertor<String, BigDecimal> {

  @Override
  public String covertToUiData(BigDecimal modelData) {
    return null;
  }

  @Override
  public BigDecimal covertToModelData(String uiData) {
    return null;
  }

}
