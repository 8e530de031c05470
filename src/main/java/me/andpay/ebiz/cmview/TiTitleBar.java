/*
 * A title bar view: a centred title, a left slot and a right slot, inflated from a layout, with a
 * one-pixel divider line added beneath them. The left slot shows either a text button with an
 * image beside it or a single icon button. The right slot shows either a text button or an icon
 * button. Each setter shows one form, hides the other and binds the given listener, so the last
 * call for a side decides what that side shows.
 */
package me.andpay.ebiz.cmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.andpay.ebiz.R;

public class TiTitleBar extends LinearLayout{
	
	private TextView title;
	
	private ImageView leftOperation_tv_img;
	private TextView leftOperation_tv;
	private ImageView leftOperation_img;
	
	private TextView rightOperation_tv;
	private ImageView rightOperation_img;
	
	public TiTitleBar(Context context,AttributeSet attrs){
		
		super(context, attrs);
		
		// Vertical so the divider added below stacks under the inflated content instead of beside
		// it.
		this.setOrientation(LinearLayout.VERTICAL);
		
		findViews(context);
		
		View dline = new View(context);
		dline.setBackgroundColor(getResources().getColor(R.color.common_line_1));
		
		// Full width and a height of 1 pixel make the divider a thin line across the bar.
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		
		// Added after findViews has inflated the layout, so the divider ends up as the last,
		// bottom child.
		this.addView(dline, lp);
		
	}

	/**
	 * 功能描述：通过上下文加载xml布局
	 * 
	 * @param   context 上下文对象
	 */
	private void findViews(Context context) {
		
		// With attachToRoot true, the layout's views become children of this bar and the returned
		// view is the bar itself.
		View view = LayoutInflater.from(context).inflate(R.layout.ti_titlebar, this, true);
		
		leftOperation_tv_img=(ImageView)view.findViewById(R.id.titlebar_leftOperation_tv_img);
		leftOperation_tv=(TextView)view.findViewById(R.id.titlebar_leftOperation_tv);
		leftOperation_img=(ImageView)view.findViewById(R.id.titlebar_leftOperation_img);
		title=(TextView)view.findViewById(R.id.titlebar_title);
		rightOperation_tv=(TextView)view.findViewById(R.id.titlebar_rightOperation_tv);
		rightOperation_img=(ImageView)view.findViewById(R.id.titlebar_rightOperation_img);
		
	}
	
	/**
	 * 功能描述：设置标题栏titlebar标题文字
	 * @param   text 要设置的标题栏文字
	 */
	public void setTitle(String text){
		
		title.setText(text);
		
	}
	
	/**
	 * 功能描述：获得标题栏titlebar标题文字
	 * @return	标题栏文字
	 */
	public String getTitle(){
		return title.getText().toString();
	}
	
	/**
	 * 功能描述：设置标题栏左侧文字按钮
	 * @param   text  按钮显示文字 listener 原来按钮点击事件监听器
	 */
	public void setLeftOperationTv(String text, OnClickListener listener){
		
		// The text and the image beside it are shown together and both get the listener below, so
		// tapping either one acts the same.
		leftOperation_tv_img.setVisibility(View.VISIBLE);
		leftOperation_tv.setVisibility(View.VISIBLE);
		leftOperation_img.setVisibility(View.GONE);
		
		leftOperation_tv.setText(text);
		leftOperation_tv.setOnClickListener(listener);
		leftOperation_tv_img.setOnClickListener(listener);
		
	}
	
	/**
	 * 功能描述：设置标题栏左侧图标按钮
	 * @param   resid  图标id listener 按钮点击事件监听器
	 */
	public void setLeftOperationImg(int resid,OnClickListener listener){
		
		leftOperation_tv_img.setVisibility(View.GONE);
		leftOperation_tv.setVisibility(View.GONE);
		leftOperation_img.setVisibility(View.VISIBLE);
		
		// resid must be a drawable resource id; the listener is bound only to this icon.
		leftOperation_img.setImageResource(resid);
		leftOperation_img.setOnClickListener(listener);
		
	}
	
	/**
	 * 功能描述：设置标题栏左侧按钮不可见
	 * 
	 */
	public void setLeftOperationNull(){		
		// Hides all three left views; the listeners they already have stay attached.
		leftOperation_tv_img.setVisibility(View.GONE);
		leftOperation_tv.setVisibility(View.GONE);
		leftOperation_img.setVisibility(View.GONE);
	}
	
	/**
	 * 功能描述：设置标题栏右侧文字按钮
	 * @param   text  按钮显示文字 listener 原来按钮点击事件监听器
	 */
	public void setRightOperationTv(String text, OnClickListener listener){
		
		rightOperation_tv.setVisibility(View.VISIBLE);
		// The two right forms exclude each other, so showing the text hides the icon.
		rightOperation_img.setVisibility(View.GONE);
		
		rightOperation_tv.setText(text);
		rightOperation_tv.setOnClickListener(listener);
		
	}
	
	/**
	 * 功能描述：设置标题栏右侧图标按钮
	 * @param   resid  图标id listener 按钮点击事件监听器
	 */
	public void setRightOperationImg(int resid,OnClickListener listener){
		
		rightOperation_tv.setVisibility(View.GONE);
		rightOperation_img.setVisibility(View.VISIBLE);
		
		rightOperation_img.setImageResource(resid);
		rightOperation_img.setOnClickListener(listener);
		
	}
	
	/**
	 * 功能描述：设置标题栏右侧按钮不可见
	 * 
	 */
	public void setRightOperationNull(){
		rightOperation_tv.setVisibility(View.GONE);
		rightOperation_img.setVisibility(View.GONE);
	}
	
}
