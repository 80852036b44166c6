/*
 * A serializable bean carrying the content of one share: title and text, a link, an image given as
 * a network address or as a local path, separate texts for WeChat Moments, and an optional tip.
 * Each field is a plain String with a getter and setter and no checks, so any field can be null
 * and callers decide which ones to fill.
 */
package zct.hsgd.winbase.libadapter.winsharesdk;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareParam implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 分享标题 */
    private String title;
    /** 分享文字 */
    private String shareText;
    /** 分享链接 */
    private String url;
    /** 网络图片地址 */
    private String imageUrl;
    /** 本地图片路径 */
    private String imagePath;
    /** 朋友圈标题 */
    private String wechatMomentsTitle;
    /** 朋友圈文字 */
    private String wechatMomentsText;
    /** 分享提示语（有值时弹出分享对话框） */
    private String tip;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Stored apart from imageUrl; nothing here makes the two exclusive, so both can be set at
     * once.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getWechatMomentsTitle() {
        return wechatMomentsTitle;
    }

    public void setWechatMomentsTitle(String wechatMomentsTitle) {
        this.wechatMomentsTitle = wechatMomentsTitle;
    }

    public String getWechatMomentsText() {
        return wechatMomentsText;
    }

    public void setWechatMomentsText(String wechatMomentsText) {
        this.wechatMomentsText = wechatMomentsText;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
