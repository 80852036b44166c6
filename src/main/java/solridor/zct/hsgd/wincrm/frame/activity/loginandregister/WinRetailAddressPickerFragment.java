/*
 * Lets the user drill down through area lists one level at a time and hands the chosen address
 * text and region code back to the page named by the intent's tag. A row tap records the item's
 * name under a level key in mHashSelect. It then either asks WinAreaManager for that item's
 * children or calls mGetAreaListCallBack with null to finish early. The callback raises
 * mAreaLever, caches the child list for back navigation, and either shows the children or, when
 * there are none, joins the recorded names and returns them. Back presses lower the level and
 * restore the cached list of the level above.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerAdressNewFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep11Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep1Fragment;
import solridor.zct.hsgd.wincrm.frame.view.gridpsdview.RetailDealerInfoFragment;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.mall.MallBaseFragment;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

/**
 * 地址选择页
 */
public class WinRetailAddressPickerFragment extends MallBaseFragment{

  /**
   * Extra key for the joined address text in every result intent built by returnAddress.
   */
  private static final String ADDRESS = "address";

  private static final String NEWADDRESS = "newAddress";

  /**
   * Extra key for the region code of the last selected item.
   */
  private static final String REGIONCODE = "regionCode";

  private static final String PERFECTINFO = "perfectInfo";

  private static final String SALERINFO = "salerInfo";

  /**
   * Name of the area whose children were last loaded; it is set together with mParentCode in the
   * callback.
   */
  private String mAddress = "";

  /**
   * 请求进行中时为false，防止重复点击
   */
  private boolean mReClick = true;

  private ListView mListView;

  private AreaDataEntity mSelectedItem;//选择地区实体

  /**
   * 上一次已加载下级列表的地区编码
   */
  private String mParentCode = "";
  /**当前地区级别*/
  private int mAreaLever = 0;
  /**
   * 地址存储列表
   * */
  private List<AreaDataEntity> mResultes;
  /**
   * 存储的省列表
   */
  private List<AreaDataEntity> mProList;
  /**
   * 存储的市列表
   */
  private List<AreaDataEntity> mCityList;
  /**
   * 存储的区列表
   */
  private List<AreaDataEntity> mAreaList;
  /**
   * 存储的县列表
   */
  private List<AreaDataEntity> mCountyList;

  private ResultesAdapter mAdapter;

  /**
   * Set in onCreateView and cleared in onDestroy, so area requests are only made between those two
   * calls.
   */
  private WinAreaManager mAreaManager;
  /**
   * Chooses the page that receives the result; returnAddress only builds a result when this equals
   * one of its four tag values.
   */
  private String mTag;

  /**
   * When true, taps record names per level and the level flags below can end selection early; when
   * false, every tap just loads children.
   */
  private boolean mIsComparison = false;

  //true时选择省级地区后直接返回
  private boolean mIsSelectLevelOne = false;
  //true时选择市级地区后直接返回
  private boolean mIsSelectLevelTwo = false;
  //true时直辖市选到区级、其余选到县级后直接返回
  private boolean mIsSelectLevelFour = false;
  //是否是注册页发起的请求
  private boolean mIsRegister = false;

  /**列表只有一项时自动点击该项**/
  private boolean mIsAutoClick = false;

  /**
   * Maps "provice_key", "city_key", "district_key", "county_key" and "village_key" to chosen
   * names; the address text and isZhixiaCity are built from it.
   */
  private HashMap<String,String> mHashSelect;

