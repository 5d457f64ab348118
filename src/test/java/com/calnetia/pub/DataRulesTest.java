/*
 * Drives HomeDataOperate's lookups against the stub server. It checks the callback codes each
 * source argument yields, the rows kept in the local database, and the province, city and area
 * walks over cached cities. Each request gets a Calls collector, or null when only its effect on
 * the cache matters. Every test reads the collected codes, messages and data only after idle().
 * The setup clears the Port_City rows first, and the cache-first test relies on that.
 */
package com.calnetia.pub;

import com.calnetia.pub.data.HomeDataOperate;
import com.calnetia.pub.entity.City;
import com.calnetia.pub.entity.Port_Address;
import com.calnetia.pub.entity.Port_Brand;
import com.calnetia.pub.entity.Port_City;
import com.calnetia.pub.entity.Port_Good;
import com.calnetia.pub.entity.Port_PageListBase;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.calnetia.pub.AppRun.*;
import static org.junit.Assert.*;

/** The data layer's sources and codes, its cached rows, and the region lookups over the cached cities. */
public class DataRulesTest extends AppTest {
    /**
     * Built fresh for each test, so a ServerUrl changed in one test never reaches another.
     */
    HomeDataOperate data;

    @Before
    public void emptyCityCache() throws Exception {
        idle();
        data = new HomeDataOperate();
        // Without this, GetCity(0) could find cities cached by an earlier test and answer once
        // instead of twice.
        XHApplication.Instance.DBUtils_Basic.deleteAll(Port_City.class);
    }

    @Test
    public void cacheFirstSourceAsksServerOnlyWhenCacheIsEmpty() {
        Calls<List<Port_City>> empty = new Calls<List<Port_City>>();
        data.GetCity(0, empty);
        idle();
        // Source 0 with an empty cache answers twice: code 1 with the empty local list, then code
        // 2 with the six server cities.
        assertEquals(Arrays.asList(1, 2), empty.codes);
        assertEquals(0, empty.datas.get(0).size());
        assertEquals(6, empty.datas.get(1).size());

        Calls<List<Port_City>> filled = new Calls<List<Port_City>>();
        data.GetCity(0, filled);
        idle();
        // The second call finds the six rows the first call cached, so only code 1 comes back, and
        // the third row is read from the database.
        assertEquals(Arrays.asList(1), filled.codes);
        assertEquals("广州市", filled.datas.get(0).get(2).getCity());
    }

    @Test
    public void serverSourceAnswersOnceAndBothSourcesTwice() {
        Calls<List<Port_City>> server = new Calls<List<Port_City>>();
        data.GetCity(1, server);
        idle();
        // Source 1 skips the cache and answers once, with code 2.
        assertEquals(Arrays.asList(2), server.codes);

        Calls<List<Port_Brand>> both = new Calls<List<Port_Brand>>();
        data.GetBrand_Red(10, both);
        idle();
        // Source 10 gives both answers, local first, and the second carries the six red brands;
        // source 0 then reads those six back.
        assertEquals(Arrays.asList(1, 2), both.codes);
        assertEquals(6, both.datas.get(1).size());
        Calls<List<Port_Brand>> red = new Calls<List<Port_Brand>>();
        data.GetBrand_Red(0, red);
        idle();
        assertEquals(Arrays.asList(1), red.codes);
        assertEquals(6, red.datas.get(0).size());
    }

    @Test
    public void failureAnswerAndUnreachableServerGiveCodeZero() {
        Calls<List<Port_Address>> refused = new Calls<List<Port_Address>>();
        data.GetEAddress(1, "nobody", refused);
        idle();
        // A server answer that refuses the request still arrives as code 0, with the server's
        // message and null data.
        assertEquals(Arrays.asList(0), refused.codes);
        assertEquals("参数错误:未知的用户:nobody", refused.messages.get(0));
        assertNull(refused.datas.get(0));

        // Only this instance's ServerUrl changes; a failed connection gives the same code 0 as a
        // refusal.
        data.ServerUrl = NO_SERVER;
        Calls<List<Port_Address>> unreachable = new Calls<List<Port_Address>>();
        data.GetEAddress(1, "test", unreachable);
        idle();
        assertEquals(Arrays.asList(0), unreachable.codes);
    }

    @Test
    public void eachLookupReplacesOnlyItsOwnCachedRowsAndLocalReadsKeepTheFilter() {
        // Null callbacks are accepted here; these calls only fill the goods rows and slide rows.
        data.GetGood(1, 1, "", "", "", "", "", null);
        idle();
        data.GetGood_Slide(1, null);
        idle();
        Calls<Port_PageListBase<Port_Good>> brand = new Calls<Port_PageListBase<Port_Good>>();
        // Reading locally with brand b1 must return just that brand's two goods, so the slide
        // fetch must not have overwritten the goods rows.
        data.GetGood(0, 1, "b1", "红星", "", "", "", brand);
        idle();
        assertEquals(Arrays.asList(1), brand.codes);
        Set<String> titles = new HashSet<String>();
        for (Port_Good good : brand.datas.get(0).getPageData())
            titles.add(good.getTitle());
        assertEquals(new HashSet<String>(Arrays.asList("牛肉干", "橙汁")), titles);

        data.GetBrand(1, null);
        idle();
        data.GetBrand_Red(1, null);
        idle();
        Calls<List<Port_Brand>> all = new Calls<List<Port_Brand>>();
        data.GetBrand(0, all);
        idle();
        assertEquals(Arrays.asList(1), all.codes);
        // Seven brands, not the six red ones, so fetching the red list replaced only red rows and
        // left the full brand rows in place.
        assertEquals(7, all.datas.get(0).size());
    }

    @Test
    public void regionLookupsWalkProvinceCityArea() {
        data.GetCity(1, null);
        idle();
        List<City> provinces = data.GetProvinces();
        // Two provinces come from the six cached cities; GetCities and GetArea list children by
        // parent code, and each child keeps that code as its Pcode.
        assertEquals(2, provinces.size());
        List<City> cities = data.GetCities("440000");
        assertEquals(Arrays.asList("广州市", "深圳市"), Arrays.asList(cities.get(0).getName(), cities.get(1).getName()));
        assertEquals("440000", cities.get(0).getPcode());
        List<City> areas = data.GetArea("440300");
        assertEquals(Arrays.asList("440304", "440305"), Arrays.asList(areas.get(0).getCode(), areas.get(1).getCode()));
        assertEquals("440300", areas.get(1).getPcode());
        // An area code resolves to the Port_City row that holds it; an unknown code gives null,
        // and a null parent code gives an empty list rather than an exception.
        assertEquals("深圳市", data.GetPort_City("440305").getCity());
        assertTrue(data.GetCities(null).isEmpty());
        assertNull(data.GetPort_City("999999"));
    }
}
