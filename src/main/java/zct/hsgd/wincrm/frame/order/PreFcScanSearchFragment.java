/*
 * Searches a dealer's products by typed keyword, a tapped history entry or a scanned barcode, and
 * lets the user add results to the shopping cart. Each search sets mKeyword, mSearchType and
 * mPageNo, then calls getProducts, which builds a 790 request and pages through
 * MallRetailSalerManager. The reply reaches mCallback790, which parses the JSON and hands off to
 * request790Success or request790Error. Those run inside a ForeTask and switch the one XListView
 * between the product adapter and the per-dealer search history adapter. The bottom bar reads the
 * cart count from MallLocalizeUtil, and its OK button opens the order page with REQUEST_BACK.
 */
package zct.hsgd.wincrm.frame.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.LocationUtils;
import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M790Request;
import zct.hsgd.component.protocol.p7xx.model.M790Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.widget.xlistview.XListView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.RetailConstants;
import zct.hsgd.wincrm.frame.adapter.ProdNewListAdapter;
import zct.hsgd.wincrm.frame.adapter.SearchHistoryAdapter;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.productsearchhistorydb.ProductHistoryEntity;
import zct.hsgd.wincrm.frame.productsearchhistorydb.ProductHistoryManager;
import zct.hsgd.wincrm.frame.view.PreProductInfoView;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 扫码搜索结果界面
 */
public class PreFcScanSearchFragment extends WinResBaseFragment implements View.OnClickListener {

    /**
     * Request code handed to the title bar's right button; onActivityResult reads the "scan" extra
     * from its result and runs a barcode search.
     */
    public static final int REQUEST_SCAN_CODE = 1101;
    /**
     * Page size sent with every 790 request; request790Success also compares the returned page
     * size with it to decide whether load-more stays on.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Request code for the jump to the order page; when it returns, every loaded item's quantity
     * is reset to 0.
     */
    public static final int REQUEST_BACK = 1102;

    private EditText mSearchEdt;
    private ImageView mDelSearchImg;
    private TextView mNoResultTv;
    private View mLayout;
    private LinearLayout mRecentSearchLl;
    private ImageView mEyeImg;
    private TextView mRecentSearchTv;
    private LinearLayout mShowResultLl;
    private TextView mKeywordTv;

    private String mKeyword;
    private String mDealerId;
    private String mSalerId;
    private String mCustSapId;
    /**
     * Search type sent to the server: "0" for typed or history keywords, "1" for scanned codes,
     * and getProducts forces "2" whenever mIsHph is set.
     */
    private String mSearchType;
    private String mTaskId;

    /**
     * A value of 1 marks a fresh search: the progress dialog is shown and the result list is
     * cleared. The value goes up by one after each non-empty page.
     */
    private int mPageNo = 1;

    /**
     * Set to false when the screen opens with a scanned code, so the soft keyboard is not raised
     * in onResourceDownloadSuccess.
     */
    private boolean mIsShowInput = true;

    /**
     * 790接口请求
     */
    private M790Request mReq790;
    /**
     * 790接口返回结果
     */
    private M790Response mResponse790;
    /**
     * Collects every page of results; the same list object is given to mAdapter, so changes to it
     * show up after setDataSource.
     */
    public List<ProductItem> mAllProdInfos;


    private ProdNewListAdapter mAdapter;
    private XListView mListView;
    private RelativeLayout mBottomRl;
    private ImageView mShoppingcartImg;
    private Button mOkBtn;
    private TextView mNumcountTv;
    private TextView mShoppingCountTv;

    /**
     * Replaced on every showHistory call with the history stored for mDealerId.
     */
    private List<ProductHistoryEntity> mProHisList;
    private SearchHistoryAdapter mHisAdapter;
    private ImageView mDelAllImg;

    private LocationUtils mLocationUtils;

    private boolean mIsHph = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData calls showHistory and may start a
        // search, and both touch the views.
        setContentView(R.layout.preorder_frgt_scan_search);
        initView();
        initData();
        initListener();
        initLoc();
        initLocation();

