/*
 * Checks Json.from, which fills the fields of the object it is given from a JSON text and returns
 * that object. Nested arrays become lists of entity objects, JSON numbers land in String fields as
 * text, unknown keys are ignored and absent keys leave fields null. The Order class uses
 * JsonColumn to show that a missing required key (opt = false) throws JSONException, while a
 * missing optional key does not.
 */
package zct.hsgd.winbase.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zct.hsgd.winbase.datasrc.entity.Data399Entity;
import zct.hsgd.winbase.p.M202Result;

/**
 * Json.from fills the 399 home page entity and the 202 coupon popup from the server's replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonTest {

    /**
     * orderNo is required and read under its own field name. totalPrice is optional and read under
     * the key total; the test shows the string "12.5" there becoming the double 12.5.
     */
    public static class Order {
        @JsonColumn(opt = false)
        public String orderNo;
        @JsonColumn(name = "total", opt = true)
        public double totalPrice;
    }

    @Test
    public void fillsNestedListsAndTurnsNumbersIntoText() throws JSONException {
        // The second list item has an unknown key and no url, so parsing does not fail and its url
        // stays null.
        Data399Entity entity = Json.from("{\"list\":[{\"type\":1,\"treecode\":\"T1\",\"url\":\"u\"},"
                + "{\"title\":\"b\",\"unknown\":3}]}", new Data399Entity());
        assertEquals(2, entity.list.size());
        assertEquals("1", entity.list.get(0).type);
        assertEquals("T1", entity.list.get(0).treecode);
        assertEquals("b", entity.list.get(1).title);
        assertNull(entity.list.get(1).url);

        M202Result result = Json.from("{\"forwardURL\":\"f\",\"list\":[{\"couponType\":\"2\",\"scoreStr\":5.5}]}",
                new M202Result());
        assertEquals("f", result.forwardURL);
        assertEquals("5.5", result.list.get(0).scoreStr);
    }

    @Test
    public void requiredColumnMustBeThereOptionalMayNot() throws JSONException {
        Order order = Json.from("{\"orderNo\":\"A1\",\"total\":\"12.5\"}", new Order());
        assertEquals(12.5, order.totalPrice, 0);
        assertEquals("A1", Json.from("{\"orderNo\":\"A1\"}", new Order()).orderNo);
        try {
            Json.from("{\"total\":1}", new Order());
            fail("orderNo is required");
        } catch (JSONException expected) {
            // expected
        }
    }
}
