/*
 * Keeps the start-page advert list: it fetches it over the network, downloads the advert files and
 * answers whether a usable advert is stored on disk. loadAdFromNet queues a one-off LoadAdFromNet
 * task that sends protocol 330 with location and user id. Its callback compares the new list with
 * the previous response held in the "startpage_ad" shared preference, downloads only adverts that
 * are new or not usable, and then overwrites that preference. getAdvertsFromSharedPreference
 * parses the stored response for hasAdvert, the download check and getInitedAdFunctionView.
 * isHasAdvert decides if a single advert counts as present.
 */
package zct.hsgd.wincrm.frame.main.mgr;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.winframe.WinSyncRunnable;
import zct.hsgd.component.protocol.datamodle.M330Advert;
import zct.hsgd.component.protocol.p3xx.WinProtocol330;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.windownload2018.IWinDownload;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadHelper;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadStrategy;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsAssets;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

public class AdvertManager {
    /**
     * Advert type codes matched against M330Advert.getAdvertType(), here and in AdvertFragment.
     */
    public final static String IMAGE = "1";          // image广告
    public final static String VIDEO = "2";          // 视频广告

    /**
     * Static flag set once a request has been queued. After that, loadAdFromNet does nothing for
     * the life of the class, whether or not the request succeeded.
     */
    private static boolean mGet330 = false;
    private static AdvertManager mAdvManager = new AdvertManager();

    private AdvertManager() {
    }

    public static AdvertManager getInstance() {
        return mAdvManager;
    }

    public void loadAdFromNet() {
        if (!mGet330) {
            // 请求广告
            LoadAdFromNet taskAd = new LoadAdFromNet();
            taskAd.add();

            mGet330 = true;
        }
    }

    /**
     * Each way out of run calls notifyTaskFinished: the offline return, the catch block and the
     * protocol callback.
     */
    private static class LoadAdFromNet extends WinSyncRunnable {

