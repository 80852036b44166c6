/*
 * Loads the dealers that serve a brand (protocol 754) and the brands a dealer offers (protocol
 * 758) through BrandDealerManager, and looks up chat account details for a dealer or seller
 * through HxUserUtils. Dealer results are saved to the local retail database and then decide the
 * screen's next step: close it, set the single dealer as default, or open dealer selection with
 * the raw reply. The 758 and chat callbacks skip their view work once onDestroy has cleared the
 * view reference.
 */
package solridor.zct.hsgd.wincrm.frame.activity.presenter;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IProdListImpl;
import solridor.zct.hsgd.wincrm.frame.winretail.db.RetailDBOperation;

import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.libadapter.hxhelper.HxUserUtils;
import zct.hsgd.component.protocol.p7xx.model.M754Request;
import zct.hsgd.component.protocol.p7xx.model.M754Response;
import zct.hsgd.component.protocol.p7xx.model.M758Request;
import zct.hsgd.component.protocol.p7xx.model.M758Response;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.manager.BrandDealerManager;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class ProdListPresent extends WRPBasePresenter {
    private IProdListImpl mProdListImpl;
    private BrandDealerManager mBrandDealerMng;
    /**
     * Null when no user manager is available; loadBrandProdFromNet then sends nothing.
     */
    private IWinUserInfo mUserInfo;
    private GetDftDealerCallback mGetDftCallback;
    private M758Callback mRequest758Callback;
    private HxUserUtils mUserUtils;

    public ProdListPresent(IProdListImpl prodListImpl) {
        super(prodListImpl);
        mProdListImpl = prodListImpl;
        mUserUtils = new HxUserUtils(WinBase.getApplicationContext());
        mBrandDealerMng = BrandDealerManager.getInstance();
        IWinUserManager iWinUserManager = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext());
        if (null != iWinUserManager) {
            mUserInfo = iWinUserManager.getUserInfo();
        }
    }

    /**
     * With del true, the brandCode argument is sent as the dealer id, together with updateDft and
     * an empty brand code; otherwise it is sent as the brand code. Either way the request asks for
     * defaults, and the callback gets the same argument back as mBrandCode.
     */
    public void loadBrandDealerFromNet(String brandCode, boolean del) {
        mProdListImpl.showProgressDialog();
        mGetDftCallback = new GetDftDealerCallback(this, brandCode);
        M754Request request = new M754Request();
        if (del) {
            request.setDealerId(brandCode);
            request.setUpdateDft(del);
            request.setBrandCode("");
        } else {
            request.setBrandCode(brandCode);
        }
        request.setDft(true);
        mBrandDealerMng.loadBrandDealerFromNet(request, mGetDftCallback);
    }


    /**
     * 从网络加载首页需要计算的品牌和经销商的信息
     *
     * @param brandCode
     */
    public void loadBrandDealerFromNet(String brandCode, String filterType) {
        mProdListImpl.showProgressDialog();
        mGetDftCallback = new GetDftDealerCallback(this, brandCode);
        M754Request request = new M754Request();
        request.setFilterType(filterType);
        request.setBrandCode(brandCode);
        request.setDft(true);
        mBrandDealerMng.loadBrandDealerFromNet(request, mGetDftCallback);
    }

    private static class GetDftDealerCallback implements IOnResultCallback {
        private String mBrandCode;

        private final WeakReference<ProdListPresent> mWrfP;

        public GetDftDealerCallback(ProdListPresent present, String brandCode) {
            mBrandCode = brandCode;
            mWrfP = new WeakReference<>(present);
        }

        @Override
        public void onProtocolResult(final int packetId, final Response response, final String param) {
            new ForeTask() {
                @Override
                public void onFore() {
                    ProdListPresent present = mWrfP.get();
                    if (present == null) {
                        return;
                    }
                    // On success the dialog is hidden inside getDealerSuccess. On failure the
                    // screen is closed after the toast, but only while the view is still set.
                    if (0 == response.mError) {
                        present.getDealerSuccess(response, mBrandCode);
                    } else if (present.mProdListImpl != null) {
                        present.mProdListImpl.hideProgressDialog();
                        WinToast.appendB(new WinToastParam().setMsg(ErrorInfoConstants.getErrMsg(response.mError)));
                        present.mProdListImpl.finishActivity();
                    }
                }
            }.start();
        }
    }

    public void getDealerSuccess(Response response1, String mBrandCode) {
        try {
            // Any exception, such as malformed JSON, is only logged. If it happens before
            // hideProgressDialog, the dialog stays up and no branch below runs.
            JSONObject jsonObject = new JSONObject(response1.mContent);
            M754Response response = new M754Response(jsonObject);
            List<Dealer> list = response.getDealerList();
            // Every returned dealer is saved locally before the branch below, including a sole
            // dealer with an empty id.
            if (null != list) {
                for (Dealer dealer : list) {
                    RetailDBOperation.getInstance().saveDealer(dealer);
                }
            }
            mProdListImpl.hideProgressDialog();
            //如果列表为空，显示没数据的吐司，并关闭界面
            if (UtilsCollections.isEmpty(list)) {
                WinToast.appendB(new WinToastParam().setMsgid(R.string.no_present_toast));
                mProdListImpl.finishActivity();
            } else if (list.size() == 1) {
                //只有一个经销商的直接使用第一个做经销商
                if (TextUtils.isEmpty(list.get(0).dealerId)) {
                    // A single dealer with an empty id is handled like an empty list: toast, then
                    // close.
                    WinToast.appendB(new WinToastParam().setMsgid(R.string.no_present_toast));
                    mProdListImpl.finishActivity();
                } else {
                    // setDefaultDealer receives the reply's coupons, the sole dealer and the brand
                    // code.
                    mProdListImpl.setDefaultDealer(response.getCoupons(), list.get(0), mBrandCode, false);

                }

            } else {
                //跳转到经销商选择界面
                //两个以上的经销商让经销商选择之后在设置默认值
                mProdListImpl.jumpToCheckDealer(jsonObject.toString(), mBrandCode);

            }

        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 从网络获取首页需要计算的品牌和经销商的信息
     *
     * @param brandCode
     * @param dealerId
     */
    public void loadBrandProdFromNet(String brandCode, String dealerId, String hph) {
        if (mUserInfo == null) {
            WinLog.el();
            return;
        }
        // The request is built from the user id, dealer id and brand code, and hph is set on it as
        // given.
        M758Request request = new M758Request(mUserInfo.getId(), dealerId, brandCode);
        request.setHph(hph);
        mProdListImpl.showProgressDialog();
        mRequest758Callback = new M758Callback(this);
        BrandDealerManager.getInstance().loadBrandsFromNet(request, mRequest758Callback);
    }


    /**
     * 758返回成功
     *
     * @param response
     */
    private void request758Success(final String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            M758Response resp = new M758Response(jsonObject);
            ArrayList<M758Response.Brand> list = resp.getBrandList();
            // An empty or missing brand list shows nothing and gives no message; the callback has
            // already hidden the dialog.
            if (!UtilsCollections.isEmpty(list)) {
                mProdListImpl.showBrandView(list);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * 根据经销商ID或产品销售ID查询环信账号相关信息
     *
     * @param dealerId
     */
    public void request399ByDealerIdOrSalerId(String dealerId) {
        mUserUtils.request399ByDealerIdOrSalerId(dealerId, mRequest399ByIdCallBack);
    }

    /**
     * Unlike the static callbacks, this anonymous instance holds the presenter strongly. onSucc
     * opens chat only while the view is still set, while onFail shows a toast either way.
     */
    private HxUserUtils.IRequest399ByIdCallBack mRequest399ByIdCallBack = new HxUserUtils.IRequest399ByIdCallBack() {
        @Override
        public void onFail(int errorCode, String dataHx, String dataOpenfire) {
            WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(errorCode));
        }

        @Override
        public void onSucc(HxUserInfo info) {
            if (mProdListImpl != null) {
                mProdListImpl.jumpToChatActivity(info);
            }
        }
    };

    private static class M758Callback implements IOnResultCallback {
        private final WeakReference<ProdListPresent> mWrfP;

        public M758Callback(ProdListPresent present) {
            mWrfP = new WeakReference<>(present);
        }

        @Override
        public void onProtocolResult(final int packetId, final Response response, final String param) {
            new ForeTask() {
                @Override
                public void onFore() {
                    ProdListPresent present = mWrfP.get();
                    // Drops the result once the presenter is collected or onDestroy has cleared
                    // the view.
                    if (present == null || present.mProdListImpl == null) {
                        return;
                    }
                    present.mProdListImpl.hideProgressDialog();
                    if (0 == response.mError) {
                        present.request758Success(response.mContent);
                    } else {
                        WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            }.start();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the view makes pending callbacks skip their view work, and the stored callback
        // fields are dropped too.
        mProdListImpl = null;
        mGetDftCallback = null;
        mRequest758Callback = null;
        mRequest399ByIdCallBack = null;
        super.onDestroy();
    }
}
