/*
 * Shows a dialog that lists channels fetched from the server and lets the user mark one of them.
 * The constructor builds the views, sends a protocol 350 request and wires the click handlers. The
 * reply comes back through Callback350, which calls handle350 to parse the JSON into mResults and
 * a parallel list of names. handle350 then attaches or refreshes ChannelListAdapter on the UI
 * thread. The current choice lives in mSelectedItem, which row taps and checkbox changes both
 * overwrite; until it is set, a row counts as checked when its name equals the channel string
 * given to the constructor.
 */
package solridor.zct.hsgd.wincrm.frame.winretail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.datamodle.M350Response;
import zct.hsgd.component.protocol.p3xx.WinProtocol350;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 取回零售经销商渠道
 */
public class RetailSalerChannelPickerDialog extends Dialog {
    public static final String TAG = RetailSalerChannelPickerDialog.class
            .getSimpleName();
    private Context mContext;
    private IOnChannelPickerDialog mListener;
    private LayoutInflater mInflater = getLayoutInflater();
    private List<M350Response> mResults = new ArrayList<>();
    /**
     * Item picked by the user, or the one passed in. Null means no pick yet, and rows are then
     * matched against mChannel instead.
     */
    private M350Response mSelectedItem;
    /**
     * Names in the same order as mResults. getView reads both lists by the same position, so they
     * must always be rebuilt together.
     */
    private ArrayList<String> mChannelName = new ArrayList<>();
    /**
     * Channel name given by the caller. Rows are compared with it only while mSelectedItem is
     * null, and an empty string makes submit refuse to close.
     */
    private String mChannel;
    private ListView mChannelList;
    private TextView mTvTitle;
    private Button mButton;
    private ChannelListAdapter mChannelListAdapter;

    /**
     * Tells the listener first, then dismisses and lets the base class finish its own back
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (mListener != null) {
            mListener.onBack();
        }
        dismiss();
        super.onBackPressed();
    }

    /**
     * Holds the dialog only weakly, so a pending request does not keep it reachable; if it has
     * already been collected, the result is dropped.
     */
    private static class Callback350 implements IOnResultCallback {
        private WeakReference<RetailSalerChannelPickerDialog> mRef;

        public Callback350(RetailSalerChannelPickerDialog d) {
            mRef = new WeakReference<RetailSalerChannelPickerDialog>(d);
        }

        @Override
        public void onProtocolResult(int id, Response r, String url) {
            RetailSalerChannelPickerDialog d = mRef.get();
            if (null != d) {
                d.handle350(id, r, url);
            }
        }
    }

    public interface IOnChannelPickerDialog {
        void onOk(M350Response item);

        void onCancel();

        void onBack();
    }

