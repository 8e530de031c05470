package me.andpay.ac.term.api.lbs;

import java.io.Serializable;

/**
 * Result of locating the device.
 */
public class LocateResult implements Serializable {

  private static final long serialVersionUID = 1L;
}
