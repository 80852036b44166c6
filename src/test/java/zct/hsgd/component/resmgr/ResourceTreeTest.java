/*
 * Loads the bundled bizres/json.txt asset into the tree table before each test, then reads nodes
 * back through ResourceObject.get by tree code. setUp clears ResourceObject's cache before
 * inserting, so nodes are read from the freshly inserted rows rather than from objects cached
 * earlier. The third test walks the stored tree breadth-first from the root's children and checks
 * that each node's FC code resolves in FcFvXMLManager. It then compares the number of nodes
 * visited with a recursive count over the asset's JSON, so a node dropped while storing fails the
 * count.
 */
package zct.hsgd.component.resmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import zct.hsgd.component.R;
import zct.hsgd.component.resmgr.db.TreeCodeRecord;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.resmgr.object.ResourceObjectAsset;
import zct.hsgd.component.xmlparser.FcFvXMLManager;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.db.NotExistInDBException;

/**
 * The bundled resource tree (assets bizres/json.txt) as the start stores it: flattened into the
 * tree table, the root's children are the main tabs, nested nodes keep their parents, and every
 * page the tree names has a page in the FC mapping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceTreeTest {

    private final Context mContext = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // WinBase.setApplication takes an Application, and under this configuration the test
        // context is one.
        WinBase.setApplication((Application) mContext);
        ResourceObject.cleanAllCache();
        new ResourceObjectAsset(mContext, new JSONObject(asset())).insert2DB();
    }

    private String asset() throws Exception {
        InputStream in = mContext.getAssets().open("bizres/json.txt");
        // With the "\A" delimiter, next() returns the whole stream as one token. An empty asset
        // would make next() throw NoSuchElementException.
        String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return json;
    }

    @Test
    public void rootChildrenAreTheMainTabs() throws Exception {
        assertTrue(ResourceObjBase.isRootTreeCodeExistedInDB());
        assertTrue(ResourceObjBase.isRootTreeCodeHasChildInDB());
        ResourceObject root = ResourceObject.get(ResourceObjBase.getRootTreeCode());
        // The expected list is ordered, so the stored children must keep the asset's order. Two of
        // the tabs have generated ids as tree codes.
        assertEquals(Arrays.asList("shouye", "85e0e20c-7e60-4ffa-813c-b9fd11e03c53", "cangku",
                "a238fec8-ce18-4ff0-8577-fa1c6d0da26e", "wode"), root.getAllChilds());
        ResourceObject home = ResourceObject.get("shouye");
        assertEquals("FC_RETAIL_HOME", home.getFCCode());
        assertEquals("WR_HOME", home.getResData().getSapCode());
        assertFalse(home.getResData().isLeaf());
        // The push list below the home tab marks its ancestors, which ViewCreator reads for dots.
        assertTrue(home.isOffspringContains_FC_1120());
        // The FC_1120 mark reaches the root as well, not only the home tab's own node.
        assertTrue(root.isOffspringContains_FC_1120());
    }

    @Test
    public void nestedNodesAreStoredWithTheirParent() throws Exception {
        ResourceObject cart = ResourceObject.get("gouwuche");
        assertEquals("shouye", cart.getParentTreeCode());
        assertEquals("FC_SHOPPING_CART", cart.getFCCode());
        assertEquals("1", cart.getResData().getDefault());
        assertTrue(cart.getResData().isLeaf());
        assertNotNull(cart.getAction());
        // A tree code absent from the table throws NotExistInDBException rather than returning
        // null.
        try {
            ResourceObject.get("no-such-node");
            throw new AssertionError("a node missing from the tree must not load");
        } catch (NotExistInDBException expected) {
            // the tree table knows only the shipped nodes
        }
        // The table and the cache are both cleared so that the root check reads the emptied table.
        // The root then reports as missing.
        new TreeCodeRecord().clearTable();
        ResourceObject.cleanAllCache();
        assertFalse(ResourceObjBase.isRootTreeCodeExistedInDB());
    }

    @Test
    public void everyPageOfTheTreeIsMapped() throws Exception {
        // The FC mapping is loaded with the product file and the HuiTv swap, so every page the
        // tree names has to resolve within that set of files.
        FcFvXMLManager.addSDKResMap("winretailsaler", R.xml.configuration_fcfv_solridor);
        FcFvXMLManager.getInstance().replaceSDKResMap(R.xml.configuration_fragment_huitv_new,
                R.xml.configuration_fragment_huitv_old);
        ArrayList<String> todo = new ArrayList<String>(ResourceObject.get(ResourceObjBase.getRootTreeCode()).getAllChilds());
        int checked = 0;
        // remove(0) takes from the front and children are appended at the end, so nodes are
        // visited level by level.
        while (!todo.isEmpty()) {
            ResourceObject node = ResourceObject.get(todo.remove(0));
            // The failure message names the node's tree code and FC code, so an unmapped page can
            // be identified.
            assertNotNull(node.getTreeCode() + " " + node.getFCCode(), FcFvXMLManager.getInstance().getFC(node.getFCCode()));
            todo.addAll(node.getAllChilds());
            checked++;
        }
        // nodes() leaves out the top object itself, just as the walk starts at the root's
        // children. Equal counts mean every node in the asset was reached.
        assertEquals(nodes(new JSONObject(asset())), checked);
    }

    /** The nodes under a node's "items", at every depth. */
    private static int nodes(JSONObject node) {
        int count = 0;
        JSONArray items = node.optJSONArray("items");
        // A node with no "items" array counts 0. Example: a node with two leaf items counts (1+0)
        // + (1+0) = 2.
        for (int i = 0; items != null && i < items.length(); i++) {
            count += 1 + nodes(items.optJSONObject(i));
        }
        return count;
    }
}
