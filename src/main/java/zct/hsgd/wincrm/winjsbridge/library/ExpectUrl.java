package zct.hsgd.wincrm.winjsbridge.library;

/**
 * Tells whether a page's loadUrl parameter is an address to return to (rather than a title).
 */
public final class ExpectUrl {

    private ExpectUrl() {
    }

    public static boolean expectUrl(String parameter) {
        if (parameter == null) {
            return false;
        }
        String p = parameter.trim().toLowerCase();
        return p.startsWith("http://") || p.startsWith("https://") || p.startsWith("file://");
    }
}
