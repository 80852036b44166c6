/*
 * Checks FcFvXMLManager's lookups against the shipped res/xml files. setUp registers the product
 * mapping under "winretailsaler" and takes the manager from getInstance. getFC maps an FC code to
 * a fragment class name. getFragment accepts an FC/FV pair in either argument order, and when one
 * side is null it falls back to the page of the FC code that is present. Unknown or null codes
 * give null instead of throwing.
 */
package zct.hsgd.component.xmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zct.hsgd.component.R;
import zct.hsgd.winbase.WinBase;

/**
 * The FC/FV mapping read from the shipped res/xml files: an FC code's page, the fragment of an
 * FC/FV pair asked in either order, unknown codes, and the HuiTv swap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FcFvXMLManagerTest {

    /**
     * These are the fragment class names the shipped mapping is expected to return.
     */
    private static final String NEAR_STORE = "zct.hsgd.component.poi.RetailNearStoreFragment";
    private static final String FV_1002 = "zct.hsgd.wincrm.frame.common.FV_1002_ListViewFragment";

    private FcFvXMLManager mManager;

    @Before
    public void setUp() {
        WinBase.setApplication((Application) ApplicationProvider.getApplicationContext());
        FcFvXMLManager.addSDKResMap("winretailsaler", R.xml.configuration_fcfv_solridor);
        mManager = FcFvXMLManager.getInstance();
    }

    @Test
    public void fcAndPairLookupAnswerBothOrders() {
        assertEquals(NEAR_STORE, mManager.getFC("FC_NEAR_STORE"));
        // NaviEngine asks (FC, FV); WinResFragmentActivity hands the pair swapped.
        assertEquals(NEAR_STORE, mManager.getFragment("FC_NEAR_STORE", null));
        // Either argument may be null, and the FC code is still found in the other position.
        assertEquals(NEAR_STORE, mManager.getFragment(null, "FC_NEAR_STORE"));
        assertEquals(FV_1002, mManager.getFragment("FC_1100", "FV_1002"));
        assertEquals(FV_1002, mManager.getFragment("FV_1002", "FC_1100"));
    }

    @Test
    public void unknownCodesHaveNoPage() {
        assertNull(mManager.getFC("FC_NO_SUCH_PAGE"));
        // A null code returns null rather than throwing.
        assertNull(mManager.getFC(null));
        assertNull(mManager.getFragment("FC_NO_SUCH_PAGE", "FV_NO_SUCH_VIEW"));
    }

    @Test
    public void huiTvPagesFollowTheSwappedFile() {
        // Each call changes which HuiTv file answers FC_VC. The assertions expect the page from
        // the file passed as the second argument.
        mManager.replaceSDKResMap(R.xml.configuration_fragment_huitv_new, R.xml.configuration_fragment_huitv_old);
        assertEquals("solridor.zct.hsgd.wincrm.frame.activity.RetailSalerTvListFragment", mManager.getFC("FC_VC"));
        mManager.replaceSDKResMap(R.xml.configuration_fragment_huitv_old, R.xml.configuration_fragment_huitv_new);
        assertEquals("solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvMainNewFragment", mManager.getFC("FC_VC"));
        // The product mapping stays registered beside the swapped file.
        assertEquals(NEAR_STORE, mManager.getFC("FC_NEAR_STORE"));
    }
}
