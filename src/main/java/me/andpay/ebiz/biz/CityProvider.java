/*
 * Builds a district's full place name by walking up its parent chain in the DAO. The lookup starts
 * from the gbCode, then follows parentCode until it is null or no row matches, putting each
 * parent's name in front.
 */
package me.andpay.ebiz.biz;

import java.util.List;

import me.andpay.ebiz.dao.DistrictDao;
import me.andpay.ebiz.dao.model.District;
import me.andpay.ebiz.dao.model.QueryDistrictCond;

/**
 * 由城市代码（所选区县的 gbCode）得到完整名称：省 + 市 + 区县，省与市同名（直辖市）时省不重复。
 */
public class CityProvider {

	public static String getFullCityNameFromCode(DistrictDao districtDao, String gbCode) {
		QueryDistrictCond cond = new QueryDistrictCond();
		cond.setGbCode(gbCode);
		District district = first(districtDao, cond);
		// An unknown gbCode gives an empty string, not null.
		if (district == null) {
			return "";
		}

		String name = district.getName();
		String lastName = district.getName();
		while (district.getParentCode() != null) {
			QueryDistrictCond parentCond = new QueryDistrictCond();
			parentCond.setCode(district.getParentCode());
			district = first(districtDao, parentCond);
			if (district == null) {
				break;
			}
			// Compares only with the name just below, so district A under city B under province B
			// gives BA.
			if (!district.getName().equals(lastName)) {
				name = district.getName() + name;
			}
			lastName = district.getName();
		}
		return name;
	}

	private static District first(DistrictDao districtDao, QueryDistrictCond cond) {
		List<District> result = districtDao.query(cond, 0L, 1L);
		return result.isEmpty() ? null : result.get(0);
	}
}
