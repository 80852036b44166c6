/*
 * Shows the current user's prize records as a list under a header image, filled from the 399 data
 * source that the base fragment downloads. Before the download, initBeforeResourceDownloadSuccess
 * names the source and puts the user's mobile and the resource category into the request JSON.
 * After the resource downloads, the header image is loaded. After the 399 data arrives, the
 * adapter is attached and given the returned list. initView and initData must run at creation,
 * because the later callbacks use the list view, adapter and header image they create.
 */
package solridor.zct.hsgd.wincrm.frame.activity.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.MyRecordAdapter;

import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.WinRes399BaseFragment;

/**
 *
 * 描 述 ：获取奖项纪录
 */
public class RetailPrizeRecordFragment extends WinRes399BaseFragment {

    private static final String MOBILE = "mobile";
    private static final String ACCODE = "accode";
    private List<Data399Item> mDataItems;
    private ListView mScanRecordListView;
    private ImageManager mImageManager;
    private ImageView mIvTopImg;
    private MyRecordAdapter mRecordAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be set before initView, because findViewById looks up views in this
        // layout.
        this.setContentView(R.layout.saler_frgt_prize_record);
        initView();
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        mImageManager = ImageManager.getInstance();
        mScanRecordListView = (ListView) findViewById(R.id.scanRecordListView);
    }

    private void initData() {
        mDataItems = new ArrayList<>();
        mRecordAdapter = new MyRecordAdapter(mActivity, mDataItems);
        // The header is inflated without a parent, and its image view is kept so
        // onResourceDownloadSuccess can load into it later.
        View headerView = mInflater.inflate(R.layout.saler_frgt_item_list_title, null);
        mIvTopImg = (ImageView) headerView.findViewById(R.id.ivTopImg);
        // The header is added here, before the adapter is attached in
        // on399ResourceDownloadSuccess.
        mScanRecordListView.addHeaderView(headerView);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        mImageManager.displayImage(mResObj.getResData().getResSubUrl(), mIvTopImg);
    }

    @Override
    protected void on399ResourceDownloadSuccess() {
        mScanRecordListView.setAdapter(mRecordAdapter);
        // The field is replaced by the entity's list, so the empty list created in initData is no
        // longer the one held here; the cast on the next line needs this list to be an ArrayList.
        mDataItems = mData399Entity.list;
        mRecordAdapter.setDataSource((ArrayList<Data399Item>) mDataItems);
    }

    @Override
    protected void initBeforeResourceDownloadSuccess() {
        mDataSrc = "crmRedPacketInfoList";
        String phoneNumb = null;
        if (mUserInfo != null) {
            // When there is no user info, phoneNumb stays null, and putting a null value into an
            // org.json object removes the "mobile" key rather than sending it.
            phoneNumb = mUserInfo.getString(MOBILE);
        }
        try {
            getM399RequestJson().put(MOBILE, phoneNumb);
            getM399RequestJson().put(ACCODE, mResObj.getResData().getCategory());
        } catch (JSONException e) {
            // A JSON failure is only logged, so the request keeps whichever keys were added before
            // the failure.
            WinLog.e(e);
        }
    }
}
