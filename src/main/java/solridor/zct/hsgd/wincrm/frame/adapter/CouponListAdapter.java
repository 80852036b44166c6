/*
 * Renders coupon rows in a list, choosing from each M202ResultItem's couponType string which
 * value, unit label, text size and description to show. getView reuses a row view and its cached
 * CouponListHolder, then takes one of three branches. Type 1 shows a cash amount or a discount,
 * types 3 and 4 show a cash amount, and types 2, 5 and 6 show a fixed send label with the gift
 * description.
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

import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.winbase.p.M202ResultItem;
import zct.hsgd.winbase.utils.UtilsNumber;

public class CouponListAdapter extends CommAdapter<M202ResultItem> {

    private Context mContext;
    private LayoutInflater mInflate;
    /**
     * The same list reference is given to the base class and kept here, and getCount and getItem
     * read only this field.
     */
    public List<M202ResultItem> mCoupons;

    public CouponListAdapter(Context context, LayoutInflater inflate, List<M202ResultItem> coupons) {
        super(coupons);
        mCoupons = coupons;
        mInflate = inflate;
        mContext = context;
    }

    /**
     * A null list yields an empty adapter, and getItem likewise returns null then.
     */
    public int getCount() {
        return mCoupons == null ? 0 : mCoupons.size();
    }

    public M202ResultItem getItem(int position) {
        return mCoupons == null ? null : mCoupons.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the three text views found once per inflated row, stored as the row's tag.
     */
    public class CouponListHolder {
        TextView mCouponValue;
        TextView mCouponValueRight;
        TextView mTvCouponDesc;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        CouponListHolder couponHolder;
        View view = convertView;
        if (view == null) {
            view = mInflate.inflate(R.layout.crm_wgt_home_copuse, null);
            couponHolder = new CouponListHolder();
            couponHolder.mTvCouponDesc = (TextView) view.findViewById(R.id.coupon_memo);
            couponHolder.mCouponValue = (TextView) view.findViewById(R.id.coupon_value);
            couponHolder.mCouponValueRight = (TextView) view.findViewById(R.id.coupon_value_right);
            view.setTag(couponHolder);
        } else {
            couponHolder = (CouponListHolder) view.getTag();
        }

        M202ResultItem coupon = getItem(position);
        String couponType = coupon.couponType;
        // For type 1, a bonusTypeStr of "1" shows scoreStr with the yuan unit, and any other bonus
        // type shows discount with the discount unit.
        if ("1".equals(couponType)) {//优惠劵
            if (coupon.bonusTypeStr.equals("1")) {
                couponHolder.mCouponValueRight.setText(mContext.getString(R.string.scan_yuan));
                if (!TextUtils.isEmpty(coupon.scoreStr)) {
                    // The string is parsed to a double and formatted by UtilsNumber.formatNumTwo.
                    // An empty value shows "0", while a non-numeric one throws
                    // NumberFormatException.
                    couponHolder.mCouponValue.setText(UtilsNumber.formatNumTwo(Double.valueOf(Double.parseDouble(coupon.scoreStr))));
                } else {
                    couponHolder.mCouponValue.setText("0");
                }
            } else {
                couponHolder.mCouponValueRight.setText(mContext.getString(R.string.scan_discount));
                if (!TextUtils.isEmpty( coupon.discount)) {
                    couponHolder.mCouponValue.setText(UtilsNumber.formatNumTwo(Double.valueOf(Double.parseDouble(coupon.discount))));
                } else {
                    couponHolder.mCouponValue.setText("0");
                }
            }
            // Size 25 and a visible unit are set again here because the same recycled view may
            // last have held a gift row, which uses size 28 and hides the unit.
            couponHolder.mCouponValue.setTextSize(25);
            couponHolder.mCouponValueRight.setVisibility(View.VISIBLE);
            couponHolder.mTvCouponDesc.setText(coupon.memo);
        } else if ("3".equals(couponType) || "4".equals(couponType)) {//消费符与点券
            couponHolder.mCouponValueRight.setText(mContext.getString(R.string.scan_yuan));
            if (!TextUtils.isEmpty(coupon.scoreStr)) {
                couponHolder.mCouponValue.setText(UtilsNumber.formatNumTwo(Double.valueOf(Double.parseDouble(coupon.scoreStr))));
            } else {
                couponHolder.mCouponValue.setText("0");
            }
            couponHolder.mCouponValue.setTextSize(25);
            couponHolder.mCouponValueRight.setVisibility(View.VISIBLE);
            couponHolder.mTvCouponDesc.setText(coupon.memo);
        } else if ("2".equals(couponType) || "5".equals(couponType) || "6".equals(couponType)) {//赠送证书
            // Gift types show a fixed label instead of a number and take their description from
            // giftDesc rather than memo.
            couponHolder.mCouponValue.setText(mContext.getString(R.string.scan_send));
            couponHolder.mCouponValue.setTextSize(28);
            couponHolder.mCouponValueRight.setVisibility(View.GONE);
            couponHolder.mTvCouponDesc.setText(coupon.giftDesc);
        }
        return view;
    }
}
