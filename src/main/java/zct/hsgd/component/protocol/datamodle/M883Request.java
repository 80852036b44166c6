/*
 * Holds the three text parameters of an 883 request, built through the static factory.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

/**
 * Request of 883 (the records of one store).
 */
public class M883Request implements Serializable {
    public String poiCode;
    public String userId;
    public String drugSearchType;

    /**
     * Copies each argument unchanged into a new request and validates none, so null values reach
     * the request as given.
     */
    public static M883Request createByLocation(String poiCode, String userId, String drugSearchType) {
        M883Request request = new M883Request();
        request.poiCode = poiCode;
        request.userId = userId;
        request.drugSearchType = drugSearchType;
        return request;
    }
}
