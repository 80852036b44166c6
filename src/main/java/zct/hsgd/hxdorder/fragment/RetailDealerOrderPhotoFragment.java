/*
 * Runs an order's photo screen in one of two modes, chosen by the "source" extra. With no source,
 * the user captures photos for four slots; otherwise the photos already on the server and their
 * review status are shown read-only. initFragment fills the order header and product thumbnail
 * strip, starts location updates and asks OrderPhotoPresenter for the server photo list, which
 * getOrderPhotoSuccess stores and getOrderPhotoDone renders through showPhoto. A capture flows
 * through takePhoto, the camera activity, onActivityResult and the TakeCropPhoto addPhoto
 * callback, which stamps the image, queues or uploads it and fills its slot. The pay button writes
 * queued photos to the photo database on a worker thread, starts the upload task and returns a
 * result to the caller.
 */
package zct.hsgd.hxdorder.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import zct.hsgd.component.activity.ShowImagePageFragment;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p14xx.model.M1407Response;
import zct.hsgd.component.protocol.p14xx.model.PhotoInfoModel;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.hxdorder.R;
import zct.hsgd.hxdorder.fragment.impl.IOrderPhotoImpl;
import zct.hsgd.hxdorder.fragment.presenter.OrderPhotoPresenter;
import zct.hsgd.hxdorder.wgt.WinDealerTipHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeDisplayImageOption;
import zct.hsgd.wincrm.frame.common.task.OrderPhotoUploadTask;
import zct.hsgd.wincrm.frame.common.task.WinPhotoInfoDbManager;
import zct.hsgd.wincrm.frame.common.task.WinPhotoInfoEntity;

/**
 * 收货拍照页面
 *
 */

public class RetailDealerOrderPhotoFragment extends WinResBaseFragment implements View.OnClickListener, IOrderPhotoImpl {

    /**
     * Tag for the coordinate log written by mReceiver.
     */
    private static final String TAG = RetailDealerOrderPhotoFragment.class.getSimpleName();
    // 图片1：门店照片, 图片2：入库单/签收单, 图片3：物流单
    private static final String AUTOPASS = "3";		//审核状态：自动通过
    private static final String DEFER = "4";		//审核状态：延期审核
    private static final String NOTPASS = "2";		//审核状态：审核不合格
    private static final String PASS = "1";			//审核状态：审核合格
    private static final String UNREVIEWED = "0";	//审核状态：未审核
    /**
     * Caps the thumbnail strip at four views: up to three product images, with the fourth view
     * used as a smaller placeholder.
     */
    private static final int SHOW_IMG_COUNT = 4;    //图片数
    private static final int IMAGE_POSITION_STORE = 0;//门店
    private static final int IMAGE_POSITION_ONE = 1;//入库单
    private static final int IMAGE_POSITION_TWO = 2;//签收单
    private static final int IMAGE_POSITION_THREE = 3;//物流单
    /**
     * Sent as the "source" extra when the product strip opens the order detail screen.
     */
    private static final String ORDERPHOTO = "photo";//通知入口

    private TextView mTvOrderId;    //订单编号
    private TextView mTvName;   //收货人
    private TextView mTvPhone;  //联系电话
    private TextView mTvAddress;    //收货地址
    private LinearLayout mLlOrderProd;  //点击跳转订单详情（条形布局）
    private LinearLayout mLlOrderImage;  //订单内的商品图


    private TextView mTvOrderConut; //订单内的商品总数

    private LinearLayout mLlPhotoStore;   //门店照片
    private ImageView mIvPhotoStore;    //门店照片
    private View mLinePhoto;    //分割线
    private LinearLayout mLlPhotoOne;   //入库单
    private ImageView mIvPhotoOne;    //入库单
    private TextView mTvPhotoNameOne;   //入库单名称
    private LinearLayout mLlPhotoTwo;   //签收单
    private ImageView mIvPhotoTwo;    //签收单
    private TextView mTvPhotoNameTwo;   //签收单名称
    private LinearLayout mLlPhotoThree;   //物流单
    private ImageView mIvPhotoThree;    //物流单
    private TextView mTvPhotoNameThree;   //物流单名称
    private TextView mTvPhotoExplain;   //拍照说明
    private TextView mTvPhotoStatus;   //审核状态
    private TextView mTvPhotoStatusTip;   //审核状态提示

    private Button mBtnCancel; //取消拍照按钮
    private Button mBtnToPay;  //去付款按钮
    private TextView mTvUpload; //显示上传数

    private WinDealerTipHelper mTipHelper;

    private TakeCropPhoto mTakeCropPhoto;

