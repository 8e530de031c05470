/*
 * Drives the credential-photo step of the business-expansion flow, using the ExpandBusinessContext
 * shared with the other flow steps. The next-step button first requires every photo in the
 * context's photo map to be uploaded or passed. In modify mode it then builds an ApplyPartyForm
 * from the context plus the usable attachment items and submits it asynchronously. Otherwise it
 * records the T0 settle flag from those items and advances the flow with "success". Tapping a
 * photo in the grid opens its shooting view, except for invited accounts.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.CredentialsPhotoActivity;
import me.andpay.ebiz.biz.callback.impl.ApplyPartyCallbackImpl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.form.ApplyPartyForm;
import me.andpay.ebiz.biz.model.CredentialPhotoModel;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.map.service.LocationService;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.form.FormBean;
import me.andpay.timobileframework.util.BeanUtils;

public class CredentialsPhotoEventControl extends AbstractEventController {

    private static final String TAG = CredentialsPhotoEventControl.class.getSimpleName();


    @Inject
    private LocationService locationService;

    @Override
    public void onClick(Activity activity, FormBean formBean, View view) {

        CredentialsPhotoActivity credentialsPhotoActivity = (CredentialsPhotoActivity) activity;

        switch (view.getId()) {

            case R.id.biz_credential_photos_next_step_btn:

                // The flow context holds the photo map and the isModify and isInvitation flags
                // that decide every branch below, so it must already be populated by earlier
                // steps.
                ExpandBusinessContext context = (ExpandBusinessContext) TiFlowControlImpl.instanceControl()
                        .getFlowContextData(ExpandBusinessContext.class);

                Map<String, CredentialPhotoModel> photoModelMap = context.getCredentialPhotoMap();

                // An incomplete set stops here with a prompt dialog; nothing is submitted and the
                // flow does not move.
                if (!checkHashUploadOver(photoModelMap, context)) {

                    PromptDialog diPromptDialog = new PromptDialog(activity, "提示", "请完成所有照片的拍摄。");

                    diPromptDialog.show();

                    return;
                }


                if (context.isModify()) {

                    /* 更新修改 */
                    EventRequest request = credentialsPhotoActivity.generateSubmitRequest(credentialsPhotoActivity);
                    // The request is sent asynchronously and its result goes to
                    // ApplyPartyCallbackImpl; the progress dialog shown after submit covers the
                    // wait.
                    request.open("/biz/apply.action", "applyParty", EventRequest.Pattern.async);
                    request.callBack(new ApplyPartyCallbackImpl(credentialsPhotoActivity));

                    Map<String, Object> submitData = new HashMap<String, Object>();

                    // BeanUtils copies the matching properties from the context, but the
                    // attachment list has to be set separately because it is built from the photo
                    // map.
                    ApplyPartyForm applyPartyForm = BeanUtils.copyProperties(ApplyPartyForm.class, context);

                    List<MicroAttachmentItem> microAttachmentItems = getMicroAttachmentItems(context.getCredentialPhotoMap());

                    applyPartyForm.setMicroAttachmentItems(microAttachmentItems);

                    submitData.put("ApplyPartyForm", applyPartyForm);

                    request.submit(submitData);

                    ProcessDialogUtil.showDialog(credentialsPhotoActivity, "正在提交注册信息");

                } else {


                    /* 注册 */
                    ApplyPartyForm applyPartyForm = BeanUtils.copyProperties(ApplyPartyForm.class, context);

                    List<MicroAttachmentItem> microAttachmentItems = getMicroAttachmentItems(context.getCredentialPhotoMap());

                    applyPartyForm.setMicroAttachmentItems(microAttachmentItems);

                    //验证是否开通T0
                    if (checkT0Open(applyPartyForm)) {
                        context.setT0SettleFlag(true);
                    } else {
                        context.setT0SettleFlag(false);
                    }


                    TiFlowControlImpl.instanceControl().nextSetup(credentialsPhotoActivity, "success");
                }

                break;
        }
    }

    @Override
    public void onItemClick(Activity refActivty, FormBean formBean, AdapterView<?> adapterView, View view, int position, long id) {

        ExpandBusinessContext expandBusinessContext = (ExpandBusinessContext) TiFlowControlImpl.instanceControl()
                .getFlowContextData(ExpandBusinessContext.class);

        //被邀人只拍人脸，不可拍证件。
        if (expandBusinessContext != null && expandBusinessContext.isInvitation()) { //当前账户是被邀人

        } else {

            CredentialsPhotoActivity credentialsPhotoActivity = (CredentialsPhotoActivity) refActivty;

            // The position indexes the activity's photo adapter, so the model passed on is the
            // tapped photo.
            CredentialPhotoModel model = (CredentialPhotoModel) credentialsPhotoActivity.getPhotoViewAdapter().getItem(position);

            credentialsPhotoActivity.onClickShootView(model);
        }
    }

    /**
     * Returns false at the first photo whose status is neither success nor pass, except that in
     * register mode a photo of type "16" may be missing. Example: in register mode, {ID: success,
     * type 16: not taken} gives true, but in modify mode the same map gives false. An empty map
     * gives true.
     */
    private boolean checkHashUploadOver(Map<String, CredentialPhotoModel> credentialPhotoModelMap, ExpandBusinessContext cxt) {
        for (CredentialPhotoModel model : credentialPhotoModelMap.values()) {
            //未上传成功；注册时类型16的照片可不拍
            if (model.getStatus() != CredentialPhotoModel.PhotoStatus.success && model.getStatus() != CredentialPhotoModel.PhotoStatus.pass
                    && (cxt.isModify() || !model.getPhotoType().equals("16"))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Keeps only items whose idUnderType and attachmentType are both non-blank, so photos without
     * a usable attachment are left out. The order follows the map's value iteration, and the
     * result is never null, though it may be empty.
     */
    private List<MicroAttachmentItem> getMicroAttachmentItems(Map<String, CredentialPhotoModel> credentialPhotoModelMap) {

        List<MicroAttachmentItem> microAttachmentItemList = new ArrayList<MicroAttachmentItem>();

        for (CredentialPhotoModel model : credentialPhotoModelMap.values()) {

            MicroAttachmentItem microAttachmentItem = model.getMicroAttachmentItem();

            if ((microAttachmentItem != null)
                    && StringUtil.isNotBlank(microAttachmentItem.getIdUnderType())
                    && StringUtil.isNotBlank(microAttachmentItem.getAttachmentType())) {

                microAttachmentItemList.add(model.getMicroAttachmentItem());

            }
        }

        return microAttachmentItemList;
    }

    /**
     * Returns true as soon as any item's micro attachment type equals "16", and false when the
     * list has none. When the form or its list is null it returns true.
     */
    private boolean checkT0Open(ApplyPartyForm applyPartyForm) {
        if (applyPartyForm != null && applyPartyForm.getMicroAttachmentItems() != null) {
            List<MicroAttachmentItem> microAttachmentItems = applyPartyForm.getMicroAttachmentItems();
            for (MicroAttachmentItem m : microAttachmentItems)
                if (m.getMicroAttachmentType().equals("16")) {
                    return true;
                }
            return false;
        }
        return true;
    }
}
