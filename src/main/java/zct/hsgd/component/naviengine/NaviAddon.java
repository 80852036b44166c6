/*
 * Handles an add-on action when no package named in the action's target is installed. It reads the
 * first stored info record whose type is 388 and parses its "content" into a G388AppsMgrModel
 * list. It then takes the URL of the first list item whose id appears in the action's
 * pipe-separated target. If a URL is found and a file named after it exists in the app directory,
 * that file is opened. If no URL is found, the action's download URL is opened with ACTION_VIEW.
 */
package zct.hsgd.component.naviengine;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import zct.hsgd.component.resmgr.object.ResourceObjAction;
import zct.hsgd.winbase.db.BaseDBColumns;
import zct.hsgd.winbase.db.BaseDBOperator;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.parser.model.AppMgrItemModel;
import zct.hsgd.winbase.parser.model.G388AppsMgrModel;
import zct.hsgd.winbase.utils.UtilsDir;

public class NaviAddon {
    private Activity mOwnerActivity;
    private ResourceObjAction mAction;
    private BaseDBOperator mBaseDBOperator;

    public NaviAddon(Activity ownerActivity,ResourceObjAction action) {
        mOwnerActivity = ownerActivity;
        mAction = action;
        mBaseDBOperator = BaseDBOperator.getInstance(mOwnerActivity);
    }

    public void doDownloadAddon() {
        String addonIds = mAction.getTarget();
        String url = null;
        if (addonIds != null) {
            // Only the ends of the target string are trimmed, so "a|b" yields ids "a" and "b", but
            // "a | b" yields "a " and " b", which will not match.
            String[] addonIdArray = addonIds.trim().split("\\|");
            String whereClause = "type=?";
            String[] selectionArgs = { String
                    .valueOf(388) };
            Cursor cursor = mBaseDBOperator.getInfoRecord(
                    BaseDBColumns.INFO_TABLE_ALL_COLUMNS, whereClause,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Only the first matching row is read, even if several records share the type.
                    cursor.moveToFirst();
                    String content = cursor.getString(cursor
                            .getColumnIndex("content"));
                    if (content != null) {
                        G388AppsMgrModel appsMgrModel = new G388AppsMgrModel();
                        appsMgrModel.instance(content);
                        // The outer loop walks the stored list, so list order decides the winner:
                        // with target "b|a" and items a then b, the URL of a is taken.
                        for (AppMgrItemModel item : appsMgrModel.mItems) {
                            boolean isfind = false;
                            for (String id : addonIdArray) {
                                if (id.equals(item.mId)) {
                                    isfind = true;
                                    break;
                                }
                            }
                            if (isfind) {
                                url = item.mUrl;
                                break;
                            }
                        }
                    }
                }
                // The cursor is closed whether or not a row or URL was found.
                cursor.close();
            }
        }
        // When a URL was matched but no local file exists, nothing happens and the download URL is
        // not used.
        if (url != null) {
            UtilsDir.getAppPath();
            String filename = FileHelper.getNameFromUri(url);
            File appfile = new File(UtilsDir.getAppPath(), filename);
            if (appfile.exists()) {
                FileHelper.openFile(mOwnerActivity, appfile.getPath());
            }
        }else{// 没有匹配的应用：打开下载地址
        	String appUrl = mAction.getDownloadUrl();
        	// The download URL may carry several pipe-separated entries, and only the first is
        	// used: "x|y" becomes "x".
        	String tmps[] = appUrl.split("\\|");
        	if(tmps.length>1){
        		appUrl=tmps[0];
        	}
        	// An empty download URL means no jump at all.
        	if(!TextUtils.isEmpty(appUrl)){
        		Uri uri = Uri.parse(appUrl);  
        		Intent it = new Intent(Intent.ACTION_VIEW, uri);  
        		NaviEngineBase.doJumpForward(mOwnerActivity, it);
        	}
        }

    }

}
