/*
 * Sends service method invocations to a remote server and turns each reply into a return value or
 * a thrown exception, either blocking (syncCall) or through a channel callback (prepareAsyncCall,
 * then asyncCall). Both paths build the request with a fresh RpcRequestPreparer, stamp it with the
 * static session ID and a client timestamp, and serialize it through the given ProtocolFactory.
 * Both decode replies in processReply, which also updates the session ID, the last-call server
 * info and the request-scope cache. Failures go to the optional ExceptionListenerManager, whose
 * next step substitutes a result, replaces the exception or retries the call. Collaborators are
 * injected through setters and must be set before any call is made.
 */
package me.andpay.ti.lnk.rpc.client;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.concurrent.ExecutorService;

import me.andpay.ti.lnk.api.AsyncCallResult;
import me.andpay.ti.lnk.api.CallTimeoutException;
import me.andpay.ti.lnk.api.LnkClientContextAccessor;
import me.andpay.ti.lnk.description.ServiceDescription;
import me.andpay.ti.lnk.description.ServiceMethodDescription;
import me.andpay.ti.lnk.locator.LookupService;
import me.andpay.ti.lnk.locator.ServiceLocation;
import me.andpay.ti.lnk.protocol.ProtocolFactory;
import me.andpay.ti.lnk.protocol.ReplyHeader;
import me.andpay.ti.lnk.protocol.ReplyInProtocol;
import me.andpay.ti.lnk.protocol.RequestHeader;
import me.andpay.ti.lnk.protocol.RequestOutProtocol;
import me.andpay.ti.lnk.protocol.SimpleException;
import me.andpay.ti.lnk.rpc.ClientCookieStorage;
import me.andpay.ti.lnk.rpc.ExceptionListenerContext;
import me.andpay.ti.lnk.rpc.NextStep;
import me.andpay.ti.lnk.rpc.reflect.AmbiguousMethodException;
import me.andpay.ti.lnk.rpc.reflect.ServiceClass;
import me.andpay.ti.lnk.rpc.reflect.ServiceMethod;
import me.andpay.ti.lnk.rpc.server.InternalServerObjectRegistry;
import me.andpay.ti.lnk.rpc.server.NotFoundServiceException;
import me.andpay.ti.lnk.transport.Channel;
import me.andpay.ti.lnk.transport.ChannelMessageHandler;
import me.andpay.ti.lnk.transport.ChannelReadTimeoutException;
import me.andpay.ti.lnk.transport.ClientTransport;
import me.andpay.ti.lnk.transport.Message;
import me.andpay.ti.lnk.transport.TimeAndOnceChannelMessageHandler;
import me.andpay.ti.lnk.transport.Transport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Performs synchronous and asynchronous remote calls.
 */
public class RemoteCaller {
  
  /**
   * Session ID kept between the calls.
   */
  protected static String sessionId;
  
  /**
   * Runs AsyncCallResult onSuccess and onException callbacks as submitted tasks instead of on the
   * thread that delivers the reply; it is needed whenever an async call has a result holder with a
   * callback.
   */
  private ExecutorService asyncCallResultHandlerExecutorService;
  
  /**
   * Handed unchanged, like lookupService and serverObjectRegistry, to every RpcRequestPreparer
   * this class creates.
   */
  private ClientCookieStorage clientCookieStorage;
  
  protected final Logger logger = LoggerFactory.getLogger(getClass());
  
  /**
   * Optional. When null, sync failures are rethrown to the caller as they are, and async failures
   * go straight to the callback or the error log, with no retry.
   */
  private ExceptionListenerManager exceptionListenerManager;
  
  private LookupService lookupService;
  
  private InternalServerObjectRegistry serverObjectRegistry;
  
  /**
   * Resolves each reflected Method to its ServiceMethod, whose description supplies the timeout
   * and request-scope caching flag, and provides the service description used in logs and caching.
   */
  private ServiceClass serviceClass;
  
  /**
   * Timer is used for timeout the asynchronous calls.
   */
  private Timer timer;
  
  /**
   * Defaults to true and is passed to every RpcRequestPreparer.
   */
  private boolean trackingCode = true;
  
  /**
   * Exception context handed to the async call started by a retry on the same thread.
   */
  private final ThreadLocal<ExceptionListenerContext> retryExceptionContext = 
      new ThreadLocal<ExceptionListenerContext>();
  
