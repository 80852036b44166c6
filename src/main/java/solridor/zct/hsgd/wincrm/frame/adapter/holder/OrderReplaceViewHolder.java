/*
 * Holds references to the views of one order row in a RecyclerView. Each view is looked up once by
 * id in the constructor and exposed as a public field. The holder itself sets no text, visibility
 * or listeners on them.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import solridor.zct.hsgd.wincrm.R;

/**
 * Row holder whose only state is the view references below; it keeps no order data of its own.
 */
public class OrderReplaceViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    public TextView mBrandTextView;
    public LinearLayout mImageLinearlayout;
    public Button mOrderCancelBtn; // 取消订单按钮
    public Button mOkButton;
    public TextView mPayReceiveTagTextView;
    public TextView mCountView;
    public TextView mSyTime;
    public TextView mOrderTypeTv;
    public TextView mPayMode;
    public TextView mTvReduce;
    public ImageView mPromotion;
    public LinearLayout mLayoutPriceDes;
    public ImageView mImageLine;

    /**
     * Each lookup returns null when the inflated layout lacks that id, so the layout passed in
     * must contain every id used here.
     */
    public OrderReplaceViewHolder(View view) {
        super(view);
        mBrandTextView = view.findViewById(R.id.brand_textview);
        mImageLinearlayout = view.findViewById(R.id.image_linearlayout);
        mOrderCancelBtn = view.findViewById(R.id.cancelbtn);
        mOkButton = view.findViewById(R.id.ok_button);
        mPayReceiveTagTextView = view.findViewById(R.id.payreceive_money);
        mCountView = view.findViewById(R.id.retail_order_count_v);
        mSyTime = view.findViewById(R.id.orderTimeTV);
        mOrderTypeTv = view.findViewById(R.id.orderTypeTV);
        mPayMode = view.findViewById(R.id.tv_paymode);
        mTvReduce = view.findViewById(R.id.tv_reduce);
        mPromotion = view.findViewById(R.id.miv_promotion);
        mLayoutPriceDes = view
                .findViewById(R.id.account_receivable_ll);
        mImageLine = view.findViewById(R.id.view_interval);
    }

    @Override
    public void onClick(View v) {

    }
}
