/*
 * Completes the company address step once the city of the chosen place has been geocoded. Success
 * closes the progress dialog, writes the address coordinates and the city name into the flow's
 * ExpandBusinessContext, and moves the flow on if a next step is pending. Failure and exception
 * both ask the activity to geocode again.
 */
package me.andpay.ebiz.biz.callback.impl;

import me.andpay.ebiz.biz.activity.RegisterCompanyActivity;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.map.callback.GeocodeSearchCallback;
import me.andpay.map.model.TiLocation;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;

/**
 * 按城市再次地址编码的回调：地址本身已解析到坐标（activity.lastLocation），
 * 城市的结果给出地址搜索所用的城市名。城市解析失败时改由服务端解析地址。
 */
public class GeocodeSearchCallbackImpl implements GeocodeSearchCallback {

	private RegisterCompanyActivity activity;

	public GeocodeSearchCallbackImpl(RegisterCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getLatLonPointSuccess(TiLocation location) {
		// The dialog is closed before anything else, so it goes away whether or not the flow moves
		// on.
		if (activity.dialog != null) {
			activity.dialog.cancel();
		}

		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);

		TiLocation addressLocation = activity.lastLocation;
		// The coordinates come from lastLocation, the address's own result; from this city result
		// only the city name is used.
		expandBusinessContext.setPlaceAddressCoordType("1");
		expandBusinessContext.setPlaceAddressLatitude(addressLocation.getSpecLatitude());
		expandBusinessContext.setPlaceAddressLongitude(addressLocation.getSpecLongitude());
		expandBusinessContext.setPoiSearchCityname(location.getCity());

		// The flag is cleared before saving and advancing, so a later success callback does not
		// move the flow on a second time.
		if (activity.isNxetStep) {
			activity.isNxetStep = false;
			activity.saveData();
			TiFlowControlImpl.instanceControl().nextSetup(activity, "finish");
		}
	}

	@Override
	public void getLatLonPointFailed(String message) {
		activity.geocodeSeach();
	}

	@Override
	public void getLatLonPointException(int errorCode) {
		activity.geocodeSeach();
	}

}
