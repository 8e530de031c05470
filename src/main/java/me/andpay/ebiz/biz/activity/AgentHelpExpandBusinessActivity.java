/*
 * Shows an agent dashboard with personal and merchant transaction quotas. Each time the screen
 * resumes, it reads the party info from the app context and formats four quota values from its
 * extension config map into yen strings for the four text views. It also starts an update check on
 * every resume. The two dashboard layouts and the back image send their clicks to the dashboard
 * click event controller.
 */
package me.andpay.ebiz.biz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.Map;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.event.AgentDashboardClickEventControl;
import me.andpay.ebiz.biz.util.EditTextUtil;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.common.contextdata.PartyInfo;
import me.andpay.ebiz.common.session.SessionManager;
import me.andpay.ebiz.common.update.EBIZUpdateMananger;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.biz_agent_dashboard_layout)
public class AgentHelpExpandBusinessActivity extends EbizBaseActivity {

  @Inject
  public EBIZContext aposContext;

  @InjectView(R.id.biz_personal_daily_payment_text)
  public TextView personalDailyAmt;

  @InjectView(R.id.biz_personal_max_payment_text)
  public TextView personalMaxAmt;

  @InjectView(R.id.biz_merchant_daily_payment_text)
  public TextView merchantDailyAmt;

  @InjectView(R.id.biz_merchant_max_payment_text)
  public TextView merchantMaxAmt;

  @EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = AgentDashboardClickEventControl.class, type = EventDelegate.DelegateType.eventController)
  @InjectView(R.id.biz_dashboard_selfemployed_layout)
  public RelativeLayout selfEmployedLayout;

  @EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = AgentDashboardClickEventControl.class, type = EventDelegate.DelegateType.eventController)
  @InjectView(R.id.biz_dashboard_merchant_layout)
  public RelativeLayout merchantLayout;

  @EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = AgentDashboardClickEventControl.class, type = EventDelegate.DelegateType.eventController)
  @InjectView(R.id.biz_agent_dashboard_back_img)
  private ImageView backImageView;

  @Inject
  private SessionManager sessionManager;

  @Inject
  private EBIZUpdateMananger ebizUpdateMananger;

  @Override
  public void doCreate(Bundle savedInstanceState) {
    super.doCreate(savedInstanceState);
  }

  @Override
  protected void onResumeProcess() {
    super.onResumeProcess();

    // Requires a PartyInfo under the party attribute; without one, the next line throws
    // NullPointerException.
    PartyInfo partyInfo = (PartyInfo)aposContext.getAppContext().getAttribute("party");

    Map<String, String> extFuncConfigs = partyInfo.getExtFuncConfigs();

    // A missing config key gives null from the map, and formateAmt passes it on as null text.
    EditTextUtil.setEditText(personalDailyAmt, formateAmt(extFuncConfigs.get("personMonthlyTxnAmtQuotaPerCc")));
    EditTextUtil.setEditText(personalMaxAmt, formateAmt(extFuncConfigs.get("personMonthlyTxnAmtQuota")));

    EditTextUtil.setEditText(merchantDailyAmt, formateAmt(extFuncConfigs.get("corpMonthlyTxnAmtQuotaPerCc")));
    EditTextUtil.setEditText(merchantMaxAmt, formateAmt(extFuncConfigs.get("corpMonthlyTxnAmtQuota")));

    ebizUpdateMananger.startUpdate(this, true, false);
  }

  /**
   * Turns a whole-number amount string into a yen label. Values above 10000 lose their last four
   * digits and get the 万 (ten-thousand) suffix, so 50000 becomes ￥5万 and 12345 becomes ￥1万,
   * truncated rather than rounded. 10000 itself stays ￥10000. Non-integer or out-of-range text
   * makes Integer.valueOf throw NumberFormatException.
   */
  private String formateAmt(String amt){
    String result = null;

    if(amt == null)
      return result;

    if(Integer.valueOf(amt) > 10000){

      String amtText = amt.substring(0, amt.length() - 4);
      amtText = amtText + "万";
      result = "￥" + amtText;
    }else{
      result = "￥"  + amt;
    }

    return result;
  }

  /**
   * Appends the current time in milliseconds to the session user name; user u1 at 1700000000000
   * gives u11700000000000. Two calls in the same millisecond return the same value.
   */
  public String genTraceNo(){

    return sessionManager.getSessionContext().getUserName() + System.currentTimeMillis();

  }

}
