/*
 * Remote interface for registering a micro-merchant user. It also covers the user's initial
 * password, a dynamic-code check, and the acquiring agreement upload.
 */
package me.andpay.ac.term.api.open;

import me.andpay.ti.base.AppBizException;
import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.annotaion.Sla;
import me.andpay.ti.util.AttachmentItem;

/**
 * applyAcqAgreementSignUpload hands out an AttachmentItem, and updateAcqAgreementSign takes one
 * in. Only setInitialPassword and applyUser declare AppBizException.
 */
@LnkService(serviceGroup = "ac-term.open-srv")
public interface UserApplyService {


  /**
   * 设置初始密码
   * @param applyUserRequest
   * @return
   */
  @Sla(timeout = 20000)
  public String setInitialPassword(InitPasswordRequest applyUserRequest) throws AppBizException;

  /**
   * 注册成微商用户
   * @param applyUserRequest
   */
  @Sla(timeout = 20000)
  public void applyUser(ApplyUserRequest applyUserRequest) throws AppBizException;

  /**
   * 申请初始化密码
   * @return
   */
  @Sla(timeout = 20000)
  public boolean applyInitPassword();

  /**
   * 验证动态码输入的正确性
   * @param dynaCode
   * @return
   */
  @Sla(timeout = 20000)
  public boolean verifyInitPasswordDynaCode(String dynaCode);

  /**
   * 申请收单代理合作协议上传
   * @return
   */
  @Sla(timeout = 20000)
  public AttachmentItem applyAcqAgreementSignUpload();

  /**
   * 上传收单代理合作协议
   */
  @Sla(timeout = 20000)
  public void updateAcqAgreementSign(AttachmentItem acqAgreementSignUpload);
}