  /**
   * Reads the header before the body, because the header type decides how the body is read. Type
   * "1" carries a return value, "2" a full serialized exception, and any other type a
   * SimpleException that is rebuilt locally. Failure is marked by the exception flag, not by a
   * null returnObject, since a method may return null.
   */
  private CallResult processReply(Method method, ServiceDescription srvDesc, 
      ServiceMethodDescription methodDesc, Object[] oArgs, 
      ProtocolFactory protocolFactory, Message replyMsg) {
    CallResult callResult = new CallResult();
    ReplyInProtocol inProtocol = protocolFactory.newReplyInProtocol(replyMsg);
    ReplyHeader replyHeader = inProtocol.readHeader();
    //Set call session ID; an empty one clears it.
    if(replyHeader.getSessionId() != null) {
      if(replyHeader.getSessionId().equals(""))
        sessionId = null;
      else
        sessionId = replyHeader.getSessionId();
    }
    //Remember the server info of the last call.
    ProtectedLnkClientContextAccessor.setLastCallServerInfo(replyHeader.getServerInfo());
    //Handle returned object or exception.
    if(replyHeader.getType().equals("1")) {
      // A non-null return is cached only when the method is marked for request-scope caching,
      // keyed by service ID, method name and the caller's original arguments.
      Object retObj = inProtocol.readRetObject(method);
      //Cache the return.
      if(methodDesc.isRequestScopeCache() &&
          retObj != null)
        RequestScopeCacheService.cacheReturn(srvDesc.getServiceId(), method.getName(), 
            oArgs, retObj);
      callResult.returnObject = retObj;
    }else if(replyHeader.getType().equals("2")) {
      Throwable e = inProtocol.readException();
      // Server-side lookup failures (unknown service, missing or ambiguous method) are also logged
      // with the answering server's info; they are still returned to the caller like any other
      // exception.
      if(e instanceof NotFoundServiceException ||
          e instanceof NoSuchMethodException ||
          e instanceof AmbiguousMethodException)
        logger.error("Service process request meet error, serverInfo=[" + 
            replyHeader.getServerInfo() + "].", e);
      callResult.exception = true;
      callResult.e = e;
    }else {
      // SimpleExceptionConvertor turns the coded or class-named form back into a Throwable.
      SimpleException se = inProtocol.readSimpleException();
      callResult.exception = true;
      callResult.e = SimpleExceptionConvertor.convertToException(se);
    }
    return callResult;
  }
  
