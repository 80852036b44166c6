package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class CalendarAlert implements Serializable {
    private String mTitle;
    private String mAlertDes;
    private String mAlertDate;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getAlertDes() {
        return mAlertDes;
    }

    public String getAlertDate() {
        return mAlertDate;
    }
}
