/*
 * Base presenter that borrows the weak-reference helper of its view and forwards reference
 * wrapping and cleanup to it.
 */
package zct.hsgd.wingui.winactivity;

import zct.hsgd.winbase.winlog.WinLog;

public class WRPBasePresenter {
    private WinWeakReferenceHelper mHelper;

    public WRPBasePresenter(IShareWinWeakReferenceHelper helperShare) {
        // Taken once at construction; a null helper here makes each later accessor throw.
        this.mHelper = helperShare.getWinWeakReferenceHelper();
    }

    public void onDestroy() {
        WinLog.t();
    }

    protected <T> void removeStrongReference(T strongReference) {
        // The same null check with a named message guards all three delegating methods.
        if(mHelper == null) {
            throw new NullPointerException("no WinWeakReferenceHelper");
        }

        mHelper.removeStrongReference(strongReference);
    }

    protected <T> T getWRP(T var) {
        if(mHelper == null) {
            throw new NullPointerException("no WinWeakReferenceHelper");
        }

        return mHelper.getWRP(var);
    }

    protected <T> T getWRPFromField(T var) {
        if(mHelper == null) {
            throw new NullPointerException("no WinWeakReferenceHelper");
        }

        return mHelper.getWRPFromField(var);
    }
}
