package me.andpay.ebiz.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import me.andpay.ebiz.cmview.OperationDialog;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.cmview.ToastTools;
import me.andpay.ebiz.cmview.listener.OperationDialogClickListener;

/**
 * Static helpers for the different ways of showing a message: toasts, dialogs, or swapping view
 * visibility.
 */
public class CallbackShowPatternUtil {


    /**
     * 通过TopToast方式显示出错信息
     *
     * @param activity 被调用的Activity
     * @param errorMsg 出错信息
     */
    public static void showMessageByTopToast(Activity activity, String errorMsg) {
        ToastTools.topToast(activity, errorMsg, 45, 0);
    }


    /**
     * 通过CenterToast方式显示出错信息
     *
     * @param activity 被调用的Activity
     * @param errorMsg 出错信息
     */
    public static void showMessageByCenterToast(Activity activity, String errorMsg) {
        ToastTools.centerToast(activity, errorMsg);
    }

    /**
     * 通过普通Toast方式显示出错信息
     *
     * @param activity 被调用的Activity
     * @param errorMsg 出错信息
     */
    public static void showMessageByNormalToast(Activity activity, String errorMsg) {
        Toast toast = Toast.makeText(activity.getApplicationContext(), errorMsg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 通过PromptDialog方式显示出错信息
     *
     * @param activity 被调用的Activity
     * @param msgTitle 出错信息：标题
     * @param errorMsg 出错信息：内容
     */
    public static PromptDialog showMessageByPromptDialog(Activity activity, String msgTitle, String errorMsg) {
        // The dialog is shown at once and returned so the caller can dismiss it later.
        PromptDialog dialog = new PromptDialog(activity, msgTitle, errorMsg);
        dialog.show();
        return dialog;
    }

    /**
     * 通过operationDialog方式显示出错信息
     *
     * @param activity         被调用的Activity
     * @param msgTitle         出错信息：标题
     * @param errorMsg         出错信息：内容
     * @param sureButtonStr    确定按钮文本
     * @param cancelButtonStr  取消按钮文本
     * @param isSureleft       确定按钮是否在左边
     * @param listener         监听器：确定，取消
     */
    public static OperationDialog showMessageByOperationDialog(Activity activity, String msgTitle, String errorMsg, String sureButtonStr, String cancelButtonStr, boolean isSureleft, final OperationDialogClickListener listener) {
        // Unlike the prompt dialog, this one is returned unshown, so the caller must call show().
        // listener must not be null, or either button click throws.
        final OperationDialog dialog = new OperationDialog(activity, msgTitle, errorMsg, sureButtonStr, cancelButtonStr, isSureleft);
        dialog.setCancelButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the dialog before the listener runs, so the listener sees
                // it closed.
                dialog.dismiss();
                listener.onCancelButtonClick();
            }
        });
        dialog.setSureButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onSureButtonClick();
            }
        });
        return dialog;
    }

    /**
     * 通过新的View显示信息
     *
     * @param showView         显示view
     * @param hiddenViews      隐藏views
     */
    public static void showMessageByNewView(View showView, View... hiddenViews) {
        // With no hiddenViews only showView changes. A null element in hiddenViews throws.
        showView.setVisibility(View.VISIBLE);
        for (View view : hiddenViews)
            view.setVisibility(View.GONE);
    }
}
