/*
 * Shows a bottom popup with a two-column grid of main categories that the user can toggle on and
 * off. Each tap flips the isSelected flag of an item in the list passed in, so the choice is
 * stored in the caller's own objects rather than in the popup. Confirm checks that at least one
 * item is selected, then passes the whole list, selected and unselected, to onOk and closes. The
 * other button calls onCancel and closes.
 */
package solridor.zct.hsgd.wincrm.frame.winretail;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class RetailSalerMainCategoryDialog extends PopupWindow {

    private IOnCategoryClick mOnGetData;
    private Activity mActivity;
    private MainCategoryAdapter mAdapter;
    private View mContextView;
    private RecyclerView mRecyclerView;
    private TextView mChannel;
    private TextView mComplete;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Replaced by the caller's list in the constructor. The adapter and the confirm check both
     * read the flags on its items.
     */
    private List<WeelIml> mSouce = new ArrayList<>();

    public RetailSalerMainCategoryDialog(WinStatBaseActivity activity, List<WeelIml> souce, IOnCategoryClick get) {
        super(activity);
        mSouce = souce;
        mActivity = activity;
        mOnGetData = get;


        // Must run before the adapter and layout manager are set, since it inflates the layout and
        // finds mRecyclerView and both buttons.
        setProperty();
        mAdapter = new MainCategoryAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mGridLayoutManager = new GridLayoutManager(activity, 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // Two decorations, one for each orientation, draw lines between the cells both across and
        // down the grid.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity,
                DividerItemDecoration.HORIZONTAL));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity,
                DividerItemDecoration.VERTICAL));

        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first selected item. With none selected, or with an empty list,
                // only a toast appears and the popup stays open.
                boolean isSelected = false;
                for (WeelIml w : mSouce) {
                    if (w.isIsSelected()) {
                        isSelected = true;
                        break;
                    }
                }
                if (isSelected) {
                    mOnGetData.onOk(mSouce);
                    dismiss();
                } else {
                    WinToast.show(WinBase.getApplicationContext(), WinBase.getApplicationContext().getString(R.string.register_input_no_main_category));
                }

            }
        });
        // Closing here does not undo toggles already made, because each tap wrote straight into
        // the items.
        mChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnGetData.onCancel();
                dismiss();
            }
        });
    }

    private void setProperty() {
        mContextView = LayoutInflater.from(mActivity).inflate(R.layout.saler_dlg_main_category, null);
        setContentView(mContextView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        mRecyclerView = mContextView.findViewById(R.id.lv_mainCategory);
        mChannel = mContextView.findViewById(R.id.btn_cancle);
        mComplete = mContextView.findViewById(R.id.btn_confirm);
    }


    private class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryViewHolder> {


        @Override
        public MainCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.saler_item_main_category, parent, false);
            return new MainCategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MainCategoryViewHolder holder, final int position) {
            // Selected items show the icon and one text color. The others hide the icon with
            // INVISIBLE, which keeps its space so the cell layout does not shift.
            if (mSouce.get(position).isIsSelected()) {
                holder.btn.setVisibility(View.VISIBLE);
                holder.mainCategory.setTextColor(mActivity.getResources().getColor(R.color.C0));
            } else {
                holder.btn.setVisibility(View.INVISIBLE);
                holder.mainCategory.setTextColor(mActivity.getResources().getColor(R.color.C11));
            }
            holder.mainCategory.setText(mSouce.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the item's flag and rebinds every cell, which also replaces each click
                    // listener with one for its current position.
                    boolean isSelected = mSouce.get(position).isIsSelected();
                    mSouce.get(position).setIsSelected(!isSelected);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mSouce.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


    }

    static class MainCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView mainCategory;
        ImageView btn;

        View itemView;

        public MainCategoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mainCategory = itemView.findViewById(R.id.name);
            btn = itemView.findViewById(R.id.icon);
        }
    }

    public interface IOnCategoryClick {
        void onOk(List<WeelIml> mainCategorys);

        void onCancel();
    }
}
