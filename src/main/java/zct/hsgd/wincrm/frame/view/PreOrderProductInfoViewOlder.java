/*
 * Renders one dealer's block on a pre-order confirmation screen: product thumbnails, counts, the
 * price breakdown, pay-mode and transport choices, invite code, remark, rebate and cash-voucher
 * inputs. fillData is the entry point. It binds an OrderConstruct and its ProdClass, then runs the
 * transport, pay-mode, image, promotion and price steps. updateTotalPrice feeds updatePrice, which
 * calls setVoucher and leaves the payable amount in both the text and the tag of mTvDealprice.
 * User edits and clicks write back into the shared mProdClass (inviter, remark, rebate, voucher,
 * pay mode) and notify the host through IJumpListener, which handles navigation and re-rendering.
 * The text watchers read mProdClass, which is only assigned in fillData.
 */
package zct.hsgd.wincrm.frame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.PayDiscounts;
import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.datamodle.PromotionNameList;
import zct.hsgd.component.protocol.datamodle.TransTypeInfo;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.component.protocol.p7xx.model.M769Request;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.wincrm.frame.db.RetailDBOperation;
import zct.hsgd.wincrm.frame.domain.OrderConstruct;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.util.MobileLowToHighCpt;
import zct.hsgd.wincrm.frame.util.StrUtils;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winswitch.WinSwitch;

/**
 * The view is its own click listener, and onClick dispatches on the clicked view's id.
 */
public class PreOrderProductInfoViewOlder extends LinearLayout implements View.OnClickListener {
	private TextView mTvCount, mTvTotalPrice, mTvReductionPrice, mTvCoupPrice, mTvDealprice, mTvSalerName;
	private View mAddPriceLayout, mLayoutReduceNow, mLayoutWarenum, mConectOnlineDealer;
	private View mRlWxLayout, mRlPayOSplit, mRlPayOnline, mRlPcBigMoney;
	private RelativeLayout mRlInviteCode;
	private CheckBox mCashCouponCheckBox;
	private TextView mTvReductionPriceType;
	private LinearLayout mLayoutCoup, mLlPrime;
	private LinearLayout mTvSurchargeTitle;
	private LinearLayout mTvLongtailFreightTitle;
	private TextView mPromotionTitle;
	private LinearLayout mPromotionalTextview;
	private TextView mPromotion;
	private TextView mTvOrderWarn, mTvTotalDiscount, mTvSurcharge, mTvLongtailFreight;
	private TextView mTvSubRebateTitle1, mTvSubRebateTitle3;
	private TextView mTvRebate;
	private TextView mTvYunfei;
	private TextView mTvYc01, mTvYc02;
	private LinearLayout mJcZkLinearLayout, mYdZkLinearLayout, mXinpinZkLinearLayout;
	private TextView mTvOriginalTotalPrice;
	private TextView mTvTotalCashCoupon;
	private View mLine;
	private TextView mTvDiscount;
	private RelativeLayout mRebateRelativeLayout;
	private LinearLayout mRebateLinearLayout, mCouponsLinearLayout, mRlOrderCertificate;
	private TextView mInvideCode;
	private EditText mEtCode, mEtMessage, mEtRebate;
	private ImageView mScanInviteCodeIv;
	private ImageView mIvWxSelected, mIvOnlineSelected, mIvSplit, mIvPcBigMoneySelected;
	private TextView mTvTransportTitle;
	private LinearLayout mTvTransportLayout;
	private TextView mTvTransportPrice;
	private TextView mMortgageAmount;
	private View mMortgageLayout;
	private String mMortgageMoney;
	private String mOwnerId;
	private Context mContext;
	private LinearLayout mLayoutProduct;
	private DealerInfo mDealerInfo;
	private OrderConstruct mConstruct;
	private double mTotalMoney;
	/**
	 * List position passed in by fillData and handed back to the host with the invite code list so
	 * it knows which block to fill.
	 */
	private int mPosition;
	/**
	 * Invite codes saved locally for the current user, loaded in updateInviteCodeView only when
	 * manual entry is active.
	 */
	private ArrayList<String> mInviteCodeList;

	private ProdClass mProdClass;
	private List<ProdInfo> mProdInfos;

	private IJumpListener mListener;

	private ImageManager mImageManager;
	private ImageSize mImageSize;

	/**
	 * The thumbnail width is the screen width minus the margins, divided into this many equal
	 * columns.
	 */
	private static final int COLUMNS = 5;
	private LinearLayout.LayoutParams mParams;
	/**
	 * Half of the magin_20 dimension; it is used in the thumbnail width formula and as each
	 * thumbnail's right margin.
	 */
	private int mMargin = 0;
	private TextView mTvConponsNum;
	private TextView mDeliveryTV;

	private AddVoucherDialog mAddVoucherDialog;
	private TextView mAddPriceTv;
	private TextView mAvailableNum;
	/**
	 * Upper limit handed to the voucher dialog; recomputed by setVoucher on every price refresh.
	 */
	private double mMaxVoucherMoney;
	/**
	 * Rebate already subtracted from the deal price tag, so a new rebate can replace it rather
	 * than stack; updatePrice resets it to 0.
	 */
	private double mLastChangeRebate;
	/**
	 * Cap for the rebate input, computed in updatePrice from the rebate stock, the total and the
	 * minimum payment.
	 */
	private double mMaxRebateMoney;
	private final double mMinVoucherMoney = 0.01;
	private RelativeLayout mTransport;
	private TextView tvLongTailTip;
	/**
	 * When non-empty, the invite-code picker button is kept hidden.
	 */
	private String mPreOrderNo;

	/**
	 * Every constructor funnels into initView, so the layout is inflated once per instance.
	 */
	public PreOrderProductInfoViewOlder(Context context) {
		super(context);
		initView(context);
	}

