/*
 * Fills a product list row from a ProductItem: the name, the small image through the shared
 * ImageManager, a promotion line from the first gift, a recommendation banner, a detail arrow, and
 * a unit, price and count panel built by UnityNewAdapter. The adapter is created once, on the
 * first fillData call, and later calls hand it the new product, so the same view can be refilled
 * for another item. Price and cart events from the adapter pass through an inner listener to the
 * IUpdateListener set with lsetUpdatePriceListener. Clicking the row asks that same listener to
 * show the product detail.
 */
package zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zct.hsgd.component.protocol.datamodle.ProdGift;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.adapter.UnityNewAdapter;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.util.StrUtils;

public class PreProductInfoView extends LinearLayout {

    private Context mContext;

    private ImageView mProductIV;
    private TextView mProductNameTV;
    private LinearLayout mProductUnitPriceCountLV;
    private TextView mPromotion;
    private TextView mPromotionTitle;
    private LinearLayout mPromotionLayout;
    private ImageManager mImageManager;
    private ImageSize mImageSize;

    private ImageView mArrowImg;

    private RelativeLayout mRecLayout;
    /**
     * Read only inside fillData, so a change takes effect on the next fillData call.
     */
    private boolean mIsShowTitle;

    /**
     * Null until the first fillData call creates it; every later call reuses this instance.
     */
    private UnityNewAdapter mAdapter;
    private IUpdateListener mUpdatepriceListener;

    public PreProductInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PreProductInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PreProductInfoView(Context context) {
        super(context);
        initView(context);
    }

    public void setIsShowTitle(boolean isShow) {
        this.mIsShowTitle = isShow;
    }

    private void initView(Context context) {
        mImageManager = ImageManager.getInstance();
        mContext = context;
        if (mImageSize == null) {
            int width = getResources().getDimensionPixelSize(R.dimen.mall_prod_list_icon_width);
            int height = getResources().getDimensionPixelSize(R.dimen.mall_prod_list_icon_height);
            mImageSize = new ImageSize(width, height);
        }
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // which is why findViewById can be called on this view below.
        LayoutInflater.from(context).inflate(R.layout.preorder_wgt_new_products_for_list, this);
        mProductIV = findViewById(R.id.item_img);
        mProductNameTV = findViewById(R.id.item_title);
        mProductUnitPriceCountLV = findViewById(R.id.item_list);
        mRecLayout = findViewById(R.id.rec_layout);
        mPromotionLayout = findViewById(R.id.promotion_layout);
        mPromotion = findViewById(R.id.promotion);
        mPromotionTitle = findViewById(R.id.promotion_title);
        mArrowImg = findViewById(R.id.img_next);
    }

    public void lsetUpdatePriceListener(IUpdateListener listener) {
        mUpdatepriceListener = listener;
    }

    // 显示商品小图+描述+规格+价格+数量
    public void fillData(final ProductItem prodInfo, String apfoId, String wpChannelId, String retailerCode) {

        // The name is parsed as HTML so any markup in it shows formatted. An empty or null name
        // clears the text, so a refilled row does not keep the previous product's name.
        if (!TextUtils.isEmpty(prodInfo.getProdName())) {
            mProductNameTV.setText(Html.fromHtml(prodInfo.getProdName()));
        } else {
            mProductNameTV.setText("");
        }

        if (!TextUtils.isEmpty(prodInfo.getProdSmallImgUrl())) {
            mImageManager.displayImage(prodInfo.getProdSmallImgUrl(), mProductIV);
        } else {
            // Clearing the drawable stops a refilled row from showing the previous product's image
            // when the new one has no URL.
            mProductIV.setImageDrawable(null);
        }

        // Only the first gift is looked at; any further gifts are ignored.
        if (!UtilsCollections.isEmpty(prodInfo.getProdGifts())) {
            ProdGift gift = prodInfo.getProdGifts().get(0);
            if (!TextUtils.isEmpty(gift.getPromotionNameNew())) {
                // Index 0 becomes the label and index 1 the title, so the returned array must have
                // at least two entries. An empty label falls back to the retail_promotion string.
                String[] realData = StrUtils.getStrFromTip(gift.getPromotionNameNew());
                if (!TextUtils.isEmpty(realData[0])) {
                    mPromotion.setText(realData[0]);
                } else
                    mPromotion.setText(mContext.getString(R.string.retail_promotion));
                mPromotionTitle.setText(realData[1]);
                mPromotionLayout.setVisibility(VISIBLE);
            } else if (!TextUtils.isEmpty(gift.getPromotionName())) {
                mPromotion.setText(mContext.getString(R.string.retail_promotion));
                mPromotionTitle.setText(gift.getPromotionName());
                mPromotionLayout.setVisibility(VISIBLE);
            } else {
                mPromotionLayout.setVisibility(GONE);
            }
        } else {
            mPromotionLayout.setVisibility(GONE);
        }

        if (mIsShowTitle) {     // 精准推荐
            mRecLayout.setVisibility(VISIBLE);
        } else {
            mRecLayout.setVisibility(GONE);
        }

        // The arrow shows when appShow is "1", or when there is a related dealer id and sonProd is
        // "1". INVISIBLE keeps the arrow's space in the layout, unlike GONE.
        if (prodInfo.getAppShow().equals("1") || (!TextUtils.isEmpty(prodInfo.getRelDealerId()) && prodInfo.getSonProd().equals("1"))) {
            mArrowImg.setVisibility(VISIBLE);
        } else {
            mArrowImg.setVisibility(INVISIBLE);
        }

        // An empty container means this is the first fill. The apfoId, wpChannelId and
        // retailerCode given on later calls are not used, because only setProdInfo reaches the
        // reused adapter.
        if (mProductUnitPriceCountLV.getChildCount() == 0) {
            mAdapter = new UnityNewAdapter(mContext, prodInfo, apfoId, wpChannelId, retailerCode);
            mProductUnitPriceCountLV.addView(mAdapter.getView());
        }
        mAdapter.setProdInfo(prodInfo);
        mAdapter.setSelectedUnityProductListener(mListener);
        // setData runs last, after the current product and the event listener have been set on the
        // adapter.
        mAdapter.setData();
        // Each call installs a new click listener that holds the current prodInfo, replacing the
        // one from the previous fill.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUpdatepriceListener != null) {
                    mUpdatepriceListener.showDetail(prodInfo);
                }
            }
        });
    }

    /**
     * Forwards adapter events to the outer listener. Events that arrive before
     * lsetUpdatePriceListener is called are dropped by the null checks.
     */
    private UnityNewAdapter.ISelectedListener mListener = new UnityNewAdapter.ISelectedListener() {

        @Override
        public void updatePrice() {
            if (mUpdatepriceListener != null) {
                mUpdatepriceListener.updatePrice();
            }
        }

        @Override
        public void updateShooppingCart() {
            if (mUpdatepriceListener != null) {
                mUpdatepriceListener.updateShoppingCart();
            }
        }
    };

    public interface IUpdateListener {
        void updatePrice();

        void checkChange(ProductItem itemProduct, boolean check);

        void showDetail(ProductItem itemProduct);

        void updateShoppingCart();
    }
}
