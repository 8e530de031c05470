package me.andpay.ebiz.cmview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The app's spinner, declared in layouts; TiPaytypeSpinner extends it.
 */
public class TiSpinner extends Spinner {

	public TiSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
