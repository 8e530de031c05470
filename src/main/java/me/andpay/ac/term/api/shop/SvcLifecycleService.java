/*
 * Declares the svc card steps in the shop group: validating a blank card, opening, granting
 * fulfillment and sending an e-card. Each may throw AppBizException, and only openSvc returns
 * data, a list of strings.
 */
package me.andpay.ac.term.api.shop;

import java.util.List;

import me.andpay.ti.base.AppBizException;
import me.andpay.ti.lnk.annotaion.LnkService;

@LnkService(serviceGroup = "ac-term.shop-srv-nca")
public interface SvcLifecycleService {

  void validateSvcBlankCard(ValidateSvcBlankCardRequest validateSvcBlankCardRequest)
      throws AppBizException;

  List<String> openSvc(OpenSvcRequest openSvcRequest) throws AppBizException;

  void grantFulfillment(GrantFulfillmentRequest request) throws AppBizException;

  void sendSvcEcard(SendSvcEcardRequest request) throws AppBizException;

}
