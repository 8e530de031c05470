/*
 * Creates DefaultServer instances for a given ServerConfig. The factory holds one transport
 * selector, one protocol factory selector, one async reply channel registry and one proxy
 * forwarder factory. These are injected through its setters and handed to every server it creates,
 * so all of those servers share the same instances. Only the server configuration differs from one
 * server to the next.
 */
package me.andpay.ti.lnk.rpc.server;

import me.andpay.ti.lnk.protocol.ProtocolFactorySelector;
import me.andpay.ti.lnk.rpc.AsyncReplyChannelRegistry;
import me.andpay.ti.lnk.rpc.ServerConfig;
import me.andpay.ti.lnk.rpc.proxy.ProxyForwarderFactory;
import me.andpay.ti.lnk.transport.TransportSelector;

public class DefaultServerFactory implements ServerFactory {

    private TransportSelector transportSelector;
    
    private ProtocolFactorySelector protocolFactorySelector;
    
    private AsyncReplyChannelRegistry asyncReplyChannelRegistry;
    
    private ProxyForwarderFactory proxyForwarderFactory;
    
    /**
     * Fills in the collaborators but does not call start. The returned server listens on nothing
     * until the caller starts it. Collaborators still unset here reach the server as null.
     */
    @Override
    public Server newServer(ServerConfig serverConfig) {
        DefaultServer dftServer = new DefaultServer();
        dftServer.setProtocolFactorySelector(protocolFactorySelector);
        dftServer.setServerConfig(serverConfig);
        dftServer.setTransportSelector(transportSelector);
        dftServer.setAsyncReplyChannelRegistry(asyncReplyChannelRegistry);
        dftServer.setProxyForwarderFactory(proxyForwarderFactory);
        
        return dftServer;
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

    public void setProtocolFactorySelector(ProtocolFactorySelector protocolFactorySelector) {
        this.protocolFactorySelector = protocolFactorySelector;
    }

    public AsyncReplyChannelRegistry getAsyncReplyChannelRegistry() {
        return asyncReplyChannelRegistry;
    }

    public void setAsyncReplyChannelRegistry(AsyncReplyChannelRegistry asyncReplyChannelRegistry) {
        this.asyncReplyChannelRegistry = asyncReplyChannelRegistry;
    }

    public ProxyForwarderFactory getProxyForwarderFactory() {
        return proxyForwarderFactory;
    }

    public void setProxyForwarderFactory(ProxyForwarderFactory proxyForwarderFactory) {
        this.proxyForwarderFactory = proxyForwarderFactory;
    }

}
