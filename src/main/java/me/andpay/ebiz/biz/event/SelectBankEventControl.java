/*
 * Drives the bank picker list. A click reruns the bank query. Picking a row writes the bank name
 * and issuer id into ExpandBusinessContext, hands the context to ContextUtil under the bank-name
 * layout id, and goes back one flow step. Scrolling keeps a floating section header showing the
 * letter of the topmost section. It uses lastFirstVisibleItem on the activity to remember the
 * previous first visible row between callbacks.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.SelectBankActivity;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.util.ContextUtil;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class SelectBankEventControl extends AbstractEventController {
	@Override
	public void onClick(Activity paramActivity, FormBean paramFormBean, View paramView) {

		SelectBankActivity bankListActivity = (SelectBankActivity) paramActivity;
		bankListActivity.queryBankList();
	}
	
	@Override
	public void onItemClick(Activity paramActivity,
			FormBean paramFormBean, AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		SelectBankActivity bankListActivity = (SelectBankActivity) paramActivity;
		BankInfo bankInfo = (BankInfo) bankListActivity.adapter
				.getItem(paramInt);

		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);

		expandBusinessContext.setSettleAccountPrimaryBankName(bankInfo.getBankName());
		expandBusinessContext.setSettleCardIssuerId(bankInfo.getIssuerId());
		
		ContextUtil.setContextData(expandBusinessContext, R.id.biz_select_bank_name_lay);
		
		TiFlowControlImpl.instanceControl().previousSetup(paramActivity);
	}
	
	@Override
	public void onScrollStateChanged(Activity paramActivity, FormBean paramFormBean,
			AbsListView paramAbsListView, int paramInt) {
		// do nothing
	}
	
	@Override
	public void onScroll(Activity paramActivity, FormBean paramFormBean, AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3) {
		SelectBankActivity activity = (SelectBankActivity) paramActivity;
		// The last argument is the total item count; with an empty list, the section lookups below
		// are skipped.
		if(paramInt3==0){//showing nothing.
			return;
		}
		int section = activity.adapter.getSectionForPosition(paramInt1);
		
		// The header text and margin are reset only when the first visible row changes, not on
		// every pixel of scrolling.
		if(paramInt1!=activity.lastFirstVisibleItem){
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.indicateLayout.getLayoutParams();
			params.topMargin = 0;
			activity.indicateLayout.setLayoutParams(params);
			activity.indicateText.setText(activity.adapter.getAlpha(activity.sortedBankList.get(activity.adapter.getPositionForSection(section))));
		}

		if(paramInt3>1){
			int nextSection = activity.adapter.getSectionForPosition(paramInt1 + 1);
			int nextSecPosition = activity.adapter.getPositionForSection(+nextSection);

			// The push-up effect applies only when the row just below the top one starts a new
			// section.
			if (nextSecPosition == paramInt1 + 1) {
				View childView = paramAbsListView.getChildAt(0);
				if (childView != null) {
					int titleHeight = activity.indicateLayout.getHeight();
					int bottom = childView.getBottom();
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.indicateLayout.getLayoutParams();
					
					// With a header height of 40 and a first-row bottom of 25, the top margin
					// becomes -15, so the header slides up as the next section arrives.
					if (bottom < titleHeight) {
						float pushedDistance = bottom - titleHeight;
						params.topMargin = (int) pushedDistance;
						activity.indicateLayout.setLayoutParams(params);
					} else {
						if (params.topMargin != 0) {
							params.topMargin = 0;
							activity.indicateLayout.setLayoutParams(params);
						}
					}
				}
			}
		}
		
		activity.lastFirstVisibleItem = paramInt1;
	}
}
