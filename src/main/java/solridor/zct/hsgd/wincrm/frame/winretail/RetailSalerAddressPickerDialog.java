/*
 * Shows a three-step dialog where the user picks a province, then a city in it, then a county in
 * that city, and reports the three picks through an OnCountySelectListener. The constructors load
 * provinces from AreaDBWrapper and preselect areas by name. Three ListViews share one row layout
 * and are fed from mProvinces, mCities and mCounties; the last two are refilled in place when a
 * higher level changes. Item taps and row checkboxes both write the mSelected* fields, and onClick
 * moves between steps by toggling view visibility, reading those visibilities back to tell which
 * step is showing.
 */
package solridor.zct.hsgd.wincrm.frame.winretail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winlocatearea.OnCountySelectListener;
import zct.hsgd.winlocatearea.areadbwrapper.AreaDBWrapper;
import zct.hsgd.winlocatearea.areas.AreaCity;
import zct.hsgd.winlocatearea.areas.AreaCounty;
import zct.hsgd.winlocatearea.areas.AreaManager;
import zct.hsgd.winlocatearea.areas.AreaProvince;

/**
 * Holds the current pick in the mSelected* fields and the constructor's starting pick in the
 * mInit* fields; onClick compares the two to decide whether to restore the starting city and
 * county or leave them unselected.
 */
public class RetailSalerAddressPickerDialog extends Dialog implements View.OnClickListener {
    /**
     * The step types that getSelectedPosition takes.
     */
    private static final int TYPE_CITY = 1;
    private static final int TYPE_COUNTY = 2;
    private static final int TYPE_PROVINCE = 0;
    private Button mBtnBack;
    private Button mBtnNext;
    private Button mBtnSubmit;
    /**
     * mCities and mCounties are created once, then cleared and refilled in place, so the same list
     * instance is passed to the adapters at construction and on every later setDataSource call.
     */
    private List<AreaCity> mCities;
    private CityListAdapter mCityAdapter;
    private ListView mCityListView;
    private Context mContext;
    private List<AreaCounty> mCounties;
    private CountyListAdapter mCountyAdapter;
    private ListView mCountyListView;
    private OnCountySelectListener mCountySelectListener;
    private LayoutInflater mInflater;
    /**
     * mInitProvice, mInitCity and mInitCounty are assigned only in init. Stepping forward into an
     * unchanged province or city restores them.
     */
    private AreaCity mInitCity;
    private AreaCounty mInitCounty;
    private AreaProvince mInitProvice;
    private ProvinceListAdapter mProvinceAdapter;
    private ListView mProvinceListView;
    private List<AreaProvince> mProvinces;
    /**
     * Current selections. Each may be null, and getView checks rows that match these by code or by
     * name.
     */
    private AreaCity mSelectedCity;
    private AreaCounty mSelectedCounty;
    private AreaProvince mSelectedProvice;
    private TextView mTvTitle;

    /**
     * Uses the fallback area file and leaves the county unselected.
     */
    public RetailSalerAddressPickerDialog(Context context, String provName, String cityName) {
        super(context, R.style.dialog);
        init(context, provName, cityName, null, null);
    }

    /**
     * Leaves the county unselected. A null or empty areaFileName falls back to
     * AreaManager.AREA_FILE_ARRAY[2] for the lookups.
     */
    public RetailSalerAddressPickerDialog(Context context, String provName, String cityName, String areaFileName) {
        super(context, R.style.dialog);
        init(context, provName, cityName, areaFileName, null);
    }

    /**
     * Preselects province, city and county by exact name. A name that matches nothing leaves that
     * level unselected, and the levels below it too, because their lists are then empty.
     */
    public RetailSalerAddressPickerDialog(Context context, String provName, String cityName, String areaFileName, String cntyName) {
        super(context, R.style.dialog);
        init(context, provName, cityName, areaFileName, cntyName);
    }

