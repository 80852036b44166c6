/*
 * Runs a configurable barcode-scanning screen whose accepted formats, layout and tip text come
 * from launch extras. onCreate turns the "SCAN_FORMATS" names into a set of BarcodeFormat values
 * and passes it to the ScannerView options with the tip. A local receiver and onResume re-arm
 * scanning. onScannerCompletion hands each decode to onSuccess, which delivers only the first
 * result per re-arm. That result goes out as a local broadcast and, when finish-on-success is set,
 * as RESULT_OK before the screen closes through NaviEngine.doJumpBack.
 */
package zct.hsgd.winscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class WinScannerForSearch extends WinStatBaseActivity implements IOnScannerCompletionListener {

    private ScannerView mScannerView;
    private boolean mFinishOnSuccess = false;	// 成功识别条码后不是否退出
    /**
     * Volatile because onSuccess may be reached from the compression thread while the receiver and
     * onResume clear it on the main thread.
     */
    private volatile boolean mSuccess = false;
    /**
     * Formats the scanner is limited to, filled from the "SCAN_FORMATS" extra; stays empty when
     * the extra is missing or no name matches.
     */
    private Set<BarcodeFormat> mScanFormat = EnumSet.noneOf(BarcodeFormat.class);

    private ScannerOptions.Builder mScanOptionBuilder;

    /**
     * Re-arms result delivery, then resumes the camera view.
     */
    private void resetCamera() {
        mSuccess = false;
        mScannerView.onResume();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Requests another scan after a delivered result: the flag is cleared and the preview
            // restarts after 1000 ms.
            if ("zct.hsgd.scan.start".equals(action)) {
                if (mScannerView != null) {
                    mSuccess = false;
                    mScannerView.restartPreviewAfterDelay(1000L);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is set up and mScannerView stays null, so later lifecycle calls
        // skip the scanner.
        if (bundle == null) {
            return;
        }
        String tip = bundle.getString("scan.tip");
        int layoutId = bundle.getInt("scan.scanner.layout.resid", R.layout.winscanner_for_customize);
        // A missing extra already yields the customize layout; an explicit 0 is mapped to it as
        // well, since 0 is no valid resource id.
        if (layoutId == 0) {
            layoutId = R.layout.winscanner_for_customize;
        }
        setContentView(layoutId);
        mScannerView = ((ScannerView) findViewById(R.id.scan_view));
        mScannerView.setOnScannerCompletionListener(this);
        mFinishOnSuccess = bundle.getBoolean("scan.finishOnSuccess", true);
        // Entries must be BarcodeFormat constant names such as "QR_CODE"; a name that matches none
        // is logged and skipped instead of aborting setup.
        ArrayList<String> list = (ArrayList<String>) bundle.getSerializable("SCAN_FORMATS");
        if (list != null) {
            for (String format : list) {
                try {
                    mScanFormat.add(BarcodeFormat.valueOf(format));
                } catch (IllegalArgumentException iae) {
                    WinLog.e(iae);
                }
            }
        }
        mScanOptionBuilder = new ScannerOptions.Builder()
                .setFrameSize(260, 260)
                .setScanMode(mScanFormat)
                .setFrameCornerInside(true)         // 也可用setFrameCornerInside(true)方法设置四角位置
                .setLaserMoveSpeed(2)               // 扫描线移动速度
                .setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.winscanner_line_green)
                .setLaserLineHeight(10)             // 扫描线样式:RES_LINE线形式加载资源图片样式,这种方式可以自己定义扫描线的高度;RES_GRID格子形式样式
                .setMediaResId(R.raw.scan_beep)
                .setTipTextToFrameTop(true)
                .setTipTextToFrameMargin(32)
                .setTipTextColor(getResources().getColor(R.color.C13));
        // The tip text is only set when a "scan.tip" extra was given.
        if (tip != null) {
            mScanOptionBuilder.setTipText(tip);
        }
        mScannerView.setScannerOptions(mScanOptionBuilder.build());

        IntentFilter filter = new IntentFilter();
        filter.addAction("zct.hsgd.scan.start");
        filter.addAction("auto focus failed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onScannerCompletion(final Result rawResult, ParsedResult parsedResult, final Bitmap barcode) {
        // Without a usable image only the text is delivered, synchronously, with a null "bitmap"
        // extra.
        if (barcode == null || barcode.isRecycled()) {
            WinLog.t(rawResult.getText());
            onSuccess(rawResult.getText(), null);
        } else {
            new Thread() {
                @Override
                public void run() {
                    WinLog.t(rawResult.getText());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG compression at quality 50 runs on this thread, and onSuccess is then
                    // called from here.
                    barcode.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    onSuccess(rawResult.getText(), baos.toByteArray());
                }
            }.start();
        }
    }

    @Override
    public void onNoAuthority() {
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (mScannerView != null) {
            resetCamera();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mScannerView != null) {
            mScannerView.onPause();
        }
        super.onPause();
    }

    void onSuccess(String code, byte[] barcode) {
        WinLog.t("Scan Result: " + code);
        // Drops repeat decodes until the flag is cleared by resetCamera or the scan-start
        // broadcast.
        if (mSuccess) {
            return;
        }
        mSuccess = true;
        Intent intent = new Intent("zct.hsgd.scan.result");
        intent.putExtra("content", code);
        intent.putExtra("bitmap", barcode);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        if (mFinishOnSuccess) {
            Intent data = new Intent();
            data.putExtra("content", code);
            data.putExtra("bitmap", barcode);
            setResult(RESULT_OK, data);
            // With finishing enabled, the result is set first and the screen is then left through
            // NaviEngine.doJumpBack.
            NaviEngine.doJumpBack(this);
        }
    }

}
