/*
 * Declares one tpz-group call that maps a T0StlExpRequest to a T0StlExpResponse.
 */
package me.andpay.ac.term.api.tpz;

import me.andpay.ti.lnk.annotaion.LnkService;

@LnkService(serviceGroup = "ac-term.tpz-srv-nca")
public interface T0StlExpService {

  T0StlExpResponse applyT0SettleExp(T0StlExpRequest t0StlExpRequest);
}
