/*
 * Shows the page for a failed scan: a top image and a scanned-state image from the resource's
 * URLs, plus two tappable images taken from the first two child resources. Views and click
 * listeners are wired at creation, but images and tags are set only after the resource downloads.
 * Each tappable image stores its child's treecode as its tag, and onClick reads that tag back to
 * navigate. A tap that comes before the tags are set does nothing.
 */
package solridor.zct.hsgd.wincrm.frame.activity.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONException;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 扫码失败详情页面
 *
 */
public class RetailScanFailFragment extends WinResBaseFragment implements View.OnClickListener{

    private ImageManager mImageManager;
    private ImageView mIvTopImg, mIvScanned;
    private ImageView mIvPrizeRecorder,mIvBottom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setContentView(R.layout.saler_frgt_scan_fail_layout);
        // This page registers itself under the RETAIL_SCANED_PAGE key and its string resource
        // before the view is built.
        setPageInfo("RETAIL_SCANED_PAGE",null,null, getString(R.string.RETAIL_SCANED_PAGE));
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        initData();
    }

    private void initView() {
        mImageManager = ImageManager.getInstance();
        mIvTopImg = (ImageView) findViewById(R.id.ivTopImg);
        mIvScanned= (ImageView) findViewById(R.id.ivScanned);
        mIvPrizeRecorder= (ImageView) findViewById(R.id.ivPrizeRecorder);
        mIvPrizeRecorder.setOnClickListener(this);
        mIvBottom = (ImageView) findViewById(R.id.ivBottom);
        mIvBottom.setOnClickListener(this);
    }

    private void initData(){
        mImageManager.displayImage(mResObj.getResData().getResUrl(), mIvTopImg);
        mImageManager.displayImage(mResObj.getResData().getResSubUrl(), mIvScanned);

        try {
            // The branch needs at least two children; with zero or one child, neither image is
            // filled or tagged, so both ignore taps.
            if (mResObj.getChildCount()>1) {
                ResourceObject prizeRecorder = ResourceObject.get(mResObj.getChild(0));
                // The tag holds the child's treecode string, and onClick later passes that string
                // to NaviTreecodeJump.
                mIvPrizeRecorder.setTag(mResObj.getChild(0));
                mImageManager.displayImage(prizeRecorder.getResData().getResUrl(), mIvPrizeRecorder);

                // If the lookup for the second child throws, the first image stays set and tagged,
                // and only the bottom image stays blank.
                ResourceObject br = ResourceObject.get(mResObj.getChild(1));
                mIvBottom.setTag(mResObj.getChild(1));
                mImageManager.displayImage(br.getResData().getResUrl(), mIvBottom);

            }
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    public void onClick(View v) {
        String tagStr;
        // Untagged views return early, which covers taps before onResourceDownloadSuccess has run.
        if (v.getTag() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivPrizeRecorder:
                tagStr = v.getTag().toString();
                // The prize-record image jumps directly, with no database lookup.
                NaviTreecodeJump.jumpByTreecode(mActivity, tagStr);
                break;
            case R.id.ivBottom:
                try {
                    tagStr = v.getTag().toString();
                    // The result is discarded; the call only serves to skip the jump when the
                    // treecode lookup throws, and in that case the error is logged.
                    ResourceObject.get(tagStr);
                    NaviTreecodeJump.jumpByTreecode(mActivity, tagStr);

                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }

                break;
        }
    }

}