        if (mWinResTitle != null) {
            mWinResTitle.setRightBtnRequestCode(REQUEST_SCAN_CODE);
        }

        // The layout set above is returned through the base class.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // 百度定位
    private void initLoc() {
        // The location helper is created in initLoc and started in initLocation; onDestroy removes
        // its callback and drops it.
        mLocationUtils = new LocationUtils(mActivity);
        mLocationUtils.setLatCallBack(null);
    }

    private void initLocation() {
        mLocationUtils.startLocationService();
    }



    private void initView() {
        // The search bar is a separate inflated layout, so its children are found through mLayout.
        // onResourceDownloadSuccess later puts it into the title bar, while the other views come
        // from the content layout.
        mLayout = View.inflate(mActivity, R.layout.preorder_frgt_prod_search, null);
        mSearchEdt = (EditText) mLayout.findViewById(R.id.edt_search);
        mSearchEdt.setFocusable(true);
        mSearchEdt.requestFocus();

        mDelSearchImg = (ImageView) mLayout.findViewById(R.id.img_delete);
        mNoResultTv = (TextView) findViewById(R.id.txt_no_result);
        mRecentSearchLl = (LinearLayout) findViewById(R.id.ll_recent_search);
        mEyeImg = (ImageView) findViewById(R.id.img_eye);
        mRecentSearchTv = (TextView) findViewById(R.id.txt_recentSearch);
        mDelAllImg = (ImageView) findViewById(R.id.img_del);
        mShowResultLl = (LinearLayout) findViewById(R.id.ll_show_reslut);
        mKeywordTv = (TextView) findViewById(R.id.txt_keyword);
        mListView = (XListView) findViewById(R.id.list);
        // Pull actions start off; request790Success turns load-more on only after a full page.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.lsetXListViewListener(mListViewListener);

        LinearLayout errorLl = (LinearLayout) findViewById(R.id.ll_error_network);
        errorLl.setVisibility(View.GONE);

        mBottomRl = (RelativeLayout) findViewById(R.id.rl_bottom);
        mShoppingcartImg = (ImageView) findViewById(R.id.img_shoppingcart);
        mOkBtn = (Button) findViewById(R.id.btn_ok);
        mNumcountTv = (TextView) findViewById(R.id.txt_numcount);
        mShoppingCountTv = (TextView) findViewById(R.id.tv_shoppingcount);

        mNoResultTv.setVisibility(View.GONE);
        mShowResultLl.setVisibility(View.GONE);
        mBottomRl.setVisibility(View.GONE);
        mDelSearchImg.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        Bundle extras = getIntent().getBundleExtra("bundledata");
        if (extras != null) {
            // The dealer id falls back to the "key_dealer" extra when "dealerId" is absent.
            mDealerId = extras.getString("dealerId", extras.getString("key_dealer"));
            mIsHph = extras.getBoolean(RetailConstants.PARAM_HPH);
            mSalerId = extras.getString("salerId");
            mCustSapId = extras.getString("CustSapid");
            mTaskId = extras.getString("taskId");
        }

        if (mIsHph) {
            mTitleBarView.getRightButton().setVisibility(View.GONE);
        }

        // The history store is initialised before showHistory queries it just below.
        ProductHistoryManager.getInstance().init();
        // mProHisList is still null at this point; showHistory loads the data and passes it to the
        // adapter.
        mHisAdapter = new SearchHistoryAdapter(mActivity, mProHisList);
        mHisAdapter.setListener(listener);
        showHistory();
        mAllProdInfos = new ArrayList<ProductItem>();

        mAdapter = new ProdNewListAdapter(mActivity, mDealerId, mSalerId, mAllProdInfos, mListner, mTaskId);

        // A scanned code in the extras starts a barcode search at once and keeps the keyboard
        // hidden.
        String scanCode = extras != null ? extras.getString("scan") : null;
        if (!TextUtils.isEmpty(scanCode)) {
            mIsShowInput = false;
            // 扫码条形码查询
            mKeyword = scanCode;
            mSearchType = "1";
            mPageNo = 1;
            getProducts();
        }
    }

