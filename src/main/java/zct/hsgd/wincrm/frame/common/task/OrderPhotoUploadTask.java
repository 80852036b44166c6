/*
 * Sends each pending order photo from the local table to the server, one protocol 1401 request per
 * photo built from its stored order, slot, time and location. The photo file is decoded to a
 * bitmap and turned into bytes. Rows whose file is absent or undecodable are deleted without
 * sending. A row is deleted only from the JSON success callback, while a failure just logs and
 * keeps the row for a later run.
 */
package zct.hsgd.wincrm.frame.common.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p14xx.model.M1401Request;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Uploads the order photos kept in WinPhotoInfoDbManager (protocol 1401, as the photo page does);
 * a photo leaves the table once the server has it, or when its file is gone.
 */
public class OrderPhotoUploadTask {

    /**
     * Opened on the application context, so the task needs no caller context.
     */
    private final WinPhotoInfoDbManager mDbManager = new WinPhotoInfoDbManager();

    /**
     * @param sync true runs the uploads in the calling thread, false on a new thread
     */
    public void start(boolean sync) {
        Runnable job = new Runnable() {
            @Override
            public void run() {
                uploadAll();
            }
        };
        if (sync) {
            job.run();
        } else {
            // The async path returns at once, and the caller gets no signal when the uploads
            // finish.
            new Thread(job, "OrderPhotoUploadTask").start();
        }
    }

    private void uploadAll() {
        // Rows come sorted by the photo time column, so earlier photos are sent first.
        List<WinPhotoInfoEntity> photos = mDbManager.queryAll();
        for (final WinPhotoInfoEntity photo : photos) {
            // An empty path, a missing file or a file BitmapFactory can't decode all leave bitmap
            // null.
            Bitmap bitmap = TextUtils.isEmpty(photo.photoUri) || !new File(photo.photoUri).exists()
                    ? null : BitmapFactory.decodeFile(photo.photoUri);
            if (bitmap == null) {
                WinLog.t("order photo file missing", photo.photoName);
                mDbManager.deletePhotoInfo(photo.photoName);
                continue;
            }
            M1401Request request = new M1401Request();
            request.setFileByte(UtilsBitmap.getByteFromBitmap(bitmap));
            request.setUserId(WinBase.getCustomerId());
            request.setOrderId(photo.orderId);
            request.setFilename(photo.photoName + ".jpg");
            request.setPhotoTime(photo.photoTime);
            request.setLatitude(photo.latitude);
            request.setLongitude(photo.longitude);
            request.setPhotoPositon(photo.photoPosition);
            GeneralImgManager manager = new GeneralImgManager(WinBase.getApplicationContext(),
                    new GeneralImgManager.IGeneralImgCallback() {
                        @Override
                        public void onSucc(M898Response data) {
                        }

                        @Override
                        public void onSucc(JSONObject response) {
                            // Only this callback removes the row; the other success variants leave
                            // it, so the photo is sent again on the next run.
                            mDbManager.deletePhotoInfo(photo.photoName);
                        }

                        @Override
                        public void onSucc(List<M898Response> data) {
                        }

                        @Override
                        public void onFail(int errorCode, String data) {
                            WinLog.t("order photo upload failed", photo.photoName, errorCode);
                        }
                    });
            manager.uploadImg(request);
        }
    }
}
