/*
 * Drives the settlement-account step of a merchant application: picking the account name, moving
 * to the number, bank, city and branch sub-steps, and submitting. Every handler reads and writes
 * the ExpandBusinessContext held by the flow controller, so choices made in sub-steps and dialogs
 * reach the final submit. The next-step button first checks T+0 and fast-settlement support,
 * possibly through a confirmation dialog, and only then calls gotoNextStep. That method sends the
 * context as an ApplyPartyForm through an asynchronous applyParty request answered by
 * ApplyPartyCallbackImpl.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.SelectAccountActivity;
import me.andpay.ebiz.biz.callback.impl.ApplyPartyCallbackImpl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.form.ApplyPartyForm;
import me.andpay.ebiz.biz.model.CredentialPhotoModel;
import me.andpay.ebiz.biz.scan.ScanBankCardActivity;
import me.andpay.ebiz.biz.util.ContextUtil;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.cmview.OperationDialog;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.form.FormBean;
import me.andpay.timobileframework.util.BeanUtils;

public class SelectAccountEventControl extends AbstractEventController {
	@Override
	public void onClick(Activity activity, FormBean form, View source) {
		SelectAccountActivity selectAccountActivity = (SelectAccountActivity) activity;
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		// Clicks on views that the activity reports as not clickable are dropped before any
		// routing.
		if (selectAccountActivity.isClickable(source.getId())) {
			
			switch (source.getId()) {
			
			
			case R.id.biz_select_account_name_lay:
				// The account name can be chosen only when the micro party type is "1"; for other
				// types, tapping the name row does nothing.
				if("1".equals(expandBusinessContext.getMicroPartyType())){
					selectAccountName(selectAccountActivity);
				}
				break;
			
			// Each row leaves by a different flow transition: number uses "success", bank name
			// "success2", city "success3" and branch "success4".
			case R.id.biz_select_account_number_lay:
					TiFlowControlImpl.instanceControl().nextSetup(selectAccountActivity,
						"success");
				break;
				
				//扫描银行卡
			case R.id.biz_select_account_number_scan_bank:
				Intent scanBankCardIntent = new Intent(selectAccountActivity, ScanBankCardActivity.class);
				selectAccountActivity.startActivity(scanBankCardIntent);
				break;
				
			case R.id.biz_select_bank_name_lay:
				TiFlowControlImpl.instanceControl().nextSetup(selectAccountActivity,
						"success2");
				break;
				
			case R.id.biz_select_bank_city_lay:
					// Records "bank" as the select-city type in the shared context before leaving
					// for the city step.
					expandBusinessContext.setSelectCityType("bank");
					TiFlowControlImpl.instanceControl().nextSetup(selectAccountActivity,
						"success3");
				break;
				
			case R.id.biz_select_bank_branch_lay:
				TiFlowControlImpl.instanceControl().nextSetup(selectAccountActivity,
						"success4");
				break;
				
			case R.id.biz_register_account_image:
				selectAccountActivity.showDetailImage(expandBusinessContext);
				break;
			case R.id.biz_select_account_next_step_btn:

				// If T+0 is on and the open-T+0 check passes but the bank lacks T+0 support, the
				// user must agree to turn T+0 off before submitting.
				if (expandBusinessContext.isT0SettleFlag()
				&& selectAccountActivity.checkOpenT0Condition()) {
					if (selectAccountActivity.checkSupportT0() == false) {
						// The dialog says the receiving bank does not support T+0 and asks whether
						// to turn off same-day payment; the sure button continues, and the cancel
						// button returns so the account can be changed.
						final OperationDialog oprDialog = new OperationDialog(activity, "提示", "您的收款账户银行不支持T+0结算，是否关闭T+0即日付功能？", "是，继续", "否，修改", true);
						oprDialog.setSureButtonOnclickListener(new View.OnClickListener(){
	
							@Override
							public void onClick(View v) {
								// The context is fetched again at click time, and the T+0 flag,
								// fast flag, fee rate and quota are cleared together so the form
								// carries no leftover T+0 terms.
								ExpandBusinessContext expandBusinessContext = (ExpandBusinessContext) TiFlowControlImpl
								.instanceControl().getFlowContextData(
										ExpandBusinessContext.class);
								expandBusinessContext.setT0SettleFlag(false);
								expandBusinessContext.setShowFastFlag(false);
								expandBusinessContext.setT0SettleSrvFeeRate(null);
								expandBusinessContext.setT0SettleQuota(null);
								gotoNextStep(expandBusinessContext, selectAccountActivity);
								oprDialog.dismiss();
							}
							
						});
						
						oprDialog.setCancelButtonOnclickListener(new View.OnClickListener(){
							
							@Override
							public void onClick(View v) {
								oprDialog.dismiss();
							}
	
						});
						oprDialog.show();
						// Leaves the switch so the fast-settlement check below is skipped;
						// submission then happens only through the dialog's sure button.
						break;
					}
				}
	
				// Submits at once when modifying, when T+0 is still on, or when the bank supports
				// fast settlement; the third clause is reached only with T+0 off, so it reduces to
				// checkSupportFast. For example, a new application with T+0 off and a slow bank
				// gets the warning dialog.
				if (expandBusinessContext.isModify()
				|| expandBusinessContext.isT0SettleFlag()
				|| (expandBusinessContext.isT0SettleFlag() == false && selectAccountActivity.checkSupportFast())) {
					gotoNextStep(expandBusinessContext, selectAccountActivity);
				} else {
					// Here the sure button (change the card) only closes the dialog and leaves the
					// user on this screen, while the cancel button (keep the card) clears all T+0
					// settings and submits.
					final OperationDialog oprDialog = new OperationDialog(activity, "提示", "Oops，您使用的银行卡结算入账较慢，强烈建议更换为大行账户", "谢谢提醒，更换",
								"固执任性，不改", false);
						oprDialog.setSureButtonOnclickListener(new View.OnClickListener() {
		
							@Override
							public void onClick(View v) {
								oprDialog.dismiss();
								return;
							}
		
						});
		
						oprDialog.setCancelButtonOnclickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ExpandBusinessContext expandBusinessContext = (ExpandBusinessContext) TiFlowControlImpl
								.instanceControl().getFlowContextData(
										ExpandBusinessContext.class);
								expandBusinessContext.setT0SettleFlag(false);
								expandBusinessContext.setShowFastFlag(false);
								expandBusinessContext.setT0SettleSrvFeeRate(null);
								expandBusinessContext.setT0SettleQuota(null);
								gotoNextStep(expandBusinessContext, selectAccountActivity);
								oprDialog.dismiss();
							}
								
						});

					oprDialog.show();
				}
		
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Both branches build the same applyParty request, and only the non-invitation path attaches
	 * the attachment items gathered from the credential photos. The progress dialog appears right
	 * after submit is called.
	 */
	private void gotoNextStep(ExpandBusinessContext expandBusinessContext, SelectAccountActivity selectAccountActivity) {
		if (expandBusinessContext.isInvitation()) {

			EventRequest eventRequest = selectAccountActivity.generateSubmitRequest(selectAccountActivity);

			eventRequest.open("/biz/apply.action", "applyParty", EventRequest.Pattern.async);
			
			ApplyPartyCallbackImpl callback = new ApplyPartyCallbackImpl(selectAccountActivity);
			eventRequest.callBack(callback);
			
			
			Map<String, Object> submitData = new HashMap<String, Object>();
			// Properties are copied by name from the context into a new ApplyPartyForm, which
			// travels in the submit map under the key ApplyPartyForm.
			ApplyPartyForm applyPartyForm = (ApplyPartyForm) BeanUtils.copyProperties(ApplyPartyForm.class, expandBusinessContext);
			
			submitData.put("ApplyPartyForm", applyPartyForm);
			
			eventRequest.submit(submitData);
			
			ProcessDialogUtil.showDialog(selectAccountActivity, "正在提交注册信息");
		} else {
			EventRequest eventRequest = selectAccountActivity.generateSubmitRequest(selectAccountActivity);

			eventRequest.open("/biz/apply.action", "applyParty", EventRequest.Pattern.async);
			
			ApplyPartyCallbackImpl callback = new ApplyPartyCallbackImpl(selectAccountActivity);
			eventRequest.callBack(callback);
			
			
			Map<String, Object> submitData = new HashMap<String, Object>();
			ApplyPartyForm applyPartyForm = (ApplyPartyForm) BeanUtils.copyProperties(ApplyPartyForm.class, expandBusinessContext);
			
			applyPartyForm.setMicroAttachmentItems(getMicroAttachmentItems(expandBusinessContext.getCredentialPhotoMap()));
			
			submitData.put("ApplyPartyForm", applyPartyForm);
			
			eventRequest.submit(submitData);
			
			ProcessDialogUtil.showDialog(selectAccountActivity, "正在提交注册信息");
		}
	}
	
	/**
	 * Collects the attachment item of each credential photo that has one and skips photos without
	 * one; an empty map gives an empty list, and the order follows the map's iteration.
	 */
	private List<MicroAttachmentItem> getMicroAttachmentItems(
			Map<String, CredentialPhotoModel> credentialPhotoModelMap) {
		
		List<MicroAttachmentItem> microAttachmentItemList = new ArrayList<MicroAttachmentItem>();
		for (CredentialPhotoModel credentialPhotoModel : credentialPhotoModelMap.values()) {
			if (credentialPhotoModel.getMicroAttachmentItem() != null) {
				microAttachmentItemList.add(credentialPhotoModel.getMicroAttachmentItem());
			}
		}
		return microAttachmentItemList;
	}

	/**
	 * Returns true when the form or its attachment list is null, or when any attachment's type
	 * equals "16"; returns false for a list with no such item, including an empty one.
	 */
	private boolean checkT0Open(ApplyPartyForm applyPartyForm) {
		if (applyPartyForm == null || applyPartyForm.getMicroAttachmentItems() == null) {
			return true;
		}
		List<MicroAttachmentItem> microAttachmentItems = applyPartyForm.getMicroAttachmentItems();
		MicroAttachmentItem microAttachmentItem;
			for(Iterator<MicroAttachmentItem> iterator = microAttachmentItems.iterator(); iterator.hasNext();) {
				microAttachmentItem = iterator.next();
				if (microAttachmentItem.getMicroAttachmentType().equals("16")) {
					return true;
				}
			}
			return false;
	}

	/**
	 * Offers the party name and the person name as two choices, each stored under ItemText so that
	 * SimpleAdapter binds it to the item's name text view.
	 */
	private void selectAccountName(final SelectAccountActivity activity) {
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		String[] accountArray = {expandBusinessContext.getPartyName(), expandBusinessContext.getPersonName()};
		ArrayList<HashMap<String, Object>> accountList = new ArrayList<HashMap<String, Object>>();
		for(String divice:accountArray){
			HashMap<String,Object> tempHashMap = new HashMap<String, Object>();
			tempHashMap.put("ItemText",divice);
			accountList.add(tempHashMap);
		}
		LayoutInflater factory = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout selectLayout = (RelativeLayout) factory.inflate(
				R.layout.com_device_select_layout, null);
		TextView title = (TextView) selectLayout
				.findViewById(R.id.lam_merchant_select_title);
		title.setText("选择开户名称");
		SimpleAdapter adapter = new SimpleAdapter(activity,
				accountList, R.layout.com_device_select_item_layout,
				new String[] { "ItemText" }, new int[] { R.id.lam_merchant_item_name });
		ListView listView = (ListView) selectLayout
				.findViewById(R.id.lam_merchant_select_list);
		listView.setAdapter(adapter);

		final Dialog showDialog = new Dialog(activity,
				R.style.Theme_dialog_style1);
		showDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		showDialog.setContentView(selectLayout);
		showDialog.show();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView tv = (TextView) arg1
						.findViewById(R.id.lam_merchant_item_name);
				ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
				// Only a changed name, compared after trimming, triggers setContextData for the
				// name row and viewLayout; picking the same name again leaves the rest of the
				// screen as it is.
				if(!activity.accountNameTextView.getText().toString().trim().equals(tv.getText().toString().trim())){
					ContextUtil.setContextData(expandBusinessContext, R.id.biz_select_account_name_lay);
					activity.viewLayout();
				}
				activity.accountNameTextView.setText(tv.getText());
				activity.enableLayout(R.id.biz_select_account_number_lay);
				showDialog.cancel();
				expandBusinessContext.setSettleAccountHolder(tv.getText().toString());
				// The corporate flag is true when the holder equals the party name and false when
				// the person name is picked; if both names are equal, either pick sets it true.
				if(expandBusinessContext.getSettleAccountHolder().equals(expandBusinessContext.getPartyName())){
					expandBusinessContext.setSettleAccountCorpFlag(true);
				}else{
					expandBusinessContext.setSettleAccountCorpFlag(false);
				}
			}
		});

	}
}
