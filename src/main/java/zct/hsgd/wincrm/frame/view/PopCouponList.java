/*
 * A bottom popup that lists coupons in a WinRecyclerView and lets the user claim the ones that are
 * still claimable. Each coupon's state is computed in getItemViewType from its remaining stock and
 * the store's allowed and claimed counts: claimable, already claimed, or sold out. That state
 * picks the row layout and the status text. Clicking a claimable row passes the coupon to
 * WareHousePresenter.receiveCoupon. refreshCouponItem swaps in an updated coupon by config id and
 * redraws the list. setDataSource supplies the list; until then, the list is empty.
 */
package zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.newdatamodle.CouponModel;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.presenter.WareHousePresenter;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * @Package zct.hsgd.wincrm.frame.view
 * @Description: 优惠券列表
 */

public class PopCouponList extends SimpleBasePopupWindow {
    private Activity mActivity;
    private WinRecyclerView mRecyclerView;
    private CouponListAdapter mCouponListAdapter;

    /**
     * These state values also serve as the RecyclerView view types.
     */
    private static final int COUNT_STATE_HAVED = 4; //已领取
    private static final int COUNT_STATE_ACTIVE = 3; //立即领取
    private static final int COUNT_STATE_NO = 5; //已领完

    private List<CouponModel> mCouponModels;
    WareHousePresenter mPresenter;

