/*
 * Holds one view callback from add until remove clears it to null; subclasses supply the
 * data-loading step.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.allbrand;

public abstract class AllBrandBasePresenter {

    protected IAllBrandViewCallBack mViewCallBack;

    public void add(IAllBrandViewCallBack viewCallBack){
        this.mViewCallBack = viewCallBack;
    }

    public void remove(){
        mViewCallBack = null;
    }

    protected abstract void getData();
}
