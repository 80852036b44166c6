package zct.hsgd.winbase.p;

/**
 * One comment of a video's comment list (GetCommentProtocol's result element).
 */
public class CommentPojo {
}
