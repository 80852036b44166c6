/*
 * Reports one image's progress as current and total counts.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

import android.view.View;

/**
 * 图片加载进度回调
 */
public interface IImageLoadingProgressListener {

    void onProgressUpdate(String imageUri, View view, int current, int total);
}
