/*
 * Supplies every server configuration, or the one for a service group and id.
 */
package me.andpay.ti.lnk.rpc;

import java.util.List;

public interface ServerConfigService {

  public List<ServerConfig> getServerConfigs ();

  public ServerConfig getServerConfig(String serviceGroup, String serviceId);

}
