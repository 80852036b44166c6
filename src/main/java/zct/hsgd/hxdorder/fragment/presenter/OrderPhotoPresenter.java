/*
 * Drives the order delivery-photo screen. It confirms a delivery through WinProtocol662, fetches
 * an order's photos for one position through WinProtocol1407, and uploads a photo through
 * GeneralImgManager. It also prepares images locally by stamping a watermark and time and location
 * text, then saving them as PNG. Fetch and upload results reach the IOrderPhotoImpl view, while
 * getOrderStatus drives the progress dialog by casting the activity to IActivityProgressDialog, so
 * the activity must implement that interface. Each protocol callback is wrapped with getWRP and
 * released with removeStrongReference as soon as its result arrives.
 */
package zct.hsgd.hxdorder.fragment.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p14xx.WinProtocol1407;
import zct.hsgd.component.protocol.p14xx.model.M1401Request;
import zct.hsgd.component.protocol.p14xx.model.M1407Request;
import zct.hsgd.component.protocol.p14xx.model.M1407Response;
import zct.hsgd.component.protocol.p6xx.WinProtocol662;
import zct.hsgd.component.protocol.p6xx.model.M662Request;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.hxdorder.R;
import zct.hsgd.hxdorder.fragment.impl.IOrderPhotoImpl;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.task.GeneralImgManager;
import zct.hsgd.wincrm.frame.common.task.WinPhotoInfoEntity;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;

public class OrderPhotoPresenter extends WRPBasePresenter {

    /**
     * View that receives photo results and progress-dialog requests.
     */
    private IOrderPhotoImpl mImpl;
    /**
     * Used for protocols, toasts and stats events, and cast to IActivityProgressDialog in
     * getOrderStatus.
     */
    private Activity mActivity;
    /**
     * Application context, used only to resolve stats-event descriptions.
     */
    private Context mContext;

