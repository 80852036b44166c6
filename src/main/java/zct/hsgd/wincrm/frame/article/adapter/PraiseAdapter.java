/*
 * Shows at most eight vote avatars in a row. Slot 0 is the current user's vote control, slots 1 to
 * 6 show voter avatars, and slot 7 shows the total vote count and opens the full voter list. The
 * adapter is also the result callback of a WinProtocol426 helper. It forwards success or failure
 * for the target id, on the UI thread, to the ICallBack set through setOperPraiseLister. updata
 * replaces the shown votes.
 */
package zct.hsgd.wincrm.frame.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.Vote;
import zct.hsgd.component.protocol.p4xx.WinProtocol426;
import zct.hsgd.component.widget.RoundImageView;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.article.ImgHelper;
import zct.hsgd.wincrm.frame.article.ui.ShowInfosListFragment;

public class PraiseAdapter extends BaseAdapter implements IOnResultCallback {

    /**
     * Caps getCount and splits the usable width into this many equal avatar slots.
     */
    private final static int SHOWSIZE = 8; // 默认显示8个头像
    private final static int AVGMAR = 70;
    /**
     * Pixels taken off the screen width before slot sizing.
     */
    private final static int TOTALPADDING = 102;

    private Context mCt;
    private LayoutInflater mInflater;
    /**
     * The caller's own list object; updata clears and refills this same list.
     */
    private List<Vote> mDateLists;

    private int mScreenWidth;// 屏幕宽度
    private String mTargetId;// 点赞ID
    private WinProtocol426 mWp426;
    private ICallBack mLister;

    /**
     * Registers this adapter as the WinProtocol426 callback. The context must be an Activity for
     * the slot-7 click to navigate.
     */
    public PraiseAdapter(Context ct, List<Vote> dateLists, String targetId, String targetType) {
        this(ct, dateLists);

        mTargetId = targetId;
        mWp426 = new WinProtocol426(ct);
        mWp426.setCallback(this);
    }

    private PraiseAdapter(Context ct, List<Vote> dateLists) {
        mCt = ct;
        mDateLists = dateLists;
        mInflater = LayoutInflater.from(mCt);
        mScreenWidth = UtilsScreen.getScreenWidth(ct);
    }

    @Override
    public int getCount() {
        // With fewer than eight votes, all are shown and slot 7 never appears.
        if (mDateLists.size() < SHOWSIZE) {
            return mDateLists.size();
        } else {
            return SHOWSIZE;
        }
    }

    @Override
    public Vote getItem(int position) {
        return mDateLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View tempView = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            tempView = mInflater.inflate(R.layout.component_item_fashion_health_contract_details_friends_layout, null);

            holder.img = (RoundImageView) tempView.findViewById(R.id.friend_image);
            holder.rly = (RelativeLayout) tempView.findViewById(R.id.rly);
            holder.num = (TextView) tempView.findViewById(R.id.num);

            //设置头像大小
            RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(((mScreenWidth - TOTALPADDING) / SHOWSIZE),
                    ((mScreenWidth - TOTALPADDING) / SHOWSIZE));
            holder.img.setLayoutParams(ps);
            holder.img.invalidate();
            tempView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets visibility and enabled state itself, since a recycled row may come from
        // any other slot. The voted state is read from the first list item's isOwnVote flag, so
        // that item must carry the current user's state.
        if (position == 0) {
            // 第一个要么是已点赞,要么是点赞
            if (mDateLists.get(0).isOwnVote == true) {
                // 已点赞
                holder.img.setImageResource(R.drawable.component_img_empty_photo);
                holder.num.setVisibility(View.VISIBLE);
                holder.num.setText(mCt.getString(R.string.voted));
                // Disabled so an already-voted slot does not respond to taps.
                holder.rly.setEnabled(false);
            } else {
                // 点赞
                holder.img.setImageResource(R.drawable.component_icon_heart_in_circle);
                holder.num.setVisibility(View.GONE);
                holder.rly.setEnabled(true);
            }
            holder.rly.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click records a statistics event tagged with the target id.
                    WinStatHelper.getInstance().addClickEvent(mCt, "FC_VOTE_EVENT", "", "", mTargetId);
                }
            });

        } else {
            if (position == (SHOWSIZE - 1)) {
                holder.rly.setEnabled(true);
                holder.num.setVisibility(View.VISIBLE);
                // Shows the full list size, not the eight shown, so 20 votes display 20.
                holder.num.setText(String.valueOf(mDateLists.size()));
                holder.img.setImageResource(R.drawable.component_img_empty_photo);

                holder.rly.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", mTargetId);
                        bundle.putString("targettype", "0");
                        bundle.putString("votetype", "1");
                        Intent intent = new Intent(mCt, ShowInfosListFragment.class);
                        intent.putExtras(bundle);
                        // Casts the context to Activity, so the adapter must be built with one.
                        NaviEngine.doJumpForward(((Activity) mCt), intent);
                    }
                });

            } else {
                holder.num.setVisibility(View.GONE);
                holder.rly.setEnabled(false);
                // Other slots show the voter's header image and are disabled.
                ImgHelper.displayImageForMmbrIcon(mDateLists.get(position).getHeader(), holder.img);
            }
        }
        return tempView;
    }

    static class ViewHolder {
        /**
         * 头像
         */
        RoundImageView img;

        TextView num;
        RelativeLayout rly;
    }

    /**
     * Copies the new votes into the held list and redraws; the count still caps at eight.
     */
    public void updata(List<Vote> dateLists) {
        mDateLists.clear();
        mDateLists.addAll(dateLists);
        notifyDataSetChanged();
    }

    @Override
    public void onProtocolResult(int protocol, final Response response, String data) {
        // Hands the result to the UI handler so the listener always runs on the main thread.
        UtilsThread.getUIHandler().post(new Runnable() {

            @Override
            public void run() {
                // mError 0 counts as success and any other value as failure; with no listener set,
                // the result is dropped.
                if (response.mError == 0) {
                    if (mLister != null) {
                        mLister.onResult(mTargetId, true);
                    }
                } else {
                    if (mLister != null) {
                        mLister.onResult(mTargetId, false);
                    }
                }
            }
        });

    }

    public void setOperPraiseLister(ICallBack back) {
        mLister = back;
    }

    public interface ICallBack {
        void onResult(String id, boolean result);
    }
}
