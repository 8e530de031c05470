/*
 * Handles taps on the dashboard fragment. The two enrolment tiles each start a flow, typed "0" or
 * "1", through an asynchronous prepareStartFlow request, and the third view hands off to the
 * fragment's survey handler. While the app-config attribute once_lacation_dialog_use is blank, a
 * tile shows a location prompt instead, and the request waits for its confirm button.
 */
package me.andpay.ebiz.biz.event;

import android.support.v4.app.Fragment;
import android.view.View;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.callback.impl.PrepareStartFlowCallbackImpl;
import me.andpay.ebiz.biz.fragment.ExpandBusniessFragment;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.form.FormBean;

public class DashboardClickEventControl extends AbstractEventController {
    @Override
    public void onClick(Fragment activity, FormBean formBean, View view) {

        final ExpandBusniessFragment fragment = (ExpandBusniessFragment) activity;
        String locationDialogUse = null;
        switch (view.getId()) {

            case R.id.biz_dashboard_selfemployed_layout:

                // The attribute lives in app config, so once initDialog has set it, later taps
                // skip the prompt and request directly.
                locationDialogUse = (String) fragment.getAppConfig().getAttribute("once_lacation_dialog_use");

                if (StringUtil.isBlank(locationDialogUse)) {
                    initDialog(fragment, "0");
                } else {
                    request(fragment, "0");
                }

                break;

            case R.id.biz_dashboard_merchant_layout:
                locationDialogUse = (String) fragment.getAppConfig().getAttribute("once_lacation_dialog_use");

                if (StringUtil.isBlank(locationDialogUse)) {
                    initDialog(fragment, "1");
                } else {
                    request(fragment, "1");
                }
                break;
            case R.id.tam_questionnaire_gif_view:
                fragment.onSuveryClicked();
                break;
        }
    }

    /**
     * Builds the request from the fragment and puts the flow type into the submit data under
     * "flowType". PrepareStartFlowCallbackImpl receives the asynchronous result.
     */
    private void request(ExpandBusniessFragment fragment, String type) {
        final EventRequest request = fragment.generateSubmitRequest(fragment);
        request.open("/biz/prepareStartFlow.action", "prepareFastBanks", EventRequest.Pattern.async);
        request.callBack(new PrepareStartFlowCallbackImpl(fragment));
        request.getSubmitData().put("flowType", type);
        request.submit();

    }

    /**
     * The type is captured as final so that the confirm listener, which runs after this method
     * returns, sends the request for the tile that was tapped.
     */
    private void initDialog(final ExpandBusniessFragment fragment, final String type) {
        final PromptDialog diPromptDialog = new PromptDialog(fragment.getActivity(), "提示", "允许APOS使用您的位置信息，以保证正常交易。");

        diPromptDialog.setSureButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diPromptDialog.dismiss();
                request(fragment, type);
            }
        });
        diPromptDialog.show();


        // This is written right after show() rather than in the confirm handler, so the prompt
        // counts as used whether or not the user presses confirm.
        fragment.getAppConfig().setAttribute("once_lacation_dialog_use", "YES");
    }
}
