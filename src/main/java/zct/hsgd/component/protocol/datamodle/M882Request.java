/*
 * Holds the four text parameters of an 882 request, built through the static factory.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

/**
 * Request of 882 (stores near a place).
 */
public class M882Request implements Serializable {
    public String lng;
    public String lat;
    public String mobile;
    public String userId;

    /**
     * Copies each argument into the new request unchanged and checks none of them, so null or
     * empty values pass through as given.
     */
    public static M882Request createByLocation(String lng, String lat, String mobile, String userId) {
        M882Request request = new M882Request();
        request.lng = lng;
        request.lat = lat;
        request.mobile = mobile;
        request.userId = userId;
        return request;
    }
}