	public PreOrderProductInfoViewOlder(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PreOrderProductInfoViewOlder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Inflates the layout with attachToRoot true, so the XML children are added directly under
	 * this LinearLayout, then looks up and wires all child views. It also attaches the watchers,
	 * sizes the thumbnails and builds the voucher dialog. Nothing here touches mProdClass
	 * directly.
	 */
	private void initView(Context context) {
		mContext = context;

		LayoutInflater.from(context).inflate(R.layout.preorder_wgt_submit_orderform_product_older,
				this, true);

		mTvSalerName = (TextView) findViewById(R.id.salername_textview);
		tvLongTailTip = (TextView) findViewById(R.id.tv_long_tail_commit_tip);
		mTransport = (RelativeLayout) findViewById(R.id.transport_layout);
		mTvTransportTitle = (TextView) findViewById(R.id.tv_transport);
		mTvTransportLayout = (LinearLayout) findViewById(R.id.transport_check_layout);
		mTvTransportPrice = (TextView) findViewById(R.id.tv_transport_price);
		mTvTransportTitle.setOnClickListener(this);
		mAddPriceLayout = findViewById(R.id.retail_submit_order_addprice_layout);
		mAddPriceTv = (TextView) findViewById(R.id.retail_submit_order_addprice_textview);
		mTvCount = (TextView) findViewById(R.id.num_textview);
		mTvTotalPrice = (TextView) findViewById(R.id.sum_money_textview);
		mTvCoupPrice = (TextView) findViewById(R.id.favourable_money_textview);
		mTvDealprice = (TextView) findViewById(R.id.actual_payment_textview);
		mTvOrderWarn = (TextView) findViewById(R.id.tv_order_warn);
		mDeliveryTV = (TextView) findViewById(R.id.tv_delivery);
		mMortgageAmount = (TextView) findViewById(R.id.mortgage_amount_tv);
		mMortgageLayout = findViewById(R.id.mortgage_layout);
		mRlInviteCode = (RelativeLayout) findViewById(R.id.rl_invite_code);

		mLayoutCoup = (LinearLayout) findViewById(R.id.coupons_linearlayout);
		mLayoutWarenum = findViewById(R.id.warenum_linearlayout);
		mLayoutProduct = (LinearLayout) findViewById(R.id.product_linearlayout);
		mPromotionalTextview = (LinearLayout) findViewById(R.id.Promotional_textview);
		mPromotionTitle = (TextView) findViewById(R.id.promotion_title);
		mPromotion = (TextView) findViewById(R.id.promotion);
		mEtCode = (EditText) findViewById(R.id.et_code);
		mEtMessage = (EditText) findViewById(R.id.et_message);
		mLayoutCoup.setOnClickListener(this);
		mLayoutWarenum.setOnClickListener(this);
		mEtCode.setOnTouchListener(mEtTouchListener);
		mEtMessage.setOnTouchListener(mEtTouchListener);
		mTvConponsNum = (TextView) findViewById(R.id.coupons_num_TV);
		mConectOnlineDealer = findViewById(R.id.conect_online_dealer);
		mLayoutReduceNow = findViewById(R.id.ll_reduce_now);
		mTvReductionPriceType = (TextView) findViewById(R.id.tv_reduction_price_type);
		mTvReductionPrice = (TextView) findViewById(R.id.tv_reduction_price);
		mLlPrime = (LinearLayout) findViewById(R.id.ll_prime);

		mConectOnlineDealer.setOnClickListener(this);

		mRlOrderCertificate = (LinearLayout) findViewById(R.id.rl_order_certificate);
		mTvTotalCashCoupon = (TextView) findViewById(R.id.total_certificate_num);
		mAvailableNum = (TextView) findViewById(R.id.available_certificate_num);
		mLine = findViewById(R.id.view_line);
		mCashCouponCheckBox = (CheckBox) findViewById(R.id.certificate_checkBox);
		mAvailableNum.setOnClickListener(this);
		mCashCouponCheckBox.setOnClickListener(this);
		mIvWxSelected = (ImageView) findViewById(R.id.iv_wx_money_selected);
		mIvOnlineSelected = (ImageView) findViewById(R.id.iv_online_pay_selected);
		mIvSplit = (ImageView) findViewById(R.id.iv_pay_offline_selected);
		mIvPcBigMoneySelected = (ImageView) findViewById(R.id.iv_pc_big_money_selected);
		mRlWxLayout = findViewById(R.id.rl_wx_layout);
		mRlWxLayout.setOnClickListener(this);
		mRlPayOnline = findViewById(R.id.online_pay_layout);
		mRlPayOnline.setOnClickListener(this);
		mRlPayOSplit = findViewById(R.id.rl_pay_offline);
		mRlPayOSplit.setOnClickListener(this);
		mRlPcBigMoney = findViewById(R.id.rl_pc_big_money);
		mRlPcBigMoney.setOnClickListener(this);
		mInvideCode = (TextView) findViewById(R.id.ok_button);
		mScanInviteCodeIv = (ImageView) findViewById(R.id.iv_scan_invite_code);
		mTvOriginalTotalPrice = (TextView) findViewById(R.id.originalPrice_textview);
		mTvDiscount = (TextView) findViewById(R.id.discount_textview);
		mTvYc01 = (TextView) findViewById(R.id.yc01_textview);
		mTvYc02 = (TextView) findViewById(R.id.yc02_textview);
		mTvSurchargeTitle = (LinearLayout) findViewById(R.id.surcharge_title);
		mTvSurcharge = (TextView) findViewById(R.id.surcharge_textview);
		mTvLongtailFreightTitle = (LinearLayout) findViewById(R.id.longtail_freight_title);
		mTvLongtailFreight = (TextView) findViewById(R.id.longtail_freight_textview);
		mEtRebate = (EditText) findViewById(R.id.et_rebate);
		mTvRebate = (TextView) findViewById(R.id.rebate_textview);
		mTvSubRebateTitle1 = (TextView) findViewById(R.id.sub_rebateTitle1);
		mTvSubRebateTitle3 = (TextView) findViewById(R.id.sub_rebateTitle3);
		mRebateLinearLayout = (LinearLayout) findViewById(R.id.rebate_ll);
		mRebateRelativeLayout = (RelativeLayout) findViewById(R.id.rl_rebate);
		mCouponsLinearLayout = (LinearLayout) findViewById(R.id.coupons_linearlayout);
		mTvYunfei = (TextView) findViewById(R.id.yunfei_textview);
		mTvTotalDiscount = (TextView) findViewById(R.id.total_discount_textview);
		mXinpinZkLinearLayout = (LinearLayout) findViewById(R.id.xpzk_layout);
		mJcZkLinearLayout = (LinearLayout) findViewById(R.id.jczk_layout);
		mYdZkLinearLayout = (LinearLayout) findViewById(R.id.ydzk_layout);

		// At this point mPreOrderNo is still null; fillData calls this again once the order data
		// is known.
		updateInviteCodeView();

		mEtCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including the setText calls in updateInvite and fillData, so
				// the ProdClass always mirrors the trimmed field content.
				mProdClass.setInviter(mEtCode.getText().toString().trim());
			}
		});

		// Limits the keyboard to digits and a decimal point.
		mEtRebate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		mEtRebate.addTextChangedListener(new TextWatcher() {
			// Snapshot of the field before each change, used to revert a value that exceeds
			// mMaxRebateMoney.
			private String previousText = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (s != null) {
					previousText = s.toString();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				// beforeTextChanged stored the previous text in previousText. Each setText below re-enters
				// this watcher, and returning when nothing changed is what ends that recursion.
				if (text.equals(previousText)) {
					return;
				}
				if (!TextUtils.isEmpty(text)) {
					// Commas are stripped so a grouped number still parses.
					String replace = text.replace(",", "");
					// A lone decimal point is cleared. That setText re-enters the watcher with
					// empty text, which does nothing.
					if (".".equals(replace)) {
						mEtRebate.setText("");
						return;
					}
					// Splitting on the decimal point lets the code count fraction digits below.
					String[] split = replace.split("\\.");
					Double aDouble = null;
					try {
						aDouble = Double.valueOf(replace);
					} catch (NumberFormatException e) {
					}
					// Text that does not parse is left untouched in the field.
					if (aDouble == null) {
						return;
					}
					// An over-limit entry rolls back to the previous text. Example: with a cap of
					// 50 and previous text "45", typing "450" restores "45".
					if (aDouble > mMaxRebateMoney) {
						replace = previousText;
					}
					// Fractions are truncated, not rounded, to two digits. Example: "12.345" has
					// its point at index 2, so substring(0, 5) gives "12.34".
					if (split.length == 2) {
						if (split[1].length() > 2) {
							replace = replace.substring(0,
									replace.indexOf(".") + 2 + 1);
						}
					}
					// The caret stays where the user was when that position still fits in the
					// rewritten text; otherwise it moves to the end.
					int selectionEnd = mEtRebate.getSelectionEnd();
					mEtRebate.setText(replace);
					if (selectionEnd <= replace.length() && mEtRebate.isFocused()) {
						mEtRebate.setSelection(selectionEnd);
					} else {
						mEtRebate.setSelection(replace.length());
					}
					mEtRebate.setSelectAllOnFocus(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The final field content is parsed here, and an empty field counts as a rebate of
				// 0.
				String trim = mEtRebate.getText().toString().trim();
				double rebate = 0;
				if (!TextUtils.isEmpty(trim)) {
					rebate = Double.parseDouble(trim);
				}
				// The rebate is stored on the ProdClass and echoed as a negative-price label with
				// two decimals.
				mProdClass.setRebateMoney(rebate);
				mTvRebate.setText(mContext.getString(
						R.string.wr_standard_sub_price_with_note_format,
						String.format("%1$.2f", rebate)));
				// The host total and the local deal price are adjusted only when a listener is
				// set. Without one, only the ProdClass and the label change.
				if (mListener != null) {
					mListener.refreshTotalByRebate();
					updateTotalPriceByRebate(rebate);
				}
			}
		});

		mEtMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the trimmed remark on the ProdClass on every edit.
				mProdClass.setRemark(mEtMessage.getText().toString().trim());
			}
		});

		mMargin = mContext.getResources().getDimensionPixelSize(R.dimen.magin_20) / 2;

		// Worked example: a 1080 px screen with mMargin 10 gives (1080 - 40 - 40) / 5 = 200 px
		// square thumbnails; the division is integer.
		int itemWidth = (UtilsScreen.getScreenWidth(mContext) - mMargin * 2 * 2 - mMargin * 2 * 2)
				/ COLUMNS;

		mImageManager = ImageManager.getInstance();

		// Builds the square thumbnail size and the shared LayoutParams, with a right margin of
		// mMargin, that addImgs reuses for every image.
		if (null == mImageSize) {
			mImageSize = new ImageSize(itemWidth, itemWidth);
			mParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
			mParams.rightMargin = mMargin;
		}

		// Coupon selection is hidden entirely in the COD project build.
		if (Project.isCod()) {
			mLayoutCoup.setVisibility(GONE);
		}

		createVoucherDialog();
	}

	/**
	 * After the dialog reports a successful voucher, the returned amount is shown and the host is
	 * asked to refresh using this view's mProdClass.
	 */
	private void createVoucherDialog() {
		mAddVoucherDialog = new AddVoucherDialog(mContext);
		mAddVoucherDialog
				.setListener(new AddVoucherDialog.IAddVoucherListener() {
					@Override
					public void addVoucherSucc(ProdClass prodClass) {
						mAvailableNum.setText(prodClass.getVoucher());
						if (mListener != null) {
							mListener.refreshProdList(mProdClass);
						}
					}
				});
	}

	/**
	 * Chooses between scan mode and manual entry. Scan mode applies when the user's areaQrCodeFlag
	 * is 1 and the camera auto-focus preference (default true) is on: the field is disabled and
	 * the scan icon is shown. Otherwise the field is editable and an underlined picker button
	 * appears. That button shows only when the local database holds saved codes for this user and
	 * no pre-order number exists.
	 */
	private void updateInviteCodeView() {
		IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mContext)
				.getUserInfo();
		int areaFlag = userInfo.getInt("areaQrCodeFlag");
		UtilsSharedPreferences sp = new UtilsSharedPreferences(getContext(),
				"cameraAutoFocus");
		boolean isFocus = sp.getBooleanValue("cameraAutoFocus", true);
		if (areaFlag == 1 && isFocus) {
			mEtCode.setEnabled(false);
			mEtCode.setHint(R.string.saler_scan_hint);
			mScanInviteCodeIv.setVisibility(View.VISIBLE);
			mScanInviteCodeIv.setOnClickListener(this);
			mInvideCode.setVisibility(View.GONE);
		} else {
			mEtCode.setEnabled(true);
			mEtCode.setHint(R.string.please_input_invite_code);
			mScanInviteCodeIv.setVisibility(View.GONE);
			mInvideCode.setOnClickListener(this);
			mInvideCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			mInvideCode.getPaint().setAntiAlias(true);
			// The cast assumes RetailDBOperation returns an ArrayList; the list is later sorted in
			// place in onClick.
			mInviteCodeList = (ArrayList<String>) RetailDBOperation.getInstance().getInviteCode(
					userInfo.getId());
			if (null != mInviteCodeList && mInviteCodeList.size() > 0) {
				if (TextUtils.isEmpty(mPreOrderNo)) {
					// 有预生成单号之后不需要显示次按钮
					mInvideCode.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public String getDealerId() {
		return mOwnerId;
	}

	/**
	 * Hides the picker at once; later runs of updateInviteCodeView keep it hidden because they
	 * check mPreOrderNo.
	 */
	public void setPreOrderNo(String preOrderNo) {
		mPreOrderNo = preOrderNo;
		if (!TextUtils.isEmpty(preOrderNo)) {
			mInvideCode.setVisibility(View.GONE);
		}
	}

	/**
	 * The setText here fires the invite-code watcher, which writes the same value back into the
	 * ProdClass.
	 */
	public void updateInvite(ProdClass element) {
		String inviter = element.getInviter();
		if (!TextUtils.isEmpty(inviter)) {
			mEtCode.setText(inviter);
		} else {
			mEtCode.setText("");
		}
	}

	/**
	 * Binds one order block and recomputes everything shown. The product counts and original price
	 * are parsed with Integer.parseInt and Double.parseDouble, so those strings must be numeric.
	 * Order matters: mConstruct and mProdClass are assigned before initTransportData, whose
	 * setTransportView reads them. updateTotalPrice must also run before refreshReducePrice, which
	 * reads the total-price tag that updatePrice sets.
	 */
	@SuppressLint("DefaultLocale")
	public void fillData(OrderConstruct orderConstruct, int position) {
		ProdClass element = orderConstruct.getProd();
		String minAmtStr = orderConstruct.getMinimumPaymentAmount();

		mOwnerId = element.getDealerInfo().getDealerid();
		mConstruct = orderConstruct;
		mProdClass = element;
		mPosition = position;
		// Resets the add-price row and removes previous thumbnails, because the same view can be
		// filled again.
		mAddPriceLayout.setVisibility(GONE);
		mLayoutProduct.removeAllViews();
		mProdInfos = element.getProdInfos();
		mDealerInfo = element.getDealerInfo();
		// Shows "chosen / available" coupon counts, but only when the ProdClass carries an
		// available count.
		if (mProdClass.getNum() != null) {
			mTvConponsNum.setBackgroundResource(R.drawable.preorder_shape_bg_coupon_count);
			mTvConponsNum.setTextColor(getResources().getColor(R.color.C71));
			mTvConponsNum.setText(mContext.getString(R.string.coupon_have_choosed)
					+ orderConstruct.getCoupon().size() + "/" + mProdClass.getNum()
					+ mContext.getString(R.string.scan_zhang));
		}

		if (orderConstruct.isShowVoucher()) {
			mRlOrderCertificate.setVisibility(View.VISIBLE);
			mLine.setVisibility(View.VISIBLE);
		} else {
			mRlOrderCertificate.setVisibility(View.GONE);
			mLine.setVisibility(View.GONE);
		}

		// Transport buttons are built once per view. The first build selects the first type, which
		// sets freight and surcharge and notifies the host.
		initTransportData(element);
		initPayModeStatus(element);
		refreshPayModeStatus(element);
		showPayMethod(element);

		List<String> imgUrls = new ArrayList<String>();
		// Null products and products without an image URL are skipped, so thumbnails may be fewer
		// than products.
		for (ProdInfo prodInfo : mProdInfos) {
			if (prodInfo == null) {
				continue;
			}
			if (TextUtils.isEmpty(prodInfo.getImageUrl())) {
				continue;
			}
			imgUrls.add(prodInfo.getImageUrl());
		}
		addImgs(imgUrls);

		int prodTotalCount = Integer.parseInt(orderConstruct.getProductTotalCount());
		int prodKindCount = Integer.parseInt(orderConstruct.getProductKindCount());
		mTvCount.setText(mContext.getString(R.string.retail_order_prodcount3, prodKindCount,
				prodTotalCount));
		mTvSalerName.setText(mDealerInfo.getDealername());
		mTvOriginalTotalPrice.setText(formatePrice(Double.parseDouble(orderConstruct
				.getOriginalTotalPrice())));
		if (!TextUtils.isEmpty(orderConstruct.getDiscount())) {
			// The Boolean tag records whether the discount breakdown is expanded; onClick flips
			// it.
			mTvTotalDiscount.setTag(true);
			mTvTotalDiscount.setText(mContext.getString(
					R.string.wr_standard_sub_price_with_note_format, String.format(
							"%1$.2f", Double.parseDouble(orderConstruct
									.getDiscount()))));
			mTvTotalDiscount.setVisibility(VISIBLE);
			mTvTotalDiscount.setOnClickListener(this);
		} else {
			mTvTotalDiscount.setVisibility(GONE);
		}
		// For a longtail flag of "0" the surcharge is written here only when there are no
		// transport types; otherwise setTransportView writes it according to the selected type.
		if ("0".equals(orderConstruct.getLongtailFlag())) {
			mTvLongtailFreightTitle.setVisibility(GONE);
			if (mProdClass.getTransTypeInfoList() == null
					|| mProdClass.getTransTypeInfoList().isEmpty()) {
				mTvSurcharge.setText(formatePrice(orderConstruct.getSurcharge()));
			}
		} else {
			// Longtail orders show the longtail freight instead of the surcharge and hide the
			// rebate and coupon sections.
			mTvSurchargeTitle.setVisibility(GONE);
			mTvLongtailFreight.setText(formatePrice(orderConstruct.getLongtailFreight()));
			mRebateLinearLayout.setVisibility(GONE);
			mRebateRelativeLayout.setVisibility(GONE);
			mCouponsLinearLayout.setVisibility(GONE);
		}
		// Category "longtail" or "aged" hides rebate and surcharge. Any other category makes them
		// visible again, which overrides the hiding in the longtail-flag branch above.
		if ("longtail".equals(orderConstruct.getOrderCategory()) || "aged".equals(orderConstruct.getOrderCategory())) {
			mRebateRelativeLayout.setVisibility(GONE);
			mRebateLinearLayout.setVisibility(GONE);
			mTvSurchargeTitle.setVisibility(GONE);
			
		} else {
			mRebateRelativeLayout.setVisibility(VISIBLE);
			mRebateLinearLayout.setVisibility(VISIBLE);
			mTvSurchargeTitle.setVisibility(VISIBLE);
		}
		initPromotionNameListData(orderConstruct.getPromotionNameList());
		mTvYc01.setText(mContext.getString(R.string.wr_standard_sub_price_with_note_format,
				String.format("%1$.2f", orderConstruct.getYc01())));
		mTvYc02.setText(mContext.getString(R.string.wr_standard_sub_price_with_note_format,
				String.format("%1$.2f", orderConstruct.getYc02())));
		if (!TextUtils.isEmpty(mDealerInfo.getDealtip()) && !Project.isDst()) {
			mPromotionalTextview.setVisibility(VISIBLE);
			// StrUtils.getStrFromTip splits the dealer tip: element 0 is the promotion text, used
			// only if non-empty, and element 1 is the title. The whole row is hidden in the DST
			// project build.
			String[] strFromTip = StrUtils.getStrFromTip(mDealerInfo.getDealtip());
			if (!TextUtils.isEmpty(strFromTip[0])) {
				mPromotion.setText(strFromTip[0]);
			}
			mPromotionTitle.setText(strFromTip[1]);
		} else {
			mPromotionalTextview.setVisibility(GONE);
		}
		String errorInfo = element.getErrorInfo();
		if (!TextUtils.isEmpty(errorInfo)) {
			mTvOrderWarn.setVisibility(View.VISIBLE);
			mTvOrderWarn.setText(errorInfo);
		} else {
			mTvOrderWarn.setVisibility(View.GONE);
		}
		mTvTotalCashCoupon.setText(mContext.getString(R.string.total_cash_coupon, UtilsNumber
				.formatMoneyTwo(mProdClass.getVoucherBalance())));
		// The mortgage amount is kept in mMortgageMoney for updatePrice and shown as a negative
		// amount. When it is empty, the field keeps its previous value.
		if (!TextUtils.isEmpty(orderConstruct.getMortgageAmount())) {
			mMortgageMoney = orderConstruct.getMortgageAmount();
			String formatMoney = String.format("-¥%1$.2f",
					Float.valueOf(orderConstruct.getMortgageAmount()));
			mMortgageAmount.setText(formatMoney);
			mMortgageLayout.setVisibility(View.VISIBLE);
		}
		ArrayList<M763Response> responseLis = orderConstruct.getCoupon();
		// Computes the subtotal, discounts, voucher, rebate cap and deal price; this also sets the
		// tags read by refreshReducePrice.
		updateTotalPrice(responseLis, minAmtStr, element);
		refreshReducePrice(element);
		updateInviteCodeView();
		updateInvite(element);
		// A sales-rep mobile from the order overrides the inviter just restored by updateInvite
		// and locks the field.
		if (!TextUtils.isEmpty(orderConstruct.getSrMobile())) {
			mEtCode.setText(orderConstruct.getSrMobile());
			mEtCode.setEnabled(false);
		} else {
			mEtCode.setEnabled(true);
		}
		if (!TextUtils.isEmpty(mProdClass.getRemark())) {
			mEtMessage.setText(mProdClass.getRemark());
		} else {
			mEtMessage.setText("");
		}
		// The invite row is hidden when isShowInvite is true and shown when it is false.
		if (element.getDealerInfo().isShowInvite()) {
			mRlInviteCode.setVisibility(GONE);
		} else {
			mRlInviteCode.setVisibility(VISIBLE);
		}
		// Restores the voucher checkbox; the amount label is tappable, opening the voucher dialog,
		// only while the box is checked.
		if (mProdClass.isCashCouponChecked()) {
			mCashCouponCheckBox.setChecked(true);
			mAvailableNum.setSelected(true);
			mAvailableNum.setOnClickListener(this);
		} else {
			mCashCouponCheckBox.setChecked(false);
			mAvailableNum.setSelected(false);
			mAvailableNum.setOnClickListener(null);
		}
		// Longtail orders cannot pay offline or use coupons, and show a dedicated tip instead.
		if ("1".equals(orderConstruct.getLongtailFlag())) {
			mRlPayOSplit.setVisibility(GONE);
			mLayoutCoup.setVisibility(GONE);
			tvLongTailTip.setVisibility(VISIBLE);
		}

		if ("GY".equals(orderConstruct.getInvoiceSrc())) {
			mRlPayOSplit.setVisibility(GONE);
		}
	}

	/**
	 * The deal price tag holds the current payable amount as a two-decimal string; the old rebate
	 * is added back and the new one subtracted. Example: tag "100.00", last rebate 10, new rebate
	 * 25 gives 85.00, and mLastChangeRebate becomes 25. Returns early if updatePrice has not yet
	 * set the tag.
	 */
	private void updateTotalPriceByRebate(double newRebate) {
		if (mTvDealprice.getTag() == null) {
			return;
		}
		Double dealPrice = Double.parseDouble((String) mTvDealprice.getTag()) + mLastChangeRebate - newRebate;
		mTvDealprice.setText(formatePrice(dealPrice));
		mTvDealprice.setTag(String.format("%1$.2f", dealPrice));
		mLastChangeRebate = newRebate;
	}

	/**
	 * Shows the pay-now reduction row only for pay modes "10" and "14" with a non-empty discount.
	 * Discount type "1" gets a plain reduction label. For type "2" the label depends on what would
	 * remain after the discount: 1.0 or less gets the free label, more gets the limit label with
	 * the discount as its top. Other types hide the row. It reads the total-price tag, so
	 * updatePrice must have run first.
	 */
	private void refreshReducePrice(ProdClass element) {
		PayDiscounts payDiscounts = element.getPayDiscounts();
		if (element.getPayMode().equals("10")
				|| element.getPayMode().equals("14")) {
			if (payDiscounts != null
					&& !TextUtils.isEmpty(payDiscounts
							.getPayOccurrenceDiscount())) {
				String ws = mTvTotalPrice.getTag().toString();
				Double tp = Double.parseDouble(ws);

				// The discount string is parsed both as Float for display and as Double for
				// arithmetic, so it must be numeric.
				String rp = String.format("-¥%1$.2f",
						Float.valueOf(payDiscounts.getPayOccurrenceDiscount()));
				Double rpm = Double.parseDouble(payDiscounts
						.getPayOccurrenceDiscount());

				if (!"1".equals(payDiscounts.getPayDiscountType())
						&& !"2".equals(payDiscounts.getPayDiscountType())) {
					mLayoutReduceNow.setVisibility(View.GONE);
				} else {
					if ("1".equals(payDiscounts.getPayDiscountType())) {
						mTvReductionPriceType
								.setText(R.string.orderinfo_reduce_price);
						mTvReductionPriceType
								.setBackgroundResource(R.drawable.preorder_img_prod_reduction_price);
					} else if ("2".equals(payDiscounts.getPayDiscountType())) {
						// Example: a subtotal of 100 with a discount of 5 leaves 95, above 1.0, so
						// the limit label is shown.
						Double afterPay = tp - rpm;
						if (afterPay <= 1.0) {
							mTvReductionPriceType
									.setText(R.string.orderinfo_reduce_free_price);
							mTvReductionPriceType
									.setBackgroundResource(R.drawable.preorder_img_prod_reduction_free_price);
						} else {
							if (afterPay > 1.0) {
								String strLimit = mContext
										.getString(R.string.orderinfo_reduce_price_limit);
								strLimit = strLimit
										+ String.format(
												mContext.getString(R.string.orderinfo_reduce_top),
												payDiscounts
														.getPayOccurrenceDiscount());

								mTvReductionPriceType.setText(strLimit);
								mTvReductionPriceType
										.setBackgroundResource(R.drawable.preorder_img_prod_reduction_free_price);
							}
						}
					}
					mTvReductionPrice.setText(rp);
					mLayoutReduceNow.setVisibility(View.VISIBLE);
				}
			} else {
				mLayoutReduceNow.setVisibility(View.GONE);
			}
		} else {
			mLayoutReduceNow.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds up to three thumbnails. A fourth URL becomes a smaller "more" image and the loop stops;
	 * with three or fewer URLs no "more" image appears. The "more" image is two thirds of a
	 * thumbnail, computed with integer division. Example: width 200 gives 200 / 3 * 2 = 132.
	 */
	private void addImgs(List<String> imgUrls) {
		int index = 0;
		for (String url : imgUrls) {
			if (index <= 3) {
				ImageView img = new ImageView(mContext);
				img.setPadding(2, 2, 2, 2);
				img.setLayoutParams(mParams);
				img.setBackgroundResource(R.drawable.crm_shape_cldr_event_img);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				if (index < 3) {
					mImageManager.displayImage(url, img);
					mLayoutProduct.addView(img);
					img.setLayoutParams(mParams);
					index++;
				} else {
					img.setBackgroundResource(R.drawable.crm_wr_moreimg);
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					int height = mParams.width / 3 * 2;
					p.width = height;
					p.height = height;
					img.setLayoutParams(p);
					mLayoutProduct.addView(img);
					return;
				}
			}
		}
	}

	/**
	 * Builds the payable amount in a fixed order. Start from the sum of memberPrice × prodNum, add
	 * the add-on price, subtract the capped coupon reduction, the payment discount and the
	 * mortgage amount, then subtract the voucher if checked. Each memberPrice must parse as a
	 * number. The result sets the rebate cap and the deal price, and the rebate input is reset so
	 * any rebate is applied afresh.
	 */
	private void updatePrice(double addPrice, double reducePrice, double paymentReducePrice,
			String minAmtStr, boolean isHasAddCoup, boolean isHasReduceCoup) {
		double totalPrice = 0.0;
		for (ProdInfo pInfo : mProdInfos) {
			totalPrice = totalPrice
					+ Double.parseDouble(pInfo.getMemberPrice()) * pInfo.getProdNum();
		}
		mTvTotalPrice.setText(formatePrice(totalPrice));
		// A Double tag; refreshReducePrice and switchPayMode read it back through toString.
		mTvTotalPrice.setTag(totalPrice);
		if (isHasAddCoup) {
			mAddPriceLayout.setVisibility(View.VISIBLE);
			mAddPriceTv.setText(formatePrice(addPrice));
		} else {
			mAddPriceLayout.setVisibility(View.GONE);
			mAddPriceTv.setText(WinBase.getApplication().getString(R.string.money_zero));
		}
		// An add price of -1.0 is not added.
		if (addPrice != -1.0) {
			totalPrice = totalPrice + addPrice;
		}

		// The coupon reduction is capped at the subtotal plus add-ons. Example: a total of 30 with
		// a reduction of 50 deducts 30.
		if (reducePrice != -1.0 & reducePrice > totalPrice) {
			reducePrice = totalPrice;
		}

		if (isHasReduceCoup) {
			mLlPrime.setVisibility(View.VISIBLE);
			mTvCoupPrice.setText(mContext.getString(
					R.string.wr_standard_sub_price_with_note_format,
					String.format("%1$.2f", reducePrice)));
		} else {
			mLlPrime.setVisibility(View.GONE);
			mTvCoupPrice.setText(mContext.getString(
					R.string.wr_standard_sub_price_with_note_format,
					String.format("%1$.2f", Double.valueOf(0))));
		}
		totalPrice = totalPrice - reducePrice - paymentReducePrice;
		if (!TextUtils.isEmpty(mMortgageMoney)) {
			double mortgageAmount = Double.parseDouble(mMortgageMoney);
			totalPrice -= mortgageAmount;
		}
		// setVoucher always runs so the dialog limit and amount label stay current, but its result
		// is deducted only when the voucher checkbox is checked.
		double voucherPrice = setVoucher(totalPrice);
		if (mProdClass.isCashCouponChecked()) {
			totalPrice -= voucherPrice;
		}
		double miniAmt = -1;
		// An empty minimum-payment string or the literal "null" both mean no minimum, kept as -1.
		boolean isMiniAmt = !TextUtils.isEmpty(minAmtStr) && !TextUtils.equals(minAmtStr, "null");
		if (isMiniAmt) {
			miniAmt = Double.parseDouble(minAmtStr);
		}
		// The rebate cap is min(stock, total − minimum payment), floored at 0. Example: total 200,
		// minimum 50, stock 100 gives min(150, 100) = 100. With no stock the input is disabled.
		if (mProdClass.getRebateStock() > 0) {
			if (miniAmt != -1) {
				mMaxRebateMoney = totalPrice - miniAmt;
			} else {
				mMaxRebateMoney = totalPrice;
			}
			if (mProdClass.getRebateStock() < mMaxRebateMoney) {
				mMaxRebateMoney = mProdClass.getRebateStock();
			}
			if (mMaxRebateMoney < 0) {
				mMaxRebateMoney = 0;
			}
			mTvSubRebateTitle1.setText(formatePrice(mProdClass.getRebateStock()));
			mTvSubRebateTitle3.setText(formatePrice(mMaxRebateMoney));
		} else {
			mTvSubRebateTitle1.setText("0");
			mTvSubRebateTitle3.setText("0");
			mEtRebate.setEnabled(false);
			mEtRebate.setFocusable(false);
		}
		// Any watcher run caused by clearing the field is overwritten by the next three lines.
		// These make the untouched total the base for later rebate edits.
		mEtRebate.setText("");// 每次进来初始化显示
		mLastChangeRebate = 0;
		mTvDealprice.setText(formatePrice(totalPrice));
		mTvDealprice.setTag(String.format("%1$.2f", totalPrice));
	}

	/**
	 * 代金券的相关计算，返回代金券可以抵消的金额
	 */
	private double setVoucher(double totalPrice) {
		// An empty voucher string counts as 0.
		double voucherAmt = !TextUtils.isEmpty(mProdClass.getVoucher()) ? Double.parseDouble(mProdClass.getVoucher()) : 0.00;
		double miniAmt = 1.0;
		if (voucherAmt > 0) {
			// A chosen voucher that would leave less than 1.0 to pay is lowered so that 1.0 is
			// left to pay. The new value is written back to the ProdClass and the listener is told.
			if (voucherAmt > totalPrice - miniAmt) {
				voucherAmt = totalPrice - miniAmt;
				mProdClass.setVoucher(String.valueOf(voucherAmt));
				if (mListener != null) {
					mListener.refreshProdList(mProdClass);
				}
			}
		} else {
			// With no voucher chosen, the suggested amount leaves 1.0 to pay but cannot exceed the
			// balance. Example: a total of 80 and a balance of 50 suggest 50; a total of 30
			// suggests 29.
			voucherAmt = totalPrice - miniAmt;
			if (mProdClass.getVoucherBalance() < voucherAmt) {
				voucherAmt = mProdClass.getVoucherBalance();
			}
		}
		// The dialog limit is the balance plus the amount already applied when checked, but never
		// more than total minus 1.0.
		mMaxVoucherMoney = mProdClass.getVoucherBalance();
		if (mProdClass.isCashCouponChecked()) {
			mMaxVoucherMoney += voucherAmt;
		}
		if (mMaxVoucherMoney > totalPrice - miniAmt) {
			mMaxVoucherMoney = totalPrice - miniAmt;
		}
		mAvailableNum.setText(UtilsNumber.formatMoneyTwo(voucherAmt));
		mTvTotalCashCoupon.setText(mContext.getString(R.string.total_cash_coupon, UtilsNumber
				.formatMoneyTwo(mProdClass.getVoucherBalance())));
		// A zero amount hides the checkbox, so there is nothing to apply.
		if (voucherAmt == 0d) {
			mCashCouponCheckBox.setVisibility(GONE);
		} else {
			mCashCouponCheckBox.setVisibility(VISIBLE);
		}
		return voucherAmt;
	}

	@SuppressLint("DefaultLocale")
	private String formatePrice(double price) {
		return mContext.getString(R.string.wr_standerd_price_format,
				String.format("%1$.2f", price));
	}

	/**
	 * The payment discount counts only for pay modes "10" and "14". Coupon types 2 and 5 with a
	 * positive add price switch on the add-price row, and types 1 and 4 switch on the reduction
	 * row. Add and reduce amounts are summed over every coupon whatever its type. Example: coupons
	 * with reductions 5 and 3 give sumReducePrice 8.
	 */
	private void updateTotalPrice(ArrayList<M763Response> couponList, String minAmtStr,
			ProdClass element) {
		double sumAddPrice = 0, sumReducePrice = 0, payDiscountsReducePrice = 0;
		boolean isHasAddCoup = false, isHasReduceCoup = false;
		PayDiscounts payDiscounts = element.getPayDiscounts();
		if (element.getPayMode().equals("10")
				|| element.getPayMode().equals("14")) {
			if (payDiscounts != null
					&& !TextUtils.isEmpty(payDiscounts
							.getPayOccurrenceDiscount()))
				payDiscountsReducePrice += Double.parseDouble(payDiscounts
						.getPayOccurrenceDiscount());
		}
		if (couponList != null && !UtilsCollections.isEmpty(couponList)) {
			for (M763Response m : couponList) {
				if ((m.getType() == 2 || m.getType() == 5)
						&& m.getAddPrice() > 0) {
					isHasAddCoup = true;
				}

				if (m.getType() == 1 || m.getType() == 4) {
					isHasReduceCoup = true;
				}
				sumAddPrice += m.getAddPrice();
				sumReducePrice += m.getReducePrice();
			}
		}

		updatePrice(sumAddPrice, sumReducePrice, payDiscountsReducePrice, minAmtStr, isHasAddCoup,
				isHasReduceCoup);

	}

	@SuppressLint("ClickableViewAccessibility")
	private OnTouchListener mEtTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (MotionEvent.ACTION_UP == event.getAction()) {
				if (v.getId() == R.id.et_code) {
					WinStatHelper.getInstance()
							.addClickEvent(
									"click_preorder_invitecode",
									"",
									"",
									mContext.getString(R.string.CLICK_PREORDER_INVITECODE));
				} else if (v.getId() == R.id.et_message) {
					WinStatHelper.getInstance()
							.addClickEvent(
									"click_preorder_remark",
									"",
									"",
									mContext.getString(R.string.CLICK_PREORDER_REMARK));
				}
			}
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.warenum_linearlayout) {
			jumpToOrderDetail(mProdClass);

		} else if (id == R.id.coupons_linearlayout) {
			jumpToOrderCoup(mProdClass);
		} else if (id == R.id.rl_wx_layout) {
			// Each pay row maps to a fixed pay-mode code: WeChat row "41", online "42",
			// large-amount PC "43", offline "1".
			switchPayMode("41");
		} else if (id == R.id.online_pay_layout) {
			switchPayMode("42");
		} else if (id == R.id.rl_pc_big_money) {
			switchPayMode("43");
		} else if (id == R.id.rl_pay_offline) {
			switchPayMode("1");
		} else if (id == R.id.ok_button) {
			UtilsInputMethod.hideKeyBoard(mEtCode);
			// Sorts the saved codes in place with MobileLowToHighCpt, then hands them, this
			// block's position and the field to the host for picking.
			Collections.sort(mInviteCodeList, new MobileLowToHighCpt());
			if (mListener != null) {
				mListener.dataList(mInviteCodeList, mPosition, mEtCode);
			}
		} else if (id == R.id.iv_scan_invite_code) {
			WinStatHelper.getInstance()
					.addClickEvent("click_preorder_invitecode",
							"",
							"",
							mContext.getString(R.string.CLICK_PREORDER_INVITECODE));
			if (mListener != null) {
				mListener.jump2ScanInviteCode(mProdClass);
			}
		} else if (id == R.id.certificate_checkBox) {
			// By the time onClick runs, the checkbox has already toggled. Checking copies the
			// displayed suggested amount into the voucher; unchecking clears it. The host then
			// recomputes from the ProdClass.
			if (mCashCouponCheckBox.isChecked()) {
				mProdClass.setCashCouponChecked(true);
				mCashCouponCheckBox.setChecked(true);
				mAvailableNum.setSelected(true);
				mAvailableNum.setOnClickListener(this);
				mProdClass.setVoucher(mAvailableNum.getText().toString());
			} else {
				mProdClass.setCashCouponChecked(false);
				mCashCouponCheckBox.setChecked(false);
				mAvailableNum.setSelected(false);
				mAvailableNum.setOnClickListener(null);
				mProdClass.setVoucher("");
			}
			if (mListener != null) {
				mListener.refreshProdList(mProdClass);
			}
		} else if (id == R.id.available_certificate_num) {
			// Opens the voucher dialog seeded with the shown amount and the limit computed by
			// setVoucher.
			String currentAvailable = mAvailableNum.getText().toString();
			mAddVoucherDialog.showVoucherDialog(mProdClass, currentAvailable,
					mMaxVoucherMoney);
		} else if (id == R.id.tv_transport) {
			showConfirmDialog();
		} else if (id == R.id.total_discount_textview) {
			// Toggles the discount breakdown rows and swaps the arrow icon. setBounds is required
			// because setCompoundDrawables uses the drawable's bounds as given.
			if ((Boolean) v.getTag()) {
				v.setTag(false);
				mXinpinZkLinearLayout.setVisibility(GONE);
				mJcZkLinearLayout.setVisibility(GONE);
				mYdZkLinearLayout.setVisibility(GONE);
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.component_icon_arrow_down_gray);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mTvTotalDiscount.setCompoundDrawables(null, null, drawable,
						null);
			} else {
				v.setTag(true);
				mXinpinZkLinearLayout.setVisibility(VISIBLE);
				mJcZkLinearLayout.setVisibility(VISIBLE);
				mYdZkLinearLayout.setVisibility(VISIBLE);
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.component_icon_arrow_up_gray);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mTvTotalDiscount.setCompoundDrawables(null, null, drawable,
						null);
			}
		}
	}

	/**
	 * Shows the transport description from the ProdClass in a one-button dialog.
	 * LinkMovementMethod makes links inside that text tappable, and the OK action runs an empty
	 * Runnable.
	 */
	private void showConfirmDialog() {
		View dialog = LayoutInflater.from(getContext()).inflate(
				zct.hsgd.wincrm.R.layout.crm_acvt_custom_auth_dialog, null);
		TextView titleView = (TextView) dialog.findViewById(zct.hsgd.wincrm.R.id.title_view);
		titleView.setText(getContext().getResources().getString(zct.hsgd.wincrm.R.string.app_name));
		TextView messageView = (TextView) dialog.findViewById(zct.hsgd.wincrm.R.id.text_view);
		messageView.setText(mProdClass.getFlvTransportDesc());
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
		WinDialogParam param = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL);
		param.setmMainView(dialog)
				.setOkBtnTxt("确定")
				.setOnOK(new Runnable() {
					@Override
					public void run() {

					}
				});
		WinDialogHelper.create(getContext(), param).show();
	}

	private void jumpToOrderCoup(ProdClass element) {
		if (mListener != null) {
			mListener.jumpToCoup(element);
		}
	}

	private void jumpToOrderDetail(ProdClass element) {
		if (mListener != null) {
			mListener.jumpToOrderDetail(element);
		}
	}

	/**
	 * Pay codes "10" and "14" for a dealer that is not online send a 769 request and a toast, then
	 * return without changing the mode or notifying the host. Otherwise the mode is stored, its
	 * radio image and the reduction row refresh, and the host is told.
	 */
	private void switchPayMode(String payMode) {
		// 在线支付
		if (!mDealerInfo.getIsOnline()
				&& ("10".equals(payMode) 
						|| "14".equals(payMode))) {
			IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
			if (null != userInfo) {
				M769Request request = new M769Request(userInfo.getId(), mDealerInfo.getDealerid(),
						"1");
				MallRetailSalerManager.send769Request(mContext, request, null);
				WinToast.show(mContext, mContext.getString(R.string.retail_order_pay_online_no_support), true);
			}
			return;
		}
		mProdClass.getPayMode().equals(payMode);
		// Moving to offline ("1") from another mode only refreshes. Every other switch also shows
		// a congratulation toast when the discount is positive. Example: a subtotal of 100 and a
		// discount of 5 show "5" and "95.00".
		if (!mProdClass.getPayMode().equals(payMode) && "1".equals(payMode)) {
			mProdClass.setPayMode(payMode);
			refreshPayModeStatus(mProdClass);
			refreshReducePrice(mProdClass);
		} else {
			mProdClass.setPayMode(payMode);
			refreshPayModeStatus(mProdClass);
			PayDiscounts payDiscounts = mProdClass.getPayDiscounts();
			refreshReducePrice(mProdClass);
			if (payDiscounts != null
					&& !TextUtils.isEmpty(payDiscounts
							.getPayOccurrenceDiscount())) {
				String disAmt = payDiscounts.getPayOccurrenceDiscount();
				Double discountAmt = Double.valueOf(Double.parseDouble(disAmt));
				if (discountAmt > 0) {
					String profit = mTvTotalPrice.getTag().toString();
					if (!TextUtils.isEmpty(disAmt)
							&& !TextUtils.isEmpty(profit)) {
						profit = String.format("%1$.2f",
								Double.parseDouble(profit)
										- Double.parseDouble(disAmt));

						String tip = String.format(
								mContext.getString(R.string.retail_order_congratulation_tip),
								disAmt, profit);
						WinToast.show(mContext, tip, true);
					}
				}
			}
		}
		if (mListener != null) {
			mListener.switchPayMode(mProdClass);
		}
	}

	/**
	 * Shows a one-button dialog stating that online payment is not supported.
	 */
	private void showTipDlg() { // 不支持线上支付
		String btnTxt = mContext.getString(R.string.i_known);
		String desc = mContext.getString(R.string.retail_order_pay_online_no_support);
		WinDialogHelper.showSpecialDlg(mContext, desc, btnTxt,
				R.drawable.preorder_ic_prod_dlg_pay_tip, false, 1.0f, null);
	}

	private void checkDealerMore(ProdClass element) {
		if (mListener != null) {
			mListener.checkDealerMore(mProdClass);
		}

	}

	/**
	 * Rebuilds one row per promotion, name and negative amount, inside the new-product discount
	 * layout; a null or empty list hides that layout.
	 */
	private void initPromotionNameListData(List<PromotionNameList> promotionNameList) {
		if (promotionNameList != null && !promotionNameList.isEmpty()) {
			mXinpinZkLinearLayout.removeAllViews();
			for (PromotionNameList promotionNameList2 : promotionNameList) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.preorder_promotion_name_layout, null, false);
				((TextView) view.findViewById(R.id.item_title)).setText(promotionNameList2
						.getPromotionName());
				((TextView) view.findViewById(R.id.item_content)).setText("-¥"
						+ promotionNameList2.getDiscountPromotionAmount());
				mXinpinZkLinearLayout.addView(view);
			}
			mXinpinZkLinearLayout.setVisibility(VISIBLE);
		} else {
			mXinpinZkLinearLayout.setVisibility(GONE);
		}
	}

	/**
	 * Runs only while the transport layout is empty, so later fillData calls keep the existing
	 * buttons and the user's selection. Each transport type becomes a TextView tagged with its id.
	 * The first type is selected by default, which also pushes its freight and surcharge.
	 */
	private void initTransportData(ProdClass prodClass) {
		if (mTvTransportLayout.getChildCount() > 0) {
			return;
		}
		List<TransTypeInfo> transTypeInfoList = prodClass.getTransTypeInfoList();

		Drawable allSelected = WinBase.getApplicationContext().getResources()
				.getDrawable(R.drawable.preorder_ic_cmmn_check);
		allSelected.setBounds(0, 0, allSelected.getMinimumWidth(), allSelected.getMinimumHeight());
		Drawable allUnselected = WinBase.getApplicationContext().getResources()
				.getDrawable(R.drawable.preorder_ic_cmmn_uncheck);
		allUnselected.setBounds(0, 0, allUnselected.getMinimumWidth(),
				allUnselected.getMinimumHeight());

		mTvTransportLayout.removeAllViews();

		boolean hasFlv = !(transTypeInfoList == null || transTypeInfoList.isEmpty());
		if (hasFlv) {
			mTransport.setVisibility(View.VISIBLE);
		} else {
			mTransport.setVisibility(View.GONE);
			return;
		}
		for (final  TransTypeInfo transTypeInfo : transTypeInfoList) {
			TextView tv = new TextView(mContext);
			tv.setText(transTypeInfo.getTransTypeName());
			tv.setTag(transTypeInfo.getTransTypeId());
			tv.setCompoundDrawables(allUnselected, null, null, null);
			tv.setCompoundDrawablePadding(5);
			tv.setPadding(10, 0, 0, 0);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setTransportView(transTypeInfo);
				}
			});
			mTvTransportLayout.addView(tv);
		}
		
		setTransportView(transTypeInfoList.get(0));
	}

	/**
	 * Acts like a radio group: the child whose tag equals the chosen id gets the check icon and
	 * all others the empty one. Freight is shown in two places. The surcharge counts only for the
	 * "general" transport code and is zero otherwise, and the host is told of the choice.
	 */
	private void setTransportView(final TransTypeInfo transTypeInfo) {

		Drawable allSelected = WinBase.getApplicationContext().getResources()
				.getDrawable(R.drawable.preorder_ic_cmmn_check);
		allSelected.setBounds(0, 0, allSelected.getMinimumWidth(), allSelected.getMinimumHeight());
		Drawable allUnselected = WinBase.getApplicationContext().getResources()
				.getDrawable(R.drawable.preorder_ic_cmmn_uncheck);
		allUnselected.setBounds(0, 0, allUnselected.getMinimumWidth(),
				allUnselected.getMinimumHeight());
		for (int i = 0; i < mTvTransportLayout.getChildCount(); i++) {
			TextView typeV = (TextView) mTvTransportLayout.getChildAt(i);
			if (transTypeInfo.getTransTypeId().equals(typeV.getTag().toString())) {
				typeV.setCompoundDrawables(allSelected, null, null, null);
			} else {
				typeV.setCompoundDrawables(allUnselected, null, null, null);
			}
		}

		mTvTransportPrice.setText("¥" + transTypeInfo.getFreight());
		mTvYunfei.setText("¥" + transTypeInfo.getFreight());
		if ("general".equals(transTypeInfo.getTransTypeCode())) {
			mTvSurcharge.setText((formatePrice(mConstruct.getSurcharge())));
		} else {
			mTvSurcharge.setText((formatePrice(0)));
		}
		if (mListener != null) {
			mListener.switchTransportData(transTypeInfo);
		}
	}

	/**
	 * When the first product has a real dealer id, the offline row is shown with its alternate
	 * label and the pay-type list is ignored. Otherwise the row is shown if any pay type is "1".
	 * It reads element 0, so the product list must be non-empty, and it never hides the row.
	 */
	private void initPayModeStatus(ProdClass element) {
		List<PayTypesInfo> payTypesInfoList = element.getPayTypes();
		ProdInfo firstProdInfo = element.getProdInfos().get(0);
		if (!TextUtils.isEmpty(firstProdInfo.getRealDealerId())) {
			mRlPayOSplit.setVisibility(View.VISIBLE);
			mDeliveryTV.setText(R.string.pay_offline_case_online);
			return;
		}
		for (PayTypesInfo payTypesInfo : payTypesInfoList) {
			String payType = payTypesInfo.getPayType();
			if ("1".equals(payType)) {
				mRlPayOSplit.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Marks one of the four pay images and normalizes the stored code: "46" becomes "41", and any
	 * code other than "43", "1", "41" or "46" becomes "42".
	 */
	private void refreshPayModeStatus(ProdClass prodClass) {
		if (prodClass.getPayMode().equals("43")) {
			setPayModeStatusImage(mIvWxSelected, false);
			setPayModeStatusImage(mIvOnlineSelected, false);
			setPayModeStatusImage(mIvPcBigMoneySelected, true);
			setPayModeStatusImage(mIvSplit, false);
			prodClass.setPayMode("43");
		} else if (prodClass.getPayMode().equals("1")) {
			setPayModeStatusImage(mIvWxSelected, false);
			setPayModeStatusImage(mIvOnlineSelected, false);
			setPayModeStatusImage(mIvPcBigMoneySelected, false);
			setPayModeStatusImage(mIvSplit, true);
			prodClass.setPayMode("1");
		} else if (prodClass.getPayMode().equals("41") || prodClass.getPayMode().equals("46")) {
			setPayModeStatusImage(mIvOnlineSelected, false);
			setPayModeStatusImage(mIvPcBigMoneySelected, false);
			setPayModeStatusImage(mIvSplit, false);
			setPayModeStatusImage(mIvWxSelected, true);
			prodClass.setPayMode("41");
		} else {
			setPayModeStatusImage(mIvWxSelected, false);
			setPayModeStatusImage(mIvOnlineSelected, true);
			setPayModeStatusImage(mIvPcBigMoneySelected, false);
			setPayModeStatusImage(mIvSplit, false);
			prodClass.setPayMode("42");
		}
	}

	/**
	 * Checked and unchecked icons are the same drawables used for the transport buttons.
	 */
	private void setPayModeStatusImage(ImageView payModeImage, boolean isSelected) {
		if (isSelected) {
			payModeImage.setImageResource(R.drawable.preorder_ic_cmmn_check);
		} else {
			payModeImage.setImageResource(R.drawable.preorder_ic_cmmn_uncheck);
		}
	}

	private void showPayMethod(ProdClass element) {
		element.getDealerInfo().getIsOnline();
	}

	public IJumpListener getListner() {
		return mListener;
	}

	/**
	 * The listener is optional; every call into it in this view is null-checked first.
	 */
	public void lsetListner(IJumpListener listner) {
		mListener = listner;
	}

	/**
	 * Callbacks the host implements for navigation, re-rendering after ProdClass changes,
	 * transport and pay-mode switches, and invite-code picking or scanning.
	 */
	public interface IJumpListener {
		public void jumpToCoup(ProdClass element);

		public void jumpToOrderDetail(ProdClass element);

		public void switchPayMode(ProdClass element);

		public void checkDealerMore(ProdClass element);

		public void binding(String prodId, int position, WinSwitch winSwitch);

		/**
		 * Receives the sorted saved codes, this block's list position, and the field the chosen
		 * code should go into.
		 */
		public void dataList(ArrayList<String> inviteCodeList, int nPos, EditText editText);

		public void switchTransportData(TransTypeInfo transTypeInfo);

		public void refreshProdList(ProdClass element);

		public void jump2ScanInviteCode(ProdClass element);

		/**
		 * Called after each rebate edit, before this view adjusts its own deal price label.
		 */
		public void refreshTotalByRebate();
	}



}
