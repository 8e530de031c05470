/*
 * Creates a Server set up from the given server configuration.
 */
package me.andpay.ti.lnk.rpc.server;

import me.andpay.ti.lnk.rpc.ServerConfig;

public interface ServerFactory {

  Server newServer(ServerConfig serverConfig);
}
