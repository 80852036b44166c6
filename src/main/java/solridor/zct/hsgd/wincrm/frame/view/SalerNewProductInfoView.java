/*
 * A list row that shows one product: its name, small image, a promotion line built from the first
 * gift, a title strip, an arrow hint, and a unit and price area built by UnityNewAdapter. The
 * constructors call initView, which inflates the layout once and caches its child views. After
 * that, fillData can run many times on the same row, and the adapter view is added only once and
 * then reused. Adapter callbacks and row clicks go to the IUpdateListener set through
 * lsetUpdatePriceListener. setPreOrderNo and setIsHph must be called before fillData, because
 * their values reach the adapter only there.
 */
package solridor.zct.hsgd.wincrm.frame.view;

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

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.UnityNewAdapter;
import solridor.zct.hsgd.wincrm.frame.utils.StrUtils;

import zct.hsgd.component.protocol.datamodle.ProdGift;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.utils.UtilsCollections;

public class SalerNewProductInfoView extends LinearLayout
{
    private Context            mContext;
    private String             mPreOrderNo;

    private ImageView          mProductIV;
    private TextView           mProductNameTV;
    private LinearLayout       mProductUnitPriceCountLV;
    private RelativeLayout     mRecLayout;
    private LinearLayout       mPromotionLayout;
    private TextView           mPromotion;
    private TextView           mPromotionTitle;
    private ImageView          mArrowImg;

    private ImageManager       mImageManager;
    private ImageSize          mImageSize;
    private boolean            mIsShowTitle;

    private UnityNewAdapter    mAdapter;
    private IUpdateListener    mUpdatepriceListener;
    private boolean            mIsHph = false;

    public SalerNewProductInfoView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SalerNewProductInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public SalerNewProductInfoView(Context context)
    {
        super(context);
        initView(context);
    }

    public void setPreOrderNo(String preOrderNo)
    {
        this.mPreOrderNo = preOrderNo;
    }

    private void initView(Context context)
    {
        mImageManager = ImageManager.getInstance();

        mContext = context;
        // The size is read from dimension resources, already in pixels, and built only while
        // mImageSize is still unset.
        if (mImageSize == null)
        {
            int w = getResources().getDimensionPixelSize(R.dimen.mall_prod_list_icon_width);
            int h = getResources().getDimensionPixelSize(R.dimen.mall_prod_list_icon_height);
            mImageSize = new ImageSize(w, h);
        }

        LayoutInflater.from(context).inflate(R.layout.saler_wgt_new_products_for_list, this);
        mProductIV = (ImageView) findViewById(R.id.item_img);

        mProductNameTV = (TextView) findViewById(R.id.item_title);
        mProductUnitPriceCountLV = (LinearLayout) findViewById(R.id.item_list);
        mRecLayout = (RelativeLayout) findViewById(R.id.rec_layout);
        mPromotionLayout = (LinearLayout) findViewById(R.id.promotion_layout);
        mPromotion = (TextView) findViewById(R.id.promotion);
        mPromotionTitle = (TextView) findViewById(R.id.promotion_title);
        mArrowImg = (ImageView) findViewById(R.id.img_next);
    }

