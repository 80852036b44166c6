/*
 * Lets the user drill down through administrative regions one level at a time, such as province,
 * city and district, and hands the chosen address back to the calling screen as the activity
 * result. Each pick stores its name in mHashSelect under a per-level key and asks WinAreaManager
 * for the children of the picked region code. mGetAreaListCallBack then counts the new level,
 * caches the list for back navigation, and shows it. A pick ends the flow when the configured
 * maximum level is reached or the next level comes back empty. In comparison mode the presenter
 * fills every level's list at once from the located position.
 */
package zct.hsgd.wincrm.frame.common.fragment;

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

import zct.hsgd.component.Const;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.common.fragment.impl.IAddressPickImpl;
import zct.hsgd.wincrm.frame.common.fragment.presenter.AddressPickerPresenter;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

public class ZctAddressPickerFragment extends WinResBaseFragment implements IAddressPickImpl {
	private ListView mListView;
	private ResultsAdapter mAdapter;
	private List<AreaDataEntity> mResultes;
	private HashMap<String, String> mHashSelect;
	IAreaPickerListener mGetAreaListCallBack;
	private AreaDataEntity mSelectedItem;
	private WinAreaManager mAreaManager;
	private List<AreaDataEntity> mProList, mCityList, mAreaList, mCountyList;
	/**
	 * Number of levels loaded so far: 0 before any data, 1 once the province list arrives. Click
	 * handling, caching and back navigation all branch on it, and it is set to -1 in onDestroy.
	 */
	private int mAreaLever = 0;
	private boolean isComparison = false;
	private AddressPickerPresenter addressPickerPresenter;
	/**
	 * Read from the intent with a default of -1, so unless a level is passed, picking only stops
	 * when a level comes back empty.
	 */
	private int mMaxPickLevel = 0;
	private View mErrorToReload;

	/**
	 * The dialog cannot be dismissed by the user; it is hidden only when mGetAreaListCallBack
	 * reports success or failure.
	 */
	private void getRegionList() {
		WinProgressDialogBaseActivity.ProgressDialogParam param = new WinProgressDialogBaseActivity.ProgressDialogParam();
		param.setCancelAbleOnTouchOutside(false);
		param.setCancelAble(false);
		showProgressDialog(param);
		getAddressData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAreaManager = WinAreaManager.getInstance();
		mGetAreaListCallBack = new IAreaPickerListener() {
			@Override
			public void onIAreaPicker(List<AreaDataEntity> datalist, boolean isHomeAddress) {
				hideProgressDialog();
				// The level is counted before the list is stored, so the first response becomes
				// level 1. That first list is shown even when empty, because the empty-list check
				// is skipped by the return.
				mAreaLever++;
				if (mAreaLever == 1) {
					mProList = datalist;
					initList(datalist);
					return;
				} else if (mAreaLever == 2) {
					mCityList = datalist;
				} else if (mAreaLever == 3) {
					mAreaList = datalist;
				} else if (mAreaLever == 4) {
					mCountyList = datalist;
				}
				// For levels 2 and up, an empty child list means the picked item has no
				// subdivisions, so it is returned as the final address.
				if (UtilsCollections.isEmpty(datalist)) {
					returnAddress();
				} else {
					initList(datalist);
				}
			}

			@Override
			public void onGetFailed(String message) {
				hideProgressDialog();
				// The current list stays as it was; the reload view appears only if that list is
				// empty.
				WinToast.show(mActivity, message);
				showAddressListOrEmpty();
			}
		};
		addressPickerPresenter = new AddressPickerPresenter(this);
		isComparison = getIntent().getBooleanExtra(Const.ADDRESS_ISCOMPARISON, false);
		mMaxPickLevel = getIntent().getIntExtra("max_pick_level", -1);

		if (isComparison) {
			addressPickerPresenter.autoGetAddress();
		} else {
			getRegionList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.crm_frgt_address_picker);
		mListView = (ListView) findViewById(R.id.lv_areaList);
		mErrorToReload = findViewById(R.id.toReload);
		mHashSelect = new HashMap<String, String>();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initFragment() {
		super.initFragment();
		mResultes = new ArrayList<AreaDataEntity>();

		mAdapter = new ResultsAdapter(mResultes, mInflater);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mAreaChangedListener);
		mErrorToReload.setOnClickListener(mReloadClickListener);
	}

