/*
 * Shows one invitation's details and lets the user revoke it, resend it, or go on to supplementary
 * data entry. doCreate reads the record from the launching intent and sends an async detail query.
 * fillViewWithRecord and showErrorMsg are the public entry points that take the detailed record or
 * an error text. fillViewWithRecord parses the record's encrypted attributes into applyPartyData,
 * sets isT0Open, and fills the status, fee, T+0 and photo views. Revoke and resend each confirm in
 * a dialog before an async request, and supplementary entry sends a prepare request;
 * startWaitSubmit then copies applyPartyData into an ExpandBusinessContext and starts the
 * invitation flow. Most later actions read record, applyPartyData and isT0Open, so they depend on
 * fillViewWithRecord having filled them.
 */
package me.andpay.ebiz.biz.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.andpay.ac.term.api.open.ApplyPartyRequest;
import me.andpay.ac.term.api.open.InvitationRecord;
import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.callback.impl.GetInvitationDetailCallbackImpl;
import me.andpay.ebiz.biz.callback.impl.PrepareWaitSubmitFlowCallbackImpl;
import me.andpay.ebiz.biz.callback.impl.ResendInvitationCallbackImpl;
import me.andpay.ebiz.biz.callback.impl.RevokeInvitationCallbackImpl;
import me.andpay.ebiz.biz.constant.InvitationLocalStatus;
import me.andpay.ebiz.biz.event.InvitationDetailEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.model.CredentialPhotoInfoAdapter;
import me.andpay.ebiz.biz.model.CredentialPhotoInfoModel;
import me.andpay.ebiz.biz.model.CredentialPhotoModel;
import me.andpay.ebiz.biz.model.CredentialPhotoModelGenerator;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.biz.util.SegmentUtil;
import me.andpay.ebiz.cmview.OperationDialog;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.common.session.SessionManager;
import me.andpay.ebiz.common.util.CallbackShowPatternUtil;
import me.andpay.ebiz.common.util.ItemConvertUtil;
import me.andpay.map.cmview.CommonDialog;
import me.andpay.ti.util.JacksonSerializer;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.lnk.TiRpcClient;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.util.BeanUtils;
import me.andpay.timobileframework.util.StringConvertor;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 邀请详情页
 */
@ContentView(R.layout.biz_invitation_detail_layout)
public class InvitationDetailActivity extends EbizBaseActivity {

    /**
     * App-wide context used as a shared attribute store: fillViewWithRecord reads the T+0 opening
     * parameters from it, and startWaitSubmit writes the prepare result into it before starting
     * the flow.
     */
    @Inject
    public EBIZContext aposContext;

    /**
     * 查询商户详情请求对话框
     */
    private CommonDialog commonDialog;

    /**
     * 邀请详情内容Layout
     */
    @InjectView(R.id.biz_invitation_detail_content_lay)
    private RelativeLayout detailLayout;

    /**
     * 手机号码Text
     */
    @InjectView(R.id.biz_invitation_detail_phone_text)
    private TextView phoneNumberText;

    /**
     * 状态Text
     */
    @InjectView(R.id.biz_invitation_detail_status_text)
    private TextView statusText;

    /**
     * 费率Text
     */
    @InjectView(R.id.biz_invitation_detail_fee_text)
    private TextView feeText;

    /**
     * T+0费率Text
     */
    @InjectView(R.id.biz_invitation_detail_t0_text)
    private TextView t0FeeText;

    /**
     * t+0金额Text
     */
    @InjectView(R.id.biz_invitation_detail_amount_limit_text)
    private TextView t0AmountText;

    /**
     * 时间Text
     */
    @InjectView(R.id.biz_invitation_time_text)
    private TextView invitationTimeText;

    /**
     * 通知栏
     */
    @InjectView(R.id.biz_invitation_detail_notice_text)
    private TextView noticeTextView;

