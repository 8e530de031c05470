/*
 * The contract for an RPC server: service objects are bound and unbound by service id, listen
 * addresses can be added, and status and thread dumps are reported.
 */
package me.andpay.ti.lnk.rpc.server;

import me.andpay.ti.lnk.locator.Address;
import me.andpay.ti.lnk.rpc.status.RpcServerStatus;
import me.andpay.ti.lnk.rpc.status.RpcServerWorkerThreadDump;

/**
 * Serves bound service objects on its listen addresses.
 */
public interface Server {

  RpcServerStatus getStatus();

  RpcServerWorkerThreadDump getThreadDump(long threadId);

  void bind(ServiceObject serviceObject);

  boolean unbind(String serviceId);

  void listenNewAddress(Address addr);

  void start();

  void stop();
}
