package me.andpay.ac.term.api.open;

import java.util.List;
import java.util.Map;

import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ac.term.api.base.VerificationResult;
import me.andpay.ac.term.api.info.CardInfo;
import me.andpay.ti.base.AppBizException;
import me.andpay.ti.util.AttachmentItem;

public interface PartyApplyBaseService {

  /**
   * 验证身份证号和姓名的匹配度
   *
   * @param name
   * @param idCardNo
   * @return
   */
  public VerificationResult verifyIdCardNo(String name, String idCardNo, String reseverBizNo, String reseverBizType);

  /**
   * 重新尝试同步提交apply到ac上
   *
   * @param applyNo
   * @return
   */
  public List<AttachmentItem> applyDataUpload(String applyNo, int maxTryCount);

  /**
   * 通过联行号查询银行网点信息
   *
   * @param queryCnapsBankCond
   * @return
   */
  public List<BankInfo> queryCnapsBank(QueryCnapsBankCond queryCnapsBankCond) throws AppBizException;

  /**
   * 解析卡号信息
   *
   * @param cardNo
   * @return
   */
  public CardInfo parseCardInfo(String cardNo, String reseverBizNo) throws AppBizException;

  /**
   * 获取微商T+0开户所需信息
   *
   * @param channelCode
   * @param cityNo
   * @return
   */
  public Map<String, String> getMicroPartyOpenParams(String channelCode, String cityNo, String reseverBizNo);


  /**
   * 获取开户银行网点列表
   *
   * @return
   */
  List<BankInfo> getSettleAccountBankList();

  /**
   * 查询联行号
   *
   * @param cnapsCodeCond
   * @return
   */
  List<CnapsCode> queryCnapsCodes(QueryCnapsCodeCond cnapsCodeCond);

  /**
   * 获取微商T+0开户所需信息
   *
   * @param channelCode
   * @param cityNo
   * @return
   */
  public T0StlOpenParas getT0StlOpenParas(String channelCode, String cityNo);


}
