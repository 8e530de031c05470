/*
 * Turns server invitation status codes "1" to "5" into local display labels and colour resource
 * ids. Both tables are filled once in the static block and then wrapped as unmodifiable.
 */
package me.andpay.ebiz.biz.constant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.andpay.ebiz.R;

public class InvitationLocalStatus {

	/**
	 * ALL_STATE and UNKNOWN are not in the tables, so callers must supply them for filters or
	 * fallbacks.
	 */
	public static final String ALL_STATE = "全部状态";
	public static final String UNREGISTERED = "已邀请";
	public static final String REGISTERED = "已提交";
	public static final String REVOKED = "已撤回";
	public static final String EXPIRED = "已过期";
	public static final String WAITING_SUBMIT = "待跟踪";
	public static final String UNKNOWN = "未知";
	
	private static final Map<String, String> invitationStatusMap;
	
	private static final Map<String, Integer> invitationStatusColorMap;
	
	static{
		Map<String, String> statusMap = new HashMap<String, String>();
		statusMap.put("1", UNREGISTERED);
		statusMap.put("2", REGISTERED);
		statusMap.put("3", REVOKED);
		statusMap.put("4", EXPIRED);
		statusMap.put("5", WAITING_SUBMIT);
		
		invitationStatusMap = Collections.unmodifiableMap(statusMap);

		Map<String, Integer> colorMap = new HashMap<String, Integer>();
		colorMap.put("1", R.color.common_background_4);
		colorMap.put("2", R.color.common_background_9);
		colorMap.put("3", R.color.common_background_10);
		// Codes "3" and "4" share one background colour.
		colorMap.put("4", R.color.common_background_10);
		colorMap.put("5", R.color.common_background_5);
		
		invitationStatusColorMap = Collections.unmodifiableMap(colorMap);
	}
	
	/**
	 * Returns null for any code outside "1" to "5", and also for null.
	 */
	public static String getLocalStatus(String serviceStatus){
		return invitationStatusMap.get(serviceStatus);
	}
	
	/**
	 * Returns a boxed Integer that is null for unknown codes, so unboxing it into an int throws
	 * NullPointerException.
	 */
	public static Integer getLocalStatusColor(String serviceStatus){
		return invitationStatusColorMap.get(serviceStatus);
	}
}
