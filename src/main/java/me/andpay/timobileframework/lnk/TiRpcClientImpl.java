/*
 * Builds its client object factory lazily, wired to an OkHttp transport registered under "http", a
 * lookup returning one fixed JSON location, and an in-memory cookie store; stop drops the factory
 * so the next start or getLnkService builds a new one. The lifecycle methods lock this instance,
 * so start, stop and restart don't interleave. getLnkService starts the client, asks the factory
 * for the interface's client object, then may wrap it so a registered mock answers marked methods.
 * The same cookie storage is given to every new factory, so cookies outlive stop and start.
 */
package me.andpay.timobileframework.lnk;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import com.google.inject.Inject;

import me.andpay.ti.lnk.locator.Address;
import me.andpay.ti.lnk.locator.LookupService;
import me.andpay.ti.lnk.locator.ServiceLocation;
import me.andpay.ti.lnk.protocol.json.JsonProtocolFactory;
import me.andpay.ti.lnk.rpc.ClientCookieStorage;
import me.andpay.ti.lnk.rpc.client.DefaultClientObjectFactory;
import me.andpay.ti.lnk.rpc.client.MemoryClientCookieStorage;
import me.andpay.ti.lnk.transport.DefaultTransportSelector;
import me.andpay.ti.lnk.transport.http.OkHttpTransport;
import me.andpay.ti.lnk.transport.wsock.client.NetworkStatusChecker;

/**
 * The app's RPC client: JSON over HTTP to the address TiRemoteParamsReader gives, looked up
 * afresh on every call. It starts on first use. A service with a mock registered in
 * TiLnkServiceMockFactory answers its @TiMockMethod methods from the mock.
 */
public class TiRpcClientImpl implements TiRpcClient {

	@Inject
	private NetworkStatusChecker networkStatusChecker;

	private final TiRemoteParamsReader remoteParamsReader = new TiRemoteParamsReader();

	private final ClientCookieStorage cookieStorage = new MemoryClientCookieStorage();

	private DefaultClientObjectFactory clientObjectFactory;

	private OkHttpTransport transport;

	private String certPath;

	private Long selectTimeout;

	public synchronized void start() {
		// A non-null factory means started, so repeat calls return at once; the check runs under
		// the lock, so two callers never build two factories.
		if (clientObjectFactory != null) {
			return;
		}
		// Kept in a field for restartTransport; each start after a stop makes a new transport and
		// replaces the reference.
		transport = new OkHttpTransport(networkStatusChecker);
		DefaultTransportSelector transportSelector = new DefaultTransportSelector();
		transportSelector.registerTransport("http", transport);

		DefaultClientObjectFactory factory = new DefaultClientObjectFactory();
		// Service group, id, method and args are ignored: every call goes to one address, read
		// again from TiRemoteParamsReader, so a changed system property takes effect on the next
		// call without a restart.
		factory.setLookupService(new LookupService() {
			public ServiceLocation lookup(String serviceGroup, String serviceId, Method method, Object[] args) {
				ServiceLocation location = new ServiceLocation();
				location.setServerAddress(Address.parse(remoteParamsReader.getServerAddress()));
				location.setContentType(JsonProtocolFactory.CONTENT_TYPE);
				return location;
			}

			public void postLookup(String serviceGroup, String serviceId, Method method, Object[] args,
					ServiceLocation location) {
			}
		});
		factory.setTransportSelector(transportSelector);
		factory.setProtocolFactorySelector(new JsonProtocolFactory());
		factory.setClientCookieStorage(cookieStorage);
		factory.setAsyncCallResultHandlerConcurrent(2);
		// The field is assigned only after init and start return, so if either throws it stays
		// null and the next start tries again.
		factory.init();
		factory.start();
		clientObjectFactory = factory;
	}

	public synchronized void stop() {
		if (clientObjectFactory != null) {
			// Nulling the factory makes isConn false and lets start build afresh; the transport
			// field is left, so restartTransport still reaches the last transport.
			clientObjectFactory.stop();
			clientObjectFactory = null;
		}
	}

	public synchronized void restart() {
		stop();
		start();
	}

	/**
	 * Before the first start there is no transport and this does nothing.
	 */
	public synchronized void restartTransport() {
		if (transport != null) {
			transport.reconnect(Address.parse(remoteParamsReader.getServerAddress()));
		}
	}

	/**
	 * Pause and resume are plain stop and start; a paused client still starts again on the next
	 * getLnkService.
	 */
	public void pause() {
		stop();
	}

	public void resume() {
		start();
	}

	public Object getLnkService(Class lnkService) {
		// Starting here lets a service be asked for before anyone has started the client.
		start();
		Object remote;
		synchronized (this) {
			remote = clientObjectFactory.getClientObject(lnkService);
		}
		return mockWrap(lnkService, remote);
	}

	/**
	 * With a mock registered for the interface, methods the mock marks @TiMockMethod go to the
	 * mock and the others to the remote object.
	 */
	private Object mockWrap(Class<?> iface, final Object remote) {
		final Object mock = TiLnkServiceMockFactory.mockService(iface);
		if (mock == null) {
			return remote;
		}
		return Proxy.newProxyInstance(iface.getClassLoader(), new Class[] { iface }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				Object target = remote;
				try {
					// Found by name and exact parameter types among the mock's public methods; a
					// method it lacks or leaves unmarked goes to the remote object.
					Method mockMethod = mock.getClass().getMethod(method.getName(), method.getParameterTypes());
					if (mockMethod.isAnnotationPresent(TiMockMethod.class)) {
						target = mock;
					}
				} catch (NoSuchMethodException e) {
					// not mocked
				}
				try {
					return method.invoke(target, args);
				} catch (InvocationTargetException e) {
					// Unwrapped so callers see the target's own exception, as with a direct call.
					throw e.getCause();
				}
			}
		});
	}

	/**
	 * The cookie methods work on the storage directly, whether or not the client is started.
	 */
	public Map<String, String> getCookies() {
		return cookieStorage.getCookies();
	}

	public void setCookie(String name, String value) {
		cookieStorage.saveCookie(name, value);
	}

	public void setCookies(Map<String, String> cookies) {
		cookieStorage.saveCookies(cookies);
	}

	/**
	 * Nothing to refresh: every call looks the address up again.
	 */
	public void refreshLookupService() {
	}

	/**
	 * Started, and the device reports a network.
	 */
	public synchronized boolean isConn() {
		// With no checker injected the network counts as available.
		return clientObjectFactory != null && (networkStatusChecker == null || networkStatusChecker.available());
	}

	public void configSSL(String certPath, String certPassword, String certType) {
		this.certPath = certPath;
	}

	public boolean isConfigSSL() {
		return certPath != null;
	}

	public void setSelectTimeout(Long selectTimeout) {
		this.selectTimeout = selectTimeout;
	}

	public Long getSelectTimeout() {
		return selectTimeout;
	}

	/**
	 * Same host and port as the RPC address, with path /upload.
	 */
	public String getUploadUrl() {
		return remoteParamsReader.getUploadUrl();
	}

	public TiRemoteParamsReader getRemoteParamsReader() {
		return remoteParamsReader;
	}
}
