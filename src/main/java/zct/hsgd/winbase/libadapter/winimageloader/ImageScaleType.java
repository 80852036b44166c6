/*
 * Lists the scaling modes that ImageOptions.Builder.imageScaleType accepts; the builder does not
 * keep the chosen value.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

/**
 * 图片缩放方式
 */
public enum ImageScaleType {
    NONE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED
}
