/*
 * QR code scanner screen that switches on thumbnail creation in the view options and reports
 * missing authority by local broadcast instead of leaving. onCreate reads the layout, tip, formats
 * and finish flag from the extras, builds the ScannerView options and registers a local start
 * receiver. Decodes flow from onScannerCompletion to onSuccess, where the volatile mSuccess flag
 * lets one result through until onResume or a "zct.hsgd.scan.start" broadcast clears it. Results
 * go out as a "zct.hsgd.scan.result" local broadcast, and also as the activity result when
 * finish-on-success is on.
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

import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 扫描二维码界面
 */

public class WinScannerForQrCode extends WinStatBaseActivity implements IOnScannerCompletionListener {
    private ScannerView mScannerView;
    private boolean mFinishOnSuccess = false;
    /**
     * Volatile because onSuccess may run on the JPEG worker thread while resets run on the main
     * thread.
     */
    private volatile boolean mSuccess = false;
    private ScannerOptions.Builder mScanOptionBuilder;
    private Set<BarcodeFormat> mScanFormat = EnumSet.noneOf(BarcodeFormat.class);

    private void resetCamera() {
        mSuccess = false;
        mScannerView.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        Bundle extras = getIntent().getExtras();
        // Without extras mScannerView stays null; onResume and onPause check for that.
        if (null == extras) {
            return;
        }
        // The tip is only passed to the scanner options as the frame tip; no separate text view is
        // filled.
        String promptText = extras.getString("scan.tip");
        int rid = extras.getInt("scan.scanner.layout.resid",R.layout.winscanner_for_customize);
        // An absent extra gives winscanner_for_customize, while an explicit 0 selects
        // winscanner_for_invoke_qr_code.
        if (0 == rid) {
            rid = R.layout.winscanner_for_invoke_qr_code;
        }
        setContentView(rid);
        mScannerView = (ScannerView) findViewById(R.id.scan_view);
        mScannerView.setOnScannerCompletionListener(this);
        // Defaults to true; pass false to keep scanning after a result.
        mFinishOnSuccess = extras.getBoolean("scan.finishOnSuccess", true);
        // support barcode format
        ArrayList<String> scanFormats = (ArrayList<String>) extras.getSerializable("SCAN_FORMATS");
        if(null != scanFormats){
            // Unknown format names make valueOf throw; they are logged and skipped.
            for(String format : scanFormats){
                try {
                    mScanFormat.add(BarcodeFormat.valueOf(format));
                }catch (IllegalArgumentException e){
                    WinLog.e(e);
                }
            }
        }

        // The frame is fixed at 260 by 260; the last option requests a QR thumbnail from the view.
        mScanOptionBuilder = new ScannerOptions.Builder()
                .setFrameSize(260,260)
                .setScanMode(mScanFormat)
                .setFrameCornerInside(true)
                .setLaserMoveSpeed(2)
                .setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.winscanner_line_green)
                .setLaserLineHeight(10)
                .setMediaResId(R.raw.scan_beep)
                .setTipTextToFrameTop(true)
                .setTipTextToFrameMargin(32)
                .setTipTextColor(getResources().getColor(R.color.C13))
                .setCreateQrThumbnail(true);
        if (null != promptText) {
            mScanOptionBuilder.setTipText(promptText);
        }

        mScannerView.setScannerOptions(mScanOptionBuilder.build());
        IntentFilter filter = new IntentFilter();
        filter.addAction("zct.hsgd.scan.start");
        filter.addAction("auto focus failed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

    }
    @Override
    public void onScannerCompletion(final Result rawResult, ParsedResult parsedResult, final Bitmap barcode) {
        // A usable bitmap is compressed to JPEG at quality 50 on a new thread, and onSuccess is
        // called from there; otherwise onSuccess runs here with null image data.
        if (barcode != null && !barcode.isRecycled()) {
            new Thread() {
                public void run() {
                    WinLog.t(rawResult.getText());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    barcode.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    onSuccess(rawResult.getText(), baos.toByteArray());
                }
            }.start();
        } else {
            WinLog.t(rawResult.getText());
            onSuccess(rawResult.getText(), null);
        }
    }

    @Override
    public void onNoAuthority() {
        // Reports the failure to listeners as "zct.hsgd.scan.camera_failed" without closing the
        // screen.
        Intent intent = new Intent("zct.hsgd.scan.camera_failed");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("zct.hsgd.scan.start".equals(action)) {
                if (mScannerView != null) {
                    // Clears the guard so the decode after the restarted preview is delivered.
                    mSuccess = false;
                    mScannerView.restartPreviewAfterDelay(1000);
                }
            }
        }
    };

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

    void onSuccess(String result, byte[] rawData) {
        WinLog.t("Scan Result: " + result);
        // Drops every result after the first until mSuccess is cleared, e.g. two quick decodes
        // give one broadcast.
        if (mSuccess) {
            return;
        }
        mSuccess = true;
        Intent intent = new Intent("zct.hsgd.scan.result");
        intent.putExtra("content", result);
        intent.putExtra("bitmap", rawData);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        // The broadcast is already sent; this also returns the same extras as RESULT_OK and
        // finishes.
        if (mFinishOnSuccess) {
            Intent data = new Intent();
            data.putExtra("content", result);
            data.putExtra("bitmap", rawData);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
