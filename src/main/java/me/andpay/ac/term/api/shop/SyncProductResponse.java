package me.andpay.ac.term.api.shop;

import java.io.Serializable;

/**
 * Shop service type; no caller in the app uses it.
 */
public class SyncProductResponse implements Serializable {

  private static final long serialVersionUID = 1L;
}
