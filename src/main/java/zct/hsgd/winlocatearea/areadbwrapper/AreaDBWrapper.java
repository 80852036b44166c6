/*
 * Turns flat area records into a three-level province, city and county tree and caches the result
 * per key. getProvinces resolves the key and returns the cached list when it is non-empty.
 * Otherwise it loads records through WinAreaManager and rebuilds the tree with buildTree.
 * getInstance creates the shared instance on first use and warms the cache for the given key on
 * every call. Lookups by name walk the cached provinces in the order their records were loaded.
 */
package zct.hsgd.winlocatearea.areadbwrapper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;
import zct.hsgd.winlocatearea.areas.AreaCity;
import zct.hsgd.winlocatearea.areas.AreaCounty;
import zct.hsgd.winlocatearea.areas.AreaManager;
import zct.hsgd.winlocatearea.areas.AreaProvince;

/**
 * 省-市-区县树：由地区库（WinAreaManager）中按上级编码 p 连接的地区记录构建，按地区文件名缓存。
 * 地区库为空时先导入应用自带的地区文件。文件名为空时用 {@link AreaManager#DEFAULT_AREA_FILE}。
 */
public class AreaDBWrapper {

    private static AreaDBWrapper sInstance;

    private final Map<String, List<AreaProvince>> mProvinces = new HashMap<>();

    private AreaDBWrapper() {
    }

    /**
     * 取单例并加载 areaFile 的数据
     */
    public static synchronized AreaDBWrapper getInstance(String areaFile) {
        if (sInstance == null) {
            sInstance = new AreaDBWrapper();
        }
        sInstance.getProvinces(areaFile);
        return sInstance;
    }

    public List<AreaProvince> getProvinces() {
        return getProvinces(null);
    }

    public synchronized List<AreaProvince> getProvinces(String areaFile) {
        // A null or empty file name shares the cache entry of the default file name.
        String key = TextUtils.isEmpty(areaFile) ? AreaManager.DEFAULT_AREA_FILE : areaFile;
        List<AreaProvince> provinces = mProvinces.get(key);
        // An empty list is never treated as cached, so a load that found nothing is retried on the
        // next call.
        if (provinces == null || provinces.isEmpty()) {
            provinces = buildTree(loadAreas());
            mProvinces.put(key, provinces);
        }
        return provinces;
    }

    public AreaProvince getProvinceByName(String name) {
        return getProvinceByName(null, name);
    }

    public AreaProvince getProvinceByName(String areaFile, String name) {
        for (AreaProvince province : getProvinces(areaFile)) {
            // Exact, case-sensitive match; the first province with that name is returned, or null
            // when none matches.
            if (TextUtils.equals(province.getName(), name)) {
                return province;
            }
        }
        return null;
    }

    private static List<AreaDataEntity> loadAreas() {
        WinAreaManager manager = WinAreaManager.getInstance();
        List<AreaDataEntity> areas = manager.getAreasById("");
        if (areas.isEmpty()) {
            // first use: import the bundled area file into the area database
            areas = manager.getProvice();
        }
        return areas;
    }

    /**
     * 没有上级（p 为空、"0" 或不在表中）的是省；省的下级是市；市的下级是区县
     */
    static List<AreaProvince> buildTree(List<AreaDataEntity> areas) {
        // Example: records 11 (p empty), 1101 (p 11) and 110101 (p 1101) yield province 11 with
        // city 1101 holding county 110101.
        Map<String, List<AreaDataEntity>> children = new HashMap<>();
        Map<String, AreaDataEntity> byCode = new HashMap<>();
        for (AreaDataEntity area : areas) {
            byCode.put(area.mRegionCode, area);
        }
        List<AreaDataEntity> roots = new ArrayList<>();
        for (AreaDataEntity area : areas) {
            // A record is a root when its parent code is empty or names no record in this list;
            // e.g. p "0" with no area coded "0" makes a province.
            if (TextUtils.isEmpty(area.mP) || !byCode.containsKey(area.mP)) {
                roots.add(area);
            } else {
                List<AreaDataEntity> list = children.get(area.mP);
                if (list == null) {
                    list = new ArrayList<>();
                    children.put(area.mP, list);
                }
                list.add(area);
            }
        }
        Map<String, AreaProvince> provinces = new LinkedHashMap<>();
        for (AreaDataEntity p : roots) {
            AreaProvince province = new AreaProvince(p.mRegionCode, p.mName);
            List<AreaDataEntity> cities = children.get(p.mRegionCode);
            if (cities != null) {
                for (AreaDataEntity c : cities) {
                    AreaCity city = new AreaCity(c.mRegionCode, c.mName);
                    // Only three levels are read. Records whose parent is a county are grouped but
                    // never attached, and a record whose parent is a province always becomes a
                    // city.
                    List<AreaDataEntity> counties = children.get(c.mRegionCode);
                    if (counties != null) {
                        for (AreaDataEntity d : counties) {
                            city.getCounties().add(new AreaCounty(d.mRegionCode, d.mName));
                        }
                    }
                    province.getCities().add(city);
                }
            }
            // Keyed by code in a LinkedHashMap, so provinces keep the order of their first
            // appearance, and a repeated root code leaves only the last one built.
            provinces.put(p.mRegionCode, province);
        }
        return new ArrayList<>(provinces.values());
    }
}
