/*
 * Turns an EditText into a date field that opens a date picker dialog when clicked or focused. The
 * dialog is built once in the constructor. Its confirm button writes the picked date back as year,
 * month and day joined by split, and showDateDialog parses that same text to preset the picker.
 */
package me.andpay.ebiz.cmview;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

import me.andpay.ebiz.R;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.mvc.form.android.WidgetValueHolder;

public class TiDatePickerView extends EditText implements OnClickListener,OnFocusChangeListener,WidgetValueHolder{
	private Dialog dialog;
	private DatePicker picker;
	public static final String split = "/";
	public TiDatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(this);
		this.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.setOnFocusChangeListener(this);
		dialog = new Dialog(getContext(), R.style.Theme_dialog_style);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.com_time_select_layout);
		picker = (DatePicker)dialog.findViewById(R.id.com_time_select_date_picker);
		View view = dialog.findViewById(R.id.com_time_select_sure_btn);
		view.setOnClickListener(new SureOnClick());
		view = dialog.findViewById(R.id.com_time_select_cancel_btn);
		view.setOnClickListener(new CancelOnClick());
		 // Each touch sets the input type to 0, so no input class is offered, and returns false so
		 // click and focus handling still runs.
		 this.setOnTouchListener(new OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            EditText editText = (EditText)v;
	            editText.setInputType(0);
	            return false;
	        }
	    });
	} 

	@Override
	public Object getWidgetValue() {
			
		return this.getText().toString();
	}

	@Override
	public void onClick(View v) {	
		showDateDialog();

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {			
			showDateDialog();			
		} 
	}
	public DatePicker getPicker() {
		return picker;
	}
	//编辑框点击事件，弹出日期弹窗，初始化时间
	public void showDateDialog() { 
		String dateStr = getText().toString();
		int year ;int month;int dayOfMonth;
		// Blank text starts the picker at the current date; otherwise the text must have three
		// numeric parts, and a malformed one throws from the array indexing or Integer.valueOf.
		if(StringUtil.isBlank(dateStr)){
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			dayOfMonth = cal.get(Calendar.DAY_OF_MONTH); 
		}else{
			String[] dates = dateStr.split(split);
			year = Integer.valueOf(dates[0]);
			// The text counts months from 1 while DatePicker uses 0 to 11, so a month part of 3
			// becomes index 2; SureOnClick adds the 1 back.
			month = Integer.valueOf(dates[1])-1;
			dayOfMonth = Integer.valueOf(dates[2]);
		} 
		// The date is set one year later and then to the target, so the picker ends at the parsed
		// date.
		picker.updateDate(year+1, month, dayOfMonth);
		picker.updateDate(year, month, dayOfMonth); 
		dialog.show();
	}
	 
	 class SureOnClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Numbers are written without zero padding, so month index 2 and day 7 give parts 3
			// and 7.
			TiDatePickerView.this.setText(TiDatePickerView.this.picker.getYear()+split
					+(TiDatePickerView.this.picker.getMonth()+1)+split
					+TiDatePickerView.this.picker.getDayOfMonth());
			dialog.dismiss();
		} 
		 
	 }
	 class CancelOnClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		} 
		 
	 }
	
}
