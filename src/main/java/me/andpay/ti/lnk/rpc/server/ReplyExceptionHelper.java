/*
 * Writes a server-side exception into the given reply output, choosing the coded or the full form
 * by the exception's type; taking the message is left to the caller.
 */
package me.andpay.ti.lnk.rpc.server;

import me.andpay.ti.base.AppBizException;
import me.andpay.ti.base.AppRtException;
import me.andpay.ti.lnk.protocol.ReplyHeader;
import me.andpay.ti.lnk.protocol.ReplyOutProtocol;
import me.andpay.ti.lnk.protocol.RequestInProtocol;
import me.andpay.ti.lnk.protocol.SimpleException;

/**
 * Writes a failed call's reply: a coded exception (AppBizException, AppRtException) as a
 * SimpleException (type "3") with its code, message and context; any other as the full exception
 * (type "2").
 */
public class ReplyExceptionHelper {

  public static void replyException(RequestInProtocol in, ReplyOutProtocol out, Exception e) {
    ReplyHeader header = new ReplyHeader();
    // Echoes the caller's session id by reading the request header again, so the client keeps its
    // session; no server info is set.
    header.setSessionId(in.readHeader().getSessionId());
    if (e instanceof AppBizException || e instanceof AppRtException) {
      SimpleException se = new SimpleException();
      se.setExceptionClassName(e.getClass().getName());
      se.setMessage(e.getMessage());
      if (e instanceof AppBizException) {
        se.setCode(((AppBizException) e).getCode());
        se.setContext(((AppBizException) e).getContext());
      } else {
        // Flags the unchecked coded exception, so the client can tell an AppRtException from an
        // AppBizException with the same code.
        se.setRuntimeEx(true);
        se.setCode(((AppRtException) e).getCode());
        se.setContext(((AppRtException) e).getContext());
      }
      header.setType("3");
      out.writeHeader(header);
      out.writeSimpleException(se);
    } else {
      // Every other exception, including NotFoundServiceException and reflection or decode errors,
      // is sent with its class name and stack trace.
      header.setType("2");
      out.writeHeader(header);
      out.writeException(e);
    }
  }
}
