/*
 * Packs a failed start's error code, message, url and two time strings into an intent naming this
 * class and hands it to NaviEngine. On creation it reads those extras back from the hosting
 * activity's intent and joins them, one per line, into one text view. The retry button starts the
 * app's launch activity again and finishes the current one.
 */
package zct.hsgd.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zct.hsgd.component.R;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;

/**
 * Shown when the start could not reach the server: the failed step, its message, the address
 * asked and the times of the request, and a button to try the start again.
 */
public class NetworkInfoFragment extends WinResBaseFragment {

    /**
     * Extra keys shared by showNetworkInfoFragment and onCreateView; they must match on both
     * sides, or that line is silently missing from the page.
     */
    private static final String ERROR = "network_error";
    private static final String MESSAGE = "network_message";
    private static final String URL = "network_url";
    private static final String START = "network_start";
    private static final String END = "network_end";

    public static void showNetworkInfoFragment(Activity activity, int error, String message, String url,
                                               String startTime, String endTime) {
        Intent intent = new Intent(activity, NetworkInfoFragment.class);
        intent.putExtra(ERROR, error);
        intent.putExtra(MESSAGE, message);
        intent.putExtra(URL, url);
        intent.putExtra(START, startTime);
        intent.putExtra(END, endTime);
        NaviEngine.doJumpForward(activity, intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.component_frgt_network_info);
        Intent intent = mActivity.getIntent();
        StringBuilder info = new StringBuilder();
        // The error line is always written; a missing code reads as 0, and a code of 3 gives the
        // label followed by ": 3".
        info.append(getString(R.string.component_network_error)).append(": ")
                .append(intent.getIntExtra(ERROR, 0)).append('\n');
        // Null extras add no line, so the text has one to five lines.
        append(info, intent.getStringExtra(MESSAGE));
        append(info, intent.getStringExtra(URL));
        append(info, intent.getStringExtra(START));
        append(info, intent.getStringExtra(END));
        ((TextView) findViewById(R.id.component_network_info_text)).setText(info.toString());
        findViewById(R.id.component_network_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch intent can be null when the package has no launcher entry; the
                // current activity is finished either way.
                Intent start = mActivity.getPackageManager().getLaunchIntentForPackage(mActivity.getPackageName());
                if (start != null) {
                    // CLEAR_TOP removes any activities above an existing instance of the launch
                    // activity in the task.
                    start.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mActivity.startActivity(start);
                }
                mActivity.finish();
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private static void append(StringBuilder sb, String line) {
        if (line != null) {
            sb.append(line).append('\n');
        }
    }
}
