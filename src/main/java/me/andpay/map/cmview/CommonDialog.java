package me.andpay.map.cmview;

import android.content.Context;

/**
 * The map screens' progress dialog: the app's CommonDialog.
 */
public class CommonDialog extends me.andpay.ebiz.cmview.CommonDialog {

    public CommonDialog(Context context, String message) {
        super(context, message);
    }
}
