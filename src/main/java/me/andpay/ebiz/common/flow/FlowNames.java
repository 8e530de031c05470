/*
 * Flow names held as string constants; every value here is its constant's name in lower case, so
 * each value is distinct from the others and a new flow should follow the same pattern.
 */
package me.andpay.ebiz.common.flow;

public class FlowNames {
  
  /**
   * General flows use the COM_ or plain BIZ_ prefix, while business flows below use BIZ_ with a
   * more specific part.
   */
  public static final String COM_START_FLOW = "com_start_flow";
  public static final String BIZ_APP_SET_FLOW = "biz_app_set_flow";
 

  /**
   * 业务FLOW
   */
  public final static String BIZ_ADD_EVIDENCE_FLOW = "biz_add_evidence_flow";
  


  
  /** 代理个人注册流程 */
  public final static String BIZ_AGENT_REGISTER_PERSONAL_FLOW = "biz_agent_register_personal_flow";
  
  /** 代理商户快捷注册流程 */
  public final static String BIZ_AGENT_REGISTER_MERCHANT_FLOW = "biz_agent_register_merchant_flow";
  
  /**代理商户快捷注册流程的第一步，此index流程是为了保存当前选中的项目*/
  public final static String BIZ_AGENT_REGISTER_COMMON_FLOW = "biz_agent_register_common_flow";
  
  /** 个人注册流程 */
  public final static String BIZ_REGISTER_PERSONAL_FLOW = "biz_register_personal_flow";
  
  /** 商户快捷注册注册流程 */
  public final static String BIZ_REGISTER_MERCHANT_FLOW = "biz_register_merchant_flow";
  
  /**商户快捷注册流程的第一步，此index流程是为了保存当前选中的项目*/
  public final static String BIZ_REGISTER_COMMON_FLOW = "biz_register_common_flow";

  /** 登陆流程 */
  public static final String LAM_LOGIN_FLOW = "lam_login_flow";
  
  /**
   * The only name here with no comment of its own.
   */
  public static final String BIZ_INVITATION_PERSONAL_FLOW = "biz_invitation_personal_flow";
}
