package me.andpay.ti.lnk.rpc.server;

import me.andpay.ti.lnk.rpc.ServerObjectRegistry;

/**
 * The registry the lnk runtime itself holds.
 */
public interface InternalServerObjectRegistry extends ServerObjectRegistry {
}
