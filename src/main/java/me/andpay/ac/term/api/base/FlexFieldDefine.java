package me.andpay.ac.term.api.base;

import java.io.Serializable;

/**
 * Definition of a flexible form field.
 */
public class FlexFieldDefine implements Serializable {

  private static final long serialVersionUID = 1L;
}
