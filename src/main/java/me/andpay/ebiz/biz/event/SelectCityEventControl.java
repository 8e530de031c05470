/*
 * Drives a drill-down district picker. Each tapped district is added to the activity's name path.
 * A level-2 district ends the selection, while any other level loads its child districts by parent
 * code. Scrolling keeps a floating section header like the bank list does, taking its letter from
 * the pinyin of the first district in the topmost section.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import me.andpay.ebiz.biz.activity.SelectCityActivity;
import me.andpay.ebiz.dao.model.District;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class SelectCityEventControl extends AbstractEventController{
	
	@Override
	public void onItemClick(Activity paramActivity,
			FormBean paramFormBean, AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		
		SelectCityActivity activity = (SelectCityActivity)paramActivity;
		District districtInfo = (District) activity.adapter.getItem(paramInt);
		
		activity.addRegionName(districtInfo);
		// Level 2 is the only level treated as final; for example, tapping a level-1 entry reloads
		// the list with its children instead of finishing.
		if(districtInfo.getLevel() ==2){
			activity.onSelectedCity(districtInfo);
		}else{
			activity.queryRegionByParentCode(districtInfo);
		}
	}
	
	@Override
	public void onScrollStateChanged(Activity paramActivity, FormBean paramFormBean,
			AbsListView paramAbsListView, int paramInt) {
	}
	
	@Override
	public void onScroll(Activity paramActivity, FormBean paramFormBean, AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3) {
		SelectCityActivity activity = (SelectCityActivity) paramActivity;
		if(paramInt3==0){//showing nothing.
			return;
		}
		
		int section = activity.getSectionForPosition(paramInt1);
		if(paramInt1!=activity.lastFirstVisibleItem){
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.indicateLayout.getLayoutParams();
			params.topMargin = 0;
			activity.indicateLayout.setLayoutParams(params);
			// Shows the first pinyin letter of the first entry in the section that holds the top
			// visible row.
			activity.indicateText.setText(activity.sourceDateList.get(activity.getPositionForSection(section)).getPinYin().substring(0, 1));
		}

		if(paramInt3>1){
			int nextSection = activity.getSectionForPosition(paramInt1 + 1);
			int nextSecPosition = activity.getPositionForSection(+nextSection);

			if (nextSecPosition == paramInt1 + 1) {
				View childView = paramAbsListView.getChildAt(0);
				if (childView != null) {
					int titleHeight = activity.indicateLayout.getHeight();
					int bottom = childView.getBottom();
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.indicateLayout.getLayoutParams();
					
					// If the header is 40 high and the top row's bottom is at 10, the margin
					// becomes -30 and the header is pushed up by that amount.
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
		
		// Stored so the next scroll callback can tell whether the top row changed.
		activity.lastFirstVisibleItem = paramInt1;
	}
	
}
