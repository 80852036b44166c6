package zct.hsgd.component.protocol.p8xx;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class Request886 implements Serializable {
    private String mRuid;

    public String getRuid() {
        return mRuid;
    }

    public Request886(String ruid) {
        mRuid = ruid;
    }
}
