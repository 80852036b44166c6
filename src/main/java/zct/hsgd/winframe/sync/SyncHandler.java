/*
 * Singleton listener that routes parser responses by request type: navi results (-1) decide
 * whether to fetch strategy 302, strategy results store and schedule the actions they list, 301
 * results are stored and announced, and 388 results either show an error toast or are stored. Its
 * own ParserManager, with itself as listener, sends the follow-up 302 request, so the
 * navi-to-strategy chain stays inside this class. The shared "dver" value is written after a
 * successful 302 and compared on each navi result to skip needless strategy fetches. Navi handling
 * ends by rescheduling the next sync alarm.
 */
package zct.hsgd.winframe.sync;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.db.BaseDBColumns;
import zct.hsgd.winbase.db.BaseDBOperator;
import zct.hsgd.winbase.parser.IParserListener;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.ParserManager;
import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.parser.model.ActionItemModel;
import zct.hsgd.winbase.parser.model.G301UpdateModel;
import zct.hsgd.winbase.parser.model.G302StrategyModel;
import zct.hsgd.winbase.parser.model.NaviModel;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.UtilsResource;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winframe.action.ActionAlarmManager;

public class SyncHandler implements IParserListener {

    private ParserManager mParserManager;
    private NaviHelper mNaviHelper;
    private BaseDBOperator mBaseDBOperator;

    private static final String SYNCDVER = "dver";

    /**
     * Private so only the holder class builds the instance; registering itself here is what routes
     * replies to the 302 request made in onG0NaviReturns back to onResult.
     */
    private SyncHandler() {
        mParserManager = new ParserManager();
        mParserManager.addListener(this);

        mNaviHelper = NaviHelper.getInstance(WinBase.getApplicationContext());
        mBaseDBOperator = BaseDBOperator.getInstance(WinBase.getApplicationContext());
    }

    public static SyncHandler getHandler() {
        return SyncHandlerHelper.INSTANCE;
    }

    @Override
    public void onResult(int type, Response response, String url) {
        // Returns early for a null response or a non-null url, so only results delivered with a
        // null url reach the handlers below.
        if (response == null || url != null) {
            return;
        }

        switch (type) {
            case 388:
                onG388Active(response);
                break;
            case 301:
                onG301UpdateReturns(response);
                break;
            case 302:
                onG302StrategyReturns(response);
                break;
            case -1:
                onG0NaviReturns(response);
                break;
            default:
                WinLog.t("this type is not handled by SyncHandler. Please check:" + type);
                break;
        }
    }

    private void onG388Active(Response response) {

        // An error of -1 shows the named string resource, skipped when the lookup yields 0; other
        // non-zero codes show their mapped message if one exists; neither case stores anything.
        if (response.mError == -1) {
            int strId = UtilsResource.getStringResIdByName("load_acvt_no_nw");
            if (strId != 0) {
                WinToast.show(WinBase.getApplicationContext(), strId);
            }
            return;
        } else if (response.mError != 0) {
            String errorMsg = ErrorInfoConstants.getErrMsg(response.mError);
            if (!TextUtils.isEmpty(errorMsg)) {
                WinToast.show(WinBase.getApplicationContext(), errorMsg);
            }
            return;
        }

        // The current navi dver, as text, is stored alongside the response.
        String content = String.valueOf(mNaviHelper.getDver());
        saveInfo(content, response);
    }

    private void onG301UpdateReturns(Response response) {
        if (response.mError != 0) {
            return;
        }
        G301UpdateModel g301UpdateModel = new G301UpdateModel();
        g301UpdateModel.instance(response.mContent);
        String content = String.valueOf(mNaviHelper.getDver());
        // Only a successful 301 result is saved and broadcast as UPGRADE_APP.
        saveInfo(content, response);

        // Receivers registered for UPGRADE_APP with the local broadcast manager are told only
        // after the record is stored.
        Intent updateIntent = new Intent("UPGRADE_APP");
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(updateIntent);
    }

    private void onG0NaviReturns(Response response) {
        WinLog.tl();
        // A failed navi request still re-arms the next sync before returning, so syncing retries
        // at the normal period.
        if (response.mError != 0) {
            SyncReceiver.setSyncAlarm();
            return;
        }
        // The raw navi content is persisted before being parsed for its dver and query URL.
        mNaviHelper.saveNaviModel(response.mContent);
        NaviModel naviModel = new NaviModel();
        naviModel.instance(response.mContent);

        WinLog.tl();
        int localDver = WinBaseShared.getIntShared(WinBase.getApplicationContext(), SYNCDVER);
        // The 302 fetch is skipped only when the server dver is not -1 and the locally recorded
        // dver is at least as large; e.g. local 5 with server 5 skips, while server 6 or -1
        // requests the strategy.
        if (-1 != naviModel.mDver && localDver >= naviModel.mDver) {

        } else { // G000与G301都会管DVER的变化,当302下载出错时,不更新DVER
            // G302 网络错误时SYNCDVER不会被保存
            WinLog.tl();
            String content = ParserUtils.getStategyInfo(null);
            // Requested as type 302 on the navi model's query URL through this class's own
            // ParserManager, whose listener is this handler.
            mParserManager.getInfo(302, naviModel.mQuery, content, true);
        }

        // Reached from both branches, so every successful navi result re-arms the sync alarm.
        SyncReceiver.setSyncAlarm();
    }

