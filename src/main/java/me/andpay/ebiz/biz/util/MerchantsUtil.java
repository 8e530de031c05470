/*
 * Shows a merchant-party picker in a title-less dialog and, once a party is chosen, submits an
 * async "initMerchantConfig" event to "/lam/init.action" carrying that party's PARTY_ID. It then
 * shows a non-cancellable "loading merchant configuration" dialog. The two SelectParty overloads
 * do the same work for an activity host and a fragment host. Only the fragment overload marks the
 * request as a merchant change, and only when the host is a SettingsFragment. PopupAdapter renders
 * each party's name from the same partyList that the click handler indexes. The
 * showProcessingDialog overloads store the new dialog in a public field on a LoginActivity or
 * SettingsFragment host.
 */
package me.andpay.ebiz.biz.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import me.andpay.ac.term.api.auth.Party;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.LoginActivity;
import me.andpay.ebiz.biz.callback.LoginCallback;
import me.andpay.ebiz.biz.fragment.SettingsFragment;
import me.andpay.ebiz.cmview.CommonDialog;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.support.TiActivity;
import me.andpay.timobileframework.mvc.support.TiFragment;

public class MerchantsUtil {

	/**
	 * A null loginCallback submits the request with no callback attached; every other step is the
	 * same.
	 */
	public static void SelectParty(TiActivity context, List<Party> partyList,
			LoginCallback loginCallback) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final RelativeLayout selectLayout = (RelativeLayout) inflater.inflate(
				R.layout.lam_merchant_select_layout, null);

		PopupAdapter adapter = new PopupAdapter(context, partyList);
		final ListView listView = (ListView) selectLayout
				.findViewById(R.id.lam_merchant_select_list);
		listView.setAdapter(adapter);
		final Dialog showDialog = new Dialog(context, R.style.Theme_dialog_style1);
		showDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		showDialog.setContentView(selectLayout);
		showDialog.show();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView mchantName = (TextView) arg1
						.findViewById(R.id.lam_merchant_item_name);
				// Cancelled first, so the processing dialog opened at the end of this handler is
				// the only one left on screen.
				showDialog.cancel();

				// arg2 is the clicked position; it lines up with partyList because PopupAdapter
				// binds row N to partyList.get(N).
				Party party = partyList.get(arg2);
				EventRequest eventRequest = context
						.generateSubmitRequest(context);
				eventRequest.open("/lam/init.action", "initMerchantConfig",
						EventRequest.Pattern.async);
				eventRequest.getSubmitData().put("PARTY_ID",
						party.getPartyId());
				if (loginCallback != null) {
					eventRequest.callBack(loginCallback);
				}
				eventRequest.submit();

				// Shows a dialog only when the host is a LoginActivity; from any other activity
				// the request is still submitted, with no progress dialog.
				MerchantsUtil.showProcessingDialog(context);

			}

		});
	}

	/**
	 * Same flow as the activity overload, but the inflater, adapter and dialog all use the
	 * fragment's host activity as their Context.
	 */
	public static void SelectParty(TiFragment fragment,
			List<Party> partyList, LoginCallback loginCallback) {
		LayoutInflater inflater = (LayoutInflater) fragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final RelativeLayout selectLayout = (RelativeLayout) inflater.inflate(
				R.layout.lam_merchant_select_layout, null);

		PopupAdapter adapter = new PopupAdapter(fragment.getActivity(),
				partyList);
		final ListView listView = (ListView) selectLayout
				.findViewById(R.id.lam_merchant_select_list);
		listView.setAdapter(adapter);
		final Dialog showDialog = new Dialog(fragment.getActivity(), R.style.Theme_dialog_style1);
		showDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		showDialog.setContentView(selectLayout);
		showDialog.show();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView mchantName = (TextView) arg1
						.findViewById(R.id.lam_merchant_item_name);
				showDialog.cancel();

				Party party = partyList.get(arg2);
				EventRequest eventRequest = fragment
						.generateSubmitRequest(fragment);
				eventRequest.open("/lam/init.action", "initMerchantConfig",
						EventRequest.Pattern.async);
				eventRequest.getSubmitData().put("PARTY_ID",
						party.getPartyId());
				// A change made from settings adds CHANGE_MERCHANT=true to the request and stores
				// "changeMerchant"="yes" in the app context; a selection from any other fragment
				// sends only PARTY_ID.
				if (fragment instanceof SettingsFragment) {
					eventRequest.getSubmitData()
							.put("CHANGE_MERCHANT", true);
					fragment.getAppContext().setAttribute("changeMerchant",
							"yes");
				}
				if (loginCallback != null) {
					eventRequest.callBack(loginCallback);
				}
				eventRequest.submit();
				// Shows a dialog only when the host is a SettingsFragment, matching the flag set
				// above.
				MerchantsUtil.showProcessingDialog(fragment);
			}

		});
	}

	/**
	 * List adapter over the given parties; the item ID is simply the position.
	 */
	private static class PopupAdapter extends BaseAdapter {
		private Context context;
		private List<Party> partyList;

		public PopupAdapter(Context context, List<Party> partyList) {
			this.context = context;
			this.partyList = partyList;
		}

		@Override
		public int getCount() {
			return partyList.size();
		}

		@Override
		public Object getItem(int position) {
			return partyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row view and its holder are built only when there is no recycled view; a recycled
			// view's holder is read back from its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lam_merchant_item_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.lam_merchant_item_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind, so a recycled row never keeps the previous party's name.
			viewHolder.nameText.setText(partyList.get(position).getPartyName());
			return convertView;
		}

		private class ViewHolder {
			public TextView nameText;
		}

	}
	/**
	 * Each call assigns a new non-cancellable dialog to loginDialog, replacing whatever the field
	 * held; hosts other than LoginActivity are left untouched.
	 */
	public static void showProcessingDialog(TiActivity context){
		if(context instanceof LoginActivity){
			LoginActivity loginActivity = (LoginActivity)context;
			loginActivity.loginDialog = new CommonDialog(context, "正在加载商户配置...");
			loginActivity.loginDialog.setCancelable(false);
			loginActivity.loginDialog.show();
		}
	}
	/**
	 * Same as the activity overload, writing to changeDialog and using the fragment's activity as
	 * the dialog's Context.
	 */
	public static void showProcessingDialog(TiFragment fragment){
		if(fragment instanceof SettingsFragment){
			SettingsFragment settingsFragment = (SettingsFragment)fragment;
			settingsFragment.changeDialog = new CommonDialog(settingsFragment.getActivity(), "正在加载商户配置...");
			settingsFragment.changeDialog.setCancelable(false);
			settingsFragment.changeDialog.show();
		}
	}

}
