/*
 * Describes one configured business unit: its id, whether its data is saved immediately, the page,
 * view and flow it maps to, and the data items to collect. The XML handler fills it through the
 * setters and addData. The event blocks get units from PublishInterceptorManager and publish under
 * getId.
 */
package me.andpay.timobileframework.publisher.business;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 业务配置单元
 *
 */
public class BusinessUnit implements Serializable {

  private static final long serialVersionUID = 1L;

  /** 业务单元ID */
  private String id;
  
  /** 是否立即保存 */
  private boolean immediate;

  /** 使用到的Activity页面名称 */
  private String mappingPageName;
  
  /** 使用到的View名称 */
  private String mappingViewName;
  
  /** 所属流程名称 */
  private String flowName;
  
  /** 业务数据列表 */
  private List<BusinessData> dataList;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public boolean isImmediate() {
    return immediate;
  }

  public void setImmediate(boolean immediate) {
    this.immediate = immediate;
  }

  public String getMappingPageName() {
    return mappingPageName;
  }

  public void setMappingPageName(String mappingPageName) {
    this.mappingPageName = mappingPageName;
  }

  public String getMappingViewName() {
    return mappingViewName;
  }

  public void setMappingViewName(String mappingViewName) {
    this.mappingViewName = mappingViewName;
  }

  public String getFlowName() {
    return flowName;
  }

  public void setFlowName(String flowName) {
    this.flowName = flowName;
  }

  /**
   * The list is created on the first add, so getDataList returns null for a unit with no data
   * items.
   */
  public void addData(BusinessData data) {
    if (dataList == null) {
      dataList = new ArrayList<BusinessData>();
    }
    dataList.add(data);
  }

  public List<BusinessData> getDataList() {
    return dataList;
  }

  /**
   * Compares ids only; calling this on a unit whose id is still null throws NullPointerException.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj != null && obj instanceof BusinessUnit) {
      BusinessUnit unit = (BusinessUnit) obj;
      return id.equals(unit.getId());
    } else {
      return false;
    }
  }
  
}
