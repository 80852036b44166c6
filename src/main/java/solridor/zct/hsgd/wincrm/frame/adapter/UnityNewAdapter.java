/*
 * Builds and drives one product row in a retail product list. The constructor inflates the row and
 * binds its views, and setData must run afterwards to read the order limits, attach the plus,
 * minus and count listeners and fill in stock, price and cart count. Plus and minus taps work out
 * a new absolute count and send it through addItemToCart. MyMallCallback receives the server's
 * reply and writes the confirmed count into both the count view and mProdInfo, then asks
 * ISelectedListener to refresh the price or the cart. The chat icon asks for the dealer's chat
 * account and then either opens a chat with this product attached or shows a toast.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.winretail.AddItemToShoppingCartDialog;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.libadapter.hxhelper.WinProtocol399Hx;
import zct.hsgd.component.libadapter.nimhelper.entiy.ChatProtocolEntity;
import zct.hsgd.component.libadapter.nimhelper.entiy.ProductEntity;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M704Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

public class UnityNewAdapter implements View.OnClickListener {
    /**
     * These op codes go to both addItemToCart and MyMallCallback; the delete op is written inline
     * as 2.
     */
    private static final int INCREASE = 1;
    private static final int DECREASE = -1;

    /**
     * 聊天btn
     */
    private ImageView mImgToChat;
    private Context mContext;
    //商品信息
    private ProductItem mProdInfo;
    //经销商id
    private String mDealerId;
    //当前adapter布局
    private View mLayout;
    //商品状态
    private TextView mState;
    //价格
    private TextView mDiscountPriceView;
    //商品数量
    private TextView mCountView;
    //购买限制提示
    private TextView mRetailBuyWarnTv;
    //市场价
    private TextView mMarketPriceTv;
    //最低购买数量
    private int mMinCount = 1;
    //最大购买数量
    private int mMaxCount = 0;
    //购买倍数
    private int mDouble = 1;
    /**
     * A fresh callback replaces this one on every cart tap, so each reply is handled with the op
     * type of its own request.
     */
    private MyMallCallback mMallCallback;
    /**
     * This dialog opens when the count view is tapped and the product is in stock; its success
     * hook only asks the listener to refresh the price.
     */
    private AddItemToShoppingCartDialog mDialog;
    private ISelectedListener mSelectedUnityProductListener;
    /**
     * This number is sent with every cart request, and a non-empty value also hides the chat icon
     * when fillData runs.
     */
    private String mPreOrderNo;
    /**
     * This calls mSelectedUnityProductListener without a null check, so the listener must be set
     * before the count view can open the dialog.
     */
    private AddItemToShoppingCartDialog.IAddProductListener mCartListener = new AddItemToShoppingCartDialog.IAddProductListener() {
        @Override
        public void addProductSucc(String item) {
            mSelectedUnityProductListener.updatePrice();
        }
    };

    /**
     * The context must be an Activity, because it is cast for the dialog. Only the chat icon gets
     * its listener here; plus, minus and the data fill wait for setData.
     */
    public UnityNewAdapter(Context context, ProductItem prodInfo, String dealerId) {
        mLayout = LayoutInflater.from(context).inflate(R.layout.saler_item_prod_new_unity_for_list, null);
        mDialog = new AddItemToShoppingCartDialog((Activity) context, 2);
        mDialog.setListener(mCartListener);
        mProdInfo = prodInfo;
        mContext = context;
        mDealerId = dealerId;
        initViews();
    }

    @Override
    public void onClick(View v) {

        // The stock check runs before the view id is examined, so an out-of-stock product blocks
        // the chat button as well as plus and minus.
        if (!checkStockState()) {
            return;
        }

        //本地记录商品上一次添加时的大小
        int lastCount = mProdInfo.getProdNum();
        //即将添加的数量
        int willCount = lastCount;
        int viewId = v.getId();
        // The count shown on screen overrides the stored prodNum. An empty text, which means the
        // item is not in the cart, keeps prodNum. setCountViewText only ever writes digits or an
        // empty string.
        if (!TextUtils.isEmpty(mCountView.getText())) {
            String countStr = mCountView.getText().toString();
            willCount = Integer.parseInt(countStr);
        }
        // Plus rounds up to the next multiple of mDouble. With mDouble 6, a count of 0 becomes 6,
        // a count of 8 becomes 8 - 2 + 6 = 12, and a count of 12 becomes 18. The result is then
        // raised to mMinCount.
        if (viewId == R.id.btn_increase) {//加号
            //加号时扩大购买个数至最低购买量的最近整数倍；如果未加入购物车，需要扩大至最低购买量
            if (willCount % mDouble != 0) {
                willCount = (willCount - willCount % mDouble) + mDouble;
            } else {
                willCount = willCount + mDouble;
            }
            if (willCount < mMinCount) {
                willCount = mMinCount;
            }
            // A max of 0 means no upper limit. Above a set max, only the warning text changes and
            // no request is sent.
            if (mMaxCount != 0 && willCount > mMaxCount) {
                mRetailBuyWarnTv.setText(String.format(mContext.getString(R.string.retail_buy_max_num_limit),
                        "" + mMaxCount));
                return;
            }
            // Only counts below five digits (up to 9999) are sent; a larger count is dropped
            // without any message.
            if (("" + willCount).length() < 5) {
                String eventStr = String.format(mContext.getString(R.string.RETAIL_PROD_TO_CART_CLICK),
                        mProdInfo.getProdName(), mProdInfo.getProdCode());
                WinStatHelper.getInstance().addClickEvent(mContext, "RETAIL_ADD_SHOPPING_CART_CLICK", "",
                        "", eventStr);
                mMallCallback = new MyMallCallback(INCREASE, mCountView);
                // The absolute target count is sent, not a step of one.
                addItemToCart(INCREASE, "" + willCount, mMallCallback);
            }

        } else if (viewId == R.id.btn_decrease) {//减号
            // A count that is empty or "0" means the item is not in the cart, so minus does
            // nothing.
            if (TextUtils.isEmpty(mCountView.getText().toString()) || mCountView.getText().toString().equals("0")) {//未加入购物车点击减号无反应
                return;
            }
            //减号时缩小购买个数至最低购买量的最近整数倍，如果小于最低购买量则删除该商品
            if (willCount % mDouble != 0) {
                willCount = willCount - (willCount % mDouble);
            } else {
                willCount = willCount - mDouble;
            }
            // A result of zero or less removes the item with op 2 and a count of "0".
            if (willCount <= 0) {//删除已添加到购物车的商品
                String eventStr = String.format(mContext.getString(R.string.RETAIL_SHOPPINGCART_PROD_DEL_CLICK),
                        mProdInfo.getBrandCode(), mProdInfo.getProdName());
                WinStatHelper.getInstance().addClickEvent(mContext, "RETAIL_SHOPPINGCART_PROD_DEL_CLICK",
                        "", "", eventStr);
                mMallCallback = new MyMallCallback(2, mCountView);
                addItemToCart(2, "0", mMallCallback);
            } else {
                // A result below the minimum also removes the item. With min 12 and ratio 6, a
                // count of 12 drops to 6, which is below 12, so the item is deleted.
                if (willCount < mMinCount) {//小于最低购买量，删除该商品
                    String eventStr = String.format(mContext.getString(R.string.RETAIL_SHOPPINGCART_PROD_DEL_CLICK),
                            mProdInfo.getBrandCode(), mProdInfo.getProdName());
                    WinStatHelper.getInstance().addClickEvent(mContext, "RETAIL_SHOPPINGCART_PROD_DEL_CLICK",
                            "", "", eventStr);
                    mMallCallback = new MyMallCallback(2, mCountView);
                    addItemToCart(2, "0", mMallCallback);
                } else {
                    // If the cart holds more than a later-lowered maximum, minus clamps the count
                    // to that maximum.
                    if (mMaxCount != 0 && willCount > mMaxCount) {
                        willCount = mMaxCount;
                    }
                    String eventStr = String.format(mContext.getString(R.string.RETAIL_PROD_TO_CART_CLICK),
                            mProdInfo.getProdName(), mProdInfo.getProdCode());
                    WinStatHelper.getInstance().addClickEvent(mContext, "RETAIL_ADD_SHOPPING_CART_CLICK",
                            "", "", eventStr);
                    // The request goes out as INCREASE with the absolute count, while the callback
                    // is given DECREASE; that value only selects its reply branch.
                    mMallCallback = new MyMallCallback(DECREASE, mCountView);
                    addItemToCart(INCREASE, "" + willCount, mMallCallback);
                }
            }
        } else if (v.getId() == R.id.img_to_chat) {
            WinStatHelper.getInstance().addClickEvent(mContext, "SALER_CANGKU_CHATBTN_CLICK",
                    "", "", mContext.getString(R.string.saler_cangku_chatbtn_click));
            // The dealer id passed here is the adapter's own mDealerId, not the product's dealer
            // id.
            chatToDealer(mDealerId);
        }
    }

    /**
     * 与经销商聊天
     *
     * @param dealerId 经销商id
     */
    private void chatToDealer(String dealerId) {
        // The dealer id fills both request parameters. The reply comes back through Callback to
        // onResult.
        WinProtocol399Hx winProtocol399Hx = new WinProtocol399Hx(WinBase.getApplicationContext(),
                "poiInfoBycustDealderId", dealerId, dealerId);
        winProtocol399Hx.setCallback(new Callback(this));
        winProtocol399Hx.sendRequest(true);
    }

    /**
     * Callback holds the adapter only weakly, so a pending request does not keep the adapter, its
     * views or its Activity alive. If the adapter has been collected, the reply is dropped.
     */
    private static class Callback implements IOnResultCallback {

        private WeakReference<UnityNewAdapter> mRef;

        /**
         * @param holder 当前adapter
         */
        public Callback(UnityNewAdapter holder) {
            mRef = new WeakReference<>(holder);
        }

        @Override
        public void onProtocolResult(int taskId, Response rsp, String reqParam) {
            UnityNewAdapter prodInfoItemHolder = mRef.get();
            if (prodInfoItemHolder != null) {
                prodInfoItemHolder.onResult(taskId, rsp, reqParam);
            }
        }
    }

    /**
     * 接口返回结果处理
     *
     * @param taskId   协议模块id
     * @param rsp      实体
     * @param extraStr 额外参数
     */
    public void onResult(int taskId, final Response rsp, String extraStr) {
        // All of the UI work below, such as toasts and opening the chat screen, runs inside the
        // ForeTask's onFore.
        new ForeTask() {

            @Override
            public void onFore() {
                // An mError of 0 means success. Any other value is turned into a message by
                // ErrorInfoConstants.
                if (rsp.mError == 0) {
                    HxUserInfo userInfo = null;
                    try {
                        if (!TextUtils.isEmpty(rsp.mContent)) {
                            userInfo = new HxUserInfo(rsp.mContent);
                        }
                    } catch (JSONException e) {
                        // A parse failure leaves userInfo null, so the user sees the "dealer has
                        // not opened chat" toast.
                        WinLog.e(e);
                    }

                    // Chat opens only when the dealer has a non-empty chat id.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getHxId())) {
                        ChatProtocolEntity protocolEntity = new ChatProtocolEntity();
                        protocolEntity.setProject("winretaildealer");
                        // The dealer id in the chat entity comes from the product, not from the
                        // mDealerId that was used in the request.
                        protocolEntity.setDealerId(mProdInfo.getDealerId());
                        protocolEntity.setDealerPhoneNumber(userInfo.getMobile());
                        //设置和经销商对话的商品信息
                        ProductEntity productEntity = new ProductEntity();
                        productEntity.setProudctId(mProdInfo.getProdId());
                        productEntity.setProductDes(mProdInfo.getProdName());
                        productEntity.setmProductPrice(mProdInfo.getMemberPrice());
                        productEntity.setmProductAvatarUrl(mProdInfo.getProdSmallImgUrl());
                        protocolEntity.setProductEnity(productEntity);

                        //设置聊天对象的头像昵称
                        ImChatInfo imChatInfo = new ImChatInfo();
                        // The chat id is lowercased before the chat screen is opened.
                        imChatInfo.setUserHxId(userInfo.getHxId().toLowerCase());
                        imChatInfo.setUserNick(userInfo.getNickName());
                        imChatInfo.setUserCustomId(userInfo.getCustomerId());
                        imChatInfo.setUserName(userInfo.getStoreName());
                        imChatInfo.setActivity(mContext);
                        imChatInfo.setEntity(protocolEntity);
                        WinChatParserHelper.getWinChatLibHelper().jumpChatActivity(imChatInfo);
                    } else {
                        WinToast.show(WinBase.getApplicationContext(), R.string.dealer_not_open_chat_funcation);
                    }
                } else {
                    WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(rsp.mError));
                }
            }
        }.start();
    }

    /**
     * Set this before setData, because fillData reads it once to decide whether to hide the chat
     * icon.
     */
    public void setPreOrderNo(String preOrderNo) {
        mPreOrderNo = preOrderNo;
    }

    /**
     * mItemOpType decides how a successful reply is applied: 1 adds, -1 decreases and 2 deletes.
     * The count is never changed optimistically before the reply.
     */
    class MyMallCallback implements IMallCallback<Integer> {
        // 减少：-1
        // 增加：1
        // 删除：2
        private int mItemOpType = 0;
        private TextView mTvCount;

        public MyMallCallback(int opType, TextView tvCount) {
            mItemOpType = opType;
            mTvCount = tvCount;
        }

        @Override
        public void onFail(final int errorCode, String reason, String bizId) {
            UtilsTask.fore(new Runnable() {

                @Override
                public void run() {
                    // On failure the view is rewritten from mProdInfo's last confirmed count. A
                    // count of 0 shows as "0" here, not as the empty text that fillData uses.
                    WinToast.show(mContext, ErrorInfoConstants.getErrMsg(errorCode));
                    setCountViewText(mProdInfo.getProdNum());
                }
            });
        }

        @Override
        public void onSucc(Integer result, String info) {
            final M704Response response = new M704Response();
            // The reply is parsed before the switch to the foreground runnable; only view and
            // state updates run inside it.
            response.instance(info);
            UtilsTask.fore(new Runnable() {
                @Override
                public void run() {
                    switch (mItemOpType) {
                        case 1://添加
                            // An empty product list returns from run, so the listener is not
                            // notified for this reply.
                            if (response.getProdInfos() == null || response.getProdInfos().size() <= 0) {
                                return;
                            }
                            ProdInfo prodInfo = response.getProdInfos().get(0);
                            // Only the first returned product is applied, and only when its id
                            // matches this row's product.
                            if (mTvCount != null && mProdInfo.getProdId().equals(prodInfo.getProdId())) {
                                setCountViewText(prodInfo.getProdNum());
                                mProdInfo.setProdNum(prodInfo.getProdNum());
                            }
                            break;
                        case 2://删除
                            // A delete ignores the reply body and resets the count to 0.
                            setCountViewText(0);
                            mProdInfo.setProdNum(0);
                            break;
                        case -1://减少
                            // Unlike the add branch, an empty reply here falls through, so the
                            // listener is still notified.
                            if (response.getProdInfos() != null && response.getProdInfos().size() > 0
                                    && mTvCount != null) {
                                prodInfo = response.getProdInfos().get(0);
                                if (mProdInfo.getProdId().equals(prodInfo.getProdId())) {
                                    setCountViewText(prodInfo.getProdNum());
                                    mProdInfo.setProdNum(prodInfo.getProdNum());
                                }
                            }
                            break;
                    }
                    if (mSelectedUnityProductListener != null) {
                        // A delete refreshes the whole cart; an add or a decrease only refreshes
                        // the price.
                        if (mItemOpType == 2) {
                            mSelectedUnityProductListener.updateShooppingCart();
                        } else {
                            mSelectedUnityProductListener.updatePrice();
                        }
                    }
                }
            });
        }
    }

    /**
     * This swaps the data without touching the views; call setData to re-read the limits and
     * redraw the row.
     */
    public void setProdInfo(ProductItem prodInfo) {
        mProdInfo = prodInfo;
    }

    public void setIsHph(boolean isHph) {
        // Passing true hides the chat icon; passing false shows it.
        if (isHph) {
            mImgToChat.setVisibility(View.GONE);
        } else
            mImgToChat.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        mState = mLayout.findViewById(R.id.tv_state);
        mDiscountPriceView = mLayout.findViewById(R.id.tv_discountprice);
        mCountView = mLayout.findViewById(R.id.tv_count);
        mRetailBuyWarnTv = mLayout.findViewById(R.id.retail_buy_warn_tv);
        mMarketPriceTv = mLayout.findViewById(R.id.tv_marketprice);
        mImgToChat = mLayout.findViewById(R.id.img_to_chat);
        mImgToChat.setOnClickListener(this);

    }

    public void setData() {
        //获取最低购买数量,最大购买数量，购买倍数
        if (!TextUtils.isEmpty(mProdInfo.getMinOrderQuantity())) {
            // An empty field keeps the current value, which starts at 1 for min, 0 (no limit) for
            // max and 1 for the ratio. A non-numeric value makes parseInt throw.
            mMinCount = Integer.parseInt(mProdInfo.getMinOrderQuantity());
        }
        if (!TextUtils.isEmpty(mProdInfo.getMaxOrderQuantity())) {
            mMaxCount = Integer.parseInt(mProdInfo.getMaxOrderQuantity());
        }
        if (!TextUtils.isEmpty(mProdInfo.getMinOrderRatio())) {
            mDouble = Integer.parseInt(mProdInfo.getMinOrderRatio());
        }

        // Zero is raised to 1 so that the modulo steps in onClick and getSuitCount never divide by
        // zero.
        if (mMinCount == 0) {
            mMinCount = 1;
        }
        if (mDouble == 0) {
            mDouble = 1;
        }
        // The minimum is rounded up to a multiple of the ratio; a min of 5 with a ratio of 3
        // becomes 6.
        mMinCount = getSuitCount(mMinCount, mDouble);
        mLayout.findViewById(R.id.btn_decrease).setOnClickListener(this);
        mLayout.findViewById(R.id.btn_increase).setOnClickListener(this);
        mCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stock status of "-1" means out of stock; otherwise tapping the count opens the
                // quantity dialog for this product.
                if (mProdInfo.getStockStatus().compareTo("-1") == 0) {
                    WinToast.show(mContext, R.string.retail_have_no_prod);
                } else {
                    if (mDialog != null) {
                        mDialog.showDialog(mProdInfo);
                    }
                }
            }
        });
        fillData();
    }

    /**
     * 检查商品库存状态
     *
     * @return 是否能添加到购物车
     */
    private boolean checkStockState() {
        //商品无货时
        if (mProdInfo.getStockStatus().compareTo("-1") == 0) {
            WinToast.show(mContext, R.string.retail_have_no_prod);
            return false;
        }
        return true;
    }

    /**
     * This rounds minCount up to the nearest multiple of doubleCount, which must be non-zero. For
     * 5 and 3, set is 2, so the result is 5 + 3 - 2 = 6; for 6 and 3 it returns 6 unchanged.
     */
    private int getSuitCount(int minCount, int doubleCount) {
        int suitCount = minCount;
        int set = suitCount % doubleCount;
        if (set == 0) {
            return suitCount;
        }
        suitCount = suitCount + doubleCount - set;
        return suitCount;
    }

    public View getView() {
        return mLayout;
    }

    private void setCountViewText(int targetCount) {
        // -1 is a marker for "not in cart": the text is blank, while the tag and mProdInfo both
        // store 0. Any other value is shown as digits.
        if (targetCount != -1) {
            mCountView.setTag(targetCount);
            mProdInfo.setProdNum(targetCount);
            mCountView.setText(String.valueOf(targetCount));
        } else {
            mCountView.setTag(0);
            mProdInfo.setProdNum(0);
            mCountView.setText("");
        }
    }

    public void addItemToCart(int opType, String prodNum,
                              IMallCallback<Integer> callback) {
        // The current location from BaiduMapHelper is sent with every cart request.
        String latitude = "" + BaiduMapHelper.getLatitude();
        String longitude = "" + BaiduMapHelper.getLongitude();
        // The request always carries a single-item list; prodNum must be a numeric string, or
        // parseInt throws.
        List<ProdInfo> prods = new ArrayList<>();
        ProdInfo prod = new ProdInfo();
        prod.setBrandCode(mProdInfo.getBrandCode());
        prod.setCarId(mProdInfo.getCatId());
        prod.setProdCode(mProdInfo.getProdCode());
        prod.setProdId(mProdInfo.getProdId());
        prod.setDealId(mDealerId);
        prod.setRealDealerId(mProdInfo.getRelDealerId());
        prod.setSonProd(mProdInfo.getSonProd());
        prod.setProdNum(Integer.parseInt(prodNum));
        prods.add(prod);
        // The op type decides whether the server adds, sets or deletes; the reply goes to the
        // given callback.
        M704Request request = MallRetailSalerManager.initM704Request(mContext,
                opType, prods, "1");
        request.setmLat(latitude);
        request.setmLon(longitude);
        request.setPreOrderNo(mPreOrderNo);
        MallRetailSalerManager.prod2ShoppingCart(mContext, request, callback);
    }

    private void fillData() {
        // An empty or "0" stock status leaves the state text blank. Status 2 uses colour C130, and
        // any other non-zero status uses C13, with the remark from the product shown as text.
        if (!TextUtils.isEmpty(mProdInfo.getStockStatus())
                && Integer.parseInt(mProdInfo.getStockStatus()) != 0) {
            mState.setText(mProdInfo.getStockRemark());
            if (Integer.parseInt(mProdInfo.getStockStatus()) == 2) {
                mState.setTextColor(ContextCompat.getColor(mContext, R.color.C130));
            } else {

                mState.setTextColor(ContextCompat.getColor(mContext, R.color.C13));
            }

        } else {
            mState.setText("");
        }
        // If there is no member price, discPrice stays at 0, so any positive market price is
        // shown.
        double discPrice = 0.00;
        if (!TextUtils.isEmpty(mProdInfo.getMemberPrice())
                && !"null".equals(mProdInfo.getMemberPrice())) {
            mDiscountPriceView
                    .setText(String.format(mContext.getString(R.string.winretail_prod_price_format),
                            Float.valueOf(mProdInfo.getMemberPrice())));
            discPrice = Double.parseDouble(mProdInfo.getMemberPrice());

        } else {
            mDiscountPriceView.setText("");
        }

        // 市场价大于会员价才显示，反之不显示
        if (!TextUtils.isEmpty(mProdInfo.getMarketPrice())
                && !"null".equals(mProdInfo.getMarketPrice())) {
            // The market price shows only when it is higher than the member price. With a member
            // price of 9.9 and a market price of 12, the 12 is shown struck through.
            if (Double.parseDouble(mProdInfo.getMarketPrice()) > discPrice) {
                mMarketPriceTv.setText(
                        String.format(mContext.getString(R.string.winretail_prod_price_format),
                                Float.valueOf(mProdInfo.getMarketPrice())));
                // setFlags replaces every paint flag with strike-through alone, which is why
                // anti-aliasing is turned back on in the next line.
                mMarketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mMarketPriceTv.getPaint().setAntiAlias(true);
            } else {
                mMarketPriceTv.setText("");
            }
        } else {
            mMarketPriceTv.setText("");
        }

        // A count of 0 is shown as blank through the -1 marker rather than as "0".
        if (mProdInfo.getProdNum() != 0) {
            setCountViewText(mProdInfo.getProdNum());
        } else {
            setCountViewText(-1);
        }
        if (!TextUtils.isEmpty(mPreOrderNo)) {
            mImgToChat.setVisibility(View.GONE);
        }
        if (mProdInfo.getProdNum() != 0) {
            mCountView.setText("" + mProdInfo.getProdNum());
        }
    }

    /**
     * 设置加入购物车回调接口
     */
    public void setSelectedUnityProductListener(ISelectedListener mSelectedUnityProductListener) {
        this.mSelectedUnityProductListener = mSelectedUnityProductListener;
    }

    /**
     * 加入购物车回调接口
     */
    public interface ISelectedListener {
        /**
         * This is called after an add or decrease reply and after the dialog adds a product.
         */
        void updatePrice();

        /**
         * This is called after a delete reply.
         */
        void updateShooppingCart();
    }
}
