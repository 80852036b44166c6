/*
 * Base for one server request: a subclass supplies the pid, the protocol type, the request body
 * and a result handler, and this class sends the request through its own ParserManager. The
 * constructor registers an inner listener, so each reply reaches the subclass onResult first and
 * then any callback set with setCallback. sendRequest picks GET or POST from getProtocalType: GET
 * passes the body to getInfo with NaviHelper's query URL, and POST passes the body plus the
 * getPostFile bytes to postInfo with the upload URL. PID is passed unchanged and is 0 unless a
 * subclass assigns it.
 */
package zct.hsgd.winbase.protocol;

import android.content.Context;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import zct.hsgd.winbase.parser.IParserListener;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.ParserManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * <p>协议基类 实现了网络请求</p>
 *
 */
public abstract class WinProtocolBase {
    protected static final String PHONETYPE = "phonetype";
    protected static final String OSVER = "osver";
    protected static final String MANUFACTURER = "manufacturer";
    /**
     * Compared against getProtocalType in sendRequest; a type equal to neither GET nor POST sends
     * nothing.
     */
    protected static final int GET = 1;
    protected static final int POST = 0;

    /**
     * 接口pid
     */
    protected int PID;
    /**
     * Holds the application context, so this object does not keep alive the component passed to
     * the constructor.
     */
    protected Context mContext;
    protected String phonetype;
    protected String osver;
    protected String manufacturer;
    protected ParserManager mParserManager;
    protected NaviHelper mNaviHelper;
    private IOnResultCallback mCallback;

    public WinProtocolBase(Context contex) {
        this.mContext = contex.getApplicationContext();

        mParserManager = new ParserManager();
        mNaviHelper = NaviHelper.getInstance(mContext);

        RequestLisener requestLisener = new RequestLisener();

        // Registered once per instance; every reply for this instance's requests comes back
        // through this listener.
        mParserManager.addListener(requestLisener);
    }

    public class RequestLisener implements IParserListener {

        @Override
        public void onResult(int pid, Response response, String path) {
            // A null reply is replaced by a Response with mError 1, so neither the subclass nor
            // the callback ever receives null.
            if (null == response) {
                response = new Response();
                response.mError = 1;
            }
            // The subclass handler always runs before the optional external callback.
            WinProtocolBase.this.onResult(pid, response, path);

            if (mCallback != null) {
                mCallback.onProtocolResult(pid, response, path);
            }
        }
    }

    /**
     * 获取sha-1加密串
     *
     * @param info
     * @return 加密后的串
     */
    public static String sha1String(String info) {
        String ret = "";
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            digest.update(info.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Digest bytes are signed; adding 256 maps -1 to 255 ("ff"), and values below 16
                // get a leading zero, so 10 becomes "0a". The 20 SHA-1 bytes therefore always give
                // 40 hex characters.
                int bit = messageDigest[i];
                if (bit < 0) {
                    bit += 256;
                }
                if (bit < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(bit));
            }
            ret = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            WinLog.e(e);
        }

        return ret;
    }

    /**
     * 获取此该接口的pid
     *
     * @return pid
     */
    public int getProtocolID() {
        return PID;
    }


    /**
     * phonetype, osver and manufacturer stay null until this method runs.
     */
    protected void getBaseContent() {
        this.manufacturer = Build.MANUFACTURER;
        this.phonetype = Build.MODEL;
        this.osver = Build.VERSION.RELEASE;
    }

    public void setCallback(IOnResultCallback callback) {
        mCallback = callback;
    }


    /**
     * setCallback only assigns the field, so calling it later does not undo the removeListener
     * call made here.
     */
    public void removeCallback() {
        mCallback = null;
        mParserManager.removeListener();
    }

    private void sendGetRequest(boolean isDecrypt) {
        String url = getQueryUrl();
        String content = getRequestInfo();
        mParserManager.getInfo(PID, url, content, isDecrypt);
    }

    public abstract int getProtocalType();

    /**
     * Subclasses may override this to send GET requests to a different URL.
     */
    protected String getQueryUrl() {
        return mNaviHelper.getQueryUrl();
    }

    /**
     * 普通请求
     */
    public void sendRequest(boolean isEncrypt) {
        int type = getProtocalType();
        if (type == POST) {
            sendPostRequest(isEncrypt);
        } else if (type == GET) {
            sendGetRequest(isEncrypt);
        }
    }

    /**
     * Uses true as the default flag.
     */
    public void sendRequest() {
        sendRequest(true);
    }

    /**
     * 提供需要POST的协议
     */
    public void sendPostRequest(boolean isEncrypt) {
        mParserManager.postInfo(PID, mNaviHelper.getUploadUrl(), getRequestInfo(), getPostFile(), isEncrypt);
    }

    /**
     * 提供POST的数据
     */
    public byte[] getPostFile() {
        // No file bytes by default; a subclass overrides this to attach data to a POST.
        return null;
    }

    /**
     * 获取 JsonString
     */
    public abstract String getRequestInfo();

    /**
     * 请求回调
     */
    public abstract void onResult(int pid, Response response, String postData);
}
