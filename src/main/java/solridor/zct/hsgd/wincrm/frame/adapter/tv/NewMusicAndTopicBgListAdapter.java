/*
 * Shows video entries as half-screen-wide cards with cover image, author avatar, title, nickname,
 * like, collection and play counts, and a status badge. onBindViewHolder reads each entry from the
 * adapter's list by position. It passes each numeric count string through UtilsNumber.toUnitWan
 * and picks the badge from the video status, the sec-kill activity id and the recommend flag. A
 * tap on a card opens the video player for that entry's video id. setDataSource swaps the whole
 * list and redraws every row.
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

public class NewMusicAndTopicBgListAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder,ITvListAdapterIml > {
    /**
     * These are status codes compared against getVideoStatus; IS_RECOMMEND shares the value "1"
     * with IS_EXAMINE but is compared against getListRecommend instead.
     */
    public static final String IS_DEL_VIDEO = "4";//删除的视频
    public static final String IS_NO_SHELF = "2";//下架的视频
    public static final String IS_EXAMINE = "1";//通过审核
    public static final String IS_NO_EXAMINE = "0";//未审核
    public static final String IS_RECOMMEND = "1";//推荐视频


    private Activity mActivity;
    /**
     * These are adapter fields, not holder fields: each new ViewHolder overwrites them with its
     * own views' params, so they hold only the most recently created holder's values.
     */
    private RelativeLayout.LayoutParams mLayoutParams;
    private ViewGroup.LayoutParams mLayoutItemParams;

    private ImageOptions mHeadImgOptions; // TV圆头像配置
    private ImageOptions mImageOptions; // TV配置

    public NewMusicAndTopicBgListAdapter(Activity act, List mDataList) {
        super(mDataList);
        this.mDataList = mDataList;
        this.mActivity = act;
        mHeadImgOptions = ImageOptionUtils.getTvListImOp(true);
        mImageOptions = ImageOptionUtils.getTvListImOp(false);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, ITvListAdapterIml item) {
        // The entry is taken from mDataList at this position; the item argument is not used.
        final ITvListAdapterIml sTvListItemModel = mDataList.get(position);
        final ViewHolder viewHolder = (ViewHolder)holder;
        ImageManager.getInstance().displayImage(sTvListItemModel.getVideoImg(), viewHolder.mTvListImage, mImageOptions, 16);
        //加载头像
        ImageManager.getInstance().displayImage(sTvListItemModel.getAuthorHeadImg(), viewHolder.mHeadPic, mHeadImgOptions, 360);
        viewHolder.mTittle.setText(sTvListItemModel.getVideoName());
        viewHolder.mNickName.setText(sTvListItemModel.getUserNickName());
        // Each count is a numeric string. When it is empty or null, "0" is shown; otherwise it is
        // parsed as an int and passed through toUnitWan. A non-numeric or out-of-int-range string
        // makes Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(sTvListItemModel.getVideoLikeNum())) {
            String num = UtilsNumber.toUnitWan(Integer.parseInt(sTvListItemModel.getVideoLikeNum()));
            viewHolder.mItemFabulousNum.setText(num);
        } else {
            viewHolder.mItemFabulousNum.setText("0");
        }
        if (!TextUtils.isEmpty(sTvListItemModel.getVideoCollectionNum())) {

            String num = UtilsNumber.toUnitWan(Integer.parseInt(sTvListItemModel.getVideoCollectionNum()));
            viewHolder.mItemCollectionNum.setText(num);
        } else {
            viewHolder.mItemCollectionNum.setText("0");
        }
        if (!TextUtils.isEmpty(sTvListItemModel.getPlayCount())) {

            String str = UtilsNumber.toUnitWan(Integer.parseInt(sTvListItemModel.getPlayCount()));
            viewHolder.mItemPlayNum.setText(str);
        } else {
            viewHolder.mItemPlayNum.setText("0");
        }

        // Badge choice: status "1" with a sec-kill id shows the sec-kill image, and status "1"
        // with recommend "1" shows the recommend image. Status "0" shows the in-audit image, and
        // "2" or "4" shows the off-shelf image. Any other case, including status "1" without
        // either flag or a null status, hides it. Every path sets visibility, because holders are
        // recycled.
        if (IS_EXAMINE.equals(sTvListItemModel.getVideoStatus())) {
            if(!TextUtils.isEmpty(sTvListItemModel.getSecondKillActivityId())){//有秒杀活动id显示秒杀标志
                viewHolder.mNewTvRecommend.setImageResource(R.drawable.saler_img_tv_sec_kill);
                viewHolder.mNewTvRecommend.setVisibility(View.VISIBLE);
            }else {//没有秒杀活动只显示推荐
                if (IS_RECOMMEND.equals(sTvListItemModel.getListRecommend())) {
                    viewHolder.mNewTvRecommend.setImageResource(R.drawable.saler_img_tv_recommend);
                    viewHolder.mNewTvRecommend.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mNewTvRecommend.setVisibility(View.GONE);
                }
            }
        } else {
            if (IS_NO_EXAMINE.equals(sTvListItemModel.getVideoStatus())) {
                viewHolder.mNewTvRecommend.setImageResource(R.drawable.saler_bg_tv_in_audit);
                viewHolder.mNewTvRecommend.setVisibility(View.VISIBLE);
            } else {
                if (IS_NO_SHELF.equals(sTvListItemModel.getVideoStatus()) || IS_DEL_VIDEO.equals(sTvListItemModel.getVideoStatus())) {
                    viewHolder.mNewTvRecommend.setImageResource(R.drawable.saler_bg_tv_off_shelf);
                    viewHolder.mNewTvRecommend.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mNewTvRecommend.setVisibility(View.GONE);
                }
            }
        }


        // A new listener is attached on each bind and captures this entry, so a recycled holder
        // opens the video of the entry now bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WinQCloudHelper.openPlayerVideoActivity(mActivity,sTvListItemModel.getVideoId());
            }
        });
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup group, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.saler_item_newtv_list_vew, group, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends BaseRecyclerViewHolder {
        private ImageView mTvListImage;
        private LinearLayout mLayoutView;
        private ImageView mHeadPic;
        private TextView mItemFabulousNum;
        private TextView mItemCollectionNum;
        private TextView mTittle;
        private TextView mNickName;
        private ImageView mNewTvRecommend;
        private TextView mItemPlayNum;//播放数量


        public ViewHolder(View view) {
            super(view);
            mTvListImage = (ImageView) findView(R.id.new_tv_item_image);
            mLayoutView = (LinearLayout) findView(R.id.mitem_view);
            mHeadPic = (ImageView) findView(R.id.new_tv_item_head_pic);
            mItemFabulousNum = (TextView) findView(R.id.tv_item_fabulous);
            mItemCollectionNum = (TextView) findView(R.id.tv_item_collection);
            mTittle = (TextView) findView(R.id.new_tv_item_tittle);
            mNickName = (TextView) findView(R.id.new_tv_item_nickname);
            mNewTvRecommend = (ImageView) findView(R.id.new_tv_recommend);
            mItemPlayNum = (TextView) findView(R.id.tv_item_play_number);
            //设置图片的高和宽

            mLayoutParams = (RelativeLayout.LayoutParams) mTvListImage.getLayoutParams();
            // The cover box is square, half of the screen width after subtracting 30: a 1080-pixel
            // screen gives (1080 - 30) / 2 = 525. The cast requires the image's params to be
            // RelativeLayout params, otherwise a ClassCastException is thrown.
            mLayoutParams.width = (UtilsScreen.getScreenWidth(mActivity) - 30) / 2;
            mLayoutParams.height = (UtilsScreen.getScreenWidth(mActivity) - 30) / 2;
            mTvListImage.setLayoutParams(mLayoutParams);

            //与上层LayoutManager设置对应的LayoutParams
            mLayoutItemParams = mLayoutView.getLayoutParams();
            // The params class depends on the LayoutManager of the containing list. For a grid or
            // staggered grid the left margin is set to 8 pixels; any other type keeps its margin,
            // and the params are set back either way.
            if(mLayoutItemParams instanceof GridLayoutManager.LayoutParams){
                ((GridLayoutManager.LayoutParams) mLayoutItemParams).leftMargin = 8;
            } else if(mLayoutItemParams instanceof StaggeredGridLayoutManager.LayoutParams){
                ((StaggeredGridLayoutManager.LayoutParams) mLayoutItemParams).leftMargin = 8;
            }
            mLayoutView.setLayoutParams(mLayoutItemParams);

        }
    }

    /**
     * Stores the caller's list itself rather than a copy, then redraws every row from it.
     */
    public void setDataSource( List<ITvListAdapterIml> dataSource) {
        mDataList = dataSource;
        notifyDataSetChanged();
    }

}