  /**
   * Called with child lists from WinAreaManager and, with a null list, by the tap listener to
   * finish selection early.
   */
  IAreaPickerListener mGetAreaListCallBack = new IAreaPickerListener() {

    @Override
    public void onIAreaPicker(List<AreaDataEntity> result, boolean isCacheData) {
      //请求成功的回调
      hideProgressDialog();

      // Raised on every call, including early finishes, so a result received at level 0 means a
      // province is now chosen and mAreaLever becomes 1.
      mAreaLever++;
      mReClick = true;
      // The lists and names are only recorded when the selected item's code differs from the last
      // loaded parent; a repeat of the same code leaves the cached lists unchanged.
      if (!mParentCode.equals(mSelectedItem.mRegionCode)) {
        //更新二、三级地址信息
        //保存当前级别的列表，以便返回上一级时使用
        mAddress = mSelectedItem.mName;
        mParentCode = mSelectedItem.mRegionCode;

        // Example: a province chosen at level 0 makes the level 1, and its cities go to mCityList,
        // which goBack restores when the level is 2.
        if(mAreaLever == 1) {
          mCityList = result;
          mHashSelect.put("provice_key",mSelectedItem.getmName());
        } else if(mAreaLever == 2){
          mHashSelect.put("city_key",mSelectedItem.getmName());
          mAreaList = result;
        } else if(mAreaLever == 3){
          mHashSelect.put("district_key",mSelectedItem.getmName());
          mCountyList = result;
        } else if(mAreaLever == 4){
          mHashSelect.put("county_key",mSelectedItem.getmName());
        } else {
          mHashSelect.put("village_key",mSelectedItem.getmName());
        }

      }
      //无下级地区时拼接完整地址并返回
      if (UtilsCollections.isEmpty(result)) {
        StringBuffer addressBuffer = new StringBuffer();
        if(mHashSelect != null) {
          // Example: province A, city B and district C with no children leave the level at 3, so
          // the text is "ABC".
          addressBuffer.append(mHashSelect.get("provice_key"));
          if (mAreaLever >= 2) {
            appendNotNull(addressBuffer, mHashSelect.get("city_key"));
          }
          if (mAreaLever >= 3) {
            appendNotNull(addressBuffer, mHashSelect.get("district_key"));
          }
          if (mAreaLever >= 4) {
            appendNotNull(addressBuffer, mHashSelect.get("county_key"));
          }
          if (mAreaLever >= 5) {
            appendNotNull(addressBuffer, mHashSelect.get("village_key"));
          }
        }
        // The region code comes from the last tapped item, and the province name is passed
        // separately for the perfectInfo result.
        returnAddress(addressBuffer.toString().trim(),mSelectedItem.mRegionCode,mHashSelect.get("provice_key"));
      } else {
        //二、三级地址信息列表数据更新
        initList(mSelectedItem, result);
      }
    }

    // Skips null or empty names so levels that were never recorded add nothing.
    private void appendNotNull(StringBuffer addressBuffer, String area) {
      if (!TextUtils.isEmpty(area)) {
        addressBuffer.append(area);
      }
    }

    @Override
    public void onGetFailed(String errorTxt) {
      // Re-enables taps so the user can retry after the error toast.
      mReClick = true;
      //数据加载失败的回调
      hideProgressDialog();
      WinToast.show(mActivity,errorTxt);
    }
  };


