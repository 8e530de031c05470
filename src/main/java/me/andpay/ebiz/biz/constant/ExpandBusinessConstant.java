package me.andpay.ebiz.biz.constant;

/**
 * Request codes run 0 to 5 and their responses 10 to 15; each response is its request plus 10. The
 * bank-number request is a String, not an int.
 */
public interface ExpandBusinessConstant {

	int INTENT_REQUEST_COMPANY_CITY = 0; //公司所在地
	
	String INTENT_REQUEST_BANK_NUMBER = "1"; //银行卡
	
	int INTENT_REQUEST_BANK_NAME = 2; //银行名称
	
	int INTENT_REQUEST_BANK_CTIY = 3;//开户城市
	
	int INTENT_REQUEST_BANK_BRANCH = 4;//支行选择
	
	int INTENT_REQUEST_INPUT_BRANCH = 5; //输入支行
	
	String INTENT_REQUEST_ID = "requestId"; //CallbackKey
	
	int INTENT_RESPONSE_COMPANY_CITY = 10; //公司所在地
	
	int INTENT_RESPONSE_BANK_NUMBER = 11; //银行卡
	
	int INTENT_RESPONSE_BANK_NAME = 12; //银行名称
	
	int INTENT_RESPONSE_BANK_CTIY = 13;//开户城市
	
	int INTENT_RESPONSE_BANK_BRANCH = 14;//支行选择
	
	int INTENT_RESPONSE_INPUT_BRANCH = 15; //输入支行
	
}
