/*
 * Renders the end-of-list footer. creator adopts the given container as a LinearLayout, only on
 * its first call, and gives it full width, wrapped height and a background color. startViewCreator
 * then adds one centered "no more" label to that layout. The list argument is never read, and the
 * carousel, destroy and broadcast hooks do nothing.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class HomeTypeFoot extends HomeTypeBase {

    private LinearLayout mLayout;

    private LinearLayout.LayoutParams mParams;

    public HomeTypeFoot(WinStatBaseActivity activity, String macf399, String uuid, View view) {
        super(activity, macf399, uuid, view);
    }

    @Override
    public void creator(View container) {
        // The null check means only the first container passed in is adopted. creator must run
        // before startViewCreator, because startViewCreator reads mLayout without checking it.
        if (mLayout == null) {
            mLayout = (LinearLayout) container;
            mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayout.setBackgroundResource(R.color.C105);
            mLayout.setLayoutParams(mParams);
        }
    }

    @Override
    public void startCarousel() {

    }

    @Override
    public void startViewCreator(List<Data399Item> list) {
        // The child-count guard adds the label only while the layout is empty, so repeated calls
        // still leave exactly one label.
        if (mLayout.getChildCount() == 0) {
            TextView view = new TextView(mActivity);
            view.setText(R.string.no_more);
            view.setTextColor(mActivity.getResources().getColor(R.color.C12));
            view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.text_size_m));
            // The padding values are raw pixels, not dp, so the label's height varies with screen
            // density.
            view.setPadding(0, 15, 0, 15);
            mLayout.addView(view);
        }
    }

    @Override
    public void stopCarousel() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void broadcastReceiver(Intent intent) {

    }
}
