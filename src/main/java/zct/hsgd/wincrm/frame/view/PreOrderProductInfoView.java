/*
 * Shows one supplier's part of an order before it is submitted: product thumbnails, item count,
 * supplier name and promotion tip, payment-method rows, coupon and mortgage deductions, and the
 * amount to pay. fillData binds a ProdClass and the coupon or extra-price responses, and it must
 * run before any click or remark edit, because those handlers read and write the bound ProdClass
 * and its dealer. A tap on a payment row goes to switchPayMode, which stores the new pay mode in
 * the ProdClass, redraws the check marks and notifies the IJumpListener set through lsetListner.
 * updateTotalPrice and updatePrice do the price math and leave the goods total and the payable
 * amount as view tags.
 */
package zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.PayDiscounts;
import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.component.protocol.p7xx.model.M769Request;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.util.StrUtils;
import zct.hsgd.wingui.windialog.WinDialogHelper;

/**
 * 订单商品信息View.
 * 
 */

public class PreOrderProductInfoView extends LinearLayout implements View.OnClickListener {

	/**
	 * 列数.
	 */
	private static final int COLUMNS = 5;
	/**
	 * 在线经销商提示.
	 */
	private View mConectOnlineDealer;
	/**
	 * 商品列表.
	 */
	private List<ProdInfo> mProdInfos;
	/**
	 * Row that receives the thumbnails built by addImgs; fillData clears it first because addImgs
	 * only appends.
	 */
	private LinearLayout mLayoutProduct;
	/**
	 * Shows the number of product lines and the total units, filled in fillData.
	 */
	private TextView mTvCount;

	/**
	 * 在线支付组件.
	 */
	private View mRlPayOnline;
	private View mRlPayOnLineByZhiFuBao;
	/**
	 * 现货支付组件.
	 */
	private View mRlPayOffline;
	/**
	 * 订单总计.
	 */
	private TextView mTvTotalPrice;
	/**
	 * 抵金额.
	 */
	private TextView mTvCoupPrice;
	/**
	 * 抵押金额.
	 */
	private TextView mMortgageAmount;
	/**
	 * 抵押金额布局.
	 */
	private View mMortgageLayout;
	/**
	 * 实付款.
	 */
	private TextView mTvDealprice;
	/**
	 * 加价区域.
	 */
	private View mAddPriceLayout;

	/**
	 * 加价值.
	 */
	private TextView mAddPriceTv;
	/**
	 * 供货商.
	 */
	private TextView mTvSalerName;
	/**
	 * 抵金券数量.
	 */
	private TextView mTvConponsNum;
	/**
	 * 订单警告提示.
	 */
	private TextView mTvOrderWarn;
	/**
	 * 订单促销提示.
	 */
	private TextView mPromotion;
	private TextView mPromotionTitle;
	private LinearLayout mPromotionalTextview;
	/**
	 * 商品数量view.
	 */
	private View mLayoutWarenum;
	/**
	 * 优惠劵.
	 */
	private LinearLayout mLayoutCoup;
	/**
	 * 上下文.
	 */
	private Context mContext;
	/**
	 * 手机号.
	 */
	private TextView mTvCode;
	/**
	 * 商品图片布局参数.
	 */
	private LinearLayout.LayoutParams mParams;
	/**
	 * 宫格图片.
	 */
	private ImageSize mImageSize;
	/**
	 * 加载图片.
	 */
	private ImageManager mImageManager;
	/**
	 * 消息输入文本框.
	 */
	private EditText mEtMessage;
	/**
	 * 返回DealerId
	 */
	private String mOwnerId;
	/**
	 * 间隔大小.
	 */
	private int mMargin = 0;
	/**
	 * 支付组件分割线.
	 */
	private View mLineView;
	/**
	 * Divider views that showSeparateLine shows or hides together with the online payment tip.
	 */
	private View mPayNowV, mPaymentV;
	private TextView mDeliveryTV;
	private IJumpListener mListener;
	/**
	 * Order group bound by fillData; the remark watcher and switchPayMode change it in place, so
	 * whoever holds the same object sees those edits.
	 */
	private ProdClass mProdClass;
	/**
	 * 用户信息.
	 */
	private IWinUserInfo mUserInfo;

	private TextView mTvPayNowByZhiFuBao;

	private RelativeLayout mTips;