        @Override
        public void run() {
            try {
                ///< 检查是否联网
                if (!UtilsNetwork.isNetworkConnected(WinBase.getApplicationContext())) {
                    notifyTaskFinished();
                    return;
                }

                // The user id stays null when there is no user manager or no user info. Longitude
                // is passed to WinProtocol330 before latitude.
                double latitude = BaiduMapHelper.getLatitude();
                double longitude = BaiduMapHelper.getLongitude();
                String userId = null;
                IWinUserManager userMgr = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext());
                if (userMgr != null) {
                    IWinUserInfo userInfo = userMgr.getUserInfo();
                    if (userInfo != null) {
                        userId = userInfo.getId();
                    }
                }
                WinProtocol330 mProtocol = new WinProtocol330(WinBase.getApplicationContext(), userId, Double.toString(longitude), Double.toString(latitude));
                mProtocol.setCallback(new IOnResultCallback() {
                    @Override
                    public void onProtocolResult(int code, Response response, String extra) {

                        if (null != response && response.mError == 0) {

                            if (!TextUtils.isEmpty(response.mContent)) {
                                try {
                                    JSONObject jsonparser = new JSONObject(response.mContent);
                                    if (jsonparser.has("advert")) {

                                        List<M330Advert> oldAdverts = mAdvManager.getAdvertsFromSharedPreference();
                                        Set<String> imgUrlSet = new HashSet<>();
                                        if(null != oldAdverts && !oldAdverts.isEmpty()){
                                            for (M330Advert mo : oldAdverts ) {
                                                imgUrlSet.add(mo.getImgUrl());
                                            }

                                        }
                                        JSONArray arr = jsonparser.getJSONArray("advert");
                                        List<M330Advert> adverts = new ArrayList<>();
                                        for (int index = 0; index < arr.length(); index++) {
                                            M330Advert m330Advert = new M330Advert(arr.getString(index));
                                            String imgUrl = m330Advert.getImgUrl();
                                            if(TextUtils.isEmpty(imgUrl)){
                                                continue;
                                            }
                                            // A URL missing from the old list means the advert is
                                            // new. A known URL is downloaded again when
                                            // isHasAdvert rejects it, for example because the file
                                            // is missing, the download is unfinished or the date
                                            // window no longer fits.
                                            if(!imgUrlSet.contains(imgUrl)){
                                                //不存在链接, 肯定是新的广告,直接下载
                                                adverts.add(m330Advert);
                                            } else if(!mAdvManager.isHasAdvert(m330Advert)){
                                                //如果已经存在链接地址,判断是否需要再次下载(比如文件不存在)
                                                adverts.add(m330Advert);
                                            }
                                        }

                                        saveTask(adverts);
                                        imgUrlSet.clear();
                                    }
                                } catch (JSONException e) {
                                    WinLog.e(e);
                                }
                            }
                            // The raw content is stored even when it has no "advert" key or fails
                            // to parse. A failed request stores an empty string, which later makes
                            // getAdvertsFromSharedPreference return null.
                            UtilsSharedPreferencesCommonSetting.setStringValue("startpage_ad", response.mContent);
                        } else {
                            //联网失败就置空
                            UtilsSharedPreferencesCommonSetting.setStringValue("startpage_ad", "");
                        }
                        notifyTaskFinished();
                    }

                    private void saveTask(List<M330Advert> mAdverts) {
                        IWinDownload win = WinDownloadHelper.getNewInstance();
                        for (M330Advert obj : mAdverts) {
                            String url = obj.getImgUrl();
                            String tag = obj.getFileName();
                            WinLog.t("save ad image started at:" + tag);
                            // Each file is tagged with the advert's file name, the same name
                            // getAdFilePath joins to UtilsDir.getAdvertPath() when isHasAdvert
                            // looks for the file.
                            win.start(url, tag,
                                    UtilsDir.getAdvertPath(),
                                    new WinDownloadStrategy().setError(2), null, null);
                        }
                    }
                });
                mProtocol.sendRequest(false);
            } catch (Exception e) {
                notifyTaskFinished();
            }
        }
    }

    /**
     * Returns null when nothing is stored, and an empty list when the JSON lacks "advert". Entries
     * with an empty image URL are dropped. On a JSON error, the entries parsed before the error
     * are returned.
     */
    private List<M330Advert> getAdvertsFromSharedPreference() {
        String jsonStr = UtilsSharedPreferencesCommonSetting.getStringValue("startpage_ad");
        List<M330Advert> mAdverts = null;
        if(!TextUtils.isEmpty(jsonStr)){
            try {
                mAdverts = new ArrayList<M330Advert>();
                JSONObject jsonparser = new JSONObject(jsonStr);
                if (jsonparser.has("advert")) {
                    JSONArray arr = jsonparser.getJSONArray("advert");
                    for (int index = 0; index < arr.length(); index++) {
                        M330Advert m330Advert = new M330Advert(arr.getString(index));
                        String imgUrl = m330Advert.getImgUrl();
                        if( !TextUtils.isEmpty(imgUrl)){
                            mAdverts.add(m330Advert);
                        }

                    }
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mAdverts;
    }

    private String getAdFilePath(M330Advert m330Advert , String prefixPath){
        return prefixPath + m330Advert.getFileName();
    }

    /**
     * Returns false for a null or empty saved list. Otherwise it returns true as soon as one saved
     * advert passes isHasAdvert. The assets check is overwritten on the first loop pass.
     */
    public boolean hasAdvert(){
        boolean assetsFilePath = UtilsAssets.isAssetsFileExisted(WinBase.getApplicationContext());
        List<M330Advert> mAdverts = getAdvertsFromSharedPreference();
        if (null != mAdverts && !mAdverts.isEmpty()) {
            for (M330Advert obj : mAdverts) {
                assetsFilePath = isHasAdvert(obj);
                if (assetsFilePath) {
                    break;
                }
            }
        } else {
            return false;
        }
        return assetsFilePath;
    }

    private boolean isHasAdvert(M330Advert advert) {
        if(null == advert){
            return false;
        }
        // The date window is inclusive at both ends, and a null date counts as no bound. An advert
        // ending at the current second still qualifies, while one starting a second later does
        // not.
        Date startDate = UtilsDate.getyyyyMMddHHmmss(advert.getStartTime());
        Date endDate = UtilsDate.getyyyyMMddHHmmss(advert.getEndTime());
        Date currentDate = UtilsDate.getNowDate();

        //如果开始时间为空 或者 开始时间比当前时间早(当前时间在有效期内)
        if(startDate == null || !startDate.after(currentDate)){
            //如果结束时间为空 或者 当前时间比结束时间早(当前时间在有效期内)
            if(endDate == null || !currentDate.after(endDate)){
                //1时间满足条件，在判断 前缀地址和文件名是否存在
                if(TextUtils.isEmpty(advert.getImgUrl())){
                    return false;
                }
                // The file must exist as a regular file, and its name must have an extension.
                File file = new File(getAdFilePath(advert, UtilsDir.getAdvertPath()));
                if (file.exists() && file.isFile()) {
                    String fileExtension = UtilsFile.getExtension(advert.getFileName());
                    if (TextUtils.isEmpty(fileExtension)) {
                        return false;
                    }
                    // When a download instance is available, its record for the image URL alone
                    // decides the result. The type checks below run only when getNewInstance
                    // returns null.
                    IWinDownload win = WinDownloadHelper.getNewInstance();
                    if (win != null) {
                        return win.isFinished(advert.getImgUrl());
                    }

                    String adType = advert.getAdvertType();
                    if(!TextUtils.isEmpty(adType) ) {
                        if (adType.equals(VIDEO)) {
                            return true;
                        } else if (adType.equals(IMAGE)) {
                            //判断是否能加载才算真的存在
                            try {
                                // inJustDecodeBounds reads only the image header. An image counts
                                // as present when it decodes to a positive width and height, while
                                // a video counts as soon as the file exists.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                FileInputStream fis = new FileInputStream(file);
                                try {
                                    BitmapFactory.decodeStream(fis, null, options);
                                } finally {
                                    fis.close();
                                }
                                return options.outWidth > 0 && options.outHeight > 0;
                            } catch (Exception e) {
                                WinLog.e(e);
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the on-disk location of an advert from the advert directory and its file name, the
     * same path isHasAdvert checks.
     */
    public File getAdvertFile(M330Advert m) {
        return new File(getAdFilePath(m ,UtilsDir.getAdvertPath()));
    }

    /**
     * 获取已保存的启动页广告列表; 没有保存的数据时返回null
     */
    public List<M330Advert> getInitedAdFunctionView() {
        WinLog.t();
        return getAdvertsFromSharedPreference();
    }

}
