/*
 * Shows a share dialog whose click listener logs a click event, makes sure the launcher icon
 * exists as a PNG in the image directory, and then starts a share through WinShareSDKHelper.
 * showScanShareDlg builds its ShareParam from a title and fixed string resources. showCommShareDlg
 * passes the caller's ShareParam through unchanged. The icon file is checked before it is written,
 * so it is created once and reused by later clicks.
 */
package solridor.zct.hsgd.wincrm.frame.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.File;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.libadapter.winshare.WinShareSDKHelper;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.wingui.windialog.WinDialogHelper;

public class RetailSalerShareUtils {

    public static void showScanShareDlg(final Context context, String msgText, final String title,
                                        float dlgShowWrapContentSizeWidth) {
        // The listener's work runs on click, not when the dialog is shown, so no file writing or
        // sharing happens just by displaying it.
        WinDialogHelper.showSpecialDlg(context, msgText, context.getString(R.string.share_dlg_btn_text),
                R.drawable.ic_launcher, false, dlgShowWrapContentSizeWidth, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WinStatHelper.getInstance().addClickEvent(context, "RETAIL_SHARE_CLICK", "", "",
                                context.getString(R.string.RETAIL_SHARE_CLICK));
                        String tmpImgFileName = "win_retail_share_img.png";
                        // Writes the launcher icon only when the file is absent; a file left by an
                        // earlier write is reused as it is.
                        if (!UtilsFile.isExist(UtilsDir.getImgPath() + tmpImgFileName)) {
                            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                            UtilsFile.writeBitmapToSdcard(logo, new File(
                                    UtilsDir.getImgPath(),
                                    tmpImgFileName));
                            // The bitmap is decoded only to be written out, so it is recycled
                            // right after to release its pixel memory.
                            logo.recycle();
                        }

                        ShareParam shareParam = new ShareParam();
                        shareParam.setTitle(title);
                        shareParam.setShareText(context.getString(R.string.share_scan_desc));
                        shareParam.setUrl(context.getString(R.string.share_scan_url));
                        // Points at the file checked or written just above, so the share image is
                        // the cached launcher icon.
                        shareParam.setImagePath(UtilsDir.getImgPath() + tmpImgFileName);
                        WinShareSDKHelper.startShare(context, shareParam, true, new WinShareResultListener() {
                            @Override
                            public void onResults(String msg, ShareResultListenerType type) {
                                if(type == ShareResultListenerType.SHARE_SUCCESS){

                                }
                            }
                        });
                    }
                });
    }

    public static void showCommShareDlg(final Context context,
                                        String msgText,
                                        final ShareParam param,
                                        float dlgShowWrapContentSizeWidth) {
        WinDialogHelper.showSpecialDlg(context, msgText, context.getString(R.string.share_dlg_btn_text),
                R.drawable.ic_launcher, false, dlgShowWrapContentSizeWidth, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WinStatHelper.getInstance().addClickEvent(context, "RETAIL_SHARE_CLICK", "", "",
                                context.getString(R.string.RETAIL_SHARE_CLICK));
                        String tmpImgFileName = "win_retail_share_img.png";
                        // Same icon caching as in showScanShareDlg, but here param is used as
                        // given. Its image path is whatever the caller set, and the cached file is
                        // not attached to it.
                        if (!UtilsFile.isExist(UtilsDir.getImgPath() + tmpImgFileName)) {
                            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                            UtilsFile.writeBitmapToSdcard(logo, new File(
                                    UtilsDir.getImgPath(),
                                    tmpImgFileName));
                            logo.recycle();
                        }

                        WinShareSDKHelper.startShare(context, param, true, new WinShareResultListener() {
                            @Override
                            public void onResults(String msg, ShareResultListenerType type) {
                                if(type == ShareResultListenerType.SHARE_SUCCESS){

                                }
                            }
                        });
                    }
                });
    }

    /**
     * Picks the share link resource by environment: the UAT string when
     * UtilsConfigProperties.isUatCondition() is true, otherwise the release string.
     */
    private static String getShareUrl(Context context){
        if (UtilsConfigProperties.isUatCondition()) {
            return context.getString(R.string.share_uat_url);
        } else {
            return context.getString(R.string.share_rel_url);
        }
    }
}
