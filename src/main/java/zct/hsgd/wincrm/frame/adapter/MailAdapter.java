/*
 * Binds mail messages into a RecyclerView, where each item shows either a one-line preview or its
 * full content, plus an unread marker. Two maps keyed by message push id hold read and expanded
 * state for this data set on top of the server's read flag, and setData clears both. Tapping
 * expand marks the item read and expanded locally and tells the listener whether a read notice
 * should be sent; tapping fold only removes the expanded mark. The click handlers do not rebind
 * the row, so a visible change depends on the listener refreshing the list.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.component.protocol.p7xx.model.MailItem;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class MailAdapter extends BaseRecyclerAdapter<MailAdapter.ViewHolder, MailItem> {
    /**
     * Only key presence is checked; the stored value is always true.
     */
    private Map<String, Boolean> isReadedMap = new HashMap<>();
    private Map<String, Boolean> isExpendMap = new HashMap<>();
    private MailAdapterListener listenerCallback;
    private Context mContext;

    public MailAdapter(List<MailItem> list, MailAdapterListener listenerCallback) {
        super(list);
        this.listenerCallback = listenerCallback;
        // Inflation uses the application context, and the inflater passed into createViewHolder is
        // ignored.
        mContext = WinBase.getApplicationContext();
    }

    @Override
    public void setData(List<MailItem> list) {
        // 管理数据更新，则将展开状态临时存储内容删除
        isReadedMap.clear();
        isExpendMap.clear();
        // The maps are cleared before the new list goes in, so read and expanded marks are dropped
        // even for ids that appear in both lists.
        super.setData(list);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, MailItem entity) {
        ((ViewHolder) holder).fillData(entity, position);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mail_item_view, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseRecyclerViewHolder {
        private TextView mMailTime;
        private ImageView mIsReadIcon;
        private TextView mFirstLineMailContent;
        private TextView mAllMailContent;
        private TextView mExpendTv;
        private TextView mFlodTv;

        public ViewHolder(View itemView) {
            super(itemView);

            mMailTime = (TextView) findView(R.id.mail_time);
            mIsReadIcon = (ImageView) findView(R.id.isread_icon);
            mFirstLineMailContent = (TextView) findView(R.id.first_line_mail_content);
            mAllMailContent = (TextView) findView(R.id.all_mail_content);
            mExpendTv = (TextView) findView(R.id.expend_tv);
            mFlodTv = (TextView) findView(R.id.fold_tv);
        }

        public void fillData(final MailItem item, final int position) {
            mMailTime.setText(item.getCreateTime());
            // Either source hides the marker. Example: readFlag "0" but expanded once in this data
            // set gives a key in isReadedMap, so the icon is GONE.
            if (isReadedMap.containsKey(item.getMessPushId()) || "1".equals(item.getReadFlag())) {
                // 邮件已经读过
                mIsReadIcon.setVisibility(View.GONE);
            } else {
                mIsReadIcon.setVisibility(View.VISIBLE);
            }

            if (isExpendMap.containsKey(item.getMessPushId())) {
                // 邮件是展开状态
                mExpendTv.setVisibility(View.GONE);
                mFlodTv.setVisibility(View.VISIBLE);
                mFirstLineMailContent.setVisibility(View.GONE);
                mAllMailContent.setVisibility(View.VISIBLE);
                mAllMailContent.setText(item.getMessContent());
            } else {
                // 邮件是折叠状态
                mExpendTv.setVisibility(View.VISIBLE);
                mFlodTv.setVisibility(View.GONE);
                mFirstLineMailContent.setVisibility(View.VISIBLE);
                mAllMailContent.setVisibility(View.GONE);
                mFirstLineMailContent.setText(item.getMessContent());
            }

            // Listeners are set again on every bind, so each one captures the position of the item
            // now shown.
            mExpendTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String key = mDataList.get(position).getMessPushId();
                    // 未读的展开时向服务器发送消息，已读的不会发送
                    boolean sevMarkRead = "0".equals(mDataList.get(position).getReadFlag()) && !isReadedMap.containsKey(key);
                    isReadedMap.put(key, true);
                    isExpendMap.put(key, true);
                    // "展开"文本动作触发回调函数，将key传出去
                    listenerCallback.btnExpendCallback(key, sevMarkRead, true);
                }
            });
            mFlodTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String modelKey = mDataList.get(position).getMessPushId();
                    // Folding leaves the read mark in place, so the unread icon stays hidden.
                    isExpendMap.remove(modelKey);
                    // "折叠"文本动作触发回调函数，将key传出去
                    listenerCallback.btnExpendCallback(modelKey, false, false);
                }
            });
        }
    }

    /**
     * needSend is true only on the first expand of a server-unread item; isExpand is true for
     * expand and false for fold.
     */
    public interface MailAdapterListener {
        /**
         * 回调mailkey ，以便向服务器发送已读邮箱
         */
        void btnExpendCallback(String key, boolean needSend, boolean isExpand);
    }
}
