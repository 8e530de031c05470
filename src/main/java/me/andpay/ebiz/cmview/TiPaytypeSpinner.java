/*
 * Subclass of TiSpinner that only passes its constructor arguments through.
 */
package me.andpay.ebiz.cmview;

import android.content.Context;
import android.util.AttributeSet;

public class TiPaytypeSpinner extends TiSpinner {

	public TiPaytypeSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