    /**
     * The context is cast to Activity in setDefaultSize and handle350, so it must be one. The
     * request is sent here, but the list has no adapter until the first reply reaches handle350.
     */
    public RetailSalerChannelPickerDialog(final Context context, M350Response item, String channel) {
        super(context, R.style.dialog);
        mContext = context;
        mSelectedItem = item;
        mChannel = channel;
        setContentView(R.layout.saler_dlg_channel_info);
        mChannelList = (ListView) findViewById(R.id.channellist);
        mTvTitle = (TextView) findViewById(R.id.title);
        mButton = (Button) findViewById(R.id.btn_submit);
        getData();
        mChannelList.setOnItemClickListener(mChannelListOnItemClick);
        // With no pick, an empty mChannel shows a toast and keeps the dialog open, while any other
        // mChannel just closes it without calling onOk. With a pick, the dialog closes and onOk
        // receives it.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedItem == null) {
                    if ("".equals(mChannel)) {
                        WinToast.show(mContext, R.string.register_input_no_channel);
                    } else {
                        dismiss();
                    }
                } else {
                    dismiss();
                    if (mListener != null) {
                        mListener.onOk(mSelectedItem);
                    }
                }
            }
        });
        setDefaultSize();
    }

    public void setOnChannelSelectListener(IOnChannelPickerDialog listener) {
        mListener = listener;
    }

    /**
     * Width is the display width less 60 pixels and height is half the display height; on a 1080
     * by 1920 display that gives 1020 by 960.
     */
    private void setDefaultSize() {
        Display d = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
        Window dialogWindow = RetailSalerChannelPickerDialog.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = d.getWidth() - 60;
        lp.height = d.getHeight() / 2;
        RetailSalerChannelPickerDialog.this.getWindow().setAttributes(lp);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Reads the tapped item from the adapter, then redraws every row so the checkboxes follow the
     * new pick.
     */
    AdapterView.OnItemClickListener mChannelListOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            mSelectedItem = (M350Response) parent.getAdapter().getItem(position);
            mChannelListAdapter.notifyDataSetChanged();
        }
    };

    private class ChannelListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public Object getItem(int position) {
            return mResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChannelHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.saler_item_channel_info,
                        null);
                holder = new ChannelHolder();
                holder.channel = (TextView) convertView
                        .findViewById(R.id.name);
                holder.btn = (CheckBox) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (ChannelHolder) convertView.getTag();
            }
            holder.channel.setText(mChannelName.get(position));
            // Clears the old listener before setChecked. Otherwise a recycled view would run the
            // previous row's listener and overwrite the pick.
            holder.btn.setOnCheckedChangeListener(null);
            // Before any pick, a row is checked when its name equals mChannel; after one, a row is
            // checked when its id equals the picked id. TextUtils.equals accepts null on either
            // side.
            if (mSelectedItem == null) {
                holder.btn.setChecked(TextUtils.equals(mChannel, mResults.get(position).getName()));
            } else {
                holder.btn.setChecked(TextUtils.equals(mResults
                        .get(position).getId(), mSelectedItem.getId()));
            }

            // Any change of state, even an uncheck, makes this row the pick. The refresh then
            // checks it again, so tapping a checked box cannot clear it.
            holder.btn
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            mSelectedItem = mResults
                                    .get(position);
                            mChannelListAdapter.notifyDataSetChanged();
                        }
                    });
            return convertView;
        }

        class ChannelHolder {
            TextView channel;
            CheckBox btn;
        }
    }

    /**
     * Error 0 replaces mResults with the parsed items and rebuilds the names. Any other code shows
     * a toast and leaves the old lists in place. For codes other than -1 the message comes from
     * ErrorInfoConstants, with a generic string used when that is empty.
     */
    private void handle350(int id, final Response r, String url) {
        if (r.mError == 0) {
            mResults = json2Identity(r.mContent);
            mChannelName.clear();
            for (int i = 0; i < mResults.size(); i++) {
                mChannelName.add(mResults.get(i).getName());
            }
        } else if (r.mError == -1) {
            WinToast.show(mContext, R.string.load_acvt_no_nw);
        } else {
            String msg = ErrorInfoConstants.getErrMsg(r.mError);
            if (TextUtils.isEmpty(msg)) {
                WinToast.show(mContext, R.string.mall_request_error);
            } else {
                WinToast.show(mContext, msg);
            }
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first reply creates and attaches the adapter whatever its outcome, even
                // after an error; later replies only refresh it.
                if (mChannelListAdapter == null) {
                    mChannelListAdapter = new ChannelListAdapter();
                    mChannelList.setAdapter(mChannelListAdapter);
                } else {
                    mChannelListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getData() {
        // Requests the list under the brandChannel key. The callback keeps only a weak reference
        // to this dialog.
        WinProtocol350 p = new WinProtocol350(mContext, "brandChannel");
        p.setCallback(new Callback350(this));
        p.sendRequest(true);
    }

    /**
     * Returns an empty list when the content is empty or has no items array. A JSONException is
     * logged, and any items parsed before it are still returned.
     */
    private List<M350Response> json2Identity(String content) {
        List<M350Response> list = new ArrayList<M350Response>();
        try {
            if (!TextUtils.isEmpty(content)) {
                JSONObject jo = new JSONObject(content);
                JSONArray items = jo.optJSONArray("items");
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        list.add(new M350Response(
                                items.getJSONObject(i)));
                    }
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return list;
    }
}
