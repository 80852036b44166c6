/*
 * Debug screen that takes the JSON string from the launching intent's "json" extra and shows it
 * indented in a selectable, scrollable text view. Its back button goes back through the navigation
 * engine.
 */
package zct.hsgd.wincrm.frame.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;

/**
 * Debug page showing one JSON text (extra "json", e.g. the navigation document) indented.
 */
public class DebugDetailInfoFragment extends WinResBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(mActivity);
        TextView text = new TextView(mActivity);
        // 12dp converted to pixels, e.g. 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextIsSelectable(true);
        String json = getIntent() != null ? getIntent().getStringExtra("json") : null;
        text.setText(indent(json));
        scroll.addView(text);
        setContentView(scroll);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        if (mTitleBarView != null) {
            mTitleBarView.setTitle("Debug");
            mTitleBarView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NaviEngine.doJumpBack(mActivity);
                }
            });
        }
    }

    static String indent(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            String t = json.trim();
            // Text starting with [ is parsed as an array and anything else as an object, then
            // reprinted with two-space indent, so {"a":1} puts "a": 1 on its own indented line.
            return t.startsWith("[") ? new JSONArray(t).toString(2) : new JSONObject(t).toString(2);
        } catch (Exception e) {
            // Text that isn't valid JSON is shown as it came, untrimmed, so the page still shows
            // something.
            return json;
        }
    }
}
