/*
 * Shared string keys for course content, back and finish flags, forced close and the order number.
 * Every caller that names a constant gets the same literal, so editing a value changes the key for
 * both the writer and the reader.
 */
package zct.hsgd.component.common;

public class CourseWareConstant {

    public static final String CONTENTDIR        = "contentdir";
    public static final String CONTENTID         = "contentid";
    public static final String CONTENTARTICLE    = "contentarticle";
    public static final String CONTENTTITLE      = "contenttitle";
    public static final String CONTENTIMAGEURL   = "content_image_url";

    public static final String BACK_FINISH       = "back_finish";
    public static final String JUMP_BACK_FINISH  = "jump_back_finish";
    public static final String FORCE_CLOSE_CLOSEDBT = "force_close_closedBt";

    public static final String ORDER_NO = "orderNo";
}
