package zct.hsgd.winbase.libadapter.winnetwork;

/**
 * Entry of the older network library, reached from the activity base class. Its only duty left
 * is cleanCall: the requests of this build go through ParserManager and the REST helpers, whose
 * callbacks hold their screens weakly, so there is no pending call here to drop.
 */
public class WinParserHelper {

    private static final WinParserHelper INSTANCE = new WinParserHelper();

    public static WinParserHelper getWinParserHelper() {
        return INSTANCE;
    }

    public void cleanCall() {
    }
}
