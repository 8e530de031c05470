package me.andpay.ebiz.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.andpay.ebiz.biz.CityProvider;
import me.andpay.ebiz.common.util.DataBaseUtil;
import me.andpay.ebiz.dao.model.CardInfo;
import me.andpay.ebiz.dao.model.District;
import me.andpay.ebiz.dao.model.QueryCardInfoCond;
import me.andpay.ebiz.dao.model.QueryDistrictCond;
import me.andpay.ebiz.dao.model.QueryInstitutionCond;
import roboguice.RoboGuice;

/**
 * The local look-ups the registration screens make: the asset databases as FirstPageActivity
 * copies them, read through the DAOs the app's Guice module provides.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetDatabaseDaoTest {

	private Injector injector;

	@Before
	public void copyDatabases() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		DataBaseUtil.copyDatabaseArray(application);
		injector = RoboGuice.getBaseApplicationInjector(application);
	}

	/**
	 * Typing a card number: the BIN that starts it gives the issuer and the issuer its bank name; a
	 * number shorter than any BIN finds nothing.
	 */
	@Test
	public void cardNumberFindsItsBank() {
		QueryCardInfoCond cardCond = new QueryCardInfoCond();
		cardCond.setCardNoPrefix("6222021234");
		List<CardInfo> cards = injector.getInstance(CardInfoDao.class).query(cardCond, 0L, 100L);
		assertEquals(1, cards.size());

		QueryInstitutionCond institutionCond = new QueryInstitutionCond();
		institutionCond.setInstId(cards.get(0).getIssuerId());
		assertEquals("中国工商银行",
				injector.getInstance(InstitutionDao.class).query(institutionCond, 0L, 100L).get(0).getNameCn());

		cardCond.setCardNoPrefix("6222");
		assertTrue(injector.getInstance(CardInfoDao.class).query(cardCond, 0L, 100L).isEmpty());
	}

	/**
	 * The city picker: provinces in pinyin order, a window of them (start, limit; -1 is no limit),
	 * the children of a region, and a district found by name and level as the located address is.
	 */
	@Test
	public void districtsByLevelParentAndNameWithinLimits() {
		DistrictDao districtDao = injector.getInstance(DistrictDao.class);
		QueryDistrictCond provinces = new QueryDistrictCond();
		provinces.setLevel(0);
		assertEquals(list("北京市", "广东省", "上海市", "浙江省"), names(districtDao.query(provinces, 0, -1)));
		assertEquals(list("广东省", "上海市"), names(districtDao.query(provinces, 1L, 2L)));

		QueryDistrictCond children = new QueryDistrictCond();
		children.setParentCode("33");
		assertEquals(list("杭州市", "宁波市"), names(districtDao.query(children, 0L, 1000)));

		QueryDistrictCond byName = new QueryDistrictCond();
		byName.setName("黄浦区");
		byName.setLevel(2);
		List<District> found = districtDao.query(byName, 0, -1);
		assertEquals(1, found.size());
		assertEquals("310101", found.get(0).getGbCode());
		assertTrue(found.get(0).getCode().contains("31"));
	}

	/**
	 * The name shown for a stored city code: province, city and district, a municipality's name
	 * once; an unknown code shows nothing.
	 */
	@Test
	public void fullCityNameFromCode() {
		DistrictDao districtDao = injector.getInstance(DistrictDao.class);
		assertEquals("浙江省杭州市西湖区", CityProvider.getFullCityNameFromCode(districtDao, "330106"));
		assertEquals("上海市黄浦区", CityProvider.getFullCityNameFromCode(districtDao, "310101"));
		assertEquals("", CityProvider.getFullCityNameFromCode(districtDao, "999999"));
	}

	private static List<String> names(List<District> districts) {
		List<String> names = new ArrayList<String>();
		for (District district : districts) {
			names.add(district.getName());
		}
		return names;
	}

	private static List<String> list(String... names) {
		List<String> list = new ArrayList<String>();
		for (String name : names) {
			list.add(name);
		}
		return list;
	}
}
