/*
 * Full-screen pager for credential photos. The intent gives a zero-based start index as a string
 * under "position", a JSON array of CredentialPhotoInfoModel under "images", and under "style" the
 * class name of the screen that opened it. doCreate parses the JSON into a list, which backs both
 * a FullPhotoInfoAdapter on the multi-touch pager and the caption plus "n/total" counter kept in
 * step with the selected page. The style chooses how the back key leaves this screen.
 */
package me.andpay.ebiz.biz.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JavaType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.model.CredentialPhotoInfoModel;
import me.andpay.ebiz.biz.model.FullPhotoInfoAdapter;
import me.andpay.ebiz.cmview.photodraweeview.MultiTouchViewPager;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.util.JsonUtil;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.biz_image_full_info_layout)
public class SpaceImageDetailActivity extends EbizBaseActivity {

    private int mPosition;

    private static final String TAG = SpaceImageDetailActivity.class.getSimpleName();
    @InjectView(R.id.view_pager)
    private MultiTouchViewPager viewPager;
    @InjectView(R.id.biz_invitation_wait_notice_text)
    private TextView waitNoticeText;
    @InjectView(R.id.biz_invitation_wait_position_text)
    private TextView waitPositionText;
    private List<CredentialPhotoInfoModel> credentialPhotoInfoModelList;
    private FullPhotoInfoAdapter fullPhotoInfoAdapter;

    private String style;

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        // The extra must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException for null or for any other text.
        mPosition = Integer.parseInt(getIntent().getStringExtra("position"));

        String mDatas = getIntent().getStringExtra("images");
        style = getIntent().getStringExtra("style");

        JavaType javaType = JsonUtil.getCollectionType(ArrayList.class,
                CredentialPhotoInfoModel.class);
        try {
            // Jackson builds an ArrayList of CredentialPhotoInfoModel from the type made above. A
            // read failure is only printed, and the list keeps its earlier value.
            credentialPhotoInfoModelList = JsonUtil.mapper.readValue(mDatas, javaType);
        } catch (IOException e) {
            e.printStackTrace();
        }

        showWaitImage(credentialPhotoInfoModelList);
    }

    private void showWaitImage(
            List<CredentialPhotoInfoModel> credentialPhotoInfoModelList) {
        fullPhotoInfoAdapter = new FullPhotoInfoAdapter(this, credentialPhotoInfoModelList);
        viewPager.setAdapter(fullPhotoInfoAdapter);
        // The jump to the start page happens before the page listener is set, so onPageSelected
        // does not fire for it; that is why showTipText is called directly here.
        viewPager.setCurrentItem(mPosition);
        //进入时先更换资料说明
        showTipText(mPosition);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page the user settles on refreshes the caption and counter.
                SpaceImageDetailActivity.this.showTipText(position);
            }

        });
    }

    /**
     * 根据传过来的style，来判断进入的哪个页面，来实现各自的返回操作
     */
    @Override
    public void onBackPressed() {
        // A blank style, or one matching none of the four names, makes the back key do nothing.
        // The personal and account screens advance the flow with "finish", the company screen with
        // "finish1", and only the invitation screen gets the default back behaviour.
        if (StringUtil.isNotBlank(style)) {
            if (style.equals(RegisterPersonalActivity.class.getName())) {
                //签约信息资料中的图片
                TiFlowControlImpl.instanceControl().nextSetup(this, "finish");
            } else if (style.equals(RegisterCompanyActivity.class.getName())) {
                //签约信息资料中的图片
                TiFlowControlImpl.instanceControl().nextSetup(this, "finish1");
            } else if (style.equals(SelectAccountActivity.class.getName())) {
                //结算账户资料中的图片
                TiFlowControlImpl.instanceControl().nextSetup(this, "finish");
            } else if (style.equals(InvitationDetailActivity.class.getName())) {
                super.onBackPressed();
            }
        }

    }

    /**
     *
     * @Description  根据滑动动第几个Image来确定显示的是什么资料的说明
     * @param position
     */
    public void showTipText(int position) {
        // The position is zero-based and the counter is one-based: position 0 in a list of 3 shows
        // "1/3". The index must lie inside the list.
        CredentialPhotoInfoModel credentialPhotoInfoModel = credentialPhotoInfoModelList.get(position);
        waitNoticeText.setText(credentialPhotoInfoModel.getPhotoTitle());
        waitPositionText.setText((position + 1) + "/" + credentialPhotoInfoModelList.size());
    }

}
