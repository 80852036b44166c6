/*
 * String codes shared by the online pay classes for the platform and the shortcut pay type.
 */
package zct.hsgd.online.pay.domain;

public class PayMaxConstants
{
    public static final String PAY_PLATEFORM = "1";
    public static final String SHORT_CUT_PAYTYPE = "10";
}
