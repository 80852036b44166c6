/*
 * Builds the home tab from 399 resource data and shows it in a pull-to-refresh list. Entries are
 * grouped into HomeItem rows by lowercased type and handed to ProHomeAdapter, which shares the
 * mHomeItems list. Pull-to-refresh sends the 399 request again. Load-more pages dealer products
 * through an 801 request and appends dealer rows to the same list. A custom scroll listener fades
 * the title bar as the first row scrolls away and shows a back-to-top button after enough
 * scrolling. A local broadcast redraws one visible row, and the adapter carousel is started and
 * stopped with resume, pause, hidden state and destroy.
 */
package zct.hsgd.wincrm.frame.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zct.hsgd.component.common.MainTab399BaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p8xx.model.M801Request;
import zct.hsgd.component.protocol.p8xx.model.M801Response;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.widget.xlistview.XListView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.utils.UtilsView;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.common.fcactivity.adapter.ProHomeAdapter;
import zct.hsgd.wincrm.frame.common.fcactivity.listener.PauseOnScrollListener;
import zct.hsgd.wincrm.frame.common.fcactivity.model.HomeItem;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeDisplayImageOption;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wingui.windialog.WinDialogParam;


public class FcWrHomePageFragment extends MainTab399BaseFragment implements View.OnClickListener {
    private XListView mListView;

    private RelativeLayout mTipLayout;
    private ImageView mTipCloseImg;
    private TextView mTipTV;
    private ProHomeAdapter mAdapter;
    private ImageView mSuspensionImageView;
    private LinearLayout mEmptyLL;
    private TextView mErrorMsgTV;
    private ImageView mBackToTopImg;
    private Data399Item mSuperSionItem;
    protected boolean mOnTop;
    protected ImageManager mImageLoader;

    private List<Data399Item> mTempBoxList = new ArrayList<>();

    /**
     * Redraws the visible row whose first item type equals the string extra stored under the same
     * name as the action; any other action is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("zct.hsgd.action.ACTION_SEND_EVENT".equals(action)) {
                    updateSingleRow(mListView, intent.getStringExtra("zct.hsgd.action.ACTION_SEND_EVENT"));
                }
            }
        }
    };

    /**
     * Rows shown by the list. The adapter is built on this list, and setArrayList is called with
     * it again after each rebuild or append.
     */
    private List<HomeItem> mHomeItems;
    /**
     * Distinct lowercased 399 item types, in the order rows are built. Nothing in this class
     * clears it, so types from earlier loads stay in it.
     */
    private List<String> mKeys = new ArrayList<String>();

    private Bitmap mBitmapTitle = null;
    private int mTitleColorRed;
    private int mTitleColorGreen;
    private int mTitleColorBlue;
    private Drawable mTitleDrawable;
    /**
     * Page counter for 801 requests. It starts at 1 and advances after every successful response;
     * mPageSize is also the threshold below which a page counts as the last one.
     */
    private int mPageNo = 1;
    private int mPageSize = 3;
    /**
     * Blocks a second 801 request while one is pending. It is cleared in the 801 callback and at
     * the end of on399ResourceDownloadSuccess.
     */
    private boolean mIsLoading = false;
    private boolean mIsHaveFootView = false;

    /**
     * Holds the fragment weakly so a pending request does not keep it alive; if the fragment has
     * been collected, the result is dropped.
     */
    private static class My801Callback implements IOnResultCallback {
        private WeakReference<FcWrHomePageFragment> mRef;

        public My801Callback(FcWrHomePageFragment object) {
            mRef = new WeakReference<>(object);
        }

        @Override
        public void onProtocolResult(int msgType, Response response, String strInJson) {
            FcWrHomePageFragment object = mRef.get();
            if (object != null) {
                object.handle801callback(msgType, response, strInJson);
            }
        }
    }

    private IOnResultCallback mResultCallback = new My801Callback(this);

    private static final String WIFI_IS_OPEN_KEY = "wifiisopen";
    /**
     * Largest title bar alpha, out of 255, reached once the first row has scrolled out of view.
     */
    private static final int TITLE_BAR_ALPHA = 230;

