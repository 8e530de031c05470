/*
 * Collects name, ID number and mobile into RegisterPersonalForm, which @FormBind binds;
 * RegisterPersonalEventControl receives it from the next button. fillView prefills the boxes from
 * the flow's ExpandBusinessContext, and the ID and phone boxes send typing and touches to segment
 * controllers. getCredentialPhotoInfoList turns ID-card attachments in the context into
 * CredentialPhotoInfoModel entries. Those entries feed both the inline thumbnail and
 * showDetailImage, which moves the flow on to the viewer step. initFieldsMap links form field
 * names to views, and onLockLnerrableField uses that link to lock or highlight each field.
 */
package me.andpay.ebiz.biz.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.event.BackPreviousFlowStepEventControl;
import me.andpay.ebiz.biz.event.IdentityCardSegmentEventControl;
import me.andpay.ebiz.biz.event.PhoneSegmentEventControl;
import me.andpay.ebiz.biz.event.RegisterPersonalEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.form.RegisterPersonalForm;
import me.andpay.ebiz.biz.model.CredentialPhotoInfoModel;
import me.andpay.ebiz.biz.util.EditTextUtil;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.util.ItemConvertUtil;
import me.andpay.mobile.baseui.TiCleanableEditText;
import me.andpay.ti.util.JacksonSerializer;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.lnk.TiRpcClient;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.anno.EventDelegateArray;
import me.andpay.timobileframework.mvc.form.ValueContainer;
import me.andpay.timobileframework.mvc.form.annotation.FormBind;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 个人信息：姓名、身份证号、手机号。"下一步"先在本地校验，再由服务端验证（修改资料时直接进入下一步）。
 * 补录邀请时显示被邀请人上传的身份证照片。
 */
@FormBind(formBean = RegisterPersonalForm.class)
@ContentView(R.layout.biz_register_personal_info_layout)
public class RegisterPersonalActivity extends EbizBaseActivity implements ValueContainer {

	@InjectView(R.id.biz_register_personal_name_edit)
	public TiCleanableEditText nameEdit;

	/**
	 * Typing and touches in the ID box go to IdentityCardSegmentEventControl.
	 */
	@EventDelegateArray({
			@EventDelegate(delegate = "addTextChangedListener", delegateClass = TextWatcher.class, isNeedFormBean = false, toEventController = IdentityCardSegmentEventControl.class, type = EventDelegate.DelegateType.eventController),
			@EventDelegate(delegateClass = View.OnTouchListener.class, isNeedFormBean = false, toEventController = IdentityCardSegmentEventControl.class, type = EventDelegate.DelegateType.eventController) })
	@InjectView(R.id.biz_register_personal_identity_edit)
	public TiCleanableEditText identityEdit;

	/**
	 * Typing and touches in the phone box go to PhoneSegmentEventControl.
	 */
	@EventDelegateArray({
			@EventDelegate(delegate = "addTextChangedListener", delegateClass = TextWatcher.class, isNeedFormBean = false, toEventController = PhoneSegmentEventControl.class, type = EventDelegate.DelegateType.eventController),
			@EventDelegate(delegateClass = View.OnTouchListener.class, isNeedFormBean = false, toEventController = PhoneSegmentEventControl.class, type = EventDelegate.DelegateType.eventController) })
	@InjectView(R.id.biz_register_personal_phone_edit)
	public TiCleanableEditText phoneNumberEdit;

	/**
	 * This is the only delegate with isNeedFormBean true, so here the controller receives the
	 * bound RegisterPersonalForm.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = true, toEventController = RegisterPersonalEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_register_personal_next_step_btn)
	public Button nextBtn;

	/**
	 * The photo shares RegisterPersonalEventControl with the next button, but no form bean is
	 * attached.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = RegisterPersonalEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_register_personal_image)
	public SimpleDraweeView simpleDraweeView;

	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = BackPreviousFlowStepEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_register_personal_back_img)
	public ImageView backImage;

	/**
	 * Supplies the upload base URL that attachment addresses are built from.
	 */
	@Inject
	private TiRpcClient tiRpcClient;

