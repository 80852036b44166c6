/*
 * Lays out coupon rows for a list. The coupon type code picks the amount text, its unit label, the
 * title and the description, and the rule code adds a limit note. The adapter keeps its own
 * reference to the coupon list and overrides count and item lookup to read from it, treating a
 * null list as empty. Rows are recycled through a holder kept in the view tag, so each type branch
 * writes all four of the name, amount, unit and description views to avoid showing text left over
 * from another coupon.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M714ResultItem;
import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.wincrm.frame.order.R;

public class NewShopCouponListAdapter extends CommAdapter<M714ResultItem> {

    /**
     * The same list is handed to the superclass; a null list is allowed and yields zero rows.
     */
    public List<M714ResultItem> mCoupons;
    private Context mContext;
    private LayoutInflater mInflate;

    /**
     * These are compared with the item's couponType string; codes 5 and 6 both fall into the gift
     * branch.
     */
    private static final String TYPE_DISCOUNT = "1";// 全单折扣
    private static final String TYPE_SEND = "2";// 全单赠送
    private static final String TYPE_DISCOUNT_LADDER = "3";// 全单阶梯折扣
    private static final String TYPE_DISCOUNT_DOUBLE = "4";//全单阶梯多折
    private static final String TYPE_SEND_LADDER = "5";//全单阶梯多赠
    private static final String TYPE_SEND_DOUBLE = "6";//全单阶梯多赠
    /**
     * For a type "1" coupon, a bonusTypeStr of "1" switches the display from a discount figure to
     * a money amount.
     */
    private static final String BONUSTYPE_SCORE = "1";
    /**
     * A ruleCode equal to this value adds the limit note.
     */
    private static final String RULE_HUI = "2";

    public NewShopCouponListAdapter(Context context, LayoutInflater lInflater, List<M714ResultItem> coupons) {
        super(coupons);
        this.mContext = context;
        this.mInflate = lInflater;
        this.mCoupons = coupons;

    }

    @Override
    public int getCount() {
        return mCoupons == null ? 0 : mCoupons.size();
    }

    @Override
    public M714ResultItem getItem(int position) {
        return mCoupons == null ? null : mCoupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConuponHolder holder;
        if (null == convertView) {
            holder = new ConuponHolder();
            // Inflated with a null root, so the item root's layout attributes are not resolved
            // against the list.
            convertView = mInflate.inflate(R.layout.preorder_item_coupon_new_shop_layout, null);
            holder.mTvCouponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.mTvCouponLimit = (TextView) convertView.findViewById(R.id.tv_coupon_limit);
            holder.mTvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.mTvDiscountName = (TextView) convertView.findViewById(R.id.tv_discount_name);
            holder.mTvCouponUse = (TextView) convertView.findViewById(R.id.tv_coupon_use);
            holder.mTvCouponDesc = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
            holder.mViewLine = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ConuponHolder) convertView.getTag();
        }
        M714ResultItem item = getItem(position);
        String type = item.couponType;//优惠券类型：1-全单折扣，2-全单赠送，3-全单阶梯折扣，4-全单阶梯多折，5-全单阶梯多赠,6-全单阶梯多赠
        // A type "1" coupon has two forms. With bonus type "1" it shows gradeDiscountedAmt
        // formatted as money, with the scan_yuan unit. Otherwise it shows the raw discount string
        // with the scan_discount unit.
        if (TextUtils.equals(TYPE_DISCOUNT, type)) {
            if (TextUtils.equals(BONUSTYPE_SCORE, item.bonusTypeStr)) {
                holder.mTvDiscountName.setText(mContext.getString(R.string.scan_yuan));
                holder.mTvCouponName.setText(mContext.getString(R.string.saler_payment_discount));
                String formatMoneyTwo = UtilsNumber.formatMoneyTwo(item.gradeDiscountedAmt);
                // If the formatter returns null or an empty string, "0.00" is shown instead of a
                // blank.
                if (!TextUtils.isEmpty(formatMoneyTwo)) {
                    holder.mTvDiscount.setText(formatMoneyTwo);
                } else {
                    holder.mTvDiscount.setText("0.00");
                }
            } else {
                holder.mTvDiscountName.setText(mContext.getString(R.string.scan_discount));
                if (!TextUtils.isEmpty(item.discount)) {
                    holder.mTvDiscount.setText(item.discount);
                } else {
                    // An empty or null discount string is shown as "0".
                    holder.mTvDiscount.setText("0");
                }
                holder.mTvCouponName.setText(mContext.getString(R.string.dialog_new_shop_cash_coupon));
            }
            holder.mTvCouponDesc.setText(item.memo);
        } else if (TextUtils.equals(TYPE_DISCOUNT_LADDER, type) || TextUtils.equals(TYPE_DISCOUNT_DOUBLE, type)) {
            holder.mTvDiscountName.setText(mContext.getString(R.string.scan_yuan));
            holder.mTvCouponName.setText(mContext.getString(R.string.saler_payment_discount));
            String formatMoneyTwo = UtilsNumber.formatMoneyTwo(item.gradeDiscountedAmt);
            if (!TextUtils.isEmpty(formatMoneyTwo)) {
                holder.mTvDiscount.setText(formatMoneyTwo);
            } else {
                holder.mTvDiscount.setText("0.00");
            }
            holder.mTvCouponDesc.setText(item.memo);
        } else if (TextUtils.equals(TYPE_SEND, type) || TextUtils.equals(TYPE_SEND_LADDER, type) || TextUtils.equals(TYPE_SEND_DOUBLE, type)) {
            holder.mTvDiscount.setText(mContext.getString(R.string.scan_send));
            holder.mTvCouponName.setText(mContext.getString(R.string.dialog_new_shop_cash_coupon));
            holder.mTvDiscountName.setText("");
            holder.mTvCouponDesc.setText(item.giftDesc);
        } else {
            // An unknown or null type clears all four views, so a recycled row never keeps the
            // previous coupon's text.
            holder.mTvDiscount.setText("");
            holder.mTvCouponName.setText("");
            holder.mTvDiscountName.setText("");
            holder.mTvCouponDesc.setText("");
        }

        // The limit text is cleared first and set only when ruleCode is "2".
        holder.mTvCouponLimit.setText("");
        if (!TextUtils.isEmpty(item.ruleCode) && TextUtils.equals(RULE_HUI, item.ruleCode)) {
            holder.mTvCouponLimit.setText(mContext.getString(R.string.dialog_new_shop_hui_pay));
        }

        return convertView;
    }

    /**
     * Holds the views found for one row; getView fills four of them, and the limit view is filled
     * after the type branches.
     */
    public class ConuponHolder {
        TextView mTvCouponName;
        TextView mTvCouponLimit;
        TextView mTvDiscount;
        TextView mTvDiscountName;
        TextView mTvCouponUse;
        TextView mTvCouponDesc;
        View mViewLine;
    }
}
