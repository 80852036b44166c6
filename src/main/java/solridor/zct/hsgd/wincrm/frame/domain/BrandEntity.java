/*
 * Data holder for a brand with a name, a tag, an image source, a title name and a flag marking it
 * as a title, read and written only through getters and setters.
 */
package solridor.zct.hsgd.wincrm.frame.domain;

/**
 * @Description 品牌实体
 */

public class BrandEntity {

    private String mTitleName;
    private String mName;
    private String mTag;
    private boolean mIsTitle;
    private String mImgSrc;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    /**
     * Returns mIsTitle, which is false until setIsTitle is called.
     */
    public boolean isIsTitle() {
        return mIsTitle;
    }

    public void setIsTitle(boolean isTitle) {
        mIsTitle = isTitle;
    }

    public String getImgSrc() {
        return mImgSrc;
    }

    /**
     * Unlike the other setters, this name keeps the m prefix, so callers must use setmImgSrc.
     */
    public void setmImgSrc(String imgSrc) {
        mImgSrc = imgSrc;
    }

    public String getTitleName() {
        return mTitleName;
    }

    public void setTitleName(String titleName) {
        mTitleName = titleName;
    }
}
