/*
 * Lists the user's prize records from scanning codes for red packets, fetched through the base
 * class's 399 request with data source crmRedPacketInfoList and the user's mobile number.
 * onCreateView creates the list view and an adapter over an empty list. Before the resource
 * download the request is set up. After it, the title bar, a header row and the adapter are
 * attached, and the adapter gets the downloaded list.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.MyRecordAdapter;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.WinRes399BaseFragment;

/** 
 * @Description 扫码领红包中奖记录view(为了统一，也请求399接口取数据)
 */
public class RetailSalerPrizeRecordFragment extends WinRes399BaseFragment {
	private List<Data399Item> mDataItems;
	private MyRecordAdapter mRecordAdapter;
    private ListView mScanRecordListView;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
	    setContentView(R.layout.saler_frgt_koka_prize_record);
	    initView();
	    initData();
	    return super.onCreateView(inflater, container, savedInstanceState);
	}
	
    private void initView() {
        mScanRecordListView = (ListView)findViewById(R.id.scanRecordListView);
    }
	
	private void initData() {
        mDataItems = new ArrayList<Data399Item>();
        mRecordAdapter = new MyRecordAdapter(mActivity, mDataItems);
    }
	
	@Override
	protected void initBeforeResourceDownloadSuccess() {
	    mDataSrc = "crmRedPacketInfoList";
	    // With no user the mobile is null, and org.json's put with a null value removes the key
	    // rather than storing it.
	    String mobile = mUserInfo != null ? mUserInfo.getString("mobile") : null;
        try {
            getM399RequestJson().put("mobile", mobile);
        } catch (JSONException e) {
            WinLog.e(e);
        }
	}
	
	@Override
    protected void on399ResourceDownloadSuccess() {
	    
		setPageInfo("RETAIL_PRIZE_RECORD_PAGE", null, null, getString(R.string.RETAIL_PRIZE_RECORD_PAGE)); 
		mTitleBarView.setTitle(getString(R.string.scan_prize_record));
		mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        
        final View item = mInflater.inflate(R.layout.saler_item_list_title, null);
        // The header is added before setAdapter because ListView on older Android versions rejects
        // headers added after an adapter is set.
        mScanRecordListView.addHeaderView(item);
		mScanRecordListView.setAdapter(mRecordAdapter);
		// The downloaded list must be an ArrayList at runtime, since it is cast for setDataSource.
		mDataItems = mData399Entity.list;
		mRecordAdapter.setDataSource((ArrayList<Data399Item>) mDataItems);
	}
}
