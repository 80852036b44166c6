/*
 * Shows the prizes from a successful scan. The JSON in the "scan_success_str" intent extra is
 * parsed into M768Respone, and its red packet list is fed to ScanPrizeAdapter. The first item with
 * type "1", a non-empty amount and sponsor code "hsgd" opens a share dialog with that amount.
 * After parsing, the page vibrates and plays a sound whether or not parsing succeeded. A list
 * footer links to the prize record page, and the bottom text returns to the previous page.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.ScanPrizeAdapter;
import solridor.zct.hsgd.wincrm.frame.utils.RetailSalerShareUtils;
import solridor.zct.hsgd.wincrm.frame.utils.SoudPoolUtils;
import solridor.zct.hsgd.wincrm.frame.utils.VibratorUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.M768Respone;
import zct.hsgd.winbase.json.Json;
import zct.hsgd.winbase.p.RedPacketItem;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.winbase.winlog.WinLog;

public class RetailSalerSanSuccFragment  extends WinResBaseFragment implements View.OnClickListener{
    private String mScanContent;
    private TextView mScanTitleTv;
    private TextView mScanBottomTv;
    private ListView mScanPrizeListView;
    private ScanPrizeAdapter mScanAdapter;
    private TextView mScanFailMore;
    private ImageView mRecorderIv;
    /**
     * Starts as an empty list so the adapter has data before parsing, then is replaced by the
     * parsed list.
     */
    private List<RedPacketItem> mRedPacketItems;
    private static final String RED_PACKET_TYPE_ONE = "1";
    private static final String COMPANYNAME = "hsgd";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_scan_succ);
        setPageInfo("RETAIL_SCAN_SUCCESS_PAGE", null, null,getString(R.string.RETAIL_SCAN_SUCCESS_PAGE));
        initView();
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView(){
        mScanTitleTv = (TextView)findViewById(R.id.scanTitleTv);
        mScanPrizeListView=(ListView)findViewById(R.id.scanPrizeListView);
        mScanBottomTv = (TextView)findViewById(R.id.scanBottomTv);
    }

    private void initData(){
        mScanContent = getIntent().getStringExtra("scan_success_str");
        // The footer is inflated without a parent and attached below the list; its record icon and
        // tip text live inside it rather than in the main layout.
        View footView = mInflater.inflate(R.layout.saler_frgt_scan_bottm_tip, null);
        mScanFailMore = (TextView)footView.findViewById(R.id.scan_file_more);
        mRecorderIv = (ImageView)footView.findViewById(R.id.recorderIv);
        // The same range, 4 to 10, is passed to both the size call and the colour call, so one
        // span of the tip is both enlarged and coloured.
        SpannableStringBuilder style = UtilsStringSpannable.setStrSize(getString(R.string.scan_money_wait_you),25,4,10);
        mScanFailMore.setText(UtilsStringSpannable.setStrCorlor(style,(Color.YELLOW),4,10));
        mScanPrizeListView.addFooterView(footView);
        mScanBottomTv.setOnClickListener(this);
        mRecorderIv.setOnClickListener(this);
        mTitleBarView.setTitle(getString(R.string.scan_success_title));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        mRedPacketItems = new ArrayList<RedPacketItem>();
        mScanAdapter = new ScanPrizeAdapter(mActivity,mRedPacketItems);
        mScanPrizeListView.setAdapter(mScanAdapter);
        M768Respone m768Respone = new M768Respone();
        // Any exception during parsing or in the loop is caught and logged; if Json.from throws,
        // the adapter keeps the initial empty list.
        try{
            Json.from(mScanContent,m768Respone);
            mRedPacketItems = m768Respone.redpacket.redPacketList;
            mScanAdapter.setDataSource(mRedPacketItems);
            for(RedPacketItem item: mRedPacketItems){
                if(RED_PACKET_TYPE_ONE.equals(item.type) && !TextUtils.isEmpty(item.amount)&& COMPANYNAME.equals(item.sponsorCode)) {
                    String content = String.format(getString(R.string.share_scan_title), item.amount);
                    RetailSalerShareUtils.showScanShareDlg(mActivity, content, content, 0.8f);
                    // The break limits the share dialog to the first matching item, even when
                    // several items match.
                    break;
                }
            }
        }catch (Exception e){
            WinLog.e(e);
        }

        // Runs after the try block on both the success and failure paths.
        showRedPacketWarn();
    }

    private void showRedPacketWarn(){
        // Posted to the UI thread; it vibrates for 1000 ms and plays the award sound.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //震动
                VibratorUtils.Vibrate(mActivity, 1000L);
                //响铃
                SoudPoolUtils.play(mActivity, R.raw.winretail_awards_ring,1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.recorderIv) {
            Intent intent = new Intent(mActivity, RetailSalerPrizeRecordFragment.class);
            NaviEngine.doJumpForward(mActivity,intent);
        } else if (id == R.id.scanBottomTv) {
            NaviEngine.doJumpBack(mActivity);
        }
    }
}
