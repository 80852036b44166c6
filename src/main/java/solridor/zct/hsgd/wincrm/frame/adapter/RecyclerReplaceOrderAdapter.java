/*
 * Binds a list of M7311Response orders into RecyclerView rows inflated from
 * saler_item_cmmn_order_rp. Each row shows product thumbnails, item and quantity counts, the total
 * price, the creation time, an optional promotion image and the seller's name and mobile. Each
 * order object is stored as the tag of its row and of its two buttons, so the shared onClick and
 * the per-row listener can hand it to OrderNewPresenter. Viewing goes to lookOrder; cancelling
 * goes to cancelOrder only after the user confirms a dialog. setDatas swaps the whole list and
 * redraws every row.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.OrderNewPresenter;
import solridor.zct.hsgd.wincrm.frame.adapter.holder.OrderReplaceViewHolder;

import zct.hsgd.component.protocol.p7xx.model.M7311Response;
import zct.hsgd.component.protocol.p7xx.model.MProducts7311;
import zct.hsgd.hxdorder.utils.IOrderConstants;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class RecyclerReplaceOrderAdapter extends RecyclerView.Adapter<OrderReplaceViewHolder> implements View.OnClickListener, IOrderConstants {
    private Context mContext;
    private List<M7311Response> mOrders;
    private ImageManager mImageManager;
    /**
     * Thumbnail budget; the loop in fillData runs to SHOW_IMG_COUNT - 1, so at most three product
     * images are shown per row.
     */
    private final static int SHOW_IMG_COUNT = 4;
    private int mImgWidth;
    private int mMargin;
    private LinearLayout.LayoutParams mParams;
    private OrderNewPresenter mPresenter;

    public RecyclerReplaceOrderAdapter(Context context, OrderNewPresenter presenter, List<M7311Response> orders) {
        mContext = context;
        mOrders = orders;
        mPresenter = presenter;
        mImageManager = ImageManager.getInstance();
        // Half of the magin_20 dimension is used as the gap to the right of each thumbnail.
        mMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.magin_20) / 2;
        int screenWidth = UtilsScreen.getScreenWidth(mContext);
        // Sizes a square thumbnail so five images and four gaps span the screen; e.g. a 1080 px
        // screen with a 20 px gap gives (1080 - 80) / 5 = 200 px. The single mParams instance is
        // shared by every thumbnail this adapter creates.
        mImgWidth = (screenWidth - mMargin * 4) / 5;
        mParams = new LinearLayout.LayoutParams(mImgWidth, mImgWidth);
        mParams.setMargins(0, 0, mMargin, 0);
    }
    /**
     * Replaces the list reference rather than copying it, so later changes to the caller's list
     * show up on the next bind.
     */
    public void setDatas(List<M7311Response> orders) {
        mOrders = orders;
        notifyDataSetChanged();
    }
    @Override
    public OrderReplaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.saler_item_cmmn_order_rp, parent, false);
        return new OrderReplaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderReplaceViewHolder holder, int position) {
        M7311Response item = mOrders.get(position);
        fillData(item, holder);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows, so the adapter can be built before data arrives.
        if (!UtilsCollections.isEmpty(mOrders)) {
            return mOrders.size();
        }
        return 0;
    }

    private void fillData(final M7311Response item, OrderReplaceViewHolder view) {
        // Because rows are recycled, image views created for an earlier order stay in the layout;
        // each slot is either refilled or hidden so old pictures do not leak into this row.
        for (int i = 0; i < SHOW_IMG_COUNT - 1; i++) {
            ImageView prdImg;
            // reuse existing image views, create missing ones
            if (view.mImageLinearlayout.getChildCount() > i) {
                prdImg = (ImageView) view.mImageLinearlayout.getChildAt(i);
            } else {
                prdImg = new ImageView(mContext);
                prdImg.setPadding(2, 2, 2, 2);
                prdImg.setBackgroundResource(R.drawable.crm_shape_cldr_event_img);
                prdImg.setScaleType(ImageView.ScaleType.FIT_XY);
                prdImg.setLayoutParams(mParams);
                view.mImageLinearlayout.addView(prdImg);
            }
            if (item.getProducts() != null && i < item.getProducts().size()) {
                MProducts7311 products = item.getProducts().get(i);
                // Tags the view with the file name taken from the image URL before the image is
                // loaded into it.
                prdImg.setTag(FileHelper.getNameFromUri(products.getImageUrl()));
                prdImg.setVisibility(View.VISIBLE);
                mImageManager.displayImage(products.getImageUrl(), prdImg);
            } else {
                // GONE rather than INVISIBLE, so an order with fewer products collapses the row
                // instead of leaving blank squares.
                prdImg.setVisibility(View.GONE);
            }
        }
        int prodAllCount = 0;
        int prodIds = 0;
        // prodIds counts product entries and prodAllCount sums their quantities; e.g. two products
        // with numbers 3 and 5 give 2 and 8. With no products both stay 0.
        if (item.getProducts() != null && !item.getProducts().isEmpty()) {
            for (MProducts7311 products : item.getProducts()) {
                prodAllCount += products.getNumber();
                prodIds += 1;
            }
        }
        view.mCountView.setText(mContext.getString(R.string.retail_order_prodcount3, prodIds, prodAllCount));
        // The adapter itself handles both buttons; the order is put in each button's tag so
        // onClick can recover which row was tapped.
        view.mOkButton.setOnClickListener(this);
        view.mOkButton.setTag(item);
        view.mOrderCancelBtn.setOnClickListener(this);
        view.mOrderCancelBtn.setTag(item);
        // The text colour and the hidden reduce label are reset on every bind because the holder
        // may last have shown another order.
        view.mOrderTypeTv.setTextColor(mContext.getResources().getColor(R.color.C10));
        view.mTvReduce.setVisibility(View.GONE);
        view.itemView.setTag(item);
        fillPriceView(Double.valueOf(item.getTotalPrice()), view.mPayReceiveTagTextView);
        // The creation time is shown under its label on a second line, formatted as year-month-day
        // hours:minutes:seconds.
        view.mSyTime.setText(mContext.getResources().getString(R.string.sr_order_time_start) + "\n" +
                UtilsDate.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        final String promotionUrl = item.getPreOrderImage();
        // Both branches are needed because the holder is reused: the promotion view is hidden
        // without a pre-order image URL, and shown and loaded otherwise.
        if (TextUtils.isEmpty(promotionUrl)) {
            view.mPromotion.setVisibility(View.GONE);
        } else {
            view.mPromotion.setVisibility(View.VISIBLE);
            mImageManager.displayImage(promotionUrl, view.mPromotion);
        }
        view.mBrandTextView.setText(item.getSrName() + " " + item.getSrMobile());
        // A new listener is attached on each bind so a tap always opens the order currently bound,
        // not the one the recycled view showed before.
        view.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.lookOrder(item);
            }
        });
    }

    /**
     * Builds the money label, the currency sign and the amount formatted by formatMoneyTwo into
     * one string.
     */
    private void fillPriceView(double price, TextView view) {
        StringBuilder sb = new StringBuilder();
        sb.append(mContext.getString(R.string.replace_order_money));
        sb.append(mContext.getString(R.string.currency_sign_yen));
        sb.append(UtilsNumber.formatMoneyTwo(price));
        view.setText(sb.toString());
    }

    @Override
    public void onClick(View v) {
        // Views without an order tag are ignored, which also guards the cast below.
        if (!(v.getTag() instanceof M7311Response)) {
            return;
        }
        final M7311Response sMitem = (M7311Response) v.getTag();
        if (v.getId() == R.id.ok_button) {
            mPresenter.lookOrder(sMitem);
        } else if (v.getId() == R.id.cancelbtn) {
            // Cancelling needs confirmation: only the dialog's OK callback logs the click
            // statistic and asks the presenter to cancel, while the no button or a touch outside
            // just closes the dialog.
            WinDialog noticeDialog = WinDialogHelper.create(mContext, new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                    .setMsgTxt(mContext.getString(R.string.confirm_cannel_order))
                    .setOkBtnTxt(mContext.getString(R.string.select_coupon_yes))
                    .setmOkBtnTextColor(mContext.getResources().getColor(R.color.C0))
                    .setCancelBtnTxt(mContext.getString(R.string.select_coupon_no)).setOnOK(new Runnable() {
                        @Override
                        public void run() {
                            WinStatHelper.getInstance().addClickEvent(mContext, "click_tixiadanyemian_cancel", "page_myinfo_tixiadanrukou", null, mContext.getString(R.string.CLICK_TIXIADANYEMIAN_CANCEL));
                            mPresenter.cancelOrder(sMitem);
                        }
                    }));
            noticeDialog.setCanceledOnTouchOutside(true);
            noticeDialog.show();
        }
    }
}
