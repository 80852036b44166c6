package zct.hsgd.winbase.impl;

import java.util.List;

/**
 * First level of a two-level kind (category / brand) tree.
 */
public interface IKindLeverOne {

    List<IKindLeverTwo> getKindLeverTwo();

    String getLeverName();

    String getLeverCode();
}
