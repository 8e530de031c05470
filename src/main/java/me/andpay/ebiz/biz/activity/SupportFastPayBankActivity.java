/*
 * Shows the banks that support fast pay as one list, split into a personal section and a business
 * section, each under a header row. On create it hides the T0 notice, sets the heading text and
 * submits an async queryFastBankList request whose callback holds this activity. showBankListView
 * then turns the returned BankInfo list into numbered strings in bankList, records the two header
 * strings in listTag, and hands both lists to BankAdapter. The adapter draws header rows
 * differently and disables them, finding them by looking each row's text up in listTag.
 */
package me.andpay.ebiz.biz.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.andpay.ac.consts.T0StlAccountParaKeys;
import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.callback.impl.QueryFastBankListCallbackImpl;
import me.andpay.ebiz.biz.event.BackActivityEventControl;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.biz_support_daily_pay_bank_layout)
public class SupportFastPayBankActivity extends EbizBaseActivity {

	@Inject
	private EBIZContext aposContext;
	
	@InjectView(R.id.biz_support_daily_pay_list)
	public ListView bankListView;
	
	@EventDelegate(delegateClass=View.OnClickListener.class, type=EventDelegate.DelegateType.eventController, toEventController=BackActivityEventControl.class, isNeedFormBean=false)
	@InjectView(R.id.biz_support_t0_banks_close_img)
	public ImageView closeImage;
	
	@InjectView(R.id.biz_support_daily_pay_banks_notice_text)
	public TextView supportT0BanksText;
	
	@InjectView(R.id.biz_support_fast_pay_banks_text)
	public TextView supportFastBanksText;
	
	/**
	 * Row texts in display order, headers included; the adapter is built on this same list object.
	 */
	private List<String> bankList = new ArrayList<String>();
	/**
	 * Header strings only; a row whose text is in this list is drawn and treated as a section
	 * header.
	 */
	private List<String> listTag = new ArrayList<String>();
	
