/*
 * Shows a paged list of recommended products for one task, lets the user tick rows singly or all
 * at once, edit a wished quantity per row, and send the ticked rows to the shopping cart. onCreate
 * collects the task id and user, customer and dealer ids, onCreateView wires the views and the
 * adapter, and onResourceDownloadSuccess triggers the first page load through getProdList.
 * Pull-to-refresh and load-more move the shared currentPage before calling getProdList, whose
 * callback either replaces or appends rows. commit704 turns the ticked rows into a cart request,
 * and on success the list is reloaded from page 1.
 */
package zct.hsgd.wincrm.frame.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.datamodle.ProdReq;
import zct.hsgd.component.protocol.p7xx.WinProtocol708;
import zct.hsgd.component.protocol.p7xx.model.M701Response;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M708Request;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.adapter.RecommendProdAdapter;
import zct.hsgd.wincrm.frame.adapter.listener.RecommendAdapterListener;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.view.AddItemToRecommendDialog;
import zct.hsgd.wingui.winlistview.IOnScrollListener;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * 推荐规格界面
 */

public class FV_Recommend_Order_Fragment extends WinResBaseFragment {
    /**taskId*/
    private String mTaskId;
    /**userId*/
    private String mUserId;
    /**
     * Customer and dealer ids are read from the user info once in onCreate and sent with every
     * list request.
     */
    private String mDriverCustomerId; //车主customerId
    private String mDealerId;

    /** View for any action */
    private CheckBox mCheckBox;             //全选按钮
    /**
     * Only its colors follow the selection, through setBtnOkEnable, and it stays clickable, so its
     * click handler has to check for an empty selection itself.
     */
    private Button mBtnOk;                  //加入购物车

    private WinRecyclerView mListView;      //ListView
    private RecommendProdAdapter mAdapter;  //产品列表适配器
    private ImageView mEmptyImg;

    /**Image manager */
    private ImageManager mImageManager;

    /**pagination view */
    private int PAGE_SIZE = 20;         // 每页显示数量
    /**
     * One-based page index shared by refresh, load-more and the list callback: it is set to 1
     * before any full reload, raised before a load-more, and stepped back when a request fails.
     */
    private int currentPage = 1;        // 当前页


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WinLog.t();
        // initialize the task id and user info
        mTaskId = getIntent().getStringExtra("taskId");
        mUserId = WinUserManagerHelper.getUserManager(getContext()).getUserInfo().getId();
        mDriverCustomerId = WinUserManagerHelper.getUserManager(getContext()).getUserInfo().getString("customerId");
        mDealerId = WinUserManagerHelper.getUserManager(getContext()).getUserInfo().getString("dealerId");

        // upload entryEvent
        uploadClickEvent("recommendEntry", mTreeCode, mPTreeCode, "进入推荐规格界面");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        WinLog.s();

        // Set layout
        setContentView(R.layout.preorder_frgt_recommend_order_layout);
        // Used to show the empty-state image once the resource object has downloaded.
        mImageManager = ImageManager.getInstance();

        // Initial view
        mCheckBox = (CheckBox) findViewById(R.id.check_all);
        mBtnOk = (Button) findViewById(R.id.btn_ok);

        mEmptyImg = (ImageView) findViewById(R.id.empty_iv);
        mListView = (WinRecyclerView) findViewById(R.id.mall_prodlist_listview);
        // 设置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mListView.setLayoutManager(mLayoutManager);

        // 开启上拉加载和下拉刷新
        mListView.setPullLoadEnable(true);
        mListView.setRefreshEnabled(true);

        // 设置刷新监听
        mListView.setPullRefreshListViewListener(mRecylerViewListener);

