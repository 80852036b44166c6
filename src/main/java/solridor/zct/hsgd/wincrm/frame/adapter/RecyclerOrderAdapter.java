/*
 * Binds a list of M731Response orders into RecyclerView rows for a seller-side order list. For
 * each row, onBindViewHolder gives the holder the shared listener and lets OrderViewHolder fill
 * the common fields. fill4Saler then sets the status text, time line, pay line, sub-status and
 * which action buttons show. Those choices are keyed on status, orderSource, mOrderCategory and
 * subStatus. Every button styled here goes through setBtnViewStyle, which hides the button
 * outright when the user's "tag" is "shy", so that check outranks every per-status choice.
 * setDatas swaps in a new list by reference and redraws all rows.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.holder.OrderViewHolder;

import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.hxdorder.utils.IOrderConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;

/**
 * Rows are recycled, so a view that a branch of fill4Saler leaves untouched keeps whatever state
 * the previous order bound to that holder gave it.
 */
public class RecyclerOrderAdapter extends RecyclerView.Adapter<OrderViewHolder> implements IOrderConstants {

    /**
     * May be null or empty; getItemCount then reports 0, so no row is bound and get(position) is
     * never reached.
     */
    private List<M731Response> mOrders;
    /**
     * Read once in the constructor; only its "tag" value is consulted, in setBtnViewStyle, on
     * every button styling.
     */
    private IWinUserInfo mUserInfo;
    private OrderViewHolder.IRetailOrderListener mListener;
    private Context mContext;

    public RecyclerOrderAdapter(Context context, List<M731Response> orders,
                                OrderViewHolder.IRetailOrderListener listener) {
        mContext = context;
        mOrders = orders;
        mListener = listener;
        // Context and listener are kept for the adapter's life; the context also serves inflation,
        // resources and colors during binding.
        mUserInfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
    }

    /**
     * Holds the caller's list as given, without copying it, and forces a full rebind because no
     * per-item diff is computed.
     */
    public void setDatas(List<M731Response> orders) {
        this.mOrders = orders;
        notifyDataSetChanged();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // still passed so the layout params of the item root apply.
        return new OrderViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.saler_item_cmmn_order_p, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // The listener is set again on every bind, since a recycled holder may have been created
        // before any listener change.
        holder.setListener(mListener);
        // fill4Saler runs after the holder's own fill, so anything it writes to a shared view is
        // what finally shows.
        holder.fillOrderDataToViewHold(mOrders.get(position));

        fill4Saler(mOrders.get(position), holder);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0, so onBindViewHolder never indexes an absent list.
        return !UtilsCollections.isEmpty(mOrders) ? mOrders.size() : 0;
    }

    /**
     * 设置付款方式的状态
     *
     * @param ordState       线上支付状态
     * @param payInfo        付款的方式
     * @param mTvPayMode     显示内容
     * @param isTypeComplete 是否是已完成状态
     */
    private void setPayInfoStatus(int ordState, String payInfo, TextView mTvPayMode, boolean isTypeComplete) {
        // Builds "mode | status" from two independent lookups; an unmatched code leaves its half
        // empty. For example, ordState 0 with payInfo "1" gives "线下付款 | 待付款", and ordState 2 with
        // payInfo "22" gives "支付宝支付 | ".
        String mPayMode = "";
        String mPayStatus = "";
        // isTypeComplete wins over ordState, so a status-7 order reads 已付款 even when
        // onlinePayStatus is 0.
        if (ordState == 1 || isTypeComplete) {
            //已付款
            mPayStatus = "已付款";
        } else if (ordState == 0) {
            //待付款
            mPayStatus = "待付款";
        } else if (ordState == 3) {
            //退款失败
            mPayStatus = "退款失败";
        } else if (ordState == 4) {
            //已退款
            mPayStatus = "已退款";
        }

        //线下付款
        if (TextUtils.equals(payInfo, "1")) {
            // TextUtils.equals treats null safely, so a null payInfo matches no branch and yields
            // an empty mode.
            mPayMode = "线下付款";
            //微信
        } else if (TextUtils.equals(payInfo, "21") || TextUtils.equals(payInfo, "41")
                || TextUtils.equals(payInfo, "46")) {
            // Three distinct codes ("21", "41", "46") all display as WeChat payment.
            mPayMode = "微信支付";
            //支付宝
        } else if (TextUtils.equals(payInfo, "22")) {
            mPayMode = "支付宝支付";
        } else if (TextUtils.equals(payInfo, "25")) {
            // Codes "25" and "43" produce the same label.
            mPayMode = "PC大额支付";
        } else if (TextUtils.equals(payInfo, "26")) {
            mPayMode = "银联支付";
        } else if (TextUtils.equals(payInfo, "42")) {
            mPayMode = "线上支付";
        } else if (TextUtils.equals(payInfo, "43")) {
            mPayMode = "PC大额支付";
        }
        // The separator is always written, so an order with neither code known still shows " | ".
        mTvPayMode.setText(mPayMode + " | " + mPayStatus);
    }

