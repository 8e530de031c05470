package me.andpay.ebiz.cmview.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one row of the popup window list (com_popupwindow_list_item), kept in the row's tag.
 */
class PupupWindowItemViewHolder {

	TextView content;

	ImageView leftImg;

	ImageView rightImg;

	View normalLine;

	View lastLine;

	LinearLayout subContent;

	TextView tv1;

	TextView tv2;

	TextView tv3;

	TextView tv4;

	TextView tv5;

	TextView tv6;

	TextView tv7;
}
