package me.andpay.ti.lnk.rpc;

/**
 * One per call, shared by all its attempts and handed to every exception listener.
 */
public class ExceptionListenerContext {
}
