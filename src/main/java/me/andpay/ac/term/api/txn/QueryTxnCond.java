package me.andpay.ac.term.api.txn;

import java.io.Serializable;

/**
 * Transaction service type; no caller in the app uses it.
 */
public class QueryTxnCond implements Serializable {

  private static final long serialVersionUID = 1L;
}
