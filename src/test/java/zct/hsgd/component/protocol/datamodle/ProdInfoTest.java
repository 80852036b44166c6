package zct.hsgd.component.protocol.datamodle;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A product line as the server sends it: a line without a line total still reads the fields
 * that follow it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProdInfoTest {

    @Test
    public void aBlankOrNullLineTotalLeavesThePriceAndReadsTheRest() {
        for (String total : new String[] {"\"\"", "null"}) {
            ProdInfo info = new ProdInfo();
            info.instance("{\"prodId\":\"70001\",\"tPrice\":" + total + ",\"memberPrice\":\"1.50\",\"quantity\":\"2\"}");
            assertEquals(0f, info.gettPrice(), 0f);
            assertEquals("1.50", info.getMemberPrice());
            assertEquals(2, info.getQuantity());
        }
    }
}
