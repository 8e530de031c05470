package me.andpay.ac.term.api.info;

import java.util.Date;

import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.annotaion.Sla;

/**
 * The server's clock; calling it also keeps the session alive.
 */
@LnkService(serviceGroup = "ac-term.info-srv")
public interface TimeService {

  @Sla(timeout = 10000)
  public Date getTime();

}
