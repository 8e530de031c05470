package me.andpay.ac.consts;

/**
 * Keys of T0StlOpenParas.stlAccountParas: which settlement accounts T+0 supports.
 */
public final class T0StlAccountParaKeys {

  /**
   * Comma list of the issuer ids (first four digits) whose accounts support T+0.
   */
  public static final String SUPPORT_ACCT_ISSUERS = "supportAcctIssuers";

  /**
   * Comma list of the names of those banks, for display.
   */
  public static final String SUPPORT_ACCT_ISSUERS_NAME = "supportAcctIssuersName";

  /**
   * "0": only personal accounts; any other value: corporate accounts.
   */
  public static final String SUPPORT_ACCT_TYPES = "supportAcctTypes";

  private T0StlAccountParaKeys() {

  }

}
