/*
 * Scanner screen like the customizable one, adding a torch button and a one-shot automatic torch
 * switch driven by the ambient light sensor. Extras choose the layout, tip text, formats, finish
 * behaviour and whether the torch button shows, and onCreate builds a ScannerView whose frame
 * spans the screen width. Decodes flow from onScannerCompletion to onSuccess, where the volatile
 * mSuccess flag admits one result until onResume or a "zct.hsgd.scan.start" broadcast clears it.
 * Each resume registers the light listener, which acts on a single reading, unregisters itself and
 * sets the torch unless it is already lit. The button and the sensor both refresh the label
 * through updateLightButtonText.
 */
package zct.hsgd.winscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 扫描二维码界面
 */

public class WinScannerForCustomizeNew extends WinStatBaseActivity implements IOnScannerCompletionListener {

    private ScannerView mScannerView;
    private boolean mFinishOnSuccess = false;
    /**
     * Set in onSuccess, cleared in resetCamera and the receiver; volatile because onSuccess may
     * run on the JPEG worker thread.
     */
    private volatile boolean mSuccess = false;
    private ScannerOptions.Builder mScanOptionBuilder;
    private Set<BarcodeFormat> mScanFormat = EnumSet.noneOf(BarcodeFormat.class);
    /**
     * Last dark decision from the light sensor; true means the torch was switched on.
     */
    private boolean mDark = false;
    private MySensorListener mSensorListener = new MySensorListener();
    private Button mLightButton;

    private void resetCamera() {
        mSuccess = false;
        mScannerView.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        Bundle extras = getIntent().getExtras();
        // Without extras mScannerView and mLightButton stay null; onResume and onPause check the
        // view before using it.
        if (null == extras) {
            return;
        }
        int rid = extras.getInt("scan.scanner.layout.resid", R.layout.winscanner_capture);
        // Absent extra gives winscanner_capture, but an explicit 0 selects
        // winscanner_capture_customize instead.
        if (0 == rid) {
            rid = R.layout.winscanner_capture_customize;
        }
        setContentView(rid);
        mScannerView = (ScannerView) findViewById(R.id.scan_view);
        mScannerView.setOnScannerCompletionListener(this);
        String promptText = extras.getString("scan.tip");
        if (null != promptText) {
            TextView promptTextView = findViewById(R.id.scanTip);
            if (null != promptTextView) {
                promptTextView.setText(promptText);
            }
        }
        // The button defaults to visible. A hidden button keeps its click listener, and layouts
        // without a lightBtn view skip this block.
        boolean showLightButton = extras.getBoolean("scan.lightbutton.show", true);
        mLightButton = (Button) findViewById(R.id.lightBtn);
        if (mLightButton != null) {
            mLightButton.setOnClickListener(mLightBtnListener);
            if (!showLightButton) {
                mLightButton.setVisibility(View.GONE);
            }
        }

        // Defaults to true; pass false to keep scanning after a result.
        mFinishOnSuccess = extras.getBoolean("scan.finishOnSuccess", true);
        // support barcode format
        ArrayList<String> scanFormats = (ArrayList<String>) extras.getSerializable("SCAN_FORMATS");
        if(null != scanFormats){
            // Names must match BarcodeFormat constants exactly; an unknown name is logged and
            // skipped without stopping the loop.
            for(String format : scanFormats){
                try {
                    mScanFormat.add(BarcodeFormat.valueOf(format));
                }catch (IllegalArgumentException e){
                    WinLog.e(e);
                }
            }
        }

        // Frame width follows the screen width from UtilsScreen while the height stays 260.
        mScanOptionBuilder = new ScannerOptions.Builder()
                .setFrameSize(UtilsScreen.getScreenWidth(mActivity),260)
                .setScanMode(mScanFormat)
                .setFrameCornerInside(true)
                .setLaserMoveSpeed(2)
                .setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.winscanner_line_green)
                .setLaserLineHeight(10)
                .setMediaResId(R.raw.scan_beep)
                .setTipTextToFrameTop(true)
                .setTipTextToFrameMargin(32)
                .setTipTextColor(getResources().getColor(R.color.C13));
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
        // A usable bitmap is compressed to JPEG at quality 50 on a new thread, and onSuccess runs
        // there; otherwise it runs here with null image data.
        if (barcode != null && !barcode.isRecycled()) {
            new Thread(){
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
        NaviEngine.doJumpBack(mActivity);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("zct.hsgd.scan.start".equals(action)) {
                if (mScannerView != null) {
                    // Clears the guard so the decode after the restart is delivered.
                    mSuccess = false;
                    mScannerView.restartPreviewAfterDelay(1000);
                }
            }
        }

    };

