/*
 * Draws a vertical progress timeline with one row per SebProgressModel, styling the row at index
 * currentProgress as the current step. The connector line above the first row and the one below
 * the last are hidden, so the line starts and ends with the list. The action button appears only
 * on type "01" rows whose isCapture is true.
 */
package me.andpay.ebiz.biz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.model.SebProgressModel;

public class SebProgressAdapter extends BaseAdapter {

	/**
	 * Position of the highlighted step; an index outside the list highlights no row.
	 */
	private int currentProgress;
	private Context context;
	private List<SebProgressModel> sebProgressModelList;
	
	public SebProgressAdapter(Context context, int currentProgress, List<SebProgressModel> sebProgressModelList){
		this.context = context;
		this.currentProgress = currentProgress;
		this.sebProgressModelList = sebProgressModelList;
	}
			
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row when there is no data.
		return sebProgressModelList == null ? 0 : sebProgressModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return sebProgressModelList == null ? null : sebProgressModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.biz_progress_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.topLine = (RelativeLayout)convertView.findViewById(R.id.biz_seb_progress_line_top);
			viewHolder.bottomLine = (RelativeLayout)convertView.findViewById(R.id.biz_seb_progress_line_bottom);
			viewHolder.left_progress_layout = (RelativeLayout)convertView.findViewById(R.id.seb_left_progress_layout);
			viewHolder.left_progress_text = (TextView)convertView.findViewById(R.id.seb_left_progress_text);
			viewHolder.progress_text = (TextView)convertView.findViewById(R.id.seb_progress_text);
			viewHolder.progressButton = (Button)convertView.findViewById(R.id.seb_progress_button);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		SebProgressModel sebProgressModel = sebProgressModelList.get(position);
		// A list of one item hides both connector lines of its only row.
		if(position == 0){
		  //首条记录时，隐藏上面的线
	    viewHolder.topLine.setVisibility(View.GONE);
		}else{
		  viewHolder.topLine.setVisibility(View.VISIBLE);
		}
		
		if(position == (this.getCount() - 1)){
		  viewHolder.bottomLine.setVisibility(View.GONE);
		}else{
		  viewHolder.bottomLine.setVisibility(View.VISIBLE);
		}
		
		// getProgressType must be non-null; every branch sets the button's visibility, so recycled
		// rows are reset.
		if(sebProgressModel.getProgressType().equals("01")){
		  if(sebProgressModel.isCapture()){
		    //处于签收状态
		    viewHolder.progressButton.setVisibility(View.VISIBLE);
		  }else{
		    viewHolder.progressButton.setVisibility(View.GONE);
		  }
		}else{
		  viewHolder.progressButton.setVisibility(View.GONE);
		}

		// Type "06" gets backgroud5 with common_text_10, other types get backgroud4 with
		// common_text_9, and non-current rows use backgroud13 with common_text_3. Each branch sets
		// both background and colour.
		if(position == this.currentProgress){
		  //与当前节点相同，区分是否是签收待激活
		  if(sebProgressModel.getProgressType().equals("06")){
		    //未激活
	      viewHolder.left_progress_layout.setBackgroundResource(R.drawable.shape_seb_progress_backgroud5);
	      viewHolder.progress_text.setTextColor(context.getResources().getColor(R.color.common_text_10));
		  }else{
		    //其它的都是当前节点
		    viewHolder.left_progress_layout.setBackgroundResource(R.drawable.shape_seb_progress_backgroud4);
	      viewHolder.progress_text.setTextColor(context.getResources().getColor(R.color.common_text_9));
		  }
		  
		}else{
		  viewHolder.left_progress_layout.setBackgroundResource(R.drawable.shape_seb_progress_backgroud13);
		  viewHolder.progress_text.setTextColor(context.getResources().getColor(R.color.common_text_3));
		}
		
		viewHolder.left_progress_text.setText(sebProgressModel.getPositionText());
		viewHolder.progress_text.setText(sebProgressModel.getProgressText());
		
		return convertView;
	}

	private class ViewHolder{
		public RelativeLayout topLine;
		public RelativeLayout bottomLine;
		public RelativeLayout left_progress_layout;
		public TextView left_progress_text;
		public TextView progress_text;
		public Button progressButton;
	}
}
