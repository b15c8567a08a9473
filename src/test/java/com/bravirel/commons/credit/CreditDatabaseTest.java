/*
 * Exercises the local credit-list store and the bundled city data under Robolectric, with the
 * application context as the only shared state. The DAO test wipes the table first so rows from
 * earlier runs cannot leak in. It then saves three items and checks overwrite on duplicate id,
 * ordering, status filters and counts. The city test reads provinces, cities and districts by name
 * fragments and maps a city and district back to its province.
 */
package com.bravirel.commons.credit;

import static org.junit.Assert.*;

import android.content.Context;

import com.bravirel.commons.constants.ApplyStatus;
import com.bravirel.commons.models.CreditItem;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreditDatabaseTest {
	/**
	 * Robolectric's application context; each test opens its own DAO or database on it and ends
	 * its use before returning.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Gives every item the same two detail strings, so the test can check that the details list
	 * survives a save and reload.
	 */
	private static CreditItem item(String id, int status, long claimTime, long firstContacted) {
		CreditItem item = new CreditItem();
		item.setApplyId(id);
		item.setStatus(status);
		item.setClaim_time(claimTime);
		item.setFirst_contacted(firstContacted);
		item.setDetails(new ArrayList(Arrays.asList("月收入：8000元", "学历：本科")));
		return item;
	}

	/**
	 * Reduces a result list to its apply ids in order, so ordering can be compared as plain
	 * strings; each raw element is cast to CreditItem.
	 */
	private static List<String> ids(List items) {
		List<String> ids = new ArrayList<String>();
		for (Object item : items) ids.add(((CreditItem) item).getApplyId());
		return ids;
	}

	@Test
	public void creditListDaoSavesQueriesAndCountsByStatus() {
		CreditListDao dao = new CreditListDao(app);
		// Clears rows left in the same database by earlier tests, so the counts below come from
		// these three items only.
		dao.deleteAll();
		assertTrue(dao.save(item("1", 0, 100, 0)));
		dao.saveAll(Arrays.asList(item("2", 2, 300, 5000), item("3", 2, 200, 0)));
		// A second save of id 1 returns false, yet the row is replaced: status becomes 1 and
		// first_contacted 7000, while claim_time keeps 100, as the next asserts show.
		assertFalse(dao.save(item("1", 1, 999, 7000)));
		CreditItem first = dao.findByApplyId("1");
		assertEquals(1, first.getStatus());
		assertEquals(7000, first.getFirst_contacted());
		assertEquals(100, first.getClaim_time());
		assertEquals(Arrays.asList("月收入：8000元", "学历：本科"), first.getDetails());
		// Newest claim first: claim times 300, 200, 100 give ids 2, 3, 1.
		assertEquals(Arrays.asList("2", "3", "1"), ids(dao.listByClaimTime()));
		assertEquals(Arrays.asList("2", "3"), ids(dao.queryByStatus(2, false)));
		// With true only item 2 remains; of the two status-2 rows it alone has a nonzero
		// first_contacted.
		assertEquals(Arrays.asList("2"), ids(dao.queryByStatus(2, true)));
		// Item 1 now has status 1 and items 2 and 3 have status 2, so the map has two keys:
		// DAIGENJIN with 1 and KAOLVZHONG with 2.
		EnumMap counts = dao.countByStatus();
		assertEquals(2, counts.size());
		assertEquals(1, counts.get(ApplyStatus.DAIGENJIN));
		assertEquals(2, counts.get(ApplyStatus.KAOLVZHONG));
		// After the overwrite only item 3 still has first_contacted 0, which matches the single
		// uncontacted row.
		assertEquals(1, dao.countUncontacted());
		assertEquals(0, dao.countInactive());
		dao.release();
	}

	@Test
	public void cityDatabaseListsProvincesCitiesAndDistrictsFromTheAsset() {
		CityDatabase db = new CityDatabase(app);
		List provinces = db.listProvinces();
		assertEquals(34, provinces.size());
		assertEquals("北京市", provinces.get(0));
		assertTrue(provinces.containsAll(Arrays.asList("广东省", "浙江省", "新疆维吾尔自治区", "台湾省")));
		// Lookups take a name without its suffix: 北京 finds the single city 北京市, and 广东 finds all
		// 21 of its cities.
		assertEquals(Arrays.asList("北京市"), db.findCities("北京"));
		List cities = db.findCities("广东");
		assertEquals(21, cities.size());
		assertTrue(cities.containsAll(Arrays.asList("广州市", "深圳市")));
		List districts = db.findDistricts("杭州");
		assertTrue(districts.containsAll(Arrays.asList("西湖区", "滨江区", "桐庐县")));
		// A city fragment plus a district fragment resolves back to the owning province.
		assertEquals("浙江省", db.findProvince("杭州", "西湖"));
		db.close();
	}
}
