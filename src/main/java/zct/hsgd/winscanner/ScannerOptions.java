/*
 * Settings for ScannerView, created only through the nested Builder because the constructor is
 * private. Each setter writes straight into the one ScannerOptions the builder owns, and build
 * hands out that same object. ScannerView reads the drawing values on every onDraw of its overlay
 * and the scan mode whenever it sets its reader hints.
 */
package zct.hsgd.winscanner;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Look and behaviour of ScannerView: frame size (dp), the formats to read (none means all),
 * the laser line, the beep, and the tip text around the frame.
 */
public final class ScannerOptions {

    /**
     * RES_LINE draws the drawable given by the laser resource id; with COLOR_LINE, or with
     * RES_LINE and id 0, a filled rectangle in the laser colour is drawn.
     */
    public enum LaserStyle {
        COLOR_LINE, RES_LINE
    }

    /**
     * Frame size in dp; ScannerView converts it to pixels and caps it at the view's width and
     * height.
     */
    private int mFrameWidth = 240;
    private int mFrameHeight = 240;
    private boolean mFrameCornerInside;
    /**
     * An empty set means no POSSIBLE_FORMATS hint is given to the reader, so zxing tries its
     * default set of formats.
     */
    private Set<BarcodeFormat> mScanMode = EnumSet.noneOf(BarcodeFormat.class);
    /**
     * Pixels the laser moves down per redraw, roughly every 16 ms; values below 1 are treated as
     * 1.
     */
    private int mLaserMoveSpeed = 6;
    private LaserStyle mLaserStyle = LaserStyle.COLOR_LINE;
    private int mLaserResId;
    /**
     * Laser thickness in pixels, not dp; values below 1 are treated as 1.
     */
    private int mLaserLineHeight = 2;
    /**
     * Colours are ARGB ints; the laser and corner defaults share one opaque value.
     */
    private int mLaserColor = 0xFF00C853;
    private int mFrameCornerColor = 0xFF00C853;
    /**
     * Raw resource played after a successful read; 0 means no sound.
     */
    private int mMediaResId;
    private String mTipText = "";
    private int mTipTextColor = 0xFFFFFFFF;
    /**
     * Tip text size in sp.
     */
    private int mTipTextSize = 14;
    private boolean mTipTextToFrameTop;
    /**
     * Gap in dp between the frame edge and the tip text.
     */
    private int mTipTextToFrameMargin = 20;

    private ScannerOptions() {
    }

    public int getFrameWidth() {
        return mFrameWidth;
    }

    public int getFrameHeight() {
        return mFrameHeight;
    }

    public boolean isFrameCornerInside() {
        return mFrameCornerInside;
    }

    public Set<BarcodeFormat> getScanMode() {
        // Read-only view of the stored set, so callers cannot add formats through it.
        return Collections.unmodifiableSet(mScanMode);
    }

    public int getLaserMoveSpeed() {
        return mLaserMoveSpeed;
    }

    public LaserStyle getLaserStyle() {
        return mLaserStyle;
    }

    public int getLaserResId() {
        return mLaserResId;
    }

    public int getLaserLineHeight() {
        return mLaserLineHeight;
    }

    public int getLaserColor() {
        return mLaserColor;
    }

    public int getFrameCornerColor() {
        return mFrameCornerColor;
    }

    public int getMediaResId() {
        return mMediaResId;
    }

    public String getTipText() {
        return mTipText;
    }

    public int getTipTextColor() {
        return mTipTextColor;
    }

    public int getTipTextSize() {
        return mTipTextSize;
    }

    public boolean isTipTextToFrameTop() {
        return mTipTextToFrameTop;
    }

    public int getTipTextToFrameMargin() {
        return mTipTextToFrameMargin;
    }

    public static final class Builder {
        /**
         * The single instance that every setter changes and build returns.
         */
        private final ScannerOptions mOptions = new ScannerOptions();

        public Builder setFrameSize(int width, int height) {
            mOptions.mFrameWidth = width;
            mOptions.mFrameHeight = height;
            return this;
        }

        public Builder setFrameCornerInside(boolean inside) {
            mOptions.mFrameCornerInside = inside;
            return this;
        }

        public Builder setScanMode(Collection<BarcodeFormat> formats) {
            // Null or empty resets to all formats; otherwise the formats are copied into a new
            // EnumSet, so later changes to the caller's collection do not reach the options.
            mOptions.mScanMode = formats == null || formats.isEmpty()
                    ? EnumSet.noneOf(BarcodeFormat.class) : EnumSet.copyOf(formats);
            return this;
        }

        public Builder setLaserMoveSpeed(int speed) {
            mOptions.mLaserMoveSpeed = speed;
            return this;
        }

        /**
         * The resource id is only used when the style is RES_LINE.
         */
        public Builder setLaserStyle(LaserStyle style, int resId) {
            mOptions.mLaserStyle = style;
            mOptions.mLaserResId = resId;
            return this;
        }

        public Builder setLaserLineHeight(int height) {
            mOptions.mLaserLineHeight = height;
            return this;
        }

        public Builder setMediaResId(int resId) {
            mOptions.mMediaResId = resId;
            return this;
        }

        public Builder setTipText(String text) {
            // Null becomes the empty string, and ScannerView draws no tip for an empty string.
            mOptions.mTipText = text == null ? "" : text;
            return this;
        }

        public Builder setTipTextColor(int color) {
            mOptions.mTipTextColor = color;
            return this;
        }

        public Builder setTipTextToFrameTop(boolean top) {
            mOptions.mTipTextToFrameTop = top;
            return this;
        }

        public Builder setTipTextToFrameMargin(int marginDp) {
            mOptions.mTipTextToFrameMargin = marginDp;
            return this;
        }

        /** ScannerView makes no thumbnail of a read QR code: the setting is dropped. */
        public Builder setCreateQrThumbnail(boolean create) {
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so setters called after build still
         * change the options already handed out.
         */
        public ScannerOptions build() {
            return mOptions;
        }
    }
}