	@Override
	public void onInitTitleBar() {
		super.onInitTitleBar();
		String title = getIntent().getStringExtra("contenttitle");
		if (!TextUtils.isEmpty(title)) {
			mTitleBarView.setTitle(title);
		} else {
			mTitleBarView.setTitle(getString(R.string.select_area));
		}
		mTitleBarView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBack();
			}
		});
	}


	/**
	 * 获取下一级行政区域
	 */
	AdapterView.OnItemClickListener mAreaChangedListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mResultes, the same list instance the adapter displays.
			mSelectedItem = mResultes.get(position);
			if (mAreaLever == 1) {
				mHashSelect.put("provice_key", mSelectedItem.getmName());
			} else if (mAreaLever == 2) {
				mHashSelect.put("city_key", mSelectedItem.getmName());
			} else if (mAreaLever == 3) {
				mHashSelect.put("district_key", mSelectedItem.getmName());
			} else if (mAreaLever == 4) {
				mHashSelect.put("county_key", mSelectedItem.getmName());
			} else if (mAreaLever == 5) {
				mHashSelect.put("village_key", mSelectedItem.getmName());
			}
			// Removes keys from deeper levels, which can remain after backing up. Example: a
			// district is picked at level 3, the user goes back to level 2 and picks another city.
			// city_key is overwritten and the stale district_key is dropped here.
			if (mAreaLever < 2) {
				mHashSelect.remove("city_key");
			}
			if (mAreaLever < 3) {
				mHashSelect.remove("district_key");
			}
			if (mAreaLever < 4) {
				mHashSelect.remove("county_key");
			}
			if (mAreaLever < 5) {
				mHashSelect.remove("village_key");
			}
			// Example: with max_pick_level 3, picking a district returns at once without loading
			// its children.
			if (mAreaLever == mMaxPickLevel) {
				returnAddress();
			} else {
				getRegionList();
			}

		}
	};
	private View.OnClickListener mReloadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (isComparison) {
				addressPickerPresenter.autoGetAddress();
			} else {
				getRegionList();
			}
		}
	};

	private void getAddressData() {
		if (mSelectedItem != null) {
			mAreaManager.getAreas(mSelectedItem.mRegionCode, mGetAreaListCallBack);
		} else {
			// An empty parent code asks the manager for the top-level list.
			mAreaManager.getAreas("", mGetAreaListCallBack);
		}
	}

	/**
	 * Joins the picked names in level order with no separator, so province "A" and city "B" give
	 * "AB". The simple name and region code come from the last clicked item.
	 */
	private void returnAddress() {
		StringBuffer sb = new StringBuffer();
		if (mHashSelect != null) {
			if (!TextUtils.isEmpty(mHashSelect.get("provice_key"))) {
				sb.append(mHashSelect.get("provice_key"));
			}
			if (!TextUtils.isEmpty(mHashSelect.get("city_key"))) {
				sb.append(mHashSelect.get("city_key"));
			}
			if (!TextUtils.isEmpty(mHashSelect.get("district_key"))) {
				sb.append(mHashSelect.get("district_key"));
			}
			if (!TextUtils.isEmpty(mHashSelect.get("county_key"))) {
				sb.append(mHashSelect.get("county_key"));
			}
			if (!TextUtils.isEmpty(mHashSelect.get("village_key"))) {
				sb.append(mHashSelect.get("village_key"));
			}
		}
		String addressStr = sb.toString().trim();
		Intent intent = new Intent();
		intent.putExtra("detail_address", addressStr);
		intent.putExtra("simple_address", mSelectedItem.getmName());
		intent.putExtra("regionCode", mSelectedItem.mRegionCode);
		setResult(Activity.RESULT_OK, intent);
		NaviEngine.doJumpBack(mActivity);
	}

	private void initList(final List<AreaDataEntity> mList) {
		// The area manager may call back off the main thread, so the shared result list is rebuilt
		// on the UI thread. It is cleared and refilled in place so the adapter keeps referencing
		// the same instance.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mResultes == null) {
					mResultes = new ArrayList<AreaDataEntity>();
				} else {
					mResultes.clear();
				}
				if (mList != null) {
					mResultes.addAll(mList);
				}
				showAddressListOrEmpty();

			}
		});

	}

	@Override
	public void onDestroy() {
		// Drops the manager and callback references and resets the level before the presenter is
		// released.
		hideProgressDialog();
		mAreaManager = null;
		mGetAreaListCallBack = null;
		mAreaLever = -1;
		mHashSelect.clear();
		addressPickerPresenter.onDestroy();
		super.onDestroy();
	}

	@Override
	public void autoGetAddressSuccess(int areaLever, List<AreaDataEntity> proList, List<AreaDataEntity> cityList, List<AreaDataEntity> areaList, List<AreaDataEntity> countyList) {
		String provinceName = BaiduMapHelper.getProvince();
		String cityName = BaiduMapHelper.getCity();
		String districtName = BaiduMapHelper.getDistrict();
		if (areaLever > 0 && !TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(districtName)) {
			mHashSelect.put("provice_key", provinceName);
			mHashSelect.put("city_key", cityName);
			mHashSelect.put("district_key", districtName);
		} else {
			mAreaLever = -1;
		}

		switch (areaLever) {
			case 1:
				mResultes.addAll(proList);
				break;
			case 2:
				mResultes.addAll(cityList);
				break;
			case 3:
				mResultes.addAll(areaList);
				break;
			case 4:
				mResultes.addAll(countyList);
				break;
		}
		mProList = proList;
		mCityList = cityList;
		mAreaList = areaList;
		mCountyList = countyList;
		mAreaLever = areaLever;
		showAddressListOrEmpty();
	}

	@Override
	public void autoGetAddressFail() {
		showAddressListOrEmpty();
	}

	/**
	 * Toggles between the list and the reload view. Tapping the reload view repeats the same
	 * loading path that was used to create the screen.
	 */
	private void showAddressListOrEmpty() {
		if (!UtilsCollections.isEmpty(mResultes)) {
			mErrorToReload.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mAdapter.setData(mResultes);
		} else {
			mErrorToReload.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onActivityBackPressed() {
		goBack();
		return true;
	}

	/**
	 * At level n above 1, the cached list of level n-1 is shown again. Level 1 or any other value
	 * leaves the screen without a result.
	 */
	private void goBack() {
		switch (mAreaLever) {
			case 1:
				NaviEngine.doJumpBack(mActivity);
				break;
			case 2:
				returnStep(mProList);
				break;
			case 3:
				returnStep(mCityList);
				break;
			case 4:
				returnStep(mAreaList);
				break;
			case 5:
				returnStep(mCountyList);
				break;
			default:
				NaviEngine.doJumpBack(mActivity);
				break;
		}
	}

	/**
	 * Clears comparison mode, so a later reload uses ordinary level-by-level loading. If the
	 * cached list is empty, the current entries stay on screen, but the level still goes down by
	 * one.
	 */
	private void returnStep(List<AreaDataEntity> list) {
		isComparison = false;
		mAreaLever--;
		if (!UtilsCollections.isEmpty(list)) {
			mResultes.clear();
			mResultes.addAll(list);
		}
		if (!UtilsCollections.isEmpty(mResultes)) {
			showAddressListOrEmpty();
		}
	}

	/**
	 * Holds the fragment's result list by reference, so changes made in place appear after
	 * notifyDataSetChanged.
	 */
	private static class ResultsAdapter extends BaseAdapter {

		private List<AreaDataEntity> mDatas;
		private LayoutInflater mInflater;

		public ResultsAdapter(List<AreaDataEntity> list, LayoutInflater inflater) {
			mDatas = list;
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

		public void setData(List<AreaDataEntity> list) {
			mDatas = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated without a parent and reused through convertView; each one only
				// shows the area name.
				convertView = mInflater.inflate(R.layout.crm_item_address_picker, null);
			}
			if (position <= mDatas.size()) {
				final AreaDataEntity data = mDatas.get(position);
				TextView name = (TextView) convertView.findViewById(R.id.tv_areaname);
				name.setText(data.getmName());
			}
			return convertView;
		}
	}
}
