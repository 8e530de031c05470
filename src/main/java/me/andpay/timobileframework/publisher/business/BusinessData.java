package me.andpay.timobileframework.publisher.business;

import java.io.Serializable;

/**
 * One datum a business unit publishes: the property (attribute) of the container class, under an
 * optional display name.
 */
public class BusinessData implements Serializable {

  private static final long serialVersionUID = 1L;

  private String container;

  private String name;

  private String attribute;

  public String getContainer() {
    return container;
  }

  public void setContainer(String container) {
    this.container = container;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAttribute() {
    return attribute;
  }

  public void setAttribute(String attribute) {
    this.attribute = attribute;
  }
}
