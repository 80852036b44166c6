/*
 * Shows a bottom-animated single-choice popup listing ProductItems by name and distance, and dims
 * the host activity while it is shown. Tapping a row toggles that row and unchecks all the others,
 * and records its index. OK sends the checked row to the presenter's impl and remembers it as
 * mSelectedItem. On dismissal every check flag is cleared, the remembered item is re-checked if it
 * is still in the list, and the activity's alpha and dim flag are restored.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.ProdFilterPresent;

import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class PopupDealerList extends PopupWindow{

    private Activity mActivity;

    /**
     * Window alpha applied to the activity while the popup is visible; 1.0 restores it.
     */
    private static final float FLAG_DIM_BEHIND_ALPHA = 0.6f;

    private List<ProductItem> mProductItems;

    private DealerListAdapter mDealerListAdapter;

    private WinRecyclerView mRecyclerView;

    /**
     * The last item confirmed with OK. It is kept across setDataSource, so it is re-marked after a
     * dismiss if the new list contains it.
     */
    private ProductItem mSelectedItem;
    /**
     * -1 means no row has been tapped since construction or the last setDataSource.
     */
    private int mCurrentPosition = -1;
    private ProdFilterPresent mPresent;

    /**
     * Despite its name, the first parameter is the host Activity. Its window is what gets dimmed.
     */
    public PopupDealerList(Activity mContext,ProdFilterPresent present){
        super(mContext);
        this.mActivity = mContext;
        this.mPresent = present;
        setPopContentView(R.layout.saler_wgt_dealer_pop_list);

        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixed height of 250 dp converted to pixels, for example 750 px at density 3.
        int minheight = UtilsScreen.dp2px(mActivity,250.0f);
        setHeight(minheight);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                for (ProductItem itemInfo : mProductItems){
                    itemInfo.setCheckLocakState(false);
                }
                if(mSelectedItem != null){
                    // contains uses ProductItem's equals, so an equal but distinct object in a new
                    // list still counts as present. Only mSelectedItem itself is re-checked,
                    // though.
                    if (mProductItems.contains(mSelectedItem)){
                        mSelectedItem.setCheckLocakState(true);
                    }
                }
                // Without this the activity would stay dimmed after the popup closes.
                setBackgroundAlpha(mActivity,1.0f);
            }
        });

    }
    private void setPopContentView(int resId){
        View mainView = View.inflate(mActivity,resId,null);
        mRecyclerView = (WinRecyclerView)mainView.findViewById(R.id.brand_list_view);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts as an empty list, so the dismiss loop works even before setDataSource is called.
        mProductItems = new ArrayList<ProductItem>();
        mDealerListAdapter = new DealerListAdapter(mProductItems);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRecyclerView.setCustomAdapter(mDealerListAdapter);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnable(false);

        mainView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mainView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both an impl and a tapped row. Tapping the same row twice unchecks it,
                // which is why the flag is checked again before sending the item.
                if (mPresent.getImpl() != null && mCurrentPosition != -1) {
                    ProductItem item = mProductItems.get(mCurrentPosition);
                    if (item.isCheckLocakState()) {
                        mPresent.getImpl().updateProdItem(item);
                        mSelectedItem = item;
                    }
                }
                // Dismisses even when nothing was sent; the dismiss listener then drops any
                // unconfirmed choice.
                dismiss();
            }
        });

        mRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Keeps at most one row checked. With three rows, tapping index 1 toggles row 1
                // and sets rows 0 and 2 to false. Tapping 1 again leaves all three false while
                // mCurrentPosition stays 1.
                ProductItem info = null;
                int size = mProductItems.size();
                for (int i = 0; i < size; i++) {
                    info = mProductItems.get(i);
                    if (position == i) {
                        info.setCheckLocakState(!info.isCheckLocakState());
                    } else {
                        info.setCheckLocakState(false);
                    }
                }
                mCurrentPosition = position;
                mDealerListAdapter.notifyDataSetChanged();
            }
        });

        setAnimationStyle(R.style.AnimBottom);
        setContentView(mainView);
    }

    /**
     * The adapter gets the same list as mProductItems, so positions from clicks index both alike.
     */
    public void setDataSource(List<ProductItem> items) {
        mCurrentPosition = -1;
        mProductItems = items;
        mDealerListAdapter.setData(items);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Each show variant shows first and then dims the activity to FLAG_DIM_BEHIND_ALPHA.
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
     * 设置窗口的背景透明度
     *
     * @param bgAlpha
     */
    private void setBackgroundAlpha(Activity mContext, float bgAlpha) {
        // Any alpha other than exactly 1 adds FLAG_DIM_BEHIND; 1 clears it. Attributes are written
        // back so the change takes effect.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Static, so it holds no reference to the popup and uses only the inflater it is given.
     */
    static class DealerListAdapter extends BaseRecyclerAdapter<DealerListAdapter.ViewHolder, ProductItem>{

        public DealerListAdapter(List<ProductItem> datas) {
            super(datas);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, ProductItem dataBean) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.fillData(dataBean);
        }

        @Override
        public ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
            View convertView = layoutInflater.inflate(R.layout.saler_item_pop_dealer_list,null);
            return new ViewHolder(convertView);
        }

        public class ViewHolder extends BaseRecyclerViewHolder{

            private TextView mTvDealerName;
            private TextView mTvDealerDistance;
            private ImageView mIvCheck;

            public ViewHolder(View itemView) {
                super(itemView);
                mTvDealerName = (TextView) itemView.findViewById(R.id.tv_dealer_name);
                mTvDealerDistance = (TextView) itemView.findViewById(R.id.tv_dealer_distance);
                mIvCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            }

            public void fillData(ProductItem item){
                mTvDealerName.setText(item.getPoiName());
                // Cleared first so a recycled row never shows the previous item's distance.
                mTvDealerDistance.setText("");
                if (!TextUtils.isEmpty(item.getDistance())) {
                    // The distance is parsed as metres and shown with one decimal. "1500" becomes
                    // "(1.5km)", "850" becomes "(850.0m)", and exactly 1000 stays in metres as
                    // "(1000.0m)".
                    float distance = Float.valueOf(item.getDistance());
                    String distanceStr;
                    if (distance > 1000) {
                        distance = distance / 1000;
                        distanceStr = String.format("%1$.1f", distance);
                        mTvDealerDistance.setText("(" + distanceStr + "km)");
                    } else {
                        distanceStr = String.format("%1$.1f", distance);
                        mTvDealerDistance.setText("(" + distanceStr + "m)");
                    }
                }

                // The check icon appears only on the checked row; other rows have it removed from
                // layout.
                if (item.isCheckLocakState()) {
                    mIvCheck.setVisibility(View.VISIBLE);
                    mIvCheck.setImageResource(R.drawable.saler_ic_kind_dealer_check);
                } else {
                    mIvCheck.setVisibility(View.GONE);
                }
            }

        }
    }
}
