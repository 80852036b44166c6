/*
 * Lets the user drill down through region levels (province, city, district, county, village) in
 * one list and sends back the joined names and final region code. Intent extras supply the first
 * list, cached lists for each level, the starting level and whether picks must match the Baidu
 * location. A tap stores the item in mSelectedItem, may check it against the located names, then
 * asks WinAreaManager for its children. The callback raises mAreaLever, records the name under
 * that level's key and caches the child list. It then either shows the children or, when there are
 * none, finishes. Back steps down one level using the cached lists.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.RetailConstants;
import zct.hsgd.wincrm.frame.mall.MallBaseFragment;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

public class PreAddressPickerFragment extends MallBaseFragment {

    /**
     * This list object is the one the adapter shows; later levels clear and refill it in place
     * rather than replacing it.
     */
    private List<AreaDataEntity> mResultes;// 点击后集合
    private AreaDataEntity mSelectedItem;// 选中的记录

    private List<AreaDataEntity> mProList;//省集合
    private List<AreaDataEntity> mCityList;//市集合
    private List<AreaDataEntity> mAreaList;//区集合
    private List<AreaDataEntity> mCountyList;//县集合
    private ListView mListView;// 选择地区列表

    private ResultesAdapter mAdapter;
    private static final String ADDRESS = "address";
    private static final String NEWADDRESS = "newAddress";
    private static final String REGIONCODE = "regionCode";
    private WinAreaManager mAreaManager;// 地区管理
    /**
     * Compared with NEWADDRESS in returnAddress; any other value means the final pick sends
     * nothing back.
     */
    private String mTag;
    private String mAddress = "";
    /**
     * Keys run provice_key, city_key, district_key, county_key, village_key, matching levels 0 to
     * 4, and are joined in that order to build the result.
     */
    private HashMap<String, String> mHashSelect;//记录选中的地址省市区
    /**
     * Cleared while a child request is in flight so further taps do not start a second request;
     * set again when the request succeeds or fails.
     */
    private boolean mReClick = true;
    /**
     * Holds the region code of the last recorded selection; an empty value makes the next callback
     * always record.
     */
    private String mParentCode = "";//获取regionCode
    private int mAreaLever = 0;//当前选择的地址层级
    private boolean mIsComparison = false;//是否匹配上百度返回的位置信息

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.preorder_frgt_address_picker);
        mAreaManager = WinAreaManager.getInstance();
        mListView = (ListView) this.findViewById(R.id.lv_areaList);

        mHashSelect = new HashMap<>();

        // Every list extra is cast without a check; a missing extra leaves the field null.
        mResultes = (List<AreaDataEntity>)this.getIntent().getSerializableExtra(RetailConstants.ADDRESS_PROVICE);
        mTag = this.getIntent().getStringExtra(RetailConstants.ADDRESS_TAG);
        mProList=(List<AreaDataEntity>)this.getIntent().getSerializableExtra(RetailConstants.ADDRESS_PROVICES);
        mCityList=(List<AreaDataEntity>)this.getIntent().getSerializableExtra(RetailConstants.ADDRESS_CITY);
        mAreaList=(List<AreaDataEntity>)this.getIntent().getSerializableExtra(RetailConstants.ADDRESS_AREA);
        mCountyList=(List<AreaDataEntity>)this.getIntent().getSerializableExtra(RetailConstants.ADDRESS_COUNT);
        mAreaLever = this.getIntent().getIntExtra(RetailConstants.ADDRESS_LAYER,0);
        mIsComparison = this.getIntent().getBooleanExtra(RetailConstants.ADDRESS_ISCOMPARISON,false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();

        String province = BaiduMapHelper.getProvince();
        String city = BaiduMapHelper.getCity();
        String district = BaiduMapHelper.getDistrict();

        // Prefilling is only done when resuming at a deeper level and all three located names
        // exist; otherwise the picker restarts at province level so no half-filled address is
        // kept.
        if (mAreaLever>0&&!TextUtils.isEmpty(province)&&!TextUtils.isEmpty(city)&&!TextUtils.isEmpty(district)) {
            mHashSelect.put("provice_key",province);
            mHashSelect.put("city_key",city);
            mHashSelect.put("district_key",district);
        }else {
            mAreaLever =0;
        }
        mAdapter = new ResultesAdapter(mResultes, mInflater);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mAreaChangedListener);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.select_area));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }

        });
    }


    /**
     * Runs after getAreas returns the children of mSelectedItem; the level is raised first, so
     * level 1 means a province has just been chosen.
     */
    IAreaPickerListener mGetAreaListCallBack = new IAreaPickerListener() {
        @Override
        public void onIAreaPicker(List<AreaDataEntity> list, boolean isDone) {
            hideProgressDialog();
            mAreaLever++;
            mReClick = true;

            // Name recording and list caching are skipped when the selected code equals the last
            // recorded one, which avoids writing the same level twice.
            if (!mParentCode.equals(mSelectedItem.mRegionCode)) {
                mAddress = mSelectedItem.mName;
                mParentCode = mSelectedItem.mRegionCode;

                // The child lists cached here are what goBack later restores, e.g. mCityList holds
                // a province's cities so backing out of districts shows them again.
                if (mAreaLever==1){
                    mCityList = list;
                    mHashSelect.put("provice_key", mSelectedItem.getmName());

                }else if (mAreaLever==2){
                    mHashSelect.put("city_key",mSelectedItem.getmName());
                    mAreaList=list;

                }else if (mAreaLever ==3){
                    mHashSelect.put("district_key",mSelectedItem.getmName());
                    mCountyList = list;
                }else if(mAreaLever==4){
                    mHashSelect.put("county_key",mSelectedItem.getmName());
                }else {
                    mHashSelect.put("village_key",mSelectedItem.getmName());
                }
            }


            // No children means the selection is a leaf, so the address is finished; for example
            // province, city and district keys set and no county gives their three names
            // concatenated with no separator.
            if (UtilsCollections.isEmpty(list)) {
                StringBuilder k=new StringBuilder();
                if (mHashSelect != null) {
                    k.append(TextUtils.isEmpty(mHashSelect.get("provice_key")) ? "" : mHashSelect.get("provice_key"));
                    k.append(TextUtils.isEmpty(mHashSelect.get("city_key")) ? "" : mHashSelect.get("city_key"));
                    k.append(TextUtils.isEmpty(mHashSelect.get("district_key")) ? "" : mHashSelect.get("district_key"));
                    k.append(TextUtils.isEmpty(mHashSelect.get("county_key")) ? "" : mHashSelect.get("county_key"));
                    k.append(TextUtils.isEmpty(mHashSelect.get("village_key")) ? "" : mHashSelect.get("village_key"));
                }
                returnAddress(k.toString().trim(),mSelectedItem.mRegionCode);
            } else {
                initList(mSelectedItem, list);
            }
        }


        @Override
        public void onGetFailed(String msg) {
            mReClick = true;
            hideProgressDialog();
            WinToast.show(mActivity, msg);
        }
    };


    /**
     * With mIsComparison off, every tap just fetches children; with it on, picks at levels 0 to 2
     * must match the located names before fetching.
     */
    AdapterView.OnItemClickListener mAreaChangedListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSelectedItem = mResultes.get(position);
            if (mIsComparison){
                if (mAreaLever==0){
                    if (!TextUtils.isEmpty(BaiduMapHelper.getProvince())){
                        // A match only needs the located province to contain the item name, so a
                        // shorter list name still matches a longer located name.
                        if (BaiduMapHelper.getProvince().contains(mSelectedItem.getmName())){
                            mHashSelect.put("provice_key",mSelectedItem.getmName());
                            getRegionList();
                        }else {
                            showSelectErrorToast();
                        }
                    }else {
                        // With no located province yet, location is started and a dialog is shown;
                        // the tap does nothing else and must be repeated.
                        BaiduMapHelper.startLocationService(mActivity);
                        WinDialog diag = WinDialogHelper.create(mActivity,new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                                .setMsgTxt(mActivity.getString(R.string.getaddress_failer_tips)).setOkBtnTxt(mActivity.getString(R.string.ok)));
                        diag.setCanceledOnTouchOutside(true);
                        diag.show();
                    }
                }else if (mAreaLever==1){
                    if (!TextUtils.isEmpty(BaiduMapHelper.getCity())){
                        // These two special city names, taken from string resources, skip the
                        // location check because they cannot match a located city name.
                        if (mSelectedItem.getmName().equals(getString(R.string.select_region_county))){
                            mHashSelect.put("city_key",mSelectedItem.getmName());
                            getRegionList();
                        }else if (mSelectedItem.getmName().contains(getString(R.string.select_region_directly))){
                            mHashSelect.put("city_key",mSelectedItem.getmName());
                            getRegionList();
                        }else {
                            if (BaiduMapHelper.getCity().contains(mSelectedItem.getmName())) {
                                mHashSelect.put("city_key",mSelectedItem.getmName());
                                getRegionList();
                            } else {
                                showSelectErrorToast();
                            }
                        }
                    }else {
                        mHashSelect.put("city_key",mSelectedItem.getmName());
                        getRegionList();
                    }

                }else if (mAreaLever==2){
                    if (!TextUtils.isEmpty(BaiduMapHelper.getDistrict())){
                        String districtName = mSelectedItem.getmName();
                        // Drops the last character before matching, so a three-character name
                        // compares only its first two against the located district; this lets a
                        // name differing only in its final character still match.
                        districtName = districtName.substring(0, districtName.length() - 1);
                        if (BaiduMapHelper.getDistrict().contains(districtName)) {
                            mHashSelect.put("district_key", mSelectedItem.getmName());
                            getRegionList();
                        } else {
                            showSelectErrorToast();
                        }
                    }else {
                        mHashSelect.put("district_key", mSelectedItem.getmName());
                        getRegionList();
                    }
                }else if (mAreaLever ==3) {
                    mHashSelect.put("county_key", mSelectedItem.getmName());
                    // Levels 3 and 4 are never checked against location; they only record the name
                    // and log an analytics event.
                    addClickEvent(mActivity,"RETAIL_USER_TWON_CONTENT_CLICK","","",getString(R.string.RETAIL_USER_TWON_CONTENT_CLICK)+"_"+mSelectedItem.getmName());
                    getRegionList();
                }else if(mAreaLever==4){
                    mHashSelect.put("village_key", mSelectedItem.getmName());
                    addClickEvent(mActivity,"RETAIL_COUNTRY_CONTENT_CLICK","","",getString(R.string.RETAIL_COUNTRY_CONTENT_CLICK)+"_"+mSelectedItem.getmName());
                    getRegionList();
                }else {
                    getRegionList();
                }

            }else {
                getRegionList();
            }


        }
    };

    private void showSelectErrorToast() {
        String errorTips = WinBase.getApplication().getString(R.string.poi_select_region)+""+mSelectedItem.getmName()+""+WinBase.getApplication().getString(R.string.select_region_describe);
        WinToast.show(getApplicationContext(),errorTips);
    }

    /**
     * Every fetch goes through here so the mReClick guard applies to all levels.
     */
    private void getRegionList() {
        if (mReClick) {
            mReClick = false;
            showProgressDialog();
            getAddressData();
        }
    }

    private void getAddressData() {
        mAreaManager.getAreas(mSelectedItem.mRegionCode, mGetAreaListCallBack);
    }

    // 根据tag区分返回界面，单选完成后的动作
    private void returnAddress(String adress, String regionCode) {
        Intent tent;
        if (NEWADDRESS.equals(mTag)) {
            tent = new Intent(mActivity, PreAdressNewFragment.class);
            tent.putExtra(ADDRESS, adress);
            tent.putExtra(REGIONCODE, regionCode);
            setResult(Activity.RESULT_OK, tent);
            NaviEngine.doJumpBack(mActivity);
        }
    }

    private void initList(final AreaDataEntity areaDataEntity, final List<AreaDataEntity> list) {
        // The callback may arrive off the main thread, and the adapter must be changed on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mResultes == null) {
                    mResultes = new ArrayList<>();
                } else {
                    mResultes.clear();
                }

                // Refilling only with a non-null entity and list leaves an empty list otherwise.
                if (areaDataEntity != null && list != null) {
                    mResultes.addAll(list);
                }
                mAdapter.setData(mResultes);

            }

        });
    }

    /**
     * Holds a reference to the same list the fragment mutates, so setData mainly triggers a
     * redraw.
     */
    private static class ResultesAdapter extends BaseAdapter {
        private List<AreaDataEntity> mDatas;
        private LayoutInflater mInflater;

        public void setData(List<AreaDataEntity> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        public ResultesAdapter(List<AreaDataEntity> datas, LayoutInflater inflater) {
            mDatas = datas;
            mInflater = inflater;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and then reused; only the name text is reset for each
                // position.
                convertView = mInflater.inflate(R.layout.preorder_item_address_picker, null);
            }
            if (position <= mDatas.size()) {
                AreaDataEntity item = mDatas.get(position);
                TextView tv_address = (TextView) convertView.findViewById(R.id.tv_areaname);
                tv_address.setText(item.getmName());
            }
            return convertView;
        }

    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        mAreaManager = null;
        mGetAreaListCallBack = null;
        // Setting the level to -1 makes a late goBack take the default branch and just leave.
        mAreaLever = -1;
        mHashSelect.clear();
        super.onDestroy();
    }

    @Override
    public boolean onActivityBackPressed() {
        goBack();
        return true;
    }

    /**
     * Each level restores the list one level up: level 1 shows provinces again, level 2 cities,
     * and so on; level 0 or any other value leaves the screen.
     */
    private void goBack() {
        switch (mAreaLever){
            case 0:{
                NaviEngine.doJumpBack(mActivity);
            }break;
            case 1:{
                returnStep(mProList);
            }break;
            case 2:{
                returnStep(mCityList);
            }break;
            case 3:{
                returnStep(mAreaList);
            }break;
            case 4:{
                returnStep(mCountyList);
            }break;
            default:{
                NaviEngine.doJumpBack(mActivity);
            }
        }
    }

    private void returnStep(List<AreaDataEntity> list){
        // Going back turns off location matching, so choices made after backing out are never
        // checked against the located names.
        mIsComparison=false;
        mAreaLever--;
        // For example, backing from level 2 to 1 removes city_key and deeper keys but keeps
        // provice_key, so the next pick replaces the city.
        clearSelectedFrom(mAreaLever);
        mParentCode = "";
        // If the cached list for that level is empty, the current entries stay on screen while the
        // level still drops.
        if (!UtilsCollections.isEmpty(list)) {
            mResultes.clear();
            mResultes.addAll(list);
        }
        if (!UtilsCollections.isEmpty(mResultes)){
            mAdapter.setData(mResultes);
        }
    }

    private void clearSelectedFrom(int level) {
        String[] keys = {"provice_key", "city_key", "district_key", "county_key", "village_key"};
        // Math.max keeps a negative level, such as -1 after onDestroy, from indexing the array
        // below zero; level 0 clears every key.
        for (int i = Math.max(level, 0); i < keys.length; i++) {
            mHashSelect.remove(keys[i]);
        }
    }
}
