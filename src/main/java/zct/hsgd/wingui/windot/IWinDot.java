package zct.hsgd.wingui.windot;

/**
 * A badge that shows a count.
 */
public interface IWinDot {

    void setWinCount(int count);
}