    public void fillData(final ProductItem prodInfo, String activityID, String isService)
    {
        // The product name may contain HTML markup, so it goes through Html.fromHtml. An empty
        // name clears the text, so a reused row does not keep the previous product's name.
        if (!TextUtils.isEmpty(prodInfo.getProdName()))
        {
            mProductNameTV.setText(Html.fromHtml(prodInfo.getProdName()));
        }
        else
        {
            mProductNameTV.setText("");
        }

        // There is no else branch, so an empty URL leaves whatever image the view already showed.
        if (!TextUtils.isEmpty(prodInfo.getProdSmallImgUrl()))
        {
            mImageManager.displayImage(prodInfo.getProdSmallImgUrl(), mProductIV);
        }

        // Only the first gift is looked at; any later gifts are ignored for display.
        if (!UtilsCollections.isEmpty(prodInfo.getProdGifts()))
        {
            ProdGift gift = prodInfo.getProdGifts().get(0);
            if (!TextUtils.isEmpty(gift.getPromotionNameNew()))
            {
                // The code reads elements 0 and 1 of the returned array, so it relies on at least
                // two entries. Element 0 is the short label and element 1 is the title. An empty
                // label falls back to the generic retail_promotion string.
                String[] strArray = StrUtils.getStrFromTip(gift.getPromotionNameNew());
                if (!TextUtils.isEmpty(strArray[0]))
                {
                    mPromotion.setText(strArray[0]);
                }
                else
                {
                    mPromotion.setText(mContext.getString(R.string.retail_promotion));
                }

                mPromotionTitle.setText(strArray[1]);
                mPromotionLayout.setVisibility(View.VISIBLE);
            }
            else  if (!TextUtils.isEmpty(gift.getPromotionName()))
            {
                // When there is no new-style name, the older promotion name is used as the title
                // under the generic label.
                mPromotion.setText(mContext.getString(R.string.retail_promotion)); 
                mPromotionTitle.setText(gift.getPromotionName());
                mPromotionLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mPromotionLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            mPromotionLayout.setVisibility(View.GONE);
        }

        if (mIsShowTitle)
        {
            mRecLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mRecLayout.setVisibility(View.GONE);
        }

        // The arrow shows when appShow is "1", or when a related dealer id is present and sonProd
        // is "1". getAppShow() must not be null here. INVISIBLE keeps the arrow's space so the
        // layout does not shift.
        if (prodInfo.getAppShow().equals("1") || (!TextUtils.isEmpty(prodInfo.getRelDealerId()) && prodInfo.getSonProd().equals("1")))
        {
            mArrowImg.setVisibility(View.VISIBLE);
        }
        else
        {
            mArrowImg.setVisibility(View.INVISIBLE);
        }

        // An empty container means this is the first fill, so the adapter is created and its view
        // added. Later fills reuse mAdapter. The activityID is passed only at creation, so values
        // given in later calls are not applied.
        if (mProductUnitPriceCountLV.getChildCount() == 0)
        {
            mAdapter = new UnityNewAdapter(mContext, prodInfo, activityID);
            mProductUnitPriceCountLV.addView(mAdapter.getView());
        }
        // All setters run before setData, so the refresh uses the current pre-order number,
        // product and flag.
        mAdapter.setPreOrderNo(mPreOrderNo);
        mAdapter.setProdInfo(prodInfo);
        mAdapter.setSelectedUnityProductListener(mListener);
        mAdapter.setIsHph(mIsHph);
        mAdapter.setData();
        // The click listener is replaced on each fill so that it captures the latest prodInfo. A
        // click on a reused row then opens the product it now shows.
        this.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mUpdatepriceListener != null)
                {
                    mUpdatepriceListener.showDetail(prodInfo);
                }
            }
        });
    }

    public void setIsHph(boolean isHph)
    {
        mIsHph = isHph;
    }

    /**
     * Forwards price and cart events from the adapter to the outer listener. Each call is
     * null-checked, so events that arrive before a listener is set are dropped.
     */
    private UnityNewAdapter.ISelectedListener mListener = new UnityNewAdapter.ISelectedListener()
                                        {
                                            @Override
                                            public void updatePrice()
                                            {
                                                if (mUpdatepriceListener != null)
                                                {
                                                    mUpdatepriceListener.updatePrice();
                                                }
                                            }

                                            @Override
                                            public void updateShooppingCart()
                                            {
                                                if (mUpdatepriceListener != null)
                                                {
                                                    mUpdatepriceListener.updateShoppingCart();
                                                }
                                            }
                                        };

    public void lsetUpdatePriceListener(IUpdateListener itemChange)
    {
        mUpdatepriceListener = itemChange;
    }

    /**
     * Implemented by the row's owner to refresh prices and the cart and to open product details.
     */
    public static interface IUpdateListener
    {
        public void updatePrice();
        public void updateShoppingCart();
        public void showDetail(ProductItem prodInfo);

        public void checkChange(ProductItem prodInfo, boolean isCheck);
    }
}
