/*
 * Holds one process-wide navigation model, loaded from the database under the URL taken from the
 * "NAVI_ADDRESS" property when the singleton is first built. Getters read fields of that model.
 * getBaseUrl maps a BaseUrlType to one address, falls back to the query URL and adds a trailing
 * slash. saveNaviModel stores new content under the active URL and then reloads the model, so the
 * stored and in-memory copies match. The sync getters fill defaults and compute a randomized
 * period, and SubNavisFetcher saves further navigation content fetched from a list of URLs on its
 * own thread.
 */
package zct.hsgd.winbase.parser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Random;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.db.NaviDBOperator;
import zct.hsgd.winbase.parser.model.NaviModel;
import zct.hsgd.winbase.property.WinProperty;
import zct.hsgd.winbase.winlog.WinLog;

public class NaviHelper {

    private NaviDBOperator mNaviDBOperator;
    private NaviModel mNaviModel;
    
    private static String sActiveUrl;
    
    /**
     * The JVM initializes this holder class only on the first getInstance call, so the helper is
     * built lazily and at most once.
     */
    private static class NaviHelperInstance {
        private static NaviHelper INSTANCE = new NaviHelper();
    }
    
    /**
     * The order matters: the DB operator must exist before readNavi uses it, and sActiveUrl is the
     * static key for both this load and later saves.
     */
    private NaviHelper() {
    	mNaviDBOperator = NaviDBOperator.getInstance(WinBase.getApplicationContext());
		sActiveUrl = WinProperty.getInstance().getParameter("NAVI_ADDRESS");
		readNavi(sActiveUrl);
    }
    
    /**
     * The context argument is ignored; every call returns the same instance.
     */
    public static NaviHelper getInstance(Context context) {
        return NaviHelperInstance.INSTANCE;
    }
    
    private static void setActiveUrl(String activeUrl) {
    	sActiveUrl = activeUrl;
    }
    
    /**
     * Builds "scheme://host[:port]" from the login URL, or "" when there is none.
     */
    public static String getNavieAddress() {
    	NaviHelper naviHelper = NaviHelper.getInstance(WinBase.getApplicationContext());
    	String loginUrl = naviHelper.getLoginUrl();
    	if (!TextUtils.isEmpty(loginUrl)) {
    		String[] brokenUrls = loginUrl.split(":");
    		if (brokenUrls.length > 0) {
    			String protocol = brokenUrls[0];
    			Uri uri = Uri.parse(loginUrl);
    			if (uri.getPort() == -1) {
    				return Uri.parse(protocol + "://" + uri.getHost()).toString();
    			} 
    			
				return Uri.parse(protocol + "://" + uri.getHost()
							+ ":" + uri.getPort()).toString();
    		}
    	}
    	
    	return "";
    }
    
    /**
     * A missing stored entry is replaced by an empty NaviModel, so after construction mModel is
     * never null and the getters can dereference it.
     */
    private void readNavi(final String url) {
        mNaviModel = mNaviDBOperator.readNavi(url);
        if (mNaviModel == null) {
            mNaviModel = new NaviModel();
        }
    }

    public List<String> getAllNaviAddrs() {
		return mNaviDBOperator.getAllNaviAddrs();
	}

	/**
	 * The model is reread from the database instead of being parsed here, so it reflects exactly
	 * what was stored.
	 */
	public void saveNaviModel(String content) {
		mNaviDBOperator.saveNavi(sActiveUrl, content);
		readNavi(sActiveUrl);

		WinLog.t();
		if(!TextUtils.isEmpty(mNaviModel.mSubUrls)){
			WinLog.t();
		}
		WinLog.t();
	}

    public NaviModel getNaviModel() {
        return mNaviModel;
    }
    
    public String getVersion() {
        return mNaviModel.mVer;
    }
    
    public String getLoginUrl() {
        return mNaviModel.mLogin;
    }
    
    public String getMessageUrl() {
    	return mNaviModel.mMessage;
    }

    public String getH5AddressUrl() {
        return mNaviModel.mH5Address;
    }
    
	public String getWebAddressUrl() {
    	return mNaviModel.mWebAddress;
    }
    
