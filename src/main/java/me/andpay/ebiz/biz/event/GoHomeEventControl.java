/*
 * Sends the current flow from the given activity along its "go_home" transition on any click.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;

import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class GoHomeEventControl extends AbstractEventController {

    @Override
    public void onClick(Activity activity, FormBean formBean, View view) {

        TiFlowControlImpl.instanceControl().nextSetup(activity, "go_home");
    }
}
