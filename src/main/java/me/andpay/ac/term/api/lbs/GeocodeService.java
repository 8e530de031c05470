package me.andpay.ac.term.api.lbs;

import me.andpay.ti.base.AppBizException;
import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.annotaion.Sla;

/**
 * Finds the coordinates of an address.
 */
@LnkService(serviceGroup = "ac-term.info-srv")
public interface GeocodeService {

  /**
   * An address that can't be found is refused.
   */
  @Sla(timeout = 20000)
  public LocateGeoResult geocode(String address) throws AppBizException;

}