        // 滚动时暂停图片加载，停止时恢复
        mListView.addOnScrollListener(new IOnScrollListener() {
            @Override
            public void onScrollStateChanged(View view, int scrollState) {
                // Image loading on the shared ImageManager instance is paused while the list moves
                // and resumed only when scrolling goes idle.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageManager.getInstance().resume();
                } else {
                    ImageManager.getInstance().pause();
                }
            }
        });

        // 加入购物车监听事件
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadClickEvent("addToSC", mTreeCode, mPTreeCode, "推荐规格点击加入购物车");
                List<ProductItem> productList = mAdapter.getSelcetedDataList();
                // This guard is what stops an empty cart request, since the button's color does
                // not disable it.
                if (productList.isEmpty()) {
                    WinToast.show(mActivity, "请勾选推荐规格的产品");
                } else {
                    commit704(productList);
                }

            }
        });

        // 全选按钮监听事件
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows loaded the box still toggles visually, but the adapter and the
                // button color are left untouched.
                if (mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty()) {
                    if (mCheckBox.isChecked()) {
                        mAdapter.setIsCheckAll(true);
                        setBtnOkEnable(true);
                    } else {
                        mAdapter.setIsCheckAll(false);
                        setBtnOkEnable(false);
                    }
                }
            }
        });

        //--initAdapter
        WinLog.s();
        // initAdapter calls setAdapter on mListView, so it must run after the list view has been
        // found above.
        initAdapter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        WinLog.t();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        WinLog.t();
    }


    @Override
    protected void onResourceDownloadSuccess() {
        WinLog.t();

        WinLog.s();
        // Without a resource object neither the empty image nor the first page is loaded, and the
        // list then only fills through a user refresh.
        if (mResObj == null) {
            return;
        }

        String url = mResObj.getResData().getResUrl();
        mImageManager.displayImage(url, mEmptyImg);

        // Resetting to page 1 makes the callback replace the adapter data instead of appending to
        // it.
        currentPage = 1;
        getProdList();

    }

    @Override
    protected void onLoadImageComplete(int status, String url, Bitmap bitmap) {

    }

    /**
     * Request Prod List
     */
    public void getProdList() {
        // The request codes are fixed, and paging is passed separately as currentPage and
        // PAGE_SIZE to the protocol constructor.
        M708Request request = new M708Request();
        request.setReqType("2");
        request.mOptType = "8";
        request.setUserid(mUserId);
        request.setTaskId(mTaskId);
        request.setByBandOrCat("0");
        request.setDriverCustomerId(mDriverCustomerId);
        request.setProdLevel("1");
        request.setSortType("0");
        request.setDealerId(mDealerId);

        // The dialog is hidden at the end of the callback on both the success and the error path,
        // including after a parse exception is caught.
        showProgressDialog();
        WinProtocol708 protocol = new WinProtocol708(getContext(), request, currentPage, PAGE_SIZE);

        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int errorCode, Response result, String msg) {
                // Success is judged by result.mError, not by the errorCode parameter.
                if (result.mError == 0) {
                    try {
                        JSONObject jb = new JSONObject(result.mContent);
                        M701Response response = new M701Response(jb);
                        // Page 1 replaces all rows and clears the select-all box, the selection
                        // and the button color. Later pages are appended, and if select-all was on
                        // it is applied again so the new rows are ticked too.
                        if (currentPage == 1) {
                            mAdapter.setData(response.getProducts());
                            mCheckBox.setChecked(false);
                            mAdapter.setIsCheckAll(false);
                            setBtnOkEnable(false);
                        } else {
                            mAdapter.addDatas(response.getProducts());
                            if (mCheckBox.isChecked()) {
                                mAdapter.setIsCheckAll(true);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged: the page counter keeps its new value and
                        // no rows change.
                        WinLog.e(e);
                    }
                } else {
                    // Any error is shown as the end of the data. The counter is stepped back to
                    // undo the load-more increment and clamped at 1, e.g. load-more from page 3
                    // asks for 4, fails and returns to 3, while a failed refresh goes from 1 to 0
                    // and back to 1.
                    WinToast.show(mActivity, "没有更多数据了");
                    currentPage--;
                    if (currentPage < 1) {
                        currentPage = 1;
                    }
                }

                // Both the load-more and the refresh indicator are stopped whichever gesture
                // started the request.
                doneLoad();
                hideProgressDialog();
            }
        });
        protocol.sendRequest(true);
    }

    @Override
    public void onInitTitleBar(ResourceObjTitle title) {
        WinLog.t();
    }

    /**
     * 刷新完成状态
     */
    private void doneLoad(){
        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.setRefreshTime(UtilsDate.getNow());
    }

    /**
     * 处理 ’加入购物车‘按钮状态
     */
    private void setBtnOkEnable(boolean enable) {
        if (enable) {
            // Enabled and disabled states differ only in background and text color resources.
            mBtnOk.setBackgroundColor(getResources().getColor(R.color.C214));
            mBtnOk.setTextColor(getResources().getColor(R.color.C215));
        } else {
            mBtnOk.setBackgroundColor(getResources().getColor(R.color.C13));
            mBtnOk.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Recommend Recycler View 回调
     */
    private IPullRefreshListViewListener mRecylerViewListener = new IPullRefreshListViewListener() {
        @Override
        public void onRefresh() {
            // Without a network the indicators are stopped and no request is sent, so currentPage
            // is left as it was.
            if (!UtilsNetwork.isNetworkConnected(mActivity)) {
                WinToast.show(getApplicationContext(), R.string.load_acvt_no_nw);
                doneLoad();
                return;
            } else {
                currentPage = 1;
                getProdList();
            }
        }

        @Override
        public void onLoadMore() {
            if (!UtilsNetwork.isNetworkConnected(mActivity)) {
                WinToast.show(getApplicationContext(), R.string.load_acvt_no_nw);
                doneLoad();
                return;
            } else {
                // The page is advanced before the request, and the callback rolls it back if the
                // server returns an error.
                currentPage++;
                getProdList();
            }
        }
    };

    public void initAdapter() {
        // The adapter starts with an empty list, and its listener keeps the select-all box and the
        // button color in step with per-row changes.
        mAdapter = new RecommendProdAdapter(mActivity, new ArrayList<ProductItem>(), new RecommendAdapterListener() {

            @Override
            public void checkChange(final boolean isChecked) {
                new ForeTask() {
                    @Override
                    public void onFore() {
                        if (isChecked) {
                            // Select-all is ticked only when the selected count equals the
                            // selectable count, e.g. with 3 selectable rows, 3 selected ticks it
                            // while 2 leave it clear.
                            if (mAdapter.getSelcetedDataList().size() == mAdapter.getCanSelectDataList().size()) {
                                mCheckBox.setChecked(true);
                            } else {
                                mCheckBox.setChecked(false);
                            }
                        } else {
                            mCheckBox.setChecked(false);
                        }

                        // The button color follows whether at least one row is selected, after any
                        // kind of row change.
                        if (mAdapter.getSelcetedDataList().size() == 0) {
                            setBtnOkEnable(false);
                        }else {
                            setBtnOkEnable(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }.start();
            }

            @Override
            public void editChange(final ProductItem item, final int position) {
                WinLog.t("-----initAdapter--editChange-----");
                new ForeTask() {
                    @Override
                    public void onFore() {
                        AddItemToRecommendDialog dialog = new AddItemToRecommendDialog(mActivity);
                        dialog.setListener(new AddItemToRecommendDialog.IAddProductListener() {
                            @Override
                            public void addProductSucc(int num) {
                                WinLog.t("-----initAdapter--editChange----->" + num);
                                // The number from the dialog is stored in mWishProdNum of the row
                                // at the position captured when the dialog opened, and commit704
                                // later sends that value as the product count.
                                mAdapter.getDataList().get(position).mWishProdNum = num;
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        dialog.showDialog(item);
                    }
                }.start();
            }

            @Override
            public void btnChange( final ProductItem item, final int position) {
                new ForeTask() {
                    @Override
                    public void onFore() {
                        // A button change on a row only redraws the list, with no change to the
                        // selection state held here.
                        mAdapter.notifyDataSetChanged();
                    }
                }.start();
            }
        });
        // The adapter is attached here, so rows from getProdList appear once setData or addDatas
        // is called.
        mListView.setAdapter(mAdapter);
    }

    /**
     * 加入购物车请求 M704Request：ADD_TO_CAR
     */
    private void commit704(List<ProductItem> productItems) {
        // Operation, show and cart type codes are fixed for this cart request.
        M704Request m704Request = new M704Request();
        m704Request.setOpType("5");
        m704Request.setIsShow("2");
        m704Request.setCarType("2");
        // The dealer id is read again from the user info here, not taken from mDealerId.
        m704Request.setFilterDealerId(WinUserManagerHelper.getUserManager(getContext()).getUserInfo().getString("dealerId"));
        // 获取客户 id
        IWinUserInfo mWinUserInfo = null;
        // mUserMgr is an inherited field, and it keeps its earlier value if the manager lookup
        // returns null.
        if (WinUserManagerHelper.getUserManager(getContext()) != null) {
            mUserMgr = WinUserManagerHelper.getUserManager(getContext());
        }
        // 从用户信息中获取
        if (mUserMgr != null && mUserMgr.getUserInfo() != null) {
            mWinUserInfo = mUserMgr.getUserInfo();
        }
        // The customer id sent is the user id, and an empty string is sent when no user info is
        // available.
        if (mWinUserInfo != null) {
            m704Request.setCustId(mWinUserInfo.getId());
        } else {
            m704Request.setCustId("");// 传空
        }
        List<ProdReq> prodReqList = new ArrayList<>();
        for(ProductItem item : productItems) {
            ProdReq prodReq = new ProdReq();
            // Null entries are skipped, so the request may list fewer products than were selected.
            if(item != null) {
                prodReq.setProdId(item.getProdId());
                prodReq.setBrandId(item.getBrandCode());
                prodReq.setCarId(item.getCatId());
                prodReq.setOwnerId(item.getDealerId());
                prodReq.setProdType(item.getProdType());
                prodReq.setProdCode(item.getProdCode());

                // The wished quantity is sent as a decimal string, e.g. mWishProdNum 3 becomes
                // "3".
                prodReq.setProdNum(item.mWishProdNum+""); // 推荐加入pre-order 的规格数

                prodReq.setIsChoose("0");
                prodReq.setRealDealerId(item.getRelDealerId());
                prodReq.setSonProd(item.getSonProd());
                prodReq.setPromotionActivityProdId(item.getPromotionActivityProdId());
                prodReq.setmRecommendId(item.recommendId);

                prodReqList.add(prodReq);
            }

        }
        m704Request.setProdInfos(prodReqList);
        m704Request.setTaskId(mTaskId);
        // The outcome arrives through mMallCallback, which reloads the list on success.
        MallRetailSalerManager.recommendProd2ShoppingCart(mActivity, m704Request, mMallCallback);
    }

    /** 接口回调*/
    private IMallCallback<Integer> mMallCallback = new IMallCallback<Integer>() {
        @Override
        public void onSucc(Integer resp, String content) {
            // After a successful add the list scrolls to the top and page 1 is reloaded, which
            // replaces the rows and clears every selection.
            new ForeTask() {
                @Override
                public void onFore() {
                    WinToast.show(mActivity, R.string.shopping_cart_success);
                    mListView.moveToPosition(0);
                    currentPage = 1;
                    getProdList();
                }
            }.start();
        }

        @Override
        public void onFail(int errCode, String errMsg, String url) {

            // On failure the message is looked up by error code, and the list and the current
            // selection stay as they were.
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errCode));
        }
    };
}