	private TextView mTvPayNow;

	private ImageView mIvOfflineSelected;
	private ImageView mIvOnlineSelected;
	private ImageView mIvPayOnLineSelectedZhiFuBao;

	/**
	 * Payment row group and its title group; setViewOfflineOrder hides both for stock orders.
	 */
	private View mPayGroupLL, mPayTitleGroupLL;

	private TextView mTvPayNowByKj;

	private TextView mOfflineOrderTypeTV;

	private ImageView mScanInviteCodeIv;

	private LinearLayout mLlPrime;

	/**
	 * Supplier of the bound group; its online flag decides whether the online pay modes can be
	 * chosen.
	 */
	private DealerInfo mDealerInfo;

	public PreOrderProductInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PreOrderProductInfoView(Context context) {
		super(context);
		initView(context);
	}

	public PreOrderProductInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化布局.
	 * 
	 * @param context
	 *            上下文
	 */
	private void initView(Context context) {
		this.mContext = context;
		// When no user manager exists, mUserInfo stays null and the phone number label is left
		// unset at the end of this method.
		IWinUserManager winUsermanager = WinUserManagerHelper.getUserManager(context);
		if (winUsermanager != null) {
			mUserInfo = winUsermanager.getUserInfo();
		}
		// Inflates with attach set to true, so the layout's children belong to this view and
		// findViewById below finds them.
		LayoutInflater.from(context).inflate(R.layout.preorder_wgt_submit_orderform_product, this, true);
		// 各种展示信息.
		mTvSalerName = (TextView) findViewById(R.id.salername_textview);
		mAddPriceLayout = findViewById(R.id.retail_submit_order_addprice_layout);
		mAddPriceTv = (TextView) findViewById(R.id.retail_submit_order_addprice_textview);
		mTvCount = (TextView) findViewById(R.id.num_textview);
		mTvTotalPrice = (TextView) findViewById(R.id.sum_money_textview);
		mTvCoupPrice = (TextView) findViewById(R.id.favourable_money_textview);
		mMortgageAmount = findViewById(R.id.mortgage_amount_tv);
		mMortgageLayout = findViewById(R.id.mortgage_layout);
		mTvDealprice = (TextView) findViewById(R.id.actual_payment_textview);
		mTvOrderWarn = (TextView) findViewById(R.id.tv_order_warn);
		mTvPayNow = (TextView) findViewById(R.id.tv_pay_now);
		mDeliveryTV = (TextView) findViewById(R.id.tv_delivery);
		mTips = (RelativeLayout) findViewById(R.id.rl_pay_online_lj);
		/** 支付组建 **/
		mLineView = findViewById(R.id.lineView);
		mPayNowV = findViewById(R.id.payNowView);
		mPaymentV = findViewById(R.id.paymentView);

		mTvPayNowByZhiFuBao = (TextView) findViewById(R.id.tv_pay_now_zhifubao);
		mIvPayOnLineSelectedZhiFuBao = (ImageView) findViewById(R.id.iv_pay_online_selected_zhifubao);
		mTvPayNowByKj = (TextView) findViewById(R.id.tv_pay_now_kj);

		mLayoutCoup = (LinearLayout) findViewById(R.id.coupons_linearlayout);
		mLayoutWarenum = findViewById(R.id.warenum_linearlayout);
		mLayoutProduct = (LinearLayout) findViewById(R.id.product_linearlayout);
		mPromotionalTextview = (LinearLayout) findViewById(R.id.Promotional_textview);
		mPromotionTitle = (TextView) findViewById(R.id.promotion_title);
		mPromotion = (TextView) findViewById(R.id.promotion);

		mTvCode = (TextView) findViewById(R.id.text_view_code);

		mLayoutCoup.setOnClickListener(this);
		mLayoutWarenum.setOnClickListener(this);
		mTvConponsNum = (TextView) findViewById(R.id.coupons_num_TV);
		mConectOnlineDealer = findViewById(R.id.conect_online_dealer);
		mLlPrime = (LinearLayout) findViewById(R.id.ll_prime);
		mConectOnlineDealer.setOnClickListener(this);

		mIvOfflineSelected = (ImageView) findViewById(R.id.iv_pay_offline_selected);
		mIvOnlineSelected = (ImageView) findViewById(R.id.iv_pay_online_selected);

		mPayGroupLL = findViewById(R.id.pay_group_ll);
		mPayTitleGroupLL = findViewById(R.id.pay_ll);

		mRlPayOffline = findViewById(R.id.rl_pay_offline);
		mRlPayOffline.setOnClickListener(this);
		mRlPayOnline = findViewById(R.id.rl_pay_online);
		mRlPayOnline.setOnClickListener(this);
		mRlPayOnLineByZhiFuBao = findViewById(R.id.rl_pay_online_zhifubao);
		mRlPayOnLineByZhiFuBao.setOnClickListener(this);

		mOfflineOrderTypeTV = findViewById(R.id.offline_order_type_tv);
		mOfflineOrderTypeTV.setOnClickListener(this);

		mScanInviteCodeIv = findViewById(R.id.iv_scan_invite_code);

		// Decides the scan icon once at construction; fillData calls it again so later flag
		// changes are picked up.
		updateInviteCodeView();

		mEtMessage = (EditText) findViewById(R.id.et_message);
		mEtMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Copies the trimmed remark into the bound ProdClass on every edit; the setText in
				// fillData also fires this, so the loaded remark is written back trimmed.
				mProdClass.setRemark(mEtMessage.getText().toString().trim());
			}
		});
		// 商品预览图标.
		mMargin = mContext.getResources().getDimensionPixelSize(R.dimen.magin_20) / 2;
		// 获取当前屏幕宽度，适配图片图标大小
		int screenWidth = UtilsScreen.getScreenWidth(mContext);
		// Five square thumbnails fit after removing eight half-margins, e.g. a 1080 px screen with
		// mMargin 10 gives (1080 - 40 - 40) / 5 = 200 px.
		int itemWidth = (screenWidth - mMargin * 4 - mMargin * 4) / COLUMNS;
		mImageManager = ImageManager.getInstance();
		// 适配图片图标大小
		if (mImageSize == null) {
			// Built only while mImageSize is null, so the sizes are computed once per instance.
			mImageSize = new ImageSize(itemWidth, itemWidth);
			mParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
			mParams.rightMargin = mMargin;
		}

		if (mUserInfo != null) {
			mTvCode.setText(mUserInfo.getString("mobile"));
		}
	}

	private void updateInviteCodeView() {
		IWinUserManager userManager = WinUserManagerHelper.getUserManager(mContext);
		IWinUserInfo userInfo = userManager.getUserInfo();
		int areaQrCodeFlag = userInfo.getInt("areaQrCodeFlag");
		UtilsSharedPreferences preferences = new UtilsSharedPreferences(getContext(), "cameraAutoFocus");
		boolean value = preferences.getBooleanValue("cameraAutoFocus", true);
		// The icon is shown only when areaQrCodeFlag is 1 and the cameraAutoFocus preference is
		// true, which is the default when nothing is stored; the click listener is attached only
		// in that case.
		if (areaQrCodeFlag == 1 && value) {
			mScanInviteCodeIv.setVisibility(VISIBLE);

			mScanInviteCodeIv.setOnClickListener(this);
		} else {
			mScanInviteCodeIv.setVisibility(GONE);
		}
	}

	/**
	 * 获取经销商ID
	 */
	public String getDealerId() {
		return mOwnerId;
	}

	/**
	 * 填充信息.
	 */
	public void fillData(ProdClass prodClass, ArrayList<M763Response> m763ResponsePrice, int prodPrice) {

		// The dealer id is kept for getDealerId; mProdClass is assigned before any setText below,
		// so the remark watcher always has a target.
		mOwnerId = prodClass.getDealerInfo().getDealerid();
		this.mProdClass = prodClass;
		mAddPriceLayout.setVisibility(View.GONE); // 先隐藏再说
		mLayoutProduct.removeAllViews();
		mProdInfos = prodClass.getProdInfos();
		// 供货商
		mDealerInfo = prodClass.getDealerInfo();
		// 显示已选优惠券

		if (mProdClass.getNum() != null) {
			mTvConponsNum.setBackgroundResource(R.drawable.preorder_shape_bg_coupon_count);
			mTvConponsNum.setTextColor(getResources().getColor(R.color.C71));
			// The text reads as chosen count over available count, e.g. 2/5; the chosen count is
			// the size of the coupon response list, so that list must be non-null whenever getNum
			// is set.
			mTvConponsNum.setText(mContext.getString(R.string.coupon_have_choosed) + m763ResponsePrice.size() + "/" + mProdClass.getNum()
					+ mContext.getString(R.string.scan_zhang));
		}

		// initPayModeStatus reveals the rows the dealer accepts and refreshPayModeStatus sets the
		// check marks; showPayMethod runs last so that, for an offline dealer, it hides the online
		// rows even if they were revealed here.
		initPayModeStatus(prodClass);
		refreshPayModeStatus(prodClass);
		// 显示支付方式
		showPayMethod(prodClass);

		// 商品图片
		List<String> list = new ArrayList<String>();
		for (ProdInfo item : mProdInfos) {
			if (item != null && !TextUtils.isEmpty(item.getImageUrl())) {
				list.add(item.getImageUrl());
			}
		}
		// 数据绑定.
		addImgs(list);
		// Sums units over all lines, e.g. lines of 2 and 3 units give 2 kinds and 5 items in the
		// count text.
		int num = 0;
		for (ProdInfo item : mProdInfos) {
			num += item.getProdNum();
		}
		mTvCount.setText(mContext.getString(R.string.retail_order_prodcount3, mProdInfos.size(), num));

		// 代理名称
		mTvSalerName.setText(mDealerInfo.getDealername());

		if (TextUtils.isEmpty(mDealerInfo.getDealtip())) {
			mPromotionalTextview.setVisibility(View.GONE);
		} else {

			mPromotionalTextview.setVisibility(View.VISIBLE);

			String promotion = mDealerInfo.getDealtip();
			// StrUtils splits the tip into body and title; an empty body leaves the previous
			// promotion text in place.
			String[] strs = StrUtils.getStrFromTip(promotion);
			if (!TextUtils.isEmpty(strs[0])) {
				mPromotion.setText(strs[0]);
			}
			mPromotionTitle.setText(strs[1]);
		}

		if (!TextUtils.isEmpty(prodClass.getErrorInfo())) {
			mTvOrderWarn.setVisibility(View.VISIBLE);
			mTvOrderWarn.setText(prodClass.getErrorInfo());
		} else {
			mTvOrderWarn.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mProdClass.getRemark())) {
			mEtMessage.setText(mProdClass.getRemark());
		} else {
			mEtMessage.setText("");
		}

		if (!TextUtils.isEmpty(prodClass.getMortgageAmount())) {
			// Shows the mortgage as a negative currency amount with two decimals, e.g. "12.5"
			// becomes -12.50 after the sign; a non-numeric string makes Float.valueOf throw.
			String amount = String.format("-\u00a5%1$.2f", Float.valueOf(prodClass.getMortgageAmount()));
			mMortgageAmount.setText(amount);
			mMortgageLayout.setVisibility(View.VISIBLE);
		} else {
			mMortgageLayout.setVisibility(View.GONE);
		}

		// 更新总价.
		updateTotalPrice(m763ResponsePrice, mProdClass);

		updateInviteCodeView();

		updateInvite(prodClass);

	}

	/**
	 * Empty hook that fillData calls last; a subclass can override it to react to the newly bound
	 * group.
	 */
	public void updateInvite(ProdClass prodClass) {

	}

	/**
	 * 设置是否为现货订单.
	 *
	 * @param isOfflineOrder
	 *            是否为现货订单
	 */
	public void setViewOfflineOrder(boolean isOfflineOrder) {
		// A stock order hides the payment title, the coupon row, the payment rows and their
		// divider, shows the order-type label, and switches the remark hint.
		int visible = isOfflineOrder ? View.GONE : View.VISIBLE;
		mPayTitleGroupLL.setVisibility(visible);
		mLayoutCoup.setVisibility(visible);
		mPayGroupLL.setVisibility(visible);
		mPaymentV.setVisibility(visible);
		mOfflineOrderTypeTV.setVisibility(isOfflineOrder ? View.VISIBLE : View.GONE);
		mEtMessage.setHint(isOfflineOrder ? R.string.hint_offline_order_tips : R.string.input_message);
	}

	/**
	 * 图片图标显示 data 要显示的数据.
	 */
	private void addImgs(List<String> data) {
		// Positions 0 to 2 get real images. At position 3 a "more" marker replaces the fourth
		// image and the loop stops, so the row shows at most three thumbnails plus the marker, and
		// the marker appears whenever there are four or more URLs.
		int itemLength = 4;
		int pos = 0;
		for (String str : data) {
			if (pos <= itemLength) {
				ImageView imageView = new ImageView(mContext);
				imageView.setPadding(2, 2, 2, 2);
				imageView.setLayoutParams(mParams);
				imageView.setBackgroundResource(R.drawable.crm_shape_cldr_event_img);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				if (pos < itemLength - 1) {
					mImageManager.displayImage(str, imageView);
					mLayoutProduct.addView(imageView);
					imageView.setLayoutParams(mParams);
					pos++;
				} else {
					imageView.setBackgroundResource(R.drawable.crm_wr_moreimg);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// The marker is two thirds of an item, with integer division done first, e.g.
					// 200 / 3 * 2 = 132 px.
					params.width = params.height = mParams.width / 3 * 2;
					imageView.setLayoutParams(params);
					mLayoutProduct.addView(imageView);
					pos++;
					break;
				}
			}
		}
	}

	/**
	 * 更新商品价格金额.
	 *
	 * @param hasAdd
	 *            是否加价
	 * @param addPrice
	 *            加价值
	 *
	 */
	private void updatePrice(double addPrice, double subPrice, double occurrenceDiscount, boolean hasAdd, boolean hasPrime) {
		double totalPrice = 0;
		for (ProdInfo item : mProdInfos) {
			// memberPrice is parsed as a double per unit and multiplied by quantity; a non-numeric
			// price throws.
			totalPrice += Double.parseDouble(item.getMemberPrice()) * item.getProdNum();
		}

		mTvTotalPrice.setText(formatePrice(totalPrice));
		// The raw Double is stored as the tag; switchPayMode reads it back through toString to
		// build its discount message.
		mTvTotalPrice.setTag(totalPrice);

		if (hasAdd) {
			mAddPriceLayout.setVisibility(View.VISIBLE);
			mAddPriceTv.setText(formatePrice(addPrice));
		} else {
			mAddPriceLayout.setVisibility(View.GONE);
			mAddPriceTv.setText(WinBase.getApplication().getString(R.string.money_zero));
		}
		// -1 is treated as "no value". The caller always passes summed amounts, which are 0 when
		// the response list is empty.
		if (addPrice != -1) {
			totalPrice += addPrice;
		}

		// The deduction is capped at the total including the extra price, e.g. a total of 50 with
		// 80 in coupons deducts 50.
		if (subPrice != -1 & subPrice > totalPrice) {
			subPrice = totalPrice;
		}

		// The deduction line shows the coupon sum only when a type 1 or 4 entry exists and shows
		// 0.00 otherwise; payPrice below subtracts subPrice in both cases.
		if (hasPrime) {
			mLlPrime.setVisibility(VISIBLE);
			mTvCoupPrice.setText(mContext.getString(R.string.wr_standard_sub_price_with_note_format, String.format("%1$.2f", subPrice)));
		} else {
			mLlPrime.setVisibility(GONE);
			mTvCoupPrice.setText(mContext.getString(R.string.wr_standard_sub_price_with_note_format, String.format("%1$.2f", 0.0)));
		}

		// Trace: goods 100, extra 5, coupons 20 and pay discount 3 give 105 - 20 - 3 = 82.
		double payPrice = totalPrice - subPrice - occurrenceDiscount;
		// Because subPrice is capped at the total, only the pay discount can push the result below
		// zero; anything under 1 becomes 1.
		if (payPrice < 1) {
			payPrice = 1;
		}

		if (!TextUtils.isEmpty(mProdClass.getMortgageAmount())) {
			// The mortgage is subtracted after the floor of 1, so the floor does not bound the
			// final value, e.g. 1 - 10 = -9.00.
			payPrice = payPrice - Double.parseDouble(mProdClass.getMortgageAmount());
		}

		mTvDealprice.setText(formatePrice(payPrice));
		// Stored as a two-decimal string, unlike the Double tag on the total.
		mTvDealprice.setTag(String.format("%1$.2f", payPrice));

	}

	private String formatePrice(double money) {
		// Rounds to two decimals and fills the shared price template, e.g. 82 is inserted as
		// "82.00".
		String str = String.format("%1$.2f", money);
		return mContext.getString(R.string.wr_standerd_price_format, str);
	}

	/**
	 * 更新优惠券.
	 * 
	 * @param m763ResponsePrice
	 *            返回订单附加数据
	 */
	private void updateTotalPrice(ArrayList<M763Response> m763ResponsePrice, ProdClass prodClass) {
		double addPrice = 0; // 加价值
		double mSubPrice = 0;// 优惠券金额
		boolean hasAdd = false;// 是否加价
		boolean hasPrime = false;
		PayDiscounts payDiscounts = prodClass.getPayDiscounts();
		double occurrenceDiscount = 0;
		// The pay-mode discount applies only while the mode is 10 or 14 and the discount string is
		// non-empty.
		if ((prodClass.getPayMode().equals("10") || prodClass.getPayMode().equals("14")) && null != payDiscounts
				&& !TextUtils.isEmpty(payDiscounts.getPayOccurrenceDiscount())) {
			occurrenceDiscount += Double.parseDouble(payDiscounts.getPayOccurrenceDiscount());
		}

		// A null or empty list gives zero extras and deductions, but the pay-mode discount still
		// applies.
		if (m763ResponsePrice == null || UtilsCollections.isEmpty(m763ResponsePrice)) {
			updatePrice(addPrice, mSubPrice, occurrenceDiscount, hasAdd, hasPrime);
		} else {// 加价处理
			for (M763Response item : m763ResponsePrice) {
				// hasAdd needs a type 2 or 5 entry with a positive extra, and hasPrime needs a
				// type 1 or 4 entry; the two sums take every entry's add and reduce values
				// whatever its type.
				if ((item.getType() == 2 || item.getType() == 5) && item.getAddPrice() > 0) {
					hasAdd = true;
				}
				if (item.getType() == 1 || item.getType() == 4) {
					hasPrime = true;
				}
				addPrice += item.getAddPrice();
				mSubPrice += item.getReducePrice();
			}
			updatePrice(addPrice, mSubPrice, occurrenceDiscount, hasAdd, hasPrime);
		}
	}

	/** 用于跳转监听 **/
	public interface IJumpListener {

		/**
		 * Host callbacks. The methods in this view call each one only when a listener is set.
		 */
		void jumpToOrderDetail(ProdClass prodClass);

		void jumpToCoup(ProdClass prodClass);

		void datalist(ArrayList<String> data, int item);

		void switchPayMode(ProdClass prodClass);

		/**
		 * Receives the tapped stock-order-type label itself, so the host can change its text.
		 */
		void onOfflineOrderTypeClick(TextView textView);

		void checkDealerMore(ProdClass prodClass);
	}

	@Override
	public void onClick(View v) {
		// Payment rows map to pay-mode codes: online bank 10, cash on delivery 1, Alipay 14.
		int id = v.getId();
		if (id == R.id.warenum_linearlayout) {
			jumpToOrderDetail(mProdClass);
		} else if (id == R.id.coupons_linearlayout) {
			jumpToOrderCoup(mProdClass);
		} else if (id == R.id.rl_pay_online) {
			switchPayMode("10");
		} else if (id == R.id.rl_pay_offline) {
			switchPayMode("1");
		} else if (id == R.id.rl_pay_online_zhifubao) {
			switchPayMode("14");
		} else if (id == R.id.offline_order_type_tv) {
			if (mListener != null) {
				mListener.onOfflineOrderTypeClick((TextView)v);
			}
		} else if (id == R.id.conect_online_dealer) {
			checkDealerMore(mProdClass);
		}
	}

	/**
	 * 跳转抵金券.
	 */
	private void jumpToOrderCoup(ProdClass prodClass) {
		if (mListener != null) {
			mListener.jumpToCoup(prodClass);
		}
	}

	/**
	 * 显示商品预约单详情.
	 */
	private void jumpToOrderDetail(ProdClass prodClass) {
		if (mListener != null) {
			mListener.jumpToOrderDetail(prodClass);
		}
	}

	/**
	 * 切换支付方式.
	 */
	private void switchPayMode(String payMode) {
		// For an offline dealer, a request for mode 10 or 14 sends an M769 request with the user
		// id, the dealer id and "1" and shows the no-support toast. It then returns without
		// changing the mode or calling the listener, and it returns even when there is no user
		// info.
		if (!mDealerInfo.getIsOnline()) {//该经销商不支持在线支付
			if ("10".equals(payMode) || "14".equals(payMode)) {//用户若要选择在线支付
				IWinUserManager userManager = WinUserManagerHelper.getUserManager(mContext);
				IWinUserInfo userInfo = userManager.getUserInfo();
				if (userInfo != null) {
					M769Request request = new M769Request(userInfo.getId(), mDealerInfo.getDealerid(), "1");
                    MallRetailSalerManager.send769Request(mContext, request, null);
					WinToast.show(mContext, mContext.getString(R.string.retail_order_pay_online_no_support), true);
				}
				return;
			}
		}
		// Choosing the current mode does nothing, not even the listener callback.
		if (mProdClass.getPayMode().equals(payMode)) {
			return;
		} else if (!mProdClass.getPayMode().equals(payMode) && "1".equals(payMode)) {
			// Switching to cash on delivery only stores the mode and redraws the check marks.
			mProdClass.setPayMode(payMode);
			refreshPayModeStatus(mProdClass);
		} else {
			//方案模式切换改变满减费用提示
			mProdClass.setPayMode(payMode);
			refreshPayModeStatus(mProdClass);
			PayDiscounts payDiscounts = mProdClass.getPayDiscounts();
			if (null != payDiscounts && !TextUtils.isEmpty(payDiscounts.getPayOccurrenceDiscount())) {
				String payOccurrenceDiscount = payDiscounts.getPayOccurrenceDiscount();
				Double discount = Double.valueOf(payOccurrenceDiscount);
				if (discount > 0) {
					// For the online modes, a positive pay discount triggers a toast showing the
					// discount and the goods total minus that discount, e.g. tag 100.0 and "5"
					// give 95.00; this uses the total tag, not the payable amount.
					String actualPrice = mTvTotalPrice.getTag().toString();
					if (!TextUtils.isEmpty(payOccurrenceDiscount) && !TextUtils.isEmpty(actualPrice)) {
						String realPrice = String.format("%1$.2f",
								Double.parseDouble(actualPrice) - Double.parseDouble(payOccurrenceDiscount));
						String congratulation = String.format(mContext.getString(R.string.retail_order_congratulation_tip), payOccurrenceDiscount, realPrice);
						WinToast.show(mContext, congratulation, true);
					}
				}
			}
		}

		// The listener runs after the new code is stored in mProdClass, so the ProdClass it
		// receives already has it.
		if (mListener != null) {
			mListener.switchPayMode(mProdClass);
		}
	}

	private void showTipDlg() {
		String tip = mContext.getString(R.string.retail_order_pay_online_no_support);
		String title = mContext.getString(R.string.i_known);
		WinDialogHelper.showSpecialDlg(mContext, tip, title, R.drawable.preorder_ic_prod_dlg_pay_tip, false, 1f, null);
	}

	/**
	 * 跳查看更多经销商.
	 */
	private void checkDealerMore(ProdClass prodClass) {
		if (mListener != null) {
			// Forwards the bound group to the listener.
			mListener.checkDealerMore(mProdClass);
		}
	}

	/**
	 * 初始化支付方式状态.
	 */
	private void initPayModeStatus(ProdClass prodClass) {
		// 支持支付方式列表
		List<PayTypesInfo> payTypes = prodClass.getPayTypes();
		// Only the first product is checked, so the list must hold at least one item. A non-empty
		// real dealer id means a stock order: only the offline row is shown, the delivery note is
		// set, and the pay types are ignored.
		ProdInfo prodInfo = prodClass.getProdInfos().get(0);

		if (!TextUtils.isEmpty(prodInfo.getRealDealerId())) {//现货订单，只能选现货支付
			mRlPayOffline.setVisibility(VISIBLE);
			mDeliveryTV.setText(R.string.pay_offline_case_online);
			return;
		}

		// Rows are only made visible here and never hidden. Type 22 reveals the Alipay row, whose
		// click selects mode 14.
		for (PayTypesInfo payTypesInfo : payTypes) {
			if ("22".equals(payTypesInfo.getPayType())) {//支付宝支付
				// 显示线上支付
				showSeparateLine(View.VISIBLE);

				mRlPayOnLineByZhiFuBao.setVisibility(View.VISIBLE);
			} else if ("10".equals(payTypesInfo.getPayType())) {
				// 显示线上支付
				showSeparateLine(View.VISIBLE);

				mRlPayOnline.setVisibility(View.VISIBLE);
			} else if ("1".equals(payTypesInfo.getPayType())) {//货到付款
				// 显示现货支付
				mRlPayOffline.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 刷新支付方式状态.
	 */
	private void refreshPayModeStatus(ProdClass prodClass) {
		// Exactly one row is checked: 14 checks Alipay, 10 checks online bank, and any other code,
		// including null, checks cash on delivery.
		if ("14".equals(prodClass.getPayMode())) {
			canPayAli(true);
			canHdfk(false);
			canKjzhiFu(false);
		} else if ("10".equals(prodClass.getPayMode())) {
			canKjzhiFu(true);
			canPayAli(false);
			canHdfk(false);
		} else {
			canPayAli(false);
			canHdfk(true);
			canKjzhiFu(false);
		}
	}

	/**
	 * Swaps the check icon on the Alipay row; canKjzhiFu and canHdfk do the same for the online
	 * and offline rows. All three are protected, so a subclass can override them.
	 */
	protected void canPayAli(boolean flag) {
		if (flag) {
			mIvPayOnLineSelectedZhiFuBao.setImageResource(R.drawable.preorder_ic_cmmn_check);
		} else {
			mIvPayOnLineSelectedZhiFuBao.setImageResource(R.drawable.preorder_ic_cmmn_uncheck);
		}
	}

	protected void canKjzhiFu(boolean flag) {
		if (flag) {
			mIvOnlineSelected.setImageResource(R.drawable.preorder_ic_cmmn_check);
		} else {
			mIvOnlineSelected.setImageResource(R.drawable.preorder_ic_cmmn_uncheck);
		}
	}

	protected void canHdfk(boolean flag) {
		if (flag) {
			mIvOfflineSelected.setImageResource(R.drawable.preorder_ic_cmmn_check);
		} else {
			mIvOfflineSelected.setImageResource(R.drawable.preorder_ic_cmmn_uncheck);
		}
	}

	/**
	 * 显示支付方式
	 */
	private void showPayMethod(ProdClass prodClass) {
		// For an online dealer, the online rows get black text and coloured icons, and their
		// visibility is left as initPayModeStatus set it. Otherwise they turn gray and both online
		// rows and the separators are hidden.
		if (prodClass.getDealerInfo().getIsOnline()) {
			mTvPayNowByKj.setTextColor(Color.BLACK);
			mTvPayNowByZhiFuBao.setTextColor(Color.BLACK);
			mTvPayNowByZhiFuBao
					.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.preorder_ic_pay_alipay), null, null, null);
			mTvPayNowByZhiFuBao.setGravity(Gravity.CENTER);

			mTvPayNow.setTextColor(Color.BLACK);
			mTvPayNow.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.preorder_ic_pay_online_bank), null, null,
					null);
		} else {
			mTvPayNowByKj.setTextColor(Color.GRAY);
			// 隐藏线上支付
			showSeparateLine(View.GONE);

			mTvPayNowByZhiFuBao.setTextColor(Color.GRAY);
			mTvPayNowByZhiFuBao
					.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.preorder_ic_pay_alipay_gray), null, null, null);
			mTvPayNowByZhiFuBao.setGravity(Gravity.CENTER);
			mRlPayOnLineByZhiFuBao.setVisibility(View.GONE);

			mTvPayNow.setTextColor(Color.GRAY);
			mTvPayNow.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.preorder_ic_pay_online_bank_gray), null, null,
					null);
			mRlPayOnline.setVisibility(View.GONE);
		}
	}

	/**
	 * 影藏或显示分割线
	 * 
	 * @param visible
	 */
	private void showSeparateLine(int visible) {
		// The online tip, the separator line and both dividers always switch as one set.
		mTips.setVisibility(visible);
		mLineView.setVisibility(visible);
		mPayNowV.setVisibility(visible);
		mPaymentV.setVisibility(visible);
	}

	/**
	 * 监听跳转监听.
	 * 
	 * @param listener
	 *            监听.
	 */
	public void lsetListner(IJumpListener listener) {
		// Keeps a single listener; a later call replaces it, and null turns off every callback.
		this.mListener = listener;
	}
}
