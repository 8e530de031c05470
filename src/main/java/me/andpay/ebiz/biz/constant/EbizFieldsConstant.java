/*
 * Key names for the fields of a merchant application form: owner identity, business and merchant
 * details, settlement account and fee rate. Each value is the camelCase field name that a
 * key-value payload or form binding would use.
 */
package me.andpay.ebiz.biz.constant;

public class EbizFieldsConstant {

	public static final String EBIZ_PARTY_NAME = "partyName"; //姓名
	public static final String EBIZ_CERT_NO = "certNo"; //身份证号
	public static final String EBIZ_MOBILE = "mobile"; //手机号
	
	public static final String EBIZ_BIZ_LICENCE = "bizLicense"; //营业执照号码 
	public static final String EBIZ_PERSON_NAME = "personName"; //业务联系人姓名
	public static final String EBIZ_MERCHANT_NAME = "merchantName"; //商户名
	public static final String EBIZ_INDUSTRY_TYPE = "industryType"; //所属行业
	public static final String EBIZ_CITY_CODE = "cityCode"; //城市编码
	public static final String EBIZ_PLACE_ADDRESS = "placeAddress"; //办公地址

	/**
	 * The settlement account group names the account number, the holder, the bank name, the bank
	 * code and the city code as separate keys.
	 */
	public static final String EBIZ_SETTLE_ACCOUNT_NO = "settleAccountNo"; //结算账户
	public static final String EBIZ_SETTLE_ACCOUNT_HOLDER = "settleAccountHolder"; //结算账户持卡人
	public static final String EBIZ_SETTLE_ACCOUNT_BANK_NAME = "settleAccountBankName"; //结算账户银联行号名称
	public static final String EBIZ_SETTLE_ACCOUNT_BANK_HEAD = "settleAccountBankHead"; //结算账户联行号
	public static final String EBIZ_SETTLE_ACCOUNT_CITY = "settleAccountCityCode"; //结算账户城市


	
	/**
	 * The fee rate key is kept apart from the account and merchant groups.
	 */
	public static final String EBIZ_FEERATE = "feeRate"; //费率
}
