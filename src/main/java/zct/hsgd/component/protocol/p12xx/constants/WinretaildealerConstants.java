/*
 * Holds the service path constant used for the SFA terminal-dealer list search.
 */
package zct.hsgd.component.protocol.p12xx.constants;

public class WinretaildealerConstants {


    /****
     * SFA终端商列表搜索
     */
    public static final String QUERY_DEALER_LIST = "api-customer/api/pst/12004/v1/findPstListByDealerId";

}
