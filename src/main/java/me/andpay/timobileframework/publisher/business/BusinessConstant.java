/*
 * Holds the element and attribute names of the business unit XML. BusinessUnitXmlContentHandler
 * matches element local names against these, and it reads container and name as attributes of data
 * elements.
 */
package me.andpay.timobileframework.publisher.business;

public class BusinessConstant {

  public static final String BUSINESS = "business";
  
  public static final String VERSION = "version";
  
  /**
   * Read as an attribute of a data element, not as an element of its own.
   */
  public static final String BUSINESS_UNIT_CONTAINER = "container";
  
  public static final String BUSINESS_UNIT = "unit";
  
  public static final String BUSINESS_UNIT_ID = "id";
  
  public static final String BUSINESS_UNIT_IMMEDIATE = "immediate";
  
  public static final String BUSINESS_UNIT_MAPPING_PAGE = "mappingPage";
  
  public static final String BUSINESS_UNIT_MAPPING_VIEW = "mappingView";
  
  public static final String BUSINESS_UNIT_MAPPING_FLOW = "mappingFlow";
  
  public static final String BUSINESS_UNIT_DATA = "data";
  
  public static final String BUSINESS_UNIT_DATA_NAME = "name";


}
