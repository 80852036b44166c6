/*
 * Holds one IM user's avatar, extension string, mobile, name and account, filled either from a
 * JSON object or from a Parcel. It writes those five strings to a Parcel in the same order it
 * reads them back. getExtensionMap turns the extension string into a map holding a "role" entry.
 */
package zct.hsgd.component.protocol.p11xx.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 功能：IM用户的类
 * <p>
 */
public class WinNimUserInfo implements Parcelable
{
    public String mAvatar;
    public String mExt;
    public String mMobile;
    public String mName;
    public String mAccount;// 用户的Im Id

    public String getAvatar()
    {
        return mAvatar;
    }

    public void setAvatar(String avatar)
    {
        mAvatar = avatar;
    }

    public String getExt()
    {
        return mExt;
    }

    public void setExt(String ext)
    {
        mExt = ext;
    }

    public String getMobile()
    {
        return mMobile;
    }

    public void setMobile(String mobile)
    {
        mMobile = mobile;
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String name)
    {
        mName = name;
    }

    public String getAccount()
    {
        return mAccount;
    }

    public void setAccount(String account)
    {
        mAccount = account;
    }

    public WinNimUserInfo()
    {
    }

    /**
     * JSON keys differ from field names: "avatarUrl" feeds mAvatar, "nickName" feeds mName and
     * "userAccid" feeds mAccount. With optString, a missing key yields an empty string, never
     * null.
     */
    public WinNimUserInfo(JSONObject jsonObject)
    {
        mAvatar = jsonObject.optString("avatarUrl");
        mExt = jsonObject.optString("ext");
        mMobile = jsonObject.optString("mobile");
        mName = jsonObject.optString("nickName");
        mAccount = jsonObject.optString("userAccid");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either method
     * without the other shifts every value into the wrong field.
     */
    protected WinNimUserInfo(Parcel in)
    {
        mAvatar = in.readString();
        mExt = in.readString();
        mMobile = in.readString();
        mName = in.readString();
        mAccount = in.readString();
    }

    public static final Creator<WinNimUserInfo> CREATOR = new Creator<WinNimUserInfo>()
    {
        @Override
        public WinNimUserInfo createFromParcel(Parcel in)
        {
            return new WinNimUserInfo(in);
        }

        @Override
        public WinNimUserInfo[] newArray(int size)
        {
            return new WinNimUserInfo[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Order here is avatar, ext, mobile, name, account and must stay in step with the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(mAvatar);
        parcel.writeString(mExt);
        parcel.writeString(mMobile);
        parcel.writeString(mName);
        parcel.writeString(mAccount);
    }

    /**
     * Returns an empty map when mExt is null, empty or not valid JSON. Otherwise the map holds
     * only a "role" key. For example, ext {"role":"admin"} gives {role=admin}, and ext {} gives
     * {role=""} because optString defaults to an empty string.
     */
    public Map<String, Object> getExtensionMap()
    {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(mExt))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(mExt);
                map.put("role", jsonObject.optString("role"));
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return map;
    }
}
