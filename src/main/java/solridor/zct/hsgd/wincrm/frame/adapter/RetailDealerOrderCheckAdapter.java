/*
 * Renders each retailer order (M731Response) in a list as a row of product thumbnails, counts,
 * status text, pay method, discount and price, and passes taps on its buttons to an
 * IRetailOrderListener. getView reuses rows through ViewHolder and calls fillDatas. fillDatas
 * resets every button's listener, tag and default visibility, then fill4Saler sets labels and
 * buttons by order status, followed by pay-type text, price and promotion styling; this order lets
 * later steps override earlier ones. Each clickable view carries its order as its tag, which the
 * click handlers read back. Reordering turns the order's products into cart items and sends them
 * with the stored latitude and longitude, then notifies the listener on success.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;

import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.hxdorder.utils.IOrderConstants;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.wincrm.frame.mall.MallBaseAdapter;

/**
 * 零售订单核放适配器
 */
public class RetailDealerOrderCheckAdapter extends MallBaseAdapter<M731Response> implements
		OnClickListener ,IOrderConstants
{
	/**
	 * fillDatas creates SHOW_IMG_COUNT - 1 thumbnail slots per row, so three.
	 */
	private static final int SHOW_IMG_COUNT = 4;
	
    /**
     * Shared two-decimal format for price and discount; for example 12.5 is shown as "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");    
    /**
     * Instance initializers run after the superclass constructor, so this reads mContext as the
     * base set it. Both button stylers check its "tag" string and hide buttons when it equals
     * "shy".
     */
    IWinUserInfo   mUserInfo = WinUserManagerHelper.getUserManager(mContext).getUserInfo();

	
	private ImageManager mImageManager;
    // 计算图片宽度
    private int mMargin;
    /**
     * Used as both width and height of each thumbnail.
     */
    private int mImgWidth;
    
    private IRetailOrderListener mListener;
    private String mLat, mLon;
    /**
     * Order numbers from the caller. An awaiting-receipt order found here shows the paying label,
     * and a tap settles it without the check flag.
     */
    private List<String> mPaidOrders;
    
    public RetailDealerOrderCheckAdapter(Context context, IRetailOrderListener listener, List<String> paidOrders)
    {
        super(context);        
        mListener = listener;
        
        mImageManager = ImageManager.getInstance();
        // The right margin after each thumbnail is half the magin_20 dimension. For example, a
        // 40px dimension gives a 20px margin, and on a 1080px screen the width is (1080 - 4 * 20)
        // / 5 = 200px.
        mMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.magin_20)/2;
		// 每张图片的宽度
		mImgWidth = (UtilsScreen.getScreenWidth(mContext) - mMargin * 4) / 5;
		// Kept as given. contains is called on it during binding and clicks of awaiting-receipt
		// orders, so it must not be null there.
		mPaidOrders = paidOrders;
    }
    
    /**
     * 设置当前位置纬度
     * @param lat  
     */
    public void setLat(String lat)
    {
    	// Copied into the cart request by addItemToCart; it stays null until set.
    	mLat = lat;
    }
    
    /**
     * 设置当前位置经度     
     */
    public void setLon(String lon)
    {
    	mLon = lon;
    }

	@Override
	public long getItemId(int position)
	{
		return position;
	}	

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		// A new row gets a ViewHolder stored as its tag, and a recycled row reads it back, so
		// findViewById runs once per row view.
		if (null == view)
		{
			view = mInflater.inflate(R.layout.saler_item_cmmn_order_p, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)view.getTag();
		}
		// Every view is rebound in full, because a recycled holder still shows the previous
		// order's state.
		M731Response itemData	=	getItem(position);
		fillDatas(itemData, holder);
		return view;
	}

	/**
	 * Caches the child views of one saler_item_cmmn_order_p row. fillDatas and fill4Saler write to
	 * these views directly.
	 */
	public class ViewHolder
	{
		public TextView			mBrandTextView,
								mPayReceiveTagTextView,								
								mCountView,								
								mSyTime,
								mOrderTypeTv;
		public Button			mOrderAgainBtn,         // "再次下单"，
								mOkButton,              // 取消订单、去支付、确认收货或者评论
								mPayNow,				//立即支付
								mCallBtn;
		
		private TextView       mPayMode, mTvReduce;		
		public LinearLayout		mImageLinearlayout;
		public ImageView mConectOnline,mPromotion;//联系零售商 ,促销标识
		public ViewHolder(View view)
		{
			mBrandTextView	=	(TextView)view.findViewById(R.id.brand_textview);
			mImageLinearlayout	=	(LinearLayout)view.findViewById(R.id.image_linearlayout);
			mOrderAgainBtn		=	(Button)view.findViewById(R.id.orderAgainBtn);
			mOkButton			=	(Button)view.findViewById(R.id.ok_button);
			mPayNow				=   (Button) view.findViewById(R.id.payNow);
			mCallBtn			=	(Button)view.findViewById(R.id.btn_call);			
			mPayReceiveTagTextView	=	(TextView)view.findViewById(R.id.payreceive_money);
			mCountView			=	(TextView)view.findViewById(R.id.retail_order_count_v);
			mSyTime				=	(TextView)view.findViewById(R.id.orderTimeTV);
			mOrderTypeTv			=	(TextView)view.findViewById(R.id.orderTypeTV);
			mPayMode				=	(TextView)view.findViewById(R.id.tv_paymode);
			mTvReduce			=	(TextView) view.findViewById(R.id.tv_reduce);
			mConectOnline		=  (ImageView)view.findViewById(R.id.conect_online_dealer);
			mPromotion			=(ImageView) view.findViewById(R.id.miv_promotion);
		}
		
	}
	
	/**
	 * Binds one order to a holder. It rebuilds thumbnails, sets the product count, and resets
	 * every button to a default before fill4Saler chooses the status-specific look.
	 */
	private void fillDatas(M731Response data, ViewHolder holder)
	{
		// 小图
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImgWidth, mImgWidth);
		params.setMargins(0, 0, mMargin, 0);
		// Recycled rows would otherwise keep the previous order's thumbnails and gain three more
		// on each bind.
		holder.mImageLinearlayout.removeAllViews();
		// All three slots are always added. A slot past the end of the product list gets only its
		// padding and background, with no size params or image.
		for (int i = 0; i < SHOW_IMG_COUNT - 1; i++)
		{
			ImageView imageView = new ImageView(mContext);
			imageView.setPadding(2, 2, 2, 2);
			imageView.setBackgroundResource(R.drawable.crm_shape_cldr_event_img);
			imageView.setScaleType(ScaleType.FIT_XY);

			// 设置image
			if (data.products != null && i < data.products.size())
			{
				Product731 prod = data.products.get(i);
				imageView.setLayoutParams(params);
				String iv = prod.imageUrl;
				// The tag, the file name from the image URL, is set before displayImage is called
				// on the view.
				imageView.setTag(FileHelper.getNameFromUri(iv));
				mImageManager.displayImage(iv, imageView);
			}
			holder.mImageLinearlayout.addView(imageView);
		}

		// sum counts product lines and pcs adds their quantities. For example, products with
		// counts 3 and 5 give sum 2 and pcs 8. A null or empty list gives 0 and 0.
		int sum = 0;
		int pcs = 0;
		if (data.products != null && !data.products.isEmpty())
		{
			for (Product731 product : data.products)
			{
				pcs += product.count;
				sum += 1;
			}
		}
		String shopCountString = mContext.getString(R.string.retail_order_prodcount3, sum, pcs);
		holder.mCountView.setText(shopCountString);

		// The OK button starts hidden and enabled, and pay mode text is cleared. The status
		// branches show the button again, so no value from a recycled row survives.
		holder.mOkButton.setOnClickListener(this);
		holder.mOkButton.setTag(data);
		holder.mOkButton.setVisibility(View.GONE);
		holder.mOkButton.setFocusable(false);
		holder.mOkButton.setEnabled(true);
		holder.mPayMode.setText("");
		
		holder.mOrderAgainBtn.setTag(data);	
		holder.mPayNow.setTag(data);
		holder.mPayNow.setFocusable(false);	
		holder.mOrderAgainBtn.setFocusable(false);
		// Pay-now and reorder have their own listeners. The OK, contact and call views share
		// onClick, which tells them apart by view id and order status.
		holder.mPayNow.setOnClickListener(mPayNowClickListener);
		holder.mOrderAgainBtn.setOnClickListener(mOrderAgaionClick);			
		
		holder.mConectOnline.setOnClickListener(this);	
		holder.mConectOnline.setTag(data);
		holder.mPromotion.setTag(data);
		
		holder.mCallBtn.setOnClickListener(this);
		holder.mCallBtn.setVisibility(View.GONE);
		holder.mCallBtn.setTag(data);
		holder.mCallBtn.setFocusable(false);

		// The contact view is visible by default. Only a pending order with reviewStatus 0 hides
		// it.
		holder.mConectOnline.setVisibility(View.VISIBLE);
		holder.mOrderTypeTv.setTextColor(mContext.getResources().getColor(R.color.C3));
		fill4Saler(data, holder);
	}
	
	// 零售商订单设定
	private void fill4Saler(M731Response data, ViewHolder holder)
	{
		// Requires data.dealer to be non-null.
		holder.mBrandTextView.setText(data.dealer.name);
				
		// Dealer payMethods "1" allows the pay-now button in status 1 and the go-pay button in
		// status 6 without an arrival date.
		boolean bPaymodel = "1".equals(data.dealer.payMethods);
		
		String strTitle		=	null;
		
		// Status codes 1, 2, 6, 7 and 11 each set their own time line, labels and buttons. Any
		// other status changes nothing here and leaves the defaults from fillDatas.
		switch (data.status)
		{
			case 1:/*待支付*/
				holder.mSyTime.setText(mContext.getResources().getString(R.string.order_time_start) + "\n"
						+ UtilsDate.formatDate(data.createTime, "yyyy-MM-dd HH:mm:ss"));
				holder.mOrderAgainBtn.setVisibility(View.GONE);
				holder.mPayNow.setVisibility(bPaymodel ? View.VISIBLE : View.GONE);								
				
				// Offline text is written only when onlinePayStatus is neither 0 nor 1. Those two
				// values are handled later by setPayTypeInfo, which rewrites mPayMode.
				if(data.onlinePayStatus != 0 && data.onlinePayStatus != 1)
				{
					if(TextUtils.equals(data.payInfo, "2"))
					{
						holder.mPayMode.setText(R.string.retail_order_not_pay_off_line);
					}else{
						holder.mPayMode.setText(R.string.retail_order_not_pay_off_line_new);
					}
				}
				
				// When reviewStatus is 0, the call button replaces the contact view.
				if(data.reviewStatus ==0)
				{
					holder.mOrderTypeTv.setText(R.string.retail_order_review);					
					holder.mCallBtn.setVisibility(View.VISIBLE);					
					holder.mConectOnline.setVisibility(View.GONE);
				}
				else				
				{
					holder.mOrderTypeTv.setText(R.string.retail_order_not_confirm);					
					holder.mCallBtn.setVisibility(View.GONE);	
				}
				strTitle		=	mContext.getString(R.string.must_payment);

				fillOkButtonView(data, holder);
				break;
			case 2:/*已取消*/
				holder.mOkButton.setVisibility(View.GONE);
				holder.mPayNow.setVisibility(View.GONE);
				// updated is parsed with Long.parseLong, so a non-numeric value throws
				// NumberFormatException. An empty value clears the time line.
				if (!TextUtils.isEmpty(data.updated)) {
					holder.mSyTime.setText(mContext.getResources().getString(R.string.order_time_cancel) + "\n"
							+ UtilsDate.formatDate(Long.parseLong(data.updated), "yyyy-MM-dd HH:mm:ss"));					
				}else{
					holder.mSyTime.setText("");
				}
				// fillAgainButtonView shows the reorder button here, and fillPromotionView later
				// sets whether it is enabled.
				fillAgainButtonView(data, holder);
				holder.mOrderTypeTv.setText(R.string.retial_order_canceled);
				holder.mOrderTypeTv.setTextColor(mContext.getResources().getColor(R.color.C12));
				strTitle		=	null;			
		        break;
			case 6:/*待收货*/
				holder.mOrderAgainBtn.setVisibility(View.VISIBLE);
				holder.mPayNow.setVisibility(View.GONE);
				holder.mOrderTypeTv.setText(R.string.retail_order_to_get);

				strTitle		=	mContext.getString(R.string.must_payment);

				if(data.onlinePayStatus != 0 && data.onlinePayStatus != 1)
				{
					if(TextUtils.equals(data.payInfo, "2"))
					{
						holder.mPayMode.setText(R.string.retail_order_not_pay_off_line);					
					}else
					{
						holder.mPayMode.setText(R.string.retail_order_not_pay_off_line_new);					
					}
				}
				// With no arrival date, the row shows the raw deliverDate as the estimate. The OK
				// button reads "sending" for online-paid orders, "accept" for payInfo "1", and
				// otherwise "go pay", which is visible only when bPaymodel is true.
				if(TextUtils.isEmpty(data.arrivalDate)){
					holder.mSyTime.setText(mContext.getResources().getString(R.string.order_time_estimate) + "\n"
							+ data.deliverDate);
					if(data.onlinePayStatus == 1)
					{
						setBtnViewStyle(holder.mOkButton, R.string.wr_buyer_order_sending, R.drawable.saler_shape_bg_border_gray_solid_white,
								mContext.getResources().getColor(R.color.C902), View.VISIBLE);						
					}
					else if (TextUtils.equals(data.payInfo, "1"))
					{
						setBtnViewStyle(holder.mOkButton, R.string.wr_buyer_accept_order, R.drawable.saler_shape_bg_border_gray_solid_white,
								mContext.getResources().getColor(R.color.C902), View.VISIBLE);	
					}
					else
					{
						
						setBtnViewStyle(holder.mOkButton, R.string.go_pay, R.drawable.saler_shape_bg_red_border_order, 
								mContext.getResources().getColor(R.color.C3), bPaymodel ? View.VISIBLE : View.GONE);
					}
				}else{
					holder.mSyTime.setText(mContext.getResources().getString(R.string.order_time_actual) + "\n"
							+ UtilsDate.formatDate(Long.parseLong(data.arrivalDate), "yyyy-MM-dd HH:mm:ss"));	
					
					// With an arrival date, online-paid or payInfo "1" orders show "paying" if
					// already in mPaidOrders and otherwise show "accept"; every other order shows
					// "go pay".
					if(data.onlinePayStatus == 1 || TextUtils.equals(data.payInfo, "1"))
					{
						if(mPaidOrders.contains(data.orderNo))
						{
							setBtnViewStyle(holder.mOkButton, R.string.wr_buyer_pay_order_paying, R.drawable.saler_shape_bg_border_gray_solid_white,
									mContext.getResources().getColor(R.color.C902), View.VISIBLE);
						}
						else
						{
							setBtnViewStyle(holder.mOkButton, R.string.wr_buyer_accept_order, R.drawable.saler_shape_bg_red_border_order, 
									mContext.getResources().getColor(R.color.C3), View.VISIBLE);
						}
					}
					else{
						setBtnViewStyle(holder.mOkButton, R.string.go_pay, R.drawable.saler_shape_bg_red_border_order, 
								mContext.getResources().getColor(R.color.C3), View.VISIBLE);
					}
				}				
		        break;
			case 7:/*已收货*/
				holder.mOrderAgainBtn.setVisibility(View.VISIBLE);
				holder.mOrderTypeTv.setText(R.string.retail_order_have_got);
				holder.mPayNow.setVisibility(View.GONE);
				// An endDate of 0 falls back to createTime, so the completion line always has a
				// date.
				if (data.endDate == 0)
				{
					holder.mSyTime.setText(mContext.getResources().getString(R.string.order_time_complete) + "\n"
							+ UtilsDate.formatDate(data.createTime, "yyyy-MM-dd HH:mm:ss"));
				}
				else
				{
					holder.mSyTime.setText(mContext.getResources().getString(R.string.order_time_complete) + "\n"
							+ UtilsDate.formatDate(data.endDate, "yyyy-MM-dd HH:mm:ss"));
				}
				strTitle		=	mContext.getString(R.string.fact_payment);
				
				// The remark button appears until reviewed equals "1".
				if (!"1".equals(data.reviewed)) {
					setBtnViewStyle(holder.mOkButton, R.string.wr_buyer_remark, R.drawable.saler_shape_bg_border_gray_solid_white,
							mContext.getResources().getColor(R.color.black), View.VISIBLE);					
				}
				else
				{
					holder.mOkButton.setVisibility(View.GONE);					
				}
				
				if(data.onlinePayStatus != 0 && data.onlinePayStatus != 1)
				{
					if(TextUtils.equals(data.payInfo, "2"))
					{
						holder.mPayMode.setText(R.string.retail_order_pay_off_line_new);						
					}else
					{					
						holder.mPayMode.setText(R.string.retail_order_pay_off_line);						
					}
				}
		        break;
			// strTitle stays null here, as for cancelled orders.
			case 11:/*已关闭*/
				holder.mOkButton.setVisibility(View.GONE);				
				holder.mPayNow.setVisibility(View.GONE);				
				fillAgainButtonView(data, holder);

				if (!TextUtils.isEmpty(data.updated)) {
					holder.mSyTime.setText(mContext.getResources().getString(R.string.order_time_closed) + "\n"
							+ UtilsDate.formatDate(Long.parseLong(data.updated), "yyyy-MM-dd HH:mm:ss"));					
				}else{
					holder.mSyTime.setText("");					
				}
				holder.mOrderTypeTv.setText(R.string.retail_order_closed);
		        break;
			default:
				strTitle		=	null;
				break;
		}
		
		// 显示减免
		if (data.payOccurrenceDiscount != 0)
		{
			// The discount line is shown only for a non-zero payOccurrenceDiscount; for example
			// 3.5 shows the reduced label followed by "3.50".
			holder.mTvReduce.setText(mContext.getString(R.string.orderinfo_reduced) + df.format(data.payOccurrenceDiscount));
			holder.mTvReduce.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.mTvReduce.setVisibility(View.GONE);
		}
		
		// This runs after the switch, so its pay-method text and its hiding of mPayNow override
		// the status branch.
		setPayTypeInfo(data, holder);
		
		// The price is shown with a yen sign and two decimals, for example 12.5 becomes "¥12.50".
		fillPriceView(strTitle, data.getRealTotalPrice(), holder.mPayReceiveTagTextView);
		
		// This runs last and restyles the reorder button while keeping the visibility the branches
		// chose.
		fillPromotionView(data,holder);
	}

	/**
	 * Applies only when onlinePayStatus is 0 or 1 and payInfo is present. It builds a method
	 * label, then adds a suffix for cancelled, paid or unpaid orders.
	 */
	private void setPayTypeInfo(M731Response data, ViewHolder holder)
	{
		// 显示支付方式
		if ((data.onlinePayStatus == 0 || data.onlinePayStatus == 1)
				&& !TextUtils.isEmpty(data.payInfo))
		{
			String payType = "";
			// payInfo codes map to method labels. Code "1" means delivery before arrival and cash
			// after. A code not listed leaves payType empty, so only the suffix is shown.
			switch (data.payInfo)
			{
				case "1":
				{
					if (TextUtils.isEmpty(data.arrivalDate))
						payType = PAY_DELIVERY_STR;
					else
						payType = PAY_CASH_STR;
				}
					break;
				case "2":
				case "3": {
					payType = PAY_DELIVERY_STR;
				}
				break;
				case "22":
				{
					payType = PAY_QUICK_STR;
				}
					break;
				case "10":
				{
					payType = PAY_QUICK_STR;
				}
					break;
				case "26":
				{
					payType = PAY_QUICK_STR;
				}
					break;
				case "43":
				{
					payType = PAY_PC_BIG_MONEY_STR;
				}
					break;
				case "11":
				{
					payType = PAY_WX_SCAN_STR;
				}
					break;
				case "12":
				{
					payType = PAY_CARD_STR;
				}
					break;
				case "13":
				{
					payType = PAY_BY_ALIPAY;
				}
					break;
				case "14":
				{
					payType = PAY_BY_ALIPAY_SAOMA;
				}
					break;
				case "15":
				{
					payType = PAY_ONESELF_ZHIFU_STR;
				}
					break;
				case "21":
					payType = WinBase.getApplication().getString(R.string.order_pay_now_wx);
					break;
				case "16":
					payType = PAY_TRANSFER;
					break;
				case "31":
					payType = PAY_HUIQIANBAO;
					break;
				case "32":
					payType = PAY_HUIQIANBAO;
					break;
			}
			
			// An hph002 order that is not paid online always shows the mobile label, whatever
			// payInfo mapped to.
			if ("hph002".equals(data.orderSource) && data.onlinePayStatus == 0)
				payType = PAY_MOBILE;

			// Online-paid or received orders get the "already" suffix and lose the pay-now button;
			// for example onlinePayStatus 1 and status 6 reads method plus "already". A cancelled
			// order gets the "cope" suffix on either branch.
			if (data.onlinePayStatus == 1 || data.status == 7)
			{
				if (data.status == 2) {
					payType += WinBase.getApplicationContext().getString(R.string.pay_method_cope);
				}else{
					payType += WinBase.getApplicationContext().getString(R.string.pay_method_already);
				}
				holder.mPayNow.setVisibility(View.GONE);
			}
			else
			{
				if (data.status == 2) {
					payType += WinBase.getApplicationContext().getString(R.string.pay_method_cope);
				}else{
					payType += WinBase.getApplicationContext().getString(R.string.pay_method_payment);
				}
			}
			holder.mPayMode.setText(payType);
		}
	}

	/**
	 * The reorder button is always shown. It is disabled when orderSource is set, but
	 * fillPromotionView runs later and may enable it again.
	 */
	private void fillAgainButtonView(M731Response data, ViewHolder holder) {
		if(!TextUtils.isEmpty(data.orderSource))
		{
			setBtnViewStyle(holder.mOrderAgainBtn, R.string.retail_order_again, R.drawable.saler_shape_bg_border_gray_solid_white,
					R.color.C902, View.VISIBLE);
			holder.mOrderAgainBtn.setEnabled(false);
		}else{
			setBtnViewStyle(holder.mOrderAgainBtn, R.string.retail_order_again, R.drawable.saler_shape_bg_border_gray_solid_white,
					mContext.getResources().getColor(R.color.black), View.VISIBLE);
			holder.mOrderAgainBtn.setEnabled(true);
		}
	}

	/**
	 * The cancel button is disabled and greyed only for a non-hph002 sourced order that
	 * isOrderCanCancel rejects. Every other order gets an enabled cancel.
	 */
	private void fillOkButtonView(M731Response data, ViewHolder holder){
		if(!TextUtils.isEmpty(data.orderSource) && !TextUtils.equals("hph002", data.orderSource) && !data.isOrderCanCancel()){
			setBtnViewStyle(holder.mOkButton, R.string.wr_cancel_order, R.drawable.saler_shape_bg_border_gray_solid_white,
					mContext.getResources().getColor(R.color.C902), View.VISIBLE);
			holder.mOkButton.setEnabled(false);
		}else{
			setBtnViewStyle(holder.mOkButton, R.string.wr_cancel_order, R.drawable.saler_shape_bg_border_gray_solid_white,
					mContext.getResources().getColor(R.color.C10), View.VISIBLE);
			holder.mOkButton.setEnabled(true);
		}
	}

	/**
	 * A sourced order shows its orderImage as the promotion badge and a grey reorder style, and
	 * reorder is enabled only for hph002 or when isOrderCanAgain allows it. Unsourced orders hide
	 * the badge and always enable reorder.
	 */
	private void fillPromotionView(M731Response data, ViewHolder holder){
		if(!TextUtils.isEmpty(data.orderSource)){
			mImageManager.displayImage(data.orderImage,holder.mPromotion);
			holder.mPromotion.setVisibility(View.VISIBLE);

			setBtnViewByBackGround(holder.mOrderAgainBtn,R.drawable.saler_shape_bg_border_gray_solid_white,
					mContext.getResources().getColor(R.color.C902),holder.mOrderAgainBtn.getVisibility(),0);

			// orderSource is non-empty here, so equals cannot meet a null.
			if (data.orderSource.equals("hph002") || data.isOrderCanAgain()) {
				holder.mOrderAgainBtn.setEnabled(true);
			}  else {
				holder.mOrderAgainBtn.setEnabled(false);
			}

		}else{
			holder.mPromotion.setVisibility(View.GONE);
			setBtnViewByBackGround(holder.mOrderAgainBtn,R.drawable.saler_shape_bg_border_order_again,
					mContext.getResources().getColor(R.color.C0),holder.mOrderAgainBtn.getVisibility(),0);
			holder.mOrderAgainBtn.setEnabled(true);
		}
	}

	/**
	 * Same as setBtnViewStyle but keeps the button's text and changes only background, text color,
	 * padding and icon.
	 */
	private void setBtnViewByBackGround(Button btn, int resId, int textColor, int visibility, int drawableId)
	{
		// When the user tag is "shy", the button is hidden and every other argument is ignored.
		if("shy".equals(mUserInfo.getString("tag"))){
			btn.setVisibility(View.GONE);
			return;
		}else{
			btn.setVisibility(visibility);

			if(visibility == View.VISIBLE){
				// Horizontal padding is read before the background changes and applied again
				// after, with vertical padding forced to 0, because a new background can replace
				// the button's padding.
				int pading_left = btn.getPaddingLeft();
				int pading_right = btn.getPaddingRight();

				btn.setBackgroundResource(resId);
				btn.setTextColor(textColor);
				btn.setPadding(pading_left, 0, pading_right, 0);
				// A drawableId of 0 removes any left icon that a recycled button still shows.
				// Otherwise the icon is sized to its minimum width and height.
				if(drawableId != 0){
					Drawable drawable= mContext.getResources().getDrawable(drawableId);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
					btn.setCompoundDrawables(drawable, null, null, null);
				}else{
					btn.setCompoundDrawables(null, null, null, null);
				}
			}

		}
	}

	/**
	 * Sets text, background, color and optional left icon. Styling is applied only when the button
	 * ends up VISIBLE, so a hidden button keeps its old look.
	 */
	private void setBtnViewStyle(Button btn,int resId , int resId_bg, int textColor, int visibility, int drawableId)
	{
		if("shy".equals(mUserInfo.getString("tag"))){
			btn.setVisibility(View.GONE);
			return;
		}else{
			btn.setVisibility(visibility);

			if(visibility == View.VISIBLE){
				int pading_left = btn.getPaddingLeft();
				int pading_right = btn.getPaddingRight();

				btn.setText(resId);
				btn.setBackgroundResource(resId_bg);
				btn.setTextColor(textColor);
				btn.setPadding(pading_left, 0, pading_right, 0);
				if(drawableId != 0){
					Drawable drawable= mContext.getResources().getDrawable(drawableId);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
					btn.setCompoundDrawables(drawable, null, null, null);
				}else{
					btn.setCompoundDrawables(null, null, null, null);
				}
			}

		}
	}

    /**
     * Convenience form with no left icon.
     */
    private void setBtnViewStyle(Button btn,int resId , int resId_bg, int textColor, int visibility)
    {    	
    	setBtnViewStyle(btn, resId, resId_bg, textColor, visibility,  0);
    }
	
    /**
     * 填充价格
     * @param tag  价格标题
     * @param price  
     * @param textView
     */
	private void fillPriceView(String tag,double price, TextView textView)
	{
		textView.setText("\u00a5" + df.format(price));
	}

		
	/**
	 * Reorders every product of the tagged order through the cart with quickPay 1 and show "2";
	 * mShopCallback reports the result.
	 */
	private OnClickListener	mOrderAgaionClick	=	new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			M731Response data	=	(M731Response)v.getTag();
			String mDealId = data.dealer.id;/*零售商ID*/
			
			addItemToCart(1, mDealId, data.products,"2",mShopCallback);
		}
	};

	private OnClickListener mPayNowClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			M731Response data = (M731Response)v.getTag();
			mListener.payNow(data);
		}
	};

	@Override
	public void onClick(View view)
	{
		// Ignores views without an order tag. The OK, contact and call buttons all carry one, set
		// in fillDatas.
		if (!(view.getTag() instanceof M731Response))
		{
			return;
		}
		M731Response data	=	(M731Response)view.getTag();		
		
		if (view.getId() == R.id.conect_online_dealer) {
			mListener.conectOnline(data);
			return;
		}
		
		if (view.getId() == R.id.btn_call) {
			mListener.callTel();
			return;
		}
		
		// The OK button's meaning depends on status, matching the label fill4Saler gave it: cancel
		// for 1, settle for 6, remark for 7.
		if (data.status == 1)
		{/*未支付*/
			mListener.cancelOrder(data);
		}
		else if (data.status == 6)
		{/*待收货,点击按钮后结算*/
			if(TextUtils.isEmpty(data.arrivalDate)){
				// An order paid online with no arrival date has its button labelled "sending", and
				// a tap does nothing.
				if(data.onlinePayStatus == 1);
				else
				{
					if(TextUtils.equals(data.payInfo, "1"))
						mListener.orderSettle(data, true);
					else
						mListener.orderSettle(data);
				}
			}else{
				// Mirrors the label logic in fill4Saler: unpaid-list orders paid online or with
				// payInfo "1" settle with isCheck true, all others use the one-argument form.
				if(data.onlinePayStatus == 1 || TextUtils.equals(data.payInfo, "1"))
				{
					if(mPaidOrders.contains(data.orderNo))
					{
						mListener.orderSettle(data);
					}
					else
					{
						mListener.orderSettle(data, true);
					}
				}
				else
				{
					mListener.orderSettle(data);
				}
			}
		}
		else if(data.status == 7){
			mListener.orderRemark(data);/*评论*/
		}
	}

	/**
	 * Cart result for reorder. A failure shows the message for its code, or a generic request
	 * error when there is none; success tells the listener through a ForeTask.
	 */
	private IMallCallback<Integer> mShopCallback = new IMallCallback<Integer>() {
		@Override
		public void onFail(int code, String msg, String reqTag) {
			String detail = ErrorInfoConstants.getErrMsg(code);
			if(!TextUtils.isEmpty(detail)){
				WinToast.show(mContext,detail);
			}else{
				WinToast.show(mContext, R.string.mall_request_error);
			}
		}

		@Override
		public void onSucc(Integer count, String extra) {
			// orderAgain is called from onFore, and only when a listener was given.
			new ForeTask() {

				@Override
				public void onFore() {
					if (null != mListener) {
						mListener.orderAgain();
					}
				}
			}.start();
		}
	};

	/**
	 * 加入购物车
	 * @param quickPay
	 * @param dealId 零售商ID
	 * @param datas 订单商品
	 * @param show
	 * @param mShopCallback
	 */
	public void addItemToCart(int quickPay ,String dealId, List<Product731> datas, String show, IMallCallback<Integer> mShopCallback)
	{
		// Each product becomes one checked cart item with its id, dealer, real dealer, sub-product
		// and count. A null product list sends an empty list.
		List<ProdInfo> goodsList = new ArrayList<ProdInfo>();

		if (null != datas)
		{
			for (int i = 0; i < datas.size(); i++)
			{
				Product731 data = datas.get(i);
				ProdInfo prodInfo = new ProdInfo();
				prodInfo.setProdId(data.sysno);
				prodInfo.setDealId(dealId);
				prodInfo.setRealDealerId(data.realDealerId);
				prodInfo.setSonProd(data.sonProd);
				prodInfo.setProdNum(data.count);
				prodInfo.setIsCheck(1);
				goodsList.add(prodInfo);
			}
		}
		

		// The request also carries the show flag and the stored lat and lon, which may be null if
		// the setters were never called.
		M704Request m704Request = MallRetailSalerManager.initM704Request(mContext, quickPay, goodsList, "1");
		m704Request.setIsShow(show);
		m704Request.setmLat(mLat);
		m704Request.setmLon(mLon);
		MallRetailSalerManager.prod2ShoppingCart(mContext, m704Request, mShopCallback);
	}

	/**
	 * Callbacks from the row's buttons. The adapter only calls them and keeps no state from their
	 * results.
	 */
	public interface IRetailOrderListener
	{
		// 点击"联系厂商"按钮
		void conectOnline(M731Response data);
		
		// 取消订单
		void cancelOrder(M731Response data);
		
		// "去结算"按钮
		void orderSettle(M731Response data);
		
		// 再次下单
		void orderAgain();
		
		//评论
		void orderRemark(M731Response data);
		
		// 拨打电话
		void callTel();

		/**
		 * Called by the pay-now button with the tagged order.
		 */
		void payNow(M731Response data);

		/**
		 * Called with true for awaiting-receipt orders that still need confirmation: payInfo "1"
		 * without arrival, or paid online or with payInfo "1" after arrival but not in the paid
		 * list.
		 */
		void orderSettle(M731Response data, boolean isCheck);

	}
}
