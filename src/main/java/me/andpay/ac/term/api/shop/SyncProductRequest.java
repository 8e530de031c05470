/*
 * Carries the single maxUpdTime value that ProductService.syncProducts receives, nullable since it
 * is a Date.
 */
package me.andpay.ac.term.api.shop;

import java.util.Date;

public class SyncProductRequest {

  private Date maxUpdTime;

  public Date getMaxUpdTime() {
    return maxUpdTime;
  }

  public void setMaxUpdTime(Date maxUpdTime) {
    this.maxUpdTime = maxUpdTime;
  }
}