    /**
     * 按钮
     */
    @InjectView(R.id.biz_invitation_button_lay)
    private RelativeLayout buttonRelativeLayout;

    /**
     * 撤回
     */
    @EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = InvitationDetailEventControl.class, type = EventDelegate.DelegateType.eventController)
    @InjectView(R.id.biz_invitation_detail_cancel_btn)
    private Button revokeButton;

    /**
     * 重发
     */
    @EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = InvitationDetailEventControl.class, type = EventDelegate.DelegateType.eventController)
    @InjectView(R.id.biz_invitation_detail_resend_btn)
    private Button resendButton;

    /**
     * 返回
     */
    @EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = InvitationDetailEventControl.class, type = EventDelegate.DelegateType.eventController)
    @InjectView(R.id.biz_invitation_detail_back_img)
    private ImageView backArrowImage;

    /**
     * 补录资料
     */
    @EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = InvitationDetailEventControl.class, type = EventDelegate.DelegateType.eventController)
    @InjectView(R.id.biz_invitation_wait_btn)
    private Button waitButton;

    /**
     * 收款提醒说明Layout
     */
    @InjectView(R.id.biz_invitation_wait_lay)
    private RelativeLayout waitLay;

    /**
     * 收款提醒说明图片切换ViewPager
     */
    @InjectView(R.id.view_pager)
    private ViewPager viewPager;

    /**
     * 收款提醒说明提示文字
     */
    @InjectView(R.id.biz_invitation_wait_notice_text)
    private TextView waitNoticeText;

    /**
     * 收款提醒说明图片位置文字
     */
    @InjectView(R.id.biz_invitation_wait_position_text)
    private TextView waitPositionText;

    /**
     * T+0说明Layout
     */
    @InjectView(R.id.biz_invitation_t0_layout)
    private RelativeLayout t0Layout;

    /**
     * T+0下方分割线
     */
    @InjectView(R.id.biz_invitation_detail_split_lay4)
    private RelativeLayout t0LimitSplitLayout;


    /**
     * On/off state is shown only through its background image, which openT0Pay and closeT0Pay
     * swap.
     */
    @InjectView(R.id.biz_open_daily_pay_toggle)
    public ImageView openDailyPayToggle;

    /**
     * T+0只允许IC卡Layout
     */
    @InjectView(R.id.biz_open_daily_t0_ic_lay)
    private RelativeLayout t0IcLayout;

    /**
     * T+0只允许IC卡开关
     */
    @InjectView(R.id.biz_self_expand_t0_ic_toggle)
    public ImageView t0IcToggle;

    /**
     * T+0开启Layout
     */
    @InjectView(R.id.biz_open_daily_pay_lay)
    private RelativeLayout t0OpenLayout ;

    /**
     * T+0关闭Layout
     */
    @InjectView(R.id.biz_close_daily_pay_lay)
    private RelativeLayout t0CloseLayout;

    /**
     * Whether T+0 counts as opened for this invitation. It is set in fillViewWithRecord and read
     * in startWaitSubmit to decide which T+0 fields go into the flow context.
     */
    private boolean isT0Open = false;

    /**
     * 邀请记录
     */
    private InvitationRecord record;

    @Inject
    private SessionManager sessionManager;

    private static final String TAG = InvitationDetailActivity.class.getSimpleName();

    /**
     * Photo entries shown in the ViewPager, built by showWaitImage. It stays null when the wait
     * layout is never shown; moveNextImage checks for that, but showTipText and showDetailImage do
     * not.
     */
    private List<CredentialPhotoInfoModel> credentialPhotoInfoModelList;

    private CredentialPhotoInfoAdapter credentialPhotoInfoAdapter;

    @Inject
    private TiRpcClient tiRpcClient;

    /**
     * Applicant data parsed from the record's encrypted attributes. It stays null until a detail
     * reply carries non-blank attributes, and most view filling and flow setup read it.
     */
    private ApplyPartyRequest applyPartyData;

    @Override
    public void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        Intent intent = getIntent();
        byte[] data = intent.getByteArrayExtra("recordByteArray");
        // The intent must carry the record as serialized JSON bytes under "recordByteArray"; only
        // its invitation id is used to ask for the full detail.
        record = JacksonSerializer.newPrettySerializer().deserialize(InvitationRecord.class, data);
        queryRecordDetailInfo(record);
    }

    private void queryRecordDetailInfo(InvitationRecord record) {

        // Loading dialog that stays up until fillViewWithRecord or showErrorMsg cancels it.
        commonDialog = new CommonDialog(this, "正在请求数据。。。");
        if (commonDialog != null) {
            commonDialog.show();
        }

        EventRequest request = this.generateSubmitRequest(this);
        request.open("/biz/invitation.action", "getInvitationDetailInfo", EventRequest.Pattern.async);
        request.callBack(new GetInvitationDetailCallbackImpl(this));

        Map<String, Object> submitData = new HashMap<String, Object>();
        // Only the invitation id is sent, under the key the detail action reads.
        submitData.put("paraInvitationDetailInfo", record.getInvitationId());

        request.submit(submitData);
    }

    /**
     *  回调后填充数据
     * @param record 邀请状态记录
     */
    public void fillViewWithRecord(InvitationRecord record) {

        if (commonDialog != null) {
            commonDialog.cancel();
        }

        // The content layout is made visible before parsing, so it is shown even when the early
        // return below leaves the fields unfilled.
        detailLayout.setVisibility(View.VISIBLE);

        this.record = record;

        // applyPartyData is replaced only when encrypted attributes are present. When they are
        // blank, it keeps its earlier value, and the view is not filled while that is still null.
        if (StringUtil.isNotBlank(record.getEncAttrs())) {
            applyPartyData = JacksonSerializer.newPrettySerializer().deserialize(ApplyPartyRequest.class,
                    record.getEncAttrs());
        }
        if (applyPartyData == null) {
            return;
        }

        // Status "5" shows the notice. The supplementary-data button is enabled only when
        // isPhotoComplete finds every required photo type; otherwise the notice says so and the
        // button is disabled.
        if ("5".equals(record.getStatus())) {
            noticeTextView.setVisibility(View.VISIBLE);
            if (isPhotoComplete(applyPartyData)) {
                noticeTextView.setText("商户照片已拍，资料缺失，再加把劲，\n请联系商户继续录入，或您直接补录资料。");
                waitButton.setEnabled(true);
            } else {
                noticeTextView.setText("照片不完整，请及时跟踪商户情况，\n避免客户流失哦~ (补录资料的按钮不可点)");
                waitButton.setEnabled(false);
            }

        } else {
            noticeTextView.setVisibility(View.GONE);
        }

        String phoneNumber =applyPartyData.getMobile();
        phoneNumberText.setText(SegmentUtil.segmentString(phoneNumber, new int[]{3,7}));

        updateStatusAndBackColor(record.getStatus());

        // The stored rate is a fraction and is shown as a percent. For example, 0.0038 times 100
        // is 0.3800, which subZeroAndDot trims to "0.38", giving "0.38%". If parsing throws, the
        // fee text is left as it was.
        String feeStr = applyPartyData.getFeeRate().toString();
        try{
            BigDecimal feeDecimal = new BigDecimal(feeStr);
            feeText.setText(subZeroAndDot(feeDecimal.multiply(new BigDecimal(100)).toString()) + "%");
        }catch (Exception e){

        }
        // Status "1" shows the revoke and resend buttons and counts T+0 as open without checking
        // attachments. Every other status hides the buttons and lets checkT0Open decide from the
        // attachments.
        if("1".equals(record.getStatus())){
            buttonRelativeLayout.setVisibility(View.VISIBLE);
            revokeButton.setEnabled(true);
            resendButton.setEnabled(true);
            isT0Open = true;
        }else{
            buttonRelativeLayout.setVisibility(View.GONE);
            isT0Open = checkT0Open(applyPartyData);
        }

        // The photo pager is shown only for status "5" with at least one attachment. showWaitImage
        // can still hide it when no attachment matches a required photo model.
        if("5".equals(record.getStatus()) && isPhotoExsit(applyPartyData)){
            waitLay.setVisibility(View.VISIBLE);
            showWaitImage(record);
        }else{
            waitLay.setVisibility(View.GONE);
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date inviteTime = record.getInviteTime();
        invitationTimeText.setText(simpleDateFormat.format(inviteTime));

        // Three outcomes follow. With no T+0 parameters, both T+0 layouts are hidden. With
        // parameters and both the applicant flag and isT0Open set, the opened layout is shown.
        // Otherwise only the closed layout is shown.
        T0StlOpenParas t0StlOpenParas = (T0StlOpenParas)aposContext.getAppContext().getAttribute("t0_stl_open_paras");

        //没有T+0开通参数时，不显示T+0信息
        if (t0StlOpenParas != null){
            if (applyPartyData.isT0SettleFlag()&&isT0Open){
                t0Layout.setVisibility(View.VISIBLE);
                // When onlyAllowICApplyT0 is exactly "1", the IC-only toggle is shown on; any
                // other value, blank included, shows it off. Both branches set the main T+0 toggle
                // on.
                if (StringUtil.isNotBlank(applyPartyData.getOnlyAllowICApplyT0())&&applyPartyData.getOnlyAllowICApplyT0().equals("1")){
                    t0Layout.setVisibility(View.VISIBLE);
                    t0CloseLayout.setVisibility(View.GONE);
                    openT0Pay();
                    openT0IcLimit();
                }else {
                    t0Layout.setVisibility(View.VISIBLE);
                    t0CloseLayout.setVisibility(View.GONE);
                    openT0Pay();
                    closeT0IcLimit();
                }

                // The T+0 service fee is scaled to a percent the same way as the base fee rate
                // above.
                String t0FeeStr = applyPartyData.getT0SettleSrvFeeRate().toString();
                try{
                    BigDecimal t0FeeDecimal = new BigDecimal(t0FeeStr);
                    t0FeeText.setText(subZeroAndDot(t0FeeDecimal.multiply(new BigDecimal(100)).toString()) + "%");
                }catch (Exception e){
                    e.printStackTrace();
                }

                t0AmountText.setText(StringConvertor.convert2Currency(applyPartyData.getT0SettleQuota()));
            }else{
                t0Layout.setVisibility(View.GONE);
                t0CloseLayout.setVisibility(View.VISIBLE);
            }
        }else{
            t0Layout.setVisibility(View.GONE);
            t0CloseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the attachment list is non-null and non-empty; whether the photos are
     * complete is not checked here.
     */
    private boolean isPhotoExsit(ApplyPartyRequest applyPartyData) {
        List<MicroAttachmentItem> microAttachmentItems = applyPartyData.getMicroAttachmentItems();
        return microAttachmentItems != null && ! microAttachmentItems.isEmpty();

    }

    /**
     * Collects the attachment types whose items have both a non-blank id and a non-blank
     * attachment type. It then requires every photo type listed for the micro party type, except
     * "16", to be among them. For example, required [A, B, 16] with complete [A] returns false at
     * B. Null data or a null list returns false, and so does a required list that is empty or
     * holds only "16", because allComplete starts false and is never set.
     */
    private boolean isPhotoComplete(ApplyPartyRequest applyPartyData) {

        if (applyPartyData == null || applyPartyData.getMicroAttachmentItems() == null){
            return false;
        }

        List<MicroAttachmentItem> microAttachmentItems = applyPartyData.getMicroAttachmentItems();
        String microPartyType = applyPartyData.getMicroPartyType();
        List<String> completePhotoTypeList = new ArrayList<String>();
        for (MicroAttachmentItem microAttachmentItem : microAttachmentItems) {
            if (microAttachmentItem != null &&
                    StringUtil.isNotBlank(microAttachmentItem.getIdUnderType()) &&
                    StringUtil.isNotBlank(microAttachmentItem.getAttachmentType())) {
                completePhotoTypeList.add(microAttachmentItem.getMicroAttachmentType());
            }
        }
        List<String> photoModelTypeList = CredentialPhotoModelGenerator.generatePhotoModelTypeList(microPartyType);

        boolean allComplete = false;
        for (String photoModelType : photoModelTypeList) {
            if (!"16".equals(photoModelType)) {
                allComplete = completePhotoTypeList.contains(photoModelType);
                if (!allComplete) {
                    return allComplete;
                }
            }
        }
        return allComplete;
    }


    /**
     * Builds the pager entries and, when none match, hides the wait layout and returns before any
     * adapter is set. This keeps showTipText from indexing an empty list. The page listener keeps
     * the title and position text in step with swipes.
     */
    private void showWaitImage(InvitationRecord record) {
        credentialPhotoInfoModelList = generateImageInfoList(record);
        if (credentialPhotoInfoModelList.isEmpty()) {
            waitLay.setVisibility(View.GONE);
            return;
        }
        credentialPhotoInfoAdapter = new CredentialPhotoInfoAdapter(this, credentialPhotoInfoModelList);
        viewPager.setAdapter(credentialPhotoInfoAdapter);
        viewPager.setCurrentItem(0);
        showTipText(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                showTipText(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Reads applyPartyData rather than the passed record. It pairs each photo model with every
     * attachment of the same type that has both ids non-blank, so two matching attachments of one
     * type give two entries. Entry order follows the model map's iteration order. The image URL is
     * the first URL that ItemConvertUtil builds from the upload URL and the two ids.
     */
    private List<CredentialPhotoInfoModel> generateImageInfoList(InvitationRecord record) {
        List<CredentialPhotoInfoModel> credentialPhotoInfoModelList = new ArrayList<CredentialPhotoInfoModel>();
        List<MicroAttachmentItem> microAttachmentItems = applyPartyData.getMicroAttachmentItems();
        Map<String, CredentialPhotoModel> credentialPhotoModelMap = CredentialPhotoModelGenerator.generatePhotoModelList(applyPartyData.getMicroPartyType());
        CredentialPhotoInfoModel credentialPhotoInfoModel;
        for (CredentialPhotoModel credentialPhotoModel : credentialPhotoModelMap.values()) {
            for (MicroAttachmentItem microAttachmentItem : microAttachmentItems) {
                if (credentialPhotoModel.getPhotoType().equals(microAttachmentItem.getMicroAttachmentType()) &&
                        StringUtil.isNotBlank(microAttachmentItem.getIdUnderType()) &&
                        StringUtil.isNotBlank(microAttachmentItem.getAttachmentType())) {
                    String netImageUrl = (String) ItemConvertUtil.getFileItemsUrl(tiRpcClient.getUploadUrl(), microAttachmentItem.getIdUnderType(), microAttachmentItem.getAttachmentType()).get(0);
                    credentialPhotoInfoModel = new CredentialPhotoInfoModel(credentialPhotoModel.getPhotoType(),
                                    credentialPhotoModel.getPhotoTitle(),
                                    microAttachmentItem,
                                    netImageUrl);
                    credentialPhotoInfoModelList.add(credentialPhotoInfoModel);
                }
            }
        }
        return credentialPhotoInfoModelList;
    }

    /**
     * Asks for confirmation in a dialog that cannot be cancelled by back or outside touch. Only
     * the confirm button submits the async revoke request for the current record's id. The
     * progress dialog is shown right after submitting, and RevokeInvitationCallbackImpl receives
     * the reply.
     */
    public void doRevokeInvitation() {
        final OperationDialog operationDialog = new OperationDialog(this, "提示", "确认撤回邀请？", "撤回", "取消",true);
        operationDialog.setCancelable(false);

        operationDialog.setCancelButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationDialog.dismiss();
            }
        });

        operationDialog.setSureButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationDialog.dismiss();
                EventRequest request = InvitationDetailActivity.this.generateSubmitRequest(InvitationDetailActivity.this);
                request.open("/biz/invitation.action", "revokeInvitation", EventRequest.Pattern.async);
                request.callBack(new RevokeInvitationCallbackImpl(InvitationDetailActivity.this));

                Map<String, Object> submitData = new HashMap<String, Object>();
                submitData.put("paraInvitationId", record.getInvitationId());

                request.submit(submitData);

                ProcessDialogUtil.showDialog(InvitationDetailActivity.this,"正在撤回邀请...");

            }
        });

        operationDialog.show();
    }

    /**
     * Follows the same confirm, submit, then progress pattern as doRevokeInvitation, but sends the
     * resend request with ResendInvitationCallbackImpl.
     */
    public void doResendInvitation() {
        final OperationDialog operationDialog = new OperationDialog(this, "提示", "商户没收到短信？没关系，指导对方扫描二维码或手机浏览器访问app-download.example下载安装APOS，打开后通过注册完成。继续重发短信？", "重发", "取消",true);
        operationDialog.setCancelable(false);

        operationDialog.setCancelButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationDialog.dismiss();
            }
        });

        operationDialog.setSureButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationDialog.dismiss();
                EventRequest request = InvitationDetailActivity.this.generateSubmitRequest(InvitationDetailActivity.this);
                request.open("/biz/invitation.action", "resendInvitation", EventRequest.Pattern.async);
                request.callBack(new ResendInvitationCallbackImpl(InvitationDetailActivity.this));

                Map<String, Object> submitData = new HashMap<String, Object>();
                submitData.put("paraInvitationId", record.getInvitationId());

                request.submit(submitData);

                ProcessDialogUtil.showDialog(InvitationDetailActivity.this,"正在重发邀请...");
            }
        });

        operationDialog.show();
    }

    /**
     * Applies the colour for status code "3" first, then overwrites the text with a fixed label,
     * so the label shown does not depend on the status lookup. The revoke and resend buttons are
     * hidden.
     */
    public void onRevokeSuccess() {
        updateStatusAndBackColor("3");
        statusText.setText("已撤回");
        buttonRelativeLayout.setVisibility(View.GONE);
    }

    //取消小数后面末尾的0
    public String subZeroAndDot(String s){
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     *  更新状态文本以及背景颜色
     * @param status 状态码
     */
    public void updateStatusAndBackColor(String status){
        // The cast requires the status text's background to be a GradientDrawable, or it throws
        // ClassCastException. The drawable is recoloured in place rather than replaced.
        GradientDrawable myGrad = (GradientDrawable) statusText.getBackground();

        // A blank code, or a code that InvitationLocalStatus maps to a blank text, shows "未知" with
        // the neutral background colour.
        if (StringUtil.isBlank(status) || StringUtil.isBlank(InvitationLocalStatus.getLocalStatus(status))){
            statusText.setText("未知");
            myGrad.setColor(getResources().getColor(R.color.common_background_11));
        }else {
            statusText.setText(InvitationLocalStatus.getLocalStatus(status));
            myGrad.setColor(getResources().getColor(InvitationLocalStatus.getLocalStatusColor(status)));
        }
    }

    /**
     * 打开T+0按钮
     */
    public void openT0Pay(){
        // Only the main toggle image changes here; callers set the IC-only toggle separately, as
        // fillViewWithRecord does.
        openDailyPayToggle.setBackgroundResource(R.drawable.icon_switch_on_img);
    }

    /**
     * 关闭T+0按钮
     */
    public void closeT0Pay(){
        openDailyPayToggle.setBackgroundResource(R.drawable.icon_switch_off_img);
        //关闭T+0只允许IC卡
        closeT0IcLimit();
    }

    /**
     * 打开T+0只允许IC卡开关
     */
    public void openT0IcLimit(){
        t0IcToggle.setBackgroundResource(R.drawable.icon_switch_on_img);
    }

    /**
     * 关闭T+0只允许IC卡开关
     */
    public void closeT0IcLimit(){
        t0IcToggle.setBackgroundResource(R.drawable.icon_switch_off_img);
    }

    /**
     * 提交邀请，准备开始流程
     */
    public void doSubmitInvitation(){
        // The location prompt is shown only while the app config flag is blank. After that, the
        // prepare request is sent directly.
        final InvitationDetailActivity activity = this;

        //位置提示对话框是否已显示过
        String locationDialogUse = (String) getAppConfig().getAttribute("once_lacation_dialog_use");
        if(StringUtil.isBlank(locationDialogUse)){
            //首次先弹出位置信息提示对话框
            initDialog(activity);
        }else{
            request(activity);
        }
    }

    /**
     * Fills the request's own submit map with flow type "2" and submits it without arguments. The
     * reply goes to PrepareWaitSubmitFlowCallbackImpl.
     */
    private void request(InvitationDetailActivity activity) {
        final EventRequest eventRequest = activity.generateSubmitRequest(activity);
        eventRequest.open("/biz/prepareStartFlow.action", "prepareFastBanks", EventRequest.Pattern.async);
        eventRequest.callBack(new PrepareWaitSubmitFlowCallbackImpl(activity));

        Map<String, Object> paras = eventRequest.getSubmitData();
        paras.put("flowType", "2");
        eventRequest.submit();
    }

    /**
     * The prepare request is sent only when the user taps confirm.
     */
    private void initDialog(final InvitationDetailActivity activity) {
        final PromptDialog diPromptDialog = new PromptDialog(activity, "提示", "允许APOS使用您的位置信息，以保证正常交易。");
        diPromptDialog.setSureButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diPromptDialog.dismiss();
                request(activity);
            }
        });
        // The flag is written as soon as the dialog is shown, not when it is confirmed. If the
        // user leaves without confirming, the prompt still does not appear again.
        diPromptDialog.show();
        //一次性对话框只显示一次
        activity.getAppConfig().setAttribute("once_lacation_dialog_use", "YES" );
    }

    public void showTipText(int index) {
        CredentialPhotoInfoModel credentialPhotoInfoModel = credentialPhotoInfoModelList.get(index);
        waitNoticeText.setText(credentialPhotoInfoModel.getPhotoTitle());
        // index + 1 is added as integers before string concatenation, so index 0 of 3 entries
        // shows "1/3".
        waitPositionText.setText(index + 1 + "/" + credentialPhotoInfoModelList.size());
    }

    public void startWaitSubmit(String flowControllerName, Map adapterResultMap) {

        // Stores the prepare result map in the app context under its own key before the flow
        // starts.
        aposContext.getAppContext().setAttribute("fast_stl_open_paras", adapterResultMap);

        // Copies the applicant properties into a new flow context. The fee rates are then replaced
        // with percent values, 100 times the stored fraction, which matches the displayed form.
        ExpandBusinessContext expandBusinessContext = BeanUtils.copyProperties(
                ExpandBusinessContext.class, applyPartyData);

        expandBusinessContext.setInvitation(true);
        expandBusinessContext.setTraceNo(genTraceNo());
        expandBusinessContext.setFeeRate(applyPartyData.getFeeRate().multiply(new BigDecimal(100)));

        //将invitationId设置到扩展数据中
        expandBusinessContext.setInvitationId(this.record.getInvitationId());

        // With T+0 not open, the T+0 fee and quota are cleared to null.
        if (isT0Open){
            expandBusinessContext.setT0SettleFlag(true);
            expandBusinessContext.setT0SettleSrvFeeRate(applyPartyData.getT0SettleSrvFeeRate().multiply(new BigDecimal(100)));
        }else {
            expandBusinessContext.setT0SettleFlag(false);
            //未开启T+0时，只允许IC卡字段传0
            expandBusinessContext.setOnlyAllowICApplyT0("0");
            expandBusinessContext.setT0SettleSrvFeeRate(null);
            expandBusinessContext.setT0SettleQuota(null);
        }

        //扩展参数中有issuer_id时，设置为结算卡发卡行
        if (applyPartyData != null && applyPartyData.getExtAttrParams() != null && applyPartyData.getExtAttrParams().containsKey("issuer_id")){
            expandBusinessContext.setSettleCardIssuerId((String) applyPartyData.getExtAttrParams().get("issuer_id"));
        }

        //去掉对象中String串中的空格
        BeanUtils.trimStringProperties(expandBusinessContext);
        expandBusinessContext.setCredentialPhotoMap(CredentialPhotoModelGenerator.generatePhotoModelList(expandBusinessContext.getMicroPartyType()));

        // The flow is started first, then its context data is set through the same control
        // instance.
        TiFlowControlImpl.instanceControl().startFlow(this, "biz_invitation_personal_flow");
        TiFlowControlImpl.instanceControl().setFlowContextData(expandBusinessContext);
    }

    public String genTraceNo(){
        // The trace number is the session user name followed by the current epoch milliseconds.
        // Two calls in the same millisecond by one user give the same value.
        return sessionManager.getSessionContext().getUserName() + System.currentTimeMillis();
    }

    /**
     * 检查是否开启T+0：附件中有类型为16的照片即视为开启，没有附件信息时也视为开启
     * @param applyPartyRequest
     * @return true开启 false未开启
     */
    private boolean checkT0Open(ApplyPartyRequest applyPartyRequest){
        // A null request or a null attachment list counts as open. A non-null but empty list
        // returns false, because the loop finds no match. The first match returns true at once.
        if (applyPartyRequest != null && applyPartyRequest.getMicroAttachmentItems() != null){
            List<MicroAttachmentItem> microAttachmentItems = applyPartyRequest.getMicroAttachmentItems();
            for (MicroAttachmentItem microAttachmentItem : microAttachmentItems){
                if (microAttachmentItem.getMicroAttachmentType().equals("16")){
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    public void showDetailImage(final int index) {
        // The whole photo list goes as one JSON string, and the position as a string rather than
        // an int. This class's name is passed as the style, and the transition animation is turned
        // off.
        Intent intent = new Intent(this, SpaceImageDetailActivity.class);
        String imageList = JacksonSerializer.newPrettySerializer().serializeAsString(credentialPhotoInfoModelList);
        intent.putExtra("images", imageList);
        intent.putExtra("position", "" + index);
        intent.putExtra("style", InvitationDetailActivity.class.getName());
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Steps the pager with wrap-around. For example, with size 3, next from index 2 gives
     * (2+1+3)%3 = 0 and previous from index 0 gives (0-1+3)%3 = 2. The tip text is updated
     * directly as well as by the page listener.
     */
    public void moveNextImage(final boolean isNext, final int index) {
        if (credentialPhotoInfoModelList != null) {
            int size = credentialPhotoInfoModelList.size();
            int nextScreenIndex;

            if (isNext) {
                nextScreenIndex = (index + 1 + size) % size;
            } else {
                nextScreenIndex = (index - 1 + size) % size;
            }

            viewPager.setCurrentItem(nextScreenIndex);
            showTipText(nextScreenIndex);
        }
    }

    /**
     * Cancels the loading dialog from the detail query before showing the message in a prompt
     * dialog.
     */
    public void showErrorMsg(String errorMsg) {
        if (commonDialog != null) {
            commonDialog.cancel();
        }
        CallbackShowPatternUtil.showMessageByPromptDialog(this, "提示", errorMsg);
    }
}
