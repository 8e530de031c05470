package me.andpay.ti.lnk.rpc.client;

/**
 * Thrown on the client in place of a remote exception whose class 
 * cannot be instantiated locally.
 *
 */
public class RemoteRuntimeException 
        extends RuntimeException {
  
	private static final long serialVersionUID = -5968491218797883625L;

	public RemoteRuntimeException() {
    super();
  }
  
  /**
   * Used with only the remote message, so no cause is attached.
   */
  public RemoteRuntimeException(String msg) {
    super(msg);
  }
  
  public RemoteRuntimeException(String msg, Throwable cause) {
    super(msg, cause);
  }

}
