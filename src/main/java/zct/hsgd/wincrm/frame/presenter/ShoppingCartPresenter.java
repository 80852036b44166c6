/*
 * Drives a shopping cart screen: it loads the cart through 704 requests, adds, deletes and clears
 * items, and submits the checked items as an order through a 106 request. Every UI effect goes
 * through the IShoppingCartImpl view. The view's adapter and this presenter share one list of
 * dealer groups, mAllProdInfos, which is emptied and refilled in place on each load. Each request
 * stores a fresh callback that holds the presenter weakly and handles its result inside a
 * ForeTask. Calling setLocation before the requests lets them carry coordinates. A delete, or a
 * failed add, is followed by a full reload rather than a local edit.
 */
package zct.hsgd.wincrm.frame.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.libadapter.baidulocation.LocHelper;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.M106Respone;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p1xx.WinProtocol106;
import zct.hsgd.component.protocol.p1xx.model.g133.M106Request;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M704ResponseNew;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.impl.IShoppingCartImpl;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class ShoppingCartPresenter extends WRPBasePresenter {

	/**
	 * View that receives progress dialogs, list data, bottom-bar text and navigation requests.
	 */
	private IShoppingCartImpl impl;
	/**
	 * Null until setLocation is called; requests add latitude and longitude only when
	 * LocHelper.isLocation accepts this value.
	 */
	private WinLocation mWinLocation;
	/**
	 * Kept so a later submit can detach the previous 106 protocol's callback before replacing it.
	 */
	private WinProtocol106 mProtocol106;
	private M106Callback mT106Callback;
	private M704Callback mT704Callback;
	private M704DelProdCallback mT704DelProdCallback;
	private M704AddProdCallback mT704AddProdCallback;
	private M704ClearCartCallback mT704ClearCartCallback;
	/**
	 * Dealer groups in display order. The same instance goes to impl.initAdapter, and the code
	 * only clears and refills it, never replaces it.
	 */
	private List<ProdClass> mAllProdInfos;
	/**
	 * Maps dealer id to its group. It is rebuilt on each successful load, and groups whose dealer
	 * id is empty (such as the recommended group) are left out.
	 */
	private HashMap<String, ProdClass> mHashProd;
	/**
	 * Sent as preOrderNo in every 704 and 106 request; the other ids below are copied into
	 * requests in the same way.
	 */
	private String orderCode;
	private String driveId;
	private String customerId;
	private String dealId;
	private String taskId;

	/**
	 * 为不同情况扩展的订货单商家列表接口:
	 *
	 * @param impl 实现
	 * @param proxiedStoreCustomerId 门店id
	 * @param driveId 司机id
	 * @param dealId 经销商id
	 * @param orderCodeNo 订货单id
	 * @param taskId 任务id
	 */
	public ShoppingCartPresenter(IShoppingCartImpl impl,
								 String proxiedStoreCustomerId, String driveId, String dealId,String orderCodeNo, String taskId) {
		super(impl);
		this.impl = impl;
		this.orderCode = orderCodeNo;
		// Created before initAdapter so the adapter never gets a null list.
		mAllProdInfos = new ArrayList<ProdClass>();
		mHashProd = new HashMap<String, ProdClass>();
		impl.initAdapter(mAllProdInfos);
		this.driveId = driveId;
		this.customerId = proxiedStoreCustomerId;
		this.dealId = dealId;
		this.taskId = taskId;
	}

	/**
	 * 设置当前位置
	 */
	public void setLocation(WinLocation winLocation) {
		this.mWinLocation = winLocation;
	}

	/**
	 * 购物车列表拉取
	 */
	public void getProdList() {
		// A new callback replaces the field on each call, so only the latest one is reachable from
		// onDestory.
		mT704Callback = new M704Callback(this);
		impl.showProgressDialog(R.string.retial_init_cart);
		// opType 0 with no product list and type "1" fetches the cart for the stored dealer.
		get704Request(customerId, dealId, driveId, 0, null, mT704Callback, "1", taskId);
	}

	/**
	 * Handles the cart fetch. The weak reference lets a pending request outlive the presenter; if
	 * it has been collected, the result is dropped and the dialog is left to the view.
	 */
	private static class M704Callback implements IOnResultCallback {

		private final WeakReference<ShoppingCartPresenter> mWrfP;

		public M704Callback(ShoppingCartPresenter presenter) {
			mWrfP = new WeakReference<ShoppingCartPresenter>(presenter);
		}

		@Override
		public void onProtocolResult(int resultCode, final Response response,
				String inTag) {
			new ForeTask() {

				@Override
				public void onFore() {
					ShoppingCartPresenter presenter = mWrfP.get();
					if (presenter == null) {
						return;
					}
					presenter.impl.hideProgressDialog();
					// An mError of 0 means success; any other code is passed on to be turned into
					// a message.
					if (0 == response.mError) {
						presenter.get704ResponseSuccess(response.mContent);
					} else {
						presenter.get704ResponseError(response.mError);
					}
				}
			}.start();
		}
	}

	/**
	 * Returns the live map, so it reflects only the most recent successful load.
	 */
	public HashMap<String, ProdClass> getHashProd() {
		return mHashProd;
	}

	/**
	 * 加入购物车
	 */
	public void addProdToCart(String selectId,int op, List<ProdInfo> prodInfoList, boolean needReflesh) {
		// When the location isn't suitable, the view is asked to start location service, but the
		// request below still goes out now, possibly without coordinates.
		if (!LocHelper.isSuitLocation(mWinLocation)) {
			impl.startLocationService();
		}
		mT704AddProdCallback = new M704AddProdCallback(this, needReflesh);
		impl.showProgressDialog(R.string.retial_join2cart);
		// Uses the caller's selectId as the dealer filter instead of the stored dealId, with type
		// "2" and the caller's op code.
		get704Request(customerId, selectId, driveId, op, prodInfoList,
				mT704AddProdCallback, "2", taskId);
	}

	/**
	 * @param opType 类型： 0:获取 2：删除 3:清空
	 */
	private void get704Request(String customerId,String dealId,String driveId,
			int opType, List<ProdInfo> prodInfoList, IOnResultCallback callback,
			String type, String taskId) {
		// Shared by fetch and add. Coordinates are converted to strings by concatenation, and all
		// five stored ids are set on every request.
		M704Request m704Request = MallRetailSalerManager.initM704Request(
				WinBase.getApplicationContext(), opType, prodInfoList, type);
		if (LocHelper.isLocation(mWinLocation)) {
			m704Request.setmLat("" + mWinLocation.getLatitude());
			m704Request.setmLon("" + mWinLocation.getLongitude());
		}
		m704Request.setPreOrderNo(orderCode);
		m704Request.setFilterDealerId(dealId);
		m704Request.setDriverCustomerId(driveId);
		m704Request.setProxiedStoreCustomerId(customerId);
		m704Request.setTaskId(taskId);
		MallRetailSalerManager.prod2ShoppingCart(
				WinBase.getApplicationContext(), m704Request, callback);
	}

	/**
	 * 清空购物车
	 */
	public void clearShoppingCart() {
		// Builds the request inline with opType 3, no product list and type "1", setting the same
		// fields as get704Request.
		mT704ClearCartCallback = new M704ClearCartCallback(this);
		impl.showProgressDialog(R.string.retial_remove_from_cart);
		M704Request m704Request = MallRetailSalerManager.initM704Request(
				WinBase.getApplicationContext(), 3, null, "1");
		if (LocHelper.isLocation(mWinLocation)) {
			m704Request.setmLat("" + mWinLocation.getLatitude());
			m704Request.setmLon("" + mWinLocation.getLongitude());
		}
		m704Request.setPreOrderNo(orderCode);
		m704Request.setProxiedStoreCustomerId(customerId);
		m704Request.setFilterDealerId(dealId);
		m704Request.setDriverCustomerId(driveId);
		m704Request.setTaskId(taskId);

		MallRetailSalerManager.prod2ShoppingCart(
				WinBase.getApplicationContext(), m704Request,
				mT704ClearCartCallback);
	}

	/**
	 * 根据选中删除
	 */
	public void delProdListFromList(List<ProdInfo> prodInfoList) {
		// Builds the request inline with opType 2, the selected products and type "2".
		mT704DelProdCallback = new M704DelProdCallback(this);
		impl.showProgressDialog(R.string.retial_remove_from_cart);
		M704Request m704Request = MallRetailSalerManager.initM704Request(
				WinBase.getApplicationContext(), 2, prodInfoList, "2");
		if (LocHelper.isLocation(mWinLocation)) {
			m704Request.setmLat("" + mWinLocation.getLatitude());
			m704Request.setmLon("" + mWinLocation.getLongitude());
		}
		m704Request.setPreOrderNo(orderCode);
		m704Request.setProxiedStoreCustomerId(customerId);
		m704Request.setFilterDealerId(dealId);
		m704Request.setDriverCustomerId(driveId);

		m704Request.setTaskId(taskId);
		MallRetailSalerManager.prod2ShoppingCart(
				WinBase.getApplicationContext(), m704Request,
				mT704DelProdCallback);

	}

	/**
	 * After a successful delete it reloads the whole cart rather than removing rows locally, so
	 * the list shows the server state; the reload opens its own progress dialog.
	 */
	private static class M704DelProdCallback implements IOnResultCallback {

		private final WeakReference<ShoppingCartPresenter> mWrfP;

		public M704DelProdCallback(ShoppingCartPresenter presenter) {
			mWrfP = new WeakReference<ShoppingCartPresenter>(presenter);
		}

		@Override
		public void onProtocolResult(int resultCode, final Response response,
				String inTag) {
			new ForeTask() {
				@Override
				public void onFore() {
					ShoppingCartPresenter presenter = mWrfP.get();
					if (presenter == null) {
						return;
					}
					presenter.impl.hideProgressDialog();
					if (0 == response.mError) {
						presenter.getProdList();
					} else {
						WinToast.show(WinBase.getApplicationContext(),
								ErrorInfoConstants.getErrMsg(response.mError));
					}
				}
			}.start();
		}
	}

	/**
	 * Unlike delete, a successful clear doesn't reload: the local state is reset directly.
	 */
	private static class M704ClearCartCallback implements IOnResultCallback {

		private final WeakReference<ShoppingCartPresenter> mWrfP;

		public M704ClearCartCallback(ShoppingCartPresenter presenter) {
			mWrfP = new WeakReference<ShoppingCartPresenter>(presenter);
		}

		@Override
		public void onProtocolResult(int resultCode, final Response response,
				String inTag) {
			new ForeTask() {
				@Override
				public void onFore() {
					ShoppingCartPresenter presenter = mWrfP.get();
					if (presenter == null) {
						return;
					}
					presenter.impl.hideProgressDialog();
					if (0 == response.mError) {

						// The list is emptied before refreshList and setBottomValues, so the
						// bottom bar gets 0 products, 0 items and 0.0 money, and the select-all
						// box turns off.
						presenter.mAllProdInfos.clear();
						presenter.refreshList();
						presenter.setBottomValues();
						presenter.impl.setTitleRightEnable(false);
						presenter.impl.showEmpty();
					} else {
						WinToast.show(WinBase.getApplicationContext(),
								ErrorInfoConstants.getErrMsg(response.mError));
					}
				}
			}.start();
		}
	}

	/**
	 * On success it reloads only when the caller asked for it; on failure it always reloads after
	 * the toast, bringing the list back in line with the server.
	 */
	private static class M704AddProdCallback implements IOnResultCallback {

		private boolean mNeedUpdate;
		private final WeakReference<ShoppingCartPresenter> mWrfP;

		public M704AddProdCallback(ShoppingCartPresenter presenter,
				boolean needReflesh) {
			mNeedUpdate = needReflesh;
			mWrfP = new WeakReference<ShoppingCartPresenter>(presenter);
		}

		@Override
		public void onProtocolResult(int resultCode, final Response response,
				String inTag) {
			new ForeTask() {
				@Override
				public void onFore() {
					ShoppingCartPresenter presenter = mWrfP.get();
					if (presenter == null) {
						return;
					}
					presenter.impl.hideProgressDialog();
					if (0 == response.mError) {
						if (mNeedUpdate) {
							presenter.getProdList();
						}
					} else {
						WinToast.show(WinBase.getApplicationContext(),
								ErrorInfoConstants.getErrMsg(response.mError));
						presenter.getProdList();
					}
				}
			}.start();
		}
	}

	/**
	 * 提交选中的订货数据
	 *
	 * @param m106Request
	 */
	public void submitCheckedProdList(M106Request m106Request) {
		// A null request returns silently, before any dialog is shown.
		if (m106Request == null) {
			return;
		}
		// 规则:不同类别产品需分别下单
		List<ProdInfo> allCheckedProd = getAllCheckedProd();
		// Collects distinct categories in a map. Categories "A","A" give size 1 and continue;
		// "A","B" give size 2, show a 5-second toast and stop. A null category counts as its own
		// key.
		if (allCheckedProd.size() > 0) {
			Map<String, String> maps = new HashMap<String, String>();
			for (ProdInfo prodInfo : allCheckedProd) {
				String prodCategory = prodInfo.getProdCategory();
				maps.put(prodCategory, "");
			}
			if (maps != null && maps.size() > 1) {
				WinToast.show(WinBase.getApplicationContext(), "不同类别产品，请分别下单", 5000);
				return;
			}
		}
		// Checked items with a stock status below "0" or an empty carId are left out. If none
		// remain, the user is asked to pick products.
		JSONArray cartListJsonArray = getCartListJsonArray();
		if (cartListJsonArray == null || cartListJsonArray.length() == 0) {
			WinToast.show(WinBase.getApplicationContext(),
					R.string.please_select_prod);
			return;
		}
		impl.showProgressDialog();
		// Detaches the earlier 106 protocol's callback before it is replaced.
		if (mProtocol106 != null) {
			mProtocol106.removeCallback();
		}
		m106Request.setmUserId(WinUserManagerHelper
				.getUserManager(WinBase.getApplicationContext()).getUserInfo()
				.getId());
		m106Request.setmCartList(cartListJsonArray);
		if (LocHelper.isLocation(mWinLocation)) {
			m106Request.setmLat("" + mWinLocation.getLatitude());
			m106Request.setmLon("" + mWinLocation.getLongitude());
		}
		m106Request.setPreOrderNo(orderCode);
		m106Request.setDriverCustomerId(driveId);
		m106Request.setProxiedStoreCustomerId(customerId);
		mProtocol106 = new WinProtocol106(WinBase.getApplicationContext(),
				m106Request);
		mT106Callback = new M106Callback(this);
		mProtocol106.setCallback(mT106Callback);
		// The request carries the user id, the filtered cart list, any coordinates and the stored
		// ids; M106Callback handles the reply.
		mProtocol106.sendRequest(true);
	}

	/**
	 * 更新购物车数字显示
	 *
	 * @param content
	 */
	private void updateCartNum(String content) {
		// Reads "prodcatnum" as a string and parses it as an int. A missing key raises a
		// JSONException, which is logged, and the broadcasts below are skipped.
		try {
			JSONObject object = new JSONObject(content);
			String shopcartnum = object.getString("prodcatnum");
			int numbers = Integer.parseInt(shopcartnum);
			// The count is stored globally first so that receivers of the two local broadcasts can
			// read it, and then it is passed to MallLocalizeUtil.
			TempData.put("SHOPPING_CART_COUNT", numbers);// 全局更新购物车数字
			LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
					.sendBroadcast(
							new Intent(
									"SHOPPING_CART_COUNT"));
			LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
					.sendBroadcast(
							new Intent(
									"REFLESH_UPDATE_SHOPPING_CART"));
			MallLocalizeUtil.setShopCartCount(numbers);
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	/**
	 * Updates the cart badge from the raw content, parses it into groups, rebuilds the list and
	 * dealer map, then refreshes button and checkbox state before handing the list to the view.
	 */
	private void get704ResponseSuccess(String content) {
		// get cart num
		updateCartNum(content);
		M704ResponseNew m704Response = new M704ResponseNew();
		m704Response.instance(content);
		if (mAllProdInfos != null) {
			mAllProdInfos.clear();
		}
		// Cleared with the list so that no dealer id keeps pointing at a group from an earlier
		// load.
		mHashProd.clear();
		// 格式：普通产品信息
		if (!UtilsCollections.isEmpty(m704Response.getProdInfos())) {
			mAllProdInfos.addAll(m704Response.getProdInfos());
		}
		// Recommended products go into a separate group appended last. Its dealer is marked as
		// recommended and named from a resource string, with no dealer id, so it never enters
		// mHashProd.
		if (!UtilsCollections.isEmpty(m704Response.getRecProdInfos())) {
			ProdClass recProdClass = new ProdClass();
			recProdClass.setProdInfos(m704Response.getRecProdInfos());
			// dealerId:默认为空
			DealerInfo dealerinfo = new DealerInfo();
			dealerinfo.setIsRecommend(true);
			dealerinfo.setDealername(WinBase.getApplicationContext()
					.getResources()
					.getString(R.string.wr_recommend_product));
			recProdClass.setDealerInfo(dealerinfo);
			mAllProdInfos.add(recProdClass);
		}
		// When the list is empty, only the empty state is reported and the bottom bar isn't
		// recalculated in this branch.
		if (mAllProdInfos == null || mAllProdInfos.size() == 0) {
			impl.getProdListIsEmpty(true);
		} else {
			for (ProdClass prodClass : mAllProdInfos) {
				if (TextUtils.isEmpty(prodClass.getDealerInfo().getDealerid())) {
					continue;
				} else {
					mHashProd.put(prodClass.getDealerInfo().getDealerid(),
							prodClass);
				}
			}
			setBottomValues();
			impl.getProdListIsEmpty(false);
		}

		// Runs after the list is built, because both checks read mAllProdInfos.
		judgeRightBtnEnable();
		judgeDealerCheckBox();
		impl.getProdListSuccess(mAllProdInfos);
	}

	/**
	 * 判断经销商的 checkBox 是否是全选
	 */
	public void judgeDealerCheckBox() {
		// A dealer's box is checked only if every product in its group is checked. Products
		// checked, checked, unchecked give false; a group with no products stays true.
		if (!UtilsCollections.isEmpty(mAllProdInfos)) {
			for (ProdClass prodClass : mAllProdInfos) {
				boolean dealerCheckBox = true;
				for (ProdInfo prodInfo : prodClass.getProdInfos()) {
					if (!prodInfo.isCheckLocakState()) {
						dealerCheckBox = false;
						break;
					}
				}
				prodClass.getDealerInfo().setIsCheck(dealerCheckBox);
			}
		}
	}

	/**
	 * Updates the title button from the current list, then falls back to a generic resource
	 * message when the error code maps to no text.
	 */
	private void get704ResponseError(int errorType) {
		judgeRightBtnEnable();
		String errorInfo = ErrorInfoConstants.getErrMsg(errorType);
		if (errorInfo == null || TextUtils.isEmpty(errorInfo)) {
			errorInfo = WinBase.getApplicationContext().getString(
					R.string.mall_request_error);
		}
		impl.getProdListError(errorInfo);
	}

	/**
	 * The title-right button is enabled exactly when there is at least one group.
	 */
	public void judgeRightBtnEnable() {
		if (mAllProdInfos.size() < 1) {
			impl.setTitleRightEnable(false);
		} else {
			impl.setTitleRightEnable(true);
		}
	}

	public List<ProdClass> getAllProdInfos() {
		return mAllProdInfos;
	}

	/**
	 * 判断选中的产品库存状态是否都允许提交
	 */
	public boolean checkedProdList() {
		// Stock status is compared as a string, character by character. "-1" sorts before "0",
		// because '-' precedes '0', so one checked "-1" item makes this false, while "0" or "5"
		// pass.
		boolean isEnablePost = true;
		for (ProdInfo prodInfo : getAllCheckedProd()) {
			if (prodInfo.getStockStatus().compareTo("0") < 0) {
				isEnablePost = false;
			}
		}
		return isEnablePost;
	}

	/**
	 * 商品是否可以配送
	 */
	public boolean isGetDistribution() {
		// Returns false at the first group whose distributionDiff parses above zero. "12.5" gives
		// false; "0", "-3" or an empty value let the loop continue.
		boolean isGetDistribute = true;
		// 判断每一个ProdClass
		for (ProdClass prodClass : mAllProdInfos) {
			DealerInfo dealerInfo = prodClass.getDealerInfo();
			if (!TextUtils.isEmpty(dealerInfo.getDistributionDiff())) {
				double distributionDiff = Double.parseDouble(dealerInfo
						.getDistributionDiff());
				if (distributionDiff > 0) {
					isGetDistribute = false;
					break;
				}
			}

		}
		return isGetDistribute;
	}

	/**
	 * 判断选中的产品有无不同配送类型的产品
	 */
	public boolean isDifferentDistribution() {
		// Ignores dealer ids "cooper" and "cw"; i counts only the counted items, so the first of
		// those sets distributionId. Ids "d1","cw","d2" give true, and "d1","cw","d1" give false.
		boolean isDifferent = false;
		String distributionId = null;
		int i = 0;
		for (ProdInfo prodInfo : getAllCheckedProd()) {
			if ("cooper".equals(prodInfo.getDealId())
					|| "cw".equals(prodInfo.getDealId())) {
				continue;
			}
			if (i == 0) {
				distributionId = prodInfo.getDealId();
			} else if (!prodInfo.getDealId().equals(distributionId)) {
				isDifferent = true;
				break;
			}
			i++;
		}

		return isDifferent;
	}

	/**
	 * 跳转下单界面
	 */
	private void doOrder(String str) {
		// Passes the raw 106 response content to the view's navigation when the cart still has
		// groups.
		if (mAllProdInfos != null && mAllProdInfos.size() != 0) {
			impl.goIntent(str);
		} else {
			WinToast.show(WinBase.getApplicationContext(), "请添加商品");
		}
	}

	/**
	 * 拿到所有的已经选中的产品列表
	 */
	private List<ProdInfo> getAllCheckedProd() {
		// A new list on each call, in group order then product order, holding only products whose
		// check flag is set.
		List<ProdInfo> mAllCheckedProdInfos = new ArrayList<ProdInfo>();
		for (ProdClass prodClass : mAllProdInfos) {
			for (ProdInfo prodInfo : prodClass.getProdInfos()) {
				if (prodInfo.isCheckLocakState()) {
					mAllCheckedProdInfos.add(prodInfo);
				}
			}
		}
		return mAllCheckedProdInfos;
	}

	/**
	 * 刷新列表
	 */
	public void refreshList() {
		impl.refreshList(mAllProdInfos);
	}

	/**
	 * 拿到即将上货的选中列表CartList
	 */
	private JSONArray getCartListJsonArray() {
		// Keeps checked products whose stock status sorts at or after "0" and whose carId is
		// non-empty, sending carId, the quantity as a string, and the promotion id.
		JSONArray selectedJsonArray = new JSONArray();
		try {
			List<ProdInfo> allCheckedProd = getAllCheckedProd();
			for (ProdInfo prodInfo : allCheckedProd) {
				if (prodInfo.getStockStatus().compareTo("0") > -1) {
					JSONObject object = new JSONObject();
					if (!TextUtils.isEmpty(prodInfo.getCarId())) {
						object.put("carId", prodInfo.getCarId());
						object.put("prodNum", prodInfo.getProdNum() + "");
						object.put("promotionActivityProdId",
								prodInfo.getPromotionActivityProdId());
						selectedJsonArray.put(object);
					}
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return selectedJsonArray;
	}

	/**
	 * Same filter as getCartListJsonArray, but adds prices and the product code for display. A
	 * price "12.5" becomes "¥12.50"; empty prices leave out the "memberPrice" or "marketprice"
	 * key.
	 */
	public JSONArray getNeedPostJsonArray() {
		JSONArray cartListJsonArray = new JSONArray();
		try {
			List<ProdInfo> allCheckedProd = getAllCheckedProd();
			for (ProdInfo prodInfo : allCheckedProd) {
				if (prodInfo.getStockStatus().compareTo("0") > -1) {
					JSONObject object = new JSONObject();
					if (!TextUtils.isEmpty(prodInfo.getCarId())) {
						object.put("carId", prodInfo.getCarId());
						String memberprice = prodInfo.getMemberPrice();
						if (!TextUtils.isEmpty(memberprice)) {
							object.put("memberPrice", String.format("¥%1$.2f",
									Float.valueOf(memberprice)));
						}
						String marketprice = prodInfo.getMarketPrice();
						if (!TextUtils.isEmpty(marketprice)) {
							object.put("marketprice", String.format("¥%1$.2f",
									Float.valueOf(marketprice)));
						}
						object.put("prodNum", prodInfo.getProdNum() + "");
						object.put("prodCode", prodInfo.getProdCode());
						cartListJsonArray.put(object);
					}
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return cartListJsonArray;
	}

	/**
	 * Checked products other than recommended ones, so recommended items are never sent for
	 * deletion.
	 */
	public List<ProdInfo> getAllNeedDelProdList() {
		List<ProdInfo> mAllProdListDeled = new ArrayList<ProdInfo>();
		for (ProdClass prodClass : mAllProdInfos) {
			for (ProdInfo prodInfo : prodClass.getProdInfos()) {
				if (prodInfo.isCheckLocakState() && !prodInfo.isRecProd()) {
					mAllProdListDeled.add(prodInfo);
				}
			}
		}
		return mAllProdListDeled;
	}

	/**
	 * 设置底部按钮的不同状态
	 */
	public void setBottomValues() {
		// With two checked products of quantity 2 and 3 and totals from gettPrice of 10.0 and 4.5
		// (both with a member price), the view gets 2 products, 5 items and 14.5. A total is added
		// only when the member price is non-empty.
		int prodSum = 0;
		int cartNum = 0;
		Double consumeMoneyCount = 0.0;
		List<ProdInfo> allCheckedProd = getAllCheckedProd();
		prodSum = allCheckedProd.size();
		// 拿到列表中全部的选中的产品
		for (ProdInfo prodInfo : allCheckedProd) {
			if (prodInfo != null) {
				cartNum += prodInfo.getProdNum();
			}
			if (prodInfo != null && !TextUtils.isEmpty(prodInfo.getMemberPrice())) {
				consumeMoneyCount += prodInfo.gettPrice();
			}
		}
		judgeAllCheck();
		impl.setBottomViewText(prodSum, cartNum, consumeMoneyCount);
	}
	/**
	 * 判定全选按钮的变换
	 */
	private void judgeAllCheck() {
		// Only non-recommended products decide select-all. An empty set gives false, so an empty
		// cart never shows the box as checked.
		boolean isAllCheck = true;
		for (ProdInfo prodInfo : getAllCommProd()) {
			if (!prodInfo.isCheckLocakState()) {
				isAllCheck = false;
				break;
			}
		}
		isAllCheck = UtilsCollections.isEmpty(getAllCommProd()) ? false : isAllCheck;
		impl.refreshCheckBox(isAllCheck);
	}

	public List<ProdInfo> getAllCommProd() {
		List<ProdInfo> mAllProdListCommon = new ArrayList<ProdInfo>();
		for (ProdClass prodClass : mAllProdInfos) {
			for (ProdInfo prodInfo : prodClass.getProdInfos()) {
				if (!prodInfo.isRecProd()) {
					mAllProdListCommon.add(prodInfo);
				}
			}
		}
		return mAllProdListCommon;
	}

	/**
	 * Hides any open progress dialog before calling the base presenter's onDestroy.
	 */
	public void onDestory() {
		removeCallback(mT106Callback);
		removeCallback(mT704Callback);
		removeCallback(mT704DelProdCallback);
		removeCallback(mT704AddProdCallback);
		removeCallback(mT704ClearCartCallback);
		impl.hideProgressDialog();
		super.onDestroy();
	}

	private void removeCallback(IOnResultCallback cb) {
	}

	/**
	 * Handles the order submission. On success the raw content goes to doOrder. On failure an
	 * "errMsg" field in the content is shown in a tip dialog; otherwise, or when the content isn't
	 * JSON, a toast shows the error code's message.
	 */
	private static class M106Callback implements IOnResultCallback {

		private final WeakReference<ShoppingCartPresenter> mWrfP;

		public M106Callback(ShoppingCartPresenter presenter) {
			mWrfP = new WeakReference<ShoppingCartPresenter>(presenter);
		}

		@Override
		public void onProtocolResult(int resultCode, final Response response,
				final String inTag) {
			new ForeTask() {
				@Override
				public void onFore() {
					ShoppingCartPresenter presenter = mWrfP.get();
					if(presenter == null) {
						return;
					}
					presenter.impl.hideProgressDialog();
					if (0 == response.mError) {
						M106Respone m106Respone = new M106Respone();
						m106Respone.instance(response.mContent);
						presenter.doOrder(response.mContent);
					} else {
						//明细提示
						JSONObject json;
						try {
							json = new JSONObject(response.mContent);
							String errMsg = json.optString("errMsg");
							if(!TextUtils.isEmpty(errMsg)) {
								presenter.impl.showTipDialog(errMsg);
							}else {
								WinToast.show(WinBase.getApplicationContext(),
										ErrorInfoConstants
												.getErrMsg(response.mError));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							WinToast.show(WinBase.getApplicationContext(),
									ErrorInfoConstants
											.getErrMsg(response.mError));
						}
					}
				}
			}.start();
		}
	}

	/**
	 * 购物车刷新数据
	 *
	 * @param prod
	 */
	public void updateDataSource(ProdInfo prod) {
		// Matches by product code across all groups, so every entry with that code, including one
		// in the recommended group, takes the new quantity. No request is sent; only the view is
		// updated.
		for (ProdClass prodClass : mAllProdInfos) {
			for (ProdInfo prodInfo : prodClass.getProdInfos()) {
				if (prodInfo.getProdCode().equals(prod.getProdCode())) {
					prodInfo.setProdNum(prod.getProdNum());
				}
			}
		}
		impl.updateDataSource(mAllProdInfos);
	}
}
