/*
 * A vertical title bar built from an inflated layout: a centre title, a left and a right operation
 * slot, a progress area, and a 1px divider added underneath. Each slot holds alternative widgets:
 * on the left a back arrow, plain text, an image, a custom layout or a coloured button; on the
 * right text, an image or a button. Every setter that takes a click listener makes exactly one
 * widget of its side visible and hides the others. It then sets that widget's content and
 * listener. Long titles and operation texts are cut short with "...". Red tip markers, the title
 * and the progress area are toggled separately.
 */
package me.andpay.ebiz.cmview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.andpay.ebiz.R;
import me.andpay.ti.util.StringUtil;

public class CustomTiTitleBar extends LinearLayout {

	private ImageView leftOperation_tv_img;
	private TextView leftOperation_tv;
	private ImageView leftOperation_img;

	private ImageView leftOperation_btn_img;
	private TextView leftOperation_btn_tv;

	private LinearLayout leftOperation_btn;
	
	private LinearLayout leftOperation_layout;
	private ImageView leftOperation_layout_img;
	private TextView leftOperation_layout_tv;

	private TextView leftOperation_tip_tv;

	private ImageView rightOperation_img;
	private TextView rightOperation_tv;

	private ImageView rightOperation_btn_img;
	private TextView rightOperation_btn_tv;
	
	private LinearLayout rightOperation_btn;
	private TextView title;

	private TextView progressBarText;
	private RelativeLayout progressBarLayout;

	private View rightOperation_tip_tv;

