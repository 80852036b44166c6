package zct.hsgd.winbase.parser;

/**
 * Callback for parse results; requestId ties each result to its request.
 */
public interface IParserListener {
    /**
     * Description: Called with the result of a parse request.
     * 
     * @param requestId
     * @param response
     * @param data
     */
    public void onResult(int requestId, Response response, String data);
}
