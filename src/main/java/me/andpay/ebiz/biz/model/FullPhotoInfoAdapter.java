/*
 * Pager adapter for the full-screen photo viewer. It makes one page per CredentialPhotoInfoModel,
 * and a null list gives zero pages. Each page is a freshly inflated drawee view that loads the
 * model's network path through Fresco. A page's view is added to the container when the page is
 * created and removed in destroyItem. That view is also the key object the pager gets back.
 */
package me.andpay.ebiz.biz.model;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.util.DensityUtil;
import me.andpay.ti.util.StringUtil;

/**
 * 全屏查看证件照：每页一张照片，按屏幕宽度解码；地址为空的页不加载图片。
 */
public class FullPhotoInfoAdapter extends PagerAdapter {

	private Context context;

	private List<CredentialPhotoInfoModel> credentialPhotoInfoModelList;

	public FullPhotoInfoAdapter(Context context, List<CredentialPhotoInfoModel> credentialPhotoInfoModelList) {
		this.context = context;
		this.credentialPhotoInfoModelList = credentialPhotoInfoModelList;
	}

	@Override
	public int getCount() {
		return credentialPhotoInfoModelList == null ? 0 : credentialPhotoInfoModelList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so a view matches only its own
		// page.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with no parent and then added by hand, because the container must hold the view
		// only until destroyItem removes it.
		SimpleDraweeView photoView = (SimpleDraweeView) View.inflate(context, R.layout.biz_full_viewpager_item_layout, null);
		container.addView(photoView);

		String netImageUrl = credentialPhotoInfoModelList.get(position).getNetFilePath();
		if (StringUtil.isNotBlank(netImageUrl)) {
			// The decode is capped at a square of the screen width: on a 1080-pixel-wide screen a
			// large photo is resized to fit 1080 by 1080 rather than decoded at full size.
			// Auto-rotation follows the photo's orientation data.
			int displayWidth = DensityUtil.getDisplayWidth(context);
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(Uri.parse(netImageUrl))
					.setAutoRotateEnabled(true)
					.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
					.setResizeOptions(new ResizeOptions(displayWidth, displayWidth))
					.build();
			// Passing the view's current controller lets Fresco reuse it instead of building a new
			// one from nothing.
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setOldController(photoView.getController())
					.build();
			photoView.setController(controller);
		}
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
