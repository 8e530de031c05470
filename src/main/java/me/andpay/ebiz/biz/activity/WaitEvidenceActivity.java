/*
 * Shows the under-review screen after a submission: a title bar with a close icon, a return button
 * and a progress list built from the flow's ExpandBusinessContext. doCreate calls initTitleBar,
 * which reads that context from TiFlowControlImpl and passes it to showDefaultStatusView. The
 * close icon and the back key both advance the flow with the finish step, while the return button
 * is delegated to WaitEvidenceEventControl.
 */
package me.andpay.ebiz.biz.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.adapter.SebProgressAdapter;
import me.andpay.ebiz.biz.event.WaitEvidenceEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.model.SebProgressModelGenerator;
import me.andpay.ebiz.cmview.TiTitleBar;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.biz_submit_result_layout)
public class WaitEvidenceActivity extends EbizBaseActivity {

    @InjectView(R.id.seb_progress_listview)
    private ListView listview;

    @InjectView(R.id.biz_submit_success_return_btn)
    @EventDelegate(delegateClass=View.OnClickListener.class, type=EventDelegate.DelegateType.eventController, toEventController=WaitEvidenceEventControl.class, isNeedFormBean=false)
    public Button returnButton;

    @InjectView(R.id.seb_submit_titlebar)
    public TiTitleBar titleBar;

    @InjectView(R.id.biz_submit_detail_text)
    public TextView detailView;

    @Override
    public void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        initTitleBar();
        returnButton.setText("返回");
    }

    private void initTitleBar() {
        View.OnClickListener leftListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TiFlowControlImpl.instanceControl().nextSetup(WaitEvidenceActivity.this, "finish");
            }
        };

        // The context comes from the running flow, so this screen expects to be opened inside a
        // flow that holds an ExpandBusinessContext.
        ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);

        titleBar.setTitle("审核中");
        titleBar.setLeftOperationImg(R.drawable.com_icon_close_img, leftListener);
        detailView.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        returnButton.setText("返回");
        showDefaultStatusView(expandBusinessContext);
    }

    private void showDefaultStatusView(ExpandBusinessContext expandBusinessContext) {
        // Replaces any existing memo with the single default review note before the progress
        // models are generated from the same context.
        expandBusinessContext.setMemo(new String[]{getDefautMemo()});
        SebProgressAdapter sebProgressAdapter = new SebProgressAdapter(WaitEvidenceActivity.this,
                1, SebProgressModelGenerator
                        .generateSebApproveProgressModelList(expandBusinessContext));
        listview.setAdapter(sebProgressAdapter);
    }

    /**
     * 默认审核时间说明
     */
    private String getDefautMemo(){
        return "和付将于24小时内审核处理，请耐心等待";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed and leaves through the flow's finish step instead of the
                // default finish.
                TiFlowControlImpl.instanceControl().nextSetup(this, "finish");
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 获得上几天时间
     */
    private static Date getDateBefore(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Calendar is lenient by default, so a day below 1 rolls into the previous month: day 2
        // minus 5 gives day 27 when the previous month has 30 days. The time of day is kept.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        return now.getTime();
    }

    /**
     * 获得几天后的时间
     */
    private static Date getDateAfter(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Overflow rolls forward the same way: day 28 plus 5 in a 30-day month lands on day 3 of
        // the next month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
        return now.getTime();
    }
}
