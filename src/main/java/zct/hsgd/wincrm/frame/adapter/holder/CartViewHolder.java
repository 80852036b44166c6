/*
 * Binds one cart product to its recycled row view. The constructor looks up the child views once
 * and keeps the order identifiers and listener. fillData, called on each bind, updates each part
 * of the row from the given ProdInfo. Price entry is delegated to a UnityAdapter built per bind
 * from the same identifiers, and stock rows to StockView instances. The selection check box and
 * the price adapter both report through the shared ICartAdapterListener. Because rows are
 * recycled, each branch either sets or hides its views so that the previous product's content is
 * not left showing.
 */
package zct.hsgd.wincrm.frame.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zct.hsgd.component.protocol.datamodle.ProdGift;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.datamodle.ProdStockStatus;
import zct.hsgd.component.protocol.datamodle.PromotionLable;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.adapter.listener.ICartAdapterListener;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.util.StrUtils;
import zct.hsgd.wincrm.frame.view.StockView;
import zct.hsgd.wincrm.frame.view.UnityAdapter;

/**
 * 购物车ViewHolder
 */
public class CartViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

    private ImageManager mImageManager = ImageManager.getInstance();
    protected ImageView mProductIV;
    protected TextView mProductNameTV;
    protected LinearLayout mProductUnitPriceCountLV;
    private LinearLayout mChoiceLayout;
    private LinearLayout mPromotionLayout;
    private TextView mPromotion;
    private TextView mPromotionTitle;
    private ImageView mSpecialProdImage;
    private LinearLayout mPriceLayout;
    private LinearLayout mPromotionLablesLayout;
    /**
     * Product last bound by fillData. onCheckedChanged reports changes against it, so after a
     * rebind the reused check box acts for the new product.
     */
    private ProdInfo mProdInfo;
    private Context mActivity;
    /**
     * Order context passed unchanged to each UnityAdapter built in fillData.
     */
    private String mPreOrderNo, mSalerId, mDriverId, mTaskId;

    private TextView mTvProdCode;
    private TextView mTvDotLine, mTvDotTitle, mTvDotCode;

    private UnityAdapter mUnityAdapter;

    /**
     * Receives check box changes from this row and is also handed to each UnityAdapter.
     */
    private ICartAdapterListener mUpdatepriceListener;

    /**
     * Views are looked up once here so that fillData, which runs on every rebind, only has to
     * update them.
     */
    public CartViewHolder(Activity activity, View view, String salerId, String preOrderNo, String taskId, String driverId, ICartAdapterListener listener) {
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
        mSpecialProdImage = (ImageView) view.findViewById(R.id.zhisong_img);
        mPriceLayout = (LinearLayout) view.findViewById(R.id.price_layout_new);
        mPromotionLablesLayout = (LinearLayout) view.findViewById(R.id.promotion_lable_layout);

        mTvProdCode = (TextView) view.findViewById(R.id.tv_prod_dot_sku);
        mTvDotLine = (TextView) view.findViewById(R.id.ver_line);
        mTvDotTitle = (TextView) view.findViewById(R.id.tv_prod_dot_desc_title);
        mTvDotCode = (TextView) view.findViewById(R.id.tv_prod_dot_desc);
    }

    /**
     * Must be called after construction and again on each rebind; prodInfo is dereferenced without
     * a null check.
     */
    public void fillData(ProdInfo prodInfo) {
        mProdInfo = prodInfo;
        if (!TextUtils.isEmpty(mProdInfo.getProdName())) {
            mProductNameTV.setText(mProdInfo.getProdName());
        } else {
            mProductNameTV.setText("");
        }

        if (!TextUtils.isEmpty(mProdInfo.getImageUrl())) {
            // Loads with the options from getDisplayIconImageOptions. An empty URL sets the
            // default icon directly, so a recycled row never keeps the previous product's image.
            mImageManager.displayImage(mProdInfo.getImageUrl(), mProductIV, getDisplayIconImageOptions(), 20);
        } else {
            mProductIV.setImageResource(R.drawable.crm_bg_retail_icon_default);
        }
        // Only the first gift is shown. Its newer promotion name wins and is split by
        // StrUtils.getStrFromTip: element 0 becomes the tag, falling back to the generic promotion
        // string when empty, and element 1 becomes the title. Otherwise the plain promotion name
        // is the title under the generic tag. With neither name, or with no gifts, the block is
        // hidden.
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

        // A specialFlag of exactly "1" shows the marker image, while null or any other value hides
        // it. The same test is passed to each StockView below.
        if ("1".equals(prodInfo.specialFlag)) {
            mSpecialProdImage.setVisibility(View.VISIBLE);
        } else {
            mSpecialProdImage.setVisibility(View.GONE);
        }

        // The check box is built in code on the first bind only; later binds reuse child 0 and
        // just set its state. Setting a different state on the reused box fires onCheckedChanged,
        // which reports to the listener for the product now bound.
        if (mChoiceLayout.getChildCount() == 0) {
            CheckBox checkBox = new CheckBox(mActivity);
            checkBox.setChecked(mProdInfo.isCheckLocakState());
            checkBox.setButtonDrawable(R.drawable.preorder_select_blue_checkbox);
            checkBox.setOnCheckedChangeListener(this);
            mChoiceLayout.addView(checkBox);
        } else {
            ((CheckBox) mChoiceLayout.getChildAt(0)).setChecked(mProdInfo.isCheckLocakState());
        }

        // A fresh UnityAdapter is built per bind. The price layout is emptied first so that
        // repeated binds do not stack old price views.
        mUnityAdapter = new UnityAdapter(mActivity, mProdInfo, mSalerId, mPreOrderNo, mTaskId, mDriverId);
        mUnityAdapter.setAdapterListener(mUpdatepriceListener);
        mPriceLayout.removeAllViews();
        mPriceLayout.addView(mUnityAdapter.getView());

        List<ProdStockStatus> stocksLT = mProdInfo.getStocksLT();
        mProductUnitPriceCountLV.removeAllViews();
        // At most two stock rows are shown, because the loop stops after index 1: a list of three
        // entries gives rows for entries 0 and 1. A null or empty list leaves the layout empty.
        if (stocksLT != null && stocksLT.size() > 0) {
            for (int i = 0; i < stocksLT.size() && i <= 1; i++) {
                ProdStockStatus prodStockStatus = stocksLT.get(i);
                StockView stockView = new StockView(mActivity);
                stockView.setStock(prodStockStatus, "1".equals(mProdInfo.specialFlag));
                mProductUnitPriceCountLV.addView(stockView);
            }
        }
        // Category "aged" shows the dot description views and puts the dot SKU in the code line.
        // Any other category, including null, hides those views and shows the plain product code.
        // The hidden dot text is only hidden, not cleared.
        if ("aged".equals(mProdInfo.getProdCategory())) {
            mTvDotCode.setText(mProdInfo.getDotDesc());
            mTvDotLine.setVisibility(View.VISIBLE);
            mTvDotTitle.setVisibility(View.VISIBLE);
            mTvDotCode.setVisibility(View.VISIBLE);
            mTvProdCode.setText(mProdInfo.getDotProdSku());
        } else {
            mTvDotLine.setVisibility(View.GONE);
            mTvDotTitle.setVisibility(View.GONE);
            mTvDotCode.setVisibility(View.GONE);
            mTvProdCode.setText(mProdInfo.getProdCode());
        }
        // With no labels the layout is only hidden, not emptied; old label rows stay inside it
        // until a later bind that has labels clears them.
        if (mProdInfo.getPromotionLables() == null || mProdInfo.getPromotionLables().isEmpty()) {
            mPromotionLablesLayout.setVisibility(View.GONE);
        } else {
            mPromotionLablesLayout.removeAllViews();
            for (PromotionLable promotionLable : mProdInfo.getPromotionLables()) {
                // One row is inflated per label, pairing its number text with its price text.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.preorder_promotion_lables_layout, null, false);
                TextView title = (TextView) view.findViewById(R.id.item_title);
                TextView content = (TextView) view.findViewById(R.id.item_content);
                title.setText(promotionLable.getNumberDescribe());
                content.setText(promotionLable.getPriceDescribe());
                mPromotionLablesLayout.addView(view);
            }
            mPromotionLablesLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Forwards the new state together with whichever product fillData last bound.
        mUpdatepriceListener.checkChange(mProdInfo, isChecked);
    }

    /**
     * Builds a new options object on each call: cached on disk and in memory, stretched to the
     * view, decoded as RGB_565, with the default icon shown while loading and on failure.
     */
    private ImageOptions getDisplayIconImageOptions() {
        ImageOptions options = new ImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.drawable.crm_bg_retail_icon_default)
                .showImageOnFail(R.drawable.crm_bg_retail_icon_default)
                .conersParams(15)
                .build();
        return options;
    }
}
