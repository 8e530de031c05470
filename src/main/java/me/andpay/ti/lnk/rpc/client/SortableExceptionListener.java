/*
 * Pairs a RemoteCallExceptionListener with the exception class it handles, and orders pairs so
 * that listeners for more specific classes sort first.
 */
package me.andpay.ti.lnk.rpc.client;

import me.andpay.ti.lnk.rpc.RemoteCallExceptionListener;

class SortableExceptionListener
        implements Comparable<SortableExceptionListener> {
  
  public SortableExceptionListener(Class<? extends Throwable> exClazz, 
      RemoteCallExceptionListener exceptionListener) {
    this.exceptionListener = exceptionListener;
    this.exClazz = exClazz;
  }
  
  private RemoteCallExceptionListener exceptionListener;
  
  private Class<? extends Throwable> exClazz;
  
  /**
   * Equal classes give 0, and a supertype of the other class gives 1, so it sorts later; otherwise
   * the result is -1. For example, RuntimeException against IllegalStateException gives 1.
   */
  public int compareTo(SortableExceptionListener o) {
    return exClazz.equals(o.exClazz) ? 0 : (exClazz.isAssignableFrom(o.exClazz) ? 
        1 : -1);
  }

  public Class<? extends Throwable> getExClazz() {
    return exClazz;
  }

  public void setExClazz(Class<? extends Throwable> exClazz) {
    this.exClazz = exClazz;
  }

  public RemoteCallExceptionListener getExceptionListener() {
    return exceptionListener;
  }

  public void setExceptionListener(
      RemoteCallExceptionListener exceptionListener) {
    this.exceptionListener = exceptionListener;
  }
}