	@Override
	public void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		supportT0BanksText.setVisibility(View.GONE);
		supportFastBanksText.setText(getResources().getString(R.string.biz_support_fast_pay_bank));
		requestT0BankList();
	}
	
	private void requestT0BankList(){
        // The request is bound to this activity and runs async, so the result arrives later
        // through QueryFastBankListCallbackImpl rather than as a return value.
        EventRequest request = generateSubmitRequest(this);
        request.open("/biz/queryBankList.action", "queryFastBankList", EventRequest.Pattern.async);
        request.callBack(new QueryFastBankListCallbackImpl(this));
        request.submit();
	}
	
    private void fillBankList(List<BankInfo> bankIfoList) {
    	// Reads the T0 settlement parameters stored in the app context under t0_stl_open_paras,
    	// then takes the comma-separated issuer names from them.
    	T0StlOpenParas t0StlOpenParas = (T0StlOpenParas) aposContext.getAppContext().getAttribute("t0_stl_open_paras");

        String supportAcctIssusersNames = (String) t0StlOpenParas.getStlAccountParas().get(
                T0StlAccountParaKeys.SUPPORT_ACCT_ISSUERS_NAME);

        String [] bankStrArray = supportAcctIssusersNames.split(",");
        // Numbers each name from 1 with no space after the dot, so "A,B" becomes "1.A" and "2.B".
        for (int i = 0; i < bankStrArray.length; i++) {
        	bankStrArray[i] = (i+1 +".") + bankStrArray[i];
        }
    	// Arrays.asList gives a fixed-size list backed by the array, and that list replaces the
    	// bankList field.
    	bankList = Arrays.asList(bankStrArray);
    }
    
	public void showNoDataView() {
	}
	
	public void showNetErrorView() {	
	}

	public void showBankListView(List<BankInfo> bankInfoList) {
		// Rows are appended to the existing bankList and listTag, so each call adds another full
		// set of headers and banks.
		genBankList(bankInfoList);
		BankAdapter adapter = new BankAdapter(this, bankList, listTag);
		bankListView.setAdapter(adapter);
	}
	
	private void genBankList(List<BankInfo> bankIfoList) {
		// The same input is scanned twice, once per category, so a bank whose profile fits both
		// patterns appears in both sections.
		List<String> personalBankList = getCatergoryBankList(bankIfoList, false);
		List<String> bizBankList = getCatergoryBankList(bankIfoList, true);
		// Order is header, its banks, next header, its banks; the header text goes into both lists
		// so the adapter can recognise it as a header.
		bankList.add(getResources().getString(R.string.biz_t0_person_bank_str));
		listTag.add(getResources().getString(R.string.biz_t0_person_bank_str));
		for (String personalBankName : personalBankList) {
			bankList.add(personalBankName);
		}
		bankList.add(getResources().getString(R.string.biz_t0_biz_bank_str));
		listTag.add(getResources().getString(R.string.biz_t0_biz_bank_str));
		for (String bizBankName : bizBankList) {
			bankList.add(bizBankName);
		}
	}
	
	private List<String> getCatergoryBankList(List<BankInfo> bankIfoList, boolean isBiz) {
		// Returns null, not an empty list, when the input is null or empty.
		if (bankIfoList == null || bankIfoList.size() == 0)
			return null;
		List<String> list = new ArrayList<String>();
		if (isBiz) {
			// The counter advances only on a match, so each section is numbered 1, 2, 3 without
			// gaps.
			int i = 1;
			for (BankInfo bankInfo : bankIfoList) {
				String profile = bankInfo.getProfile();
				String preStr = i + ". ";
				// matches() needs the whole profile to fit, so this accepts exactly two characters
				// with 1 as the second: "01" and "11" pass, "10" and "011" do not.
				if (StringUtil.isNotBlank(profile) && profile.matches("^.1$")) {
					String bankName = preStr + bankInfo.getBankName();
					list.add(bankName);
					i++;
				}
			}
		} else {
			int i = 1;
			for (BankInfo bankInfo : bankIfoList) {
				String profile = bankInfo.getProfile();
				String preStr = i + ". ";
				// Whole-string match of two characters starting with 1: "10" and "11" pass, "01"
				// and "1" do not.
				if (StringUtil.isNotBlank(profile) && profile.matches("^1.")) {
					String bankName = preStr + bankInfo.getBankName();//只返回个人借记卡银行列表
					list.add(bankName);
					i++;
				}
			}
		}
		return list;
	}
    
	/**
	 * The back key closes the screen and is consumed. Other keys keep their normal action.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Keeps its own references to the activity's two lists, so rows are read from the same objects
	 * that genBankList filled.
	 */
	private class BankAdapter extends ArrayAdapter<String> {

		private Context context;
		private List<String> bankList;
		private List<String> listTag;

		public BankAdapter(Context context, List<String> bankList, List<String> listTag) {
			super(context, 0, bankList);
			this.context = context;
			this.bankList = bankList;
			this.listTag = listTag;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Header rows cannot be selected; other rows fall back to ArrayAdapter's default.
			return listTag.contains(getItem(position)) ? false : super.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView idText;
			ImageView selectView;
			TextView nameText;
			
			// A new view is inflated on every call, with the layout picked by whether the row text
			// is a header; convertView is not reused.
			if (listTag.contains(getItem(position))) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.biz_tag_support_daily_pay_bank_layout, null);
				nameText = (TextView) convertView.findViewById(R.id.biz_tag_support_daily_pay_banks_notice_text);
				nameText.setText(bankList.get(position));
			} else {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.biz_industry_item_layout, null);
				idText = (TextView) convertView.findViewById(R.id.biz_industry_item_id);
				selectView = (ImageView) convertView.findViewById(R.id.biz_industry_item_select_img);
				nameText = (TextView) convertView.findViewById(R.id.biz_industry_item_name);
				nameText.setText(bankList.get(position));
				// Bank rows use a generic item layout whose id text and select image are hidden,
				// leaving only the name.
				idText.setVisibility(View.GONE);
				selectView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
