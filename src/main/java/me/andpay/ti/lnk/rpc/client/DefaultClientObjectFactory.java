/*
 * Builds dynamic-proxy client objects for remote services, each backed by a
 * ClientObjectInvocationHandler that gets this factory's lookup, protocol, transport, cache,
 * cookie and async-result settings. Plain service interfaces are cached by class and abstract
 * services by an id/group/interface key. Callback proxies and partitioned proxies are built fresh
 * on every request. init must run before any client object is made, because it creates the timer
 * and thread pool handed to each handler, and stop shuts both down. Settings are read into a
 * handler when it is built, so a later setter call affects only proxies built afterwards.
 */
package me.andpay.ti.lnk.rpc.client;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.andpay.ti.cache.api.CacheWrapper;
import me.andpay.ti.lnk.annotaion.LnkAbstractService;
import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.api.AppPartitioner;
import me.andpay.ti.lnk.api.LnkServiceCallbackProxy;
import me.andpay.ti.lnk.api.RemoteObject;
import me.andpay.ti.lnk.locator.LookupService;
import me.andpay.ti.lnk.protocol.ProtocolFactorySelector;
import me.andpay.ti.lnk.rpc.ClientCookieStorage;
import me.andpay.ti.lnk.rpc.reflect.ServiceClass;
import me.andpay.ti.lnk.rpc.server.InternalServerObjectRegistry;
import me.andpay.ti.lnk.rpc.status.RpcStatus;
import me.andpay.ti.lnk.transport.TransportSelector;

public class DefaultClientObjectFactory implements InternalClientObjectFactory {


	//LnkService的客户端接口代理对象的缓存
	private Map<Class<?>, Object> clientObjects = new ConcurrentHashMap<Class<?>, Object>();
	//LnkAbstractService的客户端接口代理对象的缓存
	private Map<String, Object> abstractServiceClientObjects = new ConcurrentHashMap<String, Object>();

	//仅仅适用于客户端的定制服务查询组件
	private LookupService lookupService;

	private InternalServerObjectRegistry serverObjectRegistry; 

	private ProtocolFactorySelector protocolFactorySelector;

	private CacheWrapper cacheWrapper;

	private TransportSelector transportSelector;

	//异步调用结果处理定时器
	private Timer asyncCallResultTimer;

	//异步调用结果处理线程池
	private ExecutorService asyncCallResultHandlerExecutorService;

	//异步调用结果处理线程池并发线程数
	private int asyncCallResultHandlerConcurrent;

	private LnkServiceCallbackProxy lnkServiceCallbackProxy;

	private ExceptionListenerManager exceptionListenerManager;

	private ClientCookieStorage clientCookieStorage;

	//请求码是否开启跟踪码特征
	private boolean trackingCode = true;

	//默认异步调用模式
	private int asyncCallMode = 0;
	

	/**
	 * Publishes the callback proxy to the shared static accessor, then creates the daemon timer
	 * and fixed pool used for async results. asyncCallResultHandlerConcurrent must be set above
	 * zero first, because it defaults to 0 and Executors.newFixedThreadPool throws
	 * IllegalArgumentException for a size of zero or less.
	 */
	public void init() {
		ProtectedLnkClientContextAccessor.setCallbackProxy(this.lnkServiceCallbackProxy);

		// The second argument makes the timer thread a daemon, so it does not keep the JVM alive
		// if stop is never called.
		asyncCallResultTimer = new Timer("asyncCallResultTimer", true);

        asyncCallResultHandlerExecutorService =
			Executors.newFixedThreadPool(this.asyncCallResultHandlerConcurrent);
	}

	public void start() {

	}

	/**
	 * Requires init to have run. cancel drops the timer's scheduled tasks, and shutdown lets
	 * queued pool tasks finish but accepts no new ones.
	 */
	public void stop() {
		asyncCallResultTimer.cancel();
        asyncCallResultHandlerExecutorService.shutdown();
	}
	
	/**
	 * Counts only cached proxies: for example, 3 plain services and 2 abstract-service keys give
	 * 5. Callback and partition proxies are never stored, so they are not counted.
	 */
	public void fillStatus(RpcStatus status) {
		int clientObjCnt =
			this.clientObjects.size() + this.abstractServiceClientObjects.size();
		status.setClientObjectCount(clientObjCnt);
	}

