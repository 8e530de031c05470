/*
 * Floats a small animated GIF over an Activity's window near its top-right corner and passes taps
 * on it to a registered listener. createFloatViewManager keeps one static instance per Activity.
 * createFloatView inflates the layout, builds the window parameters, adds the layout through that
 * Activity's WindowManager and starts the GIF. removeFloatView takes the layout off again. A
 * non-null mFloatLayout marks the view as shown, so a repeated createFloatView adds nothing, and
 * removeFloatView does nothing when no view is shown. Taps call the listener set through
 * setOnFloatViewClickListener.
 */
package me.andpay.ebiz.biz.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import me.andpay.ebiz.R;
import me.andpay.ebiz.common.util.APOSGifUtil;

public class FloatViewManager {

	/**
	 * 定义浮动窗口布局
	 */
	private LinearLayout mFloatLayout;

	/**
	 * Rebuilt by makeLayoutParams on every createFloatView that actually adds a view.
	 */
	private WindowManager.LayoutParams wmParams;

	/**
	 * 创建浮动窗口设置布局参数的对象
	 */
	private WindowManager mWindowManager;

	/**
	 * The Activity whose inflater and WindowManager are used; createFloatViewManager also compares
	 * it by reference to decide whether to replace the shared instance.
	 */
	private Activity context;

	private static FloatViewManager floatViewManager = null;

	private OnFloatViewClickListener onFloatViewClickListener;

	private SimpleDraweeView simpleDraweeView;

	public void setOnFloatViewClickListener(
			OnFloatViewClickListener onFloatViewClickListener) {
		this.onFloatViewClickListener = onFloatViewClickListener;
	}

	private FloatViewManager(Activity context) {
		this.context = context;
	}

	public interface OnFloatViewClickListener {
		void onFloatViewClickloat();
	}

	/**
	 * Returns one shared instance. A new instance is made when a different Activity is passed.
	 */
	public static FloatViewManager createFloatViewManager(Activity context) {
		if (floatViewManager == null || floatViewManager.context != context) {
			floatViewManager = new FloatViewManager(context);
		}
		return floatViewManager;
	}

	/**
	 * Removes through the same WindowManager that added the layout; clearing mFloatLayout lets a
	 * later createFloatView add a fresh view.
	 */
	public void removeFloatView() {
		if (mFloatLayout != null) {
			mWindowManager.removeView(mFloatLayout);
			mFloatLayout = null;
		}
	}

	public void createFloatView() {
		if (mFloatLayout == null) {
			mFloatLayout = (LinearLayout) context.getLayoutInflater().inflate(
					R.layout.biz_questionnarie_layout, null);
			// Runs before addFloatLayout, which passes wmParams to addView.
			makeLayoutParams();
			addFloatLayout();
			simpleDraweeView = (SimpleDraweeView) mFloatLayout
					.findViewById(R.id.tam_questionnaire_gif_view);
			APOSGifUtil.startFrescoGif(simpleDraweeView,
					R.drawable.tam_questionnaire_gif);
			simpleDraweeView.setVisibility(View.VISIBLE);
			simpleDraweeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onFloatViewClickListener.onFloatViewClickloat();
				}
			});
		}
	}

	private void addFloatLayout() {
		// Fetched once and reused, so add and remove always go through the same manager for this
		// instance.
		if (mWindowManager == null) {
			mWindowManager = context.getWindowManager();
		}
		mWindowManager.addView(mFloatLayout, wmParams);
	}

	private void makeLayoutParams() {
		/**
		 * 设置浮动窗口参数和大小
		 */
		wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		wmParams.format = 1;
		// Not focusable, so the floating view does not take key focus from the window beneath it.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Places the 48dp-wide view flush with the right edge: with a 1080px display where 48dp is
		// 144px, x = 1080 - 144 = 936.
		wmParams.x = DensityUtil.getDisplayWidth(context)
				- DensityUtil.dip2px(context, 48);
		wmParams.y = DensityUtil.dip2px(context, 45);
		wmParams.width = DensityUtil.dip2px(context, 48);
		wmParams.height = DensityUtil.dip2px(context, 68);
	}

}
