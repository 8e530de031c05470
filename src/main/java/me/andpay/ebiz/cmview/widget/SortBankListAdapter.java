/*
 * Lists BankInfo entries grouped by the upper-cased first letter of their pinyin, with hot banks
 * grouped under '@' and labelled 热门银行. For each row, getView asks getSectionForPosition for that
 * row's key and getPositionForSection for the first row with the same key. Only that first row
 * shows the letter header; the other rows show a divider. Groups must therefore be contiguous in
 * the list to get one header each.
 */
package me.andpay.ebiz.cmview.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.util.BankIconUtil;
import me.andpay.ti.util.StringUtil;

/**    
 * 简述：为ListView填充数据的Adapter
 */
public class SortBankListAdapter extends BaseAdapter implements SectionIndexer{
	private Context mContext; 
	private List<BankInfo> list;
	
	public SortBankListAdapter(Context mContext, List<BankInfo> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<BankInfo> list){
		// Replaces the backing list reference and redraws the rows; the list is not copied.
		this.list = list;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewGroup) { 
		ViewHolder viewHolder = null;
		final BankInfo mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder(); 
			view = LayoutInflater.from(mContext).inflate(R.layout.com_sort_list_item_layout, null);
			viewHolder.ivIcon = (ImageView) view.findViewById(R.id.sort_list_item_icon);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.sort_list_item);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.sort_list_indicator);
			viewHolder.tvDivide = (TextView) view.findViewById(R.id.sort_list_divider);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		//根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if(position == getPositionForSection(section)){
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(getAlpha(mContent));
			viewHolder.tvDivide.setVisibility(View.GONE);
		}else{
			viewHolder.tvLetter.setVisibility(View.GONE);
			viewHolder.tvDivide.setVisibility(View.VISIBLE);
		}

		// An icon is shown only when BankInfo has a non-blank icon value and a resource exists for
		// the bank name; -1 means none was found.
		String bankIcon = mContent.getIcon();
		if(StringUtil.isNotBlank(bankIcon)){
			int bankIconId = BankIconUtil.getIconFromName(mContent.getBankName());
			if(bankIconId != -1){
				viewHolder.ivIcon.setVisibility(View.VISIBLE);
				viewHolder.ivIcon.setImageResource(bankIconId);
			}else{
				viewHolder.ivIcon.setVisibility(View.GONE);
			}
		}else{
			viewHolder.ivIcon.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(mContent.getBankName());
		
		return view;
	}
	
	
	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值，热门银行为'@'
	 */
	public int getSectionForPosition(int position) {
		BankInfo bankInfo = list.get(position);
		int result = '#';
		if(bankInfo.isHot()){
			result = '@';
		}else{
			// Needs a non-empty pinyin; e.g. "zhaoshang" gives 'Z', value 90.
			result = (int)bankInfo.getPinYin().toUpperCase().charAt(0);
		}
			
		return result;
	}
	
	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan, so each row drawn costs a pass over the list.
		for (int i = 0; i < getCount(); i++) {
			BankInfo bankInfo = list.get(i);
			
			char firstChar=0;
			if(bankInfo.isHot()){
				firstChar = '@';
			}else{
				String sortStr = bankInfo.getPinYin().toUpperCase();
				firstChar = sortStr.toUpperCase().charAt(0);
			}
			
			if (firstChar == section) {
				return i;
			}
		}
		
		// Returned when no entry has that key.
		return -1;
	}
	
	/**
	 * 提取分组显示的首字母
	 */
	public String getAlpha(BankInfo bankInfo) {
		
		String result = "";
		if(bankInfo.isHot()){
			result = "热门银行";
		}else{
			// The pinyin is trimmed here before the first letter is taken, unlike in the two
			// section methods.
			String sortStr = bankInfo.getPinYin().trim();
			result = sortStr.substring(0, 1).toUpperCase();
		}
		
		return result;
	}
	
	static final class ViewHolder {
		ImageView ivIcon;
		//显示的首字母
		TextView tvLetter;
		TextView tvDivide;
		TextView tvTitle;
	}

	public Object[] getSections() {
		// No section objects are provided.
		return null;
	}
}
