/*
 * String action identifiers for the business home, charge-setting, app-setting and review-query
 * screens.
 */
package me.andpay.ebiz.biz.constant;

public class ActionNames {

	public static final String BIZ_DASHBOARD_ACTION = "biz.home.activity";
	public static final String BIZ_SET_CHANGE_ACTION = "biz.set.charge.activity";
	public static final String BIZ_APP_SET_ACTION = "biz.app.set.activity";
	public static final String BIZ_REVIEW_QUERY_ACTION = "biz.review.query.activity";
}
