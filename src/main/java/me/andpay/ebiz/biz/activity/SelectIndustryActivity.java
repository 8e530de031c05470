/*
 * Shows the industry categories from a string-array resource, one "id,name" entry per row, with a
 * tick on the selected row. It preselects the entry whose id equals the context's stored industry
 * type. selectedPosition is shared by the click listener, the adapter and getIndustryId, and the
 * agree button is enabled only once a position is set. initFieldsMap and onLockLnerrableField tie
 * the list to the "industryType" field for the base class's lock handling.
 */
package me.andpay.ebiz.biz.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.event.BackPreviousFlowStepEventControl;
import me.andpay.ebiz.biz.event.SelectIndustryEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 经营类目：列表来自 R.array.biz_micro_industry_type（每项为“类目编号,名称”），选中一项后“确定”可用。
 */
@ContentView(R.layout.biz_micro_industry_layout)
public class SelectIndustryActivity extends EbizBaseActivity {

	@InjectView(R.id.biz_micro_industry_list)
	public ListView industryList;

	/**
	 * The agree click goes to SelectIndustryEventControl, which can read the choice through
	 * getIndustryId.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = SelectIndustryEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_micro_industry_agree_btn)
	public Button agreeBtn;

	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = BackPreviousFlowStepEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_micro_industry_back_img)
	public ImageView backImage;

	private String[] industries;

	/**
	 * A value of -1 means nothing is selected; getIndustryId returns null in that case.
	 */
	private int selectedPosition = -1;

	@Override
	public void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		industries = getResources().getStringArray(R.array.biz_micro_industry_type);

		// 已选过的类目（返回本页或修改资料）默认选中
		ExpandBusinessContext context = TiFlowControlImpl.instanceControl()
				.getFlowContextData(ExpandBusinessContext.class);
		// The loop does not break, so if two entries share an id the last one wins. A null stored
		// type matches no entry.
		for (int i = 0; i < industries.length; i++) {
			if (industryId(i).equals(context.getIndustryType())) {
				selectedPosition = i;
			}
		}

		final IndustryAdapter adapter = new IndustryAdapter();
		industryList.setAdapter(adapter);
		industryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a row moves the selection; notifyDataSetChanged redraws the rows so the
				// tick follows it.
				selectedPosition = position;
				adapter.notifyDataSetChanged();
				agreeBtn.setEnabled(true);
			}
		});
		// On entry, agree is enabled only when an earlier choice was found.
		agreeBtn.setEnabled(selectedPosition != -1);
	}

	protected void initFieldsMap() {
		// The list is registered under the key "industryType" for the base class's field handling.
		this.fieldsMap.put("industryType", industryList);
	}

	protected void onLockLnerrableField() {
		// A locked field makes the list untappable. Otherwise the list's parent gets the red
		// border drawable.
		if (this.needLock("industryType")) {
			industryList.setEnabled(false);
		} else {
			((View) industryList.getParent()).setBackgroundResource(R.drawable.com_red_border_shape);
		}
	}

	/**
	 * 选中类目的编号；未选时为 null。
	 */
	public String getIndustryId() {
		return selectedPosition == -1 ? null : industryId(selectedPosition);
	}

	private String industryId(int position) {
		// The id is the text before the first comma: "12,Food" gives "12". An entry with no comma
		// is its own id.
		return industries[position].split(",")[0];
	}

	private String industryName(int position) {
		String[] parts = industries[position].split(",");
		// The name is the second part: "12,Food" gives "Food". With no comma, the whole entry
		// serves as both name and id.
		return parts.length > 1 ? parts[1] : parts[0];
	}

	private class IndustryAdapter extends BaseAdapter {

		public int getCount() {
			return industries.length;
		}

		public Object getItem(int position) {
			return industries[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			// Recycled rows are reused; only new rows are inflated.
			if (view == null) {
				view = LayoutInflater.from(SelectIndustryActivity.this).inflate(
						R.layout.biz_industry_item_layout, parent, false);
			}
			((TextView) view.findViewById(R.id.biz_industry_item_name)).setText(industryName(position));
			((TextView) view.findViewById(R.id.biz_industry_item_id)).setText(industryId(position));
			// The tick image is visible on the selected row only and hidden on all others,
			// including recycled ones.
			view.findViewById(R.id.biz_industry_item_select_img).setVisibility(
					position == selectedPosition ? View.VISIBLE : View.GONE);
			return view;
		}
	}
}