	/**
	 * Wires one handler with every shared dependency, fills its remote stub from the service
	 * description, and wraps it in a proxy. Each call makes a new proxy, and any caching is left
	 * to the callers.
	 */
	private Object newClientObject(ServiceClass srvClass) {
		ClientObjectInvocationHandler invHandler = new ClientObjectInvocationHandler();
		invHandler.setServiceClass(srvClass);
		invHandler.setLookupService(this.lookupService);
		invHandler.setProtocolFactorySelector(this.protocolFactorySelector);
		invHandler.setTransportSelector(this.transportSelector);
		invHandler.setServerObjectRegistry(this.serverObjectRegistry);
		invHandler.setTimer(this.asyncCallResultTimer);
		invHandler.setAsyncCallResultHandlerExecutorService(this.asyncCallResultHandlerExecutorService);
		invHandler.setExceptionListenerManager(this.exceptionListenerManager);
		invHandler.setClientCookieStorage(this.clientCookieStorage);
		invHandler.setTrackingCode(this.trackingCode);
		invHandler.setAsyncCallMode(this.asyncCallMode);

		// A client cache is attached only when a cache wrapper is configured and it reports this
		// interface as a cache class.
		if(this.cacheWrapper != null
		   && this.cacheWrapper.isCacheClass(srvClass.getInfClazz()))
			invHandler.setClientCache(this.cacheWrapper.clientCache(srvClass.getInfClazz()));

		RemoteStubImpl stub = new RemoteStubImpl();
		stub.setServiceId(srvClass.getDescription().getServiceId());
		stub.setServiceGroup(srvClass.getDescription().getServiceGroup());
		stub.setContentType(srvClass.getDescription().getCallbackContentType());
		stub.setCallbackObject(srvClass.getDescription().isCallbackObject());
		String addr = srvClass.getDescription().getCallbackAddress();
		stub.setServerAddress(addr);
		invHandler.setRemoteStub(stub);

		// build is called only after the stub and all settings are in place on the handler.
		invHandler.build();

		Class<?> srvInfClazz =
			srvClass.getInfClazz();
		// The proxy is defined in the interface's own class loader and also implements
		// RemoteObject, so callers can cast any client object built here to RemoteObject.
		ClassLoader cl = srvInfClazz.getClassLoader();
		Object clientObj =
			Proxy.newProxyInstance(cl, new Class[]{srvInfClazz, RemoteObject.class}, invHandler);

		return clientObj;
	}

	@SuppressWarnings("unchecked")
	public <T> T getClientObject(Class<T> serviceInterface) {
		// On a miss, a ServiceClass is made with a null second argument, and the new proxy is
		// stored for later calls with the same interface.
		T clientObj = (T)this.clientObjects.get(serviceInterface);
		if(clientObj == null) {
			ServiceClass srvClass = ServiceClass.newServiceClass(serviceInterface, null);
			clientObj = (T)newClientObject(srvClass);
			this.clientObjects.put(serviceInterface, clientObj);
		}

		return clientObj;
	}

	@SuppressWarnings("unchecked")
	public <T> T getClientObject(Class<T> infClazz, String serviceId, String serviceGroup) {
		// The key holds id, group and interface class name, for example "order", "g1" and a.Foo
		// give "order,g1,a.Foo". A null id or group becomes "null".
		StringBuffer key = new StringBuffer();
		key.append(serviceId);
		key.append(",");
		key.append(serviceGroup);
		key.append(",");
		key.append(infClazz.getName());
		// On a miss, the proxy is built with the given id and group and stored under the same
		// composite key.
		T clientObj = (T)this.abstractServiceClientObjects.get(key.toString());
		if(clientObj == null) {
			ServiceClass srvClass = ServiceClass.newServiceClass(infClazz, serviceId, serviceGroup);
			//初始化抽象服务客户端接口的方法配置、URI模式等
			clientObj = (T)newClientObject(srvClass);
			this.abstractServiceClientObjects.put(key.toString(), clientObj);
		}	

		return (T)clientObj;
	}


