/*
 * Holds one server's id, listen addresses, concurrency setting and forward rules.
 */
package me.andpay.ti.lnk.rpc;

import java.util.List;

import me.andpay.ti.lnk.locator.Address;

public class ServerConfig {

  private String serverId;

  private Address[] serverAddresses;

  private int concurrent;

  private List<ForwardRule> forwardRules;

  public int getConcurrent () {
    return concurrent;
  }

  public void setConcurrent (int concurrent) {
    this.concurrent = concurrent;
  }

  public String getServerId () {
    return serverId;
  }

  public void setServerId (String serverId) {
    this.serverId = serverId;
  }

  public Address[] getServerAddresses () {
    return serverAddresses;
  }

  public void setServerAddresses (Address[] serverAddresses) {
    this.serverAddresses = serverAddresses;
  }

  /**
   * Grows the array by copying it into one that is one slot larger, so each add costs a full copy.
   * For example, with 2 addresses a 3-slot array is built and addr goes to index 2. When the array
   * is still null, a 1-slot array is created. A null addr is appended as given.
   */
  public void addServerAddress (Address addr) {
    if (serverAddresses == null) {
      serverAddresses = new Address[1];
      serverAddresses[0] = addr;
    } else {
      Address[] list = new Address[serverAddresses.length + 1];
      System.arraycopy(serverAddresses, 0, list, 0, serverAddresses.length);
      list[list.length - 1] = addr;
      serverAddresses = list;
    }
  }

  public List<ForwardRule> getForwardRules () {
    return forwardRules;
  }

  public void setForwardRules (List<ForwardRule> forwardRules) {
    this.forwardRules = forwardRules;
  }
}
