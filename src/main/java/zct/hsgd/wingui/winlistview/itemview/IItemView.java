package zct.hsgd.wingui.winlistview.itemview;

/**
 * A list row that shows the data it is given.
 */
public interface IItemView<T> {

    void setDataSource(T... data);
}
