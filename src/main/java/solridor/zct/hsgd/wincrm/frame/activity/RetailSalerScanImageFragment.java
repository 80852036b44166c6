/*
 * Shows an informational page whose title and background image can be set by the launching intent.
 * A non-empty "title_text" extra replaces the default title, and a non-zero "activity_bg" extra
 * sets the image resource. With no intent, the page registers its info under
 * "RETAIL_WEIXIN_ATTION_PAGE". The title bar's back button navigates back.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;

public class RetailSalerScanImageFragment extends WinResBaseFragment {

    private ImageView mBgImg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_scan_wm);
        mTitleBarView.setTitle(getString(R.string.scan_attention_wm));
        mBgImg = (ImageView) findViewById(R.id.bgImg);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        Intent intent = getIntent();
        if(intent != null){
            String title = intent.getStringExtra("title_text");
            // 0 is the default when the extra is missing, and it leaves the layout's image as it
            // is.
            int bgId = intent.getIntExtra("activity_bg", 0);
            if (!TextUtils.isEmpty(title)) mTitleBarView.setTitle(title);
            if (bgId != 0) {
                mBgImg.setImageResource(bgId);
            }
        }else {
            this.setPageInfo("RETAIL_WEIXIN_ATTION_PAGE", null, null, getString(R.string.RETAIL_WEIXIN_ATTION_PAGE));

        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
