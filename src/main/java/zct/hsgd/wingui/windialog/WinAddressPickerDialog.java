/*
 * Shows a two-column province and city picker in a dialog sized from the display. The constructor
 * resolves an initial selection, falling back to the Beijing province looked up by name and that
 * province's first city. It then fills both lists and scrolls each to the selected row. Tapping a
 * province makes it the selection and refills the shared city list in place. Tapping a city
 * reports the current province and that city to the listener and closes the dialog. Both adapters
 * highlight the row whose code matches the current selection.
 */
package zct.hsgd.wingui.windialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.wingui.R;
import zct.hsgd.winlocatearea.OnCitySelectListener;
import zct.hsgd.winlocatearea.areadbwrapper.AreaDBWrapper;
import zct.hsgd.winlocatearea.areas.AreaCity;
import zct.hsgd.winlocatearea.areas.AreaProvince;

public class WinAddressPickerDialog extends Dialog {
    public static final String TAG = WinAddressPickerDialog.class.getSimpleName();
    public static final boolean DEBUG = true;

    /**
     * Selector values passed to getSelectedPosition.
     */
    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;
    private AreaDBWrapper mAreaWrapper;


    private Context mContext;
    private LayoutInflater mInflater;
    private ListView mProvinceListView;
    private ListView mCityListView;


    private List<AreaProvince> mProvinces;
    /**
     * A single reused list instance that initCityList clears and refills, so the city adapter
     * always reads the current province's cities.
     */
    private List<AreaCity> mCities;

    private ProvinceListAdapter mProvinceAdapter;
    private CityListAdapter mCityAdapter;

    private AreaProvince mSelectedProvice;
    private AreaCity mSelectedCity;

    private OnCitySelectListener mCitySelectListener;


    private AdapterView.OnItemClickListener mCityListOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reports whichever province is selected at the moment of the tap: the last province
            // tapped, or the initial one.
            mSelectedCity = (AreaCity) parent.getItemAtPosition(position);
            if (mCitySelectListener != null) {
                mCitySelectListener.onCitySelected(mSelectedProvice, mSelectedCity);
            }

