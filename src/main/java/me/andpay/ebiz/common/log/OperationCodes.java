package me.andpay.ebiz.common.log;

/**
 * operation log codes
 */
public class OperationCodes {
	
	/**
	 * Each card reader operation code below is this prefix followed by a code such as A001.
	 */
	public static final String OP_PREFIX_CARDREADER_SET = "A1_";
	
	public static final String OPCODE_CHECK_SUCCESS = "A1_A001";		//读卡器设置测试设成功
	public static final String OPCODE_CHECH_FAILD = "A1_A002";		  //读卡器设置测试设成失败
	
}