    private void init(Context context, String provName, String cityName, String areaFileName, String cntyName) {
        mContext = context;
        // All three adapters inflate their rows through mInflater in getView.
        mInflater = getLayoutInflater();
        // initViews looks up views in this layout, and the list views it finds must exist before
        // the adapters are attached below.
        setContentView(R.layout.saler_dlg_address_picker);
        initViews();
        // The wrapper is fetched with areaFileName as passed in; the fallback below applies only
        // to the province lookups that follow.
        AreaDBWrapper adbw = AreaDBWrapper.getInstance(areaFileName);
        if (TextUtils.isEmpty(areaFileName)) {
            areaFileName = AreaManager.AREA_FILE_ARRAY[2];
        }
        if (!TextUtils.isEmpty(provName)) {
            mSelectedProvice = adbw.getProvinceByName(areaFileName, provName);
        }
        // Snapshot of the starting province, which may be null when provName was empty or unknown.
        mInitProvice = mSelectedProvice;
        mProvinces = adbw.getProvinces(areaFileName);
        mProvinceAdapter = new ProvinceListAdapter(mProvinces);
        mProvinceListView.setAdapter(mProvinceAdapter);
        mProvinceListView.setOnItemClickListener(mProvinceListOnItemClick);
        // Scrolls to the preselected province, or to the top when none matched.
        mProvinceListView.setSelection(getSelectedPosition(TYPE_PROVINCE));
        // Cities must be loaded from the province before the name search below runs over mCities.
        initCityList(mSelectedProvice);
        if (!TextUtils.isEmpty(cityName)) {
            // Exact, case-sensitive match on the name; the first hit wins, and no hit leaves
            // mSelectedCity null.
            Iterator it = mCities.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                AreaCity c = (AreaCity) it.next();
                if (c.getName().equals(cityName)) {
                    mSelectedCity = c;
                    break;
                }
            }
        } else {
            // getDefaultCity always returns null, so an empty cityName leaves no city selected.
            // The call only reloads mCities from mSelectedProvice.
            mSelectedCity = getDefaultCity(mSelectedProvice);
        }
        // This fallback also yields null, so an unmatched name ends with no city selected.
        if (mSelectedCity == null) {
            mSelectedCity = getDefaultCity(mSelectedProvice);
        }
        mInitCity = mSelectedCity;
        mCityAdapter = new CityListAdapter(mCities);
        mCityListView.setAdapter(mCityAdapter);
        mCityListView.setOnItemClickListener(mCityListOnItemClick);
        mCityListView.setSelection(getSelectedPosition(TYPE_CITY));
        // A null city gives an empty county list, so the county search below then finds nothing.
        initCountyList(mSelectedCity);
        if (!TextUtils.isEmpty(cntyName)) {
            Iterator it2 = mCounties.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                AreaCounty county = (AreaCounty) it2.next();
                if (county.getName().equals(cntyName)) {
                    mSelectedCounty = county;
                    break;
                }
            }
        } else {
            mSelectedCounty = getDefaultCounty(mSelectedCity);
        }
        if (mSelectedCounty == null) {
            mSelectedCounty = getDefaultCounty(mSelectedCity);
        }
        mInitCounty = mSelectedCounty;
        mCountyAdapter = new CountyListAdapter(mCounties);
        mCountyListView.setAdapter(mCountyAdapter);
        mCountyListView.setOnItemClickListener(mCountyListOnItemClick);
        mCountyListView.setSelection(getSelectedPosition(TYPE_COUNTY));
        // setDefaultSize casts mContext to Activity, so the dialog must be built with an Activity
        // context.
        setDefaultSize();
    }

    // Refreshes the city list as a side effect; never picks a default city.
    private AreaCity getDefaultCity(AreaProvince province) {
        // It reloads from mSelectedProvice, not from its argument; every caller passes
        // mSelectedProvice, so the two agree.
        if (!(province == null || province.getCities() == null || province.getCities().isEmpty())) {
            initCityList(mSelectedProvice);
        }
        return null;
    }

    // Refreshes the county list as a side effect; never picks a default county.
    private AreaCounty getDefaultCounty(AreaCity city) {
        // It reloads from mSelectedCity rather than its argument; every caller passes
        // mSelectedCity.
        if (!(city == null || city.getCounties() == null || city.getCounties().isEmpty())) {
            initCountyList(mSelectedCity);
        }
        return null;
    }

    /**
     * Unlike the city and county adapters, it reads rows from mProvinces rather than its own
     * mObjects, so position must index mProvinces.
     */
    private class ProvinceListAdapter extends CommAdapter<AreaProvince> {
        ProvinceListAdapter(List<AreaProvince> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is rebound on each call.
            if (convertView == null) {
                convertView = RetailSalerAddressPickerDialog.this.mInflater.inflate(R.layout.saler_item_channel_info, null);
            }
            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            CheckBox checkedColor = (CheckBox) convertView.findViewById(R.id.icon);
            AreaProvince prov = RetailSalerAddressPickerDialog.this.mProvinces.get(position);
            nameView.setText(prov.getName());
            nameView.setTag(prov);
            checkedColor.setTag(prov);
            // The listener is detached before setChecked, so binding a recycled row does not fire
            // mProviceCheckedChangedListener and change the selection. It is reattached once the
            // state is set.
            checkedColor.setOnCheckedChangeListener(null);
            if (RetailSalerAddressPickerDialog.this.mSelectedProvice != null) {
                // A row counts as selected when its code or its name matches, so two provinces
                // sharing a name would both show checked.
                if (prov.getCode().equals(RetailSalerAddressPickerDialog.this.mSelectedProvice.getCode()) || prov.getName().equals(RetailSalerAddressPickerDialog.this.mSelectedProvice.getName())) {
                    checkedColor.setChecked(true);
                } else {
                    checkedColor.setChecked(false);
                }
            } else {
                checkedColor.setChecked(false);
            }
            checkedColor.setOnCheckedChangeListener(RetailSalerAddressPickerDialog.this.mProviceCheckedChangedListener);
            return convertView;
        }
    }

    /**
     * Same binding as the province rows, but items come from mObjects and toggles go to
     * mCityCheckedChangedListener.
     */
    public class CityListAdapter extends CommAdapter<AreaCity> {
        CityListAdapter(List<AreaCity> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = RetailSalerAddressPickerDialog.this.mInflater.inflate(R.layout.saler_item_channel_info, null);
            }
            AreaCity city = mObjects.get(position);
            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            CheckBox checkedColor = (CheckBox) convertView.findViewById(R.id.icon);
            nameView.setText(city.getName());
            nameView.setTag(city);
            checkedColor.setTag(city);
            checkedColor.setOnCheckedChangeListener(null);
            if (RetailSalerAddressPickerDialog.this.mSelectedCity != null) {
                if (city.getCode().equals(RetailSalerAddressPickerDialog.this.mSelectedCity.getCode()) || city.getName().equals(RetailSalerAddressPickerDialog.this.mSelectedCity.getName())) {
                    checkedColor.setChecked(true);
                } else {
                    checkedColor.setChecked(false);
                }
            } else {
                checkedColor.setChecked(false);
            }
            checkedColor.setOnCheckedChangeListener(RetailSalerAddressPickerDialog.this.mCityCheckedChangedListener);
            return convertView;
        }
    }

    /**
     * Same binding as the city rows, with toggles going to mCountyCheckedChangedListener.
     */
    public class CountyListAdapter extends CommAdapter<AreaCounty> {
        CountyListAdapter(List<AreaCounty> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = RetailSalerAddressPickerDialog.this.mInflater.inflate(R.layout.saler_item_channel_info, null);
            }
            AreaCounty county = mObjects.get(position);
            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            CheckBox checkedColor = (CheckBox) convertView.findViewById(R.id.icon);
            nameView.setText(county.getName());
            nameView.setTag(county);
            checkedColor.setTag(county);
            checkedColor.setOnCheckedChangeListener(null);
            if (RetailSalerAddressPickerDialog.this.mSelectedCounty != null) {
                if (county.getCode().equals(RetailSalerAddressPickerDialog.this.mSelectedCounty.getCode()) || county.getName().equals(RetailSalerAddressPickerDialog.this.mSelectedCounty.getName())) {
                    checkedColor.setChecked(true);
                } else {
                    checkedColor.setChecked(false);
                }
            } else {
                checkedColor.setChecked(false);
            }
            checkedColor.setOnCheckedChangeListener(RetailSalerAddressPickerDialog.this.mCountyCheckedChangedListener);
            return convertView;
        }
    }

    /**
     * The dialog opens on the province step with back and submit hidden, and onClick reads these
     * visibilities to tell which step is showing.
     */
    private void initViews() {
        mProvinceListView = (ListView) findViewById(R.id.provincelist);
        mProvinceListView.setVisibility(View.VISIBLE);
        mCityListView = (ListView) findViewById(R.id.citylist);
        mCityListView.setVisibility(View.GONE);
        mCountyListView = (ListView) findViewById(R.id.countylist);
        mCountyListView.setVisibility(View.GONE);
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvTitle.setText(R.string.register_address_picker_tv_province);
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnBack.setVisibility(View.GONE);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        mBtnNext.setText(R.string.register_address_picker_tv_nextstep);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mBtnSubmit.setVisibility(View.GONE);
    }

    /**
     * Sets the width to the display width less 60 pixels. The height is two-thirds of the display
     * height, with the integer division done first, so a 1000-pixel display gives 333 * 2 = 666.
     */
    private void setDefaultSize() {
        // A context that is not an Activity makes this cast throw ClassCastException.
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth() - 60;
        p.height = (d.getHeight() / 3) * 2;
        getWindow().setAttributes(p);
    }

    /**
     * Refills mCounties in place with the given city's counties. A null city or a null county list
     * leaves it empty.
     */
    private void initCountyList(AreaCity selCity) {
        if (mCounties == null) {
            mCounties = new ArrayList();
        }
        mCounties.clear();
        if (selCity != null && selCity.getCounties() != null) {
            mCounties.addAll(selCity.getCounties());
        }
    }

    /**
     * Refills mCities in place from the province. A null province or a null city list leaves it
     * empty.
     */
    private void initCityList(AreaProvince selProvince) {
        if (mCities == null) {
            mCities = new ArrayList();
        }
        mCities.clear();
        if (selProvince != null && selProvince.getCities() != null) {
            mCities.addAll(selProvince.getCities());
        }
    }

    /**
     * Returns the selected item's index in its list, matching on code only, and 0 when nothing is
     * selected, nothing matches or the type is unknown. For example, with cities [X, Y, Z] and Y
     * selected it returns 1. Callers pass the result to ListView.setSelection to scroll the step
     * into view.
     */
    private int getSelectedPosition(int type) {
        if (type == TYPE_PROVINCE) {
            if (mSelectedProvice == null) {
                return 0;
            }
            for (int i = 0; i < mProvinces.size(); i++) {
                if (mProvinces.get(i).getCode().equals(mSelectedProvice.getCode())) {
                    return i;
                }
            }
            return 0;
        } else if (type == TYPE_CITY) {
            if (mSelectedCity == null) {
                return 0;
            }
            for (int i = 0; i < mCities.size(); i++) {
                if (mCities.get(i).getCode().equals(mSelectedCity.getCode())) {
                    return i;
                }
            }
            return 0;
        } else if (type != TYPE_COUNTY || mSelectedCounty == null) {
            return 0;
        } else {
            for (int i = 0; i < mCounties.size(); i++) {
                if (mCounties.get(i).getCode().equals(mSelectedCounty.getCode())) {
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * Must be set for submit to do anything; with no listener the submit branch of onClick is
     * skipped.
     */
    public void setCountySelectListener(OnCountySelectListener countySelectListener) {
        mCountySelectListener = countySelectListener;
    }

    /**
     * isChecked is ignored, so either checking or unchecking a row selects that row's county.
     * Re-passing mCounties to setDataSource is how every handler here follows a selection change.
     */
    private CompoundButton.OnCheckedChangeListener mCountyCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AreaCounty county = (AreaCounty) buttonView.getTag();
            if (county != null) {
                RetailSalerAddressPickerDialog.this.mSelectedCounty = county;
            }
            RetailSalerAddressPickerDialog.this.mCountyAdapter.setDataSource(RetailSalerAddressPickerDialog.this.mCounties);
        }
    };

    /**
     * Besides selecting the city, this refills the county list from the selected city.
     */
    private CompoundButton.OnCheckedChangeListener mCityCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AreaCity city = (AreaCity) buttonView.getTag();
            if (city != null) {
                RetailSalerAddressPickerDialog.this.mSelectedCity = city;
            }
            RetailSalerAddressPickerDialog.this.mCityAdapter.setDataSource(RetailSalerAddressPickerDialog.this.mCities);
            // Counties are reloaded for mSelectedCity, which keeps its old value when the tag was
            // null. The county adapter is not given the list here; onClick does that when it
            // enters the county step.
            if (!UtilsCollections.isEmpty(RetailSalerAddressPickerDialog.this.mCities)) {
                RetailSalerAddressPickerDialog.this.initCountyList(RetailSalerAddressPickerDialog.this.mSelectedCity);
            }
        }
    };

    /**
     * Any toggle selects the row's province, reloads mCities and loads the first city's counties
     * into mCounties. mSelectedCity is not changed here.
     */
    private CompoundButton.OnCheckedChangeListener mProviceCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AreaProvince province = (AreaProvince) buttonView.getTag();
            if (province != null) {
                RetailSalerAddressPickerDialog.this.mSelectedProvice = province;
                RetailSalerAddressPickerDialog.this.initCityList(RetailSalerAddressPickerDialog.this.mSelectedProvice);
                RetailSalerAddressPickerDialog.this.mCityAdapter.setDataSource(RetailSalerAddressPickerDialog.this.mCities);
                if (!UtilsCollections.isEmpty(RetailSalerAddressPickerDialog.this.mCities)) {
                    RetailSalerAddressPickerDialog.this.initCountyList(RetailSalerAddressPickerDialog.this.mCities.get(0));
                }
            }
            RetailSalerAddressPickerDialog.this.mProvinceAdapter.setDataSource(RetailSalerAddressPickerDialog.this.mProvinces);
        }
    };

    /**
     * Same effect as toggling the row's checkbox. mCounties gets the first city's counties while
     * mSelectedCity keeps its old value.
     */
    private AdapterView.OnItemClickListener mProvinceListOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            AreaProvince prov = (AreaProvince) adapterView.getItemAtPosition(position);
            if (prov != null) {
                RetailSalerAddressPickerDialog.this.mSelectedProvice = prov;
                RetailSalerAddressPickerDialog.this.mProvinceAdapter.setDataSource(RetailSalerAddressPickerDialog.this.mProvinces);
                RetailSalerAddressPickerDialog.this.initCityList(RetailSalerAddressPickerDialog.this.mSelectedProvice);
                RetailSalerAddressPickerDialog.this.mCityAdapter.setDataSource(RetailSalerAddressPickerDialog.this.mCities);
                if (!UtilsCollections.isEmpty(RetailSalerAddressPickerDialog.this.mCities)) {
                    RetailSalerAddressPickerDialog.this.initCountyList(RetailSalerAddressPickerDialog.this.mCities.get(0));
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mCityListOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Like the checkbox path, a tap loads the counties of the tapped city itself.
            AreaCity city = (AreaCity) adapterView.getItemAtPosition(position);
            if (city != null) {
                RetailSalerAddressPickerDialog.this.mSelectedCity = city;
                RetailSalerAddressPickerDialog.this.mCityAdapter.setDataSource(RetailSalerAddressPickerDialog.this.mCities);
                RetailSalerAddressPickerDialog.this.initCountyList(RetailSalerAddressPickerDialog.this.mSelectedCity);
                RetailSalerAddressPickerDialog.this.mCountyAdapter.setDataSource(RetailSalerAddressPickerDialog.this.mCounties);
            }
        }
    };

    /**
     * A null item is stored as well, which clears mSelectedCounty, and submit then shows the
     * county prompt instead of reporting.
     */
    private AdapterView.OnItemClickListener mCountyListOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            AreaCounty county = (AreaCounty) adapterView.getItemAtPosition(position);
            RetailSalerAddressPickerDialog.this.mSelectedCounty = county;
            RetailSalerAddressPickerDialog.this.mCountyAdapter.setDataSource(RetailSalerAddressPickerDialog.this.mCounties);
        }
    };

    /**
     * The step is read from button visibility. On the province step back is hidden, on the city
     * step back and next both show, and on the county step next is hidden and submit shows. Any id
     * other than back or next is treated as submit.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            // Next hidden means the county step is showing, so back returns to the city step;
            // otherwise it returns to the province step.
            if (mBtnNext.getVisibility() == View.GONE) {
                mProvinceListView.setVisibility(View.GONE);
                mCityListView.setVisibility(View.VISIBLE);
                mCountyListView.setVisibility(View.GONE);
                mBtnBack.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnSubmit.setVisibility(View.GONE);
                mTvTitle.setText(R.string.register_address_picker_tv_city);
                return;
            }
            mProvinceListView.setVisibility(View.VISIBLE);
            mCityListView.setVisibility(View.GONE);
            mCountyListView.setVisibility(View.GONE);
            mBtnBack.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.register_address_picker_tv_province);
        } else if (id == R.id.btn_next) {
            // Both forward moves need a province; without one a toast shows the province title as
            // the prompt.
            if (mSelectedProvice != null) {
                mTvTitle.setText(R.string.register_address_picker_tv_city);
                // Back hidden means the province step is showing, so this moves to the city step.
                if (mBtnBack.getVisibility() == View.GONE) {
                    mBtnBack.setVisibility(View.VISIBLE);
                    mProvinceListView.setVisibility(View.GONE);
                    // Re-entering the constructor's province restores its city, and any other
                    // province leaves none selected after mCities is reloaded. For example,
                    // starting on province P with city C, choosing Q and pressing next clears the
                    // city; going back, choosing P and pressing next restores C.
                    if (mInitProvice == null || !mInitProvice.getCode().equals(mSelectedProvice.getCode())) {
                        mSelectedCity = getDefaultCity(mSelectedProvice);
                    } else {
                        mSelectedCity = mInitCity;
                    }
                    mCityAdapter.setDataSource(mCities);
                    mCityListView.setSelection(getSelectedPosition(TYPE_CITY));
                    mCityListView.setVisibility(View.VISIBLE);
                    mTvTitle.setText(R.string.register_address_picker_tv_city);
                } else if (mSelectedCity != null) {
                    mTvTitle.setText(R.string.register_address_picker_tv_county);
                    mProvinceListView.setVisibility(View.GONE);
                    mCityListView.setVisibility(View.GONE);
                    mCountyListView.setVisibility(View.VISIBLE);
                    mBtnNext.setVisibility(View.GONE);
                    // Same rule one level down: the constructor's city restores the starting
                    // county, and any other city leaves none selected. initCountyList runs on the
                    // restore path because the province handlers may have filled mCounties from a
                    // different city.
                    if (mInitCity == null || !mInitCity.getCode().equals(mSelectedCity.getCode())) {
                        mSelectedCounty = getDefaultCounty(mSelectedCity);
                    } else {
                        initCountyList(mSelectedCity);
                        mSelectedCounty = mInitCounty;
                    }
                    mCountyAdapter.setDataSource(mCounties);
                    mCountyListView.setSelection(getSelectedPosition(TYPE_COUNTY));
                    mTvTitle.setText(R.string.register_address_picker_tv_county);
                    mBtnSubmit.setVisibility(View.VISIBLE);
                } else {
                    // No city yet, so the city title string doubles as the prompt.
                    WinToast.show(mContext, R.string.register_address_picker_tv_city);
                }
            } else {
                WinToast.show(mContext, R.string.register_address_picker_tv_province);
            }
        } else if (mCountySelectListener != null) {
            if (mSelectedCounty == null) {
                WinToast.show(mContext, R.string.register_address_picker_tv_county);
                return;
            }
            // The dialog closes only after the listener has received all three picks.
            mCountySelectListener.onCountySelected(mSelectedProvice, mSelectedCity, mSelectedCounty);
            dismiss();
        }
    }
}