	/**
	 * Targets the given client address and content type. The result is not cached, so each call
	 * yields a distinct proxy.
	 */
	public <T> T getClientObjectForCallback(String serviceId, String serviceGrp, String clientAddr, String contentType, Class<T> callbackInf, boolean callbackObj) {
		ServiceClass srvClass =
			ServiceClass.newCallbackClass(callbackInf, serviceId, serviceGrp, clientAddr, contentType, callbackObj);

		return (T)newClientObject(srvClass);
	}

	/**
	 * Restores the stub fields from their serialized form and passes them on, so the stub's server
	 * address becomes the target and the result is a fresh, uncached proxy.
	 */
	public <T> T getClientObject(String stubSerializeData, Class<T> infClazz) {
		RemoteStubImpl stub = new RemoteStubImpl();
		stub.deserializeStub(stubSerializeData);
		return this.getClientObjectForCallback(stub.getServiceId(), stub.getServiceGroup(), stub.getServerAddress(), stub.getContentType(), infClazz, stub.isCallbackObject());
	}


	/**
	 * Throws RuntimeException for an interface with neither LnkService nor LnkAbstractService. The
	 * uncached proxy implements only the interface, not RemoteObject, and its handler holds the
	 * partitioner and a reference back to this factory.
	 */
	public <T> T getClientObject(Class<T> infClazz, AppPartitioner appPartitioner) {
		if(infClazz.getAnnotation(LnkAbstractService.class) == null
		   && infClazz.getAnnotation(LnkService.class) == null)
			throw new RuntimeException("The infClazz hasn't LnkService or LnkAbstractService annotation, clazz=[" + infClazz.getName() + "].");

		AppPartitionObjectInvocationHandler invHandler = 
			new AppPartitionObjectInvocationHandler();
		invHandler.setAppPartitioner(appPartitioner);
		invHandler.setInfClass(infClazz);
		invHandler.setClientObjectFactory(this);

		ClassLoader cl = infClazz.getClassLoader();
		Object clientObj =
			Proxy.newProxyInstance(cl, new Class[]{infClazz}, invHandler);
		return (T)clientObj;
	}


	public LookupService getLookupService() {
		return lookupService;
	}


	public void setLookupService(LookupService lookupService) {
		this.lookupService = lookupService;
	}


	public TransportSelector getTransportSelector() {
		return transportSelector;
	}


	public void setTransportSelector(TransportSelector transportSelector) {
		this.transportSelector = transportSelector;
	}




	public ProtocolFactorySelector getProtocolFactorySelector() {
		return protocolFactorySelector;
	}



	public void setProtocolFactorySelector(
			ProtocolFactorySelector protocolFactorySelector) {
		this.protocolFactorySelector = protocolFactorySelector;
	}


	public InternalServerObjectRegistry getServerObjectRegistry() {
		return serverObjectRegistry;
	}


	public void setServerObjectRegistry(
			InternalServerObjectRegistry serverObjectRegistry) {
		this.serverObjectRegistry = serverObjectRegistry;
	}


	public CacheWrapper getCacheWrapper() {
		return cacheWrapper;
	}


	public void setCacheWrapper(CacheWrapper cacheWrapper) {
		this.cacheWrapper = cacheWrapper;
	}


	public int getAsyncCallResultHandlerConcurrent() {
		return asyncCallResultHandlerConcurrent;
	}


	public void setAsyncCallResultHandlerConcurrent(
			int asyncCallResultHandlerConcurrent) {
		this.asyncCallResultHandlerConcurrent = asyncCallResultHandlerConcurrent;
	}


	public LnkServiceCallbackProxy getLnkServiceCallbackProxy() {
		return lnkServiceCallbackProxy;
	}


	public void setLnkServiceCallbackProxy(
			LnkServiceCallbackProxy lnkServiceCallbackProxy) {
		this.lnkServiceCallbackProxy = lnkServiceCallbackProxy;
	}


	public ExceptionListenerManager getExceptionListenerManager() {
		return exceptionListenerManager;
	}


	public void setExceptionListenerManager(
			ExceptionListenerManager exceptionListenerManager) {
		this.exceptionListenerManager = exceptionListenerManager;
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
	
	

	public int getAsyncCallMode() {
		return asyncCallMode;
	}

	public void setAsyncCallMode(int asyncCallMode) {
		this.asyncCallMode = asyncCallMode;
	}	
}
