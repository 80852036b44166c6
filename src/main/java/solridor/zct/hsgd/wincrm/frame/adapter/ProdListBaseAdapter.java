/*
 * Shows product rows in a list and lets the user pick a quantity and add the product to the
 * shopping cart. getView builds or reuses a row, and ViewHolder.fillData fills it in, then tags
 * the buy button with its item. A click on that button goes through onClick and
 * addItem2ShoppingCartDialog to inputCountDialog. That dialog uses EditChangeListener to check
 * typed amounts against a minimum and a multiple. Its OK button picks a dealer id and calls
 * addItemToCart, which sends an M704Request; mMallCallback receives the result, shows a toast and
 * passes it on to mOutCallback. The quantity fields are shared and reset each time a dialog opens,
 * so they describe only the most recently opened dialog.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.winretail.BrandDealerManager;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;

import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 商品列表基类Adapter
 */

public abstract class ProdListBaseAdapter<T> extends CommAdapter<ProductItem>
        implements View.OnClickListener {

    /**
     * Must also implement IActivityDialog, because inputCountDialog casts it to that type to
     * create the dialog.
     */
    public Activity mActivity;

    private LayoutInflater mInflater;
    private ImageManager mImageManager;

    private IMallCallback<Integer> mOutCallback;
    private Dealer mDealer;
    /**
     * Number field of the most recently opened quantity dialog; the watcher, the +/- buttons and
     * the OK handler all read it through this field.
     */
    private EditText mProdCount;
    private String mDealerId;
    /**
     * Sent as isShow in every M704Request this adapter builds, unless setIsShow replaces it.
     */
    private String mIsShow = "2";
    /**
     * Working value for the +/- buttons, read from the field on each click.
     */
    private int mCurrentCount = 1;
    /**
     * Set by EditChangeListener on each edit and checked by the OK button; reset to true whenever
     * a dialog opens, so an untouched empty field counts as valid.
     */
    private boolean mIsSuitable = true; //购买数量是否满足最小的购买数量，倍数
    /**
     * After inputCountDialog runs, holds the minimum order rounded up to a multiple of mDouble,
     * for example 6 when the minimum is 5 and the ratio is 3.
     */
    private int mMinCount = 1;
    private int mDouble = 1;


    /**
     * Subclass hook, called last in fillData after the shared fields are filled. getView does not
     * look up prod_buy_num's siblings prod_discountprice_tv or the promotion views, so those stay
     * null unless the subclass assigns them.
     */
    protected abstract void updateFillData(ViewHolder holder, final ProductItem item);

    ProdListBaseAdapter(Activity activity, List<ProductItem> filterInfos) {
        super(filterInfos);
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mImageManager = ImageManager.getInstance();
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row does not repeat findViewById.
     */
    class ViewHolder {
        ImageView prod_item_ic; // 商品图片
        TextView prod_item_introduce_tv; // 简介
        TextView prod_discountprice_tv; // 特惠价格
        TextView prod_price_tv; // 原价
        TextView prod_state_tv; // 库存状态
        TextView prod_buy_num;
        ImageView buy_iv; //购买按钮

        LinearLayout promotion_layout;//促销布局
        TextView promotion_title;//促销标题
        TextView promotion;//促销详情

        public void fillData(ProductItem item) {
            if (!TextUtils.isEmpty(item.getProdName())) {
                prod_item_introduce_tv.setText(item.getProdName());
            } else {
                prod_item_introduce_tv.setText("");
            }

            String discountPrice = item.getMemberPrice();
            String prodStockStatus = item.getStockStatus();

            // A stock status that is empty or parses to 0 hides the label. Any other number shows
            // the stock remark, and non-numeric text throws NumberFormatException.
            if (TextUtils.isEmpty(prodStockStatus)
                    || Integer.parseInt(prodStockStatus) == 0/*有货*/) {
                prod_state_tv.setVisibility(View.GONE);
            } else {
                prod_state_tv.setVisibility(View.VISIBLE);
                prod_state_tv.setText(item.getStockRemark());
            }

            if (!TextUtils.isEmpty(discountPrice)) {
            }

            // Set again on every bind, because recycled rows may be reused here.
            prod_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 原价增加删除线

            String price = item.getMarketPrice();/*市场价格*/
            // The market price is shown only when both prices exist and the market price is
            // higher. For example, 12.5 against 9.9 shows 12.5 through the format string, while
            // 9.9 against 9.9 shows blank text. Float.valueOf throws on non-numeric text.
            if(!TextUtils.isEmpty(price))
            {
                if(!TextUtils.isEmpty(discountPrice))
                {
                    final float fprice = Float.valueOf(price);
                    final float fdiscountPrice = Float.valueOf(discountPrice);
                    if (fprice > fdiscountPrice) {
                        prod_price_tv.setText(String.format(mActivity.getString(R.string.winretail_prod_price_format), fprice));
                    } else {
                        prod_price_tv.setText("");
                    }
                }
                else
                {
                    prod_price_tv.setText("");
                }
            }
            else/*价格为空*/
            {
                prod_price_tv.setText("");
            }


            // 获取商品小图地址
            String smallImgUrl = item.getProdSmallImgUrl();
            // 显示商品LOGO
            if (!TextUtils.isEmpty(smallImgUrl)) {
                // Clearing the bitmap first stops a recycled row from showing the previous
                // product's image while the new one loads.
                prod_item_ic.setImageBitmap(null);
                mImageManager.displayImage(smallImgUrl, prod_item_ic); //显示商品LOGO
            } else {
                prod_item_ic.setImageBitmap(null);
            }

            // The whole adapter is the single listener, so the tag is how onClick knows which
            // product was tapped.
            buy_iv.setOnClickListener(ProdListBaseAdapter.this);
            buy_iv.setTag(item);

            updateFillData(this, item);
        }

    }

    /**
     * Replaces the default "2" sent as isShow in later cart requests.
     */
    public void setIsShow(String isShow)
    {
        this.mIsShow = isShow;
    }

    /**
     * Receives each cart result after mMallCallback has shown its toast.
     */
    public void setCallback(IMallCallback<Integer> callback) {
        mOutCallback = callback;
    }

    /**
     * Fallback dealer, used only when no dealer id is set and the dialog was opened without a
     * dealer.
     */
    public void setDealer (Dealer dealer)
    {
        mDealer = dealer;
    }

    /**
     * When non-empty, this id is used for every cart request and all other dealer choices are
     * skipped.
     */
    public void setDealerId (String id)
    {
        mDealerId = id;
    }

    @Override
    public void onClick(final View view) {
        // The tag was set in fillData, so it is always the ProductItem of the tapped row.
        ProductItem item = (ProductItem)view.getTag();

        addItem2ShoppingCartDialog(item);
    }

    /**
     * Logs a click event labelled with the product name and code. A stock status of exactly "-1"
     * only shows an out-of-stock toast; any other status, null included, opens the quantity
     * dialog.
     */
    public void addItem2ShoppingCartDialog(final ProductItem item)
    {
        String label = String.format(mActivity.getString(R.string.RETAIL_ADD_SHOPPING_CART_CLICK),
                item.getProdName(),
                item.getProdCode());
        WinStatHelper.getInstance().addClickEvent(mActivity,
                                                  "RETAIL_ADD_SHOPPING_CART_CLICK",
                                                  "",
                                                  "",
                                                  label);

        if ("-1".equals(item.getStockStatus())) {
            WinToast.show(mActivity, R.string.retail_have_no_prod); //无货
        }else {
            inputCountDialog(item);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the layout's own root layout params are not applied.
            convertView = mInflater.inflate(R.layout.saler_item_ware_house, null);
            viewHolder = new ViewHolder();
            viewHolder.prod_item_ic = (ImageView) convertView
                    .findViewById(R.id.prod_img);
            viewHolder.prod_item_introduce_tv = (TextView) convertView
                    .findViewById(R.id.prod_title);
            viewHolder.prod_state_tv = (TextView) convertView
                    .findViewById(R.id.prod_short);

            /*购买数量*/
            viewHolder.prod_buy_num = (TextView)convertView.findViewById(R.id.ware_cart_num);
            viewHolder.prod_price_tv = (TextView) convertView
                    .findViewById(R.id.prod_price);
            viewHolder.buy_iv = (ImageView)convertView.findViewById(R.id.prod_cart);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // mObjects is the item list kept by CommAdapter.
        ProductItem data = mObjects.get(position);
        viewHolder.fillData(data);

        return convertView;
    }

    /**
     * Checks each edit of the quantity field against a minimum (mMinNum) and a multiple (mTime),
     * and writes the outcome into the adapter's mIsSuitable.
     */
    class EditChangeListener implements TextWatcher {

        private TextView mWarn;
        private int mMinNum;
        private int mTime;

        public EditChangeListener(TextView warn, int minNum, int time)
        {
            mWarn = warn;
            mMinNum = minNum;
            mTime = time;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text is treated as the minimum. The caller passes a minimum already rounded to
            // a multiple, so an empty field counts as valid.
            int buyNum = mMinNum;

            if (!TextUtils.isEmpty(s))
            {
                // Text that is not digits, or too large for an int, throws NumberFormatException
                // here.
                buyNum = Integer.parseInt(s.toString());
            }

            // Typing "0" clears the field; that change fires this method again with empty text,
            // which counts as the minimum.
            if (s.toString().equals("0"))
            {
                buyNum = mMinNum;
                mProdCount.setText("");
            }

            mIsSuitable = false;
            mWarn.setVisibility(View.VISIBLE);
            // Example with minimum 6 and multiple 3: 4 shows the minimum warning, 7 shows the
            // multiple warning, and 9 hides the warning and sets mIsSuitable.
            if (buyNum < mMinNum)
            {
                mWarn.setText(mActivity.getString(R.string.retail_buy_num_limit));
            }
            else if (buyNum%mTime != 0)
            {
                mWarn.setText(String.format(mActivity.getString(R.string.retail_buy_double_limit), mTime+""));
            }
            else
            {
                mIsSuitable = true;
                mWarn.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Rounds minOrderNum up to the next multiple of minDoubles. For (5, 3), mod is 2 and the
     * result is 5 + 3 - 2 = 6; for (6, 3) it stays 6. The caller never passes minDoubles 0.
     */
    private int getSuitCount(int minOrderNum, int minDoubles)
    {
        int suitCount = minOrderNum;

        int mod = minOrderNum%minDoubles;
        if (mod != 0)
        {
            suitCount = minOrderNum + minDoubles - mod;
        }

        return suitCount;
    }

    public void inputCountDialog(ProductItem prodItem)
    {
        inputCountDialog(prodItem, null);
    }
    /**
     * 数量选择对话框
     */
    public void inputCountDialog(final ProductItem prodItem, final Dealer dealer)
    {
        // Reset on every call so values from a previous product do not carry over.
        mMinCount = 1;
        mDouble = 1;
        mIsSuitable = true;
        if(!TextUtils.isEmpty(prodItem.getMinOrderQuantity()))
        {
            mMinCount = Integer.parseInt(prodItem.getMinOrderQuantity());
        }
        if(!TextUtils.isEmpty(prodItem.getMinOrderRatio()))
        {
            mDouble = Integer.parseInt(prodItem.getMinOrderRatio());
        }
        // Zero values become 1, so the modulo steps later never divide by zero.
        if (mMinCount == 0) mMinCount = 1;
        if (mDouble == 0) mDouble = 1;

        /*价格为0时不弹出*/
        if(prodItem.getProdOwner() != null && prodItem.getProdOwner().size() > 0)
        {
            if(prodItem.getProdOwner().get(0).getUnitList() != null && prodItem.getProdOwner().get(0).getUnitList().size() > 0) {
                String price = prodItem.getProdOwner().get(0).getUnitList().get(0).unitDiscountPrice;
                if(!TextUtils.isEmpty(price))
                {
                    float fPrice = 0;
                    try {
                        fPrice = Float.parseFloat(price);
                    }catch (NumberFormatException e){
                        WinLog.e(e.getMessage());
                    }
                    if(fPrice == 0)
                        return;
                }
            }
        }

        final IActivityDialog iDialog = (IActivityDialog)mActivity;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.saler_wgt_order_input_num, null);
        mProdCount = (EditText) view.findViewById(R.id.wgt_input_prod_num_view);

        // The rounded minimum replaces mMinCount. It is shown only as a green hint, so the field
        // starts empty and means the minimum.
        mCurrentCount = mMinCount= getSuitCount(mMinCount, mDouble);
        mProdCount.setHint(UtilsStringSpannable.setStringBg(mMinCount + "", Color.GREEN));

        TextView prod_name = (TextView) view.findViewById(R.id.title_buy_prod_tv);
        prod_name.setText(prodItem.getProdName());
        TextView reduce = (TextView) view.findViewById(R.id.decrease_tv);
        TextView add = (TextView) view.findViewById(R.id.increase_tv);
        TextView warn = (TextView) view.findViewById(R.id.retail_buy_warn_tv);
        // Gets the rounded minimum, which is why empty text later counts as valid.
        mProdCount.addTextChangedListener(new EditChangeListener(warn, mMinCount, mDouble));

        // Steps down to the previous multiple. With minimum 6 and ratio 3: 10 goes to 9, 9 goes to
        // 6, and 6 goes to 3, which is below the minimum, so the field is cleared. Empty text
        // starts from 6 and also ends cleared.
        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String curNum = mProdCount.getText().toString();
                if (!TextUtils.isEmpty(curNum)) {
                    mCurrentCount = Integer.parseInt(curNum);
                } else {
                    mCurrentCount = mMinCount;
                }

                if (mCurrentCount % mDouble == 0) {
                    mCurrentCount = mCurrentCount - mDouble;
                }
                else {
                    mCurrentCount = mCurrentCount - mCurrentCount %mDouble;
                }

                if (mCurrentCount < mMinCount) {
                    mCurrentCount = mMinCount;
                    mProdCount.setText("");
                }
                else {
                    mProdCount.setText(mCurrentCount + "");
                }
                // Keeps the cursor at the end after the text is replaced.
                mProdCount.setSelection(mProdCount.getText().length());
            }
        });

        // Steps up to the next multiple. With ratio 3: 7 goes to 6 + 3 = 9, 9 goes to 12, and
        // empty text starts from the minimum 6 and gives 9. Any value above 9998 becomes 9999 even
        // if that is not a multiple, and the watcher then shows the multiple warning.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String curNum = mProdCount.getText().toString();
                if (!TextUtils.isEmpty(curNum)) {
                    mCurrentCount = Integer.parseInt(curNum);
                } else {
                    mCurrentCount = mMinCount;
                }

                //最多填写9999
                if (mCurrentCount > 9998)
                    mCurrentCount = 9999;
                else {
                    mCurrentCount = (mCurrentCount - (mCurrentCount % mDouble)) + mDouble;
                }
                mProdCount.setText(mCurrentCount + "");
                mProdCount.setSelection(mProdCount.getText().length());
            }
        });

        // Focuses the field and opens the keyboard so the user can type at once.
        mProdCount.setFocusable(true);
        mProdCount.setFocusableInTouchMode(true);
        mProdCount.requestFocus();
        mProdCount.setSelection(mProdCount.getText().length());
        UtilsInputMethod.showInputMethod(mActivity, mProdCount);

        WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setmMainView(view)
                .setOkBtnTxt(mActivity.getString(R.string.ok))
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                                  @Override
                                  public void onClick(WinDialog winDialog) {
                                      // An empty field means the rounded minimum.
                                      String numStr = mProdCount.getText().toString().trim();
                                      if (TextUtils.isEmpty(numStr)) {
                                          numStr = mMinCount + "";
                                      }

                                      Integer buyNum = Integer.parseInt(numStr);

                                      // If the amount is zero or failed the last check, nothing is
                                      // sent and the dialog stays open.
                                      if (buyNum != 0 && mIsSuitable) {//加入购物车
                                          String mRealDealer = "";
                                          // Dealer priority: mDealerId, then the dealer argument,
                                          // then mDealer, then the brand's default dealer, and
                                          // last the product's own dealer id.
                                          if (TextUtils.isEmpty(mDealerId))
                                          {//默认使用首次载入的dealer
                                              Dealer tempDealer = dealer;
                                              if (tempDealer == null)
                                                  tempDealer = mDealer;
                                              if (tempDealer ==null)
                                                  tempDealer = BrandDealerManager.getInstance().getDefaultDealer(prodItem.getBrandCode());
                                              if (tempDealer == null)
                                              {
                                                  mRealDealer =  prodItem.getDealerId();
                                              }
                                              else
                                              {
                                                  mRealDealer = tempDealer.dealerId;
                                              }
                                          }
                                          else
                                          {
                                              mRealDealer = mDealerId;
                                          }
                                          // The request uses cart status 1 and the internal
                                          // mMallCallback; the dialog closes once the request is
                                          // started, before any result arrives.
                                          addItemToCart(1, mRealDealer, prodItem, buyNum + "", mIsShow, mMallCallback);
                                          winDialog.dismiss();

                                      }
                                  }
                              }
                );

        iDialog.createDialog(param).show();
    }

    /**
     * Handles each cart result with a ForeTask: it shows a toast in onFore, then forwards the same
     * arguments to mOutCallback when one is set.
     */
    private IMallCallback<Integer> mMallCallback = new IMallCallback<Integer>() {
        @Override
        public void onSucc(final Integer result, final String request) {
            new ForeTask(){
                @Override
                public void onFore() {
                    WinToast.show(mActivity, R.string.shopping_cart_success);
                    if (mOutCallback != null) {
                        mOutCallback.onSucc(result, request);
                    }
                }
            }.start();
        }

        @Override
        public void onFail(final int error_code, final String error_msg,final  String request) {
            new ForeTask(){
                @Override
                public void onFore() {
                    // Only error 70405 shows its own message from ErrorInfoConstants; every other
                    // code shows a general request error.
                    if (error_code == 70405)
                    {
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(error_code));
                    }
                    else
                    {
                        WinToast.show(mActivity, R.string.mall_request_error);
                    }
                    if (mOutCallback != null) {
                        mOutCallback.onFail(error_code, error_msg, request);
                    }
                }
            }.start();

        }
    };

    /**
     * 加入购物车接口
     *
     * @param dealerId 经销商id
     * @param prodItem 提供商品信息
     * @param saleNum 购买数量
     */
    public void addItemToCart(int cartStatus, String dealerId, ProductItem prodItem, String saleNum, String isShow , IMallCallback<Integer> callback) {
        // Builds a one-item cart request. The product's catId goes to setCarId, its bar code is
        // used as the product code, and relDealerId becomes the real dealer. saleNum must be
        // numeric or parseInt throws.
        ProdInfo prodInfo = new ProdInfo();
        prodInfo.setBrandCode(prodItem.getBrandCode());
        prodInfo.setCarId(prodItem.getCatId());
        prodInfo.setProdCode(prodItem.getProdBarCode());
        prodInfo.setProdId(prodItem.getProdId());
        prodInfo.setDealId(dealerId);
        prodInfo.setProdNum(Integer.parseInt(saleNum));
        prodInfo.setSonProd(prodItem.getSonProd());
        prodInfo.setRealDealerId(prodItem.getRelDealerId());

        List<ProdInfo> tmpProdInfoList = new ArrayList<ProdInfo>();
        tmpProdInfoList.add(prodInfo);


        M704Request m704Request = MallRetailSalerManager.initM704Request(
                mActivity, cartStatus, tmpProdInfoList, "1");
        m704Request.setIsShow(isShow);
        MallRetailSalerManager.prod2ShoppingCart(mActivity, m704Request, callback);
    }

    public void setListView(ListView listView)
    {

    }

}
