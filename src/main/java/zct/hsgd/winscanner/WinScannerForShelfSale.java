/*
 * Runs a barcode-scanning screen with torch control, configured by launch extras for layout, tip,
 * formats and light button. onCreate wires the ScannerView, the optional tip TextView and the
 * light button, then registers a local receiver that re-arms scanning. On each resume a
 * light-sensor listener is registered. It acts on one reading: it switches the torch on in dim
 * light or off otherwise, unless the torch is already on. The button toggles the torch by hand.
 * Both paths refresh the button icon through updateLightButtonText. Decodes reach onSuccess, which
 * delivers the first result per re-arm by broadcast and optionally as RESULT_OK.
 */
package zct.hsgd.winscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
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
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class WinScannerForShelfSale extends WinStatBaseActivity implements IOnScannerCompletionListener {

	private ScannerView mScannerView;
	private boolean mFinishOnSuccess = false;	// 成功识别条码后不是否退出
	private volatile boolean mSuccess = false;
	/**
	 * Torch toggle button; its top icon is refreshed by updateLightButtonText after every torch
	 * change.
	 */
	private Button mLightButton;

	private Set<BarcodeFormat> mScanFormat = EnumSet.noneOf(BarcodeFormat.class);

	private ScannerOptions.Builder mScanOptionBuilder;

	 // 探测到光亮度小于20lx且大于1lx时自动打开闪光灯，是否处于暗光状态由该成员变量保存
	private boolean mDark = false;
	/**
	 * One instance is reused across resumes; registerSensorListener calls reset on it before each
	 * registration so each resume acts on one reading.
	 */
	private MySensorListener mSensorListener = new MySensorListener();

	private void resetCamera() {
		mSuccess = false;
		mScannerView.onResume();
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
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
		if (bundle == null) {
			return;
		}
		int layoutId = bundle.getInt("scan.scanner.layout.resid", R.layout.winscanner_capture);
		// The defaults differ: a missing extra gives winscanner_capture, while an explicit 0 gives
		// winscanner_capture_customize.
		if (layoutId == 0) {
			layoutId = R.layout.winscanner_capture_customize;
		}
		setContentView(layoutId);
		mScannerView = ((ScannerView) findViewById(R.id.scan_view));
		mScannerView.setOnScannerCompletionListener(this);
		String tip = bundle.getString("scan.tip");
		if (tip != null) {
			// The tip is written into the layout's scanTip view when that view exists, and is also
			// passed to the scanner options below.
			TextView textView = ((TextView) findViewById(R.id.scanTip));
			if (textView != null) {
				textView.setText(tip);
			}
		}
		boolean show = bundle.getBoolean("scan.lightbutton.show", true);
		mLightButton = ((Button) findViewById(R.id.lightBtn));
		// "scan.lightbutton.show" defaults to true; when false the button is GONE, but the light
		// sensor can still switch the torch.
		mLightButton.setVisibility(show ? View.VISIBLE : View.GONE);
		mLightButton.setOnClickListener(mLightBtnListener);
		mFinishOnSuccess = bundle.getBoolean("scan.finishOnSuccess", true);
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
				.setFrameSize(250, 250)
				.setScanMode(mScanFormat)
				.setFrameCornerInside(true)         // 也可用setFrameCornerInside(true)方法设置四角位置
				.setLaserMoveSpeed(2)               // 扫描线移动速度
				.setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.winscanner_line_green)
				.setLaserLineHeight(10)             // 扫描线样式:RES_LINE线形式加载资源图片样式,这种方式可以自己定义扫描线的高度;RES_GRID格子形式样式
				.setMediaResId(R.raw.scan_beep)
                .setTipTextToFrameMargin(16)
				.setTipTextColor(getResources().getColor(R.color.C16));
		if (tip != null) {
			mScanOptionBuilder.setTipText(tip);
		}
		mScannerView.setScannerOptions(mScanOptionBuilder.build());

		IntentFilter filter = new IntentFilter();
		filter.addAction("zct.hsgd.scan.start");
		filter.addAction("auto focus failed");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
	}

	/**
	 * The icon shows what a tap will do: flash_off while the torch is on, flash_on while it is
	 * off.
	 */
	private void updateLightButtonText() {
		Resources res = getResources();
		if (mScannerView.isTorch()) {
			WinLog.t();
			Drawable drawable = res.getDrawable(R.drawable.scan_ic_flash_off);
			// setCompoundDrawables draws with the drawable's bounds, so they are set to its
			// intrinsic size first.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			mLightButton.setCompoundDrawables(null, drawable, null, null);
		} else {
			WinLog.t();
			Drawable drawable = res.getDrawable(R.drawable.scan_ic_flash_on);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			mLightButton.setCompoundDrawables(null, drawable, null, null);
		}
	}

	private void removeSensorListener() {
		((SensorManager) getSystemService(Context.SENSOR_SERVICE))
				.unregisterListener(mSensorListener);
	}

	@Override
	public void onScannerCompletion(final Result rawResult, ParsedResult parsedResult, final Bitmap barcode) {
		if (barcode == null || barcode.isRecycled()) {
			WinLog.t(rawResult.getText());
			onSuccess(rawResult.getText(), null);
		} else {
			new Thread() {
				@Override
				public void run() {
					WinLog.t(rawResult.getText());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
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
		mSensorListener = null;
	}

	@Override
	public void onResume() {
		// The sensor is registered before the camera resumes, so each resume triggers one fresh
		// automatic torch decision.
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
		// Unregistering on pause stops readings while the camera is paused.
		removeSensorListener();
		super.onPause();
	}

	private class MySensorListener implements SensorEventListener {
        private boolean mFired = false;

        public void reset() {
            mFired = false;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
        	WinLog.t();
            // Events already queued before unregistering can still arrive; this flag makes only
            // the first reading count.
            if (mFired) {
				removeSensorListener();
                return;
            }
            mFired = true;
			removeSensorListener();
			// The listener is already unregistered here, so a torch that is on stays on and the
			// reading is ignored.
			if (mScannerView == null || mScannerView.isTorch()) {
			    return;
            }
			WinLog.t();
			float lux = event.values[0];
			// For example, 10 lx gives dark and the torch on, while 0.5 lx or 300 lx turns it off;
			// readings of exactly 1 or 20 count as not dark.
			mDark = lux < 20.0f && lux > 1.0f;
			mScannerView.toggleLight(mDark);
			updateLightButtonText();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

	private void registerSensorListener() {
		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		if (sensor != null) {
			mSensorListener.reset();
			sensorManager.registerListener(
					mSensorListener,
					sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			// Without a light sensor, the torch only changes through the light button.
			WinLog.t(getString(R.string.no_light_sensor));
		}
	}

	private void onSuccess(String code, byte[] barcode) {
		WinLog.t("Scan Result: " + code);
		// Repeat decodes are ignored until resetCamera or the scan-start broadcast clears the
		// flag.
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
            // With finishing enabled the result is set first, then the screen closes through
            // NaviEngine.doJumpBack.
            NaviEngine.doJumpBack(mActivity);
		}
	}

	private View.OnClickListener mLightBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The button stays disabled while the torch is toggled and its icon is redrawn to
			// match the new torch state.
			mLightButton.setEnabled(false);
			mScannerView.toggleLight(!mScannerView.isTorch());
			updateLightButtonText();
			mLightButton.setEnabled(true);
		}
	};

}
