/*
 * Shows a ranking grid fed by the 399 data protocol. Once resources are loaded, it sends a 399
 * request with the customer id and data source. The returned JSON is cached in shared preferences
 * under the user id plus the data source, and that cache is read back when the request fails. The
 * parsed list is split: the first item feeds the head view image and the rest feed the grid
 * adapter. Grid taps and head taps both end in jumpContent, which navigates by tree code and
 * records a click event.
 */
package solridor.zct.hsgd.wincrm.frame.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.WinHeaderGridView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.datasrc.entity.Data399Entity;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.datasrc.entity.DataSrcEntity;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol399;
import zct.hsgd.winbase.json.Json;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.fcactivity.adapter.ProAdapter;
import zct.hsgd.wincrm.frame.common.fcactivity.listener.PauseOnScrollListener;
import zct.hsgd.wincrm.frame.mall.view.NormalHotHeadView;

/**
 * @Description: 在线模板FV-2100模板
 */
public class RetailSalerFv2100OnlineGridViewFragment extends WinResBaseFragment implements
		AdapterView.OnItemClickListener,NormalHotHeadView.IImageClickListner{
	/* 功能简述：热销排行界面
	 * 每列宽度为(n是列数，width是屏幕宽度)：(width-padding*n-(n-1)*hSpace)/n
	 * */
	
	/** 列表控件 **/
	private WinHeaderGridView mGridView;
	/** 热销排行条目的集合 **/
	private List<Data399Item> mList = new ArrayList<Data399Item>();
	/** 列表Adapter **/
	private ProAdapter mAdapter;
	/** 代表几列 */
	private int mNumColumn = 2;
	/** 数据 **/
	private Data399Entity mData399Entity;
	/**
	 * Width of one grid column in pixels, computed in onResourceDownloadSuccess; the three spacing
	 * fields below are zero here, so it is just screen width divided by column count.
	 */
	private int mColumnWidth = 0;
	private int mPaddingSpace = 0;
	private int mHorSpace = 0;
	private int mVerSpace = 0;
	/**
	 * Request body reused for every 399 request; put() overwrites the same keys each time. It is
	 * created in onCreate, so it exists before onResourceDownloadSuccess runs.
	 */
	private JSONObject mD399RequestJson;
	/**
	 * Data source code; it is filled from the resource's SAP code only while empty, so the first
	 * value is kept. It also forms part of the cache key.
	 */
	private String mDataSrc;
	/** 399返回的json完整数据 */
	private String mD399Json;
	/** 399无数据时显示的界面 */
	private ImageView mEmptyImg;
	private NormalHotHeadView mHeadView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WinLog.logSpecial();
		setContentView(R.layout.crm_acvt_cmmn_grid_fragment);

		mGridView = (WinHeaderGridView)findViewById(R.id.infoWHGV);

		// All spacing is zero, so the column width formula reduces to screen width over column
		// count.
		mPaddingSpace = 0;
		mVerSpace = 0;
		mHorSpace = 0;
		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setVerticalSpacing(mVerSpace);
		mGridView.setHorizontalSpacing(mHorSpace);
		mGridView.setChildMargin(0, 0);
		mGridView.setNumColumns(mNumColumn);
		
		// Existing layout params are cast to margin params, so the parent must supply a
		// MarginLayoutParams type; when there are none, a match-parent, wrap-content set is
		// created.
		ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
		ViewGroup.MarginLayoutParams margin = null;
		if(layoutParams == null){
			margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}else{
			margin = (ViewGroup.MarginLayoutParams) layoutParams;
		}
		margin.setMargins(0, 0, 0, 0);
		mGridView.setLayoutParams(margin);
		
		// The head view is added as a grid header; it shows the first list item while the grid
		// shows the rest.
		mHeadView = new NormalHotHeadView(mActivity);
		mGridView.addHeaderView(mHeadView.getLayout());
		mEmptyImg = (ImageView) findViewById(R.id.empty_img);

		try {
			mGridView.setOnItemClickListener(this);
			mHeadView.setOnclickListner(this);
		} catch (Exception e) {
			WinLog.logError("fv load "+"saler_img_pay_error");
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		WinLog.logSpecial();
		
		super.onCreate(savedInstanceState);
		// 初始化数据对应的数据对象
		mData399Entity = new Data399Entity();
		mD399RequestJson = new JSONObject();
		mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
		
		WinLog.logSpecial();
	}
	
	@Override
	public void onResume() {
		WinLog.logSpecial();
		
		super.onResume();
		if(mGridView != null){
			// Set in onResume and only once the grid exists; it passes the shared ImageManager
			// with both pause flags true.
			mGridView.setOnScrollListener(new PauseOnScrollListener(ImageManager.getInstance(), true, true));
		}
		
		WinLog.logSpecial();
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	protected void onLoadImageComplete(int width, String url, Bitmap image) {
		
	}
	
	protected void initBeforeResourceDownloadSuccess() {
		
	}

	@Override
	protected void onResourceDownloadSuccess() {
		WinLog.logSpecial();
		try {
			// The request is sent before the column count is read; a JSONException from building
			// the body is logged and the layout work below still runs.
			initBeforeResourceDownloadSuccess();
			send399Request();
		} catch (JSONException e) {
			WinLog.logError(e);
		}
		
		if(mResObj != null){
			initNumColumn();
			// Example: screen width 1080 with spec "3" and zero padding and spacing gives (1080 -
			// 0 - 0) / 3 = 360; the default 2 columns give 540. Integer division drops any
			// remainder.
			mColumnWidth = (mScreenWidth - mPaddingSpace*mNumColumn - mHorSpace*(mNumColumn-1))/mNumColumn;
			if(mWinResContent != null){
				mWinResContent.setImageWidth(mColumnWidth);
			}
		}
		WinLog.logSpecial();
	}
	private void send399Request() throws JSONException{
		// customer_id is added only when the user has a non-empty id; otherwise the request goes
		// without it.
		if(mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getId())){
			mD399RequestJson.put("customer_id", mUserInfo.getId());
		}
		if(TextUtils.isEmpty(mDataSrc)){
			mDataSrc = mResObj.getResData().getSapCode();
		}
		
		mD399RequestJson.put("datasrc", mDataSrc);
		mD399RequestJson.put("op", "1");
		
		// The progress dialog is hidden in the callback whichever way the request ends.
		mActivity.showProgressDialog(); 
		WinProtocol399 protocol399 = new WinProtocol399(mActivity, DataSrcEntity.creatByJsonObject(mD399RequestJson));
		protocol399.setCallback(getWRP(new IOnResultCallback() {
			
			@Override
			public void onProtocolResult(int protocolId, Response result, String error) {
				removeStrongReference(this);
				
				mActivity.hideProgressDialog();
				//处理HTTP返回数据
				if(result.mError == 0){
					//请求成功的处理
					request399Success(result);
				}else{
					//请求失败的处理
					request399Fail(result.mError);
				}
			}
		}));

		protocol399.sendRequest(true);
	}
	private void request399Success(Response result){
		// Without user info there is no cache key, so the result is dropped after logging.
		if(mUserInfo == null){
			WinLog.logElse();
			
			return;
		}
		mD399Json = result.mContent;
		//保存json到sp
		UtilsSharedPreferencesCommonSetting.setStringValue(mUserInfo.getId()+mDataSrc, mD399Json);
		
		parseData399Json(mD399Json);
		on399ResourceDownloadSuccess();
	}
	private void request399Fail(int error){
		if(mUserInfo == null){
			WinLog.logElse();
			
			return;
		}
		//从sp获取json
		mD399Json = UtilsSharedPreferencesCommonSetting.getStringValue(mUserInfo.getId()+mDataSrc);
		if(!TextUtils.isEmpty(mD399Json)){
			parseData399Json(mD399Json);
		}
		// Called even when nothing was cached; it only fills the list when the entity has items,
		// so an empty result leaves the grid as it was.
		on399ResourceDownloadSuccess();
		
		// Falls back to the generic request error string when the code has no mapped message.
		String errMsg = ErrorInfoConstants.getErrMsg(error);
		if(TextUtils.isEmpty(errMsg)){
			errMsg = getString(R.string.mall_request_error);
		}
		WinToast.show(mActivity.getApplicationContext(), errMsg);
	}
	private void parseData399Json(String json){
		try {
			// Parses into the same entity object each time; a parse failure is only logged.
			Json.from(json, mData399Entity);
		} catch (Exception e) {
			WinLog.logError(e);
		}
	}
	
	/**
	 * 399资源下载成功后回调函数
	 */
	protected void on399ResourceDownloadSuccess() {
		WinLog.logSpecial();
		// Only a non-empty list replaces mList and hides the progress dialog.
		if(mData399Entity != null && !UtilsCollections.isEmpty(mData399Entity.list)){
			mList = mData399Entity.list;
			setAdapter(true);
			mActivity.hideProgressDialog(); 
			WinLog.logSpecial();
		} 
	
	}
	
	/**
	 * isOnResGet is true after a 399 result and false when the head view calls back after its
	 * image has loaded; both paths push the current list into the head view and adapter.
	 */
	private void setAdapter(boolean isOnResGet){
		WinLog.logTrace();
		if(mList != null){
			if(mList.size()>0){
				mHeadView.updateImage(mList.get(0).url,isOnResGet);
				if(mList.size()>=1){
					// The grid gets the items from index 1 onward, and item 0 appears only in the
					// head view. A one-item list gives an empty sublist, which is a view over
					// mList.
					List<Data399Item> subList = mList.subList(1, mList.size());
					// The adapter is created once and reused; later calls only swap its data
					// source.
					if(mAdapter == null){
						mAdapter = new ProAdapter(mActivity, subList);
						mGridView.setAdapter(mAdapter);
					}else{
						mAdapter.setDataSource(subList);
					}
				}
			}else{
				// A list with no items shows the placeholder image as the grid's empty view.
				mEmptyImg.setImageResource(R.drawable.saler_bg_cmmn_empty);
				mGridView.setEmptyView(mEmptyImg);
			}
			
		}
		
	}
	private void initNumColumn(){
		String spec = mResObj.getResData().getSpec();
		// Only a non-empty, all-digit spec changes the column count, e.g. "3" sets 3 columns; any
		// other value keeps the current count.
		if(!TextUtils.isEmpty(spec) && TextUtils.isDigitsOnly(spec)){
			mNumColumn = Integer.parseInt(spec);
			mGridView.setNumColumns(mNumColumn);
		}
	}
	
	
	/**
	 * 热销排行条目点击监听事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter holds mList from index 1, so grid id n is passed on as mList index n + 1.
		int index =  (int) id;
		if(index > mList.size()-1||index<0){
			return;
		}
		if(!UtilsCollections.isEmpty(mList)) {
			jumpContent((int)id+1);
		}
	}

	private void jumpContent(int index) {
		// commonTreeCode wins over treecode, and when both are empty nothing is jumped to or
		// logged. Only the commonTreeCode branch adds a title to the bundle, taken from param1.
		Data399Item item = mList.get(index);
		NaviTreecodeJump navijmp = new NaviTreecodeJump(mActivity);
		Bundle bd = new Bundle();
		bd.putString("positionCode", item.positionCode);
		bd.putString("obtainType", item.type);
		if (!TextUtils.isEmpty(item.commonTreeCode)) {
			bd.putString("title", item.param1);
			navijmp.setExtraBundle(bd);
			navijmp.doJump(item.commonTreeCode);
			String materialClickTitle = String.format(
					getString(R.string.RETAIL_HOT_RANKING_ITEM_CLICK),
					item.param1);
			addClickEvent(mActivity, "RETAIL_HOT_RANKING_ITEM_CLICK", item.commonTreeCode, mTreeCode, materialClickTitle);
		} else if (!TextUtils.isEmpty(item.treecode)) {
			String materialClickTitle = String.format(
					getString(R.string.RETAIL_HOT_RANKING_ITEM_CLICK),
					item.title);
			navijmp.setExtraBundle(bd);
			navijmp.doJump(item.treecode);
			addClickEvent(mActivity, "RETAIL_HOT_RANKING_ITEM_CLICK", item.treecode, mTreeCode, materialClickTitle);
		}
	} 

	@Override
	public void onclick() {
		// A head image tap opens the first list item, the one the grid leaves out.
		jumpContent(0);
		
	}
	
	@Override
	public void headImageLoadFinish() {
		setAdapter(false);
	}

}
