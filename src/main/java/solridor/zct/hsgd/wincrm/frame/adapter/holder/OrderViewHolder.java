/*
 * Binds one order (M731Response) into a RecyclerView row and turns clicks on its buttons into
 * numbered callbacks. The constructor looks up every view and sizes the product thumbnails from
 * the screen width. fillOrderDataToViewHold then stores the order as the item view's tag, fills
 * thumbnails, counts, price and flags, and calls the promotion, pay-type and reduce helpers in
 * turn. onClick and the row click read the order back from that tag and pass it with a type code
 * to the IRetailOrderListener set through setListener, so a bind must come before any click has an
 * effect. Button styling goes through setBtnViewByBackGround, which checks a user-info tag first.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.hxdorder.utils.IOrderConstants;
import zct.hsgd.hxdorder.utils.OrderUtils;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsScreen;

/**
 * Implements IOrderConstants so the PAY_* label constants can be used unqualified in
 * fillPayTypeToViewHold.
 */
public class OrderViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, IOrderConstants {
    /**
     * The bind loop runs to SHOW_IMG_COUNT - 1, so at most three thumbnail slots are filled per
     * row.
     */
    private final static int SHOW_IMG_COUNT = 4;
    private Context mContext;
    private ImageManager mImageManager;
    private TextView mBrandTextView;
    private LinearLayout mImageLinearlayout;
    public Button mOrderAgainBtn;
    public Button mOkButton;
    public Button mReceivingBtn; // 确认收货
    public Button mPartCancelBtn; // 部分可售
    public LinearLayout mPartCancelLinearLayout;    // 部分可售
    public Button mPayNow; // 立即付款按钮
    public Button mCallBtn; // 联系客户按钮
    private TextView mPayReceiveTagTextView;
    private TextView mCountView;
    public TextView mSyTime;
    public TextView mOrderTypeTv;
    public TextView mPayMode;
    private TextView mTvReduce;
    public ImageView mConectOnline;
    private ImageView mPromotion;
    private LinearLayout mLayoutPriceDes;
    private ImageView mImageLine;
    private ImageView mImageLongTailFlag;
    private ImageView mAgedImg;

    public Button mAbnormalBtn; // 查看异常
    public Button mSearchLogisticsBtn; // 查看物流
    public Button mLogisticsBtn; // 付币物流
    private ImageView mImageFbwl; // 付币物流

    // 加载图片
    private LinearLayout.LayoutParams mParams;
    /**
     * Half of the magin_20 dimension; used both as the right margin between thumbnails and in the
     * width formula.
     */
    private int mMargin;
    /**
     * Side of each square thumbnail: the screen width minus four margins, divided by five.
     */
    private int mImgWidth;

    /**
     * Receives every click callback; it may be null, and then all clicks are ignored.
     */
    private IRetailOrderListener mListener;
    /**
     * Read in setBtnViewByBackGround to decide whether buttons are hidden for the current user.
     */
    private IWinUserInfo mUserInfo;
    public TextView mTvOrderNo;
    public TextView mTvSubStatus;