  AdapterView.OnItemClickListener mAreaChangedListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // mSelectedItem must be set before getRegionList, because getAddressData and the callback
      // read its region code.
      mSelectedItem = mResultes.get(position);
      if(mIsComparison) {
        if(mAreaLever == 0) {
          mHashSelect.put("provice_key",mSelectedItem.getmName());
            if(mIsSelectLevelOne) {
                // Passing null goes straight to the empty-result branch, so the province becomes
                // the final choice without a request.
                mGetAreaListCallBack.onIAreaPicker(null,true);
            } else {
                getRegionList();
            }
        } else if(mAreaLever == 1) {
            mHashSelect.put("city_key",mSelectedItem.getmName());
            if(mIsSelectLevelTwo) {
                mGetAreaListCallBack.onIAreaPicker(null,true);
            } else {
                getRegionList();
            }
        } else if(mAreaLever == 2){
          mHashSelect.put("district_key",mSelectedItem.getmName());
          // At district level, selection only ends early for the four provinces isZhixiaCity
          // matches; other provinces go on to county level.
          if (mIsSelectLevelFour && isZhixiaCity()) {
            mGetAreaListCallBack.onIAreaPicker(null,true);
          } else {
            getRegionList();
          }
        } else if(mAreaLever == 3){
          mHashSelect.put("county_key",mSelectedItem.getmName());
          if (mIsSelectLevelFour) {
            mGetAreaListCallBack.onIAreaPicker(null,true);
          } else {
            getRegionList();
          }
        } else if(mAreaLever == 4){
          mHashSelect.put("village_key",mSelectedItem.getmName());
          getRegionList();
        }
      } else {
        getRegionList();
      }
    }
  };

  /**是否为直辖市**/
  private boolean isZhixiaCity () {
    // Compares the recorded province name with four fixed literals; with no province recorded, it
    // returns false.
    String provice = mHashSelect.get("provice_key");
    if("\u5317\u4eac\u5e02".equals(provice) ||
            "\u5929\u6d25\u5e02".equals(provice) ||
            "\u4e0a\u6d77\u5e02".equals(provice) ||
            "\u91cd\u5e86\u5e02".equals(provice)) {
      return true;
    }
    return false;
  }

  private boolean specialCityCheck(String desc) {
    // Returns true as soon as any recorded level name contains desc.
    Collection<String> enties = mHashSelect.values();
    for (String entity : enties) {
      if (entity.contains(desc)) {
        return true;
      }
    }
    return false;
  }

  private void showSelectErrorToast(String desc) {
    // The message is the formatted region prompt, using desc or the unknown-value string, followed
    // by the tapped item's name and a describing string.
    String strSelect = WinBase.getApplication().getString(R.string.saler_poi_select_region);
    String errorStr;
    if (!TextUtils.isEmpty(desc)) {
      errorStr = String.format(strSelect, desc);
    } else {
      String unknowErrorStr = getString(R.string.pay_unknown);
      errorStr = String.format(strSelect,unknowErrorStr);
    }
    WinToast.show(getApplicationContext(), errorStr+ mSelectedItem.getmName()+WinBase.getApplication().getString(R.string.saler_select_region_describe));
  }

  /**
   * 调用接口获取所选地区的下级地区列表
   */
  private void getRegionList(){
    // mReClick stays false while a request is in flight, so taps made meanwhile are ignored until
    // either callback method sets it back.
    if(mReClick) {
      mReClick = false;
      showProgressDialog();
      getAddressData();
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setContentView(R.layout.saler_frgt_address_picker);

    mAreaManager = WinAreaManager.getInstance();

    mListView = (ListView) findViewById(R.id.lv_areaList);

    mHashSelect = new HashMap<>();

    // List shown first; initList and returnStep clear and refill this same instance, so the
    // adapter keeps a valid reference.
    mResultes = (List<AreaDataEntity>) getIntent().getSerializableExtra(RetailConstants.ADDRESS_PROVICE);

    mTag = getIntent().getStringExtra(RetailConstants.ADDRESS_TAG);

    // Cached lists for each level, used by goBack to show the level above.
    mProList = (List<AreaDataEntity>) getIntent().getSerializableExtra(RetailConstants.ADDRESS_PROVICES);

    mCityList = (List<AreaDataEntity>) getIntent().getSerializableExtra(RetailConstants.ADDRESS_CITY);

    mAreaList = (List<AreaDataEntity>) getIntent().getSerializableExtra(RetailConstants.ADDRESS_AREA);

    mCountyList = (List<AreaDataEntity>) getIntent().getSerializableExtra(RetailConstants.ADDRESS_COUNT);

    // Starting level, 0 unless the caller passes another one.
    mAreaLever = getIntent().getIntExtra(RetailConstants.ADDRESS_LAYER, 0);

    mIsComparison = getIntent().getBooleanExtra(RetailConstants.ADDRESS_ISCOMPARISON,false);

    mIsSelectLevelOne = getIntent().getBooleanExtra(RetailConstants.IS_SELECT_LEVEL_ONE, false);

    mIsSelectLevelTwo = getIntent().getBooleanExtra(RetailConstants.IS_SELECT_LEVEL_TWO, false);

    mIsSelectLevelFour = getIntent().getBooleanExtra(RetailConstants.IS_SELECT_LEVEL_FOUR, false);
    mIsRegister = getIntent().getBooleanExtra(RetailConstants.IS_REGISTER, false);

    mIsAutoClick = getIntent().getBooleanExtra(RetailConstants.IS_AUTO_CLICK, false);

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected void initFragment() {
    super.initFragment();
    //地址缺失时从第一级重新加载
    String proviceName = BaiduMapHelper.getProvince();
    String cityName = BaiduMapHelper.getCity();
    String disName = BaiduMapHelper.getDistrict();
    // A start above level 0 is only kept when the location names are all present; they are then
    // put into mHashSelect so the final text starts with them.
    if (mAreaLever <= 0 || TextUtils.isEmpty(proviceName) || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(disName)) {
      mAreaLever = 0;
    } else {
      // Example: a start at level 3 with these names set, then a county with no children, gives
      // level 4 and the text province, city, district, county.
      mHashSelect.put("provice_key", proviceName);
      mHashSelect.put("city_key", cityName);
      mHashSelect.put("district_key", disName);
    }

    // The adapter gets the same list instance that mResultes holds.
    mAdapter = new ResultesAdapter(mResultes, mInflater);

    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(mAreaChangedListener);

    // performItemClick goes through mAreaChangedListener with position 0, so a single entry is
    // chosen without a tap.
    if (mResultes != null && mResultes.size() == 1 && mIsAutoClick) {
      mListView.performItemClick(null,0,0);
    }

  }

  @Override
  public void onInitTitleBar() {
    super.onInitTitleBar();
    mTitleBarView.setTitle(getString(R.string.select_area));
    // The first title is replaced when only a province is to be picked.
    if (mIsSelectLevelOne) {
      mTitleBarView.setTitle(getString(R.string.service_provider));
    }
    // The title-bar back button follows the same level-by-level path as the device back key.
    mTitleBarView.setBackListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        goBack();
      }
    });
  }

  private void getAddressData(){
    if (mIsRegister) {//注册走新接口获取数据
      // Register pages use getAreas2, other callers use getAreas; both report to
      // mGetAreaListCallBack.
      mAreaManager.getAreas2(mSelectedItem.mRegionCode, mGetAreaListCallBack);
    } else {
      mAreaManager.getAreas(mSelectedItem.mRegionCode, mGetAreaListCallBack);
    }
  }

  /**返回值传递**/
  private void returnAddress(String address, String mRegionCode,String proviceKey){
    //根据来源标签把选择结果返回给对应页面
    if (NEWADDRESS.equals(mTag)) {
      Intent intent = new Intent(mActivity, RetailSalerAdressNewFragment.class);
      intent.putExtra(ADDRESS, address);
      intent.putExtra(REGIONCODE,mRegionCode);
      setResult(Activity.RESULT_OK, intent);
      NaviEngine.doJumpBack(mActivity);
    } else if (PERFECTINFO.equals(mTag)) {
      Intent intent = new Intent(mActivity, WinImproveInfoStep1Fragment.class);
      intent.putExtra(ADDRESS, address);
      intent.putExtra(REGIONCODE,mRegionCode);
      intent.putExtra("provice_key", proviceKey);
      setResult(Activity.RESULT_OK, intent);
      NaviEngine.doJumpBack(mActivity);
    } else if (SALERINFO.equals(mTag)) {
      Intent intent = new Intent(mActivity, RetailDealerInfoFragment.class);
      intent.putExtra(ADDRESS, address);
      intent.putExtra(REGIONCODE,mRegionCode);
      setResult(Activity.RESULT_OK, intent);
      NaviEngine.doJumpBack(mActivity);
    } else if ("addNewAddress".equals(mTag)) {
      Intent intent = new Intent(mActivity, WinImproveInfoStep11Fragment.class);
      intent.putExtra(ADDRESS, address);
      intent.putExtra(REGIONCODE,mRegionCode);
      setResult(Activity.RESULT_OK, intent);
      NaviEngine.doJumpBack(mActivity);
    }
  }

  /**
   * 初始化地区列表数据
   */
  private void initList(final AreaDataEntity selectAreaDataEntity, final List<AreaDataEntity> areaDataEntityList){
    // The list and the adapter are updated on the UI thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mResultes == null) {
          mResultes = new ArrayList<AreaDataEntity>();
        } else {
          mResultes.clear();
        }

        // If either argument is null, the list is left empty and the adapter shows no rows.
        if(selectAreaDataEntity != null && areaDataEntityList != null) {
          mResultes.addAll(areaDataEntityList);
        }

        mAdapter.setData(mResultes);
      }
    });
  }

  @Override
  public void onDestroy() {
    // Clears the callback and the level before the base class is destroyed.
    hideProgressDialog();
    mAreaManager = null;
    mGetAreaListCallBack = null;
    mAreaLever = -1;
    mHashSelect.clear();
    super.onDestroy();
  }

  @Override
  public boolean onActivityBackPressed() {
    goBack();
    // Returning true marks the back key as handled here, so it only leaves the page through
    // goBack.
    return true;
  }

  private void goBack() {

    // Levels 1 to 4 step back one level in place; level 0 and any other value leave the page.
    switch (mAreaLever) {
      case 0:
        NaviEngine.doJumpBack(mActivity);
        break;
      case 1:
        returnStep(mProList);
        break;
      case 2:
        returnStep(mCityList);
        break;
      case 3:
        returnStep(mAreaList);
        break;
      case 4:
        returnStep(mCountyList);
        break;
      default:
        NaviEngine.doJumpBack(mActivity);
        break;
    }


  }

  private void returnStep(List<AreaDataEntity> lastEntityList) {
    // The level drops even when the cached list is empty, and then the rows on screen stay as they
    // were.
    mAreaLever--;
    if (!UtilsCollections.isEmpty(lastEntityList)) {
      mResultes.clear();
      mResultes.addAll(lastEntityList);
    }
    if (!UtilsCollections.isEmpty(mResultes)) {
      mAdapter.setData(mResultes);
    }
  }


  /**
   * Adapter over the shared area list, with one text row per area name.
   */
  private static class ResultesAdapter extends BaseAdapter {

    private List<AreaDataEntity> mDatas;

    private LayoutInflater mInflater;

    public void setData(List<AreaDataEntity> data) {
      // Usually given the same mResultes instance, so the notify call alone refreshes the rows
      // after in-place changes.
      mDatas = data;
      notifyDataSetChanged();
    }

    public ResultesAdapter(List<AreaDataEntity> datas, LayoutInflater inflater) {
      this.mDatas = datas;
      this.mInflater = inflater;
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
      // Row position is used as the id.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled row view is reused, and only its text is replaced.
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.saler_item_address_picker, null);
      }

      if (position <= mDatas.size()) {
        AreaDataEntity area = mDatas.get(position);//当前位置的地区信息
        ((TextView) convertView.findViewById(R.id.tv_areaname)).setText(area.getmName());
      }
      return convertView;
    }
  }

}
