/*
 * String codes telling whether a micro-merchant is a person or a corporation.
 */
package me.andpay.ac.term.api.open;

/**
 * 微商资料符类型
 *
 *
 */
public final class MicroPartyTypes {

  public static final String PERSON="0";

  public static final String CORPORATION="1";

  private MicroPartyTypes() {

  }

}