    public OrderViewHolder(Context context, View view) {
        super(view);
        mUserInfo = WinUserManagerHelper.getUserManager(mContext)
                .getUserInfo();

        mContext = context;
        mImageManager = ImageManager.getInstance();
        mBrandTextView = view.findViewById(R.id.brand_textview);
        mImageLinearlayout = view.findViewById(R.id.image_linearlayout);
        mOrderAgainBtn = view.findViewById(R.id.orderAgainBtn);
        mOkButton = view.findViewById(R.id.ok_button);
        mReceivingBtn = view.findViewById(R.id.btn_receiving);
        mPartCancelBtn = view.findViewById(R.id.btn_part_cancel);
        mPartCancelLinearLayout = view.findViewById(R.id.ll_part_cancel);
        mPayNow = view.findViewById(R.id.payNow);
        mCallBtn = view.findViewById(R.id.btn_call);
        mPayReceiveTagTextView = view.findViewById(R.id.payreceive_money);
        mCountView = view.findViewById(R.id.retail_order_count_v);
        mSyTime = view.findViewById(R.id.orderTimeTV);
        mOrderTypeTv = view.findViewById(R.id.orderTypeTV);
        mPayMode = view.findViewById(R.id.tv_paymode);
        mTvReduce = view.findViewById(R.id.tv_reduce);
        mConectOnline = view.findViewById(R.id.conect_online_dealer);
        mPromotion = view.findViewById(R.id.miv_promotion);
        mLayoutPriceDes = view.findViewById(R.id.account_receivable_ll);
        mImageLine = view.findViewById(R.id.view_interval);
        mImageLongTailFlag = view.findViewById(R.id.iv_long_tail_flag);
        mAgedImg = view.findViewById(R.id.iv_aged);
        mAbnormalBtn = view.findViewById(R.id.abnormal);
        mSearchLogisticsBtn = view.findViewById(R.id.search_logistics);
        mLogisticsBtn = view.findViewById(R.id.logistics);
        mImageFbwl = view.findViewById(R.id.iv_fbwl);

        // Example: on a screen 1080 px wide, with magin_20 resolving to 20 px, mMargin is 10 and
        // mImgWidth is (1080 - 40) / 5 = 208. Each new thumbnail is then 208 x 208 px with a 10 px
        // right margin. All created thumbnails share this one mParams instance.
        mMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.magin_20) / 2;
        mImgWidth = (UtilsScreen.getScreenWidth(mContext) - 4 * mMargin) / 5;
        mParams = new LinearLayout.LayoutParams(mImgWidth, mImgWidth);
        mParams.setMargins(0, 0, mMargin, 0);
        mTvOrderNo = view.findViewById(R.id.tv_order_no);
        mTvSubStatus = view.findViewById(R.id.tv_sub_status);
    }

    /**
     * Until this is called, onClick and the row click return without doing anything.
     */
    public void setListener(IRetailOrderListener listener) {
        this.mListener = listener;
    }

    /**
     * Every view this touches is reset on each call because the holder is reused for different
     * orders. This must run before onClick can act, because the tag set here is how clicks find
     * the order.
     */
    public void fillOrderDataToViewHold(final M731Response order) {
        // The tag is the only source of the current order for onClick and for the row click
        // listener.
        itemView.setTag(order);
        // Existing children of mImageLinearlayout are reused and only missing ones are created.
        // After the first bind the container holds three ImageViews, and later binds only swap
        // images and visibility.
        for (int i = 0; i < SHOW_IMG_COUNT - 1; i++) {
            ImageView holdLayout;
            if (mImageLinearlayout.getChildCount() > i) {
                holdLayout = (ImageView) mImageLinearlayout.getChildAt(i);
            } else {
                holdLayout = new ImageView(mContext);
                holdLayout.setPadding(2, 2, 2, 2);
                holdLayout.setScaleType(ImageView.ScaleType.FIT_XY);
                holdLayout.setLayoutParams(mParams);
                mImageLinearlayout.addView(holdLayout);
            }

            // Slots past the end of the product list, or every slot when products is null, are
            // hidden rather than removed so they can be reused. With two products, the third slot
            // becomes GONE.
            if (order.products != null && i < order.products.size()) {
                final Product731 product = order.products.get(i);
                holdLayout.setTag(FileHelper.getNameFromUri(product
                        .imageUrl));
                holdLayout.setVisibility(View.VISIBLE);
                mImageManager.displayImage(product.imageUrl,
                        holdLayout);
            } else {
                holdLayout.setVisibility(View.GONE);
            }
        }

        // Both counts arrive as strings and must be decimal integers. Integer.parseInt throws
        // NumberFormatException otherwise, including for null.
        int totalCount = Integer.parseInt(order.productTotalCount);
        int kindCount = Integer.parseInt(order.productKindCount);
        // The format arguments go in the order kind count, then total count.
        mCountView.setText(mContext.getString(R.string.retail_order_prodcount3, kindCount, totalCount));
        mPayReceiveTagTextView.setText("¥" + UtilsNumber.formatMoneyTwo(Double.valueOf(order.getRealTotalPrice())));
        mPromotion.setTag(order);
        mOrderTypeTv
                .setTextColor(ContextCompat.getColor(mContext, R.color.C10));
        mConectOnline.setVisibility(View.GONE);
        // Hidden on every bind so a reused row does not keep the previous order's discount text.
        // fillReduceToViewHold shows it again only for a nonzero discount.
        mTvReduce.setVisibility(View.GONE);
        if (OrderUtils.isHph(order)) {
            mConectOnline.setVisibility(View.GONE);
        } else {
            mConectOnline.setVisibility(View.GONE);
        }
        // 立即付款
        mPayNow.setFocusable(false);
        mPayNow.setOnClickListener(this);
        mOrderAgainBtn.setFocusable(false);
        mOrderAgainBtn.setOnClickListener(this);
        // mOkButton is hidden and disabled on every bind. Its branch in onClick runs only after
        // the button is made visible and enabled again through the public field.
        mOkButton.setVisibility(View.GONE);
        mOkButton.setEnabled(false);
        mOkButton.setClickable(false);
        mOkButton.setFocusable(false);
        mOkButton.setOnClickListener(this);
        mReceivingBtn.setOnClickListener(this);
        mPartCancelBtn.setOnClickListener(this);

        mConectOnline.setOnClickListener(this);
        mCallBtn.setVisibility(View.GONE);
        mCallBtn.setFocusable(false);
        mCallBtn.setOnClickListener(this);

        mAbnormalBtn.setOnClickListener(this);
        mLogisticsBtn.setOnClickListener(this);
        mSearchLogisticsBtn.setOnClickListener(this);
        // A new listener is set on each bind. It reads the order from the tag at click time and
        // sends type 4.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // 订单详情
                    mListener.orderCallback(4, (M731Response) itemView.getTag());
                }
            }
        });

        // The price breakdown and its divider are hidden when OrderUtils.isHdhThd reports true for
        // the order.
        if (OrderUtils.isHdhThd(order)) {
            mLayoutPriceDes.setVisibility(View.GONE);
            mImageLine.setVisibility(View.GONE);
        } else {
            mLayoutPriceDes.setVisibility(View.VISIBLE);
            mImageLine.setVisibility(View.VISIBLE);
        }

        // Each flag is matched against its own exact category string, so at most one of the two
        // shows for a given order.
        if ("longtail".equals(order.mOrderCategory)) {
            mImageLongTailFlag.setVisibility(View.VISIBLE);
        } else {
            mImageLongTailFlag.setVisibility(View.GONE);
        }
        if ("aged".equals(order.mOrderCategory)) {
            mAgedImg.setVisibility(View.VISIBLE);
        } else {
            mAgedImg.setVisibility(View.GONE);
        }
        // order.dealer must be non-null here, or this line throws NullPointerException.
        mBrandTextView.setText(order.dealer.name);
        fillPromotionToViewHold(order);
        fillPayTypeToViewHold(order);
        fillReduceToViewHold(order);
        mTvOrderNo.setText(order.orderNo);

        // INVISIBLE rather than GONE, so the icon keeps its space in the layout when hidden.
        if ("9".equals(order.mFeibiaowl)) {
            mImageFbwl.setVisibility(View.VISIBLE);
        } else {
            mImageFbwl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the pay-mode label in two steps: a base label chosen from payInfo, then a suffix
     * chosen from onlinePayStatus and status. mPayMode is written only when onlinePayStatus is 0,
     * 1, 3 or 4 and payInfo is non-empty. In every other case the label keeps whatever text it
     * already had.
     */
    public void fillPayTypeToViewHold(M731Response order) {

        if (order.onlinePayStatus == 0
                || order.onlinePayStatus == 1
                || order.onlinePayStatus == 3
                || order.onlinePayStatus == 4) {
            if (!TextUtils.isEmpty(order.payInfo)) {
                String payMode = "";
                // Codes not listed leave the base label empty, so the label becomes the suffix
                // alone. Code "1" depends on arrivalDate: empty gives PAY_DELIVERY_STR, and set
                // gives PAY_CASH_STR.
                switch (order.payInfo) {
                    case "1":
                        if (TextUtils.isEmpty(order.arrivalDate)) {
                            payMode = PAY_DELIVERY_STR;
                        } else {
                            payMode = PAY_CASH_STR;
                        }
                        break;
                    case "2":
                    case "3":
                        payMode = PAY_DELIVERY_STR;
                        break;
                    case "10":
                    case "26":
                        payMode = PAY_QUICK_STR;
                        break;
                    case "43":
                        payMode = PAY_PC_BIG_MONEY_STR;
                        break;
                    case "14":
                        payMode = PAY_BY_ALIPAY_SAOMA;
                        break;
                    case "13":
                        payMode = PAY_BY_ALIPAY;
                        break;
                    case "12":
                        payMode = PAY_CARD_STR;
                        break;
                    case "11":
                        payMode = PAY_WX_SCAN_STR;
                        break;
                    case "15":
                        payMode = PAY_ONESELF_ZHIFU_STR;
                        break;
                    case "31":
                    case "32":
                        payMode = PAY_HUIQIANBAO;
                        break;
                    case "16":
                        payMode = PAY_TRANSFER;
                        break;
                    case "22":
                        payMode = PAY_BY_ALIPAY_SAOMA;
                        break;
                    case "21":
                        payMode = WinBase.getApplication().getString(R.string.order_pay_now_wx);
                        break;
                    default:
                        break;
                }

                // This runs after the switch, so for an isHph order with onlinePayStatus 0 any
                // payInfo code ends up as PAY_MOBILE plus the suffix.
                if (OrderUtils.isHph(order)) {
                    if (order.onlinePayStatus == 0) {
                        payMode = PAY_MOBILE;
                    }
                }

                // If onlinePayStatus is 1 or status is 7, the suffix is pay_method_cope for status
                // 2 and pay_method_already otherwise, and mPayNow is hidden. Otherwise
                // onlinePayStatus 3 and 4 get the refund strings, and the rest get cope for status
                // 2 or payment. Example: payInfo "2", onlinePayStatus 0 and status 2 give
                // PAY_DELIVERY_STR followed by pay_method_cope.
                if (order.onlinePayStatus == 1 || order.status == 7) {
                    if (order.status == 2) {
                        payMode += WinBase.getApplicationContext().getString(R.string.pay_method_cope);
                    } else {
                        payMode += WinBase.getApplicationContext().getString(R.string.pay_method_already);
                    }
                    // This is the only place in the class that changes mPayNow's visibility.
                    mPayNow.setVisibility(View.GONE);
                } else if (order.onlinePayStatus == 3) {// 退款失败
                    payMode += WinBase.getApplicationContext().getString(R.string.pay_method_refund_failure);
                } else {
                    if (order.onlinePayStatus == 4) {// 退款中
                        payMode += WinBase.getApplicationContext().getString(R.string.pay_method_refund);
                    } else {
                        if (order.status == 2) {
                            payMode += WinBase.getApplicationContext().getString(R.string.pay_method_cope);
                        } else {
                            payMode += WinBase.getApplicationContext().getString(R.string.pay_method_payment);
                        }
                    }
                }
                mPayMode.setText(payMode);
            }
        }

    }

    /**
     * 填充订单的主题图片
     */
    private void fillPromotionToViewHold(M731Response order) {
        // Resets the order-again button to its default black-border style and enables it before
        // the checks below may gray it out. Its current visibility is passed in, so the helper
        // leaves the visibility unchanged.
        setBtnViewByBackGround(mOrderAgainBtn,
                R.drawable.saler_shape_bg_border_black_solid_white,
                ContextCompat.getColor(mContext, R.color.C10),
                mOrderAgainBtn.getVisibility(), 0);
        mOrderAgainBtn.setEnabled(true);
        // A non-empty orderSource shows orderImage, and unless isHph is true it also grays out and
        // disables the order-again button. With no orderSource, the image shows only when
        // orderImage is non-empty.
        if (!TextUtils.isEmpty(order.orderSource)) {
            mImageManager.displayImage(order.orderImage, mPromotion);
            mPromotion.setVisibility(View.VISIBLE);
            if (!OrderUtils.isHph(order)) {
                setBtnViewByBackGround(mOrderAgainBtn,
                        R.drawable.saler_shape_bg_border_gray_solid_white,
                        ContextCompat.getColor(mContext, R.color.C902),
                        mOrderAgainBtn.getVisibility(), 0);
                mOrderAgainBtn.setEnabled(false);
            }
        } else if (!TextUtils.isEmpty(order.orderImage)) {
            mPromotion.setVisibility(View.VISIBLE);
            mImageManager.displayImage(order.orderImage, mPromotion);
        } else {
            mPromotion.setVisibility(View.GONE);
        }
    }

    /**
     * 填充优惠折让
     */
    private void fillReduceToViewHold(M731Response order) {
        // Wallet codes "31" and "32" put the wallet label in front of the text, and any other code
        // puts order_pay_code there. Text appears only for payDiscountType 2 or 1 with a nonzero
        // payOccurrenceDiscount. Any other type hides the view. A zero discount leaves it hidden,
        // as the bind step already made it GONE.
        String str = "";
        String payMethodStr = "";
        if ("31".equals(order.payInfo)) {
            payMethodStr = mContext.getString(R.string.winretail_pay_mode_qianbao);
        } else if ("32".equals(order.payInfo)) {
            payMethodStr = mContext.getString(R.string.winretail_pay_mode_qianbao);
        } else {
            payMethodStr = mContext.getString(R.string.order_pay_code);
        }
        switch (order.payDiscountType) {
            case 2://优惠
                // Example: payInfo "31", type 2, discount 5.0 and a set arrivalDate give the
                // wallet label, then order_freed, then ": ", then "¥" followed by
                // UtilsNumber.formatMoneyTwo of 5.0.
                if (order.payOccurrenceDiscount != 0) {
                    mTvReduce.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(order.arrivalDate)) {
                        str = payMethodStr + mContext.getString(R.string.order_freed);
                        str += ": ";
                        str += "¥" + UtilsNumber.formatMoneyTwo(order.payOccurrenceDiscount);
                    } else {
                        str = payMethodStr + mContext.getString(R.string.order_free);
                        str += ": ";
                        str += "¥" + UtilsNumber.formatMoneyTwo(order.payOccurrenceDiscount);
                    }
                    mTvReduce.setText(str);
                }
                break;
            case 1://折让
                // Built the same way as case 2, using order_discounted when arrivalDate is set and
                // order_discount when it is empty.
                if (order.payOccurrenceDiscount != 0) {
                    mTvReduce.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(order.arrivalDate)) {
                        str = payMethodStr + mContext.getString(R.string.order_discounted);
                        str += ": ";
                        str += "¥" + UtilsNumber.formatMoneyTwo(order.payOccurrenceDiscount);
                    } else {
                        str = payMethodStr + mContext.getString(R.string.order_discount);
                        str += ": ";
                        str += "¥" + UtilsNumber.formatMoneyTwo(order.payOccurrenceDiscount);
                    }
                    mTvReduce.setText(str);
                }
                break;
            default://无优惠，无折让
                mTvReduce.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // The click is ignored unless a bind has stored an order in the tag and a listener is set.
        if (itemView.getTag() instanceof M731Response) {
            if (mListener == null)
                return;
            M731Response order = (M731Response) itemView.getTag();
            switch (v.getId()) {

                case R.id.orderAgainBtn: // 再次下单
                    mListener.orderCallback(0, order);
                    break;
                case R.id.ok_button: // 根据订单状态做事
                    // For status 6 the result depends on arrivalDate, submitShipGoodsDate,
                    // onlinePayStatus and payInfo. With no arrivalDate, a ship date gives 8.
                    // Otherwise an onlinePayStatus other than 1 gives 8 for payInfo "1" and 7 for
                    // any other code, and onlinePayStatus 1 sends nothing. With an arrivalDate
                    // set, onlinePayStatus 1 or payInfo "1" gives 8, and anything else gives 7.
                    if (order.status == 6) {
                        if (TextUtils.isEmpty(order.arrivalDate)) {
                            if (!TextUtils.isEmpty(order.getSubmitShipGoodsDate())) {
                                mListener.orderCallback(8, order);
                                break;
                            }
                            if (order.onlinePayStatus != 1) {
                                if (TextUtils.equals(order.payInfo, "1")) {
                                    mListener.orderCallback(8, order);
                                    break;
                                }
                                mListener.orderCallback(7, order);
                            }
                        } else {
                            if (order.onlinePayStatus == 1 || TextUtils.equals(order.payInfo, "1")) {
                                mListener.orderCallback(8, order);
                            } else {
                                mListener.orderCallback(7, order);
                            }
                        }
                    } else if (order.status == 1) {
                        // Status 1 sends 6 and status 7 sends 5; any other status sends nothing.
                        mListener.orderCallback(6, order);
                    } else if (order.status == 7) {
                        mListener.orderCallback(5, order);
                    }

                    break;
                case R.id.btn_call: // 联系客户
                    // This is the only callback sent with a null order.
                    mListener.orderCallback(2, null);
                    break;
                case R.id.conect_online_dealer: // 联系在线经销商
                    mListener.orderCallback(3, order);
                    break;
                case R.id.payNow: // 立即付款
                    mListener.orderCallback(1, order);
                    break;
                case R.id.btn_receiving: // 确认收货
                    mListener.orderCallback(11, order);
                    break;
                case R.id.btn_part_cancel: // 部分可售
                    mListener.orderCallback(12, order);
                    break;
                case R.id.abnormal: // 查看异常
                    mListener.orderCallback(10, order);
                    break;
                case R.id.logistics:// 付币物流
                    mListener.orderCallback(9, order);
                    break;
                case R.id.search_logistics: // 查看物流
                    mListener.orderCallback(13, order);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Type codes sent in this class: 0 order again, 1 pay now, 2 call, 3 online dealer, 4 row
     * click, 5 to 8 from ok_button by status, 9 logistics, 10 abnormal, 11 receiving, 12 part
     * cancel and 13 search logistics.
     */
    public interface IRetailOrderListener {

        /**
         * 返回订单相关的操作处理
         *
         * @param type  操作类型
         * @param order 订单数据，可以为空
         */
        void orderCallback(int type, M731Response order);
    }


    /**
     * When the user info's "tag" value is "shy", the button is hidden whatever visibility is
     * requested. Otherwise the requested visibility is applied, and only a VISIBLE button is
     * restyled.
     */
    private void setBtnViewByBackGround(Button btn, int drawableId,
                                        int textColor, int visibility, int img_resource) {
        if ("shy".equals(mUserInfo
                .getString("tag"))) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                // Left and right padding are saved and put back because setBackgroundResource can
                // replace the padding with the drawable's own. Top and bottom are set to 0.
                int left = btn.getPaddingLeft();
                int right = btn.getPaddingRight();
                btn.setBackgroundResource(drawableId);
                btn.setTextColor(textColor);
                btn.setPadding(left, 0, right, 0);
                // setCompoundDrawables draws with the drawable's existing bounds, so the bounds
                // are first set to its minimum size. A value of 0 means no icon and clears any
                // icon left over from an earlier bind.
                if (0 != img_resource) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, img_resource);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btn.setCompoundDrawables(drawable, null, null, null);
                } else {
                    btn.setCompoundDrawables(null, null, null, null);
                }
            }
        }
    }
}
