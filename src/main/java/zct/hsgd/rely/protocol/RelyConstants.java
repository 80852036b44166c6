/*
 * Endpoint path returned by FindAppRelationList.getUrl.
 */
package zct.hsgd.rely.protocol;

public class RelyConstants {

    public static final String FIND_APP_RELATION_LIST = "api-customer/api/customer/security/11901/v1/findAppRelationList";
}
