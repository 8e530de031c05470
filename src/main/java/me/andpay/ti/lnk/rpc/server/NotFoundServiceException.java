package me.andpay.ti.lnk.rpc.server;

/**
 * No service is bound under the called service id.
 */
public class NotFoundServiceException extends Exception {

  private static final long serialVersionUID = 1L;

  public NotFoundServiceException(String message) {
    super(message);
  }

  public NotFoundServiceException(String serviceId, String method) {
    super("Not found service, serviceId=[" + serviceId + "], method=[" + method + "].");
  }
}
