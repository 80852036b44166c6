/*
 * An immutable width and height pair in whatever units the caller gives; for example,
 * ImageSize(300, 200) prints as 300x200.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

/**
 * 图片显示尺寸
 */
public class ImageSize {

    private final int mWidth;
    private final int mHeight;

    public ImageSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
