/*
 * Pairs a service implementation with its ServiceClass, so a server can tell which id, group and
 * interface the object serves. The id, group and interface are read from the ServiceClass each
 * time they are asked for.
 */
package me.andpay.ti.lnk.rpc.server;

import me.andpay.ti.lnk.rpc.reflect.ServiceClass;

/**
 * An object bound to a server together with the service interface it serves.
 */
public class ServiceObject {

  private final ServiceClass serviceClass;

  private final Object serviceObject;

  /**
   * Neither argument is checked; a null serviceClass makes the id, group and interface getters
   * throw NullPointerException.
   */
  public ServiceObject(ServiceClass serviceClass, Object serviceObject) {
    this.serviceClass = serviceClass;
    this.serviceObject = serviceObject;
  }

  public String getServiceId() {
    return serviceClass.getDescription().getServiceId();
  }

  public String getServiceGroup() {
    return serviceClass.getDescription().getServiceGroup();
  }

  public Class<?> getServiceInterface() {
    return serviceClass.getInfClazz();
  }

  public ServiceClass getServiceClass() {
    return serviceClass;
  }

  public Object getServiceObject() {
    return serviceObject;
  }
}
