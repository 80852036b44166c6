/*
 * Reads two string extras from the hosting activity's intent and shows one image. A non-empty
 * local path is decoded straight into the ImageView; otherwise a non-empty url goes to the shared
 * ImageManager, and with neither no image is set. A tap on the image goes back through NaviEngine.
 */
package zct.hsgd.component.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zct.hsgd.component.R;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * Shows one photo full screen, from a local path ("bitmapPath") or a url ("bitmapUrl"); a tap
 * closes it.
 */
public class ShowImagePageFragment extends WinResBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.component_frgt_show_image);
        ImageView image = (ImageView) findViewById(R.id.component_show_image);
        String path = mActivity.getIntent().getStringExtra("bitmapPath");
        String url = mActivity.getIntent().getStringExtra("bitmapUrl");
        if (!TextUtils.isEmpty(path)) {
            // The path wins when both extras are set; a file that cannot be decoded gives a null
            // bitmap, which leaves the view blank.
            image.setImageBitmap(BitmapFactory.decodeFile(path));
        } else if (!TextUtils.isEmpty(url)) {
            ImageManager.getInstance().displayImage(url, image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
