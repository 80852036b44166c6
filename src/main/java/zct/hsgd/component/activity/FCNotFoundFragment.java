/*
 * Inflates the not-found layout and fills its text from the hosting activity's intent. It reads
 * the "bundledata" bundle extra, takes its "fccode" string, adds it in parentheses after the fixed
 * message, then returns the base class's view.
 */
package zct.hsgd.component.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zct.hsgd.component.R;
import zct.hsgd.component.common.WinResBaseFragment;

/**
 * Shown when an FC code has no page in the mapping: names the code and lets the user go back.
 */
public class FCNotFoundFragment extends WinResBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.component_frgt_fc_not_found);
        TextView text = (TextView) findViewById(R.id.component_fc_not_found_text);
        // A missing intent, bundle or code all give the bare message; a code "X1" gives the
        // message followed by " (X1)".
        Bundle data = mActivity.getIntent() == null ? null : mActivity.getIntent().getBundleExtra("bundledata");
        String fc = data == null ? null : data.getString("fccode");
        text.setText(fc == null ? getString(R.string.component_fc_not_found)
                : getString(R.string.component_fc_not_found) + " (" + fc + ")");
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
