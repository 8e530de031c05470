/*
 * Remote interface for opening a party. It covers checking a user name and an ID card against a
 * name, submitting the apply, retrying its data upload, paging past applies, and looking up
 * settlement banks, CNAPS codes, T+0-capable banks and T+0 opening parameters. Most methods carry
 * an Sla timeout. verifyIdCardNo has none, and applyParty has the largest.
 */
package me.andpay.ac.term.api.open;

import java.util.List;

import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ac.term.api.base.VerificationResult;
import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.annotaion.Sla;
import me.andpay.ti.util.AttachmentItem;

/**
 * This group is shared with InvitationService, PartySelfApplyService and UserApplyService.
 * PartySelfInfoService uses a separate group.
 */
@LnkService(serviceGroup = "ac-term.open-srv")
public interface PartyApplyService {

  /**
   * Declares no checked exception, so callers read the outcome from the returned
   * VerificationResult.
   */
  @Sla(timeout = 20000)
  public VerificationResult verifyUserName(String userName);

  /**
   * 验证身份证号和姓名的匹配度
   *
   * @param name
   * @param idCardNo
   * @return
   */
  public VerificationResult verifyIdCardNo(String name, String idCardNo);

  /**
   * microParty原订单号查询
   *
   * @param cond
   * @param start
   * @param limit
   * @return
   */
  @Sla(timeout = 20000)
  public List<PartyApply> queryPartyApply(QueryPartyApplyCond cond, long start, int limit);

  /**
   * 提交开户申请
   *
   * @param applyPartyRequest
   * @return
   */
  @Sla(timeout = 40000)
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
   * 获取支持T0的开户银行列表
   *
   * @return
   */
  @Sla(timeout = 20000)
  List<BankInfo> getT0SupportSettleAccountBankList();

  /**
   * 获取微商T+0开户所需信息
   *
   * @return
   */
  @Sla(timeout = 20000)
  public T0StlOpenParas getT0StlOpenParas();

  /**
   * Takes the applyNo explicitly, unlike PartySelfInfoService.getPartyApplyDetail, which takes no
   * argument.
   */
  @Sla(timeout = 20000)
  public PartyApplyDetail getPartyApplyDetail(String applyNo);

}
