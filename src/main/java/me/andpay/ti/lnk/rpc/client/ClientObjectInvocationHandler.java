/*
 * Dynamic-proxy handler that turns calls on a service interface into lnk remote calls. Calls
 * declared by RemoteObject go to remoteStub, and Object methods are answered locally. Each service
 * method tries the request-scope cache, then clientCache, then resolves a ServiceLocation through
 * lookupService or the callback address. The location selects a ProtocolFactory and a Transport,
 * and the call is then sent synchronously through remoteCaller or as a task on a shared thread
 * pool. build must run after the setters and before the first invoke, because invoke relies on the
 * RemoteCaller it creates.
 */
package me.andpay.ti.lnk.rpc.client;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.andpay.ti.cache.api.NotFoundCachedException;
import me.andpay.ti.lnk.api.RemoteObject;
import me.andpay.ti.lnk.description.ServiceDescription;
import me.andpay.ti.lnk.description.ServiceMethodDescription;
import me.andpay.ti.lnk.locator.Address;
import me.andpay.ti.lnk.locator.LookupService;
import me.andpay.ti.lnk.locator.ServiceLocation;
import me.andpay.ti.lnk.protocol.ProtocolFactory;
import me.andpay.ti.lnk.protocol.ProtocolFactorySelector;
import me.andpay.ti.lnk.rpc.ClientCookieStorage;
import me.andpay.ti.lnk.rpc.ServerObjectRegistry;
import me.andpay.ti.lnk.rpc.reflect.ServiceClass;
import me.andpay.ti.lnk.rpc.reflect.ServiceMethod;
import me.andpay.ti.lnk.rpc.server.InternalServerObjectRegistry;
import me.andpay.ti.lnk.transport.Channel;
import me.andpay.ti.lnk.transport.Transport;
import me.andpay.ti.lnk.transport.TransportSelector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientObjectInvocationHandler implements InvocationHandler {

  protected final Logger logger = LoggerFactory.getLogger(getClass());

  private RemoteCaller remoteCaller;
  private ServiceClass serviceClass;
  private LookupService lookupService;
  private TransportSelector transportSelector;
  private InternalServerObjectRegistry serverObjectRegistry;
  private RemoteObject remoteStub;
  private ProtocolFactorySelector protocolFactorySelector;
  private Object clientCache;
  private ExecutorService asyncCallResultHandlerExecutorService;
  private Timer timer;
  private ExceptionListenerManager exceptionListenerManager;
  private ClientCookieStorage clientCookieStorage;
  protected static String sessionId;
  private boolean trackingCode = true;
  private int asyncCallMode = 0; //0: prepare the channel before dispatching the async task; otherwise prepare it inside the task
  /**
   * Static, so every handler instance shares one cached pool, which creates threads as tasks
   * arrive.
   */
  private static ExecutorService asyncExecutorService = Executors.newCachedThreadPool();

  /**
   * Copies the current dependencies into a new RemoteCaller. Setters called after build do not
   * reach the caller already built. protocolFactorySelector and transportSelector are not passed
   * on, because invoke uses them directly.
   */
  public void build () {
    remoteCaller = new RemoteCaller();
    remoteCaller.setAsyncCallResultHandlerExecutorService(asyncCallResultHandlerExecutorService);
    remoteCaller.setExceptionListenerManager(exceptionListenerManager);
    remoteCaller.setLookupService(lookupService);
    remoteCaller.setServerObjectRegistry(serverObjectRegistry);
    remoteCaller.setServiceClass(serviceClass);
    remoteCaller.setTimer(timer);
    remoteCaller.setClientCookieStorage(clientCookieStorage);
    remoteCaller.setTrackingCode(trackingCode);
  }

  @Override
  public Object invoke (Object proxy, Method method, Object[] oArgs) throws Throwable {
    Object result = null;
    // Calls declared by RemoteObject are forwarded to the stub rather than sent over the network.
    if (method.getDeclaringClass().equals(RemoteObject.class)) {

      result = method.invoke(remoteStub, oArgs);
    } else if(method.getDeclaringClass().equals(Object.class)){

      // Object methods run on this handler. toString returns a fixed text, and equals compares the
      // proxy itself with the argument.
      if ("equals".equals(method.getName()) && oArgs != null && oArgs.length == 1) {
        result = proxy == oArgs[0];
      } else {
        // Other Object methods run on the handler, so hashCode is the handler's, not the proxy's.
        result = method.invoke(this, oArgs);
      }
    } else {
      // Per-method metadata supplies the caching and asynchronous flags used below.
      ServiceMethod srvMethod = serviceClass.getMethod(method);
      ServiceDescription srvDesc = serviceClass.getDescription();
      ServiceMethodDescription methodDesc = srvMethod.getDescription();

	    if(logger.isDebugEnabled()){
		    logger.debug("Call the lnkService=[" +srvDesc.getServiceId()
				    + "], method=[" + method.getName() + "].");
	    }

      // A request-scope cache hit returns at once, with no lookup or remote call.
      // NotFoundCachedException marks a miss.
      if (methodDesc.isRequestScopeCache()) {
        try {

          result = RequestScopeCacheService.getCachedReturn(
              srvDesc.getServiceId(), method.getName(), oArgs);
	        if(logger.isDebugEnabled()){
		        logger.debug("Found the cached object.");
	        }
          return result;
        } catch (NotFoundCachedException e) {
          // not cached, fall through to the remote call
        }
      }

      // The same interface Method is invoked on clientCache. Any Throwable, including
      // IllegalArgumentException when the cache does not implement the interface, sends the call
      // on to the remote path.
      if (clientCache != null) {
        try {
          return method.invoke(clientCache, oArgs);
        } catch (Throwable e) {
          // client cache failed, fall through to the remote call
        }
      }

      ServiceLocation srvLoc;
	    // A callback object that has a callback address skips lookup. The location is built from
	    // the parsed callback address and its content type, and postLookup is still told which
	    // location was used.
	    if (srvDesc.isCallbackObject() && srvDesc.getCallbackAddress() != null) {
		    srvLoc = new ServiceLocation();
		    Address addr = transportSelector.parseAddress(srvDesc.getCallbackAddress());
		    srvLoc.setServerAddress(addr);
		    srvLoc.setContentType(srvDesc.getCallbackContentType());

		    lookupService.postLookup(srvDesc.getServiceGroup(),
				    srvDesc.getServiceId(), method, oArgs, srvLoc);
	    } else {
		    try {
			    // A normal lookup. On a RuntimeException the callback address is used instead, but
			    // only if one is set; otherwise the exception reaches the caller.
			    srvLoc = lookupService.lookup(srvDesc.getServiceGroup(),
					    srvDesc.getServiceId(), method, oArgs);
		    } catch (RuntimeException e) {
			    if (srvDesc.getCallbackAddress() == null) {
				    throw e;
			    } else {
						if(logger.isDebugEnabled()){
							logger.debug("Fail to try lookup serviceId=[" + srvDesc.getServiceId() + "], use callback address.");
						}
				    srvLoc = new ServiceLocation();
				    Address addr = transportSelector.parseAddress(srvDesc.getCallbackAddress());
				    srvLoc.setServerAddress(addr);
				    srvLoc.setContentType(srvDesc.getCallbackContentType());

				    lookupService.postLookup(srvDesc.getServiceGroup(),
						    srvDesc.getServiceId(), method, oArgs, srvLoc);
			    }
		    }
	    }

	    // A final copy so the anonymous task below can capture the location.
	    final ServiceLocation srvLocation = srvLoc;
      // The protocol is chosen by content type and the transport by address, both on the calling
      // thread, before any async dispatch.
      final ProtocolFactory protocolFactory = protocolFactorySelector.select(srvLoc.getContentType());
      final Transport transport = transportSelector.select(srvLoc.getServerAddress());

      if (methodDesc.isAsynchronous()) {
	      Channel chan = null;
	      // In mode 0 the channel is prepared on the calling thread, so a failure there is thrown
	      // to the caller. In any other mode it is prepared inside the task, where a failure is
	      // only logged.
	      if(asyncCallMode == 0) {
		      chan = remoteCaller.prepareAsyncCall(transport, srvLocation);
	      }
        final Channel channel = chan;
        // The holder is fetched on the calling thread before dispatch, so the task uses the holder
        // that was current when the call was made.
        final AsyncCallResultHolder resultHolder = ExpectAsyncCallAccessor.getAsyncCallResult();
        asyncExecutorService.execute(new Runnable(){
          @Override
          public void run() {
            try {
              Channel chan;
              if(channel == null) {
                chan = remoteCaller.prepareAsyncCall(transport, srvLocation);
              } else {
                chan = channel;
              }
              remoteCaller.asyncCall(method, oArgs, transport, chan,
                      srvLocation, protocolFactory, resultHolder);
            } catch(Throwable e) {
              // Errors inside the task are logged only and never reach the original caller.
              logger.error("Async call meet error.", e);
            }
          }

        });
	      // An asynchronous call returns null at once; any result goes to the holder fetched
	      // above.
	      result = null;

      } else {

	      // The synchronous path blocks in remoteCaller and returns its result or throws its
	      // exception.
	      result = remoteCaller.syncCall(method, oArgs, transport, srvLocation, protocolFactory);
      }
    }

    return result;
  }

  public ServiceClass getServiceClass () {
    return serviceClass;
  }

  public void setServiceClass (ServiceClass serviceClass) {
    this.serviceClass = serviceClass;
  }

  public LookupService getLookupService () {
    return lookupService;
  }

  public void setLookupService (LookupService lookupService) {
    this.lookupService = lookupService;
  }

  public TransportSelector getTransportSelector () {
    return transportSelector;
  }

  public void setTransportSelector (TransportSelector transportSelector) {
    this.transportSelector = transportSelector;
  }

  public ServerObjectRegistry getServerObjectRegistry () {
    return serverObjectRegistry;
  }

  public void setServerObjectRegistry (InternalServerObjectRegistry serverObjectRegistry) {
    this.serverObjectRegistry = serverObjectRegistry;
  }

  public RemoteObject getRemoteStub () {
    return remoteStub;
  }

  public void setRemoteStub (RemoteObject clientStub) {
    this.remoteStub = clientStub;
  }

  public ProtocolFactorySelector getProtocolFactorySelector () {
    return protocolFactorySelector;
  }

  public void setProtocolFactorySelector (ProtocolFactorySelector protocolFactorySelector) {
    this.protocolFactorySelector = protocolFactorySelector;
  }

  public Object getClientCache () {
    return clientCache;
  }

  public void setClientCache (Object clientCache) {
    this.clientCache = clientCache;
  }

  public ExecutorService getAsyncCallResultHandlerExecutorService () {
    return asyncCallResultHandlerExecutorService;
  }

  public void setAsyncCallResultHandlerExecutorService (
      ExecutorService asyncCallResultHandlerExecutorService) {
    this.asyncCallResultHandlerExecutorService = asyncCallResultHandlerExecutorService;
  }

  public Timer getTimer () {
    return timer;
  }

  public void setTimer (Timer timer) {
    this.timer = timer;
  }

  /**
   * invoke routes the proxy's toString here, so every proxy prints this same text.
   */
  @Override
  public String toString () {
    return "lnkClientProxyObject";
  }

  public ExceptionListenerManager getExceptionListenerManager () {
    return exceptionListenerManager;
  }

  public void setExceptionListenerManager (
      ExceptionListenerManager exceptionListenerManager) {
    this.exceptionListenerManager = exceptionListenerManager;
  }

  public ClientCookieStorage getClientCookieStorage () {
    return clientCookieStorage;
  }

  public void setClientCookieStorage (ClientCookieStorage clientCookieStorage) {
    this.clientCookieStorage = clientCookieStorage;
  }

  public boolean isTrackingCode () {
    return trackingCode;
  }

  public void setTrackingCode (boolean trackingCode) {
    this.trackingCode = trackingCode;
  }

  public int getAsyncCallMode() {
    return asyncCallMode;
  }

  /**
   * 0 prepares the channel before dispatch; any other value prepares it inside the async task.
   */
  public void setAsyncCallMode(int asyncCallMode) {
    this.asyncCallMode = asyncCallMode;
  }
}