	/**
	 * Vertical orientation plus calling findViews before addView stacks the divider below the
	 * inflated bar; its LayoutParams height of 1 is in pixels and its width matches the parent.
	 */
	public CustomTiTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(VERTICAL);
		findViews(context);
		View divideLine = new View(context);
		divideLine.setBackgroundColor(getResources().getColor(R.color.common_line_1));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		addView(divideLine, lp);
	}

	/**
	 * Inflated with attachToRoot true, so the layout's children are added to this bar and the
	 * returned view is the bar itself, which all lookups then search.
	 */
	private void findViews(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_ti_titlebar, this, true);
		leftOperation_tv_img = (ImageView) view
				.findViewById(R.id.titlebar_leftOperation_tv_img);
		leftOperation_tv = (TextView) view
				.findViewById(R.id.titlebar_leftOperation_tv);
		leftOperation_img = (ImageView) view
				.findViewById(R.id.titlebar_leftOperation_img);
		title = (TextView) view.findViewById(R.id.titlebar_title);
		rightOperation_tv = (TextView) view
				.findViewById(R.id.titlebar_rightOperation_tv);
		rightOperation_img = (ImageView) view
				.findViewById(R.id.titlebar_rightOperation_img);
		progressBarLayout = (RelativeLayout) view
				.findViewById(R.id.titlebar_progress_lay);
		progressBarText = (TextView) view
				.findViewById(R.id.titlebar_progress_bar_text);
		leftOperation_tip_tv = (TextView) view
				.findViewById(R.id.titlebar_leftOperation_redtip);

		leftOperation_btn = (LinearLayout) view
				.findViewById(R.id.titlebar_leftOperation_btn);
		leftOperation_btn_img = (ImageView) view
				.findViewById(R.id.titlebar_leftOperation_btn_img);
		leftOperation_btn_tv = (TextView) view
				.findViewById(R.id.titlebar_leftOperation_btn_tv);
		rightOperation_btn = (LinearLayout) view
				.findViewById(R.id.titlebar_rightOperation_btn);
		rightOperation_btn_img = (ImageView) view
				.findViewById(R.id.titlebar_rightOperation_btn_img);
		rightOperation_btn_tv = (TextView) view
				.findViewById(R.id.titlebar_rightOperation_btn_tv);
		
		leftOperation_layout = (LinearLayout) view
				.findViewById(R.id.titlebar_leftOperation_layout);
		leftOperation_layout_img = (ImageView) view
				.findViewById(R.id.titlebar_leftOperation_layout_img);
		leftOperation_layout_tv = (TextView) view
				.findViewById(R.id.titlebar_leftOperation_layout_tv);
		
		// Kept as a plain View because it is only shown or hidden.
		rightOperation_tip_tv = view
				.findViewById(R.id.titlebar_rightOperation_redtip);

	}

	/**
	 * A title for which StringUtil.isNotBlank is false, or one shorter than 15 characters, is
	 * shown whole; otherwise it becomes the first 13 characters plus "...". A 14-character title
	 * is shown whole, while a 15-character one is shown as 13 characters plus "...", 16 in all.
	 */
	public void setTitle(String title) {
		if (!StringUtil.isNotBlank(title) || title.length() < 15) {
			this.title.setText(title);
		} else {
			this.title.setText(title.substring(0, 13) + "...");
		}

	}

	// 附加字
	public void setProgressBarText(String title) {
		this.progressBarText.setText(title);
	}

	public void setProgressBarVisiable(boolean visiable) {
		if (visiable) {
			this.progressBarLayout.setVisibility(View.VISIBLE);
		} else {
			this.progressBarLayout.setVisibility(View.GONE);
		}
	}

	public void setTitleVisiable(boolean visiable) {
		if (visiable) {
			this.title.setVisibility(View.VISIBLE);
		} else {
			this.title.setVisibility(View.GONE);
		}
	}

	public void setLeftRedTipVisiable(boolean visiable) {
		if (visiable) {
			this.leftOperation_tip_tv.setVisibility(View.VISIBLE);
		} else {
			this.leftOperation_tip_tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the back arrow stays visible. The name still goes to leftOperation_tv, which this call
	 * hides. Names of 7 or more characters become 5 characters plus "...", for example "Settings"
	 * (8) becomes "Setti...". Both the text and the arrow get the listener.
	 */
	public void setLeftOperationBack(String name, View.OnClickListener listener) {
		this.leftOperation_tv_img.setVisibility(View.VISIBLE);
		this.leftOperation_layout.setVisibility(View.GONE);
		this.leftOperation_tv.setVisibility(View.GONE);
		this.leftOperation_img.setVisibility(View.GONE);
		this.leftOperation_btn.setVisibility(View.GONE);

		if (!StringUtil.isNotBlank(name) || name.length() < 7) {
			this.leftOperation_tv.setText(name);
		} else {
			this.leftOperation_tv.setText(name.substring(0, 5) + "...");
		}
		this.leftOperation_tv.setOnClickListener(listener);
		this.leftOperation_tv_img.setOnClickListener(listener);
	}

	public void setLeftOperationBackVisiable(boolean visiable) {
		if (visiable) {
			this.leftOperation_tv_img.setVisibility(View.VISIBLE);
		} else {
			this.leftOperation_tv_img.setVisibility(View.GONE);
		}
	}

	/**
	 * Same 7/5 truncation and the same listener on text and arrow as setLeftOperationBack, but
	 * here the text is the visible widget.
	 */
	public void setLeftOperationTv(String name, View.OnClickListener listener) {
		this.leftOperation_tv_img.setVisibility(View.GONE);
		this.leftOperation_tv.setVisibility(View.VISIBLE);
		this.leftOperation_layout.setVisibility(View.GONE);
		this.leftOperation_img.setVisibility(View.GONE);
		this.leftOperation_btn.setVisibility(View.GONE);

		if (!StringUtil.isNotBlank(name) || name.length() < 7) {
			this.leftOperation_tv.setText(name);
		} else {
			this.leftOperation_tv.setText(name.substring(0, 5) + "...");
		}
		this.leftOperation_tv.setOnClickListener(listener);
		this.leftOperation_tv_img.setOnClickListener(listener);
	}
	
	/**
	 * Shows the custom layout and gives it the listener; the name is written untruncated to
	 * leftOperation_tv, and leftOperation_layout_tv is not set here.
	 */
	public void setLeftOperationLayout(String name, View.OnClickListener listener) {
		this.leftOperation_tv_img.setVisibility(View.GONE);
		this.leftOperation_tv.setVisibility(View.GONE);
		this.leftOperation_layout.setVisibility(View.VISIBLE);
		this.leftOperation_img.setVisibility(View.GONE);
		this.leftOperation_btn.setVisibility(View.GONE);
		this.leftOperation_tv.setText(name);
		this.leftOperation_layout.setOnClickListener(listener);
	}

	/**
	 * Replaces the text only: no truncation, and visibility and listener stay as they were.
	 */
	public void setLeftOperationTv(String name) {
		this.leftOperation_tv.setText(name);
	}

	public void setLeftOperationTvColor(ColorStateList colorStateListRes) {
		this.leftOperation_tv.setTextColor(colorStateListRes);
	}

	public void setLeftOperationImg(int imgRes, View.OnClickListener listener) {
		this.leftOperation_tv_img.setVisibility(View.GONE);
		this.leftOperation_layout.setVisibility(View.GONE);
		this.leftOperation_tv.setVisibility(View.GONE);
		this.leftOperation_img.setVisibility(View.VISIBLE);
		this.leftOperation_btn.setVisibility(View.GONE);
		this.leftOperation_img.setImageResource(imgRes);
		this.leftOperation_img.setOnClickListener(listener);
	}

	/**
	 * Passing -1 for btnImgRes hides the button icon, and any other value is loaded as an image
	 * resource. The background, text colour and listener are applied on every call.
	 */
	public void setLeftOperationRedBtn(int btnImgRes, int btnBgRes,
			ColorStateList colorStateListRes, String btnName,
			View.OnClickListener listener) {
		this.leftOperation_tv_img.setVisibility(View.GONE);
		this.leftOperation_tv.setVisibility(View.GONE);
		this.leftOperation_img.setVisibility(View.GONE);
		this.leftOperation_layout.setVisibility(View.GONE);
		this.leftOperation_btn.setVisibility(View.VISIBLE);

		this.leftOperation_btn.setBackgroundResource(btnBgRes);
		if (btnImgRes == -1) {
			this.leftOperation_btn_img.setVisibility(View.GONE);
		} else {
			this.leftOperation_btn_img.setVisibility(View.VISIBLE);
			this.leftOperation_btn_img.setImageResource(btnImgRes);
		}
		this.leftOperation_btn_tv.setText(btnName);
		this.leftOperation_btn_tv.setTextColor(colorStateListRes);
		this.leftOperation_btn.setOnClickListener(listener);
	}

	/**
	 * Hides all five left widgets; the left red tip keeps its current visibility.
	 */
	public void setLeftOperationNull() {
		this.leftOperation_tv_img.setVisibility(View.GONE);
		this.leftOperation_tv.setVisibility(View.GONE);
		this.leftOperation_img.setVisibility(View.GONE);
		this.leftOperation_layout.setVisibility(View.GONE);
		this.leftOperation_btn.setVisibility(View.GONE);
	}

	/**
	 * Uses the same truncation rule as the left text: 7 or more characters become the first 5 plus
	 * "...".
	 */
	public void setRightOperationTv(String name, View.OnClickListener listener) {
		this.rightOperation_tv.setVisibility(View.VISIBLE);
		this.rightOperation_img.setVisibility(View.GONE);
		this.rightOperation_btn.setVisibility(View.GONE);

		if (!StringUtil.isNotBlank(name) || name.length() < 7) {
			this.rightOperation_tv.setText(name);
		} else {
			this.rightOperation_tv.setText(name.substring(0, 5) + "...");
		}
		this.rightOperation_tv.setOnClickListener(listener);
	}

	/**
	 * Updates the text with that truncation, leaving visibility and listener unchanged.
	 */
	public void setRightOperationTv(String name) {
		if (!StringUtil.isNotBlank(name) || name.length() < 7) {
			this.rightOperation_tv.setText(name);
		} else {
			this.rightOperation_tv.setText(name.substring(0, 5) + "...");
		}
	}

	/**
	 * Returns the text as displayed, so a truncated name comes back ending in "...".
	 */
	public String getRightOperationTv() {
		return rightOperation_tv.getText().toString();
	}

	public void setRightOperationTvColor(ColorStateList colorStateListRes) {
		this.rightOperation_tv.setTextColor(colorStateListRes);
	}

	public void setRightOperationTvVisiable(boolean visiable) {
		if (visiable) {
			this.rightOperation_tv.setVisibility(View.VISIBLE);
		} else {
			this.rightOperation_tv.setVisibility(View.GONE);
		}
	}

	public void setRightOperationImg(int imgRes, View.OnClickListener listener) {
		this.rightOperation_tv.setVisibility(View.GONE);
		this.rightOperation_img.setVisibility(View.VISIBLE);
		this.rightOperation_btn.setVisibility(View.GONE);
		this.rightOperation_img.setImageResource(imgRes);
		this.rightOperation_img.setOnClickListener(listener);
	}

	/**
	 * Swaps the image only; visibility and listener are unchanged.
	 */
	public void setRightOperationImgVisContent(int imgRes) {
		this.rightOperation_img.setImageResource(imgRes);
	}

	public void setRightOperationImgVisiable(boolean visiable) {
		if (visiable) {
			this.rightOperation_img.setVisibility(View.VISIBLE);
		} else {
			this.rightOperation_img.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as setLeftOperationRedBtn on the right side; -1 hides the icon.
	 */
	public void setRightOperationRedBtn(int btnImgRes, int btnBgRes,
			ColorStateList colorStateListRes, String btnName,
			View.OnClickListener listener) {
		this.rightOperation_tv.setVisibility(View.GONE);
		this.rightOperation_img.setVisibility(View.GONE);
		this.rightOperation_btn.setVisibility(View.VISIBLE);

		this.rightOperation_btn.setBackgroundResource(btnBgRes);
		if (btnImgRes == -1) {
			this.rightOperation_btn_img.setVisibility(View.GONE);
		} else {
			this.rightOperation_btn_img.setVisibility(View.VISIBLE);
			this.rightOperation_btn_img.setImageResource(btnImgRes);
		}
		this.rightOperation_btn_tv.setText(btnName);
		this.rightOperation_btn_tv.setTextColor(colorStateListRes);
		this.rightOperation_btn.setOnClickListener(listener);
	}

	/**
	 * Hides the three right widgets; the right red tip keeps its current visibility.
	 */
	public void setRightOperationNull() {
		this.rightOperation_tv.setVisibility(View.GONE);
		this.rightOperation_img.setVisibility(View.GONE);
		this.rightOperation_btn.setVisibility(View.GONE);
	}

	public void setRightRedTipVisiable(boolean visiable) {
		if (visiable) {
			this.rightOperation_tip_tv.setVisibility(View.VISIBLE);
		} else {
			this.rightOperation_tip_tv.setVisibility(View.GONE);
		}
	}
}
