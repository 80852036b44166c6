/*
 * Builds a real activity under Robolectric and opens EditProductPriceDialog on a Product731 whose
 * unities array is empty. It then types a price and presses OK. The listener collects onChanged
 * calls, and SalerJobs.dialogText and click read and drive the dialog on screen. The test expects
 * no onChanged call and the dialog still open, so OK leaves a line without unities as it was.
 */
package zct.hsgd.hxdorder.wgt;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.hxdorder.R;
import zct.hsgd.hxdorder.adapter.IEditableProductListener;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/** The order line's price dialog: what it shows and what its OK keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditProductPriceDialogTest {

    /** A line the server sends without unities has no price to edit: the dialog opens and OK changes nothing. */
    @Test
    public void lineWithoutUnitiesOpensAndKeepsItsPrice() throws Exception {
        // WinBase needs the application before the activity and dialog are built.
        WinBase.setApplication(RuntimeEnvironment.getApplication());
        SalerJobs.storageAllowed();
        // setup() takes the activity through create, start and resume, so a dialog can be shown
        // over it.
        WinStatBaseActivity activity = Robolectric.buildActivity(WinStatBaseActivity.class).setup().visible().get();
        List<Product731> changed = new ArrayList<>();
        EditProductPriceDialog dialog = new EditProductPriceDialog(activity, activity, new IEditableProductListener() {
            @Override
            public void onShowCountDialog(Product731 product731) {
            }

            @Override
            public void onShowPriceDialog(Product731 product731) {
            }

            @Override
            public void onChanged(Product731 product731) {
                changed.add(product731);
            }
        });
        // The assertion message prints the dialog's text, so a failure shows what was displayed
        // instead of the product name.
        dialog.showMoneyDialog(new Product731(new JSONObject("{\"name\":\"示例绿茶 500ml\",\"unities\":[]}")));
        assertTrue(SalerJobs.dialogText(), SalerJobs.dialogText().contains("示例绿茶 500ml"));

        // The dialog just opened is fetched so that its input and button can be reached by id.
        Dialog shown = ShadowDialog.getLatestDialog();
        ((TextView) shown.findViewById(R.id.wgt_input_prod_money_view)).setText("12.50");
        // The right button is the OK action.
        SalerJobs.click(shown.findViewById(R.id.win_dialog_right_btn));
        // Both conditions are checked together, and the message prints any products that were
        // reported changed.
        assertTrue(changed.toString(), changed.isEmpty() && shown.isShowing());
    }
}
