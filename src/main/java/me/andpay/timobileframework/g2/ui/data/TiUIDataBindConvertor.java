/*
 * Two-way conversion between a UI-side value of type U and a model value of type M.
 */
package me.andpay.timobileframework.g2.ui.data;

public interface TiUIDataBindConvertor<U, M> {

  U covertToUiData(M modelData);

  M covertToModelData(U uiData);

}
