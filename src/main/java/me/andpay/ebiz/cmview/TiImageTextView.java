/*
 * A vertical icon-over-text view built from the ti_imagetextview layout: the constructor inflates
 * it into this LinearLayout and keeps its two child views, and each public method forwards to one
 * of them.
 */
package me.andpay.ebiz.cmview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.andpay.ebiz.R;

/**
 * An icon above a text (ti_imagetextview), used as a bottom-bar tab; selecting it selects both.
 */
public class TiImageTextView extends LinearLayout {

	private ImageView imageView;

	private TextView textView;

	public TiImageTextView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Inflated with attachToRoot true, so the layout's children become children of this view;
		// the two lookups below only work after this.
		LayoutInflater.from(context).inflate(R.layout.ti_imagetextview, this, true);
		imageView = (ImageView) findViewById(R.id.imagetextview_image);
		textView = (TextView) findViewById(R.id.imagetextview_text);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public CharSequence getText() {
		return textView.getText();
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}

	/**
	 * A state list lets the text color follow the text view's state, such as selected or pressed,
	 * with no further calls.
	 */
	public void setTextColorByStateList(ColorStateList colors) {
		textView.setTextColor(colors);
	}

	public void setSingleLine() {
		textView.setSingleLine();
	}
}
