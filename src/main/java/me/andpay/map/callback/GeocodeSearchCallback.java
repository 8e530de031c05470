/*
 * Reports how an asynchronous geocode lookup ended: a location, a failure message, or an error
 * code.
 */
package me.andpay.map.callback;

import me.andpay.map.model.TiLocation;

public interface GeocodeSearchCallback {
    
    public void getLatLonPointSuccess(TiLocation location);
    
    public void getLatLonPointFailed(String message);
    
    public void getLatLonPointException(int errorCode);
}
