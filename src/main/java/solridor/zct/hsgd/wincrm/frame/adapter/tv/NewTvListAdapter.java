/*
 * Binds a list of ITvListAdapterIml video items into RecyclerView cells that show a cover, an
 * author avatar, a title, a nickname, like, collection and play counts, and at most one status
 * badge. createViewHolder inflates each cell, and its ViewHolder sizes the cover as a square from
 * the screen width. onBindViewHolder then fills the cell from mDataList at that position and sets
 * a tap to open the player for the item's video id. The Activity passed to either constructor is
 * used for screen width, inflation and launching, so it is stored before any holder is built.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.tv;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.utils.ImageOptionUtils;

import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * @Description 一拍列表适配器
 */
public class NewTvListAdapter extends
        BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, ITvListAdapterIml> {

    /**
     * Source of the screen width, the inflater and the context for opening the player.
     */
    private Activity mActivity;
    /**
     * Shared by every holder: each ViewHolder constructor overwrites it with its own cover's
     * params, so it only ever holds the last holder's params.
     */
    private RelativeLayout.LayoutParams mLayoutParams;
    private ViewGroup.LayoutParams mLayoutItemParams;
    /**
     * Stored by the three-argument constructor; the two-argument one leaves it at 0.
     */
    private Integer mIsFrom = 0;//来源，默认为0
    private IClickDvListener mListener = null;
    /**
     * Compared by equals against getVideoStatus() in onBindViewHolder to pick the badge; "2" and
     * "4" both show the off-shelf badge.
     */
    public final static String IS_EXAMINE = "1";//审核通过
    public final static String IS_NO_EXAMINE = "0";//审核中
    public final static String IS_NO_SHELF = "2";//审核拒绝（下架）
    public final static String IS_DEL_VIDEO = "4";//审核拒绝（下架）

    /**
     * Only checked when the status is IS_EXAMINE and there is no second-kill activity id.
     */
    public final static String IS_RECOMMEND = "1";//列表页推荐


    /**
     * Registered through setDvListener and held in mListener.
     */
    public interface IClickDvListener {
        public void onClickDelVideoBtn(ITvListAdapterIml model);
    }

    private ImageOptions mHeadImgOptions; // 通用图片加载参数(头像)
    private ImageOptions mImageOptions; // 通用图片加载参数

    /**
     * Java runs the field initializers below after super(itemView), so findView already has the
     * item view when each lookup runs.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {

        private ImageView mTvListImage = (ImageView) findView(R.id.new_tv_item_image);

        private LinearLayout mLayoutView = (LinearLayout) findView(R.id.mitem_view);
        private ImageView mHeadPic = (ImageView) findView(R.id.new_tv_item_head_pic);
        private TextView mItemFabulousNum = (TextView) findView(R.id.tv_item_fabulous);
        private TextView mItemCollectionNum = (TextView) findView(R.id.tv_item_collection);
        private TextView mTittle = (TextView) findView(R.id.new_tv_item_tittle);
        private TextView mNickName = (TextView) findView(R.id.new_tv_item_nickname);
        private ImageView mNewTvRecommend = (ImageView) findView(R.id.new_tv_recommend);
        private TextView mItemPlayNum = (TextView) findView(R.id.tv_item_play_number);

        @Override
        protected View findView(int id) {
            return super.findView(id);
        }

        public ViewHolder(View itemView) {
            super(itemView);

            // Makes the cover a square half of the screen width less 32 px, e.g. width 1080 gives
            // (1080 - 32) / 2 = 524 px each side.
            mLayoutParams = (RelativeLayout.LayoutParams) mTvListImage.getLayoutParams();
            mLayoutParams.width = (UtilsScreen.getScreenWidth(mActivity) - 32) / 2;
            mLayoutParams.height = (UtilsScreen.getScreenWidth(mActivity) - 32) / 2;
            mTvListImage.setLayoutParams(mLayoutParams);

            mLayoutItemParams = mLayoutView.getLayoutParams();
            // The 8 px left margin is only applied when the parent uses a grid or staggered grid
            // layout manager; other params are set back unchanged.
            if (mLayoutItemParams instanceof GridLayoutManager.LayoutParams) {
                //以GridLayoutManager的形式显示
                ((GridLayoutManager.LayoutParams) mLayoutItemParams).leftMargin = 8;
            } else if (mLayoutItemParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                //以StaggeredGridLayoutManager的形式显示
                ((StaggeredGridLayoutManager.LayoutParams) mLayoutItemParams).leftMargin = 8;
            }
            mLayoutView.setLayoutParams(mLayoutItemParams);
        }
    }

    /**
     * Builds two image option sets: the avatar options with true, the cover options with false.
     */
    public NewTvListAdapter(Activity mActivity, List<ITvListAdapterIml> list) {
        super(list);
        this.mActivity = mActivity;
        mHeadImgOptions = ImageOptionUtils.getTvListImOp(true);
        mImageOptions = ImageOptionUtils.getTvListImOp(false);
    }

    /**
     * Same as the two-argument constructor, and also keeps the caller's source value.
     */
    public NewTvListAdapter(Activity mActivity, List<ITvListAdapterIml> list, Integer isFrom) {
        super(list);
        this.mActivity = mActivity;
        this.mIsFrom = isFrom;
        mHeadImgOptions = ImageOptionUtils.getTvListImOp(true);
        mImageOptions = ImageOptionUtils.getTvListImOp(false);
    }

    /**
     * @Description 刷新适配器数据源
     */
    public void setDataSource(List<ITvListAdapterIml> list) {
        // Replaces the list reference rather than copying it, then redraws every row.
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position,
                                 final ITvListAdapterIml data) {
        // Reads the item from mDataList at position and does not use the data argument.
        final ITvListAdapterIml sTvListItemModel = mDataList.get(position);

        final ViewHolder tvHolder = (ViewHolder) holder;
        // The last argument is 16 for the cover and 360 for the avatar.
        ImageManager.getInstance().displayImage(sTvListItemModel.getVideoImg(), tvHolder.mTvListImage, mImageOptions,
                16);

        ImageManager.getInstance().displayImage(sTvListItemModel.getAuthorHeadImg(),
                tvHolder.mHeadPic, mHeadImgOptions, 360);

        tvHolder.mTittle.setText(sTvListItemModel.getVideoName());
        tvHolder.mNickName.setText(sTvListItemModel.getUserNickName());

        // A null or empty count shows "0". Any other text goes through Integer.parseInt, which
        // throws NumberFormatException if it is not an integer, before UtilsNumber.toUnitWan
        // formats it.
        if (!TextUtils.isEmpty(sTvListItemModel.getVideoLikeNum())) {
            String strFabulous = UtilsNumber.toUnitWan(Integer.parseInt(sTvListItemModel.getVideoLikeNum()));
            tvHolder.mItemFabulousNum.setText(strFabulous);
        } else {
            tvHolder.mItemFabulousNum.setText("0");
        }

        // Same rule as the like count: empty gives "0", otherwise the parsed value is formatted.
        if (!TextUtils.isEmpty(sTvListItemModel.getVideoCollectionNum())) {
            String strCollection = UtilsNumber.toUnitWan(Integer.parseInt(sTvListItemModel.getVideoCollectionNum()));
            tvHolder.mItemCollectionNum.setText(strCollection);
        } else {
            tvHolder.mItemCollectionNum.setText("0");
        }

        //播放次数
        if (!TextUtils.isEmpty(sTvListItemModel.getPlayCount())) {
            String playCount = UtilsNumber.toUnitWan(Integer.parseInt(sTvListItemModel.getPlayCount()));
            tvHolder.mItemPlayNum.setText(playCount);
        } else {
            tvHolder.mItemPlayNum.setText("0");
        }

        // Every branch sets visibility, so a recycled cell never keeps the previous item's badge.
        // For an approved video a second-kill activity id wins over the recommend flag, so an item
        // with both shows the second-kill image.
        if (IS_EXAMINE.equals(sTvListItemModel.getVideoStatus())) {
            if (!TextUtils.isEmpty(sTvListItemModel.getSecondKillActivityId())) {
                //显示秒杀
                tvHolder.mNewTvRecommend.setImageResource(R.drawable.saler_img_tv_sec_kill);
                tvHolder.mNewTvRecommend.setVisibility(View.VISIBLE);
            } else if (IS_RECOMMEND.equals(sTvListItemModel.getListRecommend())) {
                //推荐
                tvHolder.mNewTvRecommend.setImageResource(R.drawable.saler_img_tv_recommend);
                tvHolder.mNewTvRecommend.setVisibility(View.VISIBLE);
            } else {
                tvHolder.mNewTvRecommend.setVisibility(View.GONE);
            }
        } else if (IS_NO_EXAMINE.equals(sTvListItemModel.getVideoStatus())) {
            //审核中
            tvHolder.mNewTvRecommend.setImageResource(R.drawable.saler_bg_tv_in_audit);
            tvHolder.mNewTvRecommend.setVisibility(View.VISIBLE);
        } else if (IS_NO_SHELF.equals(sTvListItemModel.getVideoStatus()) || IS_DEL_VIDEO.equals(sTvListItemModel.getVideoStatus())) {
            //下架
            tvHolder.mNewTvRecommend.setImageResource(R.drawable.saler_bg_tv_off_shelf);
            tvHolder.mNewTvRecommend.setVisibility(View.VISIBLE);
        } else {
            tvHolder.mNewTvRecommend.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so the tap opens the video of the item now shown, not
        // the one the cell first held.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WinQCloudHelper.openPlayerVideoActivity(mActivity, sTvListItemModel.getVideoId());
            }
        });
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                   int viewType) {
        // Inflates with mActivity rather than the passed inflater; attachToRoot is false because
        // the RecyclerView adds the view itself.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.saler_item_newtv_list_vew,
                parent, false);
        return new ViewHolder(view);
    }

    /**
     * True only for position 0.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Replaces any earlier listener; null clears it.
     */
    public void setDvListener(IClickDvListener listener) {
        mListener = listener;
    }
}
