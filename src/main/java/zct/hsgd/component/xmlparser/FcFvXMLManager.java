package zct.hsgd.component.xmlparser;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The FC/FV mapping: which activity an FC code starts and which fragment an FC/FV pair shows.
 * The mapping comes from res/xml files registered at start (one per product group) and swapped
 * at run time (the HuiTv pages):
 * <pre>
 * &lt;fcfv&gt;
 *   &lt;item fc="FC_2142" fragment="..."/&gt;                  FC code -> its page
 *   &lt;item fc="FC_7600" activity="..."/&gt;                  FC code -> an activity
 *   &lt;item fv="FV_1000" fragment="..."/&gt;                  FV code -> a fragment
 *   &lt;item fc="FC_1100" fv="FV_1002" fragment="..."/&gt;     the pair -> a fragment
 * &lt;/fcfv&gt;
 * </pre>
 * Files registered later override earlier ones. A fragment is looked up for the pair in either
 * order, so a caller that passes (FV, FC) gets the same answer as one that passes (FC, FV).
 */
public class FcFvXMLManager {

    private static final String ITEM = "item";

    private static FcFvXMLManager sInstance;
    /** Registered mapping files: group (or the file itself) -> xml resource id, in order. */
    private static final LinkedHashMap<String, Integer> sResMap = new LinkedHashMap<String, Integer>();
    private static boolean sDirty = true;

    private final Map<String, String> mFcActivity = new HashMap<String, String>();
    private final Map<String, String> mFcFragment = new HashMap<String, String>();
    private final Map<String, String> mFvFragment = new HashMap<String, String>();
    private final Map<String, String> mPairFragment = new HashMap<String, String>();

    public static synchronized FcFvXMLManager getInstance() {
        if (sInstance == null) {
            sInstance = new FcFvXMLManager();
        }
        return sInstance;
    }

    public static void addSDKResMap(String group, Integer xmlResId) {
        synchronized (FcFvXMLManager.class) {
            sResMap.put(TextUtils.isEmpty(group) ? String.valueOf(xmlResId) : group, xmlResId);
            sDirty = true;
        }
    }

    /**
     * Puts newRes in the place of oldRes; when oldRes is not registered, newRes is added (once).
     */
    public void replaceSDKResMap(Integer oldRes, Integer newRes) {
        synchronized (FcFvXMLManager.class) {
            LinkedHashMap<String, Integer> copy = new LinkedHashMap<String, Integer>();
            boolean placed = sResMap.containsValue(newRes);
            for (Map.Entry<String, Integer> e : sResMap.entrySet()) {
                if (e.getValue().equals(oldRes)) {
                    if (!placed) {
                        copy.put(String.valueOf(newRes), newRes);
                        placed = true;
                    }
                } else {
                    copy.put(e.getKey(), e.getValue());
                }
            }
            if (!placed) {
                copy.put(String.valueOf(newRes), newRes);
            }
            sResMap.clear();
            sResMap.putAll(copy);
            sDirty = true;
        }
    }

    /** The class an FC code starts: its activity, else its page (NaviEngine hosts a fragment). */
    public synchronized String getFC(String fcCode) {
        if (TextUtils.isEmpty(fcCode)) {
            return null;
        }
        load();
        String cls = mFcActivity.get(fcCode);
        return cls != null ? cls : mFcFragment.get(fcCode);
    }

    /** The fragment of an FC/FV pair, the codes given in either order. */
    public synchronized String getFragment(String code1, String code2) {
        load();
        String cls = mPairFragment.get(code1 + "|" + code2);
        if (cls == null) {
            cls = mPairFragment.get(code2 + "|" + code1);
        }
        if (cls == null) {
            cls = lookup(mFvFragment, code2, code1);
        }
        if (cls == null) {
            cls = lookup(mFcFragment, code1, code2);
        }
        return cls;
    }

    private static String lookup(Map<String, String> map, String first, String second) {
        String cls = first == null ? null : map.get(first);
        return cls != null || second == null ? cls : map.get(second);
    }

    private void load() {
        List<Integer> files;
        synchronized (FcFvXMLManager.class) {
            if (!sDirty) {
                return;
            }
            files = new ArrayList<Integer>(sResMap.values());
            sDirty = false;
        }
        synchronized (this) {
            mFcActivity.clear();
            mFcFragment.clear();
            mFvFragment.clear();
            mPairFragment.clear();
            Resources res = WinBase.getApplicationContext().getResources();
            for (Integer id : files) {
                parse(res, id);
            }
        }
    }

    private void parse(Resources res, int xmlResId) {
        XmlResourceParser parser = null;
        try {
            parser = res.getXml(xmlResId);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && ITEM.equals(parser.getName())) {
                    String fc = parser.getAttributeValue(null, "fc");
                    String fv = parser.getAttributeValue(null, "fv");
                    String fragment = parser.getAttributeValue(null, "fragment");
                    String activity = parser.getAttributeValue(null, "activity");
                    if (!TextUtils.isEmpty(fc) && !TextUtils.isEmpty(fv)) {
                        if (fragment != null) {
                            mPairFragment.put(fc + "|" + fv, fragment);
                        }
                    } else if (!TextUtils.isEmpty(fc)) {
                        if (activity != null) {
                            mFcActivity.put(fc, activity);
                        }
                        if (fragment != null) {
                            mFcFragment.put(fc, fragment);
                        }
                    } else if (!TextUtils.isEmpty(fv) && fragment != null) {
                        mFvFragment.put(fv, fragment);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }
}
