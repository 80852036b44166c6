/*
 * Single-layout adapter of catalog names that shows the row at mCheckedPosition with a different
 * background. setCheckedPosition redraws the whole list, so both the old and the new highlighted
 * rows rebind.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.allbrand;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

/**
 * @Description: 品类名称
 */
public class BrandKindsAdapter extends RvAdapter<String> {
    /**
     * Starts at 0, so the first row is highlighted until a position is set.
     */
    private int mCheckedPosition;

    public void setCheckedPosition(int checkedPosition) {
        this.mCheckedPosition = checkedPosition;
        // Rebinding every row also clears the previously highlighted row.
        notifyDataSetChanged();
    }

    public BrandKindsAdapter(Context context, List<String> list, IRvListener listener) {
        super(context, list, listener);
    }

    @Override
    protected RvHolder getHolder(View view, int type) {
        return new SortHolder(view, type, mListener);
    }

    @Override
    protected int getLayoutId(int type) {
        return R.layout.saler_item_brand_kinds;
    }

    private class SortHolder extends RvHolder<String> {
        private TextView mTvName;
        private View mView;

        SortHolder(View view, int type, IRvListener listener) {
            super(view, type, listener);
            this.mView = view;
            mTvName = (TextView) view.findViewById(R.id.tv_brand_kinds);
        }

        @Override
        public void bindHolder(String name, int position) {
            mTvName.setText(name);
            // The text colour is C10 in both branches; only the background colour changes between
            // C15 and C14.
            if (position == mCheckedPosition) {
                mView.setBackgroundColor(BrandKindsAdapter.this.mContext.getResources().getColor(R.color.C15));
                mTvName.setTextColor(BrandKindsAdapter.this.mContext.getResources().getColor(R.color.C10));
            } else {
                mView.setBackgroundColor(BrandKindsAdapter.this.mContext.getResources().getColor(R.color.C14));
                mTvName.setTextColor(BrandKindsAdapter.this.mContext.getResources().getColor(R.color.C10));
            }
        }
    }
}
