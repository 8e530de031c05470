/*
 * Remote interface for updating the details of a basic self-opened party. updatePartyApplyInfo
 * resubmits an ApplyPartyRequest and returns an ApplyPartyResponse. The remaining methods offer
 * the same ID, CNAPS bank, T+0, upload-retry and bank-list lookups as the other apply services. It
 * sits in its own ac-term.open-srv-nca group, apart from the other open services.
 */
package me.andpay.ac.term.api.open;

import java.util.List;

import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ac.term.api.base.VerificationResult;
import me.andpay.ti.base.AppBizException;
import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.annotaion.Sla;
import me.andpay.ti.util.AttachmentItem;

/**
 * 更新开户初级版的开户信息接口服务
 */
@LnkService(serviceGroup = "ac-term.open-srv-nca")
public interface PartySelfInfoService {

  /**
   * 设置商户的开户信息
   * @param applyPartyRequest
   * @return
   */
  @Sla(timeout = 30000)
  public ApplyPartyResponse updatePartyApplyInfo(ApplyPartyRequest applyPartyRequest);

  /**
   * 验证身份证号和姓名的匹配度
   *
   * @param name
   * @param idCardNo
   * @return
   */
  @Sla(timeout = 20000)
  public VerificationResult verifyIdCardNo(String name, String idCardNo);

  /**
   * 通过联行号查询银行网点信息
   *
   * @param queryCnapsBankCond
   * @return
   */
  @Sla(timeout = 20000)
  public List<BankInfo> queryCnapsBank(QueryCnapsBankCond queryCnapsBankCond) throws AppBizException;

  /**
   * 获取微商T+0开户所需信息
   *
   * @return
   */
  @Sla(timeout = 20000)
  public T0StlOpenParas getT0StlOpenParas();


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
   * Takes no applyNo, so which apply it returns is decided outside this signature. Its timeout
   * matches updatePartyApplyInfo's 30000.
   */
  @Sla(timeout = 30000)
  public PartyApplyDetail getPartyApplyDetail();

}
