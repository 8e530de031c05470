/*
 * Supplies the rows of a filter drop-down list, choosing one of three fixed string arrays by
 * filter type. Each row shows its text, and a check mark when its index equals the selected
 * position given at construction. The last row gets a distinct divider. A seven-cell day strip is
 * highlighted only in one case: the selected position is 1 and the row reads 本周. In that case
 * cells are marked up to the day-of-week value read once in the constructor.
 */
package me.andpay.ebiz.cmview.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.andpay.ebiz.R;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.util.DateUtil;

/**
 * @Description 筛选条件点击下拉框适配器 
 */
public class PopupWindowAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	/**
	 * Index of the selected row; -1 means no row is marked.
	 */
	private int pos = -1;
	
	/**
	 * Captured once in the constructor, so a list kept open across midnight shows the old day.
	 */
	private int dayOfWeek = -1;
	
	/**审核状态**/
	public static String[] filterStateData = new String[] { "全部状态", "待补件","审核中",
														 "已通过","已拒绝"};
	
	/**渠道**/
	public static String[] filterStyleData = new String[] { "全部渠道", "OSS", "AGENT",
		 													"展业面签","展业远程","Agent远程","APOS自助","展业直接进件"};
	
    /**邀请状态**/
    public static String[] filterInvitationStateData = new String[] { "全部状态", "已邀请",
		 													"待跟踪","已提交","已过期","已撤回"};

	
	/**
	 * Stays null for an unrecognised filter type, in which case getCount returns 0 and getView
	 * returns null.
	 */
	public String[] data;
	
	private String type ;
	
	private PupupWindowItemViewHolder viewHolder;
	
	public PopupWindowAdapter(Context context,String fliterType , int position){
		mInflater = LayoutInflater.from(context);
		this.type = fliterType;
		this.pos = position;
		this.dayOfWeek = DateUtil.getDayOfWeek();
		// fliterType must be non-null or equals throws; the same string is later compared in
		// getView.
		if (fliterType.equals("reviewState")) {
			this.data = filterStateData; 
		}else if (fliterType.equals("invitationState")){
			this.data = filterInvitationStateData;
		}else if (fliterType.equals("reviewStyle")){
			this.data = filterStyleData; 
		}
	}

	@Override
	public int getCount() {
		return data != null ? data.length : 0;
	}
	
	/**
	 * Callers read row text here because getItem returns null; an out-of-range position throws.
	 */
	public String getItemContent(int position){
		return data[position];
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (data == null || position < 0 || position >= data.length) {
			return null;
		}
		if(convertView == null){
			// Inflated without a parent; the holder is stored as the tag so recycled views skip
			// the lookups.
			convertView = mInflater.inflate(R.layout.com_popupwindow_list_item, null);
			viewHolder = new PupupWindowItemViewHolder();
			viewHolder.content = (TextView)convertView.findViewById(R.id.popupwindow_content);
			viewHolder.leftImg = (ImageView)convertView.findViewById(R.id.popupwindow_left_img);
			viewHolder.rightImg = (ImageView)convertView.findViewById(R.id.popupwindow_right_img);
			viewHolder.normalLine = convertView.findViewById(R.id.popupwindow_normal_line);
			viewHolder.lastLine = convertView.findViewById(R.id.popupwindow_last_line);
			viewHolder.subContent = (LinearLayout)convertView.findViewById(R.id.popupwindow_sub_content);
			viewHolder.tv1 = (TextView)convertView.findViewById(R.id.tv1);
			viewHolder.tv2 = (TextView)convertView.findViewById(R.id.tv2);
			viewHolder.tv3 = (TextView)convertView.findViewById(R.id.tv3);
			viewHolder.tv4 = (TextView)convertView.findViewById(R.id.tv4);
			viewHolder.tv5 = (TextView)convertView.findViewById(R.id.tv5);
			viewHolder.tv6 = (TextView)convertView.findViewById(R.id.tv6);
			viewHolder.tv7 = (TextView)convertView.findViewById(R.id.tv7);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (PupupWindowItemViewHolder)convertView.getTag();
		}
		String content = data[position];
		// Empty text leaves a recycled view showing the previous row's text.
		if(StringUtil.isNotEmpty(content)){
			viewHolder.content.setText(content);
		}
		// Only the two state filters hide the left icon; for reviewStyle it keeps the layout
		// default.
		if(type.equals("reviewState") ||
				type.equals("invitationState")){
			viewHolder.leftImg.setVisibility(View.GONE);
		}
		// Both branches reset visibility and selection, because a recycled view may carry another
		// row's state.
		if(pos == position){
			viewHolder.rightImg.setVisibility(View.VISIBLE);
			viewHolder.content.setSelected(true);
		}else{
			viewHolder.rightImg.setVisibility(View.GONE);
			viewHolder.content.setSelected(false);
		}
		// The last row swaps the normal divider for the closing line.
		if(position == data.length-1){
			viewHolder.normalLine.setVisibility(View.GONE);
			viewHolder.lastLine.setVisibility(View.VISIBLE);
		}else{
			viewHolder.normalLine.setVisibility(View.VISIBLE);
			viewHolder.lastLine.setVisibility(View.GONE);
		}
		// Both branches hide the sub-content, so the day strip stays hidden whatever the row.
		if("本周".equals(content)){
			viewHolder.subContent.setVisibility(View.GONE);
		}else{
			viewHolder.subContent.setVisibility(View.GONE);
		}
		// Values 1 to 7 select that many leading cells, e.g. dayOfWeek 3 selects tv1 to tv3 and
		// clears tv4 to tv7. Any other value, another row, or another selected position clears all
		// seven. Every path sets all seven so that recycled rows start clean.
		if(pos == 1){
			if("本周".equals(content)){
				if(dayOfWeek == 1){
					viewHolder.tv1.setSelected(true);
					viewHolder.tv2.setSelected(false);
					viewHolder.tv3.setSelected(false);
					viewHolder.tv4.setSelected(false);
					viewHolder.tv5.setSelected(false);
					viewHolder.tv6.setSelected(false);
					viewHolder.tv7.setSelected(false);
				}else if(dayOfWeek == 2){
					viewHolder.tv1.setSelected(true);
					viewHolder.tv2.setSelected(true);
					viewHolder.tv3.setSelected(false);
					viewHolder.tv4.setSelected(false);
					viewHolder.tv5.setSelected(false);
					viewHolder.tv6.setSelected(false);
					viewHolder.tv7.setSelected(false);
				}else if(dayOfWeek == 3){
					viewHolder.tv1.setSelected(true);
					viewHolder.tv2.setSelected(true);
					viewHolder.tv3.setSelected(true);
					viewHolder.tv4.setSelected(false);
					viewHolder.tv5.setSelected(false);
					viewHolder.tv6.setSelected(false);
					viewHolder.tv7.setSelected(false);
				}else if(dayOfWeek == 4){
					viewHolder.tv1.setSelected(true);
					viewHolder.tv2.setSelected(true);
					viewHolder.tv3.setSelected(true);
					viewHolder.tv4.setSelected(true);
					viewHolder.tv5.setSelected(false);
					viewHolder.tv6.setSelected(false);
					viewHolder.tv7.setSelected(false);
				}else if(dayOfWeek == 5){
					viewHolder.tv1.setSelected(true);
					viewHolder.tv2.setSelected(true);
					viewHolder.tv3.setSelected(true);
					viewHolder.tv4.setSelected(true);
					viewHolder.tv5.setSelected(true);
					viewHolder.tv6.setSelected(false);
					viewHolder.tv7.setSelected(false);
				}else if(dayOfWeek == 6){
					viewHolder.tv1.setSelected(true);
					viewHolder.tv2.setSelected(true);
					viewHolder.tv3.setSelected(true);
					viewHolder.tv4.setSelected(true);
					viewHolder.tv5.setSelected(true);
					viewHolder.tv6.setSelected(true);
					viewHolder.tv7.setSelected(false);
				}else if(dayOfWeek == 7){
					viewHolder.tv1.setSelected(true);
					viewHolder.tv2.setSelected(true);
					viewHolder.tv3.setSelected(true);
					viewHolder.tv4.setSelected(true);
					viewHolder.tv5.setSelected(true);
					viewHolder.tv6.setSelected(true);
					viewHolder.tv7.setSelected(true);
				}else{
					viewHolder.tv1.setSelected(false);
					viewHolder.tv2.setSelected(false);
					viewHolder.tv3.setSelected(false);
					viewHolder.tv4.setSelected(false);
					viewHolder.tv5.setSelected(false);
					viewHolder.tv6.setSelected(false);
					viewHolder.tv7.setSelected(false);
				}
			}else{
				viewHolder.tv1.setSelected(false);
				viewHolder.tv2.setSelected(false);
				viewHolder.tv3.setSelected(false);
				viewHolder.tv4.setSelected(false);
				viewHolder.tv5.setSelected(false);
				viewHolder.tv6.setSelected(false);
				viewHolder.tv7.setSelected(false);
			}
		}else{
			viewHolder.tv1.setSelected(false);
			viewHolder.tv2.setSelected(false);
			viewHolder.tv3.setSelected(false);
			viewHolder.tv4.setSelected(false);
			viewHolder.tv5.setSelected(false);
			viewHolder.tv6.setSelected(false);
			viewHolder.tv7.setSelected(false);
		}
		return convertView;
	}

}
