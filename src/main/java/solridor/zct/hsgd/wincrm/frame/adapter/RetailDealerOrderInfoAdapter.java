/*
 * Drives a swipe-capable list of order line items from RetailDealerOrderInfoItem objects, using
 * SwipeAdapter's split between generateView, which inflates a layout, and fillValues, which binds
 * data. Each row is typed as a normal product or a gift, depending on whether the first trade
 * unit's unitPrice parses to zero, and each type gets its own layout. The order-level M731Response
 * supplies the order source, which fillValues copies onto every item so the item can hide prices
 * for HDHTHD orders. setM731Response must therefore be called before rows are filled. The item
 * itself then fills a ViewHolder created for the row.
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

import java.util.ArrayList;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.wincrm.frame.common.fcactivity.adapter.SwipeAdapter;

public class RetailDealerOrderInfoAdapter extends SwipeAdapter {

    /**
     * Must match the number of distinct values getItemViewType can return: VALUE_PROD and
     * VALUE_PROD_GIFT.
     */
    private static final int ITEM_TYPE_COUNT = 2;

    private static final int VALUE_PROD = 0;
    private static final int VALUE_PROD_GIFT = 1;

    /**
     * 数据源
     */
    public ArrayList<RetailDealerOrderInfoItem> mArrayList;

    /**
     * 订单信息
     */
    public M731Response mM731Response;

    /**
     * XML通胀
     */
    private final LayoutInflater mFactory;

    private Context mContext;

    /**
     * 构造方法
     * @param context 上下文
     */
    public RetailDealerOrderInfoAdapter(Context context) {
        super();
        this.mFactory = LayoutInflater.from(context);
        this.mContext = context;
    }

    /**
     * 修改数据源
     * @param arrayList 数据源
     */
    public void setArrayList(ArrayList<RetailDealerOrderInfoItem> arrayList) {
        // The list is held by reference, and the view is refreshed at once.
        this.mArrayList = arrayList;
        super.notifyDataSetChanged();
    }

    /**
     * 修改接口数据
     * @param m731Response 接口数据
     */
    public void setM731Response(M731Response m731Response) {
        // Unlike setArrayList this does not refresh the list; the new order source takes effect
        // the next time rows are filled.
        this.mM731Response = m731Response;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (mArrayList == null) {
            return 0;
        }

        return mArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows default to the normal product type. Only an item whose first unit has a non-empty
        // unitPrice that parses to 0, e.g. "0" or "0.00", is treated as a gift; units after the
        // first are not consulted.
        int type = VALUE_PROD;

        if(mArrayList != null){
            RetailDealerOrderInfoItem item = mArrayList.get(position);
            if(item.prodUnity != null&&item.prodUnity.size()>0){
                String priceStr=item.prodUnity.get(0).unitPrice;
                if(!TextUtils.isEmpty(priceStr)){
                    float price = Float.parseFloat(priceStr);
                    if(price==0){
                        type = VALUE_PROD_GIFT;
                    }
                }
            }
        }

        return type;
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly; it is only valid for positions below getCount, which is 0 while
        // the list is null.
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    /**
     * 到隐藏菜单的附加布局ID
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View view = null;

        // The layout is chosen by the same rule as getItemViewType, so a view always matches its
        // row's type.
        int type = getItemViewType(position);

        switch (type) {
            case VALUE_PROD:
                // Inflated without a parent, so the root's layout parameters from the XML are not
                // applied against a parent.
                view = mFactory.inflate(R.layout.saler_item_orderinfo_ware, null);
                break;

            case VALUE_PROD_GIFT:
                view = mFactory.inflate(R.layout.saler_item_gift_ware, null);
                break;

            default:
                break;
        }

        return view;
    }

    /**
     * 是否为货到后退订单
     *
     * @return true为在途退货订单，false为不是
     */
    private boolean isHdhthd() {
        // Only the exact order source "HDHTHD" counts, and TextUtils.equals tolerates a null
        // orderSource; mM731Response itself must already be set.
        if (TextUtils.equals(mM731Response.orderSource, "HDHTHD")) {
            return true;
        }
        return false;
    }

    @Override
    public void fillValues(int position, View convertView) {

        RetailDealerOrderInfoItem item = mArrayList.get(position);

        // Set on every fill so the item reflects the current order's source before it binds its
        // views.
        item.isHdhthd = isHdhthd();

        int type = getItemViewType(position);

       switch (type) {
            case VALUE_PROD:
            case VALUE_PROD_GIFT:
                // A fresh holder is built on every fill rather than cached in the view's tag, so
                // each bind repeats the findViewById lookups. Both row types are bound through
                // this same holder and item code.
                ViewHolder holder = new ViewHolder(convertView);
                item.setView(holder, mContext);
                break;

            default:
                break;
        }
    }

    /**
     * Holds the views of one product row for RetailDealerOrderInfoItem.setView to fill. As a
     * non-static inner class it can only be created with an adapter instance.
     */
    public class ViewHolder {
        /**
         * 图片
         */
        public ImageView mImage;

        /**
         * 名称
         */
        public TextView mNameTextView;

        /**
         * 第一行的单价数量布局
         */
        public LinearLayout mPriceOneLL;

        /**
         * 第二行的单价数量布局
         */
        public LinearLayout mPriceTwoLL;


        /**
         * 单价
         */
        public TextView mPriceOneTextView;
        /**
         * ￥
         */
        public TextView mMoneySymbolTextView;

        /**
         * 单价
         */
        public TextView mPriceTwoTextView;

        /**
         * 数量
         */
        public TextView mNumberOneTextView;

        /**
         * 数量
         */
        public TextView mNumberTwoTextView;

        /**
         * 数量的单位
         */
        public TextView mUnitOneTextView;

        /**
         * 数量的单位
         */
        public TextView mUnitTwoTextView;

        public LinearLayout mDeleteLinearLayout;

        /**
         * 会员卡优惠文字
         */
        public TextView memberPriceTv;

        /**
         * 箭头
         */
        public ImageView nextImg;
        ImageView mSaleInLimitTimeIV;

        // 促销信息
        public View mPromotionLayout;
        public TextView mPromotionView;
        public TextView mPromotionTitle;

        public TextView mTvProdDot;
        public TextView mTvProdCode;

        /**
         * 构造
         *
         * @param v 条目视图
         */
        public ViewHolder(View v) {
            // Both the product and the gift layout are read through these same ids; findViewById
            // returns null for any id a layout does not contain.
            mImage = (ImageView) v.findViewById(R.id.ware_imageview);
            mNameTextView = (TextView) v.findViewById(R.id.name_textview);
            mPriceOneLL = (LinearLayout) v.findViewById(R.id.price_one_ll);
            mPriceTwoLL = (LinearLayout) v.findViewById(R.id.price_two_ll);
            mPriceOneTextView = (TextView) v.findViewById(R.id.price_one_textview);
            mMoneySymbolTextView = (TextView) v.findViewById(R.id.tv_money_symbol);
            mPriceTwoTextView = (TextView) v.findViewById(R.id.price_two_textview);
            mNumberOneTextView = (TextView) v.findViewById(R.id.number_one_textview);
            mNumberTwoTextView = (TextView) v.findViewById(R.id.number_two_textview);
            mUnitOneTextView = (TextView) v.findViewById(R.id.unit_one_textview);
            mUnitTwoTextView = (TextView) v.findViewById(R.id.unit_two_textview);
            mDeleteLinearLayout = (LinearLayout) v.findViewById(R.id.delete);
            memberPriceTv = (TextView) v.findViewById(R.id.tv_memberprice);
            nextImg = (ImageView) v.findViewById(R.id.img_next);
            mSaleInLimitTimeIV = (ImageView) v.findViewById(R.id.sale_in_limit_time_iv);
            mPromotionLayout=v.findViewById(R.id.retail_order_info_promotion_layout);
            mPromotionView=v.findViewById(R.id.retail_order_info_promotion_title);
            mPromotionTitle=v.findViewById(R.id.retail_order_info_promotion_img);
            mTvProdCode = v.findViewById(R.id.tv_prod_code);
            mTvProdDot = v.findViewById(R.id.tv_prod_dot);
        }
    }

}