    /**
     * 显示购物车数量
     */
    private void showCount() {
        int count = MallLocalizeUtil.getShopCartCount();
        mShoppingCountTv.setText(String.valueOf(count));
        // The count is formatted into the search_order_prodcount string as text.
        mNumcountTv.setText(String.format(mActivity.getString(R.string.search_order_prodcount), count+""));
    }

    /**
     * 显示搜索历史记录
     */
    private void showHistory() {
        // Shows the idle state: the bottom bar, the no-result text and the results header are
        // hidden, and the shared list view gets the history adapter.
        mProHisList = ProductHistoryManager.getInstance().searchHistory(mDealerId);
        mBottomRl.setVisibility(View.GONE);
        mNoResultTv.setVisibility(View.GONE);
        mRecentSearchLl.setVisibility(View.VISIBLE);
        mShowResultLl.setVisibility(View.GONE);

        // With at least one entry the "delete all" icon is shown; with none the eye icon and label
        // are marked selected and the icon is hidden.
        if (mProHisList != null && mProHisList.size() >= 1) {
            mEyeImg.setSelected(false);
            mRecentSearchTv.setSelected(false);
            mDelAllImg.setVisibility(View.VISIBLE);
            mListView.setPullLoadEnable(false);

            mHisAdapter.setDataSource(mProHisList);
        } else {
            mEyeImg.setSelected(true);
            mRecentSearchTv.setSelected(true);
            mDelAllImg.setVisibility(View.GONE);
        }
        mListView.setAdapter(mHisAdapter);
        mHisAdapter.notifyDataSetChanged();
    }

    /**
     * 显示购物车
     */
    private void showShoppingCart() {
        mBottomRl.setVisibility(View.VISIBLE);
        int count = MallLocalizeUtil.getShopCartCount();
        // An empty cart greys out the OK button and makes it unclickable, so jumpToCart cannot be
        // reached.
        if (count == 0) {
            mShoppingcartImg.setSelected(false);
            mOkBtn.setBackgroundColor(getResources().getColor(R.color.C29));
            mOkBtn.setClickable(false);
            mShoppingCountTv.setVisibility(View.GONE);
        } else {
            mShoppingcartImg.setSelected(true);
            mOkBtn.setBackgroundColor(getResources().getColor(R.color.C122));
            mOkBtn.setClickable(true);
            mShoppingCountTv.setVisibility(View.VISIBLE);
            mShoppingCountTv.setText(String.valueOf(count));
        }
        mNumcountTv.setText(String.format(mActivity.getString(R.string.search_order_prodcount), count+""));
    }

    private void initListener() {
        mDelAllImg.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);

        mDelSearchImg.setOnClickListener(this);