    private OrderPhotoPresenter mPresenter;
    /**
     * Order from the "extra_order_info" extra. Its order number is the photo name prefix, the
     * database key and the server query, and the order is returned in every result intent.
     */
    private M731Response mItem;
    private ImageManager mImageManager;

    /**
     * Time stamped onto the most recent capture and stored in its entity.
     */
    private String mPhotoTime;
    /**
     * Slot of the capture in progress as a decimal string from "0" to "3". takePhoto sets it
     * before the camera opens, and addPhoto reads it when the bitmap comes back.
     */
    private String mPosition;
    private WinPhotoInfoDbManager mDbManager;
    /**
     * Entities written to the photo database when paying: cached rows merged in by showPhotoFromDb
     * plus captures saved locally by addPhoto. Captures sent straight to uploadPhoto are not added
     * here.
     */
    private List<WinPhotoInfoEntity> mPhotoList;

    /**
     * Latest capture after watermarking and text stamping, or the raw camera bitmap if stamping
     * returned null.
     */
    private Bitmap mBitmap;
    /**
     * Decoded once in initFragment, reused for every capture and recycled in onDestroy.
     */
    private Bitmap mWaterMark;
    /**
     * Latest fix, as strings, from mReceiver. addPhoto copies both into the entity and then sets
     * them to null, so a capture taken before the next location broadcast carries null
     * coordinates.
     */
    private String mLat;
    private String mLon;

    /**
     * Half of the retail_commit_order_prod_margin dimension, in pixels. It is the right margin of
     * each thumbnail and enters the thumbnail width formula.
     */
    private int mMargin;
    private int mImgWidth;//图片显示缩略宽

