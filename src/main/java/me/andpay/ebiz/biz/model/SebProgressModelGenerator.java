/*
 * Builds the two-step progress lists shown for an evidence-review rejection and for an approval
 * still in progress. Each call returns a new mutable list whose first entry is the submitted step
 * (type 04, progress 1); the second entry is either a fixed rejection message or the first memo
 * line taken from the flow context.
 */
package me.andpay.ebiz.biz.model;

import java.util.ArrayList;
import java.util.List;

import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;

public class SebProgressModelGenerator {

	/** 上传照片成功 */
	public static final String UPLOAD_PHOTO_SUCCESS_TYPE = "01";
	
	/** 提交信息成功*/
	public static final String SUBMIT_INFO_SUCCESS_TYPE = "02";
	
	/** HEFU 审批成功*/
	public static final String HEFU_APPROVE_SUCCESS_TYPE = "03";
	
	/** 开通申请已提交*/
	public static final String SUBMIT_SUCCESS_TYPE = "04";
	
	/** 正在审批*/
	public static final String APPROVING_SUCCESS_TYPE = "05";
	
	/** 审核驳回*/
	public static final String APPROVE_BACK_SUCCESS_TYPE = "06";
	
	private static final String UPLOAD_PHOTO_SUCCESS_PROGRESS = "1";
	
	private static final String SUBMIT_INFO_SUCCESS_PROGRESS = "2";
	
	private static final String HEFU_APPROVING_PROGRESS = "2";
	
	private static final String HEFU_APPROVE_SUCCESS_PROGRESS = "3";
	
	private static final String SUBMIT_PROGRESS = "1";
	
	private static final String HEFU_APPROVE_BACK_PROGRESS = "2";
	
	/**
	 * Returns a fixed pair: step 04 at progress 1, then step 06 at progress 2, whose text contains
	 * a line break and says settlement is not open and the details should be revised soon.
	 */
	public static List<SebProgressModel> generateSebEvidenceProgressModelList(ExpandBusinessContext context) {
		List<SebProgressModel> sebProgressModelList = new ArrayList<SebProgressModel>();
		SebProgressModel submitModel = new SebProgressModel(SUBMIT_SUCCESS_TYPE, SUBMIT_PROGRESS, "开通申请已提交", false);
		SebProgressModel approveBackModel = new SebProgressModel(APPROVE_BACK_SUCCESS_TYPE, HEFU_APPROVE_BACK_PROGRESS, "审核驳回，结算未开启，\n请尽快修改资料", false);
		sebProgressModelList.add(submitModel);
		sebProgressModelList.add(approveBackModel);
		return sebProgressModelList;
	}
	
	public static List<SebProgressModel> generateSebApproveProgressModelList(ExpandBusinessContext context) {
		List<SebProgressModel> sebProgressModelList = new ArrayList<SebProgressModel>();
		SebProgressModel submitModel = new SebProgressModel(SUBMIT_SUCCESS_TYPE, SUBMIT_PROGRESS, "开通申请已提交", false);
		// The second step's text is the first element of the context's memo array, so a null or
		// empty memo throws here instead of producing a list.
		SebProgressModel approveBackModel = new SebProgressModel(APPROVING_SUCCESS_TYPE, HEFU_APPROVING_PROGRESS, context.getMemo()[0], false);
		sebProgressModelList.add(submitModel);
		sebProgressModelList.add(approveBackModel);
		return sebProgressModelList;
	}
}
