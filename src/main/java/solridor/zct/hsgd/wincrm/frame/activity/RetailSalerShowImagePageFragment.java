/*
 * Shows an image passed in as encoded bytes and closes on touch. During view creation, the byte
 * array in the "mBitmap" extra is decoded into a bitmap and set on the image view; any touch
 * navigates back.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;

public class RetailSalerShowImagePageFragment extends WinResBaseFragment {
    private ImageView mBtn;
    private Bitmap mBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_show_img);
        mBtn = (ImageView) findViewById(R.id.imageBtn);
        Intent intent = getIntent();
        // With no intent, mBitmap stays null and the view is given a null bitmap.
        if (null != intent) {
            byte[] bitmap = intent
                    .getByteArrayExtra("mBitmap");
            mBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
        }
        mBtn.setImageBitmap(mBitmap);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes the touch and returns to the previous screen.
        NaviEngine.doJumpBack(mActivity);
        return true;
    }
}
