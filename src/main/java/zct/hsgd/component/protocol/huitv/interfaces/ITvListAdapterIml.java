/*
 * CommonVideoPojo and FollowVideoPojo both implement these getters over the same JSON keys, so one
 * list adapter can show either kind of video. Every value is a String.
 */
package zct.hsgd.component.protocol.huitv.interfaces;

/**
 * A video shown in the HuiTv video lists.
 */
public interface ITvListAdapterIml {
    String getVideoId();

    String getVideoName();

    String getVideoImg();

    String getVideoStatus();

    String getPlayCount();

    String getVideoLikeNum();

    String getVideoCollectionNum();

    String getAuthorCode();

    String getAuthorHeadImg();

    String getUserNickName();

    String getListRecommend();

    String getSecondKillActivityId();
}
