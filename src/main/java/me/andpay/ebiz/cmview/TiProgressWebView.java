package me.andpay.ebiz.cmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import me.andpay.ebiz.biz.util.DensityUtil;

/**
 * A WebView with a thin horizontal progress bar along its top; the page's client shows and moves it
 * while a page loads.
 */
public class TiProgressWebView extends WebView {

	private ProgressBar progressbar;

	public TiProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressbar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 3), 0, 0));
		addView(progressbar);
	}

	public ProgressBar getProgressbar() {
		return progressbar;
	}
}
