/*
 * Hosts a barcode scanning screen. onCreate reads scan options from the launching intent's extras,
 * configures the ScannerView and title bar, and registers a local broadcast receiver. Each decoded
 * result arrives through onScannerCompletion, which compresses any barcode bitmap to JPEG before
 * onSuccess broadcasts the text and bytes and, unless disabled, returns them as the activity
 * result and finishes. The volatile mSuccess flag makes onSuccess ignore later results until
 * resetCamera clears it on each resume. While resumed, a light sensor listener takes one lux
 * sample and switches the torch to match.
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
import android.view.Window;
import android.view.WindowManager;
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
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * DESC：Scanner Activity
 */
public final class WinScannerActivity extends WinStatBaseActivity implements IOnScannerCompletionListener {

    /**
     * Starts empty and is filled from the SCAN_FORMATS extra; it is handed to setScanMode even
     * when it stays empty.
     */
    private Set<BarcodeFormat> mScanFormat = EnumSet.noneOf(BarcodeFormat.class);
    private TextView mLightButton;
    private ScannerView mScannerView;
    private ScannerOptions.Builder mScanOptionBuilder;
    /**
     * Keeps its default of true when the intent carries no extras.
     */
    private boolean mFinishOnSuccess = true;
    /**
     * Volatile because onSuccess can run on the background thread started in onScannerCompletion
     * and read this flag there.
     */
    private volatile boolean mSuccess = false;

