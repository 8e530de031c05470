/*
 * Remote interface through which a party opens its own account. It covers sending and checking a
 * mobile verification code, setting an initial password, self-applying, viewing, updating and
 * accepting invitations, checking bank, CNAPS, card and ID details, and submitting the apply with
 * a retried data upload. validateVerificationCode takes only the code, and selfApplyOpenParty,
 * applyOpenParty, applyInitPassword and getPartySelfInvitation take no argument at all. Whatever
 * ties these calls to one caller is therefore held outside these signatures. applyParty here has a
 * 30000 timeout, against 40000 in PartyApplyService. getT0StlOpenParas takes an agentPartyId,
 * which the same call in PartySelfInfoService does not.
 */
package me.andpay.ac.term.api.open;

import java.util.List;

import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ac.term.api.base.VerificationResult;
import me.andpay.ac.term.api.info.CardInfo;
import me.andpay.ti.base.AppBizException;
import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.annotaion.Sla;
import me.andpay.ti.util.AttachmentItem;

/**
 * 开户相关接口
 *
 *
 */
@LnkService(serviceGroup = "ac-term.open-srv")
public interface PartySelfApplyService {

  /**
   * 发送验证码
   * @param mobile
   * @return
   */
  @Sla(timeout = 20000)
  public boolean sendVerificationCode(String mobile);

  /**
   * 验证动态码输入的正确性
   * @param dynaCode
   * @return
   */
  @Sla(timeout = 20000)
  public boolean validateVerificationCode(String dynaCode);

  /**
   * 设置初始化密码
   *
   * @return
   */
  @Sla(timeout = 20000)
  public String setInitPassword(InitPasswordRequest request) throws AppBizException;

  /**
   * 普通微商自行开户
   */
  @Sla(timeout = 10000)
  public ValidationResult selfApplyOpenParty();

  /**
   * 申请开户
   *
   * @return
   */
  @Sla(timeout = 20000)
  public String applyOpenParty();

  /**
   * 申请初始化密码
   *
   * @return
   */
  @Sla(timeout = 20000)
  public boolean applyInitPassword();


  /**
   * 查看我的邀请
   *
   * @return
   */
  @Sla(timeout = 20000)
  List<PartySelfInvitation> getPartySelfInvitation();

  /**
   * Takes the same InvitationAcceptionReq as acceptInvitation below. Both report business failures
   * only through AppBizException.
   */
  @Sla(timeout = 20000)
  public void updateInvitation(InvitationAcceptionReq invitationAcceptionReq) throws AppBizException;


  /**
   * Returns nothing, so a caller learns of success only when no AppBizException is thrown.
   */
  @Sla(timeout = 20000)
  public void acceptInvitation(InvitationAcceptionReq invitationAcceptionReq) throws AppBizException;


  /**
   * 获取开户银行网点列表
   *
   * @return
   */
  @Sla(timeout = 20000)
  List<BankInfo> getSettleAccountBankList();


  /**
   * 查询联行号
   *
   * @param cnapsCodeCond
   * @return
   */
  @Sla(timeout = 20000)
  List<CnapsCode> queryCnapsCodes(QueryCnapsCodeCond cnapsCodeCond);


  /**
   * 通过联行号查询银行网点信息
   *
   * @param queryCnapsBankCond
   * @return
   */
  @Sla(timeout = 20000)
  public List<BankInfo> queryCnapsBank(QueryCnapsBankCond queryCnapsBankCond) throws AppBizException;

  /**
   * 解析卡号信息
   *
   * @param cardNo
   * @return
   */
  @Sla(timeout = 20000)
  public CardInfo parseCardInfo(String cardNo) throws AppBizException;


  /**
   * 获取微商T+0开户所需信息
   *
   * @return
   */
  @Sla(timeout = 20000)
  public T0StlOpenParas getT0StlOpenParas(String agentPartyId);


  /**
   * 提交开户申请
   *
   * @param applyPartyRequest
   * @return
   */
  @Sla(timeout = 30000)
  public ApplyPartyResponse applyParty(ApplyPartyRequest applyPartyRequest);

  /**
   * 重新尝试同步提交apply到ac上
   *
   * @param applyNo
   * @return
   */
  @Sla(timeout = 20000)
  public List<AttachmentItem> applyPartyDataUpload(String applyNo, int maxTryCount);


  /**
   * 验证身份证号和姓名的匹配度
   *
   * @param name
   * @param idCardNo
   * @return
   */
  @Sla(timeout = 20000)
  public VerificationResult verifyIdCardNo(String name, String idCardNo);


}
