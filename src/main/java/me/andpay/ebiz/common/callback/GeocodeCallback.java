/*
 * Receives the outcome of a geocoding request: the located result on success, or a message on
 * failure.
 */
package me.andpay.ebiz.common.callback;

import me.andpay.ac.term.api.lbs.LocateGeoResult;

public interface GeocodeCallback {
	public void geocodeSuccess(LocateGeoResult geoResult);
	
	public void geocodeFailed(String messgae);
}
