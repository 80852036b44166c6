/*
 * Shows the signed-in user's coupons in three tabs: available, used and expired. Tab 0 requests
 * status "2", tab 1 requests "1" and tab 2 requests "3" through MallRetailSalerManager. Each reply
 * is cached in its own list field, so only the first visit to a tab goes to the network; later
 * visits rebind the cached list. The callback stores a reply by its status code and pushes it into
 * the one shared adapter only while that tab's underline is visible. It also relabels all three
 * tab titles with counts read from the raw JSON body.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p1xx.model.g133.M7638Request;
import zct.hsgd.component.protocol.p7xx.model.M7638Response;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wingui.wintextview.WinTextView;

public class RetailSalerOrderCouponFragment extends WinResBaseFragment {
    /**
     * Per-tab caches: list 1 holds status "2", list 2 holds "1" and list 3 holds "3". Null means
     * not loaded yet and makes a tab click fetch again; an empty list counts as loaded.
     */
    private ArrayList<M7638Response> mCouponsList1;
    private ArrayList<M7638Response> mCouponsList2;
    private ArrayList<M7638Response> mCouponsList3;

    private ListView mCouponListView;
    private CouponListAdapter mCouponListAdapter;
    private TextView titleView1;
    private TextView titleView2;
    private TextView titleView3;
    /**
     * Underline visibility doubles as the record of which tab is selected, and
     * TtMallCallback.onSucc reads it to decide whether to display a reply.
     */
    private View line1;
    private View line2;
    private View line3;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_order_coupon);

        // These lookups must come before initTitleBar and initTabView, which attach listeners to
        // these views and restyle them.
        titleView1 = (TextView) findViewById(R.id.title1);
        titleView2 = (TextView) findViewById(R.id.title2);
        titleView3 = (TextView) findViewById(R.id.title3);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);

        initTitleBar();
        // Selects the first tab before any data arrives, so the reply for status "2" finds line1
        // visible and is shown.
        initTabView(0);
        mCouponListView = (ListView) findViewById(R.id.lv_dealers);
        mCouponListAdapter = new CouponListAdapter();
        mCouponListView.setAdapter(mCouponListAdapter);
        // Initial load for the first tab; the matching underline was made visible just above.
        getPreOrderCoupon("2");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initTitleBar() {
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setTitle("我的优惠券");
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });

        titleView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTabView(0);
                // The field stays null while its request is in flight, so repeated taps before the
                // reply start another request.
                if (mCouponsList1 == null) {
                    getPreOrderCoupon("2");
                } else {
                    mCouponListAdapter.setData(mCouponsList1);
                    mCouponListAdapter.notifyDataSetChanged();
                }
            }
        });
        titleView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTabView(1);
                if (mCouponsList2 == null) {
                    getPreOrderCoupon("1");
                } else {
                    mCouponListAdapter.setData(mCouponsList2);
                    mCouponListAdapter.notifyDataSetChanged();
                }
            }
        });
        titleView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTabView(2);
                if (mCouponsList3 == null) {
                    getPreOrderCoupon("3");
                } else {
                    mCouponListAdapter.setData(mCouponsList3);
                    mCouponListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Positions 0 and 1 are matched explicitly and any other value selects the third tab. The
     * chosen tab gets colour C1 and a visible underline; the others get C12 and INVISIBLE, which
     * keeps their layout space.
     */
    private void initTabView(int position) {
        if (position == 0) {
            titleView1.setTextColor(getResources().getColor(R.color.C1));
            line1.setVisibility(View.VISIBLE);
            titleView2.setTextColor(getResources().getColor(R.color.C12));
            line2.setVisibility(View.INVISIBLE);
            titleView3.setTextColor(getResources().getColor(R.color.C12));
            line3.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            titleView1.setTextColor(getResources().getColor(R.color.C12));
            line1.setVisibility(View.INVISIBLE);
            titleView2.setTextColor(getResources().getColor(R.color.C1));
            line2.setVisibility(View.VISIBLE);
            titleView3.setTextColor(getResources().getColor(R.color.C12));
            line3.setVisibility(View.INVISIBLE);
        } else {
            titleView1.setTextColor(getResources().getColor(R.color.C12));
            line1.setVisibility(View.INVISIBLE);
            titleView2.setTextColor(getResources().getColor(R.color.C12));
            line2.setVisibility(View.INVISIBLE);
            titleView3.setTextColor(getResources().getColor(R.color.C1));
            line3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The progress dialog opened here is hidden by the callback on both success and failure. The
     * same type goes into the request and the callback, so the reply lands in the right cache:
     * getPreOrderCoupon("1") fills mCouponsList2 and is shown only if line2 is visible.
     */
    public void getPreOrderCoupon(String type) {
        showProgressDialog("正在加载...");
        M7638Request request = new M7638Request();
        request.setUserId(WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getId());
        request.setCouponStatus(type);
        MallRetailSalerManager.get7638Coupons(WinBase.getApplicationContext(), request, new TtMallCallback(type));
    }

    /**
     * One adapter serves all three tabs. setData swaps in the list reference it is given, so
     * toggling an item in onClick changes the item in that tab's cached list, and the expanded
     * state persists when the user leaves and returns.
     */
    public class CouponListAdapter extends BaseAdapter implements View.OnClickListener {

        private ArrayList<M7638Response> mCouponsList;

        public void setData(ArrayList<M7638Response> couponsList) {
            this.mCouponsList = couponsList;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows, which covers the time before the first reply.
            return mCouponsList == null ? 0 : mCouponsList.size();
        }

        @Override
        public M7638Response getItem(int position) {
            return mCouponsList == null ? null : mCouponsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows and keeps their looked-up child views in a CouponListHolder
            // tag, so findView runs once per inflated row.
            CouponListHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.preorder_item_newcoupons, null);
                holder = new CouponListHolder();
                findView(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (CouponListHolder) convertView.getTag();
            }
            M7638Response couponInfo = getItem(position);
            // Each binder below sets the properties it touches in every branch, because a recycled
            // row still carries the previous item's colours, text and visibility.
            couponDetail(couponInfo, holder, position);
            setCouponStyle(couponInfo, holder);
            setCouponType(couponInfo, holder);
            rightBottomState(couponInfo, holder);
            fillData(couponInfo, holder);
            return convertView;
        }

        private void findView(CouponListHolder holder, View view) {
            holder.mCouponLookInfo = (LinearLayout) view.findViewById(R.id.mcoupon_lookinfo);
            holder.mLlCuuponItemInfo = (LinearLayout) view.findViewById(R.id.mllcuupon_item_info);
            holder.mTvCuuponItemInfo = (TextView) view.findViewById(R.id.mtvcuupon_item_info);
            holder.mCouponValue = (TextView) view.findViewById(R.id.coupon_value);
            holder.mTvCouponTitle = (TextView) view.findViewById(R.id.tv_coupon_title);
            holder.mTvText = (TextView) view.findViewById(R.id.retail_coupon_date);
            holder.mTvCount = (TextView) view.findViewById(R.id.mtv_count);
            holder.mTvLookInfo = (TextView) view.findViewById(R.id.mtv_lookinfo);
            holder.mIvLookInfo = (ImageView) view.findViewById(R.id.miv_lookinfo);
            holder.mYdPayCoupon = (WinTextView) view.findViewById(R.id.yd_pay_coupon);
            holder.mCouponSelect = (WinTextView) view.findViewById(R.id.mcoupon_select);
            holder.mCouponValueRight = (TextView) view.findViewById(R.id.coupon_value_right);
            holder.mPayMinus = (TextView) view.findViewById(R.id.mpay_minus);
        }

        private void couponDetail(M7638Response couponInfo, CouponListHolder holder, int position) {
            holder.mTvCount.setText("共" + couponInfo.getNumber() + "张");
            // The expanded or collapsed state comes from a flag stored on the item itself, not on
            // the row view.
            if (couponInfo.ismIsInfo()) {
                holder.mLlCuuponItemInfo.setVisibility(View.VISIBLE);
                holder.mTvLookInfo.setTextColor(getResources().getColor(R.color.C1));
                holder.mIvLookInfo.setImageResource(R.drawable.preorder_img_coupon_xl);
            } else {
                holder.mLlCuuponItemInfo.setVisibility(View.GONE);
                holder.mTvLookInfo.setTextColor(getResources().getColor(R.color.C12));
                holder.mIvLookInfo.setImageResource(R.drawable.preorder_ic_prod_coupon_th);
            }

            holder.mCouponLookInfo.setOnClickListener(this);
            // The position travels in the tag so the single shared onClick knows which item to
            // toggle.
            holder.mCouponLookInfo.setTag(position);
        }

        private void setCouponStyle(M7638Response mCouponInfo, CouponListHolder holder) {
            // An empty or null title falls back to the literal "优惠券".
            String couponTitle = TextUtils.isEmpty(mCouponInfo.getTitle()) ? "优惠券" : mCouponInfo.getTitle();
            int color;
            // Item type "2" gets the C1 accent; any other type gets the muted C13 colour. The
            // color variable holds a resource id and is resolved with getColor for the views
            // below.
            if ("2".equals(mCouponInfo.getmType())) {
                holder.mYdPayCoupon.setSolid(getResources().getColor(R.color.C72));
                holder.mYdPayCoupon.setTextColor(getResources().getColor(R.color.C1));
                holder.mTvCount.setTextColor(getResources().getColor(R.color.C1));
                color = R.color.C1;
            } else {
                holder.mYdPayCoupon.setSolid(getResources().getColor(R.color.C13));
                holder.mYdPayCoupon.setTextColor(getResources().getColor(R.color.C16));
                holder.mTvCount.setTextColor(getResources().getColor(R.color.C13));
                color = R.color.C13;
            }
            holder.mCouponValue.setTextColor(getResources().getColor(color));
            holder.mCouponValueRight.setTextColor(getResources().getColor(color));
            holder.mTvCouponTitle.setTextColor(getResources().getColor(color));
            holder.mTvText.setTextColor(getResources().getColor(R.color.C12));
            holder.mCouponSelect.setSolid(getResources().getColor(color));
            holder.mPayMinus.setTextColor(getResources().getColor(color));
            holder.mYdPayCoupon.setText(couponTitle);
        }

        private void setCouponType(M7638Response mCouponInfo, CouponListHolder holder) {
            // The reduce price is converted with Double.valueOf and then formatted by
            // UtilsNumber.formatNumTwo; the yuan unit label sits in its own view beside it.
            holder.mCouponValue.setText(UtilsNumber.formatNumTwo(Double.valueOf(mCouponInfo.getReducePrice())));
            holder.mCouponValueRight.setText(getString(R.string.scan_yuan));
        }

        private void rightBottomState(M7638Response mCouponInfo, CouponListHolder holder) {
            // Type "2" hides the badge with INVISIBLE, so the row layout does not shift. Type "1"
            // shows "已使用", and any other type shows "已过期", both with setShowState(false).
            if ("2".equals(mCouponInfo.getmType())) {
                holder.mCouponSelect.setVisibility(View.INVISIBLE);
            } else if ("1".equals(mCouponInfo.getmType())) {
                holder.mCouponSelect.setText("已使用");
                holder.mCouponSelect.setShowState(false);
                holder.mCouponSelect.setVisibility(View.VISIBLE);
            } else {
                holder.mCouponSelect.setText("已过期");
                holder.mCouponSelect.setShowState(false);
                holder.mCouponSelect.setVisibility(View.VISIBLE);
            }
        }

        private void fillData(M7638Response couponInfo, CouponListHolder holder) {
            holder.mTvCouponTitle.setText(couponInfo.getDesc());
            // trim is called on the detail info directly, so the item must carry a non-null detail
            // string.
            holder.mTvCuuponItemInfo.setText(couponInfo.getDetailInfo().trim());
            // Builds the validity label from the raw start and end strings, joined by "至".
            holder.mTvText.setText("有效期:" + couponInfo.getStartDate() + "至" + couponInfo.getEndDate());
        }

        @Override
        public void onClick(View v) {
            // 查看详情
            if (v.getId() == R.id.mcoupon_lookinfo) {
                // Reads the position stored by couponDetail, flips that item's flag, and notifies
                // so getView rebinds the detail panel and its arrow icon.
                int position = (Integer) v.getTag();
                mCouponsList.get(position).setmIsInfo(!mCouponsList.get(position).ismIsInfo());
                notifyDataSetChanged();
            }
        }

        /**
         * Packs a fixed type2 value plus empty brandCode, commonTreeCode and title strings into
         * the bundle. NaviTreecodeJump carries that bundle when it requests and jumps to the given
         * tree code.
         */
        private void jumpActivity() {
            Bundle bundle = new Bundle();
            bundle.putString("type2", "8af70c9680ad6b0b0180da0602a00090");
            bundle.putString("brandCode", "");
            bundle.putString("commonTreeCode", "");
            bundle.putString("title", "");
            // 做跳转
            NaviTreecodeJump dropmenuJump = new NaviTreecodeJump(RetailSalerOrderCouponFragment.this.mActivity);
            dropmenuJump.setExtraBundle(bundle);
            dropmenuJump.doRequestAndJump("yhxdgggn");
        }
    }

    /**
     * Holds the child views of one inflated row, so binding a recycled row skips the findViewById
     * calls.
     */
    public class CouponListHolder {
        LinearLayout mCouponLookInfo;
        LinearLayout mLlCuuponItemInfo;
        TextView mTvCuuponItemInfo;
        TextView mCouponValue;
        TextView mTvCouponTitle;
        TextView mTvText;
        TextView mTvCount;
        TextView mTvLookInfo;
        ImageView mIvLookInfo;
        WinTextView mYdPayCoupon;
        WinTextView mCouponSelect;
        TextView mCouponValueRight;
        TextView mPayMinus;
    }

    /**
     * Each callback is bound to the one status code it was created with, and that code picks which
     * cache and which tab the reply belongs to.
     */
    class TtMallCallback implements IMallCallback<ArrayList<M7638Response>> {
        private String mType;

        public TtMallCallback(String type) {
            mType = type;
        }

        @Override
        public void onFail(final int eCode, final String eMsg, final String rawMsg) {
            // Hides the dialog and shows the error message through ForeTask. The cache is left
            // untouched, so a null cache makes the next tap on that tab request again.
            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    WinToast.show(mActivity, eMsg);
                }
            }.start();
        }

        @Override
        public void onSucc(ArrayList<M7638Response> response, String rawBody) {
            hideProgressDialog();
            // Status "2" fills the first tab's cache, "1" the second, and anything else the third,
            // matching the codes used by the tab click listeners.
            if ("2".equals(mType)) {
                mCouponsList1 = response;
            } else if ("1".equals(mType)) {
                mCouponsList2 = response;
            } else {
                mCouponsList3 = response;
            }
            // This keeps a late reply from replacing the list on display. For example, if the user
            // taps tab 2 and then tab 3 before tab 2's reply arrives, line2 is INVISIBLE, so that
            // reply is only cached.
            View tabLine = "2".equals(mType) ? line1 : "1".equals(mType) ? line2 : line3;
            if (tabLine.getVisibility() == View.VISIBLE) {
                mCouponListAdapter.setData(response);
                mCouponListAdapter.notifyDataSetChanged();
            }
            String unusedCount = "";
            String couponCount = "";
            String usedCount = "";
            // The counts come from top-level keys of the raw body. optString yields "" for a
            // missing key, so the label reads for example "可使用()". A parse failure is logged and
            // leaves all three counts empty.
            try {
                JSONObject jsonObject = new JSONObject(rawBody);
                couponCount = jsonObject.optString("cnt2", "");
                unusedCount = jsonObject.optString("cnt1", "");
                usedCount = jsonObject.optString("cnt3", "");
            } catch (JSONException e) {
                WinLog.e(e);
            }
            // cnt2 labels the first tab, cnt1 the second and cnt3 the third, matching each tab's
            // request status code. All three titles are rewritten after every successful load,
            // whichever tab asked.
            titleView1.setText("可使用(" + couponCount + ")");
            titleView2.setText("已使用(" + unusedCount + ")");
            titleView3.setText("已过期(" + usedCount + ")");
        }
    }
}
