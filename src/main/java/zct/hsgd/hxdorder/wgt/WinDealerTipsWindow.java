/*
 * Wraps a full-screen PopupWindow holding a single ImageView, and tapping the image dismisses it.
 * Each key is shown at most once: its shared-preference boolean defaults to true and is set false
 * when the window is shown. The last bitmap set is kept so that recyle can free it. Any dismissal
 * of the popup is forwarded to an optional listener.
 */
package zct.hsgd.hxdorder.wgt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import zct.hsgd.hxdorder.R;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

public class WinDealerTipsWindow implements PopupWindow.OnDismissListener {
    private PopupWindow mPopupWindow;
    private ImageView mImgView;
    private Bitmap mBitmap;
    private int mWidth;
    private int mHeight;

    private IWinDealerTipDismissListener mListener;

    public WinDealerTipsWindow(Activity activity) {

        //初始化popupwindow
        View mTipsContentView = LayoutInflater.from(activity).inflate(R.layout.dealer_pop_tips_window_layout, null);
        mImgView = (ImageView) mTipsContentView.findViewById(zct.hsgd.component.widget.R.id.tip_image);
        mImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTipWindow();
            }
        });

        mWidth = UtilsScreen.getScreenWidth(activity);
        mHeight = UtilsScreen.getScreenHeight(activity);

        mPopupWindow = new PopupWindow(mTipsContentView, mWidth, mHeight);

        mPopupWindow.setOnDismissListener(this);

        // The cast requires the image's parent in this layout to be a RelativeLayout. The image is
        // then sized to the full screen, like the popup.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgView.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        mImgView.setLayoutParams(layoutParams);
    }

    /**
     * 该界面是否需要展示
     */
    public boolean isNeedShow(String key) {
        // A key never stored reads as true, so an unseen tip shows.
        return UtilsSharedPreferencesCommonSetting.getBooleanValue(key, true);
    }


    /**
     * 显示popupwindow，每个key只显示一次
     */
    public void showTipWindow(View parentView, String key) {
        if (isNeedShow(key)) {
            mPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            // The flag is cleared as soon as the window shows, so later calls do nothing even if
            // the user closed it at once.
            UtilsSharedPreferencesCommonSetting.setBooleanValue(key, false);
        }
    }

    /**
     * 关闭
     */
    public void dismissTipWindow() {
        if (mPopupWindow != null) {
            // Only the view's image is cleared. mBitmap keeps the reference so recyle can still
            // free it.
            mImgView.setImageBitmap(null);
            mPopupWindow.dismiss();
        }
    }

    public void setTipImage(Bitmap img) {
        mImgView.setImageBitmap(img);
        mBitmap = img;
    }

    public void recyle() {
        // The isRecycled check avoids recycling the same bitmap twice.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    @Override
    public void onDismiss() {
        if (mListener != null) {
            mListener.dismiss();
        }
    }

    public void setDismissListener(IWinDealerTipDismissListener listener) {
        mListener = listener;
    }
}
