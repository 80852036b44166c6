package zct.hsgd.winbase.impl;

/**
 * Second level of a two-level kind tree.
 */
public interface IKindLeverTwo {

    String getLeverName();

    String getLeverCode();
}
