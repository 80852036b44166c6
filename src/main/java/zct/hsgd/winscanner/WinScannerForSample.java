/*
 * Runs a camera barcode-scanning screen and passes each decoded code to the rest of the app.
 * onCreate reads the launch extras, sets up the ScannerView and registers a local receiver.
 * onResume and that receiver re-arm scanning. onScannerCompletion turns each decode into a call to
 * onSuccess. onSuccess delivers only the first result after each re-arm. It sends that result as a
 * local broadcast and, when finish-on-success is set, also returns it as the activity result
 * before finishing.
 */
package zct.hsgd.winscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

import java.io.ByteArrayOutputStream;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class WinScannerForSample extends WinStatBaseActivity implements IOnScannerCompletionListener {

    /**
     * Extras key for the layout resource; when it is absent onCreate uses
     * R.layout.winscanner_capture_sample.
     */
    private static final String LAYOUT_ID = "scanner_layout_id";

    private ScannerView mScannerView;
    private boolean mFinishOnSuccess = false;	// 成功识别条码后不是否退出
    /**
     * Set once a result is delivered and cleared by resetCamera and by the receiver; volatile
     * because onSuccess can run on the worker thread started in onScannerCompletion.
     */
    private volatile boolean mSuccess = false;

    private ScannerOptions.Builder mScanOptionBuilder;

    /**
     * Clears the delivered flag before resuming the view, so the first decode after each resume is
     * reported again.
     */
    private void resetCamera() {
        mSuccess = false;
        mScannerView.onResume();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other components send this local action to ask for another scan after a result; the
            // flag is cleared and the preview restarts after a 1000 ms delay.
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
        // Without extras no layout is set and mScannerView stays null, which is why onResume,
        // onPause and the receiver check it for null.
        if (bundle == null) {
            return;
        }
        int layoutId = bundle.getInt(LAYOUT_ID, R.layout.winscanner_capture_sample);
        setContentView(layoutId);
        mScannerView = ((ScannerView) findViewById(R.id.scan_view));
        mScannerView.setOnScannerCompletionListener(this);
        // Defaults to true, so a caller must pass false explicitly to keep the screen open for
        // several scans.
        mFinishOnSuccess = bundle.getBoolean("scan.finishOnSuccess", true);
        mScanOptionBuilder = new ScannerOptions.Builder()
                .setFrameSize(260, 260)
                .setFrameCornerInside(true)         // 也可用setFrameCornerInside(true)方法设置四角位置
                .setLaserMoveSpeed(2)               // 扫描线移动速度
                .setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.winscanner_line_green)
                .setLaserLineHeight(10)             // 扫描线样式:RES_LINE线形式加载资源图片样式,这种方式可以自己定义扫描线的高度;RES_GRID格子形式样式
                .setMediaResId(R.raw.scan_beep)
                .setTipTextToFrameTop(true)
                .setTipTextToFrameMargin(32)
                .setTipTextColor(getResources().getColor(R.color.C13));
        mScannerView.setScannerOptions(mScanOptionBuilder.build());

        IntentFilter filter = new IntentFilter();
        filter.addAction("zct.hsgd.scan.start");
        filter.addAction("auto focus failed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onScannerCompletion(final Result rawResult, ParsedResult parsedResult, final Bitmap barcode) {
        // With no usable image the text is delivered at once on the calling thread, and the
        // "bitmap" extra is null.
        if (barcode == null || barcode.isRecycled()) {
            WinLog.t(rawResult.getText());
            onSuccess(rawResult.getText(), null);
        } else {
            new Thread() {
                @Override
                public void run() {
                    WinLog.t(rawResult.getText());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The frame is compressed to JPEG at quality 50 on this separate thread before
                    // the bytes are put into intent extras.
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
        // Later results are dropped until resetCamera or the scan-start broadcast clears the flag,
        // so a code decoded in several frames is sent once.
        if (mSuccess) {
            return;
        }
        mSuccess = true;
        Intent intent = new Intent("zct.hsgd.scan.result");
        intent.putExtra("content", code);
        intent.putExtra("bitmap", barcode);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        // The broadcast goes out in every case; finishing also returns the same content and image
        // bytes to the caller as RESULT_OK.
        if (mFinishOnSuccess) {
            Intent data = new Intent();
            data.putExtra("content", code);
            data.putExtra("bitmap", barcode);
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
