package me.andpay.ac.term.api.open;

import java.util.List;

import me.andpay.ti.base.AppBizException;
import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.annotaion.Sla;

/**
 * 邀请服务（代理/上级向邀请方发出邀请）
 *
 *
 */
@LnkService(serviceGroup = "ac-term.open-srv")
public interface InvitationService {

  /**
   * 发出邀请
   */
  public void sendInvitation(InvitationReq invitationReq) throws AppBizException;

  /**
   * 被邀请方需要用邀请码验证
   * 验证成功则可以注册
   * @param InvitationReq
   */
  public void verifyInvitee(InvitationReq InvitationReq) throws AppBizException;


  /**
   * 分页查询
   *
   * @param invitationCond
   * @param start
   * @param limit
   * @return
   */
  @Sla(timeout = 20000)
  public List<InvitationRecord> getInvitationRecords(QueryInvitationCond invitationCond, long start, int limit);

  /**
   * 再次发送某条邀请
   */
  public void resendInvitation(Long invitationId) throws AppBizException;

  /**
   * 将邀请撤销
   */
  public void revokeInvitation(Long invitationId) throws AppBizException;

  /**
   * 获取具体的邀请信息
   * @param invitationId
   */
  @Sla(timeout = 10000)
  public InvitationRecord getInvitationDetail(Long invitationId) throws AppBizException;

}
