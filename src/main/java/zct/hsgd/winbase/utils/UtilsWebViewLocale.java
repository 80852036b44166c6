package zct.hsgd.winbase.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's language for web pages.
 */
public class UtilsWebViewLocale {

    public static boolean isLocale_en() {
        return "en".equals(Locale.getDefault().getLanguage());
    }

    /**
     * The url with the page's language ("lang": zh_CN or en_US) and FC code ("fcCode") added as
     * query parameters, unless the url has them already.
     */
    public static String addLocale2WebViewUrl(String url, String fcCode) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        int hash = url.indexOf('#');
        StringBuilder sb = new StringBuilder(hash >= 0 ? url.substring(0, hash) : url);
        if (uri.isHierarchical() && uri.getQueryParameter("lang") == null) {
            sb.append(sb.indexOf("?") >= 0 ? "&" : "?").append("lang=").append(isLocale_en() ? "en_US" : "zh_CN");
        }
        if (!TextUtils.isEmpty(fcCode) && uri.isHierarchical() && uri.getQueryParameter("fcCode") == null) {
            sb.append(sb.indexOf("?") >= 0 ? "&" : "?").append("fcCode=").append(Uri.encode(fcCode));
        }
        return sb.append(hash >= 0 ? url.substring(hash) : "").toString();
    }
}
