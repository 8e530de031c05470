/*
 * Static helpers for the publisher's mappings: they build mapping keys, shorten class and view
 * names, and fill event data maps with values read by reflection. The values come from flow
 * context objects or adapter items, using the fields that a BusinessUnit's data list names.
 */
package me.andpay.timobileframework.publisher.util;

import android.util.Log;
import android.widget.Adapter;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.publisher.business.BusinessData;
import me.andpay.timobileframework.publisher.business.BusinessUnit;

public class MappingUtil {
	
	public static final String mappingSplit = "_" ;

	
	/**
	 * A blank part is skipped: ("Main","ok") gives "Main_ok", (blank,"ok") gives "ok" and
	 * ("Main",blank) gives "Main_".
	 */
	public static String getMappingViewName(String activityName,String viewName) {
		StringBuilder sb = new StringBuilder() ;
		if(StringUtil.isNotBlank(activityName)) {
			sb.append(activityName);
			sb.append(mappingSplit);
		}
		if(StringUtil.isNotBlank(viewName)) {
			sb.append(viewName);
		}
		return sb.toString() ;
	}
	
	/**
	 * The separator comes before the view name here, so a blank page with view "ok" gives "_ok",
	 * and a blank view gives just the page name.
	 */
	public static String getMappingName(BusinessUnit businessUnit) {
		StringBuilder sb = new StringBuilder() ;
		if(StringUtil.isNotBlank(businessUnit.getMappingPageName())) {
			sb.append(businessUnit.getMappingPageName());
		}
		if(StringUtil.isNotBlank(businessUnit.getMappingViewName())) {
			sb.append(mappingSplit);
			sb.append(businessUnit.getMappingViewName());
		}
		return sb.toString() ;
	}
	
	
	/**
	 * 从上下文数据中加载mapping xml需要的业务数据
	 * @param businessUnit 某个灵活控件或者其他所在的BusinessUnit
	 * @param dataMap 待返回数据
	 */
	public static void loadContextData(BusinessUnit businessUnit,Map<String,String> dataMap) {
		
		List<BusinessData> dataList = businessUnit.getDataList() ;
		// A unit with no data entries leaves dataMap untouched.
		if(dataList == null || dataList.size() == 0)return ;
		
		for(BusinessData businessData : dataList) {
			try{
				Class<?> clazz = Class.forName(businessData.getContainer()) ;
				Object object = TiFlowControlImpl.instanceControl().getFlowContextData(clazz) ;
				if(object != null) {
					String attributeName = businessData.getAttribute() ;
					// Upper-cases the first character to form the accessor names, so attribute
					// "amount" is looked up as getAmount or isAmount.
					String methodName = attributeName.replaceFirst(attributeName.substring(0,1),attributeName.substring(0,1).toUpperCase()) ;
					String getMethodName = "get"+methodName ;
					String isMethodName = "is"+methodName ;
					Method[] methods= clazz.getMethods() ;
					for(Method method : methods) {
						if(method.getName().equals(getMethodName)|| method.getName().equals(isMethodName)) {
							// Every public method with a matching name is invoked on the flow
							// object. A null result is stored as the string "null", and a later
							// match overwrites an earlier one under the same key.
							Object value = method.invoke(object) ;
							if(StringUtil.isNotBlank(businessData.getName())) {
								//标明了中文含义的以标明的为key
								dataMap.put(businessData.getName(), String.valueOf(value)) ;
							}else {
								//否则以属性名字为key
								dataMap.put(attributeName, String.valueOf(value)) ;
							}
						}
					}
				}
			}catch(Exception e) {
				// A failure on one entry, such as an unknown container class, is logged, and the
				// loop moves on to the next entry.
				Log.e(MappingUtil.class.getName(), e.toString());
			}
		}
	}
	
	/**
	 * 加载adapterView数据
	 */
	public static void loadAdapterData(Adapter adapter, int position,BusinessUnit businessUnit,Map<String,String> dataMap) {
		
		List<BusinessData> dataList = businessUnit.getDataList() ;
		if(dataList == null || dataList.size() == 0)return ;
		
		for(BusinessData businessData : dataList) {
			try{
				Class<?> clazz = Class.forName(businessData.getContainer()) ;
				// The container class only supplies the accessor; if the item is not an instance
				// of it, invoke throws, the error is logged and the entry is skipped.
				Object object = adapter.getItem(position);
				if(object != null) {
					String attributeName = businessData.getAttribute() ;
					String methodName = attributeName.replaceFirst(attributeName.substring(0,1),attributeName.substring(0,1).toUpperCase()) ;
					String getMethodName = "get"+methodName ;
					String isMethodName = "is"+methodName ;
					Method[] methods= clazz.getMethods() ;
					for(Method method : methods) {
						if(method.getName().equals(getMethodName)|| method.getName().equals(isMethodName)) {
							Object value = method.invoke(object) ;
							if(StringUtil.isNotBlank(businessData.getName())) {
								//标明了中文含义的以标明的为key
								dataMap.put(businessData.getName(), String.valueOf(value)) ;
							}else {
								//否则以属性名字为key
								dataMap.put(attributeName, String.valueOf(value)) ;
							}
						}
					}
				}
			}catch(Exception e) {
				Log.e(MappingUtil.class.getName(), e.toString());
			}
		}
	}
	/**
	 * 是否立即保存
	 * @param businessUnit
	 * @param data
	 */
	public static void loadSaveImmediateData(BusinessUnit businessUnit,Map<String,String> data) {
		// Only adds the flag when the unit is immediate, and never writes false.
		if(businessUnit.isImmediate()) 
			data.put("saveImmediate", String.valueOf(true));
	}
	
	
	/**
	 * "a.b.MainActivity" gives "MainActivity"; a name without dots comes back whole.
	 */
	public static String getShortName(String fullName) {
		String[] strings = fullName.split("\\.");
        return strings[strings.length -1];
	}
	
	public static String getViewNameFromViewStr(String viewStr) {
		String idStr = "app:id" ;
		int location = viewStr.lastIndexOf(idStr) ;
		if(location >= 0) {
			// Cuts from the last "app:id" up to but not including the final character, then strips
			// the prefix, so "Button{... app:id/ok}" gives "ok". A string without "app:id" comes
			// back unchanged.
			return viewStr.substring(location, viewStr.length() - 1).replace("app:id/", "").replace("app:id=","");
		}else {
			return viewStr ;
		}
	}
}
