/*
 * Holds the navigation document's fields as strings, apart from the data version, which is a long.
 * instance reads each field with an opt call, so a missing key leaves that field null and a
 * missing or non-numeric dver leaves -1. NaviDBOperator stores the raw text and rebuilds this
 * model from it, setting mUrl from the key the text was stored under. Any exception while parsing
 * is logged instead of thrown; if the text is not a JSON object, no field is touched.
 */
package zct.hsgd.winbase.parser.model;

import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * The navigation document: the server addresses and settings the app fetches from NAVI_ADDRESS.
 * instance() fills it from the document's JSON; mUrl is the address it was stored under.
 */
public class NaviModel {

    /**
     * Not read from the JSON; instance never sets it, and NaviDBOperator.readNavi fills it from
     * the stored key.
     */
    public String mUrl;
    public String mVer;
    public String mQuery;
    public String mUpload;
    public String mLogin;
    public String mMessage;
    public String mSmsr;
    public String mActAddress;
    public String mH5Address;
    public String mSearchAddress;
    public String maddress1;
    public String mServiceAddress;
    public String mWebAddress;
    public String mSquare;
    public String mEncode;
    public String mSalt;
    public String mSync;
    public String mLoginType;
    public String mDistFac;
    /** Data version; -1 when the document has none. */
    public long mDver = -1;
    /** Further navi addresses, separated by '|'. */
    public String mSubUrls;

    public void instance(String json) {
        // A null document leaves every field as it was.
        if (json == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            mVer = obj.optString("ver", null);
            mQuery = obj.optString("query", null);
            mUpload = obj.optString("upload", null);
            mLogin = obj.optString("login", null);
            mMessage = obj.optString("message", null);
            mSmsr = obj.optString("smsr", null);
            mActAddress = obj.optString("actAddress", null);
            mH5Address = obj.optString("h5Address", null);
            mSearchAddress = obj.optString("searchAddress", null);
            maddress1 = obj.optString("address1", null);
            mServiceAddress = obj.optString("serviceAddress", null);
            mWebAddress = obj.optString("webAddress", null);
            mSquare = obj.optString("square", null);
            mEncode = obj.optString("encode", null);
            mSalt = obj.optString("salt", null);
            mSync = obj.optString("sync", null);
            mLoginType = obj.optString("loginType", null);
            mDistFac = obj.optString("distFac", null);
            // optLong also accepts a number given as text, so "dver":"12" gives 12; a value it
            // cannot convert gives -1.
            mDver = obj.optLong("dver", -1);
            mSubUrls = obj.optString("subUrls", null);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    @Override
    public String toString() {
        // One key=value pair per line; mSalt is not included.
        return "url=" + mUrl + "\nver=" + mVer + "\nquery=" + mQuery + "\nupload=" + mUpload
                + "\nlogin=" + mLogin + "\nmessage=" + mMessage + "\nsmsr=" + mSmsr
                + "\nactAddress=" + mActAddress + "\nh5Address=" + mH5Address
                + "\nsearchAddress=" + mSearchAddress + "\naddress1=" + maddress1
                + "\nserviceAddress=" + mServiceAddress + "\nwebAddress=" + mWebAddress
                + "\nsquare=" + mSquare + "\nencode=" + mEncode + "\nsync=" + mSync
                + "\nloginType=" + mLoginType + "\ndistFac=" + mDistFac + "\ndver=" + mDver
                + "\nsubUrls=" + mSubUrls;
    }
}
