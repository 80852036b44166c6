/*
 * Draws a sticky section header over a grid RecyclerView whose items carry numeric tags that group
 * them into sections. On each draw pass, onDrawOver takes the first visible item, builds a fresh
 * header view from that item's icon and title, measures and lays it out by hand, and paints it at
 * the top of the list. When a different tag appears within the next three items, the header is
 * shifted up so that the section's last row pushes it out. Whenever the visible tag changes, the
 * shared static currentTag is updated and the check listener is told the new tag.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.allbrand;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Static, so every instance shares it. It is compared with the first visible item's tag so the
     * listener fires only when the section changes. Setting it through setCurrentTag to the tag
     * about to be shown suppresses the next callback.
     */
    public static String currentTag = "0";// 当前悬浮的View的tag
    private ICheckListenerImpl mCheckListener;
    /**
     * Header height in pixels: 35dp, e.g. 105px at a density of 3. It also serves as the fixed
     * measured header height and the push-up threshold.
     */
    private int mTitleHeight; // title的高
    private List<BrandDetailBean> mDatas;
    private LayoutInflater mInflater;

    /**
     * Must be set before the first draw whose tag differs from currentTag, because onDrawOver
     * calls the listener without a null check.
     */
    void setCheckListener(ICheckListenerImpl mCheckListener) {
        this.mCheckListener = mCheckListener;
    }

    ItemHeaderDecoration(Context mContext, List<BrandDetailBean> mDatas) {
        this.mDatas = mDatas;
        //title的高
        Paint p = new Paint();
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, mContext.getResources()
                .getDisplayMetrics());
        p.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, mContext.getResources()
                .getDisplayMetrics()));
        p.setAntiAlias(true);
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list that onDrawOver indexes by layout position, so it must stay in step with
     * the adapter's items; returns this for chaining.
     */
    public ItemHeaderDecoration setData(List<BrandDetailBean> datas) {
        this.mDatas = datas;
        return this;
    }

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both casts require a GridLayoutManager. The span size shows whether the first visible
        // item occupies a single cell.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
        int itemposition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition returns -1 when nothing is visible, e.g. for an empty list,
        // and then no header is drawn.
        if (itemposition < 0) {
            return;
        }
        int spanSize = spanSizeLookup.getSpanSize(itemposition);
        boolean isPaizhao = false;
        // Tags must parse as int because Integer.valueOf reads them below. The check below reads
        // up to three items after the first visible one, skipping those past the end of the list.
        String tag = mDatas.get(itemposition).getTag();
        View childView = parent.findViewHolderForLayoutPosition(itemposition).itemView;
        // 后面三项中有不同分类时,标题随当前分类的最后一项被顶出
        if ((itemposition + 1 < mDatas.size() && !TextUtils.equals(mDatas.get(itemposition).getTag(), mDatas.get(itemposition + 1).getTag())) ||
                (itemposition + 2 < mDatas.size() && !TextUtils.equals(mDatas.get(itemposition).getTag(), mDatas.get(itemposition + 2).getTag())) ||
                (itemposition + 3 < mDatas.size() && !TextUtils.equals(mDatas.get(itemposition).getTag(), mDatas.get(itemposition + 3).getTag()))) {
            tag = mDatas.get(itemposition).getTag();
            // Only single-span items push the header. Once the item's bottom edge rises above the
            // header height, the canvas shifts up by the overlap: with a 105px header, an item at
            // top -40 with height 120 has its bottom at 80, so the header moves up 25px.
            if (spanSize == 1 && (childView.getHeight() + childView.getTop()) < mTitleHeight) {
                isPaizhao = true;
                c.save();//保存画布当前的状态
                c.translate(0, childView.getHeight() + childView.getTop() - mTitleHeight);//负数
            }
        }

        drawHeader(parent, itemposition, c);
        // Restores only when save was called, which keeps save and restore paired.
        if (isPaizhao) {
            c.restore();//恢复画布到之前保存的状态
        }
        // Fires once per section change, not on every frame. The listener receives the tag parsed
        // as an int as its position argument, with false as its second argument.
        if (!TextUtils.equals(tag, currentTag)) {
            currentTag = tag;
            mCheckListener.check(Integer.valueOf(tag), false);
        }

    }


    /**
     * Inflates a new header view on every call and draws it straight onto the canvas. The view is
     * never attached to a parent, so it must be measured and laid out here; otherwise it would
     * have zero size and draw nothing.
     */
    private void drawHeader(RecyclerView parent, int position, Canvas c) {
        View headerView = mInflater.inflate(R.layout.saler_item_all_brand_detail_title, parent, false);
        TextView textView = headerView.findViewById(R.id.tv_kinds_title);
        ImageView ivTitleIcon = headerView.findViewById(R.id.iv_kinds_icon);
        ImageManager.getInstance().displayImage(mDatas.get(position).getCalegoryIcon(), ivTitleIcon);
        textView.setText(mDatas.get(position).getTitleName());
        //指定view,在父布局的建议尺寸范围内解析出自己的尺寸,解析的时候,父布局会尝试给出一些修饰尺寸做为自己的意见
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) headerView.getLayoutParams();
        // Fallback for an inflated header root that has no layout params: full width, wrapped
        // height.
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(layoutParams);
        }
        headerView.setLayoutParams(layoutParams);//更新设置结果

        //父布局给出的用于参考的宽和高
        int widthSpec;
        int heightSpec;

        //子view根据建议过来的一些修饰符
        int widthMode;
        int heightMode;
        // Width rules: MATCH_PARENT gives exactly the parent's width inside its padding,
        // WRAP_CONTENT gives at most that width, and a fixed width is used exactly.
        if (layoutParams.width == RecyclerView.LayoutParams.MATCH_PARENT) {
            widthMode = View.MeasureSpec.EXACTLY;
            int widthSpace = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            widthSpec = View.MeasureSpec.makeMeasureSpec(widthSpace, widthMode);
        } else if (layoutParams.width == RecyclerView.LayoutParams.WRAP_CONTENT) {
            widthMode = View.MeasureSpec.AT_MOST;
            int widthSpace = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            widthSpec = View.MeasureSpec.makeMeasureSpec(widthSpace, widthMode);
        } else {
            widthMode = View.MeasureSpec.EXACTLY;
            widthSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.width, widthMode);
        }
        // Height follows the same rules, except that any fixed height is replaced exactly by
        // mTitleHeight.
        if (layoutParams.height == RecyclerView.LayoutParams.MATCH_PARENT) {
            heightMode = View.MeasureSpec.EXACTLY;
            int heightSpace = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
            heightSpec = View.MeasureSpec.makeMeasureSpec(heightSpace, heightMode);
        } else if (layoutParams.height == RecyclerView.LayoutParams.WRAP_CONTENT) {
            heightMode = View.MeasureSpec.AT_MOST;
            int heightSpace = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
            heightSpec = View.MeasureSpec.makeMeasureSpec(heightSpace, heightMode);
        } else {
            heightMode = View.MeasureSpec.EXACTLY;
            heightSpec = View.MeasureSpec.makeMeasureSpec(mTitleHeight, heightMode);
        }
        //指定view在建议的范围内,解析出自己的尺寸
        headerView.measure(widthSpec, heightSpec);
        //指定view在建议的范围内,计算出自己以及自己的所有子view的bounds,布局方向为:从左至右,从上到下
        headerView.layout(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getPaddingLeft() + headerView.getMeasuredWidth(),
                parent.getPaddingTop() + headerView.getMeasuredHeight());

        // Draws in the canvas's current state, so in the push-up case the header lands at the
        // translated position.
        headerView.draw(c);
    }
}
