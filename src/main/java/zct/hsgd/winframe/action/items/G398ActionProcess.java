/*
 * Reads a JSON extras string, takes its category field and issues one download request per
 * category through a fresh ParserManager whose listener is the shared SyncHandler. A "menu"
 * category is requested only when a location code, or failing that a default one, is stored. The
 * method returns true even when the extras cannot be parsed and nothing is requested.
 */
package zct.hsgd.winframe.action.items;

import android.text.TextUtils;

import org.json.JSONObject;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.ParserManager;
import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.winbase.parser.model.ActionItemModel;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winframe.action.IActionProcess;
import zct.hsgd.winframe.sync.SyncHandler;

/**
 * Downloads every "|"-separated category listed in the action's extras.
 */
public class G398ActionProcess implements IActionProcess {

    private static final String SCATEGORY = "category";

    @Override
    public boolean processAction(int actionType, ActionItemModel actionItem, Object extras) {

        SyncHandler syncHandler = SyncHandler.getHandler();
        ParserManager parserManager = new ParserManager();
        NaviHelper mNaviHelper = NaviHelper.getInstance(WinBase.getApplicationContext());

        String extra = actionItem.mStringExtras;

        String[] categories = null;
        try {
            JSONObject jsonObjectExtras = new JSONObject(extra);
            String strCategory = jsonObjectExtras.getString(SCATEGORY);
            // The pipe is escaped because split takes a regex; for example "menu|news" yields the
            // two categories "menu" and "news".
            categories = strCategory.split("\\|");
        } catch (Exception e) {
            // Null extras, bad JSON or a missing category key all leave categories null, so the
            // loop below is skipped.
            WinLog.e(e);
        }

        if (categories != null) {
            parserManager.addListener(syncHandler);
            for (String category : categories) {

                // 如果是Menu协议，但是location code为空，则不去下Menu配置
                if ("menu".equals(category)) {
                    String locationCode = WinBaseShared.getShared(WinBase.getApplicationContext(),
                            "key_location_code");

                    if (TextUtils.isEmpty(locationCode)) {
                        locationCode = WinBaseShared.getShared(WinBase.getApplicationContext(),
                                "key_default_location_code");
                    }

                    if (TextUtils.isEmpty(locationCode)) {
                        continue;
                    }
                }

                String content = ParserUtils.getDownloadInfo(category, "0", null, null);
                // Each request carries actionType as its type and targets the navi query URL.
                parserManager.getInfo(actionType, mNaviHelper.getQueryUrl(), content, true);
            }
        }

        return true;
    }
}
