package zct.hsgd.wincrm.winjsbridge.library;

/**
 * Told the title of the page once the web view knows it.
 */
public interface BridgeTcCallback {

    void handGetTitle(String title);
}