    /**
     * Description: Returns the base URL for the given type, falling back to the
     * query URL, with a trailing slash when not empty.
     * 
     * @param type
     * @return
     */
	public String getBaseUrl(BaseUrlType type) {
    	String baseUrl = "";
        if (type == BaseUrlType.QUERY) {
            baseUrl = mNaviModel.mQuery;
        } else if (type == BaseUrlType.MESSAGE) {
        	baseUrl = mNaviModel.mMessage;
		} else if (type == BaseUrlType.SMSR) {
			baseUrl = mNaviModel.mSmsr;
		} else if (type == BaseUrlType.ACT_ADDRESS) {
			baseUrl = mNaviModel.mActAddress;
		} else if (type == BaseUrlType.H5_ADDRESS) {
			baseUrl = mNaviModel.mH5Address;
		} else if (type == BaseUrlType.SEARCH_ADDRESS) {
			baseUrl = mNaviModel.mSearchAddress;
		} else if (type == BaseUrlType.ADDRESS1) {
			baseUrl = mNaviModel.maddress1;
		} else if (type == BaseUrlType.SERVICE_ADDRESS) {
			baseUrl = mNaviModel.mServiceAddress;
		} else if (type == BaseUrlType.WEB_ADDRESS) {
			baseUrl = mNaviModel.mWebAddress;
		} else if (type == BaseUrlType.LOGIN) {
			baseUrl = mNaviModel.mLogin;
		}

		if (TextUtils.isEmpty(baseUrl)) {
			baseUrl = mNaviModel.mQuery;
		}

    	StringBuilder sb = new StringBuilder();   	
    	sb.append(baseUrl);
    	// A slash is added only to a non-empty URL that does not already end with one, so callers
    	// can append a path directly.
    	if (!TextUtils.isEmpty(baseUrl) && !baseUrl.endsWith("/")) {
    		sb.append("/");
    	}
        
        return sb.toString();
    }

    public String getQueryUrl() {
        return mNaviModel.mQuery;
    }
    
    public String getUploadUrl() {
        return mNaviModel.mUpload;
    }
    
    public String getEncode() {
        return mNaviModel.mEncode;
    }
    
    public String getSalt() {
        return mNaviModel.mSalt;
    }
    
    public long getSyncPeriod() {
    	// The default of 3600 is written back into the model; a non-numeric stored value makes
    	// parseLong throw NumberFormatException.
    	if(TextUtils.isEmpty(mNaviModel.mSync)){
    		mNaviModel.mSync = "3600";
    	}
        return Long.parseLong(mNaviModel.mSync);
    }

    public int getLoginType() {
    	// The default "1" is also stored in the model, and a non-numeric value makes parseInt
    	// throw.
    	if(TextUtils.isEmpty(mNaviModel.mLoginType)){
    		mNaviModel.mLoginType = "1";
    	}
        return Integer.parseInt(mNaviModel.mLoginType);
    }
    
    public long getDistFac() {
    	// With no stored factor, it is half the sync period, for example 3600 / 2 = 1800.
    	if(TextUtils.isEmpty(mNaviModel.mDistFac)){
    		return getSyncPeriod() / 2;
    	}
        return Long.parseLong(mNaviModel.mDistFac);
    }
    
    public long getDver() {
        return mNaviModel.mDver;
    }
    
    public long getDisPeriod() {
    	long sync = getSyncPeriod();
    	long distFactor = getDistFac();
    	
    	// Randomize the period to roughly within distFactor around the sync period
    	if(distFactor < sync) {
            Random random = new Random();
            random.setSeed(System.currentTimeMillis());
    		long distLen = random.nextInt(100) * distFactor / 49;
    		sync += (distLen - distFactor);
    	}

        WinLog.t("NaviHelper", "the next sync period is: " + sync);
    	return sync;
    }
    
    public String getSquareUrl() {
        return mNaviModel.mSquare;
    }
    
    /**
     * Returns null only if the model is null, which readNavi otherwise prevents.
     */
    public String getNaviString() {
    	return (mNaviModel != null) ? mNaviModel.toString() : null;
    }
     
    /**
     * Splits the '|' list (escaped because split takes a regex) and, when started, fetches each
     * URL with a blocking call using request id -1. Content is saved under that URL only for a
     * non-null response with mError 0; failed URLs are skipped.
     */
    class SubNavisFetcher extends Thread {
    	
    	private String[] mUrls;
    	private ParserManager mParserManager;
 
		public SubNavisFetcher(String urls) {
    		// urls must be non-null, or the constructor throws.
    		mUrls = urls.split("\\|");
    		mParserManager = new ParserManager();
		}
		
		@Override
		public void run() {
			if(mUrls != null && mUrls.length > 0) {
				for(String url : mUrls) {
					Response response = mParserManager
							.blockGetInfo(-1, url, null);
					if(response != null && response.mError == 0) {
						mNaviDBOperator.saveNavi(url, response.mContent);
					}
				}
			}
		}
    }
}