    private void onG302StrategyReturns(Response response) {

        WinLog.tl();
        if (response.mError == 0) { // 无错误,说明拉取302成功

            // Stored as an int so onG0NaviReturns can read it back with getIntShared and compare
            // it with the next navi dver.
            WinBaseShared.setShared(WinBase.getApplicationContext(), SYNCDVER, (int) mNaviHelper.getDver());

            G302StrategyModel model = new G302StrategyModel();
            model.instance(response.mContent);

            String localWsUri = mNaviHelper.getMessageUrl();

            if (model.mWsUri == null || model.mWsUri.equals(localWsUri)) {
            }

            String content = String.valueOf(mNaviHelper.getDver());
            saveInfo(content, response);

            doStrategyActions(model);
        }
    }

    /**
     * Walks the three groups of the strategy model the same way, storing each item and then
     * starting its alarm with a group code: 2 for action items, 1 for post items, 0 for get items.
     * Null or empty lists are skipped.
     */
    private void doStrategyActions(G302StrategyModel model) {
        if (model.mActionItems.size() > 0) {
            int count = model.mActionItems.size();
            for (int i = 0; i < count; i++) {
                List<ActionItemModel> itemList = model.mActionItems.valueAt(i);
                if (itemList != null && itemList.size() > 0) {
                    int itemCount = itemList.size();
                    for (int j = 0; j < itemCount; j++) {
                        ActionItemModel itemModel = itemList.get(j);
                        // Saving first fills the item's mRowId, which the item then carries into
                        // startActionAlarm.
                        saveAction(0, itemModel);
                        ActionAlarmManager.startActionAlarm(WinBase.getApplicationContext(),
                                2, itemModel);
                    }
                }
            }
        }

        if (model.mPostItems.size() > 0) {
            int count = model.mPostItems.size();
            for (int i = 0; i < count; i++) {
                List<ActionItemModel> itemList = model.mPostItems.valueAt(i);
                if (itemList != null && itemList.size() > 0) {
                    int itemCount = itemList.size();
                    for (int j = 0; j < itemCount; j++) {
                        ActionItemModel itemModel = itemList.get(j);
                        saveAction(0, itemModel);
                        ActionAlarmManager.startActionAlarm(WinBase.getApplicationContext(),
                                1, itemModel);
                    }
                }
            }
        }

        if (model.mGetItems.size() > 0) {
            int count = model.mGetItems.size();
            for (int i = 0; i < count; i++) {
                List<ActionItemModel> itemList = model.mGetItems.valueAt(i);
                if (itemList != null && itemList.size() > 0) {
                    int itemCount = itemList.size();
                    for (int j = 0; j < itemCount; j++) {
                        ActionItemModel itemModel = itemList.get(j);
                        saveAction(0, itemModel);
                        ActionAlarmManager.startActionAlarm(WinBase.getApplicationContext(),
                                0, itemModel);
                    }
                }
            }
        }
    }

    /**
     * Inserts or updates one action row. A matching row gets its stored exe added to the given exe
     * and is updated in place under the same selection; otherwise a new row is inserted. Either
     * way the row id ends up in mRowId.
     */
    private void saveAction(int exe, ActionItemModel actionItemModel) {
        // actionId "0" means the record is keyed by its hashcode instead
        Cursor cursor = null;
        long id = 0l;
        boolean actionIdExists = false;

        String selection;
        String[] selectionArgs;

        if (actionItemModel.mActionId.equals("0")) {
            selectionArgs = new String[]{actionItemModel.mHashCode};
            selection = "hashcode=?";
        } else {
            selectionArgs = new String[]{actionItemModel.mActionId};
            selection = "actionId=?";
        }
        cursor = mBaseDBOperator.getActionRecord(BaseDBColumns.ACTION_TABLE_ALL_COLUMNS, selection, selectionArgs,
                null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                actionIdExists = true;
                cursor.moveToFirst();
                id = cursor.getLong(cursor.getColumnIndex("_id"));
                int iOldExe = cursor.getInt(cursor.getColumnIndex("exe"));
                // With exe 0, as doStrategyActions passes, a stored exe of 3 is written back as 3,
                // so syncing the same action again keeps its count.
                exe += iOldExe;
            }
            cursor.close();
        }

        if (actionIdExists) {
            ContentValues values = mBaseDBOperator.mapActionItemToValues(exe, actionItemModel);
            mBaseDBOperator.updateActionRecord(values, selection, selectionArgs);
        } else {
            // The id returned by the insert replaces the 0 default.
            id = mBaseDBOperator.addActionRecord(actionItemModel);
        }

        actionItemModel.mRowId = id;
    }

    /**
     * Stores the response as an info record tagged with the given content string, which every
     * caller here sets to the current dver.
     */
    private void saveInfo(String content, Response response) {
        ContentValues contentValues = mBaseDBOperator.mapInfoToValues(content, response);
        mBaseDBOperator.addInfoRecord(contentValues);
    }

    /**
     * Holder idiom: INSTANCE is built on the first getHandler call, and JVM class initialisation
     * makes that creation happen once.
     */
    private static class SyncHandlerHelper {
        private static SyncHandler INSTANCE = new SyncHandler();
    }
}
