/*
 * Rebuilds a local Throwable from a SimpleException in a reply. With a code, it creates an
 * AppRtException if the remote error was a runtime exception and an AppBizException otherwise,
 * carrying code, message and context. Without a code, it instantiates the named class by
 * reflection.
 */
package me.andpay.ti.lnk.rpc.client;

import java.lang.reflect.Constructor;

import me.andpay.ti.base.AppBizException;
import me.andpay.ti.base.AppRtException;
import me.andpay.ti.lnk.protocol.SimpleException;

public class SimpleExceptionConvertor {
  
  public static Throwable convertToException(SimpleException se) {
    Throwable e;
    if(se.getCode() != null)
      if(se.isRuntimeEx())
        e = new AppRtException(se.getCode(), se.getMessage(), se.getContext());
      else
        e = new AppBizException(se.getCode(), se.getMessage(), se.getContext());
    else {
      // Uses the String constructor when there is a message, otherwise the no-arg one. Any
      // failure, such as the class not existing on the client, falls back to a
      // RemoteRuntimeException holding only the message.
      try {
        Class<? extends Throwable> eClass = 
          (Class<? extends Throwable>)Class.forName(se.getExceptionClassName());
        Constructor<? extends Throwable> con = eClass.getConstructor(String.class);
        if(con == null || se.getMessage() == null)
          e = eClass.newInstance();
        else
          e = con.newInstance(se.getMessage());
      }catch(Throwable reflectError) {
        e = new RemoteRuntimeException(se.getMessage());
      }
    }
    return e;
  }
}
