/*
 * Shows the search history screen: up to ten recent search keys below a title-bar search box, plus
 * a clear-all action behind a confirm dialog. Picking a history key, or finishing input in the
 * search box, records the key and opens the product search result screen for a result with request
 * code 100. When that screen returns RESULT_OK, the history list is reloaded in place and the
 * search box gets back the text that screen returned. The isAllBrand intent flag, read in
 * onCreate, puts the search box in brand mode and sends searches to brand search with a fixed sap
 * code.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.view.SalerSearchView;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class SalerSearchAllHistoryFragment extends WinResBaseFragment implements View.OnClickListener, SalerSearchAllHistoryAdapter.IOnItemClickListener, SalerSearchView.IDoneSearchListener {

    /**
     * Most history keys loaded and shown.
     */
    private static final int LIMIT_NUM = 10;
    private List<String> mDatas;
    private TextView mClearTex;
    private RelativeLayout mRlSearchHistory;
    private SalerSearchAllHistoryAdapter mAdapter;
    private SalerSearchAllHistoryDBManager mManager;
    private WinRecyclerView mRecycleView;
    /**
     * Request code used to open the result screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CODE = 100;
    private static final int RESULT_OK = -1;
    private static final String SEARCH = "search";
    /**
     * Brand code from the activity's bundledata extra, passed on to the result screen; it stays
     * null when that bundle is absent.
     */
    private String mBrandCode;
    private SalerSearchView mSearchView;
    private boolean mIsAllBrand = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_all_search);
        mRecycleView = (WinRecyclerView) findViewById(R.id.data_list);
        mRlSearchHistory = (RelativeLayout) findViewById(R.id.rl_search_history);
        mClearTex = (TextView) findViewById(R.id.clear_all);
        mClearTex.setOnClickListener(this);
        // In brand mode the search view is shown right away; otherwise it waits for
        // onResourceDownloadSuccess.
        if (mIsAllBrand) {
            showSearchView();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so the flag is set before onCreateView checks it.
        Intent intent = getIntent();
        if (intent != null) {
            mIsAllBrand = intent.getBooleanExtra("isAllBrand", false);
        }
        Bundle bf = mActivity.getIntent().getBundleExtra("bundledata");
        if (bf != null) {
            mBrandCode = bf.getString("brand_code");
            WinLog.t("SalerSearchAllHistoryFragment---flag------>" + mBrandCode);
        }
    }

    @Override
    protected void initFragment() {
        mAdapter = new SalerSearchAllHistoryAdapter(mActivity);
        mRecycleView.setPullRefreshEnable(false);
        mRecycleView.setPullLoadEnable(false);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setListener(this);

        mManager = SalerSearchAllHistoryDBManager.getInstance();
        // mDatas is the same list the adapter displays, so later in-place changes to it appear
        // after notifyDataSetChanged.
        mDatas = mManager.queryStringHistory(LIMIT_NUM);
        // The history block is hidden when there are no keys.
        if (UtilsCollections.isEmpty(mDatas)) {
            mRlSearchHistory.setVisibility(View.GONE);
        } else {
            mRlSearchHistory.setVisibility(View.VISIBLE);
        }

        mAdapter.setDataSrc(mDatas);
    }

    /**
     * 右上角按钮事件
     */
    @Override
    protected void onTitleRightClick(ResourceObject res) {
        super.onTitleRightClick(res);
        // Both title button codes record the same cart click event.
        if ("FC_3460".equals(res.getFCCode())) {
            addClickEvent("click_search_cart", "", "", getString(R.string.CLICK_SEARCH_CART));
        } else if ("FC_3401".equals(res.getFCCode())) {
            addClickEvent("click_search_cart", "", "", getString(R.string.CLICK_SEARCH_CART));
        }
    }


    @Override
    protected void onResourceDownloadSuccess() {
        showSearchView();
    }

    /**
     * Builds a new search view in the current mode, registers this fragment for done-search, opens
     * the soft keyboard and puts the view in the title bar.
     */
    private void showSearchView() {
        if (mIsAllBrand) {
            mSearchView = new SalerSearchView(mActivity, true);
        } else {
            mSearchView = new SalerSearchView(mActivity, false);
        }
        mSearchView.lsetDoneSearchListener(this);
        mSearchView.showSoftInput();
        mTitleBarView.replaceView(mSearchView);
        setPageInfo("page_search", "", "", getString(R.string.PAGE_SEARCH));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_all:
                // With an empty list there is nothing to clear, so no dialog is shown.
                if (UtilsCollections.isEmpty(mDatas)) {
                    return;
                }

                WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
                createDialog(param.setMsgTxt(getString(R.string.search_clear_history_tips))
                        .setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                // Deletes the rows, then empties the shared list so the adapter
                                // shows no rows without a reload.
                                mManager.deleteAllHistory();
                                mDatas.clear();
                                mRlSearchHistory.setVisibility(View.GONE);
                                mAdapter.notifyDataSetChanged();
                            }
                        })).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, String data) {
        String clickName = WinBase.getApplication().getString(R.string.CLICK_SEARCH_SEARCHING);
        JSONObject etraJson = new JSONObject();
        UtilsEvent.getEventExtra(etraJson, "keyWord", data);
        WinStatHelper.getInstance().addClickEvent("click_search_searching", "", "", clickName, etraJson);
        // Saves the picked key again with the current time, so it comes first in the next query.
        mManager.addHistory(data);
        jumpToSearch(data);
    }

    @Override
    public void imeDoneSearch(String search) {
        // Empty input is ignored: nothing is saved and nothing is opened.
        if (TextUtils.isEmpty(search)) {
            return;
        }
        mManager.addHistory(search);
        jumpToSearch(search);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK here is -1, the value that the result screen's doBack sends.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // mDatas is null if initFragment has not run. The list is refilled in place so the
            // adapter keeps the same reference.
            if (mDatas != null) {
                mDatas.clear();
                mDatas.addAll(mManager.queryStringHistory(LIMIT_NUM));
            }
            mRlSearchHistory.setVisibility(View.VISIBLE);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (data != null) {
                // The result screen returns its search box text under the same search key.
                String search = data.getStringExtra(SEARCH);
                mSearchView.setSearchText(search, true);
            }
        }
    }

    /**
     * Opens the result screen with the keyword, a sap code and the brand code. Brand mode sends a
     * fixed sap code and the isAllBrand flag; otherwise the sap code comes from this fragment's
     * resource data.
     */
    private void jumpToSearch(String data) {
        Intent intent = new Intent(mActivity, RetailSalerProdSearchMainFragment.class);
        intent.putExtra(RetailSalerProdSearchMainFragment.EXTRA_KEYWORD, data);

        if (mIsAllBrand) {
            intent.putExtra(RetailSalerProdSearchMainFragment.EXTRA_SAPCODE,
                    "yhxdgggn");
            intent.putExtra("isAllBrand", true);
        } else {
            intent.putExtra(RetailSalerProdSearchMainFragment.EXTRA_SAPCODE,
                    mResObj.getResData().getSapCode());
        }

        intent.putExtra(RetailSalerProdSearchMainFragment.EXTRA_BRAND, mBrandCode);
        NaviEngine.doJumpForwardWithResult(mActivity, intent, REQUEST_CODE);
    }

    @Override
    public void onInitTitleBar() {

    }
}
