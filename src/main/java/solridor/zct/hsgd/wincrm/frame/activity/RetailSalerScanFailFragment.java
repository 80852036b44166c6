/*
 * Static result page shown under the scan success title: the record icon opens
 * RetailSalerPrizeRecordFragment, and both the bottom text and the title's back button return to
 * the previous page.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;

public class RetailSalerScanFailFragment extends WinResBaseFragment implements View.OnClickListener{
    private TextView mScanBottomTv;
    private ImageView mRecorderIv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_scan_fail);
        setPageInfo("RETAIL_SCANED_PAGE", null, null,getString(R.string.RETAIL_SCANED_PAGE));
        mScanBottomTv = (TextView)findViewById(R.id.scanBottomTv);
        mRecorderIv = (ImageView)findViewById(R.id.recorderIv);
        mScanBottomTv.setOnClickListener(this);
        mRecorderIv.setOnClickListener(this);
        mTitleBarView.setTitle(getString(R.string.scan_success_title));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.recorderIv) {
            Intent intent = new Intent(mActivity,RetailSalerPrizeRecordFragment.class);
            NaviEngine.doJumpForward(mActivity,intent);
        } else if (id == R.id.scanBottomTv) {
            NaviEngine.doJumpBack(mActivity);
        }

    }
}
