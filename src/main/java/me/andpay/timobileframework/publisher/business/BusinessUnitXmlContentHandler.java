/*
 * Parses business unit XML with SAX into lists of BusinessUnit grouped by
 * MappingUtil.getMappingName. startDocument creates a fresh map and startElement opens a unit or
 * data item. characters collects text and copies it into the matching field, and endElement files
 * a finished unit under its mapping name or attaches a data item to the enclosing unit. The
 * current unit, data item, tag and text carry over between callbacks, so one instance parses one
 * document at a time. getBusinessUnitMap returns null before any parse has started.
 */
package me.andpay.timobileframework.publisher.business;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.andpay.timobileframework.publisher.util.MappingUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 业务单元xml解析器
 *
 */
public class BusinessUnitXmlContentHandler extends DefaultHandler {

  // 返回的业务单元列表，按映射名称分组
  private Map<String, List<BusinessUnit>> businessUnitMap = null;

  // 表示当前解析到的标签
  private String tagName = null;

  // 每个业务单元
  private BusinessUnit unit;

  // 业务数据
  private BusinessData businessData;

  // 当前节点已读取的文本
  private StringBuilder text = new StringBuilder();
  
  // 解析开始时初始化列表
  public void startDocument() throws SAXException {
    businessUnitMap = new HashMap<String, List<BusinessUnit>>();
  }

  public Map<String, List<BusinessUnit>> getBusinessUnitMap() {
    return businessUnitMap;
  }

  // 解析到节点开始时
  public void startElement(String namespaceURI, String localName,
      String qName, Attributes atts) throws SAXException {
    // Clearing here keeps text collected for an earlier element out of this one.
    text.setLength(0);
    if (BusinessConstant.BUSINESS_UNIT.equals(localName)) {
      // tagName stays as the last endElement left it, null, so text directly inside a unit element
      // is not recorded.
      unit = new BusinessUnit();
    } else if (BusinessConstant.BUSINESS_UNIT_DATA.equals(localName)) {
      businessData = new BusinessData();
      businessData.setContainer(atts.getValue(BusinessConstant.BUSINESS_UNIT_CONTAINER));
      businessData.setName(atts.getValue(BusinessConstant.BUSINESS_UNIT_DATA_NAME));
      tagName = localName;
    } else {
      tagName = localName;
    }
  }

  public void characters(char[] ch, int start, int length)
      throws SAXException {
    if (tagName != null) {
      // 节点里的数据
      text.append(ch, start, length);
      // SAX may split one text node across several calls, so the field is reset each time from all
      // text collected so far; for example, chunks "tr" and "ue" under immediate end as
      // parseBoolean("true").
      String data = text.toString();
      if (BusinessConstant.BUSINESS_UNIT_ID.equals(tagName)) {
        unit.setId(data);
      } else if (BusinessConstant.BUSINESS_UNIT_MAPPING_FLOW.equals(tagName)) {
        unit.setFlowName(data);
      } else if (BusinessConstant.BUSINESS_UNIT_MAPPING_PAGE.equals(tagName)) {
        unit.setMappingPageName(data);
      } else if (BusinessConstant.BUSINESS_UNIT_IMMEDIATE.equals(tagName)) {
        // Any text other than a case-insensitive "true" sets false.
        unit.setImmediate(Boolean.parseBoolean(data));
      } else if (BusinessConstant.BUSINESS_UNIT_MAPPING_VIEW.equals(tagName)) {
        unit.setMappingViewName(data);
      } else if (BusinessConstant.BUSINESS_UNIT_DATA.equals(tagName)) {
        businessData.setAttribute(data);
      }
    }
  }

  public void endElement(String uri, String localName,
      String name) throws SAXException {
    // 遍历到节点结束的时候
    if (BusinessConstant.BUSINESS_UNIT.equals(localName)) {
      // Units sharing a mapping name go into one list, kept in document order.
      String mappingName = MappingUtil.getMappingName(unit);
      if (businessUnitMap.containsKey(mappingName)) {
        List<BusinessUnit> units = businessUnitMap.get(mappingName);
        units.add(unit);
      } else {
        List<BusinessUnit> units = new ArrayList<BusinessUnit>();
        units.add(unit);
        businessUnitMap.put(mappingName, units);
      }
      unit = null;
    } else if (BusinessConstant.BUSINESS_UNIT_DATA.equals(localName)) {
      unit.addData(businessData);
      businessData = null;
    }
    // Cleared on every end tag so whitespace after an element is not appended to that element's
    // field.
    tagName = null;
  }

}
