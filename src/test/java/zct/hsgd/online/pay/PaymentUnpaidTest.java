package zct.hsgd.online.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.zaltedex.paymax.PaymaxSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.online.pay.callback.PaymaxEntrance;
import zct.hsgd.winbase.WinBase;

/**
 * A payment through the payment service ends unpaid: the app's pay entrance tells its listeners
 * "not paid" (false), never success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentUnpaidTest {

    @Test
    public void paymentAttemptEndsUnpaid() {
        WinBase.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> results = new ArrayList<>();
        IPayResultCallback listener = new IPayResultCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostBackGround() {
            }

            @Override
            public void payResult(String result, boolean success, boolean failed) {
                results.add(success);
            }
        };
        PaymaxEntrance entrance = PaymaxEntrance.getPaymaxEntrance();
        entrance.addListener(listener);
        try {
            PaymaxSDK.payWithAliToken("{\"orderId\":\"1\"}", activity, entrance);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            entrance.removeListener(listener);
        }
        assertEquals(1, results.size());
        assertFalse(results.get(0));
    }
}