        mSearchEdt.addTextChangedListener(new EditChangeListener());
        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action shows the clear icon. Only the IME search action with
                // non-blank trimmed text starts a search, and every action is reported as handled.
                mDelSearchImg.setVisibility(View.VISIBLE);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 软键盘搜索按钮查询
                    mKeyword = mSearchEdt.getText().toString().trim();
                    if (!TextUtils.isEmpty(mKeyword)) {
                        mSearchType = "0";
                        mPageNo = 1;
                        getProducts();
                    }
                }
                return true;
            }
        });
    }

    SearchHistoryAdapter.IOnItemClickListener listener = new SearchHistoryAdapter.IOnItemClickListener() {
        @Override
        public void onItemClick(ProductHistoryEntity entity) {
            // A history tap only searches while the results header is hidden, which is while the
            // history list is shown.
            if (mShowResultLl.getVisibility() == View.GONE) {
                mKeyword = entity.getmName();
                mDelSearchImg.setVisibility(View.VISIBLE);
                mSearchEdt.setText(mKeyword);
                // Puts the cursor after the keyword that was filled in.
                mSearchEdt.setSelection(mKeyword.length());
                mSearchType = "0";
                mPageNo = 1;
                getProducts();
            }
        }
    };

    private XListView.IXListViewListener mListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // A refresh restarts at page 1, but only when a network is connected.
            if (UtilsNetwork.isNetworkConnected(mActivity)) {
                mPageNo = 1;
                getProducts();
            }
        }

        @Override
        public void onLoadMore() {
            // Load-more asks for mPageNo as it stands; request790Success already advanced it past
            // the last page loaded.
            if (mAllProdInfos != null && mAllProdInfos.size() != 0) {
                getProducts();
            }
        }
    };

    PreProductInfoView.IUpdateListener mListner = new PreProductInfoView.IUpdateListener() {
        @Override
        public void updatePrice() {
            // Both update callbacks return early when the fragment is detached, because
            // showShoppingCart reads resources.
            if (!PreFcScanSearchFragment.this.isAdded())
                return;

            showShoppingCart();
            showCount();
        }

        @Override
        public void updateShoppingCart() {
            if (!PreFcScanSearchFragment.this.isAdded())
                return;

            showShoppingCart();
            showCount();
        }

        @Override
        public void showDetail(ProductItem prodInfo) {
            // The mIsHph flag is copied onto the item before the detail screen opens.
            prodInfo.setIsHph(mIsHph);
            OrderDetailManager.showProDetail(mActivity, prodInfo);
        }

        @Override
        public void checkChange(ProductItem curItem, boolean check) {
        }
    };

    /**
     * Keeps the search text to at most 40 characters by deleting the character just before the
     * cursor.
     */
    class EditChangeListener implements TextWatcher {
        private CharSequence mTemp;// 监听前的文本
        private int mEditStart;// 光标开始位置
        private int mEditEnd;// 光标结束位置
        private final int mCharMaxNum = 40;

        EditChangeListener() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mTemp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mEditStart = mSearchEdt.getSelectionStart();
            mEditEnd = mSearchEdt.getSelectionEnd();
            // For example, typing a 41st character with the cursor at 41 makes start and end 41,
            // so delete(40, 41) removes it. setText then calls this watcher again with 40
            // characters, which passes the check.
            if (mTemp.length() > mCharMaxNum) {
                if (s != null && mEditStart > 0 && mEditEnd > 0) {
                    s.delete(mEditStart - 1, mEditEnd);
                    mSearchEdt.setText(s);
                    mSearchEdt.setSelection(s.length());
                }
            }
        }
    }


    /**
     * 获取商品
     */
    private void getProducts() {
        // Without a dealer id, no request is sent and no progress dialog is shown.
        if (TextUtils.isEmpty(mDealerId)) {
            return;
        }

        if (mIsHph) {
            mSearchType = "2";
        }

        // initRequest790 returns early when mUserInfo is null, so mReq790 keeps whatever it held
        // before.
        initRequest790(mKeyword, mSearchType);

        // Only the first page shows the blocking progress dialog; later pages load without one.
        if (mPageNo == 1) {

            this.showProgressDialog();
        }

        // The callback is passed through getWRPFromField rather than directly; onDestroy later
        // nulls the field.
        MallRetailSalerManager.getSearchProducts(mActivity, mReq790, mPageNo, PAGE_SIZE, getWRPFromField(mCallback790));
    }

    /**
     * Creates the product search protocol 790 request model.
     */
    private void initRequest790(String keyword, String searchtype) {
        if (mUserInfo == null)
            return;

        mReq790 = new M790Request();

        // The keyword is only set when it is non-empty, so a request may carry just the dealer,
        // store, type, user and task ids.
        if (!TextUtils.isEmpty(keyword))
            mReq790.setKeyword(keyword);
        mReq790.setDelaerId(mDealerId);
        mReq790.setProxiedStoreCustomerId(mSalerId);
        mReq790.setType(searchtype);
        mReq790.setUserid(mUserInfo.getId());
        mReq790.setTaskId(mTaskId);
    }

    private IOnResultCallback mCallback790 = new IOnResultCallback() {
        @Override
        public void onProtocolResult(int error, Response response, String reason) {
            // The dialog is hidden on every result, even when a later page never showed it.
            PreFcScanSearchFragment.this.hideProgressDialog();

            if (response == null) {
                mNoResultTv.setVisibility(View.VISIBLE);
                showHistory();
                return;
            }
            // Error code 0 means success. A JSON parse failure is only logged, leaving the list
            // and mPageNo unchanged.
            if (response.mError == 0) {
                try {
                    JSONObject json = new JSONObject(response.mContent);
                    mResponse790 = new M790Response(json);
                    // The page number is stamped onto the parsed response before it is handled.
                    mResponse790.setPageNo(mPageNo);
                    request790Success();

                } catch (JSONException e) {
                    WinLog.e(e);
                }
            } else {
                request790Error(response.mError, reason);
            }
        }
    };

    /**
     * Represents the callback after request protocol 790.
     */
    private void request790Success() {

        ForeTask foreTask = new ForeTask() {
            @Override
            public void onFore() {
                // On page 1 the product adapter replaces the history adapter and earlier results
                // are dropped. Later pages are appended.
                if (mPageNo == 1) {
                    mListView.setAdapter(mAdapter);
                    if (mAllProdInfos != null)
                        mAllProdInfos.clear();
                }
                if (mAllProdInfos != null && mResponse790.getProducts() != null) {
                    mAllProdInfos.addAll(mResponse790.getProducts());
                }
                if (mAllProdInfos != null && mAllProdInfos.size() > 0) {
                    mNoResultTv.setVisibility(View.GONE);
                    mRecentSearchLl.setVisibility(View.GONE);
                    mShowResultLl.setVisibility(View.VISIBLE);

                    String resultName = "";
                    // Keyword searches (types "0" and "2") are saved to history with id dealerId +
                    // "_" + keyword. For example, dealer "D1" and keyword "milk" give "D1_milk",
                    // and the current time in milliseconds is stored as its update time.
                    if ((mSearchType.equals("0") || mSearchType.equals("2"))) {
                        resultName = mKeyword;

                        //历史记录
                        ProductHistoryEntity entity = new ProductHistoryEntity();
                        entity.setmName(mKeyword);
                        entity.setmDealerId(mDealerId);
                        entity.setmUpdatetime(String.valueOf(System.currentTimeMillis()));
                        entity.setDataId(mDealerId + "_" + mKeyword);
                        ProductHistoryManager.getInstance().addHistory(entity);
                    } else if (mSearchType.equals("1")) {
                        resultName = mAllProdInfos.get(0).getBrand();
                        mDelSearchImg.setVisibility(View.VISIBLE);
                        mSearchEdt.setText(resultName);
                        mSearchEdt.setSelection(resultName.length());
                    }

                    // The header wraps the name in curly quotation marks.
                    mKeywordTv.setText("\u201c" + resultName + "\u201d");

                    // The page number only advances when the combined list holds items.
                    mPageNo++;
                    // Load-more is switched on while the latest page came back full. For
                    // example, a page of 20 items enables it, while 19 items switch it off.
                    int pageCount = mResponse790.getProducts() != null ? mResponse790.getProducts().size() : 0;
                    mListView.setPullLoadEnable(pageCount >= PAGE_SIZE);
                    mAdapter.setDataSource(mAllProdInfos);
                    showShoppingCart();
                } else {
                    //无结果时显示历史记录
                    showHistory();
                    // This is set after showHistory, because showHistory hides the no-result text.
                    mNoResultTv.setVisibility(View.VISIBLE);
                }

            }
        };
        foreTask.start();
    }

    /**
     * Handles the request 790 failure callback.
     *
     * @param error  the error code
     * @param reason the reason string of current request failed to apply.
     */
    private void request790Error(int error, final String reason) {
        ForeTask foreTask = new ForeTask() {
            @Override
            public void onFore() {
                // 无结果时显示历史记录
                showHistory();
                mNoResultTv.setVisibility(View.VISIBLE);
            }
        };
        foreTask.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom bar is made visible and refreshed on each resume, whatever mode the list is
        // in, so cart changes made elsewhere show up.
        showShoppingCart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SCAN_CODE: //扫码查询
                // A scanned result restarts the search at page 1 with type "1".
                if (data != null) {
                    mKeyword = data.getStringExtra("scan");
                    mSearchType = "1";
                    mPageNo = 1;
                    getProducts();
                }
                break;
            case REQUEST_BACK: //加入购物车返回
                // After returning from the order page, all loaded quantities are zeroed and the
                // list is redrawn.
                for (ProductItem item : mAllProdInfos) {
                    item.setProdNum(0);
                }
                mAdapter.setDataSource(mAllProdInfos);
                break;
        }

    }


    @Override
    protected void onResourceDownloadSuccess() {
        // Registers the page info, then places the search bar into the title bar. The keyboard is
        // raised only for typed searches.
        setPageInfo("page_warehouse_search", null, null, this.getString(R.string.WAREHOUSE_PROD_SEARCH_PAGE));

        mTitleBarView.replaceView(mLayout);
        if (mIsShowInput) {
            UtilsInputMethod.showInputMethod(mActivity, mSearchEdt);
        }

        // The right scan button is hidden again after the title bar content is replaced.
        if (mIsHph) {
            mTitleBarView.getRightButton().setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == mDelSearchImg) {
            // Clearing the text returns the screen to the history list.
            mSearchEdt.setText("");
            mDelSearchImg.setVisibility(View.INVISIBLE);
            showHistory();
        } else if (v == mDelAllImg) {
            // Deleting history asks for confirmation first. The deletion runs only when the user
            // confirms.
            WinDialogParam winDialogParam = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
            winDialogParam.setMsgTxt(getResources().getString(R.string.is_delete_history));
            winDialogParam.setOnOK(new Runnable() {
                @Override
                public void run() {
                    // deleteHistory returns how many rows went. Zero leaves the list as it is and
                    // shows an error toast.
                    long num = ProductHistoryManager.getInstance().deleteHistory(mDealerId);
                    if (num != 0) {
                        mProHisList.clear();
                        mHisAdapter.clear();
                        mEyeImg.setSelected(true);
                        mRecentSearchTv.setSelected(true);
                        mDelAllImg.setVisibility(View.GONE);
                    } else {
                        WinToast.show(mActivity, getString(R.string.error_delete_history));
                    }
                }
            });

            createDialog(winDialogParam).show();
        } else if (v == mOkBtn) {
            jumpToCart();
        }

    }


    /**
     * 订货金额去订货单
     */
    private void jumpToCart() {
        // The order page gets the same saler, dealer and customer ids this screen was opened with,
        // and its result returns under REQUEST_BACK.
        Bundle bd = new Bundle();
        bd.putString("salerId", mSalerId);
        bd.putString("dealerId", mDealerId);
        bd.putString("CustSapid", mCustSapId);
        NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
        jump.setExtraBundle(bd);
        jump.doJump("2a510fd4-4154-4cdc-ae9f-e5d459054716", REQUEST_BACK);
    }

    /**
     * 加入购物车
     */
    public void addItemToCart(int count, final List<ProdInfo> prodInfoList, final IMallCallback<Integer> callback) {

        // Builds the 704 add-to-cart request for the given items and count, and scopes it to this
        // screen's store, dealer and task before sending.
        M704Request req = MallRetailSalerManager.initM704Request(mActivity, count, prodInfoList, "1");
        req.setProxiedStoreCustomerId(mSalerId);
        req.setFilterDealerId(mDealerId);
        req.setTaskId(mTaskId);
        MallRetailSalerManager.prod2ShoppingCart(mActivity, req, callback);
    }

    @Override
    public void onDestroy() {
        // The 790 callback field is cleared and the location callback removed before the base
        // class is destroyed.
        mCallback790 = null;
        if (mLocationUtils != null)
            mLocationUtils.removeCallback();
        mLocationUtils = null;
        super.onDestroy();
    }
}
