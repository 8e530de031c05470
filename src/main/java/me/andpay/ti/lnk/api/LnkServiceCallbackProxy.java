package me.andpay.ti.lnk.api;

/**
 * Publishes callback objects so that servers can call back into this process.
 */
public interface LnkServiceCallbackProxy {
}
