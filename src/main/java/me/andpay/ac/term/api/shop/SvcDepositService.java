/*
 * Declares two shop-group deposit calls, both able to throw AppBizException: one fetches deposit
 * controls from a request object, the other returns a BigDecimal.
 */
package me.andpay.ac.term.api.shop;

import java.math.BigDecimal;

import me.andpay.ti.base.AppBizException;
import me.andpay.ti.lnk.annotaion.LnkService;

@LnkService(serviceGroup = "ac-term.shop-srv-nca")
public interface SvcDepositService {

  GetSvcDepositCtrlsResponse getDepositCtrls(GetSvcDepositCtrlsRequest request)
      throws AppBizException;

  BigDecimal deposit(SvcDepositRequest request) throws AppBizException;

}
