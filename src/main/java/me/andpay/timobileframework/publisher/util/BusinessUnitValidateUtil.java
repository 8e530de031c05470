package me.andpay.timobileframework.publisher.util;

import android.content.Context;

import java.util.List;
import java.util.Map;

import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.publisher.business.BusinessData;
import me.andpay.timobileframework.publisher.business.BusinessUnit;

/**
 * Checks a module's mapping: every view it names is an id of the app, and every data container
 * class exists.
 */
public class BusinessUnitValidateUtil {

	/**
	 * The first problem found, or null when there is none.
	 */
	public static String validateBusiness(Context context, String module,
			Map<String, List<BusinessUnit>> businessUnitMap) {
		for (List<BusinessUnit> units : businessUnitMap.values()) {
			for (BusinessUnit unit : units) {
				String view = unit.getMappingViewName();
				if (StringUtil.isNotBlank(view)
						&& context.getResources().getIdentifier(view, "id", context.getPackageName()) == 0) {
					return module + ": unit " + unit.getId() + " names unknown view " + view;
				}
				if (unit.getDataList() == null) {
					continue;
				}
				for (BusinessData data : unit.getDataList()) {
					try {
						Class.forName(data.getContainer());
					} catch (Exception e) {
						return module + ": unit " + unit.getId() + " names unknown container "
								+ data.getContainer();
					}
				}
			}
		}
		return null;
	}
}
