/*
 * Loads classpath properties files and caches two of them in static fields. getBaseDev first loads
 * ws_config.properties and reads base.dev as an environment name. getProperties then loads
 * properties/<env>/base.properties once, and the typed getters read from it. getServiceGroupMap
 * reloads serviceGroup.properties on every call, and load failures become RuntimeExceptions.
 */
package me.andpay.timobileframework.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import me.andpay.ti.util.StringUtil;

public class PropertiesUtil {
	
	private static final String default_prop_file = "ws_config.properties";
	private static final String service_group_file = "serviceGroup.properties";
	private static final String default_prop_path = "properties";
	private static final String base_file = "base.properties";
	private static final String base_dev = "base.dev";
	private static String serviceGroups = "service_groups";
	private static String split_flag = ",";
	
	private static Properties baseDev = null;
	private static Properties properties = null;
	
	public static String getBaseDev(){
		if(baseDev == null){
			baseDev = new Properties();
			try {
				// Sets a JVM-wide system property as a side effect of the first load only, not of
				// later calls.
				System.setProperty("java.net.preferIPv6Addresses", "false");
				
				loadResource(baseDev, default_prop_path + File.separator + default_prop_file);
						
			} catch (IOException e) {
				throw new RuntimeException("load ws config file happend error",e);
			}
		}
		return (String) baseDev.get(base_dev);
	}
	
	private static Properties getProperties(){
		if(properties == null){
			String env = getBaseDev();
			
			properties = new Properties();
			try {
				// With base.dev set to dev, this reads properties/dev/base.properties, joined with
				// the platform separator.
				loadResource(properties, default_prop_path + File.separator + env + File.separator + base_file);
						
			} catch (IOException e) {
				throw new RuntimeException("load ws config file happend error",e);
			}
		}
		return properties;
	}
	
	
	public static Map<String, String> getServiceGroupMap() {
		Map<String, String> serviceUrlMap = new HashMap<String, String>();
		Properties properties = new Properties();
		try {
			loadResource(properties, default_prop_path + File.separator + service_group_file);
			
			String serviceGroupsStr = properties.getProperty(serviceGroups);
			// Names are split on commas without trimming, so "a, b" yields the keys "a" and " b".
			String serviceName[] = serviceGroupsStr.split(split_flag);
			for(String name : serviceName){
				// A listed name with no entry of its own maps to null.
				serviceUrlMap.put(name, properties.getProperty(name));
			}
			return serviceUrlMap;
		} catch (IOException e) {
			throw new RuntimeException("load service group config file happend error",e);
		}
	}
	
	private static void loadResource(Properties props, String path) throws IOException {
		// The path is resolved through the current thread's context class loader, so it is
		// relative to the classpath root.
		InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
		try {
			props.load(in);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
	
	public static String getStringValue(String propertiesKey){
		Properties properties=getProperties();
		return properties.getProperty(propertiesKey);
	}
	
	public static Boolean getBooleanValue(String propertiesKey){
		Properties properties = getProperties();
		if(properties == null)
			return false;
		String value = properties.getProperty(propertiesKey);
		// Blank or missing values give false; otherwise Boolean.parseBoolean returns true only for
		// "true" in any case, so "yes" gives false.
		if(StringUtil.isBlank(value)){
			return false;
		}else{
			return Boolean.parseBoolean(value);
		}
	}
	
	public static float getFloatValue(String propertiesKey){
		Properties properties = getProperties();
		// A missing key passes null to the parser, which then throws, as does text that is not a
		// number; the same holds for the double and int getters.
		return Float.parseFloat(properties.getProperty(propertiesKey));
	}
	
	public static double getDoubleValue(String propertiesKey){
		Properties properties = getProperties();
		return Double.parseDouble(properties.getProperty(propertiesKey));
	}
	
	public static int getIntegerValue(String propertiesKey){
		Properties properties = getProperties();
		return Integer.parseInt(properties.getProperty(propertiesKey));
	}
}