  /**
   * Sends reqMsg on an already open channel and returns at once; the reply, error or timeout
   * arrives later through the handler built here. Without a result holder the timeout is 60000 ms
   * and outcomes are only logged.
   */
  protected void asyncInvokeImpl(final Transport transport, final Channel channel, 
      final ServiceLocation srvLoc, final ServiceDescription srvDesc, 
      final ServiceMethodDescription methodDesc, final Method method, 
      final Object[] oArgs, final ProtocolFactory protocolFactory, Message reqMsg, 
      final RpcRequestPreparer preparer, final AsyncCallResultHolder resultHolder) {
    // When this call was started by a retry inside notifyError, the ThreadLocal holds the failed
    // attempt's context, so the listeners see one context across every attempt of the same call; a
    // first attempt gets a new one.
    ExceptionListenerContext retryCtx = retryExceptionContext.get();
    final ExceptionListenerContext exCtx = 
        retryCtx != null ? retryCtx : new ExceptionListenerContext();
    long timeout = 60000;
    AsyncCallResult holderCallResult = null;
    if(resultHolder != null) {
      timeout = resultHolder.getTimeout();
      holderCallResult = resultHolder.getAsyncCallResult();
    }
    // Final copies let the anonymous handler capture the holder's values.
    final AsyncCallResult asyncCallResult = holderCallResult;
    final long timeoutMillis = timeout;
    TimeAndOnceChannelMessageHandler handler = new TimeAndOnceChannelMessageHandler(channel, 
        timer, timeout, new ChannelMessageHandler(){

          // Without a callback, success is only debug-logged. With one, onSuccess runs on the
          // executor, and anything it throws is logged and swallowed so the reply handling is not
          // affected.
          private void notifySuccess(final Object retObj) {
            if(asyncCallResult == null) {
              if(logger.isDebugEnabled())
                logger.debug("Success to async call.");
            }else {
              asyncCallResultHandlerExecutorService.submit(new Runnable(){

                public void run() {
                  try {
                    asyncCallResult.onSuccess(oArgs, retObj);
                  }catch(Throwable e) {
                    logger.error("OnSuccess handler meet error.", e);
                  }
                }
                
              });
            }
          }
          
          // The listener manager decides first: step "1" turns the failure into a success with the
          // supplied object, "2" swaps in the supplied exception, and any other step retries.
          // Without a manager, or after "2", the error reaches the callback or the log.
          private void notifyError(Throwable e) {
            if(exceptionListenerManager != null) {
              NextStep nextStep = exceptionListenerManager.catchException(method, 
                  oArgs, e, exCtx);
              if(nextStep.getStep().equals("1")) {
                notifySuccess(nextStep.getRelObject());
                return;
              }else if(nextStep.getStep().equals("2")) {
                e = (Throwable)nextStep.getRelObject();
              }else {
                //Retry the call on a new channel.
                Channel newChannel = prepareAsyncCall(transport, srvLoc);
                // The context is published only while the nested asyncCall runs, since
                // asyncInvokeImpl reads it on this same thread. Removing it in finally keeps
                // later, unrelated calls on this thread from inheriting it.
                retryExceptionContext.set(exCtx);
                try {
                  // The retry rebuilds the request through asyncCall, with a fresh preparer and
                  // the current session ID. It passes the same resultHolder, so the original
                  // callback gets the final outcome.
                  asyncCall(method, oArgs, transport, newChannel, srvLoc, protocolFactory, 
                      resultHolder);
                }finally {
                  retryExceptionContext.remove();
                }
                return;
              }
            }
            // With no callback to receive it, the failure is only logged, together with the
            // last-call server info.
            if(asyncCallResult == null)
              logger.error("Fail to async call serviceId=[" + srvDesc.getServiceId() + 
                  "].[" + method.getName() + "], serverInfo=[" + 
                  LnkClientContextAccessor.getLastCallServerInfo() + "].", e);
            else {
              final Throwable ex = e;
              asyncCallResultHandlerExecutorService.submit(new Runnable(){

                public void run() {
                  try {
                    asyncCallResult.onException(oArgs, ex);
                  }catch(Throwable e) {
                    logger.error("OnSuccess handler meet error.", e);
                  }
                }
                
              });
            }
          }
          
          // processReply runs for async replies too, so session ID, server info and cache updates
          // match the sync path.
          public void onMessage(Message replyMsg) {
            CallResult callResult = processReply(method, srvDesc, methodDesc, oArgs, 
                protocolFactory, replyMsg);
            if(callResult.exception)
              notifyError(callResult.e);
            else
              notifySuccess(callResult.returnObject);
          }

          public void onError(Throwable e) {
            // A read timeout becomes a CallTimeoutException naming the service, the method and the
            // timeout used, for example "timeout=[60000]" when no holder was given. Other errors
            // pass through unchanged.
            if(e instanceof ChannelReadTimeoutException) {
              CallTimeoutException ex = new CallTimeoutException(
                  "Call serviceId=[" + srvDesc.getServiceId() + "].[" + 
                  method.getName() + "] timeout, timeout=[" + timeoutMillis + "].");
              e = ex;
            }
            notifyError(e);
          }});
    // The handler is registered before the write so it is in place when the reply comes back.
    channel.registerHandler(handler);
    channel.write(reqMsg);
  }
  
  /**
   * Opens a client channel to the location's server address for one async call. Each retry opens
   * its own channel the same way.
   */
  public Channel prepareAsyncCall(Transport transport, ServiceLocation srvLocation) {
    ClientTransport cliTransport = transport.getClientTransport();
    Channel channel = cliTransport.open(srvLocation.getServerAddress());
    return channel;
  }
  
