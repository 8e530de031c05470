/*
 * Settings screen that shows the logged-in user name as a phone number, the current merchant or
 * person name and the installed app version, and builds a contact dialog. Clicks on the merchant,
 * contact, logout, close and version rows are routed by @EventDelegate to separate event
 * controllers rather than handled here. doViewCreated stores the host activity in context, fills
 * the labels from SessionManager and the app context and config, and decides whether merchant
 * switching is enabled. showContactDialog relies on that stored context, so it must run after
 * doViewCreated, and it casts the context to HomePageActivity, so the host must be one.
 */
package me.andpay.ebiz.biz.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.HomePageActivity;
import me.andpay.ebiz.biz.event.ContactEventController;
import me.andpay.ebiz.biz.event.LogoutEventControl;
import me.andpay.ebiz.biz.event.SelectMerchantEventController;
import me.andpay.ebiz.biz.event.SettingsFragmenttBackActivityEventControl;
import me.andpay.ebiz.biz.event.UpdateEventControl;
import me.andpay.ebiz.biz.util.EditTextUtil;
import me.andpay.ebiz.cmview.CommonDialog;
import me.andpay.ebiz.cmview.ToastTools;
import me.andpay.ebiz.common.activity.EbizFragment;
import me.andpay.ebiz.common.contextdata.PartyInfo;
import me.andpay.ebiz.common.session.SessionManager;
import me.andpay.ebiz.common.util.ResourceUtil;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.InjectView;

/**
 * 设置
 */
public class SettingsFragment extends EbizFragment {
	
	/**
	 * Shows the "party" attribute's name when several merchants exist, otherwise the session's
	 * person name.
	 */
	@InjectView(R.id.biz_app_set_user_name_text)
	public TextView nameText;

	/**
	 * Shows the session user name split into 3-4-4 character groups.
	 */
	@InjectView(R.id.biz_app_set_user_phone_text) 
	public TextView phoneText;

	/**
	 * Clicks go to SelectMerchantEventController; setSelectMerchantLayout disables this row when
	 * only one merchant is listed.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, toEventController = SelectMerchantEventController.class)
	@InjectView(R.id.biz_app_set_user_back_layout)
	public View biz_app_set_user_back_layout;

	/**
	 * This arrow and the switch label below are hidden together for a single merchant and shown
	 * otherwise.
	 */
	@InjectView(R.id.biz_app_set_user_next_img)
	public View biz_app_set_user_next_img;

	@InjectView(R.id.biz_app_set_user_switch_tv)
	public View biz_app_set_user_switch_tv;



	/**
	 * Supplies the session context that yields both the user name and the person name.
	 */
	@Inject
	private SessionManager sessionManager;

	/**
	 * Clicks are routed to ContactEventController without a form bean.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, 
			type=EventDelegate.DelegateType.eventController, 
			isNeedFormBean=false, 
			toEventController = ContactEventController.class)
	@InjectView(R.id.biz_app_set_contact_layout) 
	public RelativeLayout contactLayout;
	
	/**
	 * Clicks are routed to LogoutEventControl without a form bean.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, 
			type=EventDelegate.DelegateType.eventController, 
			isNeedFormBean=false, 
			toEventController = LogoutEventControl.class)
	@InjectView(R.id.biz_app_set_logout_back_layout) 
	public RelativeLayout logoutLayout;
	
	/**
	 * Clicks on the close image are routed to SettingsFragmenttBackActivityEventControl.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, 
			type = EventDelegate.DelegateType.eventController, 
			isNeedFormBean = false, 
			toEventController = SettingsFragmenttBackActivityEventControl.class)
	@InjectView(R.id.biz_close_app_set_img)
	public ImageView setImage;
	
	/**
	 * loadAppVersion replaces every "$" in this label's layout text with the installed
	 * versionName; text without "$" stays unchanged.
	 */
	@InjectView(R.id.biz_app_version_text)
	public TextView versionTextView;
	
