package zct.hsgd.wingui.winlistview.itemview;

/**
 * Tap on the content of a closed slide row.
 */
public interface ISlideItemViewListener {

    void onItemClick();
}