	@Override
	public void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		fillView();
	}

	/**
	 * 把流程上下文中已有的资料填入输入框；补录邀请时显示身份证正面照。
	 */
	private void fillView() {
		ExpandBusinessContext context = TiFlowControlImpl.instanceControl()
				.getFlowContextData(ExpandBusinessContext.class);
		// A field is filled only when the context has a non-blank value; otherwise the box keeps
		// what the layout shows.
		if (StringUtil.isNotBlank(context.getPersonName())) {
			EditTextUtil.setEditText(nameEdit, context.getPersonName());
		}
		if (StringUtil.isNotBlank(context.getCertNo())) {
			EditTextUtil.setEditText(identityEdit, context.getCertNoSource());
		}
		if (StringUtil.isNotBlank(context.getMobile())) {
			EditTextUtil.setEditText(phoneNumberEdit, context.getMobileSource());
		}

		List<CredentialPhotoInfoModel> images = getCredentialPhotoInfoList(context);
		// The thumbnail needs both an invitation and at least one ID photo, and is hidden
		// otherwise. images.get(0) is the first matching attachment in context order, which may be
		// front or back.
		if (context.isInvitation() && !images.isEmpty()) {
			simpleDraweeView.setVisibility(View.VISIBLE);
			simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
					.setUri(Uri.parse(images.get(0).getNetFilePath()))
					.setOldController(simpleDraweeView.getController()).build());
		} else {
			simpleDraweeView.setVisibility(View.GONE);
		}
	}

	protected void initFieldsMap() {
		// Keys must match the form's property names, because onLockLnerrableField checks each one
		// with needLock.
		this.fieldsMap.put("personName", nameEdit);
		this.fieldsMap.put("certNo", identityEdit);
		this.fieldsMap.put("mobile", phoneNumberEdit);
	}

	/**
	 * 无需修改的字段置灰锁定，需修改的字段加红框。
	 */
	protected void onLockLnerrableField() {
		for (String key : this.fieldsMap.keySet()) {
			View view = this.fieldsMap.get(key);
			// Example: if only mobile needs correcting, name and ID are greyed out and disabled
			// while the mobile box's parent gets the red border.
			if (this.needLock(key)) {
				// The cast holds because all three mapped views are TiCleanableEditText.
				TiCleanableEditText editText = (TiCleanableEditText) view;
				editText.setTextColor(getResources().getColor(R.color.common_text_7));
				editText.setEnabled(false);
			} else {
				((View) view.getParent()).setBackgroundResource(R.drawable.com_red_border_shape);
			}
		}
	}

	/**
	 * 以 JSON 传入身份证照片，从第一张开始查看；style 为本类名，查看页以 "finish" 返回。
	 */
	public void showDetailImage(ExpandBusinessContext context) {
		List<CredentialPhotoInfoModel> imgData = getCredentialPhotoInfoList(context);
		// The viewer receives the photo list as one JSON string under "images".
		String serialedData = JacksonSerializer.newPrettySerializer().serializeAsString(imgData);
		Map<String, String> sendData = new HashMap<String, String>();
		sendData.put("images", serialedData);
		sendData.put("position", "0");
		sendData.put("style", RegisterPersonalActivity.class.getName());
		// Moves the flow along its "success2" transition, carrying sendData.
		TiFlowControlImpl.instanceControl().nextSetup(this, "success2", sendData);
		// Zero animations make the switch to the viewer instant.
		overridePendingTransition(0, 0);
	}

	/**
	 * 身份证正面（"01"）与反面（"08"）照片，各取第一个地址。
	 */
	private List<CredentialPhotoInfoModel> getCredentialPhotoInfoList(ExpandBusinessContext context) {
		List<CredentialPhotoInfoModel> imgData = new ArrayList<CredentialPhotoInfoModel>();
		List<MicroAttachmentItem> dataList = context.getMicroAttachmentItems();
		// No attachments gives an empty list, never null, so callers can call isEmpty directly.
		if (dataList == null) {
			return imgData;
		}
		for (MicroAttachmentItem item : dataList) {
			String title = null;
			// Attachments of any other type are skipped.
			if ("01".equals(item.getMicroAttachmentType())) {
				title = "身份证正面照";
			} else if ("08".equals(item.getMicroAttachmentType())) {
				title = "身份证反面照";
			}
			if (title != null) {
				// fileUrl.get(0) below needs at least one URL for every ID attachment.
				List<String> fileUrl = ItemConvertUtil.getFileItemsUrl(tiRpcClient.getUploadUrl(),
						item.getIdUnderType(), item.getAttachmentType());
				imgData.add(new CredentialPhotoInfoModel(item.getMicroAttachmentType(), title, item,
						fileUrl.get(0)));
			}
		}
		return imgData;
	}
}
