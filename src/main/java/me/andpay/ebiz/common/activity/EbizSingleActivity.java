package me.andpay.ebiz.common.activity;

import me.andpay.timobileframework.mvc.support.TiActivity;

/**
 * Base of a screen outside the flows; onResume calls doResumeProcess.
 */
public class EbizSingleActivity extends TiActivity {

	@Override
	protected void onResume() {
		super.onResume();
		doResumeProcess();
	}

	protected void doResumeProcess() {
	}
}
