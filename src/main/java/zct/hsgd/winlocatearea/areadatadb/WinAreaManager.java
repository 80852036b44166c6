/*
 * Supplies province, city and district data from three sources: a bundled JSON asset, server
 * protocol requests, and a local area table reached through AreaDBOperation. getProvice parses the
 * asset and writes the entries into that table. Each network method builds its protocol object and
 * gives it an anonymous callback. That callback parses the JSON reply into AreaDataEntity objects,
 * reports to an IAreaPickerListener, and then detaches itself. The query, update and delete
 * methods pass straight through to the same AreaDBOperation. The lazily created singleton holds
 * the application context and that database helper, and every method shares them.
 */
package zct.hsgd.winlocatearea.areadatadb;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.R;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.datasrc.entity.DataSrcEntity;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol1680;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol1681;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol1684;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol399;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winlocatearea.IAreaPickerListener;

/**
 * The class's own onProtocolResult is empty; every request registers its own anonymous callback,
 * so replies never reach this object.
 */
public class WinAreaManager implements IOnResultCallback {
    private static final String WINRETAIL_DATABASE = "database";
    /**
     * getProvice passes this through FileHelper.getAssetsFilePath before handing the result to
     * AssetManager.open.
     */
    public static final String WINRETAIL_AREA = "assets://hxd_cities.txt";
    private AreaDBOperation mAreaDbOperation;
    private static WinAreaManager instance;
    private Context mContext;
    /**
     * P, NAME and REGIONCODE are the keys jsonParseProvice reads from each element of the LIST
     * array in the asset.
     */
    public static final String P = "p";
    public static final String LIST = "list";
    public static final String NAME = "name";
    public static final String REGIONCODE = "regionCode";

    /**
     * Synchronized so concurrent first calls cannot build two instances, each with its own
     * database helper.
     */
    public static synchronized WinAreaManager getInstance() {
        if (instance == null) {
            instance = new WinAreaManager();
        }
        return instance;
    }

    private WinAreaManager() {
        init();
    }

    /**
     * Uses the application context rather than any caller's context, since the singleton outlives
     * any single screen.
     */
    private void init() {
        mContext = WinBase.getApplicationContext();
        mAreaDbOperation = AreaDBOperation.getsInstance(mContext);
    }

