/*
 * Builds a Fresco controller that loads a drawable by resource id and plays its animation once it
 * is loaded.
 */
package me.andpay.ebiz.common.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用 Fresco 播放应用资源里的 GIF。
 */
public class APOSGifUtil {

	public static void startFrescoGif(SimpleDraweeView simpleDraweeView, int drawableRes) {
		Uri uri = Uri.parse("res://" + simpleDraweeView.getContext().getPackageName() + "/" + drawableRes);
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.setAutoPlayAnimations(true)
				.setOldController(simpleDraweeView.getController())
				.build();
		// The old controller is handed to the builder so the view can reuse it.
		simpleDraweeView.setController(controller);
	}
}
