/*
 * Declares the T+0 operations in the tpz group. They read usable info overall or for chosen
 * transactions, list eligible transactions, apply overall or for a transaction set, and page
 * records and their details. Each method carries an @Sla timeout from 5000 to 20000: info lookups
 * get the shortest, record queries 10000. Only the two apply methods mark their request @Valid.
 */
package me.andpay.ac.term.api.tpz;

import java.util.List;

import javax.validation.Valid;

import me.andpay.ac.term.api.txn.QueryTxnCond;
import me.andpay.ac.term.api.txn.TxnRecord;
import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.annotaion.Sla;

/**
 * Paged queries take a long offset and an int page size, named start and limit in
 * queryEnableT0StlTxn and firstResult and maxResult in the record queries.
 */
@LnkService(serviceGroup = "ac-term.tpz-srv-nca")
public interface T0StlService {


  /**
   * 获取可用的T+0 提现信息
   */
  @Sla(timeout = 5000)
  UsableT0StlInfo getUsableT0StlInfo();


  /**
   * 根据交易获取可用的T+0 提现信息
   */
  @Sla(timeout = 5000)
  UsableT0StlInfo getUsableT0StlInfoByTxns(QueryT0StlInfoRequest queryT0StlInfoRequest);

  /**
   * 查询有效的T+0交易
   *
   */
  @Sla(timeout = 20000)
  List<TxnRecord> queryEnableT0StlTxn(QueryTxnCond queryTxnCond, long start, int limit);


  /**
   * 申请T+0 提现
   */
  @Sla(timeout = 20000)
  T0StlResponse applyT0Settle(@Valid T0StlRequest t0StlRequest);

  /**
   * 根据交易申请T+0 提现
   */
  @Sla(timeout = 20000)
  T0StlResponse applyTxnsT0Settle(@Valid T0TxnsStlRequest t0TxnsStlRequest);




  /**
   * 查询T+0提现记录
   */
  @Sla(timeout = 10000)
  List<T0StlRecord> queryT0StlRecord(QueryT0StlRecordCond queryCond, long firstResult, int maxResult);

  /**
   * 查询T+0提现记录明细
   */
  @Sla(timeout = 20000)
  List<T0StlRecordDetail> queryT0StlRecordDetail(QueryT0StlRecordDetailCond queryCond, long firstResult, int maxResult);

}