            //refresh city list
            mCityAdapter.notifyDataSetChanged();
            dismiss();
        }
    };
    private AdapterView.OnItemClickListener mProvinceListOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // mSelectedCity is left as it was, so the new city list shows no highlight unless it
            // holds a city with the same code.
            mSelectedProvice = (AreaProvince) parent.getItemAtPosition(position);

            //refresh province list and city list
            mProvinceAdapter.notifyDataSetChanged();
            // The list is refilled before notifying so the adapter sees the new province's cities.
            initCityList(mSelectedProvice);
            mCityAdapter.notifyDataSetChanged();
        }
    };

    public WinAddressPickerDialog(Context context, AreaProvince selectProvince, AreaCity selectCity) {
        super(context, R.style.dialog);
        mContext = context;
        // This inflater is reused by both adapters to create new rows.
        mInflater = getLayoutInflater();
        setContentView(R.layout.gui_dlg_cldr_address_picker_layout);
        mProvinceListView = (ListView) this.findViewById(R.id.provincelist);
        mCityListView = (ListView) this.findViewById(R.id.citylist);

        mAreaWrapper = AreaDBWrapper.getInstance(null);
        //set default selected to 北京
        AreaProvince defaultProvince = selectProvince;
        AreaCity defaultCity = selectCity;
        // With no province given, both province and city are reset to the defaults, even if a city
        // was passed.
        if (selectProvince == null) {
            defaultProvince = mAreaWrapper.getProvinceByName(context.getString(R.string.area_beijing));
            defaultCity = getDefaultCity(defaultProvince);
        }
        // A province given without a city selects that province's first city; getDefaultCity
        // yields null for a null province or one with no cities.
        if (selectCity == null) {
            defaultCity = getDefaultCity(defaultProvince);
        }

        mSelectedProvice = defaultProvince;
        mSelectedCity = defaultCity;

        //init province list
        mProvinces = mAreaWrapper.getProvinces();
        mProvinceAdapter = new ProvinceListAdapter();
        mProvinceListView.setAdapter(mProvinceAdapter);
        mProvinceListView.setSelection(getSelectedPosition(TYPE_PROVINCE));
        mProvinceListView.setOnItemClickListener(mProvinceListOnItemClick);

        //init city list
        initCityList(mSelectedProvice);
        mCityAdapter = new CityListAdapter();
        mCityListView.setAdapter(mCityAdapter);
        mCityListView.setSelection(getSelectedPosition(TYPE_CITY));
        mCityListView.setOnItemClickListener(mCityListOnItemClick);

        // set popup window size
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is the display width less 60 pixels and the height is half the display; for
        // example, a 1080 by 1920 display gives a 1020 by 960 dialog.
        p.width = d.getWidth() - 60;
        p.height = d.getHeight() / 2;
        getWindow().setAttributes(p);
    }

    /**
     * Returns the first city of the province, or null when the province or its city list is null
     * or empty.
     */
    private AreaCity getDefaultCity(AreaProvince provice) {
        if (provice == null || provice.getCities() == null || provice.getCities().isEmpty()) {
            return null;
        } else {
            return provice.getCities().get(0);
        }
    }

    private void initCityList(AreaProvince provice) {
        if (mCities == null) {
            mCities = new ArrayList<AreaCity>();
        }
        mCities.clear();
        if (provice != null && provice.getCities() != null) {
            mCities.addAll(provice.getCities());
        }
    }

    /**
     * Matches by code, not object identity, and returns 0 when nothing is selected or no entry
     * matches; for example, a selected city whose code is third in mCities yields 2.
     */
    private int getSelectedPosition(int type) {
        int pos = 0;
        switch (type) {
            case TYPE_PROVINCE:
                if (mSelectedProvice != null) {
                    for (int i = 0; i < mProvinces.size(); i++) {
                        if (mProvinces.get(i).getCode().equals(mSelectedProvice.getCode())) {
                            pos = i;
                            break;
                        }
                    }
                }
                break;
            case TYPE_CITY:
                if (mSelectedCity != null) {
                    for (int i = 0; i < mCities.size(); i++) {
                        if (mCities.get(i).getCode().equals(mSelectedCity.getCode())) {
                            pos = i;
                            break;
                        }
                    }
                }
                break;
        }
        return pos;
    }

    public void setCitySelectListener(OnCitySelectListener listener) {
        this.mCitySelectListener = listener;
    }

    /**
     * Reads mProvinces directly, so changes to that list show after notifyDataSetChanged.
     */
    private class ProvinceListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mProvinces.size();
        }

        @Override
        public AreaProvince getItem(int position) {
            return mProvinces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView != null) {
                view = convertView;
            } else {
                // Inflated without a parent, so the XML root's layout params are not applied to
                // the row.
                view = mInflater.inflate(R.layout.gui_dlg_area_selector_layout, null);
            }

            final TextView area_name = (TextView) view.findViewById(R.id.name);
            final AreaProvince province = getItem(position);
            area_name.setText(province.getName());
            area_name.setTag(province);

            // The background is set on both branches because a recycled row may still carry the
            // highlight from another item.
            if (mSelectedProvice != null) {
                if (province.getCode().equals(mSelectedProvice.getCode())) {
                    view.setBackgroundResource(R.drawable.gui_bg_dlg_address_item_prs);
                } else {
                    view.setBackgroundDrawable(null);
                }
            } else {
                view.setBackgroundDrawable(null);
            }
            return view;
        }
    }

    /**
     * Uses the same row layout and highlighting as the province adapter, keyed on mSelectedCity
     * and reading mCities directly.
     */
    public class CityListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCities.size();
        }

        @Override
        public AreaCity getItem(int position) {
            return mCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView != null) {
                view = convertView;
            } else {
                view = mInflater.inflate(R.layout.gui_dlg_area_selector_layout, null);
            }
            final AreaCity city = getItem(position);
            final TextView area_name = (TextView) view.findViewById(R.id.name);
            area_name.setText(city.getName());
            area_name.setTag(city);

            if (mSelectedCity != null) {
                if (city.getCode().equals(mSelectedCity.getCode())) {
                    view.setBackgroundResource(R.drawable.gui_bg_dlg_address_item_prs);
                } else {
                    view.setBackgroundDrawable(null);
                }
            } else {
                view.setBackgroundDrawable(null);
            }
            return view;
        }
    }
}
