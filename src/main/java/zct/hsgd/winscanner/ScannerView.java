/*
 * Camera scanner view. onResume starts a decode HandlerThread and opens the camera once the
 * surface exists; each preview frame is requested with a one-shot callback, passed to the decode
 * thread, rotated in portrait and read by zxing. A miss requests the next frame through the main
 * thread, while a hit clears mDecoding, plays the beep and reports to the listener, after which
 * frames are ignored until restartPreviewAfterDelay or onResume sets mDecoding again. onPause
 * stops decoding, releases the camera and ends the thread; the nested ViewfinderView only draws
 * the overlay.
 */
package zct.hsgd.winscanner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Camera scanner: shows the camera preview with a viewfinder (dimmed surround, frame corners,
 * moving laser, tip text) and reads each preview frame with zxing until a code is found. The
 * result goes to the IOnScannerCompletionListener on the main thread and scanning pauses until
 * restartPreviewAfterDelay or the next onResume.
 */
public class ScannerView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final SurfaceView mSurfaceView;
    private final ViewfinderView mViewfinderView;
    /**
     * Main-thread handler that brings frame requests and results back from the decode thread and
     * runs the delayed restart.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ScannerOptions mOptions = new ScannerOptions.Builder().build();
    private IOnScannerCompletionListener mListener;
    /**
     * Used by setReaderHints on the caller's thread and by decodeFrame on the decode thread;
     * decodeFrame holds its lock around each read.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    /**
     * Non-null only between a successful openCamera and closeCamera.
     */
    private Camera mCamera;
    /**
     * Read once per open; onPreviewFrame uses it as the frame's width and height.
     */
    private Camera.Size mPreviewSize;
    private boolean mSurfaceReady;
    private boolean mResumed;
    /**
     * Wanted torch state; closeCamera resets it to false, and openCamera applies it whenever the
     * camera opens.
     */
    private boolean mTorch;
    /**
     * Gate for decoding: requestFrame and onPreviewFrame do nothing while it is false. It is
     * volatile because the decode thread reads and clears it.
     */
    private volatile boolean mDecoding;
    /**
     * Created in onResume when absent and quit in onPause; mDecodeHandler posts to its looper.
     */
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewfinderView = new ViewfinderView(context);
        // Added after the SurfaceView, so the overlay is drawn on top of the preview.
        addView(mViewfinderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Sets the hints from the default options, so the reader is ready before any
        // setScannerOptions call.
        setReaderHints();
    }

    public void setOnScannerCompletionListener(IOnScannerCompletionListener listener) {
        mListener = listener;
    }

    public void setScannerOptions(ScannerOptions options) {
        // Null restores all defaults; new hints and a redraw take effect immediately.
        mOptions = options == null ? new ScannerOptions.Builder().build() : options;
        setReaderHints();
        mViewfinderView.invalidate();
    }

    private void setReaderHints() {
        // Example: scan mode {QR_CODE} gives POSSIBLE_FORMATS [QR_CODE] plus the UTF-8 character
        // set; an empty scan mode gives only the character set hint.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        Set<BarcodeFormat> formats = mOptions.getScanMode();
        if (!formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);
    }

    /**
     * Opens the camera (once the surface exists) and starts reading frames.
     */
    public void onResume() {
        mResumed = true;
        // The thread survives repeated onResume calls and is only created again after onPause has
        // quit it.
        if (mDecodeThread == null) {
            mDecodeThread = new HandlerThread("scanner-decode");
            mDecodeThread.start();
            mDecodeHandler = new Handler(mDecodeThread.getLooper());
        }
        mDecoding = true;
        // If the surface does not exist yet, surfaceCreated opens the camera later because
        // mResumed is already true.
        if (mSurfaceReady) {
            openCamera(mSurfaceView.getHolder());
        }
        mViewfinderView.startLaser();
    }

    /**
     * Stops reading, turns the light off and releases the camera.
     */
    public void onPause() {
        mResumed = false;
        mDecoding = false;
        mViewfinderView.stopLaser();
        closeCamera();
        if (mDecodeThread != null) {
            // Quitting the looper drops decode jobs that are still queued.
            mDecodeThread.quit();
            mDecodeThread = null;
            mDecodeHandler = null;
        }
    }

    /**
     * Reads frames again after the delay, e.g. after a result was handled.
     */
    public void restartPreviewAfterDelay(long delayMillis) {
        // Runs on the main thread; if onPause came before the delay ended, mResumed is false and
        // nothing restarts.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mResumed) {
                    return;
                }
                mDecoding = true;
                // Does nothing while the camera is closed; onResume then restarts reading by
                // itself.
                requestFrame();
            }
        }, delayMillis);
    }

    public boolean isTorch() {
        return mTorch;
    }

    /**
     * Switches the camera's torch; without a camera or flash only the state is kept.
     */
    public void toggleLight(boolean on) {
        // Stored first, so openCamera can apply a choice made while the camera is closed.
        mTorch = on;
        applyTorch();
    }

    private void applyTorch() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            List<String> modes = params.getSupportedFlashModes();
            String mode = mTorch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // Only a mode the camera lists is set; without a flash the list is null or lacks the
            // mode, and the parameters are left as they are.
            if (modes != null && modes.contains(mode)) {
                params.setFlashMode(mode);
                mCamera.setParameters(params);
            }
        } catch (RuntimeException e) {
            WinLog.e(e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        // Opens only when the host has called onResume and no camera is open yet.
        if (mResumed && mCamera == null) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released together with its surface; mResumed stays true, so the next
        // surfaceCreated reopens it.
        mSurfaceReady = false;
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Already open, for example on onResume after surfaceCreated: only a new frame is
        // requested.
        if (mCamera != null) {
            requestFrame();
            return;
        }
        try {
            // Camera.open() gives the first back-facing camera and returns null when there is
            // none, so null is thrown to share the failure path below.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new RuntimeException("no camera");
            }
            boolean portrait = getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT;
            // Rotates only the displayed preview; frame data keeps the camera's orientation, which
            // is why onPreviewFrame rotates frames in portrait.
            mCamera.setDisplayOrientation(portrait ? 90 : 0);
            Camera.Parameters params = mCamera.getParameters();
            List<String> focus = params.getSupportedFocusModes();
            if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(params);
            }
            // Read after the parameters are set, so the stored size matches the frames that will
            // arrive.
            mPreviewSize = mCamera.getParameters().getPreviewSize();
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // Applies a torch state chosen earlier through toggleLight.
            applyTorch();
            requestFrame();
        } catch (Exception e) {
            WinLog.e(e);
            closeCamera();
            if (mListener != null) {
                mListener.onNoAuthority();
            }
        }
    }

    private void closeCamera() {
        if (mCamera == null) {
            return;
        }
        try {
            // Clears any pending one-shot callback before the preview stops.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
        } catch (RuntimeException e) {
            WinLog.e(e);
        }
        // Release runs even when stopPreview failed, because that exception is caught above.
        mCamera.release();
        mCamera = null;
        // The light goes off with the camera, so the stored state follows it.
        mTorch = false;
    }

    private void requestFrame() {
        if (mCamera != null && mDecoding) {
            try {
                // A one-shot callback delivers a single frame per request, so the next frame is
                // only fetched after the current one has been read.
                mCamera.setOneShotPreviewCallback(this);
            } catch (RuntimeException e) {
                WinLog.e(e);
            }
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Copied to locals because onPause and closeCamera can change the fields; a frame arriving
        // after onPause finds a null handler and is dropped.
        final Camera.Size size = mPreviewSize;
        final Handler handler = mDecodeHandler;
        if (data == null || size == null || handler == null || !mDecoding) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean portrait = getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT;
                if (portrait) {
                    // Example: a 640x480 preview in portrait is rotated and read as a 480x640
                    // image.
                    decodeFrame(rotate90(data, size.width, size.height), size.height, size.width);
                } else {
                    decodeFrame(data, size.width, size.height);
                }
            }
        });
    }

    /**
     * Reads one frame (its first width*height bytes are the luminance). On a hit, scanning
     * stops, the beep plays and the listener gets the result on the main thread; otherwise the
     * next frame is requested.
     *
     * @return the result, or null when the frame holds no readable code
     */
    Result decodeFrame(byte[] yuv, int width, int height) {
        // The whole frame is the crop area, not only the part inside the drawn frame.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height,
                0, 0, width, height, false);
        Result result = null;
        synchronized (mReader) {
            try {
                // decodeWithState keeps the hints from setReaderHints, whereas decode(image) would
                // reset them on every call.
                result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                result = null;
            } finally {
                // Clears the readers' per-read state whether or not a code was found.
                mReader.reset();
            }
        }
        if (result == null) {
            // A miss asks for the next frame through the main thread, which keeps camera calls off
            // the decode thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestFrame();
                }
            });
            return null;
        }
        // Set before the result is posted, so onPreviewFrame and requestFrame stop passing frames
        // on until restartPreviewAfterDelay or onResume.
        mDecoding = false;
        final Result found = result;
        final ParsedResult parsed = ResultParser.parseResult(result);
        // Built on the decode thread from the luminance of the frame that was read, rotated when
        // in portrait.
        final Bitmap thumbnail = thumbnail(source);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                playBeep();
                if (mListener != null) {
                    mListener.onScannerCompletion(found, parsed, thumbnail);
                }
            }
        });
        return result;
    }

    private static Bitmap thumbnail(PlanarYUVLuminanceSource source) {
        // renderThumbnail gives grey ARGB pixels at the reduced size reported by getThumbnailWidth
        // and getThumbnailHeight.
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Turns the luminance plane a quarter turn clockwise: source pixel (x, y) lands at row x,
     * column height-1-y of an image that is height pixels wide. Example: width 4, height 2, pixel
     * (3, 1) goes to index 3*2+2-1-1 = 6, which is row 3, column 0. Only width*height bytes are
     * copied, which is all decodeFrame reads.
     */
    private static byte[] rotate90(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        return rotated;
    }

    private void playBeep() {
        int resId = mOptions.getMediaResId();
        // A resource id of 0 means no sound.
        if (resId == 0) {
            return;
        }
        try {
            // MediaPlayer.create returns null when the resource cannot be played, and that case is
            // skipped.
            MediaPlayer player = MediaPlayer.create(getContext(), resId);
            if (player != null) {
                // Each beep gets its own player, released once playback finishes.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.start();
            }
        } catch (RuntimeException e) {
            WinLog.e(e);
        }
    }

    /**
     * Dims everything but the scan frame, marks the frame's corners, moves the laser through it
     * and writes the tip text above or below it.
     */
    private class ViewfinderView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Recomputed on every draw from the options and the view size.
         */
        private final Rect mFrame = new Rect();
        /**
         * Top of the laser line in pixels; reset to the frame top whenever it leaves the frame.
         */
        private int mLaserTop;
        /**
         * While true, each draw schedules the next one, which keeps the laser moving.
         */
        private boolean mRunning;

        ViewfinderView(Context context) {
            super(context);
        }

        void startLaser() {
            mRunning = true;
            invalidate();
        }

        void stopLaser() {
            // Stops the animation after the current draw, because no further invalidate is posted.
            mRunning = false;
        }

        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // Example: a 1080-pixel-wide view at density 3 turns 240 dp into 720 px, giving left
            // (1080-720)/2 = 180 and right 900; a frame wider than the view is capped at the view
            // width.
            int fw = Math.min(dp(mOptions.getFrameWidth()), w);
            int fh = Math.min(dp(mOptions.getFrameHeight()), h);
            mFrame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);

            mPaint.setStyle(Paint.Style.FILL);
            // Translucent black for four rectangles around the frame: top and bottom span the full
            // width, and the left and right strips span only the frame's height, so the frame
            // itself stays clear.
            mPaint.setColor(0x60000000);
            canvas.drawRect(0, 0, w, mFrame.top, mPaint);
            canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
            canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mPaint);
            canvas.drawRect(0, mFrame.bottom, w, h, mPaint);

            int len = dp(16);
            int thick = dp(3);
            // Inside corners sit on the frame edge; outside ones are moved out by their thickness,
            // so the top-left corner then starts at (left - 3 dp, top - 3 dp).
            int in = mOptions.isFrameCornerInside() ? 0 : -thick;
            mPaint.setColor(mOptions.getFrameCornerColor());
            Rect f = mFrame;
            // Each corner is two bars, one horizontal and one vertical, 16 dp long and 3 dp thick.
            canvas.drawRect(f.left + in, f.top + in, f.left + in + len, f.top + in + thick, mPaint);
            canvas.drawRect(f.left + in, f.top + in, f.left + in + thick, f.top + in + len, mPaint);
            canvas.drawRect(f.right - in - len, f.top + in, f.right - in, f.top + in + thick, mPaint);
            canvas.drawRect(f.right - in - thick, f.top + in, f.right - in, f.top + in + len, mPaint);
            canvas.drawRect(f.left + in, f.bottom - in - thick, f.left + in + len, f.bottom - in, mPaint);
            canvas.drawRect(f.left + in, f.bottom - in - len, f.left + in + thick, f.bottom - in, mPaint);
            canvas.drawRect(f.right - in - len, f.bottom - in - thick, f.right - in, f.bottom - in, mPaint);
            canvas.drawRect(f.right - in - thick, f.bottom - in - len, f.right - in, f.bottom - in, mPaint);

            int laserHeight = Math.max(1, mOptions.getLaserLineHeight());
            // Keeps the whole line inside the frame: once its bottom would pass the frame bottom
            // it restarts at the top, and the same check moves the starting value 0 to the frame
            // top.
            if (mLaserTop < f.top || mLaserTop > f.bottom - laserHeight) {
                mLaserTop = f.top;
            }
            Drawable laser = null;
            if (mOptions.getLaserStyle() == ScannerOptions.LaserStyle.RES_LINE && mOptions.getLaserResId() != 0) {
                // The drawable is loaded again on every draw.
                laser = getResources().getDrawable(mOptions.getLaserResId());
            }
            if (laser != null) {
                laser.setBounds(f.left, mLaserTop, f.right, mLaserTop + laserHeight);
                laser.draw(canvas);
            } else {
                mPaint.setColor(mOptions.getLaserColor());
                canvas.drawRect(f.left, mLaserTop, f.right, mLaserTop + laserHeight, mPaint);
            }

            String tip = mOptions.getTipText();
            if (tip != null && !tip.isEmpty()) {
                mPaint.setColor(mOptions.getTipTextColor());
                mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        mOptions.getTipTextSize(), getResources().getDisplayMetrics()));
                mPaint.setTextAlign(Paint.Align.CENTER);
                int margin = dp(mOptions.getTipTextToFrameMargin());
                // drawText takes a baseline: above the frame the baseline sits margin pixels over
                // the frame top, and below it the text size is added so the text clears the frame
                // by about the margin.
                float y = mOptions.isTipTextToFrameTop() ? f.top - margin
                        : f.bottom + margin + mPaint.getTextSize();
                canvas.drawText(tip, w / 2f, y, mPaint);
            }

            if (mRunning) {
                mLaserTop += Math.max(1, mOptions.getLaserMoveSpeed());
                // Invalidates only the frame rectangle, where the laser moves, about every 16 ms.
                postInvalidateDelayed(16, f.left, f.top, f.right, f.bottom);
            }
        }
    }
}
