/*
 * Shows a bottom popup listing the preset messages from a string-array resource and dims the host
 * activity while open. Each overridden show method calls the PopupWindow version, then lowers the
 * window alpha and sets FLAG_DIM_BEHIND. The dismiss listener sets alpha back to 1 and clears the
 * flag. A tap closes the popup and passes the row index and its text to ICheckChatMsg.
 */
package zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.List;

import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * Description : 消息弹框列表
 */
public class PopupMsgList extends PopupWindow{

    /**
     * An Activity rather than a plain Context is needed because dimming changes this activity's
     * window attributes.
     */
    private Activity mActivity;
    private WinRecyclerView mRecyclerView;
    private MsgListAdapter mMsgListAdapter;

    /**
     * Must be set before a row is tapped, since the click handler calls it without a null check.
     */
    private ICheckChatMsg mCheckChatMsg;

    private static final float FLAG_DIM_BEHIND_ALPHA = 0.6f;  //背景透明度

    public void setCheckChatMsg(ICheckChatMsg checkChatMsg) {
        mCheckChatMsg = checkChatMsg;
    }

    public PopupMsgList(Activity context) {
        super(context);
        mActivity = context;
        setPopContentView(R.layout.preorder_wgt_msg_pop_list);
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixed 210 dp height, converted to pixels for the current screen density.
        setHeight(UtilsScreen.dp2px(mActivity,210));
        setBackgroundDrawable(new ColorDrawable(0));

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Undoes the dimming from the show overrides whenever the popup closes, however it
                // was closed.
                setBackgroundAlpha(mActivity,1f);
            }
        });
    }

    private void setPopContentView(int layoutId) {
        View view = View.inflate(mActivity, layoutId, null);
        mRecyclerView = view.findViewById(R.id.brand_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        // Rows come only from this resource array. Arrays.asList gives a fixed-size list, so rows
        // cannot be added or removed through it.
        String[] msgMeals = mActivity.getResources().getStringArray(R.array.preorder_success_send_msg);
        mMsgListAdapter = new MsgListAdapter(mActivity, Arrays.asList(msgMeals));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRecyclerView.setCustomAdapter(mMsgListAdapter);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnable(false);

        mRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Closing first runs the dismiss listener, so the window is already restored when
                // chatMsg runs.
                dismiss();
                mCheckChatMsg.chatMsg(position,mMsgListAdapter.getDataList().get(position));
            }
        });

        // Uses the AnimBottom style for the show and hide animations.
        setAnimationStyle(R.style.AnimBottom);
        setContentView(view);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The base show runs first, and only then is the activity window dimmed to 0.6.
        super.showAsDropDown(anchor);
        setBackgroundAlpha(mActivity,FLAG_DIM_BEHIND_ALPHA);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setBackgroundAlpha(mActivity,FLAG_DIM_BEHIND_ALPHA);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setBackgroundAlpha(mActivity,FLAG_DIM_BEHIND_ALPHA);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(mActivity,FLAG_DIM_BEHIND_ALPHA);
    }

    /**
     * The alpha applies to the whole activity window, not the popup. A value of 1 counts as a
     * restore and clears FLAG_DIM_BEHIND, while any other value adds it. setAttributes applies the
     * changed parameters to the window.
     */
    private void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Exact float comparison works here because the only restore value passed in is the
        // literal 1f.
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    public interface ICheckChatMsg{

        void chatMsg(int position,String msg);

    }

    /**
     * Static, so it keeps its own activity reference instead of reaching the popup's fields.
     */
    static class MsgListAdapter extends BaseRecyclerAdapter<MsgListAdapter.ViewHolder, String> {

        private Activity mActivity;

        public MsgListAdapter(Activity activity, List<String> list) {
            super(list);
            mActivity = activity;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder basHolder, int position, String msgStr) {
            ViewHolder holder = (ViewHolder) basHolder;
            holder.fillData(msgStr);
        }

        @Override
        public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            TextView textView = new TextView(mActivity);
            return new ViewHolder(textView);
        }

        public class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
                // The 15 dp vertical padding is set once per holder, not on every bind.
                int padding = UtilsScreen.dp2px(mActivity,15);
                itemView.setPadding(0,padding,0,padding);
            }

            public void fillData(String msgStr){
                TextView textView = (TextView) itemView;
                textView.setGravity(Gravity.CENTER);
                // setTextSize with a plain float uses scaled pixels, so this is 15 sp.
                textView.setTextSize(15);
                textView.setTextColor(ContextCompat.getColor(mActivity,R.color.C10));
                textView.setText(msgStr);
            }
        }
    }

}
