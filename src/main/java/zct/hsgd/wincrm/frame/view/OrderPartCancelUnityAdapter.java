/*
 * Builds and drives one product row for a partial-cancel order list. It inflates the row, reads
 * the product's minimum quantity, quantity limit and order multiple, and lets the user change the
 * quantity with the plus and minus buttons or by tapping the count to open an
 * OrderPartCancelDialog. Either way, the new quantity is written into the ProdInfo, shown in the
 * count view and reported through ICartAdapterListener, so setAdapterListener must be called
 * before any button press or dialog confirmation. The context is cast to Activity in the
 * constructor and to IActivityProgressDialog in onDestroy, so it must be an activity that
 * implements that interface.
 */
package zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.datamodle.ProdStockStatus;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.wincrm.frame.adapter.listener.ICartAdapterListener;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;

public class OrderPartCancelUnityAdapter implements View.OnClickListener {
    /**
     * 商品数量增加
     */
    private static final int INCREASE = 1;
    /**
     * 商品数量减少
     */
    private static final int DECREASE = -1;
    /**
     * 布局的View
     */
    private View mLayout;
    /**
     * 上下文 组件
     */
    private Context mContext;
    /**
     * 用户实体
     */
    private IWinUserInfo mUserInfo;
    /**
     * 商品实体信息
     */
    public ProdInfo mProdInfo;
    /**
     * 经销商ID
     */
    public String mDealerId;
    /**
     * view 元素
     */
    private TextView mDiscountPriceView;
    /**
     * view 元素
     */
    private TextView mCountView;
    /**
     * view 元素
     */
    private TextView mRetailbuywarnTv; //tip商品限购提示
    /**
     * view 元素
     */
    private View mBtnIncrease;
    /**
     * view 元素
     */
    private View mBtnDecrease;
    /**
     * 商品最小的购买数量
     */
    private int mMinCount = 1;
    /**
     * 商品限购数量, 0 表示不限
     */
    private int mMaxCount = 0;
    /**
     * 商品的最小控货数量
     */
    private int mDouble = 1;
    /**
     * view 元素
     */
    private TextView mMarketpriceView;
    /**
     * view 元素
     */
    private TextView mSaleInLimitTimeTV; //限时限购标签
    /**
     * 单Item 商品对话框
     */
    private OrderPartCancelDialog mDialog;
    /**
     * view 元素
     */
    private LinearLayout layoutProdShort;
    /**
     * 商品对话框回调
     */
    private OrderPartCancelDialog.IAddProductListener mCartListener = new OrderPartCancelDialog.IAddProductListener() {
        @Override
        public void addProductSucc(int quantity) {
            // Runs when the dialog confirms a quantity and mirrors onClick: store, display,
            // notify. mAdapterListener is not null-checked, so this throws if no listener was set.
            mProdInfo.setProdNum(quantity);
            mCountView.setText(quantity + "");
            mAdapterListener.checkChange(mProdInfo, mProdInfo.isCheckLocakState());
        }
    };
    /**
     * 预订单号
     */
    private String mPreOrderNo;
    /**
     * 数量变化回调
     */
    private ICartAdapterListener mAdapterListener;
    /**
     * 业务员ID
     */
    private String mSalerId;
    /**
     * taskId
     */
    private String mTaskId;
    /**
     * driverId
     */
    private String mDriverId;

    /**
     * 构造方法
     *
     * @param context
     */
    public OrderPartCancelUnityAdapter(Context context, ProdInfo entity, String salerId, String preOrderNo, String taskId, String driverId) {
        // When no user manager is available, mUserInfo stays null.
        IWinUserManager winUserManager = WinUserManagerHelper.getUserManager(context);
        if (winUserManager != null) {
            mUserInfo = winUserManager.getUserInfo();
        }
        // A context that is not an Activity throws ClassCastException here.
        mDialog = new OrderPartCancelDialog((Activity) context, salerId, taskId, driverId);
        mDialog.setListener(mCartListener);
        // The null parent means the root's layout_ attributes are ignored until the caller adds
        // the view to a parent.
        mLayout = LayoutInflater.from(context).inflate(R.layout.preorder_item_prod_unity_for_list, null);
        mProdInfo = entity;
        mContext = context;
        mDealerId = entity.getDealId();
        mPreOrderNo = preOrderNo;
        mDialog.setPreOrderNo(preOrderNo);

        mSalerId = salerId;
        mTaskId = taskId;
        mDriverId = driverId;
        // Must run last, because initViews calls setData, which reads mProdInfo and the view
        // fields assigned above.
        initViews();
    }

