/*
 * Lets the user pick a province, a city and a county from three linked scroll wheels filled from
 * area data, then returns the choice to the caller. Provinces load once into mProvinces. Each
 * wheel's current index picks an item from its list, and that item's children fill the next wheel.
 * A province change rebuilds the cities and then the counties, while a city change rebuilds only
 * the counties. The mSelected fields hold the current choice. Confirm puts the names and codes on
 * the intent and goes back with RESULT_OK, while a touch that reaches the fragment goes back
 * without setting a result here.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.widget.wheel.OnWheelChangedListener;
import zct.hsgd.component.widget.wheel.WheelView;
import zct.hsgd.component.widget.wheel.adapters.ArrayWheelAdapter;
import zct.hsgd.winlocatearea.areadbwrapper.AreaDBWrapper;
import zct.hsgd.winlocatearea.areas.AreaCity;
import zct.hsgd.winlocatearea.areas.AreaCounty;
import zct.hsgd.winlocatearea.areas.AreaProvince;

public class RetailSalerSelectCityWheelFragment extends WinResBaseFragment implements View.OnClickListener,
        OnWheelChangedListener {
    private AreaDBWrapper mAreaWrapper = null;
    /**
     * Same path is used both to get the shared wrapper instance and to read the province list from
     * it.
     */
    private String mAreaFile = "assets://hxd_cities.txt";

    /**
     * 所有省
     */
    private List<AreaProvince> mProvinces;
    /**
     * 所有市
     */
    private List<AreaCity> mCities;
    /**
     * 所有县
     */
    private List<AreaCounty> mCounties;
    /**
     * 按下选中的省份
     */
    private String mProvinceName;
    private String mProvinceCode;
    /**
     * Province at the province wheel's current index, set by updateCities and read on confirm.
     */
    private AreaProvince mSelectedProvice;
    /**
     * 按下选中的市
     */
    private String mCityName;
    private String mCityCode;
    /**
     * Source of the county list for onChanged and onClick, set by updateAreas from the city
     * wheel's index.
     */
    private AreaCity mSelectedCity;
    /**
     * 按下选中的县
     */
    private String mCountyName;
    private String mCountyCode;
    /**
     * Null means no county has been scrolled to since the last county rebuild, so confirm falls
     * back to the first county.
     */
    private AreaCounty mSelectedCounty;

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private TextView mTvConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Layout must be set before setUpViews, since findViewById reads from it; setUpData then
        // fills the wheels parent to child, because each step reads the previous wheel's current
        // index.
        setContentView(R.layout.saler_select_wheel);
        setUpViews();
        setUpListener();
        setUpData();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化控件
     */
    private void setUpViews() {
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);
        mTvConfirm = (TextView) findViewById(R.id.btn_confirm);
    }

    private void setUpListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void setUpData() {
        initProvinceDatas();
        updataProvince();
        updateCities();
        updateAreas();
    }

    /**
     * 根据当前的市，更新县WheelView的信息
     */
    private void updateAreas() {
        // Index into mCities, which updateCities has just refilled for the current province.
        int pCurrent = mViewCity.getCurrentItem();
        mSelectedCity = mCities.get(pCurrent);
        List<AreaCounty> countyList = getCountyList(mSelectedCity);
        String[] counties = new String[countyList.size()];
        for (int i = 0; i < countyList.size(); i++) {
            counties[i] = countyList.get(i).getName();
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mActivity, counties);
        mViewDistrict.lsetViewAdapter(adapter);
        // Reset so that confirm, after a province or city change with no county scroll, does not
        // return a county from the previous city.
        mSelectedCounty = null;
        mViewDistrict.setVisibleItems(5);
        // Wheel always restarts at the first county of the new city.
        mViewDistrict.setCurrentItem(0);
    }

    /**
     * 读取省市区数据
     */
    private void initProvinceDatas() {
        mAreaWrapper = AreaDBWrapper.getInstance(mAreaFile);
        mProvinces = mAreaWrapper.getProvinces(mAreaFile);
    }

    private List<AreaCity> getCityList(AreaProvince province) {
        if (mCities == null) {
            mCities = new ArrayList<>();
        }
        // One list instance is cleared and refilled on each call, so any earlier returned
        // reference now shows the new contents; a null province or null city list yields an empty
        // list.
        mCities.clear();
        if (province == null || province.getCities() == null)
            return mCities;
        mCities.addAll(province.getCities());
        return mCities;
    }

    private List<AreaCounty> getCountyList(AreaCity city) {
        if (mCounties == null) {
            mCounties = new ArrayList<>();
        }
        // Same reuse as getCityList: the shared mCounties list is cleared first, and a null city
        // or null counties leave it empty.
        mCounties.clear();
        if (city == null || city.getCounties() == null)
            return mCounties;
        mCounties.addAll(city.getCounties());
        return mCounties;
    }

    /**
     * 滚轮滚动时调用
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            // Cities must be rebuilt before counties, since updateAreas reads the city wheel that
            // updateCities resets to index 0.
            updateCities();
            updateAreas();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // newValue indexes the counties of the current city, refilled here from mSelectedCity.
            mSelectedCounty = getCountyList(mSelectedCity).get(newValue);
        }
    }

    /**
     * 设置省，并刷新滚动列表
     */
    private void updataProvince() {
        String[] provinces = new String[mProvinces.size()];
        for (int i = 0; i < mProvinces.size(); i++) {
            provinces[i] = mProvinces.get(i).getName();
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mActivity, provinces);
        mViewProvince.lsetViewAdapter(adapter);
        mViewProvince.setVisibleItems(5);
        mViewProvince.setCurrentItem(0);
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {

        int pCurrent = mViewProvince.getCurrentItem();
        mSelectedProvice = mProvinces.get(pCurrent);
        List<AreaCity> cityList = getCityList(mSelectedProvice);
        String[] cities = new String[cityList.size()];
        for (int i = 0; i < cityList.size(); i++) {
            cities[i] = cityList.get(i).getName();
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mActivity, cities);
        mViewCity.lsetViewAdapter(adapter);
        mViewCity.setVisibleItems(5);
        // Reset to the first city so that updateAreas, which runs next, reads index 0.
        mViewCity.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                mProvinceName = mSelectedProvice.getName();
                mProvinceCode = mSelectedProvice.getCode();
                mCityName = mSelectedCity.getName();
                mCityCode = mSelectedCity.getCode();
                // If a city has three counties and none was scrolled to, the first county's name
                // and code are used; if a city has no counties, countyName is "" and countyCode
                // equals mCityCode.
                if (mSelectedCounty == null) {
                    if (getCountyList(mSelectedCity).size() > 0) {
                        mSelectedCounty = getCountyList(mSelectedCity).get(0);
                        mCountyName = mSelectedCounty.getName();
                        mCountyCode = mSelectedCounty.getCode();
                    } else {
                        mCountyName = "";
                        mCountyCode = mCityCode;
                    }
                } else {
                    mCountyName = mSelectedCounty.getName();
                    mCountyCode = mSelectedCounty.getCode();
                }
                // The result extras ride on this screen's own intent, which setResult hands back
                // to the caller.
                Intent intent = getIntent();

                intent.putExtra("provinceName", mProvinceName);
                intent.putExtra("provinceCode", mProvinceCode);
                intent.putExtra("cityName", mCityName);
                intent.putExtra("cityCode", mCityCode);
                intent.putExtra("countyName", mCountyName);
                intent.putExtra("countyCode", mCountyCode);

                setResult(Activity.RESULT_OK, intent);
                NaviEngine.doJumpBack(mActivity);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Any touch handled by this fragment navigates back, and returning true marks the event as
        // consumed.
        NaviEngine.doJumpBack(mActivity);
        return true;
    }
}
