/*
 * Declares the manual branch-name screen entirely through annotations. The framework injects the
 * views and wires each one to an event controller, so the activity has no logic of its own.
 */
package me.andpay.ebiz.biz.activity;

import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.event.BackActivityEventControl;
import me.andpay.ebiz.biz.event.InputBranchEventControl;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 手动输入开户支行名称（搜索不到支行时）。输入后才能确定；取消回到支行搜索。
 */
@ContentView(R.layout.biz_input_branch_layout)
public class InputBranchActivity extends EbizBaseActivity {

	/**
	 * A TextWatcher added with addTextChangedListener sends every edit of the name to
	 * InputBranchEventControl.
	 */
	@EventDelegate(delegate = "addTextChangedListener", delegateClass = TextWatcher.class, isNeedFormBean = false, toEventController = InputBranchEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_input_branch_name_edit)
	public EditText branchNameEditText;

	/**
	 * The name field and this button share one controller, so typed text and the confirm step are
	 * handled in the same place.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = InputBranchEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_input_branch_sure_btn)
	public Button sureButton;

	/**
	 * Cancel goes to the generic BackActivityEventControl, not the branch controller.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = BackActivityEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_input_branch_cancel_btn)
	public Button cancelButton;
}
