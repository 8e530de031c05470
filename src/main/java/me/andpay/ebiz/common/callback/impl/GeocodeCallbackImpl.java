/*
 * Applies geocoding results to the company registration screen and its flow. In both outcomes it
 * cancels the screen's progress dialog and updates the place coordinates in the shared
 * ExpandBusinessContext. On success it stores the coordinate type, latitude and longitude. If the
 * activity flagged a pending next step, it also clears the flag, saves the form and advances the
 * flow through the finish transition. On failure it clears the flag and all three coordinates,
 * then shows the message in a prompt dialog.
 */
package me.andpay.ebiz.common.callback.impl;

import me.andpay.ac.term.api.lbs.LocateGeoResult;
import me.andpay.ebiz.biz.activity.RegisterCompanyActivity;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.callback.GeocodeCallback;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

@CallBackHandler
public class GeocodeCallbackImpl implements GeocodeCallback{
	
	private RegisterCompanyActivity activity;
	
	public GeocodeCallbackImpl(RegisterCompanyActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void geocodeSuccess(LocateGeoResult result) {
		
		if (activity.dialog != null) {
			activity.dialog.cancel();
		}
		
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);
		
		expandBusinessContext.setPlaceAddressCoordType(result.getCoordType());
		expandBusinessContext.setPlaceAddressLatitude(result.getLatitude());
		expandBusinessContext.setPlaceAddressLongitude(result.getLongitude());
		
		// The flag is cleared before saving, so a later geocode result does not advance the flow a
		// second time.
		if (activity.isNxetStep) {
			activity.isNxetStep = false;
			activity.saveData();
			TiFlowControlImpl.instanceControl().nextSetup(activity,
					"finish");
		}

	}

	@Override
	public void geocodeFailed(String messgae) {
		if(activity.dialog != null){
			activity.dialog.cancel();
		}
		
		activity.isNxetStep = false;

		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);
		
		// Nulling all three fields stops coordinates from an earlier success from staying in the
		// flow context after a failed lookup.
		expandBusinessContext.setPlaceAddressCoordType(null);
		expandBusinessContext.setPlaceAddressLatitude(null);
		expandBusinessContext.setPlaceAddressLongitude(null);
		
		PromptDialog dialog = new PromptDialog(activity, null, messgae);
		dialog.show();
	}
	
}
