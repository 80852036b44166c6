/*
 * Shows one row per coupon in a list, filling a recycled row layout from an M714ResultItem.
 * getView picks a layout variant from couponType: a cash amount, a discount figure, or a gift
 * text. It then sets the limit text from ruleCode. Row views are cached in a ConuponHolder stored
 * as the view's tag, so every branch must write each text it uses, or a reused row keeps the old
 * row's values.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.p7xx.model.M714ResultItem;
import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.winbase.utils.UtilsNumber;

public class NewShopCouponListAdapter extends CommAdapter<M714ResultItem> {
    private Context mContext;
    private LayoutInflater mInflate;
    /**
     * getCount and getItem read this field, not anything held by CommAdapter, so assigning a new
     * list here changes what the rows show.
     */
    public List<M714ResultItem> mCoupons;
    /**优惠卷*/
    private static final String TYPE_DISCOUNT = "1";//打折
    private static final String TYPE_SEND = "2";//送赠品

    /**满立减*/
    private static final String TYPE_DISCOUNT_LADDER = "3";//打折满立减
    private static final String TYPE_SEND_LADDER = "5";//送赠品满立送

    /**满额折、件数折*/
    private static final String TYPE_DISCOUNT_DOUBLE = "4";
    private static final String TYPE_SEND_DOUBLE = "6";

    /***直减折扣类型*/
    private static final String RULE_HUI = "2";//惠支付
    /**赠送积分*/
    private static final String BONUSTYPE_SCORE = "1";//赠送积分

    public NewShopCouponListAdapter(Context context,LayoutInflater inflate,List<M714ResultItem> coupons) {
        super(coupons);
        mContext = context;
        mInflate = inflate;
        mCoupons = coupons;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never called and never meets a null coupon.
        return mCoupons==null?0:mCoupons.size();
    }

    @Override
    public M714ResultItem getItem(int position) {
        // The position is not range-checked, so an index outside the list throws from List.get.
        return mCoupons==null?null:mCoupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConuponHolder holder = null;
        // Views are looked up once per inflated row and cached in the tag; a recycled row reads
        // its holder back from the tag instead of calling findViewById again.
        if(convertView==null){
            convertView = mInflate.inflate(R.layout.saler_item_coupon_new_shop_layout,null);
            holder = new ConuponHolder();
            holder.mTvCouponName =(TextView)convertView.findViewById(R.id.tv_coupon_name);
            holder.mTvCouponLimit =(TextView)convertView.findViewById(R.id.tv_coupon_limit);
            holder.mTvDiscount =(TextView)convertView.findViewById(R.id.tv_discount);
            holder.mTvDiscountName =(TextView)convertView.findViewById(R.id.tv_discount_name);
            holder.mTvCouponUse =(TextView)convertView.findViewById(R.id.tv_coupon_use);
            holder.mTvCouponDesc =(TextView)convertView.findViewById(R.id.tv_coupon_desc);
            holder.mViewLine =convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        }else{
            holder = (ConuponHolder)convertView.getTag();
        }
        M714ResultItem coupon = getItem(position);
        String couponType = coupon.couponType;
        // Example: couponType "1" with bonusTypeStr "1" shows the currency label and the formatted
        // gradeDiscountedAmt. Type "1" with any other bonusTypeStr shows the discount label and
        // the raw discount string.
        if(TextUtils.equals(TYPE_DISCOUNT,couponType)){
            if(TextUtils.equals(BONUSTYPE_SCORE,coupon.bonusTypeStr)){//现金
                holder.mTvDiscountName.setText(mContext.getString(R.string.scan_yuan));
                holder.mTvCouponName.setText(mContext.getString(R.string.saler_payment_discount));
                String cash = UtilsNumber.formatMoneyTwo(coupon.gradeDiscountedAmt);
                if(!TextUtils.isEmpty(cash)){
                    holder.mTvDiscount.setText(cash);
                }else{
                    // Falls back to "0.00" when the formatter returns an empty string, so the
                    // amount cell is never blank.
                    holder.mTvDiscount.setText("0.00");
                }
            }else{
                holder.mTvDiscountName.setText(mContext.getString(R.string.scan_discount));
                if(!TextUtils.isEmpty(coupon.discount)){
                    holder.mTvDiscount.setText(coupon.discount);
                }else{
                    holder.mTvDiscount.setText("0");
                }
                holder.mTvCouponName.setText(mContext.getString(R.string.dialog_new_shop_cash_coupon));
            }
            holder.mTvCouponDesc.setText(coupon.memo);
        }else if(TextUtils.equals(TYPE_DISCOUNT_DOUBLE,couponType) || TextUtils.equals(TYPE_DISCOUNT_LADDER,couponType)){
            holder.mTvDiscountName.setText(mContext.getString(R.string.scan_yuan));
            holder.mTvCouponName.setText(mContext.getString(R.string.saler_payment_discount));
            String cash = UtilsNumber.formatMoneyTwo(coupon.gradeDiscountedAmt);
            if(!TextUtils.isEmpty(cash)){
                holder.mTvDiscount.setText(cash);
            }else{
                holder.mTvDiscount.setText("0.00");
            }
            holder.mTvCouponDesc.setText(coupon.memo);
        }else if(TextUtils.equals(TYPE_SEND,couponType) || TextUtils.equals(TYPE_SEND_DOUBLE,couponType) || TextUtils.equals(TYPE_SEND_LADDER,couponType)){
            holder.mTvDiscount.setText(mContext.getString(R.string.scan_send));
            holder.mTvCouponName.setText(mContext.getString(R.string.dialog_new_shop_cash_coupon));
            holder.mTvDiscountName.setText("");
            holder.mTvCouponDesc.setText(coupon.giftDesc);
        }else{
            holder.mTvDiscount.setText("");
            holder.mTvCouponName.setText("");
            holder.mTvDiscountName.setText("");
            holder.mTvCouponDesc.setText("");
        }
        // mTvCouponLimit is cleared first and set to the hui-pay text only when ruleCode is "2".
        holder.mTvCouponLimit.setText("");
        if(!TextUtils.isEmpty(coupon.ruleCode)){
            if(TextUtils.equals(RULE_HUI,coupon.ruleCode)){//惠支付直减，设置惠支付文案
                holder.mTvCouponLimit.setText(mContext.getString(R.string.dialog_new_shop_hui_pay));
            }
        }
        return convertView;
    }

    public class ConuponHolder{
        TextView mTvCouponName;
        TextView mTvCouponLimit;
        TextView mTvDiscount;
        TextView mTvDiscountName;
        TextView mTvCouponUse;
        TextView mTvCouponDesc;
        View mViewLine;
    }
}
