/*
 * Provides a ViewPager page for each CredentialPhotoInfoModel. Each page shows the model's network
 * image through Fresco, with left and right arrow images chosen by the page's position. Taps on
 * the image or the arrows call back into InvitationDetailActivity, so the context must be that
 * activity or the cast fails on click. Pages are added to the pager in instantiateItem and removed
 * in destroyItem. The inflated view itself is the page key that isViewFromObject matches.
 */
package me.andpay.ebiz.biz.model;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.InvitationDetailActivity;
import me.andpay.ebiz.biz.util.DensityUtil;
import me.andpay.ti.util.StringUtil;

public class CredentialPhotoInfoAdapter extends PagerAdapter {
	
	/**
	 * May be null; getCount then reports zero pages.
	 */
	private List<CredentialPhotoInfoModel> credentialPhotoInfoModelList;
	
	/**
	 * Only the height is fixed in dp. The width is taken from the display.
	 */
	private static final int IMAGE_HEIGHT_DP = 181;
	
	private Context context;
	
	
	public CredentialPhotoInfoAdapter(Context context, List<CredentialPhotoInfoModel> credentialPhotoInfoModelList){
		this.context = context;
		this.credentialPhotoInfoModelList = credentialPhotoInfoModelList;
	}
	
	@Override
	public int getCount() {
		return  credentialPhotoInfoModelList == null ? 0 : credentialPhotoInfoModelList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so identity is enough.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(View parent, final int position) {
		View view = View.inflate(context,R.layout.biz_viewpager_item_layout, null);
		((ViewPager)parent).addView(view);
		SimpleDraweeView simpleDraweeView = (SimpleDraweeView)view.findViewById(R.id.biz_invitation_wait_image);
		ImageView waitLeftImage=(ImageView)view.findViewById(R.id.biz_invitation_wait_left_image);
		ImageView waitRightImage=(ImageView)view.findViewById(R.id.biz_invitation_wait_right_image);
		
		// For three pages, position 0 shows only the right arrow, 1 shows both, and 2 shows only
		// the left. With one page the first branch applies and both arrows are hidden.
		if(position==0){
			waitLeftImage.setVisibility(View.GONE);
			waitRightImage.setVisibility(credentialPhotoInfoModelList.size() > 1 ? View.VISIBLE : View.GONE);
		}else if(position==credentialPhotoInfoModelList.size()-1){
			waitLeftImage.setVisibility(View.VISIBLE);
			waitRightImage.setVisibility(View.GONE);
		}else{
			waitLeftImage.setVisibility(View.VISIBLE);
			waitRightImage.setVisibility(View.VISIBLE);
		}
		
		String netImageUrl = credentialPhotoInfoModelList.get(position).getNetFilePath();
		
        // A blank URL starts no request, so the page shows only what the view's hierarchy shows by
        // default.
        if(StringUtil.isNotBlank(netImageUrl)){
        	
        	ImageRequest request = ImageRequestBuilder
        							.newBuilderWithSource(Uri.parse(netImageUrl))
        							.setAutoRotateEnabled(true)
        							.setLocalThumbnailPreviewsEnabled(true)
        							.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
        							.setResizeOptions(getViewResize())
        							.build();
          	
        	DraweeController controller = Fresco.newDraweeControllerBuilder()
        						 		.setImageRequest(request)
        						 		.setOldController(simpleDraweeView.getController())
        						 		.build();
        	simpleDraweeView.setController(controller);
        }
		
		// The final position is captured so that each listener reports the page it was created
		// for.
		simpleDraweeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InvitationDetailActivity activity = (InvitationDetailActivity)context;
				activity.showDetailImage(position);
			}
		});
		
		// The left arrow passes false and the right arrow passes true, each together with this
		// page's position.
		waitLeftImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InvitationDetailActivity activity = (InvitationDetailActivity)context;
				activity.moveNextImage(false,position);
			}
		});
		
		waitRightImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InvitationDetailActivity activity = (InvitationDetailActivity)context;
				activity.moveNextImage(true,position);
			}
		});
		
		return view;
	}

	
	/**
	 * Removes the same view that instantiateItem added and returned as the key.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View) object);
	}
	
	
	
	/**
	 * The decode size is the full display width in pixels by 181 dp converted to pixels.
	 */
	private ResizeOptions getViewResize(){
		int displyWidth = DensityUtil.getDisplayWidth(context);
		int intHeight = DensityUtil.dip2px(context, IMAGE_HEIGHT_DP);
		return new ResizeOptions(displyWidth, intHeight);
	}

}
