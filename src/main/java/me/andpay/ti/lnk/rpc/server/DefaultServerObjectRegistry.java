package me.andpay.ti.lnk.rpc.server;

import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.rpc.reflect.ServiceClass;

/**
 * Binds each registered object to the server, once for each service interface it serves.
 */
public class DefaultServerObjectRegistry implements InternalServerObjectRegistry {

  private final Server server;

  public DefaultServerObjectRegistry(Server server) {
    this.server = server;
  }

  /**
   * Registers the object for every @LnkService interface its class (or a superclass)
   * implements. False when it implements none.
   */
  public boolean registerServerObject(Object object) {
    boolean registered = false;
    for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
      registered |= registerInterfaces(object, clazz.getInterfaces());
    }
    return registered;
  }

  private boolean registerInterfaces(Object object, Class<?>[] infs) {
    boolean registered = false;
    for (Class<?> inf : infs) {
      if (inf.isAnnotationPresent(LnkService.class)) {
        registered |= registerServerObject(object, inf);
      }
      registered |= registerInterfaces(object, inf.getInterfaces());
    }
    return registered;
  }

  public boolean registerServerObject(Object object, Class<?> serviceInterface) {
    server.bind(new ServiceObject(ServiceClass.newServiceClass(serviceInterface, object), object));
    return true;
  }
}
