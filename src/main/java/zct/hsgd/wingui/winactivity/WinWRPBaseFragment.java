/*
 * Fragment base that owns one WinWeakReferenceHelper and exposes its proxy-wrapping methods to
 * subclasses and through getWinWeakReferenceHelper. Its onDestroy clears every proxy the helper
 * tracks before the superclass's onDestroy runs.
 */
package zct.hsgd.wingui.winactivity;

public class WinWRPBaseFragment extends WinToastBaseFragment implements IShareWinWeakReferenceHelper {
    private WinWeakReferenceHelper mHelper= new WinWeakReferenceHelper ();
    @Override
    public void onDestroy() {
        mHelper.onDestroy();
        super.onDestroy();
    }
    protected <T> void  removeStrongReference(T t){

        mHelper.removeStrongReference(t);
    }
    protected <T> T getWRP ( T t ) {
       return mHelper.getWRP(t);
    }
    protected <T> T getWRPFromField ( T t ) {
        return mHelper.getWRPFromField(t);
    }

    @Override
    public WinWeakReferenceHelper getWinWeakReferenceHelper () {
        return mHelper;
    }


}
