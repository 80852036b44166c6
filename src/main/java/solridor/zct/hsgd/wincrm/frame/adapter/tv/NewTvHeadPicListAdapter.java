/*
 * Shows a row of followed users' avatars and nicknames and opens a user page when one is tapped.
 * Each bind loads the avatar with options built once in the constructor and attaches a click
 * listener. The listener starts HuiTvMineOtherFragment with the user's code and asks for a result
 * under UPDATE_FLLOW_USER.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.tv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvMineOtherFragment;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.interfaces.ITvHeadListIml;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class NewTvHeadPicListAdapter extends BaseRecyclerAdapter {
    /**
     * Request code passed with the user-page jump, so the calling screen can tell its result
     * apart.
     */
    public static final int UPDATE_FLLOW_USER = 0x1;//更新关注用户
    private Activity mAct;
    private ImageOptions mImageOptions; // TV头像配置

    public NewTvHeadPicListAdapter(Activity act, List<ITvHeadListIml> dataSource) {
        super(dataSource);
        this.mAct = act;
        mImageOptions = getRountDisplayImageOptions();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object item) {
        // Cast from the raw item type; a null entry leaves the row's views as they were and its
        // listener does nothing.
        final ITvHeadListIml sHeadPicModel = (ITvHeadListIml)mDataList.get(position);
        if (sHeadPicModel != null) {
            //加载头像
            ImageManager.getInstance().displayImage(sHeadPicModel.getHeadImg(), ((ViewHolder) holder).mTvListImage, mImageOptions, 360);
            ((ViewHolder) holder).mNickName.setText(sHeadPicModel.getUserNickName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user_code 必须传
                if (sHeadPicModel != null && !TextUtils.isEmpty(sHeadPicModel.getUserCode())) {
                    // Without a non-empty user code the tap is ignored, so no page opens.
                    Intent intent = new Intent(mAct, HuiTvMineOtherFragment.class);
                    intent.putExtra("user_code", sHeadPicModel.getUserCode());
                    NaviEngine.doJumpForwardWithResult(mAct, intent, UPDATE_FLLOW_USER);
                }
             }
        });
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup group, int viewType) {
        View view = LayoutInflater.from(mAct).inflate(R.layout.saler_item_tv_follow_img, group, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        private ImageView mTvListImage;
        private TextView mNickName;

        public ViewHolder(View view) {
            super(view);
            mTvListImage = (ImageView) findView(R.id.iv_image);
            mNickName = (TextView) findView(R.id.mnick_name);
        }
    }

    /**
     * 创建圆角头像配置
     */
    private ImageOptions getRountDisplayImageOptions() {
        // One drawable covers loading, an empty URI and failure, so every state without a loaded
        // image looks the same. Images are cached in memory and on disk and decoded with EXIF data
        // considered. They are stored as RGB_565, which has no alpha channel.
        ImageOptions options = new ImageOptions.Builder()
                .showImageOnLoading(R.drawable.saler_img_tv_list_head)       ///< 加载时设置的图像
                .showImageForEmptyUri(R.drawable.saler_img_tv_list_head)     ///< uri为空时设置的图像
                .showImageOnFail(R.drawable.saler_img_tv_list_head)          ///< 加载失败时设置的图像
                .cacheInMemory(true)                     ///< 开启内存缓存
                .cacheOnDisk(true)                       ///< 开启sdcard缓存
                .considerExifParams(true)                ///< 设置考虑Exif
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }
}
