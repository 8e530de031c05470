/*
 * Both public methods build the same custom toast through makeToast and differ only in gravity.
 * centerToast puts it in the middle of the screen. topToast puts it at the top, full width, with
 * its offset converted from dp to pixels.
 */
package me.andpay.ebiz.cmview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.util.DensityUtil;

/**
 * 自定义样式（com_toast_layout）的提示：屏幕中间，或距顶部一定距离。
 */
public class ToastTools {

	public static void centerToast(Context context, String message) {
		Toast toast = makeToast(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * @param yOffsetDp 距屏幕顶部的距离（dp）
	 * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
	 */
	public static void topToast(Context context, String message, int yOffsetDp, int duration) {
		Toast toast = makeToast(context, message, duration);
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, DensityUtil.dip2px(context, yOffsetDp));
		toast.show();
	}

	private static Toast makeToast(Context context, String message, int duration) {
		// Inflated with no parent because it becomes the toast's root view.
		View view = LayoutInflater.from(context).inflate(R.layout.com_toast_layout, null);
		((TextView) view.findViewById(R.id.com_toast_textview)).setText(message);
		// The toast gets the application context, while its view was inflated with the given
		// context.
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}
}
