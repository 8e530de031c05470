/*
 * Result screen shown after an application is submitted. When the intent carries serialized
 * PartyApplyDetail bytes under "applyDetail", the screen deserializes them and shows the status as
 * rejected, awaiting extra papers or in progress, along with the review memo lines. Otherwise it
 * reads the flow's ExpandBusinessContext, and for modify or invitation flows hides the top title
 * and labels the return button "返回". The public flags isModify and isInvitation record which case
 * applied. Clicks on the back image and return button go to SubmitedInfoEventControl.
 */
package me.andpay.ebiz.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;

import me.andpay.ac.term.api.open.PartyApplyDetail;
import me.andpay.ac.term.api.open.PartyApplyStatuses;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.event.SubmitedInfoEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.map.service.LocationService;
import me.andpay.ti.util.JacksonSerializer;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.anno.EventDelegate.DelegateType;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.biz_submit_success_layout)
public class SubmitedInfoActivity extends EbizBaseActivity {

    @EventDelegate(delegateClass = OnClickListener.class, isNeedFormBean=false, type = DelegateType.eventController, toEventController=SubmitedInfoEventControl.class)
    @InjectView(R.id.biz_submit_success_back_img)
    public ImageView imageView;

    @InjectView(R.id.biz_submit_success_titile_text)
    public TextView topTitleText;

    @InjectView(R.id.biz_submit_tilte_text)
    public TextView titleView;

    @InjectView(R.id.biz_submit_success_img)
    public ImageView hintImage;

    @InjectView(R.id.biz_submit_error_text)
    public TextView errorText;

    @InjectView(R.id.biz_submit_detail_text)
    public TextView detailView;

    @InjectView(R.id.biz_submit_success_top_layout)
    public RelativeLayout toplayout;

    @EventDelegate(delegateClass = OnClickListener.class, isNeedFormBean=false, type = DelegateType.eventController, toEventController=SubmitedInfoEventControl.class)
    @InjectView(R.id.biz_submit_success_return_btn)
    public Button returnButton;

    public PartyApplyDetail applyDetail;

    public boolean isModify;
    
    public boolean isInvitation;

    @Inject
    public LocationService locationService;

    @Override
    public void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);

        Intent intent = getIntent();
        // Both flags are reset on every create. isModify turns true only for the awaiting-papers
        // status, and isInvitation only in the flow-context branch.
        this.isModify = false;
        this.isInvitation = false;
        if(intent.getByteArrayExtra("applyDetail") != null){
            changeToShowReasonActivity(intent);
        }else{
            ExpandBusinessContext context = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
            // A null context leaves the default layout untouched.
            if(context != null&&(context.isModify()||context.isInvitation())){
            	if(context.isInvitation()){
            		this.isInvitation = true;
            	}
            	this.topTitleText.setVisibility(View.GONE);
            	this.returnButton.setText("返回");
            }
        }
    }

    /**
     * Back finishes this screen directly instead of stepping back through the flow.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void changeToShowReasonActivity(Intent intent){
        // The bytes are turned back into the detail object through the Jackson-based serializer.
        applyDetail = JacksonSerializer.newPrettySerializer().deserialize(PartyApplyDetail.class, intent.getByteArrayExtra("applyDetail"));
        hintImage.setBackgroundResource(R.drawable.com_salesslip_tip_img);
        String status = applyDetail.getStatus();
        StringBuffer sb = new StringBuffer();
        // Any status other than closed or awaiting papers falls through to the in-progress text.
        if(status.equals(PartyApplyStatuses.PARTY_CLOSED)){
            // 0 is View.VISIBLE, so the top layout is shown in all three branches.
            this.toplayout.setVisibility(0);
            this.titleView.setText("提交拒绝");
            this.topTitleText.setText("提交拒绝");
            this.detailView.setText("抱歉，您的申请已经被拒绝。");
            this.returnButton.setText("返回");

        }else if(status.equals(PartyApplyStatuses.WAITING_FOR_APPEND_PAPER)){
            this.titleView.setText("待补件");
            this.topTitleText.setText("待补件");
            this.detailView.setText("抱歉，如下原因，暂时无法通过您的申请");
            this.toplayout.setVisibility(0);
            this.returnButton.setText("修改资料");
            // Only this branch marks the result as modifiable and labels the button "修改资料".
            this.isModify = true;
        }else{
            this.toplayout.setVisibility(0);
            this.titleView.setText("处理中");
            this.topTitleText.setText("处理中");
            this.detailView.setText("抱歉，您的申请已经被接受，正在处理中。");

            this.returnButton.setText("返回");

        }

        // Memo lines are joined with newlines and no trailing one: ["a", "b"] gives "a\nb". An
        // empty array leaves the error text unset and its visibility unchanged.
        String[] memos = applyDetail.getMemo();
        if(memos.length > 0){
            for(int i = 0; i < memos.length; i++){
                sb.append(memos[i]);

                if(i != memos.length -1){
                    sb.append("\n");
                }
            }
            errorText.setText(sb.toString());
            errorText.setVisibility(0);
        }
    }

}
