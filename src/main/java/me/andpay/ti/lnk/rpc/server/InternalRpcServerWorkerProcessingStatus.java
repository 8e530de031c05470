package me.andpay.ti.lnk.rpc.server;

import me.andpay.ti.lnk.rpc.status.RpcServerWorkerProcessingStatus;

/**
 * What a worker is busy with, kept by the worker while the call runs.
 */
public class InternalRpcServerWorkerProcessingStatus {

  private final RpcServerWorkerProcessingStatus status = new RpcServerWorkerProcessingStatus();

  InternalRpcServerWorkerProcessingStatus(String serviceId, String method) {
    status.setServiceId(serviceId);
    status.setMethod(method);
    status.setStartTime(System.currentTimeMillis());
  }

  public RpcServerWorkerProcessingStatus getStatus() {
    return status;
  }
}