    public OrderPhotoPresenter(Activity activity, IOrderPhotoImpl impl) {
        super(impl);
        this.mImpl = impl;
        this.mActivity = activity;
        mContext = WinBase.getApplicationContext();
    }
    /**
     * Sends an M662 request with next step "deliverConfirm" behind a progress dialog the user
     * cannot cancel. A zero mError passes the raw response content to callback.onSucc, and a
     * nonzero mError goes to callback.onFail with a toast. A null response goes to onFail with
     * resultCode. With a null callback, every outcome, success included, ends only in a toast.
     */
    public void getOrderStatus(String orderId, String lat, String lon,
                               final IMallCallback<String> callback) {
        WinProgressDialogBaseActivity.ProgressDialogParam dialogParam = new WinProgressDialogBaseActivity.ProgressDialogParam();
        dialogParam.setCancelAble(false);
        dialogParam.setCancelAbleOnTouchOutside(false);
        // Throws ClassCastException here if the activity does not implement
        // IActivityProgressDialog.
        IActivityProgressDialog progressDialog = (IActivityProgressDialog) mActivity;
        progressDialog.showProgressDialog(dialogParam);

        M662Request request = new M662Request();
        request.setmLat(lat);
        request.setmLon(lon);
        request.setmOrderId(orderId);
        IWinUserManager userManager = WinUserManagerHelper.getUserManager(mActivity);
        // The customer id is set only when a user manager and its user info exist; otherwise the
        // request is sent without it.
        if (userManager != null && userManager.getUserInfo() != null) {
            request.setCustomerId(userManager.getUserInfo().getId());
        }
        request.setNextStep("deliverConfirm");
        WinProtocol662 p662 = new WinProtocol662(WinBase.getApplicationContext(),
                request);
        p662.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int resultCode,
                                         Response response, String httpCode) {
                removeStrongReference(this);
                // The dialog is hidden before branching, so every outcome closes it.
                IActivityProgressDialog progressDialog = (IActivityProgressDialog) mActivity;
                progressDialog.hideProgressDialog();
                if (response != null) {
                    if (response.mError == 0) {
                        if (callback != null) {
                            callback.onSucc(response.mContent, null);
                        } else {
                            WinToast.show(mActivity, mActivity.getString(R.string.mall_request_error1));
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(response.mError, httpCode, null);
                            WinToast.show(mActivity, mActivity.getString(R.string.mall_request_error2));
                        } else {
                            WinToast.show(mActivity, mActivity.getString(R.string.mall_request_error3));
                        }
                    }
                } else if (callback != null) {
                    callback.onFail(resultCode, httpCode, null);
                    WinToast.show(mActivity, mActivity.getString(R.string.mall_request_error4));
                } else {
                    WinToast.show(mActivity, mActivity.getString(R.string.mall_request_error5));
                }
            }
        }));
        p662.sendRequest(true);
    }


    /**
     * Requests the photos of one order at one photo position. A zero mError with non-empty content
     * is parsed into M1407Response and handed to getOrderPhotoSuccess, while empty content
     * produces no call. An error shows the mapped message, and a null response is silent.
     * getOrderPhotoDone runs after every outcome.
     */
    public void getOrderPhoto(String orderId, String position) {
        M1407Request requestData = new M1407Request();
        requestData.setOrderId(orderId);
        requestData.setPhotoPosition(position);
        WinProtocol1407 okProtocol = new WinProtocol1407(mActivity, requestData);
        okProtocol.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int code,
                                         Response response, String httpCode) {
                removeStrongReference(this);
                if (response != null && response.mError == 0) {
                    if (!TextUtils.isEmpty(response.mContent)) {
                        M1407Response responsEntity = new M1407Response();
                        responsEntity.instance(response.mContent);
                        mImpl.getOrderPhotoSuccess(responsEntity);
                    }
                } else if (response != null) {
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                }
                mImpl.getOrderPhotoDone();
            }
        }));
        okProtocol.sendRequest(true);
    }

    /**
     * Shows the dialog first; a null bitmap hides it again with a storage-error toast and sends
     * nothing. Otherwise the bitmap's bytes and the photo's order id, time, coordinates and
     * position go into an M1401Request, with ".jpg" appended to photoName as the file name.
     */
    public void uploadPhoto(final WinPhotoInfoEntity photoInfoEntity, Bitmap bitmap) {
        mImpl.showProgressDialog();
        if (bitmap != null) {
            byte[] fileByte = UtilsBitmap.getByteFromBitmap(bitmap);
            M1401Request requestData = new M1401Request();
            requestData.setFileByte(fileByte);
            requestData.setUserId(WinBase.getCustomerId());
            requestData.setOrderId(photoInfoEntity.orderId);
            requestData.setFilename(photoInfoEntity.photoName + ".jpg");
            requestData.setPhotoTime(photoInfoEntity.photoTime);
            requestData.setLatitude(photoInfoEntity.latitude);
            requestData.setLongitude(photoInfoEntity.longitude);
            requestData.setPhotoPositon(photoInfoEntity.photoPosition);


            // Only the JSONObject success and onFail hide the dialog, show a toast and record a
            // stats event naming the photo; the other two onSucc overloads do nothing.
            GeneralImgManager mOrderManager = new GeneralImgManager(mActivity, new GeneralImgManager.IGeneralImgCallback() {

                @Override
                public void onSucc(M898Response data) {

                }

                @Override
                public void onSucc(JSONObject response) {
                    mImpl.hideProgressDialog();
                    WinToast.show(R.string.dealer_order_photo_upload_suc);
                    addClickEvent("DEALER_SENDOVER_UPLOADPHOTO_SUC", "", "",
                            mContext.getString(R.string
                                    .dealer_sendover_uploadphoto_suc) + photoInfoEntity.photoName);
                }

                @Override
                public void onSucc(List<M898Response> data) {
                }

                @Override
                public void onFail(int errorCode, String data) {
                    mImpl.hideProgressDialog();
                    WinToast.show(R.string.dealer_order_photo_upload_fail);
                    addClickEvent("DEALER_SENDOVER_UPLOADPHOTO_FAIL", "", "",
                            mContext.getString(R.string
                                    .dealer_sendover_uploadphoto_fail) + photoInfoEntity.photoName);
                }
            });
            mOrderManager.uploadImg(requestData);
        } else {
            mImpl.hideProgressDialog();
            WinToast.show(R.string.dealer_order_photo_storage_error);
        }
    }

    /**
     * Returns latitude then longitude, separated by a space, even though latitude is the second
     * parameter; each is cut to at most six decimals. It returns null if either is empty. Example:
     * latitude "31.12345678" splits into "31" and "12345678". Eight digits exceed six, so
     * substring(0, 2 + 7) gives "31.123456". Longitude "121.4" stays as is, so the result is
     * "31.123456 121.4".
     */
    public String getLocationStr(String longitude, String latitude) {
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            String[] ssLati = latitude.split("\\.");

            String strLatitude = latitude;
            if (ssLati.length > 1 && ssLati[1].length() > 6) {
                strLatitude = latitude.substring(0, latitude.indexOf(".") + 7);
            }
            String[] ssLang = longitude.split("\\.");
            String strLongtitude = longitude;
            if (ssLang.length > 1 && ssLang[1].length() > 6) {
                strLongtitude = longitude.substring(0, longitude.indexOf(".") + 7);
            }
            return strLatitude + " " + strLongtitude;
        }

        return null;
    }

    /**
     * 水印
     */
    public Bitmap createWaterMaskImage(Bitmap src, Bitmap waterMaskBmp) {
        if (src == null) {
            return null;
        }
        try {
            int w = src.getWidth();
            int h = src.getHeight();
            Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(src, 0, 0, null);
            canvas.drawBitmap(waterMaskBmp, w * 25 / 100f, h * 80 / 100f, null);
            canvas.save();
            canvas.restore();
            return newBitmap;
        } catch (Exception e) {
            addClickEvent("DEALER_ADD_WATERMASK_IMAGE_FAIL", "", "",
                    mContext.getString(R.string
                            .dealer_add_watermask_image_fail));
        }
        return src;
    }

    /**
     * 添加时间和地址
     */
    public Bitmap drawTextToBitmap(Context gContext,
                                   Bitmap bitmap,
                                   String gText,
                                   String gLocation) {
        if (bitmap == null) {
            return bitmap;
        }
        try {
            Resources resources = gContext.getResources();
            float scale = resources.getDisplayMetrics().scaledDensity;
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            bitmap = bitmap.copy(bitmapConfig, true);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Fixed light text colour, the same for every image.
            paint.setColor(Color.parseColor("#e5e1da"));
            // set text size
            paint.setTextSize(7.0f * scale);
            // set dither
            paint.setDither(true);
            // set filtering
            paint.setFilterBitmap(true);
            //set text
            Rect bounds = new Rect();
            paint.getTextBounds(gText, 0, gText.length(), bounds);

            canvas.drawText(gText, bitmapWidth * 45 / 100f, bitmapHeight * 86 / 100f,
                    paint);

            if (!TextUtils.isEmpty(gLocation)) {
                paint.getTextBounds(gLocation, 0, gLocation.length(), bounds);
                canvas.drawText(gLocation,
                        bitmapWidth * 45 / 100f, bitmapHeight * 90 / 100f, paint);
            }
        } catch (Exception e) {
            addClickEvent("DEALER_ADD_TIME_AND_AREA_FAIL",
                    "",
                    "",
                    WinBase.getApplicationContext().getString(R.string
                            .dealer_add_time_and_area_fail));
        }
        return bitmap;
    }

    /**
     * 保存图片到文件
     */
    public File saveFile(Bitmap bm, String originPath, String photoName) {
        File photoFile = null;
        File originfile = new File(originPath);
        // A directory, or a missing path when photoName is given, gets photoName appended; any
        // other path is used as the file itself.
        if (originfile.isDirectory() || (!originfile.exists() && photoName != null)) {
            if (!originfile.exists()) {
                originfile.mkdirs();
            }
            photoFile = new File(originPath, photoName);
        } else {
            photoFile = new File(originPath);
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(photoFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            WinLog.e(e);
        } catch (IOException e) {
            WinLog.e(e);
        } finally {
            // Closed in finally, so the stream is released even when compress or flush fails.
            UtilsClose.close(fos);
        }

        return photoFile;
    }

    /**
     * Sends stats click events through WinStatHelper under the activity.
     */
    private void addClickEvent(String eventId, String lablel, String att, String desc) {
        WinStatHelper.getInstance().addClickEvent(mActivity, eventId, lablel, att, desc);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
