/*
 * Declares the service-terms page's views and has the framework route their events. Touches on the
 * scroll view and agree clicks both go to ServiceTermsEventControl, and the back image goes to
 * BackPreviousFlowStepEventControl.
 */
package me.andpay.ebiz.biz.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.event.BackPreviousFlowStepEventControl;
import me.andpay.ebiz.biz.event.ServiceTermsEventControl;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * T+0服务条款：条款滑到底后“同意”才可用，同意后进入签名页。
 */
@ContentView(R.layout.biz_service_terms_layout)
public class ServiceTermsActivity extends EbizBaseActivity {

	/**
	 * Touch events, not clicks, are delegated here, so the controller can react to scrolling of
	 * the terms.
	 */
	@EventDelegate(delegateClass = View.OnTouchListener.class, isNeedFormBean = false, toEventController = ServiceTermsEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_service_terms_scroll_view)
	public ScrollView scrollView;

	/**
	 * The agree button shares its controller with the scroll view's touch events.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = ServiceTermsEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_service_terms_agree_btn)
	public Button agreeButton;

	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = BackPreviousFlowStepEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_service_terms_back_img)
	public ImageView backImage;
}
