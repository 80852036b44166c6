/*
 * Shows locally held calendar alerts in a list, each row's text built from the alert description
 * with "${name}" replaced by mChildName and "${title}" by the alert title.
 * onResourceDownloadSuccess hides the progress dialog and calls queryDatas, which does nothing
 * while mChildName is null. Otherwise an AsyncTask clears mMsgs in the background while holding
 * the list's lock, then tells the adapter to redraw on the main thread.
 */
package zct.hsgd.wincrm.frame.pushmessage;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.datamodle.CalendarAlert;
import zct.hsgd.wincrm.R;

/**
 * @brief FC_1130:本地提醒消息列表
 */
public class FC_1130LocalMsgsListFragment extends WinResBaseFragment {
    private ListView mListView;
    private MessageAdapter mAdapter;

    /**
     * Shared by the background task and the adapter; the task changes it only while synchronized
     * on the list itself.
     */
    private List<CalendarAlert> mMsgs;
    private String mChildName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.setContentView(R.layout.crm_frgt_pm_fc1130);
        mMsgs = new ArrayList<CalendarAlert>();
        mListView = (ListView) this.findViewById(R.id.acvt_fc1130_msgs_listview);
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        mActivity.hideProgressDialog();
        queryDatas();
    }

    private void queryDatas() {
        if (mChildName == null) {
            return;
        }
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                synchronized (mMsgs) {
                    mMsgs.clear();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after the background clear, so the list is redrawn from
                // the updated contents.
                mAdapter.notifyDataSetChanged();
            }
        }.execute(new Void[0]);
    }

    /**
     * 通知消息适配器
     */
    class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return (mMsgs == null) ? 0 : mMsgs.size();
        }

        @Override
        public Object getItem(int position) {

            return mMsgs.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.crm_item_pm_fc1130, null);
                holder = new ViewHolder();
                holder.mMsgTv = (TextView) convertView
                        .findViewById(R.id.item_fc_1130_msg_content);
                holder.mTimeTv = (TextView) convertView
                        .findViewById(R.id.item_fc_1130_msg_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CalendarAlert msg = mMsgs.get(position);
            // Both placeholders are filled by plain text replacement, so mChildName and the alert
            // title must be non-null when a row is drawn.
            String msgTxt = msg.getAlertDes()
                    .replace("${name}", mChildName)
                    .replace("${title}", msg.getTitle());
            holder.mMsgTv.setText(msgTxt);
            holder.mTimeTv.setText(msg.getAlertDate());
            return convertView;
        }
    }

    static class ViewHolder {
        public TextView mMsgTv;
        public TextView mTimeTv;
    }

}