    /**
     * dataBean.dealer is dereferenced without a check when isShowPC is computed, so it must be
     * non-null. The logistics and search buttons are set first. The status switch then decides the
     * main buttons, and the pay line, receiving button, part-cancel row and sub-status follow for
     * every status.
     */
    private void fill4Saler(M731Response dataBean, OrderViewHolder holder) {
        // This first setting of mLogisticsBtn only survives for statuses 2, 11, unknown ones and
        // longtail/aged orders in status 6. Status 1, other status-6 orders and status 7 overwrite
        // it below.
        if (!TextUtils.isEmpty(dataBean.mLogisticsH5Address)) {
            setBtnViewStyle(holder.mLogisticsBtn, R.string.retail_order_logistics, R.drawable.saler_shape_bg_blue_border_order,
                    ContextCompat.getColor(mContext, R.color.C51), View.VISIBLE);
        } else {
            holder.mLogisticsBtn.setVisibility(View.GONE);
        }

        // Only the exact string "1" shows the search button; null or any other value hides it.
        if ("1".equals(dataBean.mIsShowLogistics)) {
            holder.mSearchLogisticsBtn.setVisibility(View.VISIBLE);
        } else {
            holder.mSearchLogisticsBtn.setVisibility(View.GONE);
        }

        // 经销商支付方式为"1"时显示立即付款按钮
        boolean isShowPC = "1".equals(dataBean.dealer.payMethods);

        // Each case sets its own subset of views. Views a case does not touch keep their state
        // from earlier code in this method or from the previous bind.
        switch (dataBean.status) {
            //1 待付款
            case 1:
                holder.mAbnormalBtn.setVisibility(View.GONE);
                // The label depends only on whether orderSource is "HDHTHD"; the time shown is
                // always createTime.
                String mTime = "HDHTHD".equals(dataBean.orderSource) ? mContext.getResources().getString(R.string.order_time_commit) : mContext.getResources().getString(R.string.order_time_start);

                holder.mSyTime.setText(mTime + "\n" +
                        UtilsDate.formatDate(dataBean.createTime, "yyyy-MM-dd HH:mm:ss"));
                holder.mOrderAgainBtn.setVisibility(View.GONE);
                //待付款
                holder.mPayNow.setVisibility(isShowPC ? View.VISIBLE : View.GONE);

                // When the immediate-pay button is shown, the logistics button is hidden even for
                // "hph002" orders.
                if (!isShowPC && "hph002".equals(dataBean.orderSource)) {
                    setBtnViewStyle(holder.mLogisticsBtn, R.string.retail_order_logistics, R.drawable.saler_shape_bg_blue_border_order,
                            ContextCompat.getColor(mContext, R.color.C16), View.VISIBLE);
                } else {
                    holder.mLogisticsBtn.setVisibility(View.GONE);
                }
                //待审核
                if (dataBean.reviewStatus == 0) {
                    // reviewStatus 0 picks the review text and color. Any other value picks the
                    // not-confirmed text and leaves mConectOnline and the text color untouched.
                    holder.mOrderTypeTv.setText(R.string.retail_order_review);
                    holder.mCallBtn.setVisibility(View.VISIBLE);
                    holder.mConectOnline.setVisibility(View.GONE);
                    holder.mOrderTypeTv.setTextColor(mContext.getResources().getColor(R.color.C10));
                } else {//待确认
                    holder.mOrderTypeTv.setText(R.string.retail_order_not_confirm);
                    holder.mCallBtn.setVisibility(View.GONE);
                }
                // This runs after the review block so that, when isShowPC is true and
                // onlinePayStatus is 0, the unpaid text replaces whichever text was just set.
                if (isShowPC) {
                    if (dataBean.onlinePayStatus == 0) {
                        //未付款
                        holder.mOrderTypeTv.setText(R.string.retail_order_un_paid);
                    }
                }
                // In the unpaid state, mOkButton becomes an enabled cancel-order button with black
                // border and color C10.
                fillOkButtonView(dataBean, holder);
                break;
            //状态:2 为 取消订单
            case 2:
                // Pay and OK buttons are hidden because a cancelled order has no further action
                // besides buying again.
                holder.mOkButton.setVisibility(View.GONE);
                holder.mPayNow.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(dataBean.updated)) {
                    holder.mSyTime.setVisibility(View.VISIBLE);
                    // updated must be a numeric string, since Long.parseLong throws
                    // NumberFormatException on anything else; an empty value just clears the time
                    // text.
                    holder.mSyTime.setText(mContext.getResources().getString(R.string.order_time_cancel) + "\n" +
                            UtilsDate.formatDate(Long.parseLong(dataBean.updated), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    holder.mSyTime.setText("");
                }
                // This shows the again button, gray and disabled for limit orders, unless
                // orderSource is "HDHTHD", which hides it.
                fillAgainButtonView(dataBean, holder);
                holder.mOrderTypeTv.setText(R.string.retial_order_canceled);
                holder.mOrderTypeTv.setTextColor(ContextCompat.getColor(mContext, R.color.C10));
                // 长尾件、积压件订单 并且是待取消可以再次购买
                if (("longtail".equals(dataBean.mOrderCategory) || "aged".equals(dataBean.mOrderCategory))
                        && (dataBean.subStatus == 25 || dataBean.subStatus == 26 || dataBean.subStatus == 27 || dataBean.subStatus == 28)) {
                    // fillAgainButtonView has already made the button visible for every source but
                    // "HDHTHD", so this only changes the outcome for "HDHTHD" longtail/aged orders
                    // with subStatus 25 to 28.
                    holder.mOrderAgainBtn.setVisibility(View.VISIBLE);
                }
                break;
            //待提货
            case 6:
                // The status text for status 6 is set before the category split and applies to
                // both branches.
                holder.mOrderTypeTv.setText(R.string.retail_order_to_get);
                holder.mPayNow.setVisibility(View.GONE);
                fillAgainButtonView(dataBean, holder);
                if (("longtail".equals(dataBean.mOrderCategory) || "aged".equals(dataBean.mOrderCategory))) {
                    // For longtail/aged orders, time and OK button start hidden. subStatus 12, 13,
                    // 17, 18, 23 or 24 then shows an enabled receive button, and 14, 15, 16, 21 or
                    // 22 shows a gray disabled one. Any other subStatus leaves it hidden.
                    holder.mSyTime.setVisibility(View.GONE);
                    holder.mOkButton.setVisibility(View.GONE);
                    if (dataBean.subStatus == 12 || dataBean.subStatus == 13 || dataBean.subStatus == 17
                            || dataBean.subStatus == 18 || dataBean.subStatus == 23 || dataBean.subStatus == 24) {
                        setEnableReceivedButton(true, holder);
                    }
                    if (dataBean.subStatus == 21 || dataBean.subStatus == 22
                            || dataBean.subStatus == 14 || dataBean.subStatus == 15
                            || dataBean.subStatus == 16) {
                        setEnableReceivedButton(false, holder);
                    }
                } else {
                    // Non-longtail orders show a time line: an estimated time from deliverDate
                    // while arrivalDate is empty, otherwise the formatted arrival time.
                    holder.mSyTime.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(dataBean.arrivalDate)) {
                        String time = "HDHTHD".equals(dataBean.orderSource) ? mContext.getResources().getString(R.string.order_time_send) : mContext.getResources().getString(R.string.order_time_estimate);
                        // deliverDate is shown as stored, not formatted, unlike the other dates
                        // here.
                        holder.mSyTime.setText(time + "\n" +
                                dataBean.deliverDate);
                        // Paid online: "hph002" hides OK. Other sources show receive, enabled when
                        // mEnableReceived is "1", once a submit-ship date exists, and otherwise a
                        // gray sending label.
                        if (dataBean.onlinePayStatus == 1) {
                            if ("hph002".equals(dataBean.orderSource)) {
                                holder.mOkButton.setVisibility(View.GONE);
                            } else {
                                if (!TextUtils.isEmpty(dataBean.getSubmitShipGoodsDate())) {
                                    if ("1".equals(dataBean.mEnableReceived)) {//收货按钮是否可用,可用1，不可用0
                                        setBtnViewStyle(holder.mOkButton, R.string.retailsaler_titlebar_payment, R.drawable.saler_shape_bg_blue_border_order,
                                                ContextCompat.getColor(mContext, R.color.C51), View.VISIBLE);
                                        holder.mOkButton.setEnabled(true);
                                        holder.mOkButton.setClickable(true);
                                    } else {
                                        setBtnViewStyle(holder.mOkButton, R.string.retailsaler_titlebar_payment, R.drawable.saler_shape_bg_border_gray_solid_white,
                                                ContextCompat.getColor(mContext, R.color.C902), View.VISIBLE);
                                        holder.mOkButton.setEnabled(false);
                                    }
                                } else {
                                    //待发货
                                    setBtnViewStyle(holder.mOkButton, R.string.wr_buyer_order_sending, R.drawable.saler_shape_bg_border_gray_solid_white,
                                            ContextCompat.getColor(mContext, R.color.C902), View.VISIBLE);
                                }
                            }
                        } else {
                            // Not paid online: only offline payment (payInfo "1") gets a gray
                            // accept-order button; other pay methods hide OK.
                            if ("1".equals(dataBean.payInfo)) {
                                setBtnViewStyle(holder.mOkButton, R.string.wr_buyer_accept_order, R.drawable.saler_shape_bg_border_gray_solid_white,
                                        ContextCompat.getColor(mContext, R.color.C71), View.VISIBLE);
                            } else {
                                holder.mOkButton.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // arrivalDate must be a numeric string here, as Long.parseLong throws on
                        // anything else.
                        String time = "HDHTHD".equals(dataBean.orderSource) ? mContext.getResources().getString(R.string.order_time_send) : mContext.getResources().getString(R.string.order_time_actual);

                        holder.mSyTime.setText(time + "\n" +
                                UtilsDate.formatDate(Long.parseLong(dataBean.arrivalDate), "yyyy-MM-dd HH:mm:ss"));
                        // The receive button appears when paid online or offline, enabled only
                        // when mEnableReceived is exactly "1".
                        if (dataBean.onlinePayStatus == 1 ||
                                "1".equals(dataBean.payInfo)) {
                            setEnableReceivedButton("1".equals(dataBean.mEnableReceived), holder);
                        } else {
                            holder.mOkButton.setVisibility(View.GONE);
                        }
                    }

                    // "hph002" orders get both abnormal and logistics buttons in color C16; all
                    // other sources hide both, replacing the earlier logistics setting.
                    if ("hph002".equals(dataBean.orderSource)) {
                        setBtnViewStyle(holder.mAbnormalBtn, R.string.retail_order_abnormal, R.drawable.saler_shape_bg_blue_border_order,
                                ContextCompat.getColor(mContext, R.color.C16), View.VISIBLE);
                    } else {
                        holder.mAbnormalBtn.setVisibility(View.GONE);
                    }
                    if ("hph002".equals(dataBean.orderSource)) {
                        setBtnViewStyle(holder.mLogisticsBtn, R.string.retail_order_logistics, R.drawable.saler_shape_bg_blue_border_order,
                                ContextCompat.getColor(mContext, R.color.C16), View.VISIBLE);
                    } else {
                        holder.mLogisticsBtn.setVisibility(View.GONE);
                    }
                    // For "HDHTHD" this block runs last and replaces the OK button chosen above:
                    // receive, enabled by mEnableReceived, once arrivalDate is set, otherwise a
                    // gray disabled receive button.
                    if ("HDHTHD".equals(dataBean.orderSource)) {
                        holder.mOrderAgainBtn.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(dataBean.arrivalDate)) {//实到日期
                            setEnableReceivedButton("1".equals(dataBean.mEnableReceived), holder);

                        } else {
                            setBtnViewStyle(holder.mOkButton, R.string.retailsaler_titlebar_payment, R.drawable.saler_shape_bg_border_gray_solid_white,
                                    ContextCompat.getColor(mContext, R.color.C902), View.VISIBLE);
                            holder.mOkButton.setEnabled(false);
                        }

                    }
                }
                break;
            //已提货
            case 7:
                // The label depends on orderSource; the time comes from endDate, or from
                // createTime when endDate is 0.
                String time;
                if ("HDHTHD".equals(dataBean.orderSource)) {
                    time = mContext.getResources().getString(R.string.order_time_receiving_confirmation);
                } else {
                    time = mContext.getResources().getString(R.string.order_time_complete);
                }
                if (dataBean.endDate == 0) {
                    holder.mSyTime.setText(time + "\n" +
                            UtilsDate.formatDate(dataBean.createTime, "yyyy-MM-dd HH:mm:ss"));
                } else {
                    holder.mSyTime.setText(time + "\n" +
                            UtilsDate.formatDate(dataBean.endDate, "yyyy-MM-dd HH:mm:ss"));
                }
                fillAgainButtonView(dataBean, holder);
                holder.mOrderTypeTv.setText(R.string.retail_order_have_got);
                //去支付
                holder.mPayNow.setVisibility(View.GONE);
                // Any reviewed value other than "1", null included, offers an enabled review
                // button.
                if (!"1".equals(dataBean.reviewed)) {
                    setBtnViewStyle(holder.mOkButton, R.string.wr_buyer_remark, R.drawable.saler_shape_bg_blue_border_order,
                            ContextCompat.getColor(mContext, R.color.C51), View.VISIBLE);
                    holder.mOkButton.setEnabled(true);
                    holder.mOkButton.setClickable(true);
                } else {
                    holder.mOkButton.setVisibility(View.GONE);
                }
                // Runs after the again and review buttons are set, so "HDHTHD" orders never show
                // either.
                if ("HDHTHD".equals(dataBean.orderSource)) {
                    holder.mOrderAgainBtn.setVisibility(View.GONE);
                    holder.mOkButton.setVisibility(View.GONE);
                }
                if ("hph002".equals(dataBean.orderSource)) {
                    setBtnViewStyle(holder.mLogisticsBtn, R.string.retail_order_logistics, R.drawable.saler_shape_bg_blue_border_order,
                            ContextCompat.getColor(mContext, R.color.C16), View.VISIBLE);
                } else {
                    holder.mLogisticsBtn.setVisibility(View.GONE);
                }
                // The abnormal button needs both source "hph002" and payInfo "14"; a status-6
                // "hph002" order needs only the source.
                if ("hph002".equals(dataBean.orderSource)
                        && TextUtils.equals("14", dataBean.payInfo)) {

                    setBtnViewStyle(holder.mAbnormalBtn, R.string.retail_order_abnormal, R.drawable.saler_shape_bg_blue_border_order,
                            ContextCompat.getColor(mContext, R.color.C16), View.VISIBLE);
                } else {
                    holder.mAbnormalBtn.setVisibility(View.GONE);
                }

                // Because fillAgainButtonView already shows the button for non-"HDHTHD" sources,
                // this only matters for "HDHTHD" longtail/aged orders with subStatus 19 or 20.
                if (("longtail".equals(dataBean.mOrderCategory) || "aged".equals(dataBean.mOrderCategory))
                        && (dataBean.subStatus == 19 || dataBean.subStatus == 20)) {//再次购买
                    holder.mOrderAgainBtn.setVisibility(View.VISIBLE);
                }

                break;
            //状态:11 为 订单关闭
            case 11:
                // Like the cancelled case, except that mSyTime's visibility is not set here.
                holder.mOkButton.setVisibility(View.GONE);
                holder.mPayNow.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(dataBean.updated)) {
                    // updated must be numeric for Long.parseLong; an empty value clears the time
                    // text.
                    holder.mSyTime.setText(mContext.getResources().getString(R.string.order_time_closed) + "\n" +
                            UtilsDate.formatDate(Long.parseLong(dataBean.updated), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    holder.mSyTime.setText("");
                }
                fillAgainButtonView(dataBean, holder);
                holder.mOrderTypeTv.setText(R.string.retail_order_closed);
                break;
            // 其它
            default:
                // Unknown statuses only hide OK and pay; the other buttons keep the state set
                // above or left by the last bind.
                holder.mOkButton.setVisibility(View.GONE);
                holder.mPayNow.setVisibility(View.GONE);
                break;
        }

        // Status 7 counts as complete, which forces the pay line to read paid.
        boolean isTypeComplete = 7 == dataBean.status;

        setPayInfoStatus(dataBean.onlinePayStatus, dataBean.payInfo, holder.mPayMode, isTypeComplete);
        // A receiving button needs a submit-ship date and a status other than cancelled. It is
        // blue for status 7 and gray otherwise, and this branch changes only its background, not
        // its visibility.
        if (dataBean.status != 2 && !TextUtils.isEmpty(dataBean.getSubmitShipGoodsDate())) {
            if (dataBean.status == 7) {
                holder.mReceivingBtn.setBackgroundResource(R.drawable.saler_shape_bg_blue_border_order);
            } else {
                holder.mReceivingBtn.setBackgroundResource(R.drawable.saler_shape_bg_border_gray_solid_gray);
            }
        } else {
            holder.mReceivingBtn.setVisibility(View.GONE);
        }

        // Part cancel is offered only for unpaid (status 1) orders whose mPartCancel is not "1";
        // null counts as not "1".
        if (dataBean.status == 1 && !"1".equals(dataBean.mPartCancel)) {
            holder.mPartCancelLinearLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mPartCancelLinearLayout.setVisibility(View.GONE);
        }

        // For example, subStatus 28 maps to 待取消, but longtail/aged orders blank it so nothing
        // shows while cancelling.
        String subStatus = getSubStatusString(dataBean.subStatus);
        if (("longtail".equals(dataBean.mOrderCategory) || "aged".equals(dataBean.mOrderCategory))
                && dataBean.subStatus == 28) {//长尾件、积压件取消中时不显示子状态
            subStatus = null;
        }
        holder.mTvSubStatus.setText(subStatus);
        // TextUtils.isEmpty treats both null and "" as empty, so the view hides for unmapped codes
        // and for the blanked case.
        if (TextUtils.isEmpty(subStatus)) {
            holder.mTvSubStatus.setVisibility(View.GONE);
        } else {
            holder.mTvSubStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置收货按钮是否可用
     *
     * @param enable
     * @param holder
     */
    private void setEnableReceivedButton(boolean enable, OrderViewHolder holder) {
        // Both branches leave the button visible with the same receive text. Enabled means blue
        // border with C51; disabled means gray border, C902 and setEnabled(false).
        if (enable) {
            setBtnViewStyle(holder.mOkButton, R.string.retailsaler_titlebar_payment, R.drawable.saler_shape_bg_blue_border_order,
                    ContextCompat.getColor(mContext, R.color.C51), View.VISIBLE);
            holder.mOkButton.setEnabled(true);
            holder.mOkButton.setClickable(true);
        } else {
            setBtnViewStyle(holder.mOkButton, R.string.retailsaler_titlebar_payment, R.drawable.saler_shape_bg_border_gray_solid_white,
                    ContextCompat.getColor(mContext, R.color.C902), View.VISIBLE);
            holder.mOkButton.setEnabled(false);
        }
    }

    /**
     * 设置再次下单状态
     *
     * @param dataBean
     * @param holder
     */
    private void fillAgainButtonView(M731Response dataBean, OrderViewHolder holder) {
        // Limit orders get a gray, disabled again button; all others get an enabled black-border
        // one. Visibility is then decided by source alone.
        if (disableAgainButton(dataBean)) {
            setBtnViewStyle(holder.mOrderAgainBtn, R.string.retail_order_again, R.drawable.saler_shape_bg_border_gray_solid_white,
                    ContextCompat.getColor(mContext, R.color.C902), View.VISIBLE);
            holder.mOrderAgainBtn.setEnabled(false);

        } else {
            setBtnViewStyle(holder.mOrderAgainBtn, R.string.retail_order_again, R.drawable.saler_shape_bg_border_black_solid_white,
                    ContextCompat.getColor(mContext, R.color.C10), View.VISIBLE);
            holder.mOrderAgainBtn.setEnabled(true);
        }
        if ("HDHTHD".equals(dataBean.orderSource)) {
            // This runs after styling, so "HDHTHD" orders end with the again button hidden
            // whatever styling it received.
            holder.mOrderAgainBtn.setVisibility(View.GONE);
        } else {
            holder.mOrderAgainBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置再次下单是否生效
     *
     * @param dataBean
     * @return true 限购订单，无法再次购买
     */
    private boolean disableAgainButton(M731Response dataBean) {
        // A thin wrapper whose only rule is the limit-order check.
        return isLimitOrder(dataBean);
    }

    /**
     * 设置确定按钮状态
     *
     * @param dataBean
     * @param holder
     */
    private void fillOkButtonView(M731Response dataBean, OrderViewHolder holder) {
        // Styles mOkButton as an enabled cancel-order action; the parameter dataBean does not
        // affect the result.
        setBtnViewStyle(holder.mOkButton, R.string.wr_cancel_order, R.drawable.saler_shape_bg_border_black_solid_white,
                ContextCompat.getColor(mContext, R.color.C10), View.VISIBLE);
        holder.mOkButton.setEnabled(true);
        holder.mOkButton.setClickable(true);
    }

    /**
     * 设置按钮视图属性
     *
     * @param button
     * @param textId
     * @param btnBgId
     */
    private void setBtnViewStyle(Button button, int textId, int btnBgId, int textColor, int visibility) {
        // Passing 0 as drawableId means no left icon, which also clears any icon a recycled button
        // carried.
        setBtnViewStyle(button, textId, btnBgId, textColor, visibility, 0);
    }

    private void setBtnViewStyle(Button button, int textId, int btnBgId, int textColor, int visibility, int drawableId) {
        // When the user's tag is "shy", every button routed here is hidden and no text or style is
        // applied, whatever visibility the caller asked for.
        if ("shy".equals(mUserInfo.getString("tag"))) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Horizontal padding is saved before setBackgroundResource, which can replace padding
            // from the new drawable; vertical padding is then forced to 0.
            int paddingLeft = button.getPaddingLeft();
            int paddingRight = button.getPaddingRight();
            button.setText(textId);
            button.setBackgroundResource(btnBgId);
            button.setTextColor(textColor);
            button.setPadding(paddingLeft, 0, paddingRight, 0);
            // 在button文字左边显示ICON
            if (drawableId != 0) {
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first or the icon would not be laid out.
                Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                button.setCompoundDrawables(drawable, null, null, null);
            } else {
                // Clearing here removes an icon left by an earlier bind of the same recycled
                // button.
                button.setCompoundDrawables(null, null, null, null);
            }
        }

    }

    /**
     * 是否为限购订单
     *
     * @param dataBean
     * @return
     */
    private boolean isLimitOrder(M731Response dataBean) {
        // Returns true as soon as any product has a non-empty promotion activity product id. A
        // null or empty product list gives false.
        List<Product731> products = dataBean.products;
        if (!UtilsCollections.isEmpty(products)) {
            for (Product731 product731 : products) {
                if (!TextUtils.isEmpty(product731.getPromotionActivityProdId())) {
                    return true;
                }
            }
        }
        return false;


    }

    /**
     * @param subStatus 子状态
     * @return 子状态显示文字，无则为空串
     */
    private String getSubStatusString(int subStatus) {
        // Only 11 and the listed cancel-related codes have text; any other code returns "", which
        // fill4Saler treats as no sub-status and hides.
        String subStatusStr = "";
        switch (subStatus) {
            case 11:
                subStatusStr = "已揽收";
                break;
            case 14:
            case 15:
            case 16:
            case 21:
            case 22:
            case 23:
            case 24:
            case 28:
                subStatusStr = "待取消";
                break;
        }
        return subStatusStr;
    }
}
