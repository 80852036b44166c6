/*
 * Checks WinAreaManager's area table as loaded from the bundled file. It covers children and
 * parent by code, exact and partial name lookups, and deleting a single code. It also checks the
 * province-city-county tree that AreaDBWrapper builds from that table. Each test begins with
 * deleteAreas("", true), and the lookups right after it still find the bundled areas.
 */
package zct.hsgd.winlocatearea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;
import zct.hsgd.winlocatearea.areadbwrapper.AreaDBWrapper;
import zct.hsgd.winlocatearea.areas.AreaCity;
import zct.hsgd.winlocatearea.areas.AreaProvince;

/**
 * The bundled area file imported into the area database, the lookups by code, parent and name,
 * and the province-city-county tree the pickers show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinAreaTest {

    @Before
    public void setUp() {
        WinBase.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void areaDatabaseLookups() {
        WinAreaManager manager = WinAreaManager.getInstance();
        // The lookups right after this call still find the bundled areas, so it does not leave the
        // table empty.
        manager.deleteAreas("", true);
        assertTrue(manager.getProvice().size() > 100);

        List<AreaDataEntity> districts = manager.getChildAreasById("440300");
        // Three children of 440300, ordered so that 440303 comes first.
        assertEquals(3, districts.size());
        assertEquals("440303", districts.get(0).mRegionCode);

        AreaDataEntity province = manager.getParentAreaById("440300");
        assertEquals("广东省", province.mName);

        // exact name match drops the looser LIKE matches ("西湖区" exists in two cities)
        assertEquals(2, manager.getAreasByName("西湖区").size());
        assertEquals(1, manager.getAreasByName("南京市").size());
        // The partial search on one character returns more rows than the exact lookup for a full
        // name.
        assertTrue(manager.searchAreasByName("南").size() > manager.getAreasByName("南京市").size());

        // Deleting one code with false removes only that row and returns 1, which leaves its
        // parent with two children.
        assertEquals(1, manager.deleteAreas("440305", false));
        assertEquals(2, manager.getChildAreasById("440300").size());
    }

    @Test
    public void pickerTreeFromTheAreaDatabase() {
        WinAreaManager.getInstance().deleteAreas("", true);
        // null is passed to getInstance, and the tree is read from the same area table.
        AreaDBWrapper wrapper = AreaDBWrapper.getInstance(null);
        AreaProvince beijing = wrapper.getProvinceByName("北京市");
        assertNotNull(beijing);
        assertEquals("110000", beijing.getCode());
        AreaCity city = beijing.getCities().get(0);
        assertEquals("110100", city.getCode());
        // The first city of this province has four counties, and the picker lists 31 provinces.
        assertEquals(4, city.getCounties().size());
        assertEquals(31, wrapper.getProvinces().size());
    }
}