	/**
	 * Clicks are routed to UpdateEventControl without a form bean.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, 
			type=EventDelegate.DelegateType.eventController, 
			isNeedFormBean=false, 
			toEventController = UpdateEventControl.class)
	@InjectView(R.id.biz_app_set_version_back_layout) 
	public RelativeLayout versonLayout;
	
	/**
	 * Host activity captured in doViewCreated; it stays null until then, and every handler in
	 * showContactDialog reads it.
	 */
	private Context context;
	public CommonDialog changeDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.biz_app_set_layout, container, false);
		return v;
	}

    
	@Override
	public void doViewCreated(View view, Bundle savedInstanceState) {
		super.doViewCreated(view, savedInstanceState);
		context = this.getActivity();
		String userName = sessionManager.getSessionContext().getUserName();
		// The user name must have at least 11 characters: "13812345678" becomes "138 1234 5678",
		// and a shorter name makes substring throw.
		EditTextUtil.setEditText(phoneText, userName.substring(0, 3)+" "+userName.substring(3, 7)+" "+userName.substring(7, 11));

        loadAppVersion();
		
		setSelectMerchantLayout();
	}
	
	private void loadAppVersion() {
		 PackageManager manager = getActivity().getPackageManager();
		 PackageInfo info;
		try {
			// Flag 0 requests only basic package info; NameNotFoundException is caught and
			// printed, leaving the label text as it was.
			info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			String versionName = info.versionName;
			
			String versionText = versionTextView.getText().toString().replace("$", versionName);
			
			versionTextView.setText(versionText);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void onChangeMerchant() {
		// Re-reads "party" at call time and expects it to be set; unlike the setup code it calls
		// setText directly.
		PartyInfo partyInfo = (PartyInfo) this.getAppContext().getAttribute("party");
		nameText.setText(partyInfo.getPartyName());
	};
	
	//根据选择商户列表是否为1 或 0 来 选择是否启用切换商户
	private void setSelectMerchantLayout() {
		// The first and last characters are dropped and the rest split on commas: "{a=1, b=2}"
		// gives two entries and enables switching, "{a=1}" gives one; "{}" also yields one entry,
		// because splitting an empty string returns a single empty element.
		String merchantsStr = (String) this.getAppConfig().getAttribute("login_all_party_map");
		String[] merchantStrs = merchantsStr.substring(1, merchantsStr.length() - 1).split(",");
		if (merchantStrs.length == 1) {
			biz_app_set_user_back_layout.setEnabled(false);
			biz_app_set_user_back_layout.setBackgroundResource(R.color.common_background_1);
	        biz_app_set_user_next_img.setVisibility(View.GONE);
	        biz_app_set_user_switch_tv.setVisibility(View.GONE);
	        // With one merchant the row shows the person's name, not a party name.
	        EditTextUtil.setEditText(nameText, sessionManager.getSessionContext().getPersonName());
		} else {
			biz_app_set_user_back_layout.setEnabled(true);
			biz_app_set_user_back_layout.setBackgroundResource(R.drawable.com_background_1to3_selector);
	        biz_app_set_user_next_img.setVisibility(View.VISIBLE);
	        biz_app_set_user_switch_tv.setVisibility(View.VISIBLE);
	        // With several merchants the current "party" attribute supplies the name.
	        PartyInfo partyInfo = (PartyInfo) this.getAppContext().getAttribute("party");
	        EditTextUtil.setEditText(nameText, partyInfo.getPartyName());
		}
	}
	
	
	/**
	 * 显示联系对话框
	 */
	public void showContactDialog(){
		final Dialog dialog = new Dialog(context, R.style.Theme_dialog_style);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.com_about_dialog_layout);
		
		TextView phoneTV = (TextView) dialog.findViewById(R.id.about_phone_tv);
		// Each handler dismisses the dialog first, so it is gone before the next screen opens.
		phoneTV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// ACTION_CALL dials immediately, which requires the CALL_PHONE permission.
				Intent myIntentDial=new Intent("android.intent.action.CALL",
						Uri.parse("tel:"+ResourceUtil.getString(context, R.string.config_service_phonenumber_str)));
				startActivity(myIntentDial);
			}
		});
        
		TextView phoneCorpTV = (TextView) dialog.findViewById(R.id.about_corp_phone_tv);
        phoneCorpTV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent myIntentDial=new Intent("android.intent.action.CALL",
						Uri.parse("tel:"+ ResourceUtil.getString(context, R.string.config_service_corp_phonenumber_str)));
				startActivity(myIntentDial);
			}
		});
        

		TextView qqTV = (TextView) dialog.findViewById(R.id.about_qq_tv);
		qqTV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String qqNumber = ResourceUtil.getString(getActivity(), R.string.config_service_qq_str);

				// At API level 11 or below the older android.text.ClipboardManager is used; above
				// it, android.content.ClipboardManager; both copy the raw string.
				if(Build.VERSION.SDK_INT <= 11){
					android.text.ClipboardManager c = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); 
					c.setText(qqNumber); 
				}else{
					android.content.ClipboardManager c = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); 
					c.setText(qqNumber); 
				}
				// The cast throws ClassCastException unless the host is a HomePageActivity.
				ToastTools.centerToast((HomePageActivity)context, "已复制至粘贴板");
			}
		});

		TextView wexinTV = (TextView) dialog.findViewById(R.id.about_weixin_tv);
		wexinTV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Copies config_service_weixin_str just as the QQ handler copies its value, with a
				// different toast.
				String qqNumber = ResourceUtil.getString(getActivity(), R.string.config_service_weixin_str);
				if(Build.VERSION.SDK_INT <= 11){
					android.text.ClipboardManager c = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); 
					c.setText(qqNumber); 
				}else{
					android.content.ClipboardManager c = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); 
					c.setText(qqNumber); 
				}
				ToastTools.centerToast((HomePageActivity)context, "已复制公众号至粘贴板，请在微信内添加关注");
			}
		});


		TextView emailTv = (TextView) dialog.findViewById(R.id.about_email_tv);
		emailTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// EXTRA_EMAIL needs a String array; no chooser is built, so the system resolves
				// the ACTION_SEND target.
				Intent email = new Intent(android.content.Intent.ACTION_SEND);     
				email.setType("text/plain");
				String []emailReciver = new String[]{ResourceUtil.getString(context, R.string.config_service_email_str)};
				email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);     
            	startActivity(email);     
			}
		});
		
		TextView companyUrlTv = (TextView) dialog.findViewById(R.id.about_url_tv);
		companyUrlTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				    dialog.dismiss();
				    // The configured company URL is opened with ACTION_VIEW.
				    String uString = ResourceUtil.getString(context, R.string.config_company_url_str);
				    Intent intent = new Intent();        
				    intent.setAction("android.intent.action.VIEW");    
				    Uri content_url = Uri.parse(uString);   
				    intent.setData(content_url);  
				    startActivity(intent);
			}
		});
    	
		// Showing a dialog on a finishing activity can throw a window token error, so it is
		// skipped then.
		if(!((HomePageActivity)context).isFinishing())
        	dialog.show();
	}
	
}
