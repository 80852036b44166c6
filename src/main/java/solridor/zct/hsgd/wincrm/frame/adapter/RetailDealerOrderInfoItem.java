/*
 * Holds one product line of a dealer order and paints it into a
 * RetailDealerOrderInfoAdapter.ViewHolder. The adapter fills the public fields, sets isHdhthd from
 * the order, then calls setView. setView shows the image, the name and SAP or DOT codes, and the
 * price, quantity and unit for each trade unit. It also shows a struck-through original price when
 * a member price applies, and a parsed promotion text. Deletion is not done here: tapping the
 * delete area sends a DELETE message carrying mSysno to mHandler, for its owner to act on.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.protocol.p7xx.model.ProductUnity;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * 经销商订单详情Item项
 */
public class RetailDealerOrderInfoItem {

    /**
     * 删除消息码
     */
    public static final int DELETE = 1100;

    /**
     * 名称
     */
    public String mName;

    /**
     * 促销信息
     */
    public String mPromotion;

    /**
     * SAP
     */
    public String mSysNo;
    /**
     * mSap and mDot are shown only for items whose mProdCategory is "aged"; other items show
     * mSysNo instead.
     */
    public String mSap;
    public String mDot;
    public String mProdCategory;
    public String sonProd;

    /**
     * 唯一标识
     */
    public String mSysno;

    /**
     * 数量
     */
    public int mNumber;

    /**
     * 活动Id
     */
    public String mActivityId;

    /**
     * 图片网络地址
     */
    public String mImageUrl;

    /**
     * 是否显示会员优惠价（1:显示）
     */
    public String appShow;
    public String showType;
    public String detailUrl;

    /**
     * 处理交互事件
     */
    public Handler mHandler;

    /**
     * Item详情数据
     */
    private Product731 mProduct731;
    /**
     * 交易单位
     */

    public ArrayList<ProductUnity> prodUnity = new ArrayList<ProductUnity>();

    /**
     * 经销商Id
     */
    public String realDealerId;

    /**
     * Formats prices with exactly two decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat mDf = new DecimalFormat("0.00");

    /**
     * 图片管理器
     */
    private ImageManager mImageManager;

    /**
     * 是否在途退货订单
     * 在途退货订单只显示产品名称，数量，单位，其它不显示
     */
    public boolean isHdhthd;

    /**
     * 构造方法
     * @param product731 M731接口实例
     */
    public RetailDealerOrderInfoItem(Product731 product731) {
        // Of product731, only the promotion activity product id is read, to show the limited-time
        // sale badge.
        mProduct731 = product731;
    }

    /**
     * 条目详情具体实现
     * @param holder holder对象
     * @param context 上下文
     */
    @SuppressLint("SetTextI18n")
    public void setView(RetailDealerOrderInfoAdapter.ViewHolder holder, Context context) {
        mImageManager = ImageManager.getInstance();
        mImageManager.displayImage(mImageUrl, holder.mImage);
        holder.mNameTextView.setText(mName);
        // Aged products show both SAP and DOT codes. Other products show SAP from mSysNo, or an
        // empty code when it is null, and hide the DOT line.
        if ("aged".equals(mProdCategory)) {
            holder.mTvProdCode.setText("SAP:" + mSap);
            holder.mTvProdDot.setText("DOT:" + mDot);
            holder.mTvProdDot.setVisibility(View.VISIBLE);
        } else {
            String sap = mSysNo == null ? "" : "SAP:" + mSysNo;
            holder.mTvProdCode.setText(sap);
            holder.mTvProdDot.setVisibility(View.GONE);
        }
        // The second price row starts hidden and is shown only if there is more than one trade
        // unit. With three or more units, each later unit is written into the same second row, so
        // the last one is what remains.
        holder.mPriceTwoLL.setVisibility(View.GONE);
        for (int i = 0; i < prodUnity.size(); i++) {
            ProductUnity unity = prodUnity.get(i);

            if (i == 0) {
                // The first unit's discounted price is both displayed and compared with its
                // unitPrice for the member price line.
                double price = Double.valueOf(unity.unitDiscountPrice);
                //在途退货订单不显示价格
                if (isHdhthd) {
                    // INVISIBLE rather than GONE keeps the space of the price and symbol views in
                    // the layout.
                    holder.mPriceOneTextView.setVisibility(View.INVISIBLE);
                    holder.mMoneySymbolTextView.setVisibility(View.INVISIBLE);
                } else {
                    holder.mPriceOneTextView.setText(mDf.format(price));
                    holder.mMoneySymbolTextView.setVisibility(View.VISIBLE);
                }
                //会员卡优惠部分
                if (!TextUtils.equals("1", appShow)) {
                    holder.memberPriceTv.setVisibility(View.INVISIBLE);
                } else {
                    holder.memberPriceTv.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(unity.unitPrice) && price < Double.valueOf(unity.unitPrice)) {
                        String priceText = context.getString(R.string.money) + mDf.format(Double.valueOf(unity.unitPrice));
                        holder.memberPriceTv.setText(priceText);
                        holder.memberPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.memberPriceTv.getPaint().setAntiAlias(true);// 抗锯齿
                        holder.memberPriceTv.setVisibility(View.VISIBLE);
                    }
                }
                // Both price rows show the same item quantity mNumber, whichever unit they
                // describe.
                holder.mNumberOneTextView.setText(String.valueOf(mNumber));

                // A blank or whitespace-only unit name falls back to default_unit_name; the second
                // row has no such fallback.
                if (unity.unitName != null && !unity.unitName.trim().equals("")) {
                    holder.mUnitOneTextView.setText(unity.unitName);
                } else {
                    holder.mUnitOneTextView.setText(R.string.default_unit_name);
                }

            } else {
                holder.mPriceTwoLL.setVisibility(View.VISIBLE);

                double price = Double.valueOf(unity.unitDiscountPrice);
                holder.mPriceTwoTextView.setText(mDf.format(price));
                holder.mNumberTwoTextView.setText(String.valueOf(mNumber));
                holder.mUnitTwoTextView.setText(unity.unitName);
            }
        }

        holder.mDeleteLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a handler the tap does nothing. The message carries mSysno, not the
                // mSysNo used for the SAP code.
                if (mHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = DELETE;
                    msg.obj = mSysno;
                    mHandler.sendMessage(msg);
                }
            }
        });

        if (!TextUtils.isEmpty(mPromotion)) {
            holder.mPromotionLayout.setVisibility(View.VISIBLE);
            // Text of the form "[Title]Body" is split on "]". The first part minus its leading
            // character becomes the title, and the second part, if non-empty, the body; e.g.
            // "[Sale]Buy 2" gives "Sale" and "Buy 2". Text without "]" goes wholly into the body
            // view.
            if (mPromotion.contains("]")) {
                String []array = mPromotion.split("]");
                holder.mPromotionTitle.setText(array[0].substring(1));
                if (array.length > 1 && !TextUtils.isEmpty(array[1])) {
                    holder.mPromotionView.setText(array[1]);
                }
            } else {
                holder.mPromotionView.setText(mPromotion);
            }

        } else {
            holder.mPromotionLayout.setVisibility(View.GONE);
        }
        // The limited-time badge appears only when the product has a non-empty promotion activity
        // product id.
        holder.mSaleInLimitTimeIV.setVisibility(TextUtils.isEmpty(mProduct731.getPromotionActivityProdId()) ? View.GONE : View.VISIBLE);
    }
}
