/*
 * Parcelable item for the brand grid, used both as a catalog header (title flag set) and as a
 * brand entry. Each item carries a display name, its catalog's name, a tag, an image URL, a brand
 * code and the catalog icon. The Parcel constructor must read fields in exactly the order that
 * writeToParcel writes them.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.allbrand;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandDetailBean implements Parcelable {
    private String mBrandName;
    /**
     * The catalog's name, exposed through getTitleName and setTitleName.
     */
    private String mCalegoryName;
    private boolean mIsTitle;
    /**
     * The catalog index as a string, shared by a header and all its brands.
     */
    private String mTag;
    private String mImgSrc;
    private String mBrandCode;
    private String mCalegoryIcon;

    public BrandDetailBean(String name) {
        this.mBrandName = name;
    }

    /**
     * The order is name, catalog name, tag, title byte, image, code, icon. Reordering either side
     * shifts every later field.
     */
    protected BrandDetailBean(Parcel in) {
        mBrandName = in.readString();
        mCalegoryName = in.readString();
        mTag = in.readString();
        // The boolean travels as one byte, and any nonzero value reads as true.
        mIsTitle = in.readByte() != 0;
        mImgSrc = in.readString();
        mBrandCode = in.readString();
        mCalegoryIcon = in.readString();
    }

    /**
     * The static CREATOR is what Android uses to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<BrandDetailBean> CREATOR = new Creator<BrandDetailBean>() {
        @Override
        public BrandDetailBean createFromParcel(Parcel in) {
            return new BrandDetailBean(in);
        }

        @Override
        public BrandDetailBean[] newArray(int size) {
            return new BrandDetailBean[size];
        }
    };

    /**
     * Returns the value given to the constructor or to setName, so a header bean returns its
     * catalog name here.
     */
    public String getName() {
        return mBrandName;
    }

    public void setName(String mBrandName) {
        this.mBrandName = mBrandName;
    }

    public String getTitleName() {
        return mCalegoryName;
    }

    public void setTitleName(String mCalegoryName) {
        this.mCalegoryName = mCalegoryName;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    public boolean isTitle() {
        return mIsTitle;
    }

    public void setTitle(boolean mIsTitle) {
        this.mIsTitle = mIsTitle;
    }

    public String getImgsrc() {
        return mImgSrc;
    }

    public void setImgsrc(String mImgsrc) {
        this.mImgSrc = mImgsrc;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String mBrandCode) {
        this.mBrandCode = mBrandCode;
    }

    public void setCalegoryIcon(String url) {
        this.mCalegoryIcon = url;
    }

    public String getCalegoryIcon() {
        return mCalegoryIcon;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBrandName);
        dest.writeString(mCalegoryName);
        dest.writeString(mTag);
        dest.writeByte((byte) (mIsTitle ? 1 : 0));
        dest.writeString(mImgSrc);
        dest.writeString(mBrandCode);
        dest.writeString(mCalegoryIcon);
    }
}
