/*
 * Shows one pending upload as a thumbnail with a progress bar and a delete icon. Tapping the icon
 * hands the attached WinVideoInfo to the IPublishClick listener. Only the listener constructor
 * inflates the layout and wires the click.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.libadapter.qcloud.WinVideoInfo;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.winlog.WinLog;

public class PublishProgressView extends LinearLayout implements View.OnClickListener {

    private IPublishClick mListener;
    private ProgressBar mUploadProg;
    private ImageView mDelUploadingFile;
    private ImageView mThuImg;
    private WinVideoInfo mInfo;

    /**
     * Inflates no layout and sets no listener, so the child view fields stay null.
     */
    public PublishProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishProgressView(Context context, IPublishClick listener) {
        super(context);
        mListener = listener;
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as the parent, so the layout's views become this LinearLayout's
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.saler_item_upload_pro_img, this);
        mThuImg = (ImageView) view.findViewById(R.id.upload_thumbnail_img);
        mDelUploadingFile = (ImageView) view.findViewById(R.id.del_uploading_file);
        mUploadProg = (ProgressBar) view.findViewById(R.id.wpupload_file_progress);
        mDelUploadingFile.setOnClickListener(this);
    }

    /**
     * Errors from the progress bar are logged instead of propagating to the caller.
     */
    public void setProgress(int progress) {
        try {
            mUploadProg.setProgress(progress);
        }catch (Throwable e){
            WinLog.e(e);
        }
    }

    /**
     * A null argument keeps the previously set info. The cover image is loaded only when the cover
     * path is non-empty.
     */
    public void setData(WinVideoInfo info){
        if (info != null){
            mInfo = info;
        }
        ImageManager mImgManager = ImageManager.getInstance();
        if (!TextUtils.isEmpty(mInfo.getCoverPath())) {
            mImgManager.displayImage(mImgManager.getFileUri(mInfo.getCoverPath()), mThuImg);
        }
    }

    public WinVideoInfo getData(){
        return mInfo;
    }


    @Override
    public void onClick(View v) {
        // With no info attached, clicks are ignored and the listener is not called.
        if (mInfo == null){
            return;
        }

        if (v == mDelUploadingFile){
            if (null != mListener){
                mListener.cancelPublishClick(mInfo);
            }
        }
    }

    public interface IPublishClick{
        void cancelPublishClick(WinVideoInfo info);
    }
}
