package me.andpay.ti.lnk.api;

/**
 * Lets a service answer its call later, from another thread.
 */
public interface RpcReplyContext {
}
