package me.andpay.timobileframework.flow.activity;

import android.os.Bundle;

import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.support.TiActivity;

/**
 * A screen that can be a node of a flow: when created it joins the running flow (see
 * TiFlowControlImpl.attach).
 */
public class TiFlowActivity extends TiActivity {

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		TiFlowControlImpl.instanceControl().attach(this);
		super.doCreate(savedInstanceState);
	}

	public void nextSetup(String transition) {
		TiFlowControlImpl.instanceControl().nextSetup(this, transition);
	}

	public String getCurrentFlowName() {
		return TiFlowControlImpl.instanceControl().getCurrentFlowName();
	}
}
