/*
 * Presenter for the order confirmation screen. setOrderDateToModel parses the order payload into
 * one ProdClass group per dealer, and it must run before getDealerListJsonArray, getProdClasses or
 * getAllProdSize return data. The presenter also sends four requests: order submit (7091), order
 * type (350), coupons (763) and default address. It reports every result back to the
 * IOrderCommitImpl view. The 7091 and 763 callbacks hand their view work to a ForeTask, while the
 * 350 and address callbacks call the view directly. startLimitTime arms a countdown that sends the
 * view back when it expires, and onDestroy cancels that countdown.
 */
package zct.hsgd.wincrm.frame.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.M106Respone;
import zct.hsgd.component.protocol.datamodle.M350Response;
import zct.hsgd.component.protocol.datamodle.PayDiscounts;
import zct.hsgd.component.protocol.datamodle.PayTypes;
import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p1xx.model.g133.M763Request;
import zct.hsgd.component.protocol.p3xx.WinProtocol350;
import zct.hsgd.component.protocol.p7xx.WinProtocol7091;
import zct.hsgd.component.protocol.p7xx.model.M7091Request;
import zct.hsgd.component.protocol.p7xx.model.M7091Response;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.impl.IOrderCommitImpl;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class OrderCommitPresent extends WRPBasePresenter {
    private IOrderCommitImpl mImpl;
    /**
     * Stays null until setOrderDateToModel runs, which is why getAllProdSize checks it and returns
     * 0 until then.
     */
    private M106Respone mRespone106;//新版接口
    /**
     * Holds one entry per distinct dealer id. It is null before the first setOrderDateToModel
     * call, and getDealerListJsonArray reads it without a check.
     */
    private List<ProdClass> mProdClasses;//一级经销商下的商品
    /**
     * Read once in the constructor. getUserId and submitOrder use it without a null check, while
     * getDefaultAddress checks it first.
     */
    protected IWinUserInfo mUserInfo;

    public M106Respone getRespone106() {
        return mRespone106;
    }

    public List<ProdClass> getProdClasses() {
        return mProdClasses;
    }

    /**
     * Counts the products across all dealer groups, read from the parsed response rather than from
     * mProdClasses.
     */
    public int getAllProdSize() {
        if (mRespone106 != null) {
            return mRespone106.getProdInfos().size();
        }
        return 0;
    }

    public String getUserId() {
        return mUserInfo.getId();
    }

    public OrderCommitPresent(IOrderCommitImpl baseImpl) {
        super(baseImpl);

        this.mImpl = baseImpl;
        mUserInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
    }

    //设置106请求的返回数据给model，新版本接口
    public void setOrderDateToModel(String consignment) {
        // Each call replaces the previous model and groups, so remarks, pay modes and other edits
        // held on the old ProdClass objects are dropped.
        mRespone106 = new M106Respone();
        HashMap<String, DealerInfo> dealerInfoHashMap = new HashMap<>();
        mProdClasses = new ArrayList<>();//创建一级经销商整理下的商品list
        //获取支付方式信息
        List<PayTypesInfo> payTypesInfos = new ArrayList<>();
        // Maps each dealer id to its products. Groups are later built by iterating this HashMap,
        // so their order need not follow the order of the dealers in the payload.
        HashMap<String, List<ProdInfo>> hashMapList = new HashMap<>();

        mRespone106.instance(consignment);

        List<DealerInfo> mDealerInfos = mRespone106.getDealerinfos();//获取经销商列表
        PayTypes payTypes = mRespone106.getPayTypes();
        if (payTypes != null) {
            // Merges the face-to-face options and then the quick-pay options into one list. Every
            // ProdClass receives this same list instance.
            for (PayTypesInfo payTypesInfo : payTypes.getF2fPay()) {
                payTypesInfos.add(payTypesInfo);
            }
            for (PayTypesInfo payTypesInfo : payTypes.getQuickPay()) {
                payTypesInfos.add(payTypesInfo);
            }
        }
        // The dealer list and the product list are read as parallel lists: dealer i owns product
        // i. For dealers [A, B, A] and products [p0, p1, p2] the result is A -> [p0, p2] and B ->
        // [p1], and the first DealerInfo seen for A is the one kept.
        for (int i = 0; i < mDealerInfos.size(); i++) {
            String dealerId = mDealerInfos.get(i).getDealerid();
            if (hashMapList.containsKey(dealerId)) {
                //当一级经销商在列表中存在的时候，直接将二级的购物车信息放到相关集合中
                //根据二级经销商id在符合条件的集合里面填充相关二级经销商下的产品信息
                List<ProdInfo> prodInfoList = hashMapList.get(dealerId);
                prodInfoList.add(mRespone106.getProdInfos().get(i));
            } else {
                //当一级经销商不在列表中，即未在HashMap中存在该项时
                //将一级经销商放到平行集合中
                List<ProdInfo> prodInfosArray = new ArrayList<>();
                prodInfosArray.add(mRespone106.getProdInfos().get(i));
                hashMapList.put(dealerId, prodInfosArray);
                dealerInfoHashMap.put(dealerId, mDealerInfos.get(i));
            }
        }
        for (String key : hashMapList.keySet()) {
            ProdClass prod = new ProdClass();//用于封装一级经销商下所有数据的集合
            prod.setDealerInfo(dealerInfoHashMap.get(key));//填充一级经销商信息
            prod.setProdInfos(hashMapList.get(key));//填充二级经销商目录下的商品信息
            prod.setPayTypes(payTypesInfos);

            mProdClasses.add(prod);
        }

        // 只有一个经销商时，设置接口106返回的关于定金的相关信息
        if (mProdClasses.size() == 1) {
            ProdClass prod = mProdClasses.get(0);
            prod.setMortgageAmount(mRespone106.getMortgageAmount());
        }


    }


    /**
     * 获取经销商列表和备注的字符串
     *
     * @return 经销商列表和备注的字符串
     */
    public JSONArray getDealerListJsonArray() {
        // Emits one object per dealer group, in mProdClasses order, using values the screen stored
        // on each ProdClass. If a put throws, the partly filled object is still appended.
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < mProdClasses.size(); i++) {
            ProdClass prodClass = mProdClasses.get(i);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("inviter", prodClass.getInviter());
                jsonObject.put("remark", prodClass.getRemark());
                jsonObject.put("dealerid", prodClass.getDealerInfo().getDealerid());
                jsonObject.put("payinfo", prodClass.getPayMode());

                PayDiscounts payDiscounts = prodClass.getPayDiscounts();

                // preOrderId is included only when a discount has been chosen and it carries a
                // non-empty pre-order id.
                if (payDiscounts != null && !TextUtils.isEmpty(payDiscounts.getPreOrderId())) {
                    jsonObject.put("preOrderId", payDiscounts.getPreOrderId());
                }

            } catch (JSONException e) {
                WinLog.e(e);
            }

            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }


    //提交订单
    public boolean submitOrder(M7091Request mRequest) {

        // The dialog opened here is hidden in SubmitOrderCallback.
        showPrgDlg();
        //设置销售员手机号码
        mRequest.setSrMobile(mUserInfo.getString("mobile"));
        WinProtocol7091 protocol = new WinProtocol7091(WinBase.getApplicationContext(),
                mRequest);
        SubmitOrderCallback submitOrderCallback = new SubmitOrderCallback(this);
        protocol.setCallback(submitOrderCallback);
        protocol.sendRequest(true);

        // The return value does not reflect the outcome; success or error arrives later through
        // SubmitOrderCallback.
        return true;
    }

    /**
     * Bound to the ProdClass the coupons were requested for, so the result is applied to that
     * dealer group. As an inner class it also reaches mImpl through the presenter.
     */
    class TtMallCallback implements IMallCallback<ArrayList<M763Response>> {
        private final ProdClass mTprodClass;

        public TtMallCallback(ProdClass prodClass) {
            this.mTprodClass = prodClass;
        }

        @Override
        public void onSucc(final ArrayList<M763Response> bean, final String json) {

            ForeTask task = new ForeTask() {
                @Override
                public void onFore() {
                    JSONObject jsonObject;
                    try {
                        // Pulls the "js" field from the raw JSON. If the JSON cannot be parsed, js
                        // is null; if the field is absent, optString gives an empty string.
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        WinLog.e(e);
                        jsonObject = null;
                    }
                    String js = jsonObject != null ? jsonObject.optString("js") : null;
                    mImpl.get763ResponseSuccess(mTprodClass, bean, js);
                }
            };

            task.start();
        }

        @Override
        public void onFail(int errCode, final String errMsg,
                            String json) {
            ForeTask task = new ForeTask() {
                @Override
                public void onFore() {
                    // On failure the group's num value is cleared, and nothing else is reported to
                    // the view.
                    mTprodClass.setNum("");
                }
            };

            task.start();
        }

    }

    /**
     * Holds the presenter through a weak reference, so a pending submit does not keep it
     * reachable. If the presenter has been collected, the result is dropped.
     */
    private static class SubmitOrderCallback implements IOnResultCallback {
        private final WeakReference<OrderCommitPresent> mWrfP;

        public SubmitOrderCallback(OrderCommitPresent presenter) {
            mWrfP = new WeakReference<>(presenter);
        }

        @Override
        public void onProtocolResult(int errorCode, final Response response, String rawData) {
            ForeTask task = new ForeTask() {
                @Override
                public void onFore() {
                    OrderCommitPresent presenter = mWrfP.get();
                    if (presenter == null) {
                        return;
                    }

                    presenter.mImpl.hideProgressDialog();

                    // An error code of 0 means success. The view first gets submitOrderSuccess,
                    // then the parsed response for the jump, which is null when the content is
                    // empty.
                    if (response.mError == 0) {
                        presenter.mImpl.submitOrderSuccess();
                        String content;
                        content = response.mContent;
                        M7091Response mResponse;
                        if (!TextUtils.isEmpty(content)) {
                            mResponse = UtilsGson.parseJsonWithGson(content, M7091Response.class);
                        } else {
                            mResponse = null;
                        }
                        presenter.mImpl.jumpToSubmitOrderSuccessOffline(mResponse);
                    } else {
                        presenter.mImpl.submitOrderError(response.mError);
                    }
                }
            };
            task.start();
        }


    }

    //发送访问任务类型350请求
    public void send350Request(final TextView mTextView) {

        mImpl.showProgressDialog();
        WinProtocol350 task = new WinProtocol350(WinBase.getApplicationContext(), "offlineOrderType");
        // The TextView is carried through the callback so the view can fill in the chosen order
        // type.
        task.setCallback(getWRP(new OrderType350CallBack(mTextView)));
        task.sendRequest(false);
    }

    //处理350请求回调
    private class OrderType350CallBack implements IOnResultCallback {
        private final TextView mOrderTypeTV;

        public OrderType350CallBack(TextView orderTypeTV) {
            this.mOrderTypeTV = orderTypeTV;
        }

        @Override
        public void onProtocolResult(int errorCode, final Response response, String rawData) {
            // The list is delivered whatever the error code. An empty body or a missing "items"
            // array gives an empty list, and a parse error partway through delivers the items read
            // so far.
            mImpl.hideProgressDialog();
            List<M350Response> list = new ArrayList<M350Response>();
            M350Response item;
            try {
                String mContent = response.mContent;
                if (!TextUtils.isEmpty(mContent)) {
                    JSONObject jsonObject = new JSONObject(mContent);
                    JSONArray array = jsonObject.optJSONArray("items");
                    if (array != null) {
                        JSONObject jb;
                        for (int i = 0; i < array.length(); i++) {
                            jb = array.getJSONObject(i);
                            item = new M350Response(jb);
                            list.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
            mImpl.get350ResponseSuccess(list, mOrderTypeTV);
        }
    }

    //发送访问任务类型763请求
    public void send763Request(final ProdClass prodClass, String storeCustomerId, String driverCustomerId) {
        // Builds the coupon query from the group's dealer id and its cart lines, plus the proxied
        // store and driver ids passed in.
        M763Request m763Request = new M763Request();
        m763Request.setmUserId(getUserId());
        m763Request.setmDealerId(prodClass.getDealerInfo().getDealerid());
        // Only the cart ids, quantities and promotion ids of this group's products are sent.
        m763Request.setmJson(getCartListJsonArray(prodClass.getProdInfos()));
        m763Request.setProxiedStoreCustomerId(storeCustomerId);
        m763Request.setDriverCustomerId(driverCustomerId);
        // The result goes to a TtMallCallback tied to prodClass.
        MallRetailSalerManager.get763Coupons(
                WinBase.getApplicationContext(), m763Request, new TtMallCallback(prodClass));
    }

    /**
     * 获取购物车商品列表
     *
     * @param prodList 购物车商品列表
     * @return 购物车商品列表
     */
    public JSONArray getCartListJsonArray(List<ProdInfo> prodList) {
        // Quantity is sent as a string. promotionActivityProdId is added only when it is
        // non-empty, and a partly filled object is still appended if a put throws.
        JSONArray jsonArray = new JSONArray();

        for (ProdInfo shoppingCartDate : prodList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("carId", shoppingCartDate.getCarId());
                jsonObject.put("prodNum", "" + shoppingCartDate.getProdNum());
                if (!TextUtils.isEmpty(shoppingCartDate.getPromotionActivityProdId())) {
                    jsonObject.put("promotionActivityProdId", shoppingCartDate.getPromotionActivityProdId());
                }


            } catch (JSONException e) {
                WinLog.e(e);
            }

            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    // 获取默认地址信息
    public void getDefaultAddress(String dealer_id, String job_number) {
        showPrgDlg();
        if (null == mUserInfo) {
            return;
        }

        // Requests the user's address list for this dealer and job number, sending the stored
        // password.
        MallManager.getMallAddressList(mUserInfo.getId(), dealer_id, job_number, mUserInfo.getString("password"), getWRP(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int errorNo, final Response response, String rawData) {
                OrderCommitPresent.this.removeStrongReference(this);
                mImpl.hideProgressDialog();

                if (response.mError == 0) {
                    try {
                        JSONObject object = new JSONObject(response.mContent);
                        // Only the first entry of "addresses" is taken as the default. When the
                        // key is missing, the array is empty, the error code is non-zero or
                        // parsing fails, the view receives no address callback.
                        if (object.has("addresses")) {
                            JSONArray array = new JSONArray(object.getString("addresses"));
                            if (array.length() > 0) {
                                JSONObject address = array.getJSONObject(0);
                                AddressBook addressBook = new AddressBook();
                                addressBook.instance(address.toString());
                                mImpl.getDefaultAddressSuccess(addressBook);
                            }
                        }

                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                }
            }
        }));

    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a pending countdown from calling doJumpBack after the screen is
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private CountDownTimer mCountDownTimer;

    public void showPrgDlg() {
        mImpl.showProgressDialog(R.string.start_activity_waiting);
    }

    /**
     * limitTime is in minutes and intervalTime is the tick period in milliseconds. For example,
     * limitTime 15 gives 15 * 60 * 1000 = 900000 ms before onFinish calls doJumpBack. Ticks do
     * nothing.
     */
    public void startLimitTime(int limitTime, int intervalTime) {
        // 开始计时，到达规定时长（分钟）后跳回
        mCountDownTimer = new CountDownTimer(limitTime * 60 * 1000, intervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mImpl.doJumpBack();
            }
        };
        mCountDownTimer.start();
    }
}
