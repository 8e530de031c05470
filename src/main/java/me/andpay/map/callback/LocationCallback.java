/*
 * Receives one usable position fix, or a message when locating fails.
 */
package me.andpay.map.callback;

import me.andpay.map.model.TiLocation;

/**
 * 
 * 位置变化回调方法<br/>
 * 
 */
public interface LocationCallback {

    public void locationSuccess(TiLocation location);

    public void locationFailed(String message);
}
