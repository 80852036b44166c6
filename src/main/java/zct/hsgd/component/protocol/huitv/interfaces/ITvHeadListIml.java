package zct.hsgd.component.protocol.huitv.interfaces;

/**
 * A user shown in the HuiTv head-picture lists.
 */
public interface ITvHeadListIml {
    String getHeadImg();

    String getUserCode();

    String getUserNickName();
}
