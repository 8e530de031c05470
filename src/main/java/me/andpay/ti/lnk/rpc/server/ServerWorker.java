/*
 * A thread whose run loop polls the transport for a channel, passes it to process, and then clears
 * the busy status and closes the channel even when processing throws. process reads one request,
 * picks the protocol by content type, invokes the named service method by reflection, and writes
 * back the return value or the exception. The transport and address must be set before start,
 * together with either a forwarder or both the selector and the finder.
 */
package me.andpay.ti.lnk.rpc.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicLong;

import me.andpay.ti.lnk.locator.Address;
import me.andpay.ti.lnk.protocol.ProtocolFactory;
import me.andpay.ti.lnk.protocol.ProtocolFactorySelector;
import me.andpay.ti.lnk.protocol.ReplyHeader;
import me.andpay.ti.lnk.protocol.ReplyOutProtocol;
import me.andpay.ti.lnk.protocol.RequestHeader;
import me.andpay.ti.lnk.protocol.RequestInProtocol;
import me.andpay.ti.lnk.rpc.AsyncReplyChannelRegistry;
import me.andpay.ti.lnk.rpc.RpcCallTracker;
import me.andpay.ti.lnk.rpc.proxy.ProxyForwarder;
import me.andpay.ti.lnk.transport.Channel;
import me.andpay.ti.lnk.transport.Message;
import me.andpay.ti.lnk.transport.ServerTransport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Takes requests from the server transport one at a time until cancelled: finds the service
 * object and method the header names, calls it with the decoded arguments and writes back the
 * return value or the exception. With a forwarder, requests are passed on unread.
 */
public class ServerWorker extends Thread {

  /**
   * accept waits at most this long, so the loop checks cancelled at least about twice a second
   * when no requests arrive.
   */
  private static final long POLL_MILLIS = 500;

  /**
   * The time limit for reading the request once a channel has been accepted.
   */
  private static final long READ_MILLIS = 30000;

  private final Logger logger = LoggerFactory.getLogger(getClass());

  private ProtocolFactorySelector protocolFactorySelector;

  private Address serverAddress;

  private ServerTransport serverTransport;

  private AsyncReplyChannelRegistry asyncReplyChannelRegistry;

  private ServiceObjectFinder serviceObjectFinder;

  private ProxyForwarder proxyForwarder;

  /**
   * Volatile, so a cancel from another thread is seen at the loop's next check.
   */
  private volatile boolean cancelled;

  /**
   * Volatile because monitoring threads read it through getProcessingStatus while this worker
   * replaces it.
   */
  private volatile InternalRpcServerWorkerProcessingStatus processingStatus;

  /**
   * Counts requests that name an unbound service; monitors read it without locking.
   */
  private final AtomicLong notFoundServiceErrors = new AtomicLong();

  public void cancel() {
    cancelled = true;
    // The flag is set before the interrupt, so a worker woken by it finds cancelled true at the
    // loop head.
    interrupt();
  }

  @Override
  public void run() {
    while (!cancelled) {
      Channel channel;
      try {
        channel = serverTransport.accept(serverAddress, POLL_MILLIS);
      } catch (RuntimeException e) {
        // Accept failures after cancel are not logged; the loop then exits at its head.
        if (!cancelled) {
          logger.error("Accept meet error, address=[" + serverAddress + "].", e);
        }
        continue;
      }
      // A null channel means nothing was accepted within the poll time, so the loop polls again.
      if (channel == null) {
        continue;
      }
      try {
        process(channel);
      } catch (Throwable e) {
        logger.error("Process request meet error.", e);
      } finally {
        // Cleared here rather than in process, so the status resets even when process throws.
        processingStatus = null;
        channel.close();
      }
    }
  }

  private void process(Channel channel) {
    Message request = channel.read(READ_MILLIS);
    if (proxyForwarder != null) {
      // Forwarding skips decoding and the busy status, and the other server's reply is written
      // back unchanged.
      channel.write(proxyForwarder.forward(request));
      return;
    }
    ProtocolFactory protocolFactory = protocolFactorySelector.select(request.getContentType());
    RequestInProtocol in = protocolFactory.newRequestInProtocol(request);
    ReplyOutProtocol out = protocolFactory.newReplyOutProtocol();
    RequestHeader header = in.readHeader();
    // Set only after the header is decoded, so a request that fails to decode leaves the status
    // null.
    processingStatus = new InternalRpcServerWorkerProcessingStatus(header.getServiceId(), header.getMethod());
    // Putting the caller's tracking code on this thread lets nested remote calls reuse it; the
    // finally below removes it before the next request.
    RpcCallTracker.setTrackingCode(header.getTrackingCode());
    try {
      // The finder signals an unbound service id with NotFoundServiceException, which is counted
      // below.
      ServiceObject srvObject = serviceObjectFinder.getServiceObject(header.getServiceId(), header.getMethod());
      Method method = srvObject.getServiceClass().findMethod(header.getMethod(), header.getParamTypes())
          .getMethod();
      // Arguments are decoded against the found method's declared types, so they can only be read
      // after the lookup.
      Object ret = method.invoke(srvObject.getServiceObject(), in.readArgs(method));

      ReplyHeader replyHeader = new ReplyHeader();
      replyHeader.setType("1");
      replyHeader.setSessionId(header.getSessionId());
      // The thread name, "@", then the server address's string form.
      replyHeader.setServerInfo(getName() + "@" + serverAddress);
      out.writeHeader(replyHeader);
      out.writeRetObject(method, method.getGenericReturnType(), ret);
    } catch (NotFoundServiceException e) {
      notFoundServiceErrors.incrementAndGet();
      ReplyExceptionHelper.replyException(in, out, e);
    } catch (InvocationTargetException e) {
      // Unwraps the service's own exception so the client sees it rather than the reflection
      // wrapper; an Error cause is wrapped in RuntimeException because replyException takes an
      // Exception.
      Throwable cause = e.getCause();
      ReplyExceptionHelper.replyException(in, out,
          cause instanceof Exception ? (Exception) cause : new RuntimeException(cause));
    } catch (Exception e) {
      // Lookup failures such as NoSuchMethodException or AmbiguousMethodException, and argument
      // decode errors, end up here.
      ReplyExceptionHelper.replyException(in, out, e);
    } finally {
      RpcCallTracker.cleanTrackingCode();
    }
    // Written after the try, so a reply goes out both on success and after each exception caught
    // above.
    channel.write(out.getMessage());
  }

  public long getNotFoundServiceErrors() {
    return notFoundServiceErrors.get();
  }

  /**
   * Null while the worker waits for a request.
   */
  public InternalRpcServerWorkerProcessingStatus getProcessingStatus() {
    return processingStatus;
  }

  public void setProtocolFactorySelector(ProtocolFactorySelector protocolFactorySelector) {
    this.protocolFactorySelector = protocolFactorySelector;
  }

  public void setServerAddress(Address serverAddress) {
    this.serverAddress = serverAddress;
  }

  public void setServerTransport(ServerTransport serverTransport) {
    this.serverTransport = serverTransport;
  }

  public void setAsyncReplyChannelRegistry(AsyncReplyChannelRegistry asyncReplyChannelRegistry) {
    this.asyncReplyChannelRegistry = asyncReplyChannelRegistry;
  }

  public void setServiceObjectFinder(ServiceObjectFinder serviceObjectFinder) {
    this.serviceObjectFinder = serviceObjectFinder;
  }

  public void setProxyForwarder(ProxyForwarder proxyForwarder) {
    this.proxyForwarder = proxyForwarder;
  }
}