  /**
   * Builds and sends one async request without waiting for the reply. It uses the same
   * request-building steps as one iteration of syncCall.
   */
  public void asyncCall(Method method, Object[] oArgs, Transport transport, Channel channel, 
      ServiceLocation srvLocation, ProtocolFactory protocolFactory, 
      AsyncCallResultHolder resultHolder) {
    ServiceMethod srvMethod = serviceClass.getMethod(method);
    ServiceMethodDescription methodDesc = srvMethod.getDescription();
    RpcRequestPreparer preparer = new RpcRequestPreparer(serviceClass, 
        serverObjectRegistry, transport.getTransportId(), srvLocation.getServerAddress(), 
        lookupService, clientCookieStorage, trackingCode);
    preparer.prepare(method, oArgs);
    RequestHeader reqHeader = preparer.getHeader();
    Object[] args = preparer.getArgs();
    //Attach the current session ID.
    reqHeader.setSessionId(sessionId);
    RequestOutProtocol outProtocol = protocolFactory.newRequestOutProtocol();
    outProtocol.writeHeader(reqHeader);
    outProtocol.writeArgs(method, args);
    Message reqMsg = outProtocol.getMessage();
    // The same timestamp becomes the message create time and a base-10 string property, so both
    // carry when the client built the request.
    long ts = System.currentTimeMillis();
    reqMsg.setCreateTime(ts);
    reqMsg.setProperty("ti-lnk.client-time", Long.toString(ts, 10));
    asyncInvokeImpl(transport, channel, srvLocation, 
        serviceClass.getDescription(), 
        methodDesc, 
        method, 
        oArgs, 
        protocolFactory, 
        reqMsg, 
        preparer, 
        resultHolder);
  }
  
  /**
   * Opens a new channel per attempt, writes, and blocks for the reply. The read timeout is the
   * method timeout plus the transport latency, so 3000 ms plus 200 ms waits 3200 ms.
   */
  protected Object syncInvokeImpl(Transport transport, ServiceLocation srvLoc, 
      ServiceDescription srvDesc, ServiceMethodDescription methodDesc, 
      Method method, Object[] oArgs, 
      ProtocolFactory protocolFactory, Message reqMsg, 
      RpcRequestPreparer preparer) throws Throwable {
    ClientTransport cliTransport = transport.getClientTransport();
    Channel channel = cliTransport.open(srvLoc.getServerAddress());
    // Only a RuntimeException from write or read asks the transport to reconnect to the address.
    // The finally block closes the channel and runs preparer.afterCall whether or not the call
    // succeeded.
    boolean reconnect = false;
    Message replyMsg;
    try {
      channel.write(reqMsg);
      long timeout = methodDesc.getTimeout() + cliTransport.getLatency();
      replyMsg = channel.read(timeout);
    }catch(RuntimeException e) {
      reconnect = true;
      throw e;
    }finally {
      channel.close();
      if(reconnect)
        cliTransport.reconnect(srvLoc.getServerAddress());
      preparer.afterCall();
    }
    CallResult callResult = processReply(method, srvDesc, methodDesc, oArgs, 
        protocolFactory, replyMsg);
    if(!callResult.exception)
      return callResult.returnObject;
    //Join the remote stack trace with the local one.
    StackTraceElement[] remoteStackTrace = callResult.e.getStackTrace();
    // The merged trace puts the remote frames first, then a separator naming the server, then the
    // local frames without local element 0. With 3 remote and 5 local frames there are 8 entries:
    // remote at 0-2, separator at 3, local[1..4] at 4-7.
    if(remoteStackTrace != null) {
      StackTraceElement[] localStackTrace = Thread.currentThread().getStackTrace();
      StackTraceElement sepEle = new StackTraceElement(
          "$TiLnkProxy[" + LnkClientContextAccessor.getLastCallServerInfo() + "]", 
          "invoke", 
          null, 
          0);
      StackTraceElement[] fullStackTrace = 
        new StackTraceElement[localStackTrace.length + remoteStackTrace.length];
      System.arraycopy(remoteStackTrace, 0, fullStackTrace, 0, remoteStackTrace.length);
      fullStackTrace[remoteStackTrace.length] = sepEle;
      System.arraycopy(localStackTrace, 1, fullStackTrace, remoteStackTrace.length + 1, 
          localStackTrace.length-1);
      callResult.e.setStackTrace(fullStackTrace);
    }
    throw callResult.e;
  }
  