    /**
     * Request code for the order detail screen opened from the product strip.
     */
    private static final int REQ_CODE = 3001;
    /**
     * Empty selects capture mode; any other value selects read-only view mode in the title bar,
     * initFragment, takePhoto and showPhoto.
     */
    private String mSource;
    /**
     * Copied from the order in initFragment; after paying it picks result code 7 or 6.
     */
    private String mOrderSource;
    /**
     * Server photo list set by getOrderPhotoSuccess. Each entry gives a URL and a slot position
     * string that showPhoto and takePhoto parse.
     */
    private List<PhotoInfoModel> mPhotoInfoList;
    /**
     * The store-slot flag and the any-of-slots-1-to-3 flag below must both be true before
     * showButton swaps the cancel button for the pay button.
     */
    private boolean mIsHaveStorePhoto = false;
    private boolean mIsHavePhoto = false;
    private String mIsSkipPhoto;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.dealer_frgt_prod_order_photo);

        mPresenter = new OrderPhotoPresenter(mActivity,this);

        mTvOrderId = findViewById(R.id.orderid_textview);  //订单编号
        mTvName = findViewById(R.id.name_textview);    //收货人
        mTvPhone = findViewById(R.id.phone_textview);  //联系电话
        mTvAddress = findViewById(R.id.addr_textview); //收货地址
        mLlOrderProd = findViewById(R.id.item_cmmn_order_prod_linearlayout);
        mLlOrderImage = findViewById(R.id.image_linearlayout);

        mTvOrderConut = findViewById(R.id.retail_order_count_v);   //商品详情

        mLlPhotoStore = findViewById(R.id.ll_photo_stroe);                  //门店照片
        mIvPhotoStore = findViewById(R.id.iv_store_photo);                  //门店照片
        mLinePhoto = findViewById(R.id.view_line_photo);                  //分割线
        mLlPhotoOne = findViewById(R.id.ll_photo_one);                  //入库单
        mIvPhotoOne = findViewById(R.id.iv_addPhoto_one);                   //入库单
        mTvPhotoNameOne = findViewById(R.id.tv_photo_name_one);             //入库单名
        mLlPhotoTwo = findViewById(R.id.ll_photo_two);                  //签收单
        mIvPhotoTwo = findViewById(R.id.iv_addPhoto_two);                   //签收单
        mTvPhotoNameTwo = findViewById(R.id.tv_photo_name_two);         //签收单名
        mLlPhotoThree = findViewById(R.id.ll_photo_three);                  //物流单
        mIvPhotoThree = findViewById(R.id.iv_addPhoto_three);               //物流单
        mTvPhotoNameThree = findViewById(R.id.tv_photo_name_three);         //物流单名
        mTvPhotoExplain = findViewById(R.id.tv_photo_explain);              //拍照说明
        mTvPhotoStatus = findViewById(R.id.tv_photo_status);                //审核状态
        mTvPhotoStatusTip = findViewById(R.id.tv_photo_status_tip);         //审核提示

        mBtnCancel = findViewById(R.id.btn_cancel_photo);                   //取消拍照按钮
        mBtnToPay = findViewById(R.id.btn_to_pay);                          //去付款按钮
        mTvUpload = findViewById(R.id.tv_upload);                          //显示上传数

        // These three extras drive every mode branch in the class, and mItem is dereferenced
        // throughout initFragment.
        mItem = getIntent().getParcelableExtra("extra_order_info");
        mIsSkipPhoto = getIntent().getStringExtra("isSkipPhoto");
        mSource = getIntent().getStringExtra("source");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.dealer_order_photo_reveiving));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        // Only capture mode gets the map button on the right, which jumps by the treecode
        // "songhuoditu".
        if (TextUtils.isEmpty(mSource)){
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            mTitleBarView.setRightBackground(R.drawable.crm_icon_location_normal);
            mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NaviTreecodeJump.jumpByTreecode(mActivity, "songhuoditu");
                }
            });
        }

    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // Shows the tip before any photo is taken; the helper is released in onDestroy.
        mTipHelper = new WinDealerTipHelper(mActivity);
        mTipHelper.showBeforePhoto();

        mWaterMark = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.component_winretail_watermark);

        setPageInfo("DEALER_SENDOVER_TAKEPHOTO_PAGE", null, null,
                getString(R.string.dealer_sendover_takephoto_page));

        mLlOrderProd.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnToPay.setOnClickListener(this);
        mLlPhotoStore.setOnClickListener(this);
        mLlPhotoOne.setOnClickListener(this);
        mLlPhotoTwo.setOnClickListener(this);
        mLlPhotoThree.setOnClickListener(this);

        if (mItem != null) {
            mOrderSource = mItem.orderSource;
        }

        mDbManager = new WinPhotoInfoDbManager();

        // Registers mReceiver and starts location before any capture, so that mLat/mLon have a
        // chance to be filled when the first photo arrives.
        startLocationObtain();
        mPhotoInfoList = new LinkedList<>();
        mPhotoList = new LinkedList<>();
        mTvOrderId.setText(mItem.orderNo); //订单编号
        mTvOrderId.setTextIsSelectable(true);
        mTvName.setText(mItem.saler.contact.trim()); //收货人
        mTvPhone.setText(mItem.saler.phone);    //联系电话
        mTvAddress.setText(mItem.receiverAdrs);//收货地址

        mImageManager = ImageManager.getInstance();
        // Example: a 20px dimension gives mMargin 10; on a 1080px screen mImgWidth is (1080 - 40)
        // / 5 = 208px, so five thumbnails plus four margins fit the width.
        mMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.retail_commit_order_prod_margin) / 2;
        mImgWidth = (UtilsScreen.getScreenWidth(mActivity) - mMargin * 4) / 5;
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(mImgWidth, mImgWidth);//单位为像素
        imgParams.setMargins(0, 0, mMargin, 0);

        // Cleared first so the strip holds only the views added below.
        mLlOrderImage.removeAllViews();
        //加载每个商品的图片
        if (mItem.products != null) {
            Iterator<Product731> iterator = mItem.products.iterator();
            int cnt = 0;
            // Stops at four views or at the end of the products, whichever comes first. Six
            // products give three product images plus the placeholder; two products give two
            // images and no placeholder.
            while (cnt < SHOW_IMG_COUNT && iterator.hasNext()) {
                Product731 product = iterator.next();
                ImageView img = new ImageView(mActivity);
                img.setPadding(2, 2, 2, 2);
                img.setBackgroundResource(R.drawable.crm_shape_cldr_event_img);
                img.setScaleType(ImageView.ScaleType.FIT_XY);

                // The fourth view becomes the placeholder at two thirds of the thumbnail width
                // using integer division: with mImgWidth 208, 208 / 3 = 69, times 2 gives 138px
                // square.
                if (cnt == SHOW_IMG_COUNT - 1) {
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(mImgWidth, mImgWidth);
                    int height;
                    int width;
                    width = imgParams.width / 3 * 2;
                    height = width;
                    linearLayoutParams.width = width;
                    linearLayoutParams.height = height;
                    img.setLayoutParams(linearLayoutParams);
                    img.setBackgroundResource(R.drawable.crm_wr_moreimg);
                } else {
                    img.setLayoutParams(imgParams);
                    //图片名称
                    String name = FileHelper.getNameFromUri(product.imageUrl);
                    // The view is tagged with the file name taken from the image URL before the
                    // loader is given that URL.
                    img.setTag(name);
                    //加载图片
                    mImageManager.displayImage(product.imageUrl, img);
                }
                mLlOrderImage.addView(img);
                cnt++;
            }
        }

        //订单内商品总数
        int productKindCount = 0, productCount = 0;
        // Counts kinds and units over all products, not just the shown four. Products with count 3
        // and 5 give 2 kinds and 8 items.
        if (mItem.products != null && !mItem.products.isEmpty()) {
            Iterator<Product731> iterator = mItem.products.iterator();
            while (iterator.hasNext()) {
                Product731 product = iterator.next();
                productCount += product.count;
                productKindCount++;
            }
        }
        mTvOrderConut.setText(mActivity.getString(R.string.retail_order_prodcount3, productKindCount, productCount));//x种y件商品
        // The camera helper must exist before any slot is tapped; takePhoto rebuilds it if it is
        // found null.
        takePhotoInit();
        if (TextUtils.isEmpty(mSource)){
            // In capture mode, an isSkipPhoto of "0" hides both buttons. Any other value, or no
            // value, shows the cancel button.
            if (!TextUtils.isEmpty(mIsSkipPhoto)){
                if (TextUtils.equals("0", mIsSkipPhoto)) {
                    mBtnToPay.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                } else {
                    mBtnCancel.setVisibility(View.VISIBLE);
                }
            }else {
                mBtnCancel.setVisibility(View.VISIBLE);
            }
            mTvUpload.setVisibility(View.VISIBLE);
            mTvPhotoExplain.setText(getString(R.string.dealer_order_photo_tip));
            mIvPhotoStore.setImageResource(R.drawable.dealer_icon_order_photo_store);
            mIvPhotoOne.setImageResource(R.drawable.dealer_icon_order_photo_simple);
        }else {
            mTitleBarView.setTitle(getString(R.string.dealer_order_photo_info));
            mBtnCancel.setVisibility(View.GONE);
            mBtnToPay.setVisibility(View.GONE);
            mTvPhotoExplain.setVisibility(View.GONE);
            mTvPhotoStatus.setVisibility(View.VISIBLE);
            mTvPhotoStatusTip.setVisibility(View.VISIBLE);
        }
        // Requests the server photo list in both modes; showPhoto runs only once getOrderPhotoDone
        // fires.
        mPresenter.getOrderPhoto(mItem.orderNo,"");

    }

    /**
     * 初始化拍照
     */
    private void takePhotoInit(){
        // The addPhoto callback below receives each captured bitmap once the helper has handled
        // the camera result passed in by onActivityResult.
        mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {
            @Override
            public void jumpActivity(Intent intent, int requestCode) {
                // The camera is started for a result through NaviEngine, and that result returns
                // through this fragment's onActivityResult.
                NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCode);
            }

            @Override
            public void addPhoto(Bitmap bitmap) {
                if (bitmap != null) {
                    WinLog.t();
                    // The location text is built before mLat/mLon are nulled further down, so the
                    // stamp and the entity use the same fix.
                    String location = mPresenter.getLocationStr(mLat, mLon);
                    mPhotoTime = UtilsDate.getNowTime();
                    // Watermark is applied first, then the time and location text are drawn onto
                    // the watermarked image.
                    mBitmap = mPresenter.createWaterMaskImage(bitmap, mWaterMark);
                    mBitmap = mPresenter.drawTextToBitmap(mActivity, mBitmap, mPhotoTime, location);
                    // A null from either stamping step is logged as an event, and the raw camera
                    // bitmap is used so the capture is not lost.
                    if (mBitmap == null) {
                        addClickEvent(mActivity, "DEALER_ADD_WATERMARK_FAIL", "", "", getString(R.string.dealer_add_watermark_fail));
                        mBitmap = bitmap;
                    }
                    String photoUri = mTakeCropPhoto.outUriPath();

                    WinPhotoInfoEntity entity = new WinPhotoInfoEntity();
                    // Name is order number, underscore, slot; order "A100" in slot 2 gives
                    // "A100_2".
                    entity.photoName = mItem.orderNo + "_" + mPosition;
                    entity.orderId = mItem.orderNo;
                    entity.photoPosition = mPosition;
                    entity.photoTime = (!TextUtils.isEmpty(mPhotoTime)) ? mPhotoTime : UtilsDate.getNowTime();
                    entity.latitude = mLat;
                    entity.longitude = mLon;
                    mLat = null;
                    mLon = null;
                    boolean isUpload = UtilsSharedPreferencesCommonSetting.getTakePhotoUploadSwither();
                    // Saved locally and queued for payment only when the helper gives an output
                    // path, the phone is not a special model and the upload setting is off.
                    // Otherwise the image goes straight to uploadPhoto and is not queued in
                    // mPhotoList.
                    if (!TextUtils.isEmpty(photoUri) && !UtilsOS.isSpecialPhoneModel() && !isUpload) {
                        entity.photoUri = photoUri;
                        mPresenter.saveFile(mBitmap, photoUri,null);
                        if (mPhotoList != null) {
                            mPhotoList.add(entity);
                        } else {
                            addClickEvent(mActivity, "DEALER_PHOTO_LIST_IS_NULL", "", "", getString(R.string.dealer_photo_list_is_null));
                        }
                    } else {
                        mPresenter.uploadPhoto(entity,mBitmap);
                    }
                    // mPosition comes from an int in takePhoto, so the parse succeeds. Filling
                    // slot 1 reveals slot 2, and filling slot 2 reveals slot 3, so the document
                    // slots open one after another.
                    if (!TextUtils.isEmpty(mPosition)) {
                        switch (Integer.parseInt(mPosition)) {
                            case IMAGE_POSITION_STORE:
                                mIvPhotoStore.setImageBitmap(mBitmap);
                                mIsHaveStorePhoto = true;
                                break;
                            case IMAGE_POSITION_ONE:
                                mIvPhotoOne.setImageBitmap(mBitmap);
                                mLlPhotoTwo.setVisibility(View.VISIBLE);
                                mIsHavePhoto = true;
                                break;
                            case IMAGE_POSITION_TWO:
                                mIvPhotoTwo.setImageBitmap(mBitmap);
                                mTvPhotoNameTwo.setVisibility(View.VISIBLE);
                                mLlPhotoThree.setVisibility(View.VISIBLE);
                                mIsHavePhoto = true;
                                break;
                            case IMAGE_POSITION_THREE:
                                mIvPhotoThree.setImageBitmap(mBitmap);
                                mTvPhotoNameThree.setVisibility(View.VISIBLE);
                                mIsHavePhoto = true;
                                break;
                        }
                    }
                    // Re-checked after every capture so the pay button appears as soon as both
                    // flags are true.
                    showButton();
                } else {
                    WinToast.show(mActivity, getString(R.string.dealer_order_photo_fail));
                }
            }
        }, 400, 400);
    }

    /**
     * One-way switch: once both flags are true, cancel is hidden and pay is shown, and nothing in
     * this class turns them back.
     */
    private void showButton() {
        if (mIsHaveStorePhoto && mIsHavePhoto) {
            mBtnCancel.setVisibility(View.GONE);
            mBtnToPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示照片
     */
    private void showPhoto(){
        // Capture mode first restores cached local captures, then lays the server photos over the
        // same slots and flags.
        if (TextUtils.isEmpty(mSource)){
            showPhotoFromDb();
            if (!UtilsCollections.isEmpty(mPhotoInfoList)){
                for (int i = 0;i<mPhotoInfoList.size();i++) {
                    String url = mPhotoInfoList.get(i).getPhotoUrl();
                    String position = mPhotoInfoList.get(i).getPhotoPosition();
                    int pos;
                    try {
                        // A position that is not a number shows an error toast and stops the whole
                        // loop, so later entries and showButton are skipped.
                        pos = Integer.parseInt(position);
                    }catch (Exception e){
                        WinToast.show(mActivity,getString(R.string.dealer_protocol_1407_response_error));
                        return;
                    }
                    switch (pos) {
                        case IMAGE_POSITION_STORE:
                            ImageManager.getInstance().displayImage(url,mIvPhotoStore);
                            mIsHaveStorePhoto = true;
                            break;
                        case IMAGE_POSITION_ONE:
                            ImageManager.getInstance().displayImage(url,mIvPhotoOne);
                            mLlPhotoTwo.setVisibility(View.VISIBLE);
                            mIsHavePhoto = true;
                            break;
                        case IMAGE_POSITION_TWO:
                            mLlPhotoTwo.setVisibility(View.VISIBLE);
                            ImageManager.getInstance().displayImage(url,mIvPhotoTwo);
                            mTvPhotoNameTwo.setVisibility(View.VISIBLE);
                            mLlPhotoThree.setVisibility(View.VISIBLE);
                            mIsHavePhoto = true;
                            break;
                        case IMAGE_POSITION_THREE:
                            mLlPhotoThree.setVisibility(View.VISIBLE);
                            ImageManager.getInstance().displayImage(url,mIvPhotoThree);
                            mTvPhotoNameThree.setVisibility(View.VISIBLE);
                            mIsHavePhoto = true;
                            break;
                    }
                }
                // Only reached when the server list is non-empty; showPhotoFromDb has already
                // called showButton for cached rows.
                showButton();
            }
        }else {
            // View mode hides the store slot and its divider by default and reveals them only if
            // the server returns a store photo.
            mLlPhotoStore.setVisibility(View.GONE);
            mLinePhoto.setVisibility(View.GONE);
            if (!UtilsCollections.isEmpty(mPhotoInfoList)){
                for (int i = 0;i<mPhotoInfoList.size();i++){
                    String position = mPhotoInfoList.get(i).getPhotoPosition();
                    int pos;
                    try {
                        pos = Integer.parseInt(position);
                    }catch (Exception e){
                        WinToast.show(mActivity,getString(R.string.dealer_protocol_1407_response_error));
                        return;
                    }
                    switch (pos){
                        case IMAGE_POSITION_STORE:
                            mLlPhotoStore.setVisibility(View.VISIBLE);
                            ImageManager.getInstance().displayImage(mPhotoInfoList.get(i).getPhotoUrl(),mIvPhotoStore, HomeDisplayImageOption.IMAGE_OPTION_ORDER);
                            mLinePhoto.setVisibility(View.VISIBLE);
                            break;
                        case IMAGE_POSITION_ONE:
                            ImageManager.getInstance().displayImage(mPhotoInfoList.get(i).getPhotoUrl(),mIvPhotoOne,HomeDisplayImageOption.IMAGE_OPTION_ORDER);
                            break;
                        case IMAGE_POSITION_TWO:
                            mLlPhotoTwo.setVisibility(View.VISIBLE);
                            mIvPhotoTwo.setVisibility(View.VISIBLE);
                            mTvPhotoNameTwo.setVisibility(View.VISIBLE);
                            ImageManager.getInstance().displayImage(mPhotoInfoList.get(i).getPhotoUrl(),mIvPhotoTwo, HomeDisplayImageOption.IMAGE_OPTION_ORDER);
                            break;
                        case IMAGE_POSITION_THREE:
                            mLlPhotoThree.setVisibility(View.VISIBLE);
                            mIvPhotoThree.setVisibility(View.VISIBLE);
                            mTvPhotoNameThree.setVisibility(View.VISIBLE);
                            ImageManager.getInstance().displayImage(mPhotoInfoList.get(i).getPhotoUrl(),mIvPhotoThree,HomeDisplayImageOption.IMAGE_OPTION_ORDER);
                            break;
                    }
                }
            }
            // Maps the order's photoStatus string to an int. An unknown value stays -1, so neither
            // status text is set.
            int status = -1;
            switch (mItem.photoStatus) {
                case UNREVIEWED:
                    status = 0;
                    break;
                case PASS:
                    status = 1;
                    break;
                case NOTPASS:
                    status = 2;
                    break;
                case AUTOPASS:
                    status = 3;
                    break;
                case DEFER:
                    status = 4;
                    break;
                default:
                    break;
            }
            // Statuses 1 and 3 share the pass text. Statuses 2 and 4 also show a tip followed by
            // the order's audit opinion.
            switch (status) {
                case 0:
                    mTvPhotoStatus.setText(getString(R.string.dealer_order_photo_unrevieved));
                    break;
                case 1:
                case 3:
                    mTvPhotoStatus.setText(getString(R.string.dealer_order_photo_pass));
                    break;
                case 2:
                    mTvPhotoStatus.setText(getString(R.string.dealer_order_photo_not_pass));
                    mTvPhotoStatusTip.setText(getString(R.string.dealer_order_photo_not_pass_tip)+mItem.auditOpinion);
                    break;
                case 4:
                    mTvPhotoStatus.setText(getString(R.string.dealer_order_photo_defer));
                    mTvPhotoStatusTip.setText(getString(R.string.dealer_order_photo_defer_tip)+mItem.auditOpinion);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 从数据库获取已缓存的图片
     */
    private void showPhotoFromDb(){
        // This puts the cached rows for the order in front of the captures already queued in
        // mPhotoList, and new captures are appended after them. At payment every entry, cached
        // ones included, is passed to addPhotoInfo again.
        List<WinPhotoInfoEntity> pending = mPhotoList;
        // Replaces the list with the rows stored for this order; captures queued before this call
        // are held in pending.
        mPhotoList = mDbManager.queryOrderPhoto(mItem.orderNo);
        if (!UtilsCollections.isEmpty(mPhotoList)){
            for (int i = 0;i<mPhotoList.size();i++) {
                String position = mPhotoList.get(i).photoPosition;
                // Each cached row's file at photoUri is decoded into its slot, and the same
                // slot-unlock and flag rules as addPhoto apply.
                Bitmap bitmap = BitmapFactory.decodeFile(mPhotoList.get(i).photoUri);
                int pos = Integer.parseInt(position);
                switch (pos) {
                    case IMAGE_POSITION_STORE:
                        mIvPhotoStore.setImageBitmap(bitmap);
                        mIsHaveStorePhoto = true;
                        break;
                    case IMAGE_POSITION_ONE:
                        mIvPhotoOne.setImageBitmap(bitmap);
                        mTvPhotoNameOne.setVisibility(View.VISIBLE);
                        mLlPhotoTwo.setVisibility(View.VISIBLE);
                        mIsHavePhoto = true;
                        break;
                    case IMAGE_POSITION_TWO:
                        mLlPhotoTwo.setVisibility(View.VISIBLE);
                        mIvPhotoTwo.setImageBitmap(bitmap);
                        mTvPhotoNameTwo.setVisibility(View.VISIBLE);
                        mLlPhotoThree.setVisibility(View.VISIBLE);
                        mIsHavePhoto = true;
                        break;
                    case IMAGE_POSITION_THREE:
                        mLlPhotoThree.setVisibility(View.VISIBLE);
                        mIvPhotoThree.setImageBitmap(bitmap);
                        mTvPhotoNameThree.setVisibility(View.VISIBLE);
                        mIsHavePhoto = true;
                        break;
                }
                // Called once per cached row, so the buttons switch as soon as both flags are set.
                showButton();
            }
        }
        // Only when captures were already queued is a new list built; otherwise mPhotoList stays
        // as the database returned it.
        if (!UtilsCollections.isEmpty(pending)) {
            List<WinPhotoInfoEntity> merged = new LinkedList<>();
            if (mPhotoList != null) {
                merged.addAll(mPhotoList);
            }
            merged.addAll(pending);
            mPhotoList = merged;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_cmmn_order_prod_linearlayout) {
            Intent intentProd = new Intent();
            long curr = System.currentTimeMillis();
            // If the last location fix is older than 120 by UtilsDate.timeInterval, the
            // coordinates are blanked. This also changes what the next capture records.
            if (UtilsDate.timeInterval(BaiduMapHelper.getLocTime(), curr) > 120L) {
                mLat = "";
                mLon = "";
            }
            intentProd.putExtra("lat", mLat);
            intentProd.putExtra("lon", mLon);
            intentProd.putExtra("extra_order_info", mItem);
            intentProd.putExtra("extra_order_state",1);
            intentProd.putExtra("source",ORDERPHOTO);
            // The order detail screen gets the coordinates, the order, state 1 and the "photo"
            // source, and is opened for result with REQ_CODE.
            WinRetailHelper.toDealerOrderInfoForResult(mActivity,intentProd,REQ_CODE);
        } else if (id == R.id.ll_photo_stroe) {
            //门店照片
            takePhoto(mItem.orderNo,IMAGE_POSITION_STORE);
        } else if (id == R.id.ll_photo_one) {
            //入库单
            takePhoto(mItem.orderNo,IMAGE_POSITION_ONE);
        } else if (id == R.id.ll_photo_two) {
            //签收单
            takePhoto(mItem.orderNo,IMAGE_POSITION_TWO);
        } else if (id == R.id.ll_photo_three) {
            //物流单
            takePhoto(mItem.orderNo,IMAGE_POSITION_THREE);
        } else if (id == R.id.btn_cancel_photo) {
            // Cancel returns result code 3 with the unchanged order and leaves the screen.
            addClickEvent(mActivity, "DEALER_SENDOVER_CANCEL_CLICK", "", "", getString(R.string.dealer_sendover_cancel_click));
            Intent intent = new Intent();
            intent.putExtra("m731Response", mItem);
            setResult(3, intent);
            NaviEngine.doJumpBack(mActivity);
        } else if (id == R.id.btn_to_pay) {
            // The dialog stays up until the main-thread step below hides it after the database
            // work.
            showProgressDialog();
            addClickEvent(mActivity, "DEALER_SENDOVER_TAKEPHOTO_GOPAY_CLICK", "", "", getString(R.string.dealer_sendover_takephoto_gopay_click));
            // observeOn moves the completion of the empty Observable to a new thread, so the
            // database writes and task start run off the main thread.
            Observable.empty().observeOn(Schedulers.newThread()).doOnComplete(new Action() {
                @Override
                public void run() {
                    try {
                        // Each queued entity is written with addPhotoInfo and its boolean result
                        // is logged. The upload task starts only when something was queued.
                        if (!UtilsCollections.isEmpty(mPhotoList)) {
                            for (int i = 0; i < mPhotoList.size(); i++) {
                                boolean result = mDbManager.addPhotoInfo(mPhotoList.get(i));
                                addClickEvent(mActivity, "ORDER_PHOTO_ADD_DB", "", "", result + "");
                            }
                            OrderPhotoUploadTask task = new OrderPhotoUploadTask();
                            task.start(false);
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                    // Any exception above is only logged, so this step still runs: it switches
                    // back to the main thread to set the result and leave.
                    Observable.empty().observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("m731Response", mItem);
                            // An order source equal to "HDHTHD" returns result code 7; any other
                            // value, including null, returns 6.
                            if (TextUtils.equals("HDHTHD", mOrderSource)) {
                                setResult(7, intent);
                            } else {
                                setResult(6, intent);
                            }
                            hideProgressDialog();
                            NaviEngine.doJumpBack(mActivity);
                        }
                    }).subscribe();
                }
            }).subscribe();
        }
    }

    @Override
    public void getOrderPhotoSuccess(M1407Response response) {
        // Only stores the list; rendering happens in getOrderPhotoDone.
        mPhotoInfoList = response.getPhotoList();
    }

    @Override
    public void getOrderPhotoDone() {
        // The isAdded check skips rendering when the fragment is no longer attached by the time
        // the presenter finishes.
        if (isAdded()){
            showPhoto();
        }
    }

    /**
     * 拍照
     * @param orderNo
     * @param position
     */
    private void takePhoto(String orderNo,int position){
        // Capture mode opens the camera for the slot; view mode opens the matching server photo
        // full screen.
        if (TextUtils.isEmpty(mSource)){
            if (0 == position){
                addClickEvent(mActivity, "DEALER_SENDOVER_STOREPHOTO_CLICK", "", "",
                        getString(R.string.dealer_sendover_storephoto_click));
            }else {
                addClickEvent(mActivity, "DEALER_SENDOVER_TAKEPHOTO_CLICK", "", "",
                        getString(R.string.dealer_sendover_takephoto_click));
            }
            WinLog.t();
            if (mTakeCropPhoto != null) {
                // mPosition is set before the camera opens because addPhoto reads it later to pick
                // the slot.
                mPosition = position+"";
                // When UtilsOS.getPhoneModel returns true, the in-app camera opens; otherwise the
                // system camera opens with the file name orderNo_position.
                if (UtilsOS.getPhoneModel()) {
                    addClickEvent(mActivity, "DEALER_OPEN_WINCAMERA", "", "", getString(R.string.dealer_open_wincamera));
                    mTakeCropPhoto.openWinCamera(0);
                } else {
                    mTakeCropPhoto.openCamera(orderNo + "_" + position, true);
                }
            } else {
                // With no helper, one is rebuilt and a toast is shown; the user must tap the slot
                // again to take the photo.
                addClickEvent(mActivity, "DEALER_ORDER_CAMERA_INIT_FAIL", "", "", getString(R.string.dealer_order_camera_init_fail));
                takePhotoInit();
                WinToast.show(mActivity, getString(R.string.dealer_order_camera_init_fail));
                return;
            }
        }else {
            addClickEvent(mActivity, "FC_DEALER_SENDOVER_BIGPHOTO_CLICK", "", "", getString(R.string.fc_dealer_sendover_bigphoto_click));
            if (!UtilsCollections.isEmpty(mPhotoInfoList)){
                for (int i = 0;i<mPhotoInfoList.size();i++) {
                    String pos = "" + position;
                    // Opens only the first server photo whose position string equals the slot
                    // number; a slot with no server photo does nothing.
                    if (TextUtils.equals(pos,mPhotoInfoList.get(i).getPhotoPosition())){
                        Intent intent = new Intent(getContext(), ShowImagePageFragment.class);
                        intent.putExtra("bitmapUrl",mPhotoInfoList.get(i).getPhotoUrl());
                        NaviEngine.doJumpForward(mActivity,intent);
                        break;
                    }
                }

            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The event is logged for every activity result, including the one from the order detail
        // screen.
        addClickEvent(mActivity, "DEALER_SENDOVER_USEPHOTO_CLICK", "", "",
                getString(R.string.dealer_sendover_usephoto_click));
        if (mTakeCropPhoto != null) {
            // Every result is handed to the camera helper, which produces the bitmap that reaches
            // addPhoto.
            mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTipHelper != null) {
            mTipHelper.destroy();
        }
        // The watermark is recycled only if it exists and has not been recycled already.
        if (mWaterMark != null && !mWaterMark.isRecycled()) {
            mWaterMark.recycle();
        }
        mPhotoInfoList.clear();
        mPhotoInfoList = null;
        mPresenter.onDestroy();
        // Pairs with the registration in startLocationObtain.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
    }

    private void startLocationObtain() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOCATION_UPDATED");

        // Registered with LocalBroadcastManager, so the receiver only gets broadcasts sent
        // in-process through the same manager.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, filter);

        BaiduMapHelper.startLocationService(mActivity);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (TextUtils.equals("LOCATION_UPDATED", intent.getAction())) {
                    // The coordinates are updated only once BaiduMapHelper reports a fix;
                    // otherwise the previous values stay and are still logged.
                    if (BaiduMapHelper.isGetted()) {
                        mLat = BaiduMapHelper.getLatitude() + "";
                        mLon = BaiduMapHelper.getLongitude() + "";
                    }
                    WinLog.t(TAG,mLon + " " + mLat);
                }
            }
        }
    };
}
