/*
 * Contract for selectable items with an id and a name.
 */
package zct.hsgd.widget;

public interface WeelIml {
    String getId();
    String getName();
    boolean isIsSelected();
    void setIsSelected(boolean isSelected);
}