    /**
     * The replacement is used as given: this method does not attach mCartListener or the pre-order
     * number to it.
     */
    public void setDialog(OrderPartCancelDialog dialog) {
        this.mDialog = dialog;
    }

    private void initViews() {
        mDiscountPriceView = (TextView) mLayout.findViewById(R.id.tv_discountprice);
        mCountView = (TextView) mLayout.findViewById(R.id.tv_count);
        mRetailbuywarnTv = (TextView) mLayout.findViewById(R.id.retail_buy_warn_tv);
        mBtnIncrease = mLayout.findViewById(R.id.btn_increase);
        mBtnDecrease = mLayout.findViewById(R.id.btn_decrease);
        mMarketpriceView = (TextView) mLayout.findViewById(R.id.tv_marketprice);

        mSaleInLimitTimeTV = (TextView) mLayout.findViewById(R.id.sale_in_limit_time_tv); //限时标签
        layoutProdShort = (LinearLayout) mLayout.findViewById(R.id.layout_prod_short); //库存显示
        // setData needs every view reference found above.
        setData();
    }

    /**
     * 初始化数据源
     */
    public void setData() {
        // Empty values keep the current field value (initially 1, 0 and 1). A non-numeric string
        // makes Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(mProdInfo.getMinOrderQuantity())) {
            mMinCount = Integer.parseInt(mProdInfo.getMinOrderQuantity());
        }
        if (!TextUtils.isEmpty(mProdInfo.getMaxOrderQuantity())) {
            mMaxCount = Integer.parseInt(mProdInfo.getMaxOrderQuantity());
        }
        if (!TextUtils.isEmpty(mProdInfo.getMinOrderRatio())) {
            mDouble = Integer.parseInt(mProdInfo.getMinOrderRatio());
        }
        // A zero minimum or multiple is treated as 1; a zero multiple would otherwise cause a
        // division by zero in getSuitCount and onClick.
        if (mMinCount == 0)
            mMinCount = 1;

        if (mDouble == 0)
            mDouble = 1;

        //最小购买数量向上取整为控货数量的整数倍
        mMinCount = getSuitCount(mMinCount, mDouble);

