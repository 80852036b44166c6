/*
 * Shows the success page for a scan. The response text arrives through the activity intent's
 * "bundledata" bundle under "scan_success_str", the same key RetailScanfFragment puts into its
 * jump bundle on success. initData parses that text into an M768Respone, lists its red packets in
 * the adapter, and adds a footer with three images. When the resource downloads, the page
 * vibrates, plays a sound, loads the images, and may open a share dialog. It also tags the
 * prize-record and bottom images with the first two children's treecodes, which onClick uses to
 * navigate.
 */
package solridor.zct.hsgd.wincrm.frame.activity.scan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.ScanPrizeAdapter;
import solridor.zct.hsgd.wincrm.frame.utils.RetailSalerShareUtils;
import solridor.zct.hsgd.wincrm.frame.utils.SoudPoolUtils;
import solridor.zct.hsgd.wincrm.frame.utils.VibratorUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p7xx.model.M768Respone;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.json.Json;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.p.RedPacketItem;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 扫码成功页面
 *
 */
public class RetailScanSuccessFragment extends WinResBaseFragment implements View.OnClickListener {
    /**
     * This type code and this sponsor code are checked together to pick the red packet that opens
     * the share dialog.
     */
    private static final String RED_PACKET_TYPE_ONE = "1";
    private static final String COMPANYNAME = "hsgd";
    private ImageManager mImageManager;
    private ImageView mIvTopImg, mIvMmRedPacket, mIvMoreRedPacket;
    private ImageView mIvPrizeRecorder, mIvBottom;
    private ListView mScanPrizeListView;

    private String mScanContent;

    private ScanPrizeAdapter mScanAdapter;
    private List<RedPacketItem> mRedPacketItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setContentView(R.layout.saler_frgt_scan_succ_layout);
        initView();
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        VibratorUtils.Vibrate(mActivity, 1000L);
        SoudPoolUtils.play(mActivity, R.raw.winretail_awards_ring, 1);
        mImageManager.displayImage(mResObj.getResData().getResUrl(), mIvTopImg);
        mImageManager.displayImage(mResObj.getResData().getResSubUrl(), mIvMmRedPacket);
        mImageManager.displayImage(mResObj.getResData().getGuideUrl(), mIvMoreRedPacket);
        // The list can be null here, because initData replaces the field with whatever the parsed
        // response holds.
        if (mRedPacketItems != null) {
            for (RedPacketItem redpacketItem:mRedPacketItems) {
                if(RED_PACKET_TYPE_ONE.equals(redpacketItem.type)){
                    //显示分享图片
                    if(!TextUtils.isEmpty(redpacketItem.amount) && COMPANYNAME.equals(redpacketItem.sponsorCode)){
                        RetailSalerShareUtils.showCommShareDlg(mActivity, mResObj.getResData().getGuide(), getShareParam(), 0.8f);
                        break;
                    }
                }
            }
        }
        try {
            // As on the failure page, both footer and bottom images are filled and tagged only
            // when there are at least two children.
            if (mResObj.getChildCount()>1) {
                ResourceObject prizeRecorder = ResourceObject.get(mResObj.getChild(0));
                mIvPrizeRecorder.setTag(mResObj.getChild(0));
                mImageManager.displayImage(prizeRecorder.getResData().getResUrl(), mIvPrizeRecorder);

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

    /**
     * Builds the share content from resource fields: the title comes from desc, the text from long
     * desc, the image URL from serial desc, and the link from the Tmall URL field.
     */
    private ShareParam getShareParam() {
        ShareParam csp = new ShareParam();
        csp.setTitle(mResObj.getResData().getDesc());
        csp.setShareText(mResObj.getResData().getLongDesc());
        csp.setImageUrl(mResObj.getResData().getSerialDesc());
        csp.setUrl(mResObj.getResData().getTmallUrl());
        return csp;
    }

    private void initView() {
        mImageManager = ImageManager.getInstance();
        mIvTopImg = (ImageView) findViewById(R.id.ivTopImg);
        mIvBottom = (ImageView) findViewById(R.id.ivBottom);
        mIvBottom.setOnClickListener(this);

        mScanPrizeListView = (ListView) findViewById(R.id.scanPrizeListView);
    }

    private void initData() {
        mScanContent = mActivity.getIntent().getBundleExtra("bundledata").getString("scan_success_str");

        // The footer is inflated without a parent, and its three image views are kept so
        // onResourceDownloadSuccess can fill them.
        View footerView = mInflater.inflate(R.layout.saler_frgt_scan_bottom_tip, null);
        mIvMmRedPacket = (ImageView) footerView.findViewById(R.id.ivMmRedPacket);
        mIvMoreRedPacket = (ImageView) footerView.findViewById(R.id.ivMoreRedPacket);
        mIvPrizeRecorder = (ImageView) footerView.findViewById(R.id.ivPrizeRecorder);
        mIvPrizeRecorder.setOnClickListener(this);
        // The footer is added before setAdapter on the following lines.
        mScanPrizeListView.addFooterView(footerView);

        mRedPacketItems = new ArrayList<RedPacketItem>();
        mScanAdapter = new ScanPrizeAdapter(mActivity, mRedPacketItems);
        mScanPrizeListView.setAdapter(mScanAdapter);

        M768Respone m768Respone = new M768Respone();
        try {
            // An empty or missing scan string leaves the adapter on its initial empty list.
            if (!TextUtils.isEmpty(mScanContent)) {
                Json.from(mScanContent, m768Respone);
                // The field is replaced by the parsed list. A response with no redpacket object
                // throws here, and the broad catch logs it, so the adapter keeps the empty list.
                mRedPacketItems = m768Respone.redpacket.redPacketList;
                mScanAdapter.setDataSource(mRedPacketItems);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    @Override
    public void onClick(View v) {
        String tagStr;
        // Views without a tag return early, so taps before the resource downloads, or when there
        // are fewer than two children, do nothing.
        if (v.getTag() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivPrizeRecorder:
                tagStr = v.getTag().toString();
                NaviTreecodeJump.jumpByTreecode(mActivity, tagStr);
                break;
            // Unlike the failure page, the bottom image jumps without first looking up the
            // treecode.
            case R.id.ivBottom:
                tagStr = v.getTag().toString();
                NaviTreecodeJump.jumpByTreecode(mActivity, tagStr);
                break;
        }
    }
}
