/*
 * Splash screen that shows its layout, copies the bundled database through DataBaseUtil, waits
 * half a second on a background thread and then starts the "com_start_flow" flow. The back key is
 * consumed, so the screen cannot be left that way while it waits.
 */
package me.andpay.ebiz.biz.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;

import me.andpay.ebiz.R;
import me.andpay.ebiz.common.util.DataBaseUtil;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;

/**
 * 初始页面
 */

public class FirstPageActivity extends Activity {

	public static String CRASH_TAG;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A finishing activity skips setup, so the database copy and flow start do not run.
		if (isFinishing()) {
            return;
        }
	
		setContentView(R.layout.biz_firstpage_layout);
		CRASH_TAG = "crash" + "." + "me.andpay.ebiz";
		
		try {
			DataBaseUtil.copyDatabaseArray(getApplicationContext());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// The 500 ms sleep runs off the UI thread; onPostExecute then starts the flow on the UI
		// thread.
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				try {
					Thread.sleep(500);
				} catch (Exception ex) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				TiFlowControlImpl.instanceControl().startFlow(FirstPageActivity.this, "com_start_flow");
			}

		}.execute();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;

		switch (keyCode) {
		// Returning true for back swallows the key, so the activity stays until the flow takes
		// over.
		case KeyEvent.KEYCODE_BACK:
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

}