    /**
     * Views are looked up after setContentView and before super.onCreateView returns the root. The
     * click listeners set here are dispatched through onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.crm_frgt_wr_home);
        mSuspensionImageView = (ImageView) findViewById(R.id.suspension_button);
        mSuspensionImageView.setOnClickListener(this);
        mBackToTopImg = (ImageView) findViewById(R.id.btn_back_to_top);
        mEmptyLL = (LinearLayout) findViewById(R.id.ll_error_network);
        mErrorMsgTV = (TextView) findViewById(R.id.errorMsgTV);
        mTipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        mTipTV = (TextView) findViewById(R.id.message_textview);
        mTipCloseImg = (ImageView) findViewById(R.id.close_image);
        mEmptyLL.setOnClickListener(this);
        mTipCloseImg.setOnClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // Scales the inherited height to 70%; onScroll compares the estimated scroll offset
        // against it to show the back-to-top button.
        mScreenHeight *= 0.7;
        mBackToTopImg.setOnClickListener(this);
        mHomeItems = new ArrayList<>();
        if (mWinResContent != null) {
            mWinResContent.setImageWidth(mScreenWidth);
        }


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zct.hsgd.action.ACTION_SEND_EVENT");
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, intentFilter);


        mListView = (XListView) findViewById(R.id.homeContentXVC);
        mAdapter = new ProHomeAdapter(mActivity, mHomeItems);

        mListView.setAdapter(mAdapter);
        // Load-more starts off and is only switched on by handle801callback after a full page of
        // dealers arrives.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.lsetXListViewListener(mListViewListener);
        mListView.setOnScrollListener(
                new PauseOnScrollChangeListener(ImageManager.getInstance(), true, true));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is used as the index into mHomeItems. Header and footer rows report -1
                // and are skipped, and only rows holding exactly one Data399Item jump here.
                int pos = (int) id;
                if (pos > -1) {
                    List<Data399Item> items = mHomeItems.get(pos).getTalentShowList();
                    int size = items.size();
                    if (size == 1) {
                        Data399Item entity = items.get(0);
                        if (entity != null) {
                            jumpTreeCode(entity, entity.brandCode, entity.param1);
                        }
                    }
                }
            }
        });

        // A non-empty stored reminder is shown as a marquee; the marquee scrolls only while the
        // TextView has focus. Tapping close stores an empty string, so the reminder is not shown
        // again.
        if (!"".equals(getHomeReminder())) {
            mTipLayout.setVisibility(View.VISIBLE);
            mTipTV.setText(getHomeReminder());
            UtilsView.makeTextviewMarquee(mTipTV);
            mTipTV.requestFocus();
        }
    }

    @Override
    protected void onTitleLeftClick(ResourceObject mResObj) {
        super.onTitleLeftClick(mResObj);
        if ("FC_7600".equals(mResObj.getFCCode())) {

        } else if ("FC_7601".equals(mResObj.getFCCode())) {
        }
    }

    /**
     * Rebinds one row in place instead of refreshing the whole list. It scans the visible
     * positions and compares the first Data399Item type of each HomeItem with key,
     * case-sensitively. On the first match it re-runs getView on the existing child. For example,
     * with the first visible position 3 and a match at 5, the child index is 2 and the adapter
     * index is 4. A failed cast or an empty item list throws, and the exception is logged and
     * swallowed.
     */
    private void updateSingleRow(ListView listView, String key) {
        if (listView != null) {
            try {
                int start = listView.getFirstVisiblePosition();
                int size = listView.getLastVisiblePosition();
                for (int i = start; i <= size; i++) {
                    if (listView.getItemAtPosition(i) != null) {
                        List<Data399Item> dataItemList = ((HomeItem) listView.getItemAtPosition(i)).getTalentShowList();
                        String type = dataItemList.get(0).type;
                        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(key)) {
                            if (key.equals(type)) {
                                WinLog.t(type);
                                int position = i - start;
                                View itemView = listView.getChildAt(position);
                                mAdapter.getView(i - 1, itemView, mListView);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * Asks only when the user has not cancelled this dialog before and WiFi is off. OK opens the
     * system WiFi settings without storing anything, so the question can come back. Cancel stores
     * the flag, which suppresses it from then on.
     */
    private void openWifi(String content) {
        if (!UtilsSharedPreferencesCommonSetting.getBooleanValue(WIFI_IS_OPEN_KEY)
                && !UtilsNetwork.isWifiOpen(mActivity)) {
            final WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setMsgTxt(content)
                    .setOkBtnTxt(getString(R.string.ok)).setOnOK(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    }).setOnCancel(new Runnable() {
                        @Override
                        public void run() {
                            UtilsSharedPreferencesCommonSetting.setBooleanValue(WIFI_IS_OPEN_KEY, true);
                        }
                    });
            mActivity.createDialog(param).show();
        }
    }

    /**
     * The error text depends on connectivity at the time of the call: a connected device gets the
     * server-data message, otherwise the network message. Tapping the layout sends the 399 request
     * again.
     */
    private void dataErrorHint(boolean isError) {
        if (isError) {
            mEmptyLL.setVisibility(View.VISIBLE);
            boolean isNetworkOK = UtilsNetwork.isNetworkConnected(WinBase.getApplication());
            if (isNetworkOK) {
                mErrorMsgTV.setText(R.string.crm_error_server_data);
            } else {
                mErrorMsgTV.setText(R.string.crm_error_network);
            }
        } else {
            mEmptyLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mOnTop = true;

        if (!isHidden() && mAdapter != null) {
            // The carousel starts two seconds after a visible resume. onPause, onHiddenChanged and
            // onDestroy stop it.
            mDefaultHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.startCarousel();
                }
            }, 2000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mOnTop = false;
    }

    @Override
    protected void onTitleCenterClick(String text) {
        super.onTitleCenterClick(text);

        addClickEvent("click_home_search", "", "", getString(R.string.CLICK_HOME_SEARCH));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.suspension_button) {
            // mSuperSionItem is set only when the 399 data holds a "6a" item, and updateView keeps
            // this button hidden otherwise. Only types starting with "6a" trigger a jump.
            String type = mSuperSionItem.type;
            String brandCode = mSuperSionItem.brandCode;
            String param1 = mSuperSionItem.param1;
            if (type.startsWith("6a")) {
                jumpTreeCode(mSuperSionItem, brandCode, param1);
            }
        }
        if (view.getId() == R.id.btn_back_to_top) {
            mListView.setSelection(0);
        }
        if (view.getId() == R.id.ll_error_network) {
            send399Request();
        }
        if (view.getId() == R.id.close_image) {
            mTipLayout.setVisibility(View.GONE);
            setHomeReminder("");
        }
    }

    private void setHomeReminder(String content) {
        SharedPreferences conf = PreferenceManager.getDefaultSharedPreferences(mActivity);
        SharedPreferences.Editor editor = conf.edit();
        editor.putString("homeReminder", content);
        // commit writes synchronously, so getHomeReminder sees the new value right away.
        editor.commit();
    }

    private String getHomeReminder() {
        String reminder = "";
        SharedPreferences conf = PreferenceManager.getDefaultSharedPreferences(mActivity);
        reminder = conf.getString("homeReminder", "");
        return reminder;
    }

    /**
     * Chooses the jump target and logs a click event. If either mark or the dealer code is set and
     * commonTreeCode is non-empty, the target is commonTreeCode, and the event carries the dealer
     * code, or the brand code when the dealer code is empty. Otherwise the target is
     * entity.treecode. For example, with mark "B1", an empty dealer code and commonTreeCode "C",
     * the jump goes to "C" with a brandCode extra.
     */
    private void jumpTreeCode(final Data399Item entity, String mark, String title) {

        Bundle bundle = new Bundle();
        bundle.putString("type2", entity.type2);
        bundle.putString("brandCode", mark);
        bundle.putString("commonTreeCode", entity.commonTreeCode);
        bundle.putString("title", title);
        bundle.putString("key_dealer", entity.dealerCode);
        NaviTreecodeJump naviTreecodeJump = new NaviTreecodeJump(mActivity);
        naviTreecodeJump.setExtraBundle(bundle);
        JSONObject dataMap = new JSONObject();
        String treeCode = "";
        if ((!TextUtils.isEmpty(mark) || !TextUtils.isEmpty(entity.dealerCode)) &&
                !TextUtils.isEmpty(entity.commonTreeCode)) {

            treeCode = entity.commonTreeCode;

            if (!TextUtils.isEmpty(entity.dealerCode)) {
                UtilsEvent.getEventExtra(dataMap, "dealerCode", entity.dealerCode);
            } else {
                UtilsEvent.getEventExtra(dataMap, "brandCode", entity.brandCode);
            }

        } else {
            treeCode = entity.treecode;
        }

        // May add commonId to the bundle; it runs before doJump so the target tree code is already
        // known.
        setCommonId(treeCode, bundle, null, null);
        naviTreecodeJump.doJump(treeCode);
        // The event is built after the jump and records the item type and the resolved tree code.
        UtilsEvent.getEventExtra(dataMap, "type", entity.type);
        UtilsEvent.getEventExtra(dataMap, "treeCode", treeCode);
        String text = getString(R.string.CLICK_HOME_ACTION);
        addClickEvent("click_home_action", treeCode, mResObj.getTreeCode(), text, dataMap);
    }

    /**
     * The commonId and commonTreeCode arguments are overwritten with values stored per user id
     * whenever a user id exists; with no user id, the arguments passed in (null from the one
     * caller) are used. commonId is added only when the stored tree code equals the jump target.
     * For example, with stored "X", a jump to "X" adds it and a jump to "Y" does not.
     */
    private void setCommonId(String treeCode, Bundle bundle, String commonId
            , String commonTreeCode) {
        String userId = null;
        if (null != mUserInfo) {
            userId = mUserInfo.getId();
        }
        if (!TextUtils.isEmpty(userId)) {
            String cntId = UtilsSharedPreferencesCommonSetting.getStringValue("commonId"
                    + userId);
            String cntTreeCode = UtilsSharedPreferencesCommonSetting.getStringValue("commonTreeCode"
                    + userId);
            commonId = cntId;
            commonTreeCode = cntTreeCode;
        }

        if (!TextUtils.isEmpty(commonId) && !TextUtils.isEmpty(commonTreeCode) &&
                commonTreeCode.equals(treeCode)) {
            bundle.putString("commonId", commonId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mAdapter) {
            mAdapter.stopCarousel();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (null != mAdapter) {
                mAdapter.stopCarousel();
            }
        } else {
            mOnTop = true;
            if (null != mAdapter) {
                mAdapter.startCarousel();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.stopCarousel();
            // Releases the adapter's views after stopping the carousel. The title bitmap recycled
            // next is the private copy made in onResourceDownloadSuccess.
            mAdapter.destoryView();
        }
        if (mBitmapTitle != null) {
            mBitmapTitle.recycle();
        }

        try {
            // Exceptions are logged so the super call still runs.
            LocalBroadcastManager.getInstance(mActivity)
                    .unregisterReceiver(mReceiver);
        } catch (Exception e) {
            WinLog.e(e);
        }

        super.onDestroy();
    }

    /**
     * Captures the title bar background for the scroll fade. A color background is split into
     * channels; for example, 0xFF3366CC gives red 51, green 102 and blue 204. Any other background
     * is cast to BitmapDrawable, and its bitmap is copied into a new drawable that becomes the
     * background, so setAlpha in onScroll acts on this fragment's own drawable.
     */
    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();

        Drawable drawable = mTitleBarView.getContainer().getBackground();
        if (drawable instanceof ColorDrawable) {
            int titleColor = ((ColorDrawable) drawable).getColor();
            mTitleColorRed = (titleColor & 0xff0000) >> 16;
            mTitleColorGreen = (titleColor & 0x00ff00) >> 8;
            mTitleColorBlue = (titleColor & 0x0000ff);
            WinLog.t();
        } else {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            mBitmapTitle = bitmap.copy(bitmap.getConfig(), true);
            mTitleDrawable = new BitmapDrawable(getResources(), mBitmapTitle);
            mTitleBarView.setBackground(mTitleDrawable);
            WinLog.t();
        }

    }

    @Override
    protected void initBeforeResourceDownloadSuccess() {
        // The data source is the SAP code with "_" and the business type appended when both are
        // non-empty. For example, "WR_HOME" with business type "2" becomes "WR_HOME_2", which
        // getDealerProdList then rejects because it requires exactly "WR_HOME".
        mDataSrc = mResObj.getResData().getSapCode();
        String accountType = null;
        if (mUserInfo != null) {
          accountType  = mUserInfo.getString("businessType");
        }
        if(mUserInfo!=null&&!TextUtils.isEmpty(accountType)&&!TextUtils.isEmpty(mDataSrc)){
            mDataSrc = mDataSrc+"_"+accountType;
        }
        mTreeCode = mResObj.getResData().getTreeCode();

    }

    /**
     * Rebuilds all rows from the 399 list. A backward scan collects each non-empty type other than
     * "1" and "6a", lowercased, and keeps the earliest "6a" item as the floating button. Because
     * keys are appended from the end and then read backward, rows follow each type's last
     * occurrence. For example, types [a, b, a, c] give mKeys [c, a, b] and rows b, a, c. An
     * upper-case "6A" passes the first check, is lowercased, and becomes both a key and the
     * floating item.
     */
    @Override
    protected void on399ResourceDownloadSuccess() {
        List<Data399Item> items = mData399Entity.list;

        WinLog.t();
        if (UtilsCollections.isEmpty(items)) {
            WinLog.t();
            dataErrorHint(true);
        } else {
            mHomeItems.clear();
            WinLog.t();
            for (int i = items.size() - 1; i >= 0; i--) {
                String type = items.get(i).type;
                if (!TextUtils.isEmpty(type) && !type.equals("1") && !type.equals("6a")) {
                    type = type.toLowerCase();
                    if (!mKeys.contains(type)) {
                        mKeys.add(type);
                    }
                }
                if (!TextUtils.isEmpty(type) && type.equals("6a")) {
                    mSuperSionItem = items.get(i);
                }
            }
            for (int i = mKeys.size() - 1; i >= 0; i--) {
                getDataForItem(mKeys.get(i), items);
            }
            updateView();
        }
        // Runs on both the empty and filled paths, so the refresh spinner always stops.
        mIsLoading = false;
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    /**
     * Shows rows or the error layout, and places the list below the title bar when rows exist. The
     * progress dialog is hidden one second later in either case. The floating image loads only
     * when it has a URL and an image loader is set.
     */
    private void updateView() {
        if (!UtilsCollections.isEmpty(mHomeItems)) {

            dataErrorHint(false);
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
            mParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
            mAdapter.setArrayList(mHomeItems, mTreeCode, mPTreeCode);
        } else {
            dataErrorHint(true);
        }
        UtilsThread.getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.hideProgressDialog();
            }
        }, 1000L);

        if (mSuperSionItem != null) {
            mSuspensionImageView.setVisibility(View.VISIBLE);
            String url = mSuperSionItem.url;

            if (!TextUtils.isEmpty(url) && null != mImageLoader) {
                mImageLoader.displayImage(url, mSuspensionImageView,
                        HomeDisplayImageOption.IMAGE_OPTION_HOME_CAROUSEL);
            }

        } else {
            mSuspensionImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps the image-pausing behavior of the parent listener and adds title-bar fading and
     * back-to-top tracking. It records the height and top of each row seen at the first visible
     * position.
     */
    public class PauseOnScrollChangeListener extends PauseOnScrollListener {
        private SparseArray mRecordSp = new SparseArray<ItemRecod>(0);
        private int mCurrentFirstVisibleItem = 0;

        public PauseOnScrollChangeListener(ImageManager imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
            super(imageLoader, pauseOnScroll, pauseOnFling);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            if (totalItemCount == 0) {
                return;
            }

            // Alpha grows with how far the first child has scrolled up. For example, a 400px child
            // with top -100 gives 100 / 400 * 230 = 57. When the offset exceeds the child height,
            // or from position 2 on, alpha stays at 230.
            int alpha = TITLE_BAR_ALPHA;
            if (firstVisibleItem < 2) {
                View itemView = view.getChildAt(0);
                int itemYCoord = Math.abs(itemView.getTop());
                if (itemYCoord <= 0) {
                    alpha = 0;
                } else {
                    if (itemYCoord > 0 && itemYCoord <= itemView.getHeight()) {
                        alpha = (int) (((float) itemYCoord / (float) itemView.getHeight()) * TITLE_BAR_ALPHA);
                    }
                }
            } else {
                alpha = TITLE_BAR_ALPHA;
            }

            if (null != mTitleDrawable) {
                WinLog.t();
                mTitleDrawable.setAlpha(alpha);
                mWinResTitle.setTitleBarDefaultAlpha(alpha);
            } else {
                if (0 == mTitleColorRed || 0 == mTitleColorGreen || 0 == mTitleColorBlue) {

                } else {
                    Color.argb(alpha, mTitleColorRed, mTitleColorGreen, mTitleColorBlue);
                }
            }

            // The measurement for the current first position is refreshed on every scroll, so
            // getScrollY uses the latest height and top.
            mCurrentFirstVisibleItem = firstVisibleItem;
            View firstView = view.getChildAt(0);
            if (null != firstView) {
                ItemRecod itemRecod = (ItemRecod) mRecordSp.get(firstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                itemRecod.height = firstView.getHeight();
                itemRecod.top = firstView.getTop();

                mRecordSp.append(firstVisibleItem, itemRecod);

                int scrollY = getScrollY();
                if (scrollY >= mScreenHeight) {
                    mBackToTopImg.setVisibility(View.VISIBLE);
                } else {
                    mBackToTopImg.setVisibility(View.GONE);
                }

            }
        }

        /**
         * Estimates the scroll offset as the sum of recorded heights above the first visible row
         * minus that row's top. For example, recorded heights 300 and 500 with top -120 at
         * position 2 give 920. Positions never seen at the top count as zero, so a fast jump
         * underestimates the offset.
         */
        private int getScrollY() {
            int height = 0;

            for (int i = 0; i < this.mCurrentFirstVisibleItem; ++i) {
                ItemRecod itemRecod = (ItemRecod) mRecordSp.get(i);
                if (null != itemRecod) {
                    height += itemRecod.height;
                }
            }
            ItemRecod itemRecod = (ItemRecod) mRecordSp.get(mCurrentFirstVisibleItem);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }

            return (height - itemRecod.top);
        }

        /**
         * Last measured height and top of a row in pixels, both zero until measured.
         */
        class ItemRecod {
            int height = 0;
            int top = 0;
        }

    }

    /**
     * Refresh reloads the 399 data; load-more fetches the next dealer page.
     */
    private XListView.IXListViewListener mListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            send399Request();
        }

        @Override
        public void onLoadMore() {
            getDealerProdList();
        }
    };


    /**
     * Sends at most one request at a time, and only for the retail project when the data source is
     * exactly "WR_HOME". The loading flag is set before the request goes out. The store id comes
     * from the user's "storeid" field.
     */
    private void getDealerProdList() {
        if (mIsLoading) {
            return;
        }

        if(Project.isWinretailsaler()&&"WR_HOME".equals(mDataSrc)){
            mIsLoading = true;
        }else{
            return;
        }

        M801Request request = new M801Request();
        String shopId = mUserInfo.getString("storeid");
        request.setStoreId(shopId);
        request.setPageNo(mPageNo);
        request.setPageSize(mPageSize);

        MallManager.getDealerProdList(mActivity, request, mResultCallback);

    }

    /**
     * Stops both spinners and clears the loading flag before reading the result.
     */
    private void handle801callback(final int msgType, final Response response, String strInJson) {

        new ForeTask() {
            @Override
            public void onFore() {
                mIsLoading = false;
                mListView.stopLoadMore();
                mListView.stopRefresh();
                final int errorCode = response.mError;
                // On success, each dealer becomes a row of item type 12, and only the first dealer
                // on page 1 gets the tip flag. Fewer dealers than the page size, for example 2 of
                // 3, ends paging and adds the footer. An empty page does the same. The page number
                // advances on any success, but an error only shows a toast, so the next load-more
                // asks for the same page again.
                if (errorCode == 0) {
                    M801Response m801Response = new M801Response(response.mContent);
                    if (!UtilsCollections.isEmpty(m801Response.getDealers())) {
                        for (int i = 0; i < m801Response.getDealers().size(); i++) {
                            M801Response.Dealer dealer = m801Response.getDealers().get(i);
                            if (mPageNo == 1 && i == 0) {
                                dealer.setShowTip(true);
                            }
                            HomeItem item = new HomeItem();
                            item.setDealer(dealer);
                            item.setItemType(12);
                            mHomeItems.add(item);
                        }
                        if (m801Response.getDealers().size() < mPageSize) {
                            mListView.setPullLoadEnable(false);
                            addFootView();
                        } else {
                            mListView.setPullLoadEnable(true);
                        }
                    } else {
                        addFootView();
                        mListView.setPullLoadEnable(false);
                    }
                    mPageNo++;
                    mAdapter.setArrayList(mHomeItems, mTreeCode, mPTreeCode);
                } else {
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
                }
            }
        }.start();
    }

    /**
     * Only items whose type matches ignoring case are used, so null types are skipped. Types
     * starting with "5", and "v7", get one row per item, added before the group. Any other type
     * gets one row holding all its items. For example, three "3" items make one row, and two "5x"
     * items make two rows.
     */
    private void getDataForItem(String type, List<Data399Item> itemList) {
        List<Data399Item> groupedItems = new ArrayList<>();
        for (Data399Item item : itemList) {
            String key = item.type;
            if (type.equalsIgnoreCase(key)) {
                if (key.startsWith("5") || key.equals("v7")) {
                    List<Data399Item> list = new ArrayList<>();
                    list.add(item);
                    setData(list, key);
                } else {
                    groupedItems.add(item);
                }
            }
        }
        setData(groupedItems, type);
    }

    /**
     * Empty lists add no row, so "5" and "v7" types leave no grouped row behind. The row's view
     * type comes from the adapter, so no row is added before the adapter exists.
     */
    private void setData(List<Data399Item> list, String type) {
        if (list != null && list.size() > 0) {
            if (mAdapter != null) {
                int itemType = mAdapter.itemType(type);
                HomeItem homeItem = new HomeItem();
                homeItem.setItemType(itemType);
                homeItem.setTalentShowList(list);
                mHomeItems.add(homeItem);
            }
        }
    }

    private void addFootView() {
        // The flag ensures only one "no more" footer is ever added.
        if (!mIsHaveFootView) {
            mIsHaveFootView = true;
            TextView tv = new TextView(mActivity);
            tv.setText(R.string.crm_no_more);
            tv.setTextColor(getResources().getColor(R.color.C12));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimension(R.dimen.text_size_m));
            // The vertical padding is in raw pixels. The flag is never reset here, so the footer
            // stays after a later refresh.
            tv.setPadding(0, 15, 0, 15);
            tv.setBackgroundColor(ContextCompat.getColor(WinBase.getApplication(), R.color.C14));
            mListView.addFooterView(tv);
        }
    }

    /**
     * Returns null until initFragment has run.
     */
    public XListView getListView() {
        return mListView;
    }
}
