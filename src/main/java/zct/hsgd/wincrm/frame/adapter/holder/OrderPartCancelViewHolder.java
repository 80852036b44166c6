/*
 * Binds one product row in a partial order cancellation list, following the same pattern as the
 * cart row. The constructor finds the child views once and stores the order identifiers and
 * listener, and fillData updates the row from a ProdInfo on every bind. The quantity and price
 * area is an OrderPartCancelUnityAdapter, rebuilt per bind and placed in the item list layout. The
 * selection check box and that adapter both report through the shared ICartAdapterListener, the
 * check box via onCheckedChanged.
 */
package zct.hsgd.wincrm.frame.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zct.hsgd.component.protocol.datamodle.ProdGift;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.adapter.listener.ICartAdapterListener;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.util.StrUtils;
import zct.hsgd.wincrm.frame.view.OrderPartCancelUnityAdapter;

public class OrderPartCancelViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

    private ImageManager mImageManager = ImageManager.getInstance();
    protected ImageView mProductIV;
    protected TextView mProductNameTV;
    protected LinearLayout mProductUnitPriceCountLV;
    private LinearLayout mChoiceLayout;
    private LinearLayout mPromotionLayout;
    private TextView mPromotion;
    private TextView mPromotionTitle;
    /**
     * Product from the last fillData call; onCheckedChanged reports against it.
     */
    private ProdInfo mProdInfo;
    private Context mActivity;
    /**
     * Passed unchanged to each OrderPartCancelUnityAdapter.
     */
    private String mPreOrderNo, mSalerId, mDriverId, mTaskId;

    private TextView mDotProdSkuTv;
    private TextView mLineView;
    private TextView mDotDescTv;
    private TextView mDotProdSkuTitleTv;
    private OrderPartCancelUnityAdapter mUnityAdapter;

    private ICartAdapterListener mUpdatepriceListener;

    public OrderPartCancelViewHolder(Activity activity, View view, String salerId, String preOrderNo, String taskId, String driverId,
                                     ICartAdapterListener listener) {
        super(view);
        mActivity = activity;
        mPreOrderNo = preOrderNo;
        mSalerId = salerId;
        mDriverId = driverId;
        mTaskId = taskId;
        mUpdatepriceListener = listener;

        mProductIV = (ImageView) view.findViewById(R.id.item_img);
        mProductNameTV = (TextView) view.findViewById(R.id.item_title);
        mProductUnitPriceCountLV = (LinearLayout) view.findViewById(R.id.item_list);
        mChoiceLayout = (LinearLayout) view.findViewById(R.id.choice_layout);
        mPromotionLayout = (LinearLayout) view.findViewById(R.id.promotion_layout);
        mPromotion = (TextView) view.findViewById(R.id.promotion);
        mPromotionTitle = (TextView) view.findViewById(R.id.promotion_title);

        mDotProdSkuTv = (TextView) view.findViewById(R.id.tv_prod_dot_sku);
        mLineView = (TextView) view.findViewById(R.id.ver_line);
        mDotDescTv = (TextView) view.findViewById(R.id.tv_prod_dot_desc);
        mDotProdSkuTitleTv = (TextView) view.findViewById(R.id.tv_prod_dot_desc_title);
    }

    /**
     * Called on each bind; prodInfo must not be null, because it is dereferenced at once.
     */
    public void fillData(ProdInfo prodInfo) {
        mProdInfo = prodInfo;
        if (!TextUtils.isEmpty(mProdInfo.getProdName())) {
            mProductNameTV.setText(mProdInfo.getProdName());
        } else {
            mProductNameTV.setText("");
        }

        if (!TextUtils.isEmpty(mProdInfo.getImageUrl())) {
            // Unlike the cart row, no image options are passed, and an empty URL clears the image
            // instead of showing a default icon, so no stale picture remains.
            mImageManager.displayImage(mProdInfo.getImageUrl(), mProductIV);
        } else {
            mProductIV.setImageDrawable(null);
        }
        // Same promotion rule as the cart row. Only the first gift counts: its newer name is split
        // into tag and title, or its older name becomes the title under the generic tag; otherwise
        // the block is hidden.
        if (!UtilsCollections.isEmpty(prodInfo.getProdGifts())) {
            ProdGift prodGift = prodInfo.getProdGifts().get(0);
            if (!TextUtils.isEmpty(prodGift.getPromotionNameNew())) {
                String[] proStrCutStr = StrUtils.getStrFromTip(prodGift.getPromotionNameNew());
                if (!TextUtils.isEmpty(proStrCutStr[0])) {
                    mPromotion.setText(proStrCutStr[0]);
                } else {
                    mPromotion.setText(mActivity.getString(R.string.retail_promotion));
                }
                mPromotionTitle.setText(proStrCutStr[1]);
                mPromotionLayout.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(prodGift.getPromotionName())) {
                mPromotion.setText(mActivity.getString(R.string.retail_promotion));
                mPromotionTitle.setText(prodGift.getPromotionName());
                mPromotionLayout.setVisibility(View.VISIBLE);
            } else {
                mPromotionLayout.setVisibility(View.GONE);
            }
        } else {
            mPromotionLayout.setVisibility(View.GONE);
        }

        //复选框，仅在布局中尚无子视图时创建，否则复用并更新选中状态
        if (mChoiceLayout.getChildCount() == 0) {
            CheckBox checkBox = new CheckBox(mActivity);
            checkBox.setChecked(mProdInfo.isCheckLocakState());
            checkBox.setButtonDrawable(R.drawable.preorder_select_general_checkbox);
            checkBox.setOnCheckedChangeListener(this);
            mChoiceLayout.addView(checkBox);
        } else {
            ((CheckBox) mChoiceLayout.getChildAt(0)).setChecked(mProdInfo.isCheckLocakState());
        }

        // The SKU text view shows the dot description when one is present and falls back to the
        // product code otherwise.
        if (TextUtils.isEmpty(mProdInfo.getDotDesc())) {
            mDotProdSkuTv.setText(mProdInfo.getProdCode());
        } else {
            mDotProdSkuTv.setText(mProdInfo.getDotDesc());
        }

        // Without a dot SKU, the three dot views become INVISIBLE rather than GONE, so they keep
        // their space and the row layout does not shift. With one, the dot SKU goes into the
        // description view. The text of a hidden view is not cleared.
        if (TextUtils.isEmpty(mProdInfo.getDotProdSku())) {
            mDotDescTv.setVisibility(View.INVISIBLE);
            mLineView.setVisibility(View.INVISIBLE);
            mDotProdSkuTitleTv.setVisibility(View.INVISIBLE);
        } else {
            mDotDescTv.setText(mProdInfo.getDotProdSku());
            mDotDescTv.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.VISIBLE);
            mDotProdSkuTitleTv.setVisibility(View.VISIBLE);
        }



        // Rebuilt on every bind. The list layout is emptied first so that it only ever holds one
        // adapter view.
        mUnityAdapter = new OrderPartCancelUnityAdapter(mActivity, mProdInfo, mSalerId, mPreOrderNo, mTaskId, mDriverId);
        mUnityAdapter.setAdapterListener(mUpdatepriceListener);
        mProductUnitPriceCountLV.removeAllViews();
        mProductUnitPriceCountLV.addView(mUnityAdapter.getView());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reports the state change for the product bound last, including changes fired when
        // fillData sets a reused box to a different state.
        mUpdatepriceListener.checkChange(mProdInfo, isChecked);
    }

}
