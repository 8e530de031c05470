/*
 * Loads the business-unit mappings of each module from class-path XML files listed in a properties
 * file, and then answers which business unit applies to an activity, fragment or view.
 * loadMappingXml must run first: it parses each module's XML with BusinessUnitXmlContentHandler,
 * may validate the result, and merges it into one shared map keyed by mapping name. The lookup
 * methods build that key through MappingUtil and pick a unit whose flow matches the current flow.
 * When no flow matches, they fall back to a unit with no flow. Before loading, every lookup
 * returns null.
 */
package me.andpay.timobileframework.publisher.manager;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.flow.TiFlowConfigException;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.support.TiApplication;
import me.andpay.timobileframework.publisher.business.BusinessUnit;
import me.andpay.timobileframework.publisher.business.BusinessUnitXmlContentHandler;
import me.andpay.timobileframework.publisher.util.BusinessUnitValidateUtil;
import me.andpay.timobileframework.publisher.util.MappingUtil;
import me.andpay.timobileframework.util.PropertiesUtil;

public class PublishInterceptorManager {
	
	/**
	 * Mapping name, for example "Main_ok", to all units declared for it across modules; one name
	 * can hold several units for different flows.
	 */
	private final Map<String, List<BusinessUnit>> filterMap = new HashMap<String, List<BusinessUnit>>();
	
	private static final String MODULE_PROPERTIES = "mapping/module.properties";
	private static final String MAPPING_XML_FOLDER = "mapping/";
	
	private static volatile PublishInterceptorManager instance ;
	
	private Context context ;
	
	private PublishInterceptorManager() {
		// The application context is captured once and is used only when mapping validation is on.
		context = TiApplication.getContextObject() ;
	}
	
	
	public static PublishInterceptorManager getInstance() {
		if (instance == null) {
			synchronized (PublishInterceptorManager.class) {
				if (instance == null) {
					instance = new PublishInterceptorManager() ;
				}
			}
		}
		return instance ;
	}
	
	/**
	 * 加载module.properties中列出的各module的mapping xml
	 */
	public void loadMappingXml() throws TiFlowConfigException {
		InputStream proStream = null ;
		try {
			// Resolved through the thread's context class loader, so the file must be on the class
			// path, not in the file system.
			proStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(MODULE_PROPERTIES) ;
			if(proStream == null) {
				throw new NullPointerException("the module folder is not exists") ;
			}
			Properties prop = new Properties() ;
			try{
				prop.load(proStream) ;
			}catch(Exception e) {
				throw new NullPointerException("the module properties file not exists") ;
			}
			if(prop == null || prop.keySet().isEmpty()) {
				throw new NullPointerException("there is no module mapping xml exists") ;
			}
			InputStream inputStream = null ;
			// Each property key names a module and its value a file under mapping/, so
			// "pay=pay.xml" loads mapping/pay.xml as module "pay". A missing file stops the loop
			// with an exception, and modules already merged stay in filterMap.
			for(Object key : prop.keySet()) {
				inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(MAPPING_XML_FOLDER + prop.getProperty(key.toString())) ;
				if(inputStream == null) {
					throw new NullPointerException("the module folder is not exists") ;
				}
				addBusinessByXmlInputStream(key.toString(),inputStream) ;
			}
			
		}catch(RuntimeException ex) {
			throw ex ;
		}finally {
			if(proStream!=null) {
				try {
					proStream.close() ;
				}catch(IOException ex) {
					
				}
			}
		}
	}
	
	
	
	/**
	 * 解析mapping xml并加入依赖
	 * @param moduleName 所在module 名称
	 * @param inStream
	 */
	private void addBusinessByXmlInputStream(String moduleName,InputStream inStream) {
		
		BusinessUnitXmlContentHandler handler = null;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser saxParser = spf.newSAXParser();
			handler = new BusinessUnitXmlContentHandler();
			saxParser.parse(inStream, handler);
		} catch (Exception e) {
			// The module name goes into the message, so a parse failure shows which XML broke; the
			// stream is closed either way.
			throw new IllegalStateException("parse mapping xml failed, module: " + moduleName, e) ;
		} finally {
			try {
				inStream.close();
			} catch (IOException ex) {
				
			}
		}
		
		Map<String, List<BusinessUnit>> businessUnitMap = handler.getBusinessUnitMap() ;
		// Validation runs only when the "validateMappingData" property is true, and any non-blank
		// result aborts loading of this module before it is merged.
		boolean openValidate = PropertiesUtil.getBooleanValue("validateMappingData") ;
		
		if(openValidate) {
			String result = BusinessUnitValidateUtil.validateBusiness(context,moduleName,businessUnitMap) ;
			if(StringUtil.isNotBlank(result)) {
				throw new IllegalStateException(result) ;
			}
		}
		
		// Lists for a name that already exists are appended, not replaced, so two modules that
		// declare the same mapping both contribute units.
		for (String key : businessUnitMap.keySet()) {
			if (filterMap.containsKey(key)) {
				filterMap.get(key).addAll(businessUnitMap.get(key));
			} else {
				filterMap.put(key, businessUnitMap.get(key));
			}
		}
	}
	
	
	/**
	 * 查找activity
	 * @param activityName activity名称
	 * @return
	 */
	public BusinessUnit getActivityBusinessUnit(String activityName) {
		return getBusinessUnit(activityName) ;
	}
	
	public BusinessUnit getFragmentBusinessUnit(String activityName,String fragmentName) {
		// Builds the key as activity name plus "_" plus fragment name, the same form that view
		// lookups use.
		String mappingName = MappingUtil.getMappingViewName(activityName,fragmentName) ;
		return getBusinessUnit(mappingName) ;
	}
	
	
	
	/**
	 * 获取view所属依赖BusinessUnit
	 * @param activityName
	 * @param viewName
	 * @return
	 */
	public BusinessUnit getViewBusinessUnit(String activityName,String viewName) {
		String mappingName = MappingUtil.getMappingViewName(activityName,viewName) ;
		return getBusinessUnit(mappingName) ;
	}
	
	/***
	 * 根据activity或者view的名称找到对应business
	 * @param mappingName
	 * @return
	 */
	private BusinessUnit getBusinessUnit(String mappingName) {
		// Two passes: the first returns the first unit whose flow name equals the current flow,
		// and runs only while a flow is active. The second returns the first unit with a blank
		// flow name. A unit tied to another flow is never returned.
		if(filterMap.containsKey(mappingName)) {
			List<BusinessUnit> businessUnits = filterMap.get(mappingName);
			for(BusinessUnit unit : businessUnits) {
				//如果是有flow 的标志 并且当前处于流程状态
				if(StringUtil.isNotBlank(unit.getFlowName()) && TiFlowControlImpl.instanceControl().isInFlow()) {
					String flowName =  TiFlowControlImpl.instanceControl().getCurrentFlowName() ;
					if(flowName.equals(unit.getFlowName())) {
						return unit ;
					}
				}
			}
			for(BusinessUnit unit : businessUnits) {
				if(StringUtil.isBlank(unit.getFlowName())) {
					return unit ;
				}
			}
		}
		return null ;
	}

}
