/*
 * Runs an RPC server that keeps a table of bound service objects and a pool of worker threads for
 * each listen address. start creates workers for every configured address, and listenNewAddress
 * adds one address at runtime. Each worker receives this server as its ServiceObjectFinder, so
 * service lookups flow back into the shared map. getStatus and getThreadDump read the worker pools
 * for monitoring. stop cancels all workers and empties both tables.
 */
package me.andpay.ti.lnk.rpc.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.andpay.ti.lnk.locator.Address;
import me.andpay.ti.lnk.locator.AddressPatternMatcher;
import me.andpay.ti.lnk.protocol.ProtocolFactorySelector;
import me.andpay.ti.lnk.rpc.AsyncReplyChannelRegistry;
import me.andpay.ti.lnk.rpc.ForwardRule;
import me.andpay.ti.lnk.rpc.ServerConfig;
import me.andpay.ti.lnk.rpc.proxy.ProxyForwarder;
import me.andpay.ti.lnk.rpc.proxy.ProxyForwarderFactory;
import me.andpay.ti.lnk.rpc.status.RpcServerStatus;
import me.andpay.ti.lnk.rpc.status.RpcServerWorkerProcessingStatus;
import me.andpay.ti.lnk.rpc.status.RpcServerWorkerStatus;
import me.andpay.ti.lnk.rpc.status.RpcServerWorkerThreadDump;
import me.andpay.ti.lnk.rpc.status.RpcServiceStatus;
import me.andpay.ti.lnk.transport.ServerTransport;
import me.andpay.ti.lnk.transport.TransportSelector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultServer implements Server, ServiceObjectFinder {
  private Logger logger = LoggerFactory.getLogger(getClass());

  private ServerConfig serverConfig;

  private TransportSelector transportSelector;

  private ProtocolFactorySelector protocolFactorySelector;

  private AsyncReplyChannelRegistry asyncReplyChannelRegistry;

  private ProxyForwarderFactory proxyForwarderFactory;

  /**
   * Keyed by service id and read by workers through getServiceObject while bind and unbind may
   * change it, hence the concurrent map.
   */
  private Map<String, ServiceObject> serviceObjects = new ConcurrentHashMap<String, ServiceObject>();

  /**
   * Keyed by the address string. A key that is already present makes listenAddress rebind the
   * transport instead of creating a second pool.
   */
  private Map<String, List<ServerWorker>> workersByAddress = new HashMap<String, List<ServerWorker>>();

  /**
   * Builds a fresh snapshot on each call. For example, with concurrent = 3 where one worker is
   * dead, one is handling a request and one is idle, the result is inactive 1, active 2,
   * processing 1 and listening 1.
   */
  @Override
  public synchronized RpcServerStatus getStatus() {
    RpcServerStatus status = new RpcServerStatus();
    status.setConcurrent(serverConfig.getConcurrent());
    status.setServerId(serverConfig.getServerId());

    // 收集服务信息
    List<RpcServiceStatus> services = new ArrayList<RpcServiceStatus>();
    for (ServiceObject serviceObj : serviceObjects.values()) {
      RpcServiceStatus srvStatus = new RpcServiceStatus();
      srvStatus.setServiceId(serviceObj.getServiceId());
      srvStatus.setServiceGroup(serviceObj.getServiceGroup());
      srvStatus.setServiceInterface(serviceObj.getServiceInterface().getName());
      services.add(srvStatus);
    }
    status.setServices(services);

    // Sized to the number of listened addresses and filled in the map's iteration order, in step
    // with the worker status list.
    String[] serverAddresses = new String[workersByAddress.size()];

    // 收集工作线程的信息
    List<RpcServerWorkerStatus> workerStatusList = new ArrayList<RpcServerWorkerStatus>();
    int i = 0;
    for (Map.Entry<String, List<ServerWorker>> entry : workersByAddress
        .entrySet()) {

      String addr = entry.getKey();
      List<ServerWorker> workers = entry.getValue();
      serverAddresses[i++] = addr;

      RpcServerWorkerStatus workerStatus = new RpcServerWorkerStatus();
      workerStatus.setServerAddress(addr);
      
      List<RpcServerWorkerProcessingStatus> processingStatusList = new ArrayList<RpcServerWorkerProcessingStatus>();

      for (ServerWorker worker : workers) {
        // Not-found errors are summed over every worker, including dead ones, before the liveness
        // check skips them.
        status.setNotFoundServiceErrors(status.getNotFoundServiceErrors()
            + worker.getNotFoundServiceErrors());

        if (!worker.isAlive()) {
          workerStatus
              .setInactiveWorkerCount(workerStatus.getInactiveWorkerCount() + 1);
          continue;
        }

        // 活动的工作线程
        workerStatus.setActiveWorkerCount(workerStatus
            .getActiveWorkerCount() + 1);
        InternalRpcServerWorkerProcessingStatus procStatus = worker
            .getProcessingStatus();
        // A worker with no processing status counts as listening. Only processing workers add an
        // entry to the detail list.
        if (procStatus != null) {
          // 处理中的工作线程
          workerStatus
              .setProcessingWorkerCount(workerStatus
                  .getProcessingWorkerCount() + 1);
          
          processingStatusList.add(procStatus.getStatus());
          
        } else {
          workerStatus.setListeningWorkerCount(workerStatus
              .getListeningWorkerCount() + 1);
        }
      }
      
      workerStatus.setProcessingStatusList(processingStatusList);

      workerStatusList.add(workerStatus);
    }

    status.setServerWorkers(workerStatusList);
    status.setServerAddresses(serverAddresses);

    return status;
  }

  @Override
  public RpcServerWorkerThreadDump getThreadDump(long threadId) {
    RpcServerWorkerThreadDump dump = null;
    outerFor: for (List<ServerWorker> workers : workersByAddress.values()) {
      for (ServerWorker worker : workers) {
        if (worker.getId() != threadId) {
          continue;
        }

        dump = new RpcServerWorkerThreadDump();
        dump.setStackTrace(worker.getStackTrace());
        break outerFor;
      }// end of workers
    }// end of workersByAddress
    return dump;
  }

  @Override
  public ServiceObject getServiceObject(String serviceId, String method)
      throws NotFoundServiceException {
    // The method name is only used to build the exception message. Lookup is by service id alone.
    ServiceObject srvObj = serviceObjects.get(serviceId);
    if (srvObj == null) {
      throw new NotFoundServiceException(serviceId, method);
    }
    return srvObj;
  }

  @Override
  public void bind(ServiceObject serviceObject) {
    // A service with the same id replaces the one already bound.
    serviceObjects.put(serviceObject.getServiceId(), serviceObject);
  }

  @Override
  public boolean unbind(String serviceId) {
    // Returns false when nothing was bound under that id.
    return serviceObjects.remove(serviceId) != null;
  }

  private void listenAddress(Address addr, int serverIndex) {

    logger.info("Listen address=[" + addr.toString() + "].");

    ServerTransport srvTransport = transportSelector
        .select(addr)
        .getServerTransport();
    List<ServerWorker> serverWorkers = workersByAddress.get(addr.toString());

    // The address already has workers, so only the transport is rebound and the existing pool is
    // reused.
    if (serverWorkers != null) {
      // 地址已建立连接
      srvTransport.rebind(addr);
      return;
    }

    // proxy forwarder
    ProxyForwarder proxyForwarder = null;
    // The first rule whose pattern matches the address wins. With no match or no rules, the
    // workers get a null forwarder.
    if (serverConfig.getForwardRules() != null) {
      for (ForwardRule forwardRule : serverConfig.getForwardRules()) {
        if (AddressPatternMatcher.match(addr, forwardRule
            .getListenAddressPattern())) {
          proxyForwarder = proxyForwarderFactory
              .newProxyForwarder(forwardRule);
          break;
        }
      }
    }

    List<ServerWorker> newWorkers = new ArrayList<ServerWorker>();
    // Creates serverConfig.getConcurrent() workers that share one transport and one forwarder. For
    // example, server id "s1" at index 0 gives the names "s1-0-ServerWorker-0" and onward.
    for (int i = 0; i < serverConfig.getConcurrent(); i++) {
      ServerWorker srvWorker = new ServerWorker();
      srvWorker.setName(serverConfig.getServerId() + "-" + serverIndex
          + "-ServerWorker-" + i);
      srvWorker.setProtocolFactorySelector(protocolFactorySelector);
      srvWorker.setServerAddress(addr);
      srvWorker.setServerTransport(srvTransport);
      srvWorker
          .setAsyncReplyChannelRegistry(asyncReplyChannelRegistry);
      srvWorker.setServiceObjectFinder(this);
      // forwarder
      srvWorker.setProxyForwarder(proxyForwarder);

      srvWorker.start();
      newWorkers.add(srvWorker);
    }// end of for

    workersByAddress.put(addr.toString(), newWorkers);

  }

  @Override
  public void listenNewAddress(Address addr) {
    synchronized (this) {
      serverConfig.addServerAddress(addr);

      // The worker name index is the last position in the config's address array after the new
      // address has been added.
      listenAddress(addr, serverConfig.getServerAddresses().length - 1);
    }
  }

  @Override
  public void start() {
    Address[] addresses = serverConfig.getServerAddresses();
    // Each address's position in the configured array becomes its worker name index.
    for (int i = 0; i < addresses.length; i++) {
      Address addr = addresses[i];
      listenAddress(addr, i);
    }
  }

  @Override
  public void stop() {
    for (List<ServerWorker> workers : workersByAddress.values()) {
      for (ServerWorker worker : workers) {
        if (logger.isDebugEnabled()) {
          logger.debug("Try to stop ServerWorker=["+ worker.getId() +"].");
        }
        worker.cancel();
      }
    }

    // Clearing both maps means a later start or listenNewAddress builds new worker pools instead
    // of rebinding.
    serviceObjects.clear();
    workersByAddress.clear();
  }

  public ServerConfig getServerConfig() {
    return serverConfig;
  }

  public void setServerConfig(ServerConfig serverConfig) {
    this.serverConfig = serverConfig;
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

  public AsyncReplyChannelRegistry getAsyncReplyChannelRegistry() {
    return asyncReplyChannelRegistry;
  }

  public void setAsyncReplyChannelRegistry(
      AsyncReplyChannelRegistry asyncReplyChannelRegistry) {
    this.asyncReplyChannelRegistry = asyncReplyChannelRegistry;
  }

  public ProxyForwarderFactory getProxyForwarderFactory() {
    return proxyForwarderFactory;
  }

  public void setProxyForwarderFactory(
      ProxyForwarderFactory proxyForwarderFactory) {
    this.proxyForwarderFactory = proxyForwarderFactory;
  }

}