    /**
     * Asks for the opposite of the current torch state, so each tap flips it. The label is then
     * refreshed from isTorch rather than from the requested value.
     */
    private View.OnClickListener mLightBtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mLightButton.setEnabled(false);
            mScannerView.toggleLight(!mScannerView.isTorch());
            mLightButton.setEnabled(true);
            updateLightButtonText();
        }
    };

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
        mSensorListener = null;
    }

    @Override
    public void onResume() {
        // Registering on every resume, with a reset inside, gives the sensor one fresh torch
        // decision each time the screen returns.
        registerSensorListener();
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
        // Removed on pause as well, since the listener may not have had a reading yet.
        removeSensorListener();
        super.onPause();
    }

    /**
     * Label and top icon follow the real torch state: lit shows the close text with the flash-off
     * icon, unlit shows the open text with the flash-on icon.
     */
    private void updateLightButtonText() {
        if (mLightButton == null) {
            return;
        }
        if (mScannerView.isTorch()) {
            WinLog.t();
            mLightButton.setText(getString(R.string.close_light));
            Drawable drawable = getResources().getDrawable(R.drawable.scan_ic_flash_off);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first or the icon would have no size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mLightButton.setCompoundDrawables(null,drawable,null,null);

        } else {
            WinLog.t();
            //drawableTop
            mLightButton.setText(getString(R.string.open_light));
            Drawable drawable = getResources().getDrawable(R.drawable.scan_ic_flash_on);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mLightButton.setCompoundDrawables(null,drawable,null,null);
        }
    }

    private void registerSensorListener() {
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        // Devices without an ambient light sensor only log a message, and the torch stays manual.
        if (lightSensor != null) {
            // Clears mFired so the first event after this resume is acted on.
            mSensorListener.reset();
            sensorManager.registerListener(mSensorListener,
                    lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            WinLog.t(getString(R.string.no_light_sensor));
        }
    }

    private void removeSensorListener() {
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(mSensorListener);
    }

    private void onSuccess(String result, byte[] rawData) {
        WinLog.t("Scan Result: " + result);
        // Drops every result after the first until mSuccess is cleared.
        if (mSuccess) {
            return;
        }
        mSuccess = true;
        Intent intent = new Intent("zct.hsgd.scan.result");
        intent.putExtra("content", result);
        intent.putExtra("bitmap", rawData);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        // The result is set before leaving through the navigation engine.
        if (mFinishOnSuccess) {
            Intent data = new Intent();
            data.putExtra("content", result);
            data.putExtra("bitmap", rawData);
            setResult(RESULT_OK, data);
            NaviEngine.doJumpBack(mActivity);
        }
    }

    /**
     * Acts on the first light reading after each registration and ignores the rest.
     */
    private class MySensorListener implements SensorEventListener {

        private boolean mFired = false;

        public void reset() {
            mFired = false;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            WinLog.t();
            // Events still arriving after the first only repeat the unregister.
            if (mFired) {
                removeSensorListener();
                return;
            }
            mFired = true;
            removeSensorListener();

            // A torch that is already lit, from the button or an earlier reading, is left on.
            if (mScannerView == null || mScannerView.isTorch()) {
                return;
            }
            WinLog.t();
            // For a light sensor, values[0] is illuminance in lux. Only readings strictly between
            // 1 and 20 count as dark: 10 turns the torch on, while 0.5, 1, 20 or 300 turn it off.
            float lightValue = event.values[0];
            if (lightValue < 20 && lightValue > 1) {
                mDark = true;
            } else {
                mDark = false;
            }
            mScannerView.toggleLight(mDark);
            updateLightButtonText();
        }
    }

}
