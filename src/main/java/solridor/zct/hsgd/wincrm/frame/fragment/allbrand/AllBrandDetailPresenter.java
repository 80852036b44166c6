/*
 * Concrete presenter whose data-loading step does nothing.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.allbrand;

public class AllBrandDetailPresenter extends AllBrandBasePresenter {

    protected void getData(){

    }
}
