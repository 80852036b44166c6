/*
 * Loads product, often-bought, brand and category lists for one dealer through ProdManager and
 * passes the results to the IWareFragmentImpl view. It also opens a chat with the dealer about a
 * product. Brand, category and product responses are cached in three maps under string keys built
 * from the request fields, so later calls can reuse them instead of making a new request. Each
 * request shows the progress dialog, and a static callback hides it again. The callbacks reach the
 * presenter through a WeakReference and do nothing if it has been collected. Product paging is
 * tracked by the page number stored in each cached M701Response.
 */
package zct.hsgd.wincrm.frame.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.libadapter.hxhelper.WinProtocol399Hx;
import zct.hsgd.component.libadapter.nimhelper.entiy.ChatProtocolEntity;
import zct.hsgd.component.libadapter.nimhelper.entiy.ProductEntity;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M701Response;
import zct.hsgd.component.protocol.p7xx.model.M751Request;
import zct.hsgd.component.protocol.p7xx.model.M751Response;
import zct.hsgd.component.protocol.p7xx.model.M753Request;
import zct.hsgd.component.protocol.p7xx.model.M753Response;
import zct.hsgd.component.protocol.p7xx.model.M755Request;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.ICheckBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.impl.IWareFragmentImpl;
import zct.hsgd.wincrm.frame.manager.ProdManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class WareFragmentPresenter extends WRPBasePresenter {
	private Context mContext;
	/**
	 * Sent as the page size on both the often-bought (751) and the product-list (701) requests.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * mProdList key for the often-bought list. getKeyFrom701Request also returns it when a 701
	 * request has reqType "0", so both paths share one cache entry.
	 */
	private static final String OFTEN_BUY = "often_buy";
	/**
	 * Accumulated product pages per key. Each entry's pageNo is the last page appended, and 0
	 * means nothing has been appended yet.
	 */
	private HashMap<String, M701Response> mProdList;
	/**
	 * Brand responses keyed by dealer and class ids. An entry is reused only while its brand list
	 * is non-empty.
	 */
	private HashMap<String, M755Response> mM755Response;
	/**
	 * Category responses keyed by brand name, brand code and hot flag. An entry is reused only
	 * while its class list is non-empty.
	 */
	private HashMap<String, M753Response> mM753Response;
	private ProdManager mProdManager;
	private IWareFragmentImpl mImpl;
	private String mDealerId;
	private String mPreOrderNo;
	private String mDriverId;
	private String mTaskId;
	private IWinUserInfo mUserInfo;


	/**
	 * The user info is read once here and later used by getOftenBuy. getProdList reads it again
	 * from the user manager on each call.
	 */
	public WareFragmentPresenter(String dealerId,String driverId, String preOrderNo, String taskId, IWareFragmentImpl impl) {
		super(impl);
		mImpl = impl;
		mDealerId = dealerId;
		mPreOrderNo = preOrderNo;
		mTaskId = taskId;
		mDriverId = driverId;

		mContext = WinBase.getApplicationContext();
		mProdManager = new ProdManager();
		mUserInfo = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
		mProdList = new HashMap<String, M701Response>();
		mM755Response = new HashMap<String, M755Response>();
		mM753Response = new HashMap<String, M753Response>();
	}

	public String getDealerId() {
		return mDealerId;
	}

	/**
	 * Example key: dealer "D1", class "A" and second class "B" give "D1_A_B". Null ids appear as
	 * "null" in the key. A cached non-empty list goes straight to the view, with no request and no
	 * progress dialog.
	 */
	public void getWareHouseBrandList(String proxiedStoreCustomerId,String prodClassId,String prodSecondClassId){
		String key = mDealerId + "_" + prodClassId + "_" +prodSecondClassId;
		if(mM755Response.get(key)==null||UtilsCollections.isEmpty(mM755Response.get(key).getBrandList())){

			M755Request req = new M755Request();
			req.setDealerId(mDealerId);
			req.setProdClassId(prodClassId);
			req.setProdSecondClassId(prodSecondClassId);
			req.setProxiedStoreCustomerId(proxiedStoreCustomerId);
			req.setDiverCustomerId(mDriverId);
			req.setTaskId(mTaskId);

			mImpl.showProgressDialog();
			// BrandCallback stores the parsed response under the same key, so the next call with
			// these ids uses the cache.
			mProdManager.getBrandList(req,new BrandCallback(this,key));
		}else{
			mImpl.getBrandListSuccess(key, mM755Response.get(key));
		}
	}


	/**
	 * The key leaves out the dealer id, so different dealers share an entry only within this
	 * presenter, which holds a single mDealerId.
	 */
	public void getWareClassBrandList(String proxiedStoreCustomerId,String brandName,String brandCode,String isHot){
		String key = brandName + "_" + brandCode +"_" + isHot;
		if(mM753Response.get(key)==null||UtilsCollections.isEmpty(mM753Response.get(key).getProdClassList())){

			M753Request req = new M753Request();
			req.setDealerId(mDealerId);
			req.setBrandName(brandName);
			req.setBrandCode(brandCode);
			req.setIsHot(isHot);
			req.setProxiedStoreCustomerId(proxiedStoreCustomerId);
			req.setDriverCustomerId(mDriverId);
			req.setTaskId(mTaskId);

			mImpl.showProgressDialog();
			// ClassCallback hides the dialog and fills mM753Response under this key.
			mProdManager.getClassList(req,new ClassCallback(this,key));
		}else{
			mImpl.getCategorySuceess(key, mM753Response.get(key));
		}
	}

	/**
	 * Returns null for a null request. Otherwise it joins dealer, brand or category mode, level,
	 * sort, brand, kind and search fields with underscores. The search key and filters are joined
	 * with no separator between them, so any change to a field produces a separate cache entry.
	 */
	public String getKeyFrom701Request(M701Request req) {
		if (req != null) {
			if ("0".equals(req.getReqType())) {//ReqType 为 0 时是常购
				return OFTEN_BUY;
			} else {
				return mDealerId + "_" + req.getByBandOrCat() + "_" + req.getProdLevel()+"_"+
						req.getSortType()+"_"+req.getBrandName()+"_"+
						req.getBrandCode()+"_"+req.getProdKindLevel()+"_"+
						req.getProdKindId()+"_"+req.getSearchKey()+req.getFilters();
			}

		} else
			return null;
	}

	/**
	 * A plain call, with neither refresh nor load more, returns the cached list if it has products
	 * and makes no request. A refresh always asks for page 1, which the callback treats as a
	 * reset.
	 */
	public void getOftenBuy(String proxiedStoreCustomerId,boolean isRrefresh,boolean isLoadMore) {
		M701Response hisData = mProdList.get(OFTEN_BUY);
		if(!isRrefresh && !isLoadMore){
			if(hisData != null && !UtilsCollections.isEmpty(hisData.getProducts())){
				mImpl.getProdSuccess(OFTEN_BUY, mProdList.get(OFTEN_BUY).getProducts());
				return;
			}
		}
		int nextPage = 1;
		// Load more continues from the cache. For example, a cached pageNo of 2 requests page 3.
		// With no cached products it falls back to page 1.
		if(isLoadMore){
			if(hisData != null && !UtilsCollections.isEmpty(hisData.getProducts())){
				nextPage = hisData.getPageNo()+1;
			}
		}
		M751Request msg751 = new M751Request();

		mImpl.showProgressDialog();
		msg751.setCustomerId(mUserInfo.getId());
		// The store id is read from the user info under the "storeid" key.
		msg751.setStoreId(mUserInfo.getString("storeid"));
		msg751.setDealerId(mDealerId);
		msg751.setPageNo(nextPage);
		msg751.setPageSize(PAGE_SIZE);
		msg751.setPreOrderNo(mPreOrderNo);
		msg751.setProxiedStoreCustomerId(proxiedStoreCustomerId);
		msg751.setDriverCustomerId(mDriverId);

		mProdManager.getProdOftenBuy(msg751, new OftenBuyCallback(this,OFTEN_BUY,nextPage));
	}

	/**
	 * Unlike getOftenBuy, this always sends a request. The isRrefresh and isSearch flags are not
	 * read here, so the requested page depends only on isLoadMore and the cache.
	 */
	public void getProdList(M701Request req,boolean isRrefresh,boolean isSearch,boolean isLoadMore) {
		String key = getKeyFrom701Request(req);

		M701Response hisData = mProdList.get(key);
		int nextPage = 1;
		if(isLoadMore){
			if(hisData != null && !UtilsCollections.isEmpty(hisData.getProducts())){
				nextPage = hisData.getPageNo()+1;
			}
		}
		req.setDealerId(mDealerId);
		req.setPreOrderNo(mPreOrderNo);
		req.setDriverCustomerId(mDriverId);

		req.setUserid(WinUserManagerHelper.getUserManager(mContext).getUserInfo().getId());
		req.setTaskId(mTaskId);
		mImpl.showProgressDialog();
		// ProdCallback gets the same key and page, so the reply is merged into the entry this
		// request was built from.
		mProdManager.getProdList(req, nextPage, PAGE_SIZE, new ProdCallback(this,key,nextPage));
	}

	/**
	 * The response is handled by ChatCallback, which opens the chat screen only when the dealer
	 * has a chat id.
	 */
	public void chatToDealer(ProductItem productItem) {
		// 和经销商建立聊天连接
		WinProtocol399Hx mProtocol399Hx = new WinProtocol399Hx(mContext,
				"poiInfoBycustDealderId", mDealerId, mDealerId);
		mProtocol399Hx.setCallback(new ChatCallback(this,productItem));
		mProtocol399Hx.sendRequest(true);
	}

	/**
	 * Returns a new list of four sort options on every call. The list order differs from the code
	 * values: codes "2", "3" and "4" come first and code "1" comes last.
	 */
	public List<ICheck> getSortType() {
		ArrayList<ICheck> mList = new ArrayList<ICheck>();
		ICheckBase in = new ICheckBase();
		in.setName("上架时间排序");
		in.setCode("2");
		mList.add(in);

		ICheckBase po = new ICheckBase();
		po.setName("价格升序");
		po.setCode("3");
		mList.add(po);

		ICheckBase pt = new ICheckBase();
		pt.setName("价格降序");
		pt.setCode("4");
		mList.add(pt);

		ICheckBase stock = new ICheckBase();
		stock.setName("库存排序");
		stock.setCode("1");
		mList.add(stock);

		return mList;
	}

	/**
	 * Clears only the product pages, including the often-bought entry. Cached brand and category
	 * responses are kept.
	 */
	public void cleareProdCache() {
		mProdList.clear();
	}

	/**
	 * Merges one 701 page into mProdList under mKey. The WeakReference means a pending request
	 * does not keep the presenter alive.
	 */
	private static class ProdCallback implements IOnResultCallback {
		private final WeakReference<WareFragmentPresenter> mWrfP;
		private int mPageNo;
		private String mKey;

		public ProdCallback(WareFragmentPresenter mWrfP, String key, int pageNo) {
			mPageNo = pageNo;
			mKey = key;
			this.mWrfP = new WeakReference<WareFragmentPresenter>(mWrfP);
		}

		@Override
		public void onProtocolResult(int errCode, Response response,
				String errDscr) {
			WareFragmentPresenter wrfP = mWrfP.get();
			if(wrfP == null){
				return;
			}

			wrfP.mImpl.hideProgressDialog();
			// Runs before parsing, so the refresh and load indicators stop even on an error or a
			// parse failure.
			wrfP.mImpl.stopRefreshAndLoadMore();

			if (0 == response.mError) {
				try {
					JSONObject jo = new JSONObject(response.mContent);
					M701Response reply = new M701Response(jo);

					M701Response cached = wrfP.mProdList.get(mKey);
					if (cached == null) { // 缓存不存在，快速添加一个
						cached = new M701Response(null);
						cached.setPageNo(0);
						cached.setProducts(new ArrayList<ProductItem>());
						wrfP.mProdList.put(mKey, cached);
					}
					// Page 1 is a refresh, so the accumulated list is emptied and the page counter
					// reset before the reply is added.
					if (mPageNo == 1) {
						cached.setPageNo(0);
						cached.getProducts().clear();
					}
					// A reply is appended only if it is exactly the next page and has products.
					// For example, with a cached pageNo of 3, a reply for page 4 is added, but a
					// late or repeated reply for page 3 falls to the else branch.
					if (mPageNo == cached.getPageNo() + 1
							&& !UtilsCollections.isEmpty(reply.getProducts())) {
						cached.setPageNo(cached.getPageNo() + 1);
						cached.getProducts().addAll(reply.getProducts());
						wrfP.mImpl.getProdSuccess(mKey, cached.getProducts());
					} else {
						// An empty first page sends null to the view and shows an empty-product
						// toast. Later pages only show "no more".
						if (mPageNo == 1) {
							wrfP.mImpl.getProdSuccess(mKey, null);
							WinToast.show(WinBase.getApplicationContext(), R.string.product_is_null_temporary);
						} else {
							WinToast.show(WinBase.getApplicationContext(), R.string.no_more);
						}
					}
					// 头部文案;
					wrfP.mImpl.setHeadTitle(reply.mHeadTitle);
					//是否显示NEW标识
					wrfP.mImpl.setNewProductVisible(reply.getNewProductHide());
					//促销是否默认选中
					wrfP.mImpl.setPromotionCheck(reply.getPromotionDefaultCheck());
				} catch (JSONException e) {
					// On a parse failure only the stack trace is printed, and the view gets
					// neither data nor a toast.
					e.printStackTrace();
				}
			} else {
				WinToast.show(wrfP.mContext,ErrorInfoConstants.getErrMsg(response.mError));
			}
		}
	}

	/**
	 * Follows the same page-merge rules as ProdCallback, but reads the product list from an
	 * M751Response. An empty first page sends null without a toast, and no header title or flags
	 * are passed to the view.
	 */
	private static class OftenBuyCallback implements IOnResultCallback {
		private final WeakReference<WareFragmentPresenter> mWrfP;
		private int mPageNo;
		private String mKey;

		public OftenBuyCallback(WareFragmentPresenter mWrfP, String key, int pageNo) {
			mPageNo = pageNo;
			mKey = key;
			this.mWrfP = new WeakReference<WareFragmentPresenter>(mWrfP);
		}

		@Override
		public void onProtocolResult(int errCode, Response response,
				String errDscr) {
			WareFragmentPresenter wrfP = mWrfP.get();
			if(wrfP == null){
				return;
			}

			wrfP.mImpl.hideProgressDialog();
			wrfP.mImpl.stopRefreshAndLoadMore();

			if (0 == response.mError) {
				try {
					M751Response reply = new M751Response(response.mContent);

					M701Response cached = wrfP.mProdList.get(mKey);
					if (cached == null) { // 缓存不存在，快速添加一个
						cached = new M701Response(null);
						cached.setPageNo(0);
						cached.setProducts(new ArrayList<ProductItem>());
						wrfP.mProdList.put(mKey, cached);
					}
					if (mPageNo == 1) {
						cached.setPageNo(0);
						cached.getProducts().clear();
					}
					if (mPageNo == cached.getPageNo() + 1
							&& !UtilsCollections.isEmpty(reply.getProdList())) {
						cached.setPageNo(cached.getPageNo() + 1);
						cached.getProducts().addAll(reply.getProdList());
						wrfP.mImpl.getProdSuccess(mKey, cached.getProducts());
					} else {
						if (mPageNo == 1) {
							wrfP.mImpl.getProdSuccess(mKey, null);
						} else {
							WinToast.show(WinBase.getApplicationContext(), R.string.no_more);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				WinToast.show(wrfP.mContext,ErrorInfoConstants.getErrMsg(response.mError));
			}
		}
	}

	/**
	 * Passes the parsed M755Response to the view and then caches it. An empty list is cached too,
	 * but getWareHouseBrandList requests again while the list is empty.
	 */
	private static class BrandCallback implements IOnResultCallback {
		private final WeakReference<WareFragmentPresenter> mWrfP;
		private String mKey;

		public BrandCallback(WareFragmentPresenter mWrfP,String key){
			mKey = key;
			this.mWrfP = new WeakReference<WareFragmentPresenter>(mWrfP);
		}

		@Override
		public void onProtocolResult(int errCode, Response response, String errDscr) {
			WareFragmentPresenter wrfP = mWrfP.get();
			if(wrfP == null){
				return;
			}
			wrfP.mImpl.hideProgressDialog();
			if(0 == response.mError){
				M755Response m755Response = UtilsGson.parseJsonWithGson(response.mContent, M755Response.class);
				wrfP.mImpl.getBrandListSuccess(mKey,m755Response);
				wrfP.mM755Response.put(mKey, m755Response);
			}else{
				WinToast.show(wrfP.mContext,ErrorInfoConstants.getErrMsg(response.mError));
			}
		}
	}

	/**
	 * Like BrandCallback, but for M753Response category data, which is stored in mM753Response.
	 */
	private static class ClassCallback implements IOnResultCallback {
		private final WeakReference<WareFragmentPresenter> mWrfP;
		private String mKey;

		public ClassCallback(WareFragmentPresenter mWrfP,String key){
			mKey = key;
			this.mWrfP = new WeakReference<WareFragmentPresenter>(mWrfP);
		}

		@Override
		public void onProtocolResult(int errCode, Response response, String errDscr) {
			WareFragmentPresenter wrfP = mWrfP.get();
			if(wrfP == null){
				return;
			}
			wrfP.mImpl.hideProgressDialog();
			if(0 == response.mError){
				M753Response m753Response = UtilsGson.parseJsonWithGson(response.mContent, M753Response.class);
				wrfP.mImpl.getCategorySuceess(mKey,m753Response);
				wrfP.mM753Response.put(mKey, m753Response);
			}else{
				WinToast.show(wrfP.mContext,ErrorInfoConstants.getErrMsg(response.mError));
			}
		}
	}

	/**
	 * Handles the chat-info reply inside a ForeTask's onFore. The presenter is looked up there, so
	 * it is skipped if the presenter has been collected by then.
	 */
	static class ChatCallback implements IOnResultCallback{
		private final WeakReference<WareFragmentPresenter> mWrfP;
		private ProductItem mProductItem;

		public ChatCallback(WareFragmentPresenter mWrfP,ProductItem item){
			mProductItem = item;
			this.mWrfP = new WeakReference<WareFragmentPresenter>(mWrfP);
		}
		@Override
		public void onProtocolResult(int errCode, final Response response, String errDscr) {
			new ForeTask(){
				@Override
				public void onFore() {
					WareFragmentPresenter wrfP = mWrfP.get();
					if(wrfP == null){
						return;
					}
					wrfP.mImpl.hideProgressDialog();
					if(0 == response.mError){
						HxUserInfo mustParam = null;
						try {
							// Empty content or unparseable JSON leaves mustParam null, which leads
							// to the chat-not-open toast below.
							if (!TextUtils.isEmpty(response.mContent)) {
								mustParam = new HxUserInfo(response.mContent);

							}
						} catch (JSONException e) {
							WinLog.e(e);
						}

						// The chat screen opens only when the reply carries a non-empty chat id.
						// Otherwise the dealer is treated as having chat turned off.
						if (null != mustParam && !TextUtils.isEmpty(mustParam.getHxId())) {
							ChatProtocolEntity chatPE = new ChatProtocolEntity();
							chatPE.setProject("winretaildealer");
							// The dealer id comes from the product item, not from the presenter's
							// mDealerId.
							chatPE.setDealerId(mProductItem.getDealerId());
							chatPE.setDealerPhoneNumber(mustParam.getMobile());
							ProductEntity proE = new ProductEntity();
							proE.setProudctId(mProductItem.getProdId());
							proE.setProductDes(mProductItem.getProdName());
							proE.setmProductPrice(mProductItem.getMemberPrice());
							proE.setmProductAvatarUrl(mProductItem.getProdSmallImgUrl());
							chatPE.setProductEnity(proE);
							ImChatInfo chatInfo = new ImChatInfo();
							// The chat id is lowercased before it is passed on.
							chatInfo.setUserHxId(mustParam.getHxId().toLowerCase());
							chatInfo.setUserNick(mustParam.getNickName());
							chatInfo.setUserCustomId(mustParam.getCustomerId());
							chatInfo.setUserName(mustParam.getStoreName());
							chatInfo.setActivity(wrfP.mContext);
							chatInfo.setEntity(chatPE);
							WinChatParserHelper.getWinChatLibHelper().jumpChatActivity(chatInfo);
						} else {
							WinToast.show(wrfP.mContext, R.string.dealer_not_open_chat_funcation);
						}

					}else{
						WinToast.show(wrfP.mContext,ErrorInfoConstants.getErrMsg(response.mError));
					}
				}
			}.start();
		}
	}

	/**
	 * Resolves the string resource into a label and then logs the click the same way as the
	 * overload below.
	 */
	public void addClickEvent(String universalId, int strId) {
		mImpl.addClickEvent(mContext, universalId, null, null, mContext.getString(strId));
	}

	/**
	 * Passes the label through as given, with both middle arguments set to null.
	 */
	public void addClickEvent(String universalId, String label) {
		mImpl.addClickEvent(mContext, universalId, null, null, label);
	}
}
