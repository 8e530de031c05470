/*
 * Declares product maintenance under the ac-term.shop-srv-nca group: add, update, delete by
 * numeric id, and a sync that takes a request object.
 */
package me.andpay.ac.term.api.shop;

import me.andpay.ti.lnk.annotaion.LnkService;

@LnkService(serviceGroup = "ac-term.shop-srv-nca")
public interface ProductService {

  void addProduct(Product product);

  void updateProduct(Product product);

  void deleteProduct(long id);

  SyncProductResponse syncProducts(SyncProductRequest syncProductRequest);
}
