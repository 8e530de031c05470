/*
 * Handles the result of an apply-detail query for SelfExpandInfoFragment. On success it serializes
 * the returned PartyApplyDetail with Jackson into a byte array under the extra "applyDetail" and
 * opens SubmitedInfoActivity; on failure it shows the message as a short top toast.
 */
package me.andpay.ebiz.biz.callback.impl;

import android.content.Intent;
import android.widget.Toast;

import me.andpay.ac.term.api.open.PartyApplyDetail;
import me.andpay.ebiz.biz.activity.SubmitedInfoActivity;
import me.andpay.ebiz.biz.callback.QueryApplyDetailCallback;
import me.andpay.ebiz.biz.fragment.SelfExpandInfoFragment;
import me.andpay.ebiz.cmview.ToastTools;
import me.andpay.ti.util.JacksonSerializer;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

@CallBackHandler
public class QueryApplyDetailFragmentCallbackImpl implements QueryApplyDetailCallback {

	private SelfExpandInfoFragment fragment;
	
	public QueryApplyDetailFragmentCallbackImpl(SelfExpandInfoFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void querySuccess(PartyApplyDetail applyDetail) {
		Intent reasonIntent=new Intent(fragment.getActivity(),SubmitedInfoActivity.class);
		JacksonSerializer serializer=JacksonSerializer.newPrettySerializer();
		// The runtime class of applyDetail is passed in, so a subclass is written as its own type,
		// and the receiving activity must read the extra as bytes under the same key.
		byte[] applyByte=serializer.serialize(applyDetail.getClass(), applyDetail);
		reasonIntent.putExtra("applyDetail", applyByte);
		fragment.startActivity(reasonIntent);
	}

	@Override
	public void queryFaild(String message) {
		ToastTools.topToast(fragment.getActivity(), message, 45, Toast.LENGTH_SHORT);
	}

}