    /**
     * Each call reads the whole asset and inserts every parsed entry through addAreas, whatever
     * the table already holds. An IOException before parsing leaves the initial empty list, which
     * is then returned.
     */
    public List<AreaDataEntity> getProvice() {
        List<AreaDataEntity> areaProviceEntityList = new ArrayList<>();
        AssetManager assetManager = mContext.getResources().getAssets();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = assetManager.open
                    (FileHelper.getAssetsFilePath(WINRETAIL_AREA));

            bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream, Charset.forName("UTF-8")));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, which JSON parsing tolerates because
                // newlines are only whitespace between tokens.
                sb.append(line);
            }
            String json = sb.toString().trim();
            areaProviceEntityList = jsonParseProvice(json);
            // The count returned by addAreas is ignored; the parsed list is returned whether or
            // not the insert stored anything.
            addAreas(areaProviceEntityList);
        } catch (IOException e) {
            WinLog.e(e);
        } finally {
            UtilsClose.close(inputStream);
            UtilsClose.close(bufferedReader);
        }


        return areaProviceEntityList;
    }

    /**
     * getString throws when a key is missing, which ends the loop but keeps earlier entries: if
     * the third of five elements lacks "p", two entities are returned. Malformed JSON yields an
     * empty list.
     */
    private List<AreaDataEntity> jsonParseProvice(String json) {

        List<AreaDataEntity> areaProviceEntityList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray(LIST);
            for (int i = 0; i < array.length(); i++) {
                JSONObject proobject = array.getJSONObject(i);
                String name = proobject.getString(NAME);
                String p = proobject.getString(P);
                String regionCode = proobject.getString(REGIONCODE);
                // The constructor takes regionCode first, then name, then p, unlike the order the
                // fields are read.
                AreaDataEntity proModel = new AreaDataEntity(regionCode, name, p);

                areaProviceEntityList.add(proModel);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return areaProviceEntityList;
    }

    /**
     * 获取指定区域（省、市、区）对应的一个或N个城市信息
     *
     * @param parentId areaId
     */
    public void getAreas(String parentId, IAreaPickerListener listener) {
        DataSrcEntity entity = DataSrcEntity.getAreaCode(parentId);
        final WinProtocol399 protocol399 = new WinProtocol399(WinBase.getApplicationContext(), entity);
        protocol399.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int result, Response response, String udpData) {
                List<AreaDataEntity> mAreasList = new ArrayList<>();
                // A successful response with an empty body reports an empty list to onIAreaPicker.
                if (response.mError == 0) {
                    if (!TextUtils.isEmpty(response.mContent)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.mContent);
                            // optJSONArray returns null when "list" is missing or not an array;
                            // the loop is then skipped and an empty list is reported as success.
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            if (jsonArray != null && jsonArray.length() >= 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject chiDataObject = jsonArray.optJSONObject(i);
                                    // creatByJson receives whatever optJSONObject returns, which
                                    // is null for an element that is not an object.
                                    mAreasList.add(AreaDataEntity.creatByJson(chiDataObject));
                                }
                            }
                            resultCallback(listener, mAreasList);
                        } catch (Exception e) {
                            WinLog.e(e.getMessage());
                            resultErrorCallback(listener, 0, mContext.getString(R.string.server_err_code_39202));
                        }
                    } else {
                        resultCallback(listener, mAreasList);
                    }

                } else {
                    resultErrorCallback(listener, response.mError, ErrorInfoConstants.getErrMsg(response.mError));

                }
                // Runs after either outcome so the protocol drops this callback and, with it, the
                // listener it captured.
                protocol399.removeCallback();

            }
        });
        protocol399.sendRequest(false);
    }

    /**
     * 获取指定区域（省、市、区）对应的一个或N个城市信息
     */
    public void getAreas2(String areaId, IAreaPickerListener listener) {
        // Same flow as getAreas; only the request entity differs, built by getAreaCode2 from
        // areaId.
        final DataSrcEntity entity = DataSrcEntity.getAreaCode2(areaId);
        final WinProtocol399 protocol399 = new WinProtocol399(WinBase.getApplicationContext(), entity);
        protocol399.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int result, Response response, String udpData) {
                List<AreaDataEntity> mAreasList = new ArrayList<>();
                if (response.mError == 0) {
                    if (!TextUtils.isEmpty(response.mContent)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.mContent);
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            if (jsonArray != null && jsonArray.length() >= 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject chiDataObject = jsonArray.optJSONObject(i);
                                    mAreasList.add(AreaDataEntity.creatByJson(chiDataObject));
                                }
                            }
                            resultCallback(listener, mAreasList);
                        } catch (Exception e) {
                            WinLog.e(e.getMessage());
                            resultErrorCallback(listener, 0, mContext.getString(R.string.server_err_code_39202));
                        }
                    } else {
                        resultCallback(listener, mAreasList);
                    }

                } else {
                    resultErrorCallback(listener, response.mError, ErrorInfoConstants.getErrMsg(response.mError));

                }
                protocol399.removeCallback();

            }
        });
        protocol399.sendRequest(false);
    }

    public void getProvider(String providerId, IAreaPickerListener listener) {
        final WinProtocol1681 protocol1681 = new WinProtocol1681(WinBase.getApplicationContext(), providerId);
        protocol1681.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int result, Response response, String udpData) {
                List<AreaDataEntity> areasList = new ArrayList<>();
                if (response.mError == 0) {
                    if (!TextUtils.isEmpty(response.mContent)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.mContent);
                            // optString yields an empty string when "zipCode" is absent, so every
                            // entity then gets an empty mP.
                            String zipCode = jsonObject.optString("zipCode");
                            JSONArray jsonArray = jsonObject.optJSONArray(LIST);
                            if (jsonArray != null && jsonArray.length() >= 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject chiDataObject = jsonArray.optJSONObject(i);
                                    AreaDataEntity areaObj = AreaDataEntity.creatByJson(chiDataObject);
                                    // Overwrites whatever creatByJson set in mP, so every child
                                    // shares the top-level zipCode as its mP.
                                    areaObj.mP = zipCode;
                                    areasList.add(areaObj);
                                }
                            }
                            resultCallback(listener, areasList);
                        } catch (Exception e) {
                            WinLog.e(e.getMessage());
                            resultErrorCallback(listener, 0, mContext.getString(R.string.server_err_code_39202));
                        }
                    } else {
                        resultCallback(listener, areasList);
                    }

                } else {

                    resultErrorCallback(listener, response.mError, ErrorInfoConstants.getErrMsg(response.mError));

                }
                protocol1681.removeCallback();

            }
        });
        protocol1681.sendRequest(false);
    }

    /**
     * On success the listener receives a one-element list whose entity fields carry the check
     * result rather than area data.
     */
    public void checkRegisterInfo(String RegionCode, String merchantCertificationCode,
                                  String adminCertificationCode, String promoterCode,
                                  String userMobile, String userId, IAreaPickerListener
                                          listener, Map<String, String> params, String token) {
        final WinProtocol1680 protocol1680 = new WinProtocol1680(WinBase.getApplicationContext(),
                RegionCode, merchantCertificationCode, adminCertificationCode, promoterCode,
                userMobile, userId, params, token);
        protocol1680.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int result, Response response, String udpData) {
                List<AreaDataEntity> mAreasList = new ArrayList<>();
                if (response.mError == 0) {
                    // Unlike getAreas, a successful reply with an empty body calls neither
                    // listener method, and the callback is still removed.
                    if (!TextUtils.isEmpty(response.mContent)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.mContent);
                            AreaDataEntity areaObj = new AreaDataEntity();
                            // Field mapping: mRegionCode holds "code" and mName holds "message".
                            areaObj.mRegionCode = jsonObject.optString("code");
                            areaObj.mName = jsonObject.optString("message");
                            // optString turns a numeric 1 into "1", so mFlag is true for 1 or "1".
                            // A JSON boolean true becomes "true" and gives false.
                            areaObj.mFlag = "1".equals(jsonObject.optString("success"));
                            areaObj.mAddress = jsonObject.optString("busLicenseAddress", "");
                            areaObj.mCompanyName = jsonObject.optString("companyName");
                            mAreasList.add(areaObj);
                            resultCallback(listener, mAreasList);
                        } catch (Exception e) {
                            WinLog.e(e.getMessage());
                            resultErrorCallback(listener, 0, mContext.getString(R.string.server_err_code_39202));
                        }
                    }

                } else {
                    resultErrorCallback(listener, response.mError, ErrorInfoConstants.getErrMsg(response.mError));

                }
                protocol1680.removeCallback();

            }
        });
        protocol1680.sendRequest(false);
    }


    /**
     * Fetches store-type options and delivers each as an entity with mRegionCode holding
     * option_value and mName holding option_name. As in checkRegisterInfo, an empty successful
     * body calls neither listener method.
     */
    public void getStoreType(IAreaPickerListener listener) {
        final WinProtocol1684 protocol1684 = new WinProtocol1684(WinBase.getApplicationContext());
        protocol1684.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int result, Response response, String udpData) {
                List<AreaDataEntity> mAreasList = new ArrayList<>();
                if (response.mError == 0) {
                    if (!TextUtils.isEmpty(response.mContent)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.mContent);
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            if (jsonArray != null && jsonArray.length() >= 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject chiDataObject = jsonArray.optJSONObject(i);
                                    AreaDataEntity areaObj = new AreaDataEntity();
                                    // A non-object list element gives a null chiDataObject; the
                                    // resulting NullPointerException is caught below and reported
                                    // as a failure.
                                    areaObj.mRegionCode = chiDataObject.optString("option_value");
                                    areaObj.mName = chiDataObject.optString("option_name");
                                    mAreasList.add(areaObj);
                                }


                            }
                            resultCallback(listener, mAreasList);
                        } catch (Exception e) {
                            WinLog.e(e.getMessage());
                            resultErrorCallback(listener, 0, mContext.getString(R.string.server_err_code_39202));
                        }
                    }

                } else {
                    resultErrorCallback(listener, response.mError, ErrorInfoConstants.getErrMsg(response.mError));

                }
                protocol1684.removeCallback();

            }
        });
        protocol1684.sendRequest(false);
    }

    /**
     * Skipped when the listener is null. The second argument is always true, including for empty
     * lists.
     */
    private void resultCallback(IAreaPickerListener listener, List<AreaDataEntity>
            mAreasList) {
        if (listener != null) {
            listener.onIAreaPicker(mAreasList, true);

        }

    }

    /**
     * The numeric error code is dropped here; the listener receives only the message.
     */
    private void resultErrorCallback(IAreaPickerListener listener, int error, String
            errorMsg) {
        if (null != listener) {
            listener.onGetFailed(errorMsg);
        }
    }

    /**
     * Reads the stored version from AreaDBOperation.getUpdate.
     */
    public String getAreaVersion() {
        return mAreaDbOperation.getUpdate();
    }

    public Boolean initLocalArea(String fileName) {
        return false;
    }


    public void setAreaVersion(String version) {

    }

    public int addAreas(List<AreaDataEntity> areasList) {

        // Returns whatever count AreaDBOperation.addArea reports for the batch.
        return mAreaDbOperation.addArea(areasList);

    }

    /**
     * Updates rows one by one and counts those whose updateArea result is non-zero; results 1, 0
     * and 1 for three items give 2. An empty list returns 0.
     */
    public int updateAreas(List<AreaDataEntity> areasList) {
        int count = 0;
        for (AreaDataEntity item : areasList) {
            if (mAreaDbOperation.updateArea(item) != 0) {
                count++;
            }

        }

        return count;
    }

    /**
     * With all set, an empty or null id calls deleteArea("", ""), and any other id calls
     * deleteArea("", id). Without all, an empty id deletes nothing and returns 0. A non-empty id
     * is looked up first so its stored parent mP can be passed along, and nothing is deleted when
     * that lookup returns no row.
     */
    public int deleteAreas(String id, Boolean all) {
        int count = 0;
        // Unboxing a null Boolean here throws NullPointerException, so callers must pass true or
        // false.
        if (all) {

            if (TextUtils.isEmpty(id)) {
                count = mAreaDbOperation.deleteArea("", "");
            } else {
                count = mAreaDbOperation.deleteArea("", id);
            }
        } else {
            if (!TextUtils.isEmpty(id)) {

                List<AreaDataEntity> areas = mAreaDbOperation.queryAreaById("", id);
                if (areas != null && !areas.isEmpty() && areas.get(0) != null) {
                    String pid = areas.get(0).mP;
                    count = mAreaDbOperation.deleteArea(pid, id);
                }
            }

        }

        return count;
    }

    /**
     * A null id is treated like an empty one, and both query with two empty strings; what that
     * matches is decided by AreaDBOperation.
     */
    public List<AreaDataEntity> getAreasById(String id) {
        List<AreaDataEntity> object = new ArrayList<>();
        if (TextUtils.isEmpty(id)) {
            object = mAreaDbOperation.queryAreaById("", "");
        } else {
            object = mAreaDbOperation.queryAreaById("", id);
        }
        return object;
    }

    /**
     * Passes the parent id in the first argument with an empty id, the reverse of getAreasById.
     */
    public List<AreaDataEntity> getChildAreasById(String parentid) {


        return mAreaDbOperation.queryAreaById(parentid, "");
    }

    /**
     * Walks one level up: fetches the area by id, then fetches the area whose id is its mP. If
     * either lookup returns no row, null is returned; otherwise only the first row of each is used.
     */
    public AreaDataEntity getParentAreaById(String id) {
        List<AreaDataEntity> areas = mAreaDbOperation.queryAreaById("", id);
        // No stored row for the child: null, without attempting the parent lookup.
        if (areas == null || areas.isEmpty()) {
            return null;
        }
        AreaDataEntity parentArea = areas.get(0);
        String pid = parentArea.mP;
        List<AreaDataEntity> parentAreas = mAreaDbOperation.queryAreaById("", pid);
        if (parentAreas == null || parentAreas.isEmpty()) {
            return null;
        }
        parentArea = parentAreas.get(0);
        return parentArea;
    }

    /**
     * Keeps only rows whose mName equals name exactly, so any looser matches from queryAreaByName
     * are dropped. A null name matches only rows with a null mName.
     */
    public List<AreaDataEntity> getAreasByName(String name) {
        List<AreaDataEntity> list = mAreaDbOperation.queryAreaByName("", name);
        List<AreaDataEntity> matches = new ArrayList<>();
        for (AreaDataEntity areaObject : list) {
            if (TextUtils.equals(name, areaObject.mName)) {
                matches.add(areaObject);
            }

        }
        return matches;
    }

    /**
     * Same query as getAreasById for a non-empty code; an empty code is passed through unchanged.
     */
    public List<AreaDataEntity> searchAreasById(String code) {
        return mAreaDbOperation.queryAreaById("", code);
    }

    /**
     * Returns queryAreaByName's rows unfiltered, unlike getAreasByName.
     */
    public List<AreaDataEntity> searchAreasByName(String name) {
        return mAreaDbOperation.queryAreaByName("", name);

    }


    /**
     * Left empty; protocol replies are handled by the per-request callbacks above.
     */
    @Override
    public void onProtocolResult(int orderId, Response response, String udpData) {

    }


}
