package me.andpay.ac.term.api.info.idcard;

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ti.base.AppBizException;
import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.annotaion.Sla;

/**
 * Reads the name and number printed on an ID card from an uploaded picture of it.
 */
@LnkService(serviceGroup = "ac-term.info-srv")
public interface IdCardScanService {

  /**
   * item names the picture as uploaded (attachmentType, idUnderType). A picture that was never
   * uploaded or can't be read is refused.
   */
  @Sla(timeout = 20000)
  public IdCardScanResponse scanIdCard(MicroAttachmentItem item) throws AppBizException;

}
