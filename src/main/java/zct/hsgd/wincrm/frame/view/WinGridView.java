/*
 * Builds one collapsible section of a multi-select filter: the title comes from a first-level
 * kind, and a grid lists its second-level kinds. Each item's selection is kept as a "1" or "0"
 * state on a PopupBrandFilterSubListData. Item clicks toggle it, setValue and reset overwrite it,
 * and getValue turns the selected items into a map keyed by the section's code. The constructor
 * builds the item list, then calls initView and setDataForView, and only then sets the title,
 * because titleView exists only after initView.
 */
package zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;
import zct.hsgd.wincrm.frame.order.R;

/**
 * 用于筛选
 */

public class WinGridView {

    private Context context;
    private TextView titleView;
    private View returnView;
    private ImageView expendImageView;
    GridView gridView;
    GridViewAdapter gridViewAdapter;

    private List<PopupBrandFilterSubListData> mSubListData;

    private String mTitleId;

    /**
     * 初始化数据
     *
     * @param selectedValue 已经选中的值用逗号隔开
     */
    public WinGridView(Context context, IKindLeverOne data, String selectedValue) {
        this.context = context;
        mSubListData = new ArrayList<>();
        // Wrapping the list in commas makes each code match whole: "a,b" becomes ",a,b,", which
        // contains ",b," but not ",ab,". An empty value preselects nothing.
        if (!TextUtils.isEmpty(selectedValue))
            selectedValue = "," + selectedValue + ",";
        else selectedValue = null;
        List<IKindLeverTwo> dataList = data.getKindLeverTwo();
        for (IKindLeverTwo kindLeverTwo : dataList) {
            PopupBrandFilterSubListData item = new PopupBrandFilterSubListData();
            item.setId(kindLeverTwo.getLeverCode());
            item.setName(kindLeverTwo.getLeverName());


            if (!TextUtils.isEmpty(selectedValue) && selectedValue.contains("," + kindLeverTwo.getLeverCode() + ",")) {
                item.setState("1");
            }


            mSubListData.add(item);
        }
        initView();
        setDataForView();
        titleView.setText(data.getLeverName());
        mTitleId = data.getLeverCode();
    }

    public void initView() {
        returnView = LayoutInflater.from(context).inflate(R.layout.win_grid_layout, null);
        titleView = (TextView) returnView.findViewById(R.id.tv_title);
        expendImageView = (ImageView) returnView.findViewById(R.id.expend_iv);
        gridView = (GridView) returnView.findViewById(R.id.gridview);

        // The tag is true while the grid is shown. Each tap flips it, either hiding the grid with
        // a plus icon or showing it with a minus icon.
        expendImageView.setTag(true);//为true展示
        expendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) v.getTag()) {
                    gridView.setVisibility(View.GONE);
                    expendImageView.setTag(!(Boolean) v.getTag());
                    expendImageView.setImageResource(R.drawable.component_icon_plus);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    expendImageView.setTag(!(Boolean) v.getTag());
                    expendImageView.setImageResource(R.drawable.component_icon_minus);
                }
            }
        });
    }


    public View getView() {
        return returnView;
    }

    /**
     * 生成数据
     */
    public void setDataForView() {
        gridViewAdapter = new GridViewAdapter(context);
        if (mSubListData != null) {
            gridViewAdapter.setData(mSubListData);
        }
        gridView.setAdapter(gridViewAdapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridViewAdapter.notifyDataSetChanged();
        setGridViewHeight(gridView);


        // Each tap flips the item's state between "1" and "0" and redraws the grid.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                PopupBrandFilterSubListData data = mSubListData.get(position);
                if ("1".equals(data.getState())) { // 取消选中
                    data.setState("0");
                } else {
                    data.setState("1");
                }

                gridViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Selects only the item whose id equals needIds exactly and clears all the others; needIds
     * must not be null.
     */
    public void setValue(String needIds) {
        if (mSubListData != null) {
            for (int i = 0; i < mSubListData.size(); i++) {
                if (needIds.equals(mSubListData.get(i).getId())) {
                    mSubListData.get(i).setState("1");
                } else {
                    mSubListData.get(i).setState("0");
                }
            }
            gridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @return 以分类编码为键，选中项的编码用逗号隔开为值
     */
    public Map<String, String> getValue() {
        // Joins the selected ids with commas under mTitleId; for example, selected codes a and c
        // give {title code: "a,c"}. With nothing selected, the map is empty.
        Map<String, String> map = new HashMap<>();
        if (mSubListData != null) {
            StringBuilder sbId = new StringBuilder();

            boolean isAdd = false;
            for (int i = 0; i < mSubListData.size(); i++) {
                if ("1".equals(mSubListData.get(i).getState())) {
                    if (isAdd) sbId.append(",");
                    sbId.append(mSubListData.get(i).getId());
                    isAdd = true;
                }
            }
            if (sbId.length() > 0) {
                map.put(mTitleId, sbId.toString());
            }
        }
        return map;
    }

    public void reset() {
        if (mSubListData != null) {
            for (int i = 0; i < mSubListData.size(); i++) {
                mSubListData.get(i).setState("0");
            }
            gridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置GridView的高度
     */
    public void setGridViewHeight(GridView gridView) {
        // Sizes the grid to fit every row, counting one row per three items: 7 items loop at 0, 3
        // and 6, which gives three rows of the height_84 dimension. An empty adapter leaves the
        // height unchanged.
        int height = (int) context.getResources().getDimension(R.dimen.height_84);
        int columns = 3;
        int count = gridView.getAdapter().getCount();
        if (count > 0) {
            int totalHeight = 0;
            for (int i = 0; i < count; i += columns) {
                totalHeight += height;
            }
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            layoutParams.height = totalHeight;
            gridView.setLayoutParams(layoutParams);
        }
    }
}