        // This class handles both buttons in onClick. Calling setData again only replaces the same
        // listeners.
        mBtnDecrease.setOnClickListener(this);
        mBtnIncrease.setOnClickListener(this);
        mCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.showDialog(mProdInfo);
                }
            }
        });

        // Refreshes stock rows, price and count from the product after the limits are set.
        fillData();
    }


    /**
     * 获取布局View
     *
     * @return
     */
    public View getView() {
        // Returns the inflated row; the caller is responsible for adding it to a parent.
        return mLayout;
    }

    /**
     * 单击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The step starts from the product's stored quantity, not from the count text.
        int currentCount = mProdInfo.getProdNum();
        if (id == R.id.btn_increase) { //加
            // Rounds down to a multiple, then adds one multiple. With multiple 4, a count of 7
            // gives 7-3+4=8 and a count of 8 gives 12.
            currentCount = currentCount - currentCount % mDouble + mDouble;
            if (currentCount < mMinCount) {
                currentCount = mMinCount;
            }
            // When the limit is exceeded, the warning is shown and the method returns without
            // changing the quantity or notifying the listener.
            if (0 != (mMaxCount) && currentCount > mMaxCount) {
                mRetailbuywarnTv.setVisibility(View.VISIBLE);
                mRetailbuywarnTv.setText(String.format(mContext.getString(R.string.retail_buy_max_num_limit), mMaxCount + ""));
                return;
            }
        } else if (id == R.id.btn_decrease) { //减
            // Goes down to the previous multiple. With multiple 4, a count of 7 gives 4 (remainder
            // removed) and a count of 8 gives 4 (one multiple removed).
            int remainder = currentCount % mDouble;
            if (remainder != 0) {
                currentCount = currentCount - remainder;
            } else {
                currentCount = currentCount - mDouble;
            }
            // Clamps to the minimum first. The maximum clamp applies only when the count is still
            // above a non-zero limit.
            if (currentCount < mMinCount) {
                currentCount = mMinCount;
            } else if (0 != (mMaxCount) && currentCount > mMaxCount) {
                currentCount = mMaxCount;
            }
        }
        // Reached by every decrease, and by an increase only when it passed the limit check.
        mProdInfo.setProdNum(currentCount);
        mCountView.setText(currentCount + "");
        mAdapterListener.checkChange(mProdInfo, mProdInfo.isCheckLocakState());
    }


    /**
     * 得到一个最小合理量
     *
     * @param minCount
     * @param mMix_Multiple
     * @return suitCount
     */
    private int getSuitCount(int minCount, int mMix_Multiple) {
        // Rounds minCount up to the next multiple of mMix_Multiple, which must be non-zero. For
        // example, (5, 4) gives 5+(4-1)=8 and (8, 4) gives 8.
        int suitCount;
        int remainder = minCount % mMix_Multiple;
        if (remainder == 0) {
            suitCount = minCount;
        } else {
            suitCount = minCount + (mMix_Multiple - remainder);
        }
        return suitCount;
    }

    /**
     * 填充数据
     */
    private void fillData() {
        List<ProdStockStatus> status = mProdInfo.getStocksLT();
        // Clears earlier stock rows so that repeated setData calls do not duplicate them.
        layoutProdShort.removeAllViews();
        if (status != null && status.size() > 0) {
            boolean isSaped = false;
            for (int i = 0; i < status.size(); i++) {
                ProdStockStatus entity = status.get(i);
                StockView stockView = new StockView(mContext);
                // Each stock row gets the special flag, which is true only when specialFlag equals
                // "1".
                isSaped = "1".equals(mProdInfo.specialFlag);
                stockView.setStock(entity, isSaped);
                layoutProdShort.addView(stockView);
            }
        }
        // An empty price, or the literal text "null", clears the price. Any other value must parse
        // as a number, or a NumberFormatException is thrown. For example, "12.5" is shown as
        // ¥12.50.
        if (!TextUtils.isEmpty(mProdInfo.getMemberPrice()) && !"null".equals(mProdInfo.getMemberPrice())) {
            double _price = Double.parseDouble(mProdInfo.getMemberPrice());
            mDiscountPriceView.setText(String.format("¥%1$.2f", Float.valueOf(mProdInfo.getMemberPrice())));
        } else {
            mDiscountPriceView.setText("");
        }
        mMarketpriceView.setText("");
        mCountView.setText(mProdInfo.getProdNum() + "");
        // The limited-time tag is shown only when the product has a promotion activity id.
        mSaleInLimitTimeTV.setVisibility(TextUtils.isEmpty(mProdInfo.getPromotionActivityProdId()) ? View.GONE : View.VISIBLE); //标签
    }

    /**
     * 设置数量变化回调
     *
     * @param listener
     */
    public void setAdapterListener(ICartAdapterListener listener) {
        // Must be called before any quantity change, because onClick and the dialog callback use
        // the listener without a null check.
        this.mAdapterListener = listener;
    }

    /**
     * Casts the context to IActivityProgressDialog; a context that does not implement it throws
     * ClassCastException.
     */
    public void onDestroy() {
        ((IActivityProgressDialog) mContext).hideProgressDialog();
    }
}