  /**
   * Blocking call with a retry loop. exCtx is created once, so the listeners see one context
   * across retries. Each pass rebuilds the preparer and the message, so a retry picks up a session
   * ID changed by the previous reply.
   */
  public Object syncCall(Method method, Object[] oArgs, Transport transport, 
      ServiceLocation srvLocation, ProtocolFactory protocolFactory) throws Throwable {
    ExceptionListenerContext exCtx = new ExceptionListenerContext();
    ServiceMethod srvMethod = serviceClass.getMethod(method);
    ServiceMethodDescription methodDesc = srvMethod.getDescription();
    while(true) {
      RpcRequestPreparer preparer = new RpcRequestPreparer(serviceClass, 
          serverObjectRegistry, transport.getTransportId(), srvLocation.getServerAddress(), 
          lookupService, clientCookieStorage, trackingCode);
      preparer.prepare(method, oArgs);
      RequestHeader reqHeader = preparer.getHeader();
      Object[] args = preparer.getArgs();
      reqHeader.setSessionId(sessionId);
      RequestOutProtocol outProtocol = protocolFactory.newRequestOutProtocol();
      outProtocol.writeHeader(reqHeader);
      outProtocol.writeArgs(method, args);
      Message reqMsg = outProtocol.getMessage();
      long ts = System.currentTimeMillis();
      reqMsg.setCreateTime(ts);
      reqMsg.setProperty("ti-lnk.client-time", Long.toString(ts, 10));
      
      Object result;
      try {
        result = syncInvokeImpl(transport, srvLocation, 
            serviceClass.getDescription(), 
            methodDesc, 
            method, 
            oArgs, 
            protocolFactory, 
            reqMsg, 
            preparer);
      }catch(Throwable e) {
        // With no manager, the exception is rethrown with its merged stack trace.
        if(exceptionListenerManager == null)
          throw e;
        NextStep nextStep = exceptionListenerManager.catchException(method, oArgs, 
            e, exCtx);
        // Step "1" substitutes the result and "2" throws the supplied object. Any other step loops
        // back to send again, so the loop ends only by return or throw.
        if(nextStep.getStep().equals("1"))
          result = nextStep.getRelObject();
        else if(nextStep.getStep().equals("2"))
          throw (Throwable)nextStep.getRelObject();
        else
          continue;
      }
      return result;
    }
  }
  
  /**
   * Static, so one value is shared by all RemoteCaller instances and both call paths; processReply
   * overwrites it from reply headers.
   */
  public static String getSessionId() {
    return sessionId;
  }
  
  public static void setSessionId(String sessionId) {
    RemoteCaller.sessionId = sessionId;
  }

  public ServiceClass getServiceClass() {
    return serviceClass;
  }

  public void setServiceClass(ServiceClass serviceClass) {
    this.serviceClass = serviceClass;
  }

  public InternalServerObjectRegistry getServerObjectRegistry() {
    return serverObjectRegistry;
  }

  public void setServerObjectRegistry(
      InternalServerObjectRegistry serverObjectRegistry) {
    this.serverObjectRegistry = serverObjectRegistry;
  }

  public LookupService getLookupService() {
    return lookupService;
  }

  public void setLookupService(LookupService lookupService) {
    this.lookupService = lookupService;
  }

  public ExceptionListenerManager getExceptionListenerManager() {
    return exceptionListenerManager;
  }

  public void setExceptionListenerManager(
      ExceptionListenerManager exceptionListenerManager) {
    this.exceptionListenerManager = exceptionListenerManager;
  }

  public Timer getTimer() {
    return timer;
  }

  public void setTimer(Timer timer) {
    this.timer = timer;
  }

  public ExecutorService getAsyncCallResultHandlerExecutorService() {
    return asyncCallResultHandlerExecutorService;
  }

  public void setAsyncCallResultHandlerExecutorService(
      ExecutorService asyncCallResultHandlerExecutorService) {
    this.asyncCallResultHandlerExecutorService = asyncCallResultHandlerExecutorService;
  }

  public Logger getLogger() {
    return logger;
  }

  public ClientCookieStorage getClientCookieStorage() {
    return clientCookieStorage;
  }

  public void setClientCookieStorage(ClientCookieStorage clientCookieStorage) {
    this.clientCookieStorage = clientCookieStorage;
  }

  public boolean isTrackingCode() {
    return trackingCode;
  }

  public void setTrackingCode(boolean trackingCode) {
    this.trackingCode = trackingCode;
  }
  
  /**
   * Carries processReply's outcome from both call paths.
   */
  private class CallResult {
    
    private Throwable e;
    
    private boolean exception;
    
    private Object returnObject;
    
  }
  
}
