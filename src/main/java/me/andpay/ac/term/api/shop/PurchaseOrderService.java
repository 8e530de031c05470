/*
 * Declares order placement and paged order queries in the shop group; placing an order takes a
 * PurchaseOrder, returns one, and may throw AppBizException.
 */
package me.andpay.ac.term.api.shop;

import java.util.List;

import me.andpay.ti.base.AppBizException;
import me.andpay.ti.lnk.annotaion.LnkService;

@LnkService(serviceGroup = "ac-term.shop-srv-nca")
public interface PurchaseOrderService {

  PurchaseOrder placeOrder(PurchaseOrder purchaseOrder) throws AppBizException;

  /**
   * Paging uses a long offset (firstResult) and an int page size (maxResult).
   */
  List<PurchaseOrder> queryPurchaseOrders(QueryPurchaseOrderCond queryCond, long firstResult,
                                          int maxResult);

}
