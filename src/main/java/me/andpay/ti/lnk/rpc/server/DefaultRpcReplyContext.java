/*
 * Holds everything needed to send one deferred RPC reply on a server channel after the handler
 * method has returned. The fields are filled through setters, and then init registers the channel
 * with the async reply registry for ttl. Later, exactly one of onReturn or onException unregisters
 * the channel, writes either a result reply or an exception reply through the out protocol, and
 * closes the channel. Calling either completion method after the registration is gone fails
 * without writing anything.
 */
package me.andpay.ti.lnk.rpc.server;

import java.lang.reflect.Method;

import me.andpay.ti.lnk.api.RpcReplyContext;
import me.andpay.ti.lnk.protocol.ReplyHeader;
import me.andpay.ti.lnk.protocol.ReplyOutProtocol;
import me.andpay.ti.lnk.protocol.RequestInProtocol;
import me.andpay.ti.lnk.rpc.AsyncReplyChannelRegistry;
import me.andpay.ti.lnk.transport.Channel;
import me.andpay.ti.lnk.transport.Message;

public class DefaultRpcReplyContext implements RpcReplyContext {
  
  private AsyncReplyChannelRegistry asyncReplyChannelRegistry;
  
  private Method method;

  private RequestInProtocol in;

  private ReplyOutProtocol out;

  private Channel channel;

  private String sessionId;

  private ReplyHeader replyHeader;
  
  private int ttl;
  
  /**
   * Must run after the channel, registry and ttl are set and before either completion method,
   * because those methods refuse to reply unless the registry still holds this channel.
   */
  public void init() {
    
    asyncReplyChannelRegistry.register(channel, ttl);
    
  }

  private void writeReplyMsg() {
    Message replyMsg = out.getMessage();
    channel.write(replyMsg);
  }

  /**
   * The unregister check comes before the try, so a reply arriving after the registration is gone
   * throws without writing or closing the channel. Once past the check, the finally block closes
   * the channel even if encoding or writing the reply fails.
   */
  public void onReturn(Object retObj) {
    
    if (!asyncReplyChannelRegistry.unregister(channel)) {
      throw new RuntimeException("The asyncReplyChannel is expired.");
    }
    
    try {

      replyHeader.setType("1");
      replyHeader.setSessionId(sessionId);
      out.writeHeader(replyHeader);
      // The return value is encoded against the handler method's generic return type, so the
      // method must have been set before this call.
      out.writeRetObject(method, method.getGenericReturnType(), retObj);

      writeReplyMsg();

    } finally {
      channel.close();
    }

  }

  /**
   * Uses the same unregister-then-close sequence as onReturn. ReplyExceptionHelper writes the
   * header and body from the request protocol and the exception, so replyHeader and sessionId are
   * not used on this path.
   */
  public void onException(Exception ex) {

    if (!asyncReplyChannelRegistry.unregister(channel)) {
      throw new RuntimeException("The asyncReplyChannel is expired.");
    }
    
    try {

      ReplyExceptionHelper.replyException(in, out, ex);
      writeReplyMsg();

    } finally {
      channel.close();
    }
  }

  public Method getMethod() {
    return method;
  }

  public void setMethod(Method method) {
    this.method = method;
  }

  public RequestInProtocol getIn() {
    return in;
  }

  public void setIn(RequestInProtocol in) {
    this.in = in;
  }

  public ReplyOutProtocol getOut() {
    return out;
  }

  public void setOut(ReplyOutProtocol out) {
    this.out = out;
  }

  public Channel getChannel() {
    return channel;
  }

  public void setChannel(Channel channel) {
    this.channel = channel;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public ReplyHeader getReplyHeader() {
    return replyHeader;
  }

  public void setReplyHeader(ReplyHeader replyHeader) {
    this.replyHeader = replyHeader;
  }

  public AsyncReplyChannelRegistry getAsyncReplyChannelRegistry() {
    return asyncReplyChannelRegistry;
  }

  public void setAsyncReplyChannelRegistry(
      AsyncReplyChannelRegistry asyncReplyChannelRegistry) {
    this.asyncReplyChannelRegistry = asyncReplyChannelRegistry;
  }

  public int getTtl() {
    return ttl;
  }

  public void setTtl(int ttl) {
    this.ttl = ttl;
  }

}
