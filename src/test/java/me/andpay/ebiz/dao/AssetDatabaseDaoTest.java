package me.andpay.ebiz.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.andpay.ebiz.biz.CityProvider;
import me.andpay.ebiz.common.util.DataBaseUtil;
import me.andpay.ebiz.dao.model.District;
import me.andpay.ebiz.dao.model.QueryDistrictCond;
import roboguice.RoboGuice;

/**
 * What the screens' tests don't check of the district table (as FirstPageActivity copies it, read
 * through the DAO the app's Guice module provides): the city picker's provinces come in pinyin
 * order, and a stored code's name is its province, city and district (a municipality's name once;
 * an unknown code, nothing). Card and bank look-ups, a region's children and the located district
 * are the registration tests' path.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetDatabaseDaoTest {

	@Test
	public void provincesInPinyinOrderAndFullNamesFromCodes() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		DataBaseUtil.copyDatabaseArray(application);
		DistrictDao districts = RoboGuice.getBaseApplicationInjector(application).getInstance(DistrictDao.class);
		QueryDistrictCond provinces = new QueryDistrictCond();
		provinces.setLevel(0);
		List<String> names = new ArrayList<String>();
		for (District province : districts.query(provinces, 0, -1)) {
			names.add(province.getName());
		}
		assertEquals(Arrays.asList("北京市", "广东省", "上海市", "浙江省"), names);

		assertEquals("浙江省杭州市西湖区", CityProvider.getFullCityNameFromCode(districts, "330106"));
		assertEquals("上海市黄浦区", CityProvider.getFullCityNameFromCode(districts, "310101"));
		assertEquals("", CityProvider.getFullCityNameFromCode(districts, "999999"));
	}
}
