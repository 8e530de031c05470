/*
 * Feeds a list view from AndpayAddress items, inflating one row layout per item and filling its
 * title and snippet text views.
 */
package me.andpay.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.andpay.map.R;
import me.andpay.map.model.AndpayAddress;

/**
 * The places found by the address search, each as its name over its street address.
 */
public class AddressAdapter extends BaseAdapter {

	private Context context;

	private List<AndpayAddress> addressList;

	public AddressAdapter(Context context, List<AndpayAddress> addressList) {
		this.context = context;
		this.addressList = addressList;
	}

	/**
	 * Replaces the list reference rather than its contents, then redraws; the list must not be
	 * null, since getCount reads its size.
	 */
	public void updateListView(List<AndpayAddress> addressList) {
		this.addressList = addressList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so after an update the same id can stand for a different
		// address.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; only their two texts are reset.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.andpay_address_list_item, parent, false);
		}
		AndpayAddress address = addressList.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(address.getTitle());
		((TextView) convertView.findViewById(R.id.snippet)).setText(address.getSnippet());
		return convertView;
	}
}
