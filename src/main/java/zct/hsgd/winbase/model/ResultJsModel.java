package zct.hsgd.winbase.model;

/**
 * The page's answer to a web bridge call.
 */
public class ResultJsModel {

    private String mResult;

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        mResult = result;
    }
}