    public PopCouponList(Activity activity, WareHousePresenter presenter) {
        super(activity);
        mActivity = activity;
        mPresenter = presenter;
        // Must run after mActivity is assigned, because it inflates and sizes views with it.
        setPopContentView(R.layout.preorder_pop_ware_coupon);
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A fixed height of 300dp, converted to pixels for this screen.
        setHeight(UtilsScreen.dp2px(mActivity, 300));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss, the activity window's alpha is set back to fully opaque.
                setBackgroundAlpha(mActivity, 1.0f);
            }
        });
    }

    private void setPopContentView(int layoutId) {
        View view = View.inflate(mActivity, layoutId, null);
        mRecyclerView = (WinRecyclerView) view.findViewById(R.id.brand_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        // An empty list, so the adapter has data before setDataSource is called.
        mCouponModels = new ArrayList<>();
        mCouponListAdapter = new CouponListAdapter(mCouponModels);
        mRecyclerView.setCustomAdapter(mCouponListAdapter);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnable(false);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, UtilsScreen.dp2px(mActivity, 10)));
        mRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // The state is recomputed from the current data, so only coupons that are still
                // claimable react to a click.
                int type = mCouponListAdapter.getItemViewType(position);
                if (type == COUNT_STATE_ACTIVE) { //只有立即领取可点击
                    // Looks up the clicked coupon by position in the popup's own list.
                    mPresenter.receiveCoupon(mCouponModels.get(position));
                }
            }
        });
        setAnimationStyle(R.style.AnimBottom);
        setContentView(view);
    }

    /**
     * Updates both the popup's list and the adapter's data. refreshCouponItem and the click
     * handler use the list stored here.
     */
    public void setDataSource(List<CouponModel> couponModels) {
        mCouponModels = couponModels;
        mCouponListAdapter.setData(couponModels);
    }

    /**
     * Replaces only the first coupon whose config id matches. If none matches, the list is
     * unchanged, but the adapter is still told to redraw.
     */
    public void refreshCouponItem(CouponModel couponItem) {
        for (int i = 0; i < mCouponModels.size(); i++) {
            if (mCouponModels.get(i).getReceiveCouponConfigId() == couponItem.getReceiveCouponConfigId()) {
                mCouponModels.set(i, couponItem);
                break;
            }
        }
        mCouponListAdapter.notifyDataSetChanged();

    }

    static class CouponListAdapter extends BaseRecyclerAdapter<CouponListAdapter.ViewHolder, CouponModel> {
        private Context mContext;

        public CouponListAdapter(List<CouponModel> couponModels) {
            super(couponModels);
            // Uses the application context, which is enough for the string lookups in fillData.
            mContext = WinBase.getApplicationContext();
        }

        @Override
        public void onBindViewHolder(BaseRecyclerAdapter<ViewHolder, CouponModel>.BaseRecyclerViewHolder baseViewHolder, int position, CouponModel vo) {
            ((ViewHolder) baseViewHolder).fillData(getItemViewType(position), vo);
        }

        /**
         * Examples: stock 10, allowed 3, claimed 3 gives already claimed; stock 10, allowed 3,
         * claimed 1 gives claimable. With no stock, allowed 2, claimed 2 gives already claimed.
         * With no stock, allowed 0, claimed 0 gives sold out, because of the non-zero check. With
         * stock left, allowed 0, claimed 0 counts as already claimed.
         */
        @Override
        public int getItemViewType(int position) {
            CouponModel couponItem = mDataList.get(position);
            //券还有库存
            if (couponItem.getCouponRemnantInventoryNum() > 0) {
                if (couponItem.getStoreReceiveNum() == couponItem.getStoreReceivedNum()) {//已领取次数等于可领次数
                    return COUNT_STATE_HAVED;
                } else {
                    return COUNT_STATE_ACTIVE; //立即领取
                }
            } else {//券已无库存: 可领次数不为0且已领取次数等于可领次数时为已领取
                if (couponItem.getStoreReceiveNum() != 0 && couponItem.getStoreReceiveNum() == couponItem.getStoreReceivedNum()) {
                    return COUNT_STATE_HAVED;
                } else {
                    return COUNT_STATE_NO;
                }
            }
        }

        @Override
        public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
            View view;
            // Only claimable coupons use the checked layout. Both other states share the unchecked
            // layout.
            if (viewType == COUNT_STATE_ACTIVE) { //立即领取
                view = inflater.inflate(R.layout.preorder_ware_coupon_checked, viewGroup, false);
            } else { //已领取 或已领完
                view = inflater.inflate(R.layout.preorder_ware_coupon_unchecked, viewGroup, false);
            }
            return new ViewHolder(view);
        }

        public class ViewHolder extends BaseRecyclerViewHolder {
            private TextView mMoney;
            private TextView mMoneyDesc;
            private TextView mCouponDesc;
            private TextView mCouponHave;
            private TextView mCouponState;

            public ViewHolder(View itemView) {
                super(itemView);
                mMoney = (TextView) itemView.findViewById(R.id.money);
                mMoneyDesc = (TextView) itemView.findViewById(R.id.money_desc);
                mCouponDesc = (TextView) itemView.findViewById(R.id.coupon_desc);
                mCouponHave = (TextView) itemView.findViewById(R.id.coupon_have);
                mCouponState = (TextView) itemView.findViewById(R.id.coupon_state);

            }

            /**
             * Holders are reused. The extra money description is hidden first and shown only for
             * coupon type 1 with bonus type 2. An unlisted coupon type leaves the money text from
             * the row's previous coupon.
             */
            public void fillData(int viewType, CouponModel couponItem) {

                mMoneyDesc.setVisibility(View.GONE);
                mCouponDesc.setText(couponItem.getTitle());
                // The format takes the allowed count first, then the claimed count.
                mCouponHave.setText(String.format(mContext.getString(R.string.receive_coupon_state),
                        couponItem.getStoreReceiveNum() + "", couponItem.getStoreReceivedNum() + ""));
                switch (couponItem.getCouponType()) {
                    case 2:
                        mMoney.setText(mContext.getString(R.string.coupon_gift));
                        break;
                    case 1:
                        // Bonus type 1 shows a fixed reduction amount. Bonus type 2 shows a
                        // discount rate plus a line for the maximum reduction. Other bonus types
                        // leave the money text unchanged.
                        if (couponItem.getBonusType() == 1) {
                            mMoney.setText(String.format(mContext.getString(R.string.ware_reduce_money), couponItem.getGradeDiscountedAmt()));
                        } else if (couponItem.getBonusType() == 2) {
                            mMoneyDesc.setVisibility(View.VISIBLE);
                            mMoney.setText(couponItem.getDiscounted() + mContext.getString(R.string.scan_discount));
                            mMoneyDesc.setText(String.format(mContext.getString(R.string.up_to_reduce), couponItem.getGradeDiscountedMaxAmt() + ""));
                        }
                        break;
                    case 3:
                        mMoney.setText(mContext.getString(R.string.ware_reduce));
                        break;
                    case 4:
                        mMoney.setText(String.format(mContext.getString(R.string.ware_reduce_money), couponItem.getGradeDiscountedAmt()));
                        break;
                    case 5:
                        mMoney.setText(mContext.getString(R.string.coupon_gift));
                        break;
                    case 6:
                        mMoney.setText(mContext.getString(R.string.coupon_gift));
                        break;
                }
                // Each of the three view types gets its own status text.
                if (viewType == COUNT_STATE_ACTIVE) {//立即领取
                    mCouponState.setText(mContext.getString(R.string.receive_right_now));
                } else if (viewType == COUNT_STATE_HAVED) {//已领取
                    mCouponState.setText(mContext.getString(R.string.have_received));
                } else if (viewType == COUNT_STATE_NO) {//已领完
                    mCouponState.setText(mContext.getString(R.string.have_received_all));
                }

            }
        }
    }
}
