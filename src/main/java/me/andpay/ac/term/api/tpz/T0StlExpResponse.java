package me.andpay.ac.term.api.tpz;

import java.io.Serializable;

/**
 * T+0 settlement service type; no caller in the app uses it.
 */
public class T0StlExpResponse implements Serializable {

  private static final long serialVersionUID = 1L;
}