    //接收开始扫描和自动对焦失败的广播，提示自动对焦失败
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the same autofocus toast for every intent it receives, whichever of the two
            // registered actions it carries.
            WinToast.show(mActivity, R.string.winscanner_camera_autofocus_failed);
        }
    };

    /**
     * Clears the success latch so the next scan result is accepted again, then resumes the scanner
     * view.
     */
    private void resetCamera() {
        mSuccess = false;
        mScannerView.onResume();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.winscanner_capture);

        //1.获取界面配置参数配置和获取数据
        Bundle bundle = getIntent().getExtras();
        // With no extras the method returns before any view is looked up, so mScannerView stays
        // null; onResume and onPause check for null because of this.
        if (bundle == null) {
            return;
        }

        String tipText = bundle.getString("scan.tip");
        // Names must equal a BarcodeFormat constant exactly, e.g. "QR_CODE"; valueOf throws
        // IllegalArgumentException for any other name, and that name is logged and skipped.
        ArrayList<String> formats = (ArrayList) bundle.getSerializable("SCAN_FORMATS");
        mFinishOnSuccess = bundle.getBoolean("scan.finishOnSuccess", true);
        if (!UtilsCollections.isEmpty(formats)) {
            for (String format : formats) {
                try {
                    mScanFormat.add(BarcodeFormat.valueOf(format));
                } catch (IllegalArgumentException e) {
                    WinLog.e(e);
                }
            }
        } else {
            // With no formats given, mScanFormat stays empty.
            WinLog.el();
        }

        // hintText is never null after this block, so the check before setTipText always passes.
        String hintText = "";
        if (tipText != null) {
            hintText = tipText;
        }
        boolean showLight = bundle.getBoolean("scan.lightbutton.show", true);

        //2.初始化控件和监听
        mLightButton = (TextView) findViewById(R.id.lightBtn);
        // The "scan.lightbutton.show" extra defaults to true, so the torch button shows unless it
        // is turned off.
        mLightButton.setVisibility(showLight ? View.VISIBLE : View.GONE);
        mLightButton.setOnClickListener(mLightBtnListener);

        mScannerView = (ScannerView) findViewById(R.id.scan_view);
        // Routes decoded results back to onScannerCompletion in this activity.
        mScannerView.setOnScannerCompletionListener(this);

        //3.设置扫描参数并生成ScannerView
        mScanOptionBuilder = new ScannerOptions.Builder()
                .setFrameSize(260, 260)
                .setScanMode(mScanFormat)
                .setFrameCornerInside(true)
                .setLaserMoveSpeed(2)
                .setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.winscanner_line_green)
                .setLaserLineHeight(10)
                .setMediaResId(R.raw.scan_beep)
                .setTipTextToFrameTop(true).setTipTextToFrameMargin(32)
                .setTipTextColor(getResources().getColor(R.color.C13));
        if (hintText != null) {
            mScanOptionBuilder.setTipText(hintText);
        }
        // Options are applied only after the tip text has been added to the builder.
        mScannerView.setScannerOptions(mScanOptionBuilder.build());
        // Sets the button label from the torch state the view reports right after setup.
        updateLightButtonText();

        //4.设置公共标题栏
        TitleBarView titleBar = (TitleBarView) findViewById(zct.hsgd.component.R.id.title_bar);
        titleBar.setBackBtnVisiable(View.VISIBLE);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(getString(R.string.winscanner_scan));

        //5.注册开始扫描和自动对焦失败的广播
        final IntentFilter intentFilter = new IntentFilter();
        // The receiver stays registered until onDestroy unregisters it.
        intentFilter.addAction("zct.hsgd.scan.start");
        intentFilter.addAction("auto focus failed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    //更新Light按钮的文字和图标
    private void updateLightButtonText() {
        // The label shows what a tap will do: with the torch on it offers to close the light and
        // uses the flash-off icon.
        if (mScannerView.isTorch()) {
            mLightButton.setText(getString(R.string.close_light));
            Drawable drawable = getResources().getDrawable(R.drawable.scan_ic_flash_off);
            // setCompoundDrawables draws a drawable within its bounds, so the bounds are set to
            // the intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mLightButton.setCompoundDrawables(null, drawable, null, null);
        } else {
            mLightButton.setText(getString(R.string.open_light));
            Drawable drawable = getResources().getDrawable(R.drawable.scan_ic_flash_on);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mLightButton.setCompoundDrawables(null, drawable, null, null);
        }
    }

    //结束扫描监听方法
    @Override
    public void onScannerCompletion(final Result rawResult, ParsedResult parsedResult, final Bitmap barcode) {
        // With a usable bitmap, logging, JPEG compression and onSuccess run on a new thread;
        // otherwise onSuccess runs at once on the caller's thread with null bytes.
        if (barcode != null && !barcode.isRecycled()) {
            new Thread() {
                @Override
                public void run() {
                    WinLog.t(rawResult.getText());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 50 on the 0–100 JPEG scale.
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
        // Without permission the screen navigates back through NaviEngine.
        NaviEngine.doJumpBack(mActivity);
    }


    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Registering on every resume also resets the listener, so each resume yields one fresh
        // light reading.
        registerSensorListener();
        if (mScannerView != null) {
            resetCamera();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mScannerView != null) {
            // The scanner view is paused before the sensor listener is removed.
            mScannerView.onPause();
        }
        removeSensorListener();
        super.onPause();
    }

    //自定义闪灯按钮监听方法
    private View.OnClickListener mLightBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button is disabled while the torch toggles and the label refreshes, then enabled
            // again.
            mLightButton.setEnabled(false);
            mScannerView.toggleLight(!mScannerView.isTorch());
            updateLightButtonText();
            mLightButton.setEnabled(true);
        }
    };

    //扫描成功：发送结果广播，需要时返回结果并关闭界面
    void onSuccess(String rawResult, byte[] bytes) {
        WinLog.t("Scan Result: " + rawResult);
        // Second and later results are dropped until resetCamera clears mSuccess.
        if (mSuccess) {
            return;
        }
        mSuccess = true;
        Intent intent = new Intent("zct.hsgd.scan.result");
        intent.putExtra("content", rawResult);
        // bytes is null when no barcode image was available, so receivers get a null "bitmap"
        // extra.
        intent.putExtra("bitmap", bytes);

        try {
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        } catch (Exception e) {
            WinLog.e(e);
        }

        // When false, the activity stays open, and because mSuccess stays set further scans are
        // ignored until the next onResume.
        if (mFinishOnSuccess) {
            Intent passiveIntent = new Intent();
            passiveIntent.putExtra("content", rawResult);
            passiveIntent.putExtra("bitmap", bytes);
            setResult(RESULT_OK, passiveIntent);
            finish();
        }
    }

    private void removeSensorListener() {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.unregisterListener(mSensorListener);
    }

    private void registerSensorListener() {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT); //获取光线感应器
        // With no light sensor the text is only printed to standard output, and the torch is never
        // switched automatically.
        if (lightSensor != null) {
            mSensorListener.reset();                                            //重置MySensorListener内部标识
            sensorManager.registerListener(mSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            System.out.println(getString(R.string.no_light_sensor));
        }
    }

    /**
     * Holds the last brightness decision made by the sensor listener.
     */
    private boolean mDark = false;

    /**
     * Acts only on the first sensor event after reset(); each event also unregisters the listener.
     */
    private class MySensorListener implements SensorEventListener {

        private boolean mFired = false;

        public void reset() {
            mFired = false;
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Events already queued after the first one just unregister again and are otherwise
            // ignored.
            if (mFired) {
                removeSensorListener();
                return;
            }
            mFired = true;
            removeSensorListener();
            // If the torch is already on, the reading is not used and the torch is left on.
            if (mScannerView == null || mScannerView.isTorch()) {
                return;
            }
            float lux = sensorEvent.values[0]; //光强指标

            // Only readings strictly between 1 and 20 lux count as dark: 10 lux turns the torch
            // on, while 1, 0.5 or 25 lux call toggleLight(false).
            if (lux < 20 && lux > 1) {
                mDark = true;
            } else {
                mDark = false;
            }

            mScannerView.toggleLight(mDark);
            updateLightButtonText();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * One instance is reused across resumes, and registerSensorListener resets its fired flag.
     */
    private MySensorListener mSensorListener = new MySensorListener();


}
