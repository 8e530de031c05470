/*
 * Maps two-digit attachment codes to keys of the form "attachmentInfos.NN" for application detail
 * attachments. The static block fills the map once, with each code equal to the suffix of its key.
 * For example "08" maps to DETAIL_ID_BACK_COVER, "attachmentInfos.08". The two lookup methods only
 * read that map.
 */
package me.andpay.ebiz.biz.constant;

import java.util.HashMap;
import java.util.Map;

public class ApplyDetailMicroAttachmentTypes {
	public static final String DETAIL_ID_FRONT_COVER = "attachmentInfos.01"; //身份证正面

	public static final String DETAIL_ID_BACK_COVER = "attachmentInfos.08"; //身份证反面

	public static final String DETAIL_BIZ_LICENSE = "attachmentInfos.02"; //营业执照

	public static final String DETAIL_BANK_CARD = "attachmentInfos.10"; //银行卡

	public static final String DETAIL_OPERATE_PLACE = "attachmentInfos.09"; //门店外景

	public static final String DETAIL_ID_HANDHELD = "attachmentInfos.13"; //手持身份证

	public static final String DETAIL_OPERATE_INSIDE = "attachmentInfos.14"; //经营场所内景

	public static final String DETAIL_CASHIER_DESK = "attachmentInfos.15"; //收银台

	public static final String CREDIT_CARD = "attachmentInfos.16"; //信用卡正面和反面
	
	/**
	 * Public and not wrapped as unmodifiable, so a put from any caller changes later lookups for
	 * every user of this class.
	 */
	public static final Map<String, String> microAttachmentTypesMap;
	
	static{
		microAttachmentTypesMap = new HashMap<String, String>();
		microAttachmentTypesMap.put("01", DETAIL_ID_FRONT_COVER);
		microAttachmentTypesMap.put("02", DETAIL_BIZ_LICENSE);
		microAttachmentTypesMap.put("08", DETAIL_ID_BACK_COVER);
		microAttachmentTypesMap.put("09", DETAIL_OPERATE_PLACE);
		microAttachmentTypesMap.put("10", DETAIL_BANK_CARD);
		microAttachmentTypesMap.put("13", DETAIL_ID_HANDHELD);
		microAttachmentTypesMap.put("14", DETAIL_OPERATE_INSIDE);
		microAttachmentTypesMap.put("15", DETAIL_CASHIER_DESK);
		microAttachmentTypesMap.put("16", CREDIT_CARD);
	}
	
	/**
	 * Returns null for a code that is not among the nine registered ones, such as "03".
	 */
	public static String getMicroAttachmentType(String microAttachmentType){
		return microAttachmentTypesMap.get(microAttachmentType);
	}
	
	/**
	 * Call this first when a null result from getMicroAttachmentType must be told apart from a
	 * known code.
	 */
	public static boolean containDetailMicroAttachmentType(String microAttachmentType){
		return microAttachmentTypesMap.containsKey(microAttachmentType);
	}
}
