package zct.hsgd.wingui.winactivity;

/**
 * A view that hands its WinWeakReferenceHelper to its presenters.
 */
public interface IShareWinWeakReferenceHelper {

    WinWeakReferenceHelper getWinWeakReferenceHelper();
}
