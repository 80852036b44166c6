/*
 * Lists videos from M286Response entries in a ListView-style adapter that recycles rows through a
 * ViewVideoHolder kept in each row's tag. setDatas copies the given items into the adapter's own
 * list. The four-argument form also records the current tag key, a filter and a flag, which
 * together decide whether the second row shows the short-video icon and a change-next button. That
 * button asks IHuiTvImpl for a short video by the row's video id.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IHuiTvImpl;

import zct.hsgd.component.protocol.p2xx.modle.M286Response;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

public class RetailTvAdapter extends BaseAdapter{
    private List<M286Response> mDatas; //用于数据
    private ImageManager mImageManager; //用于控制图片加载
    private Context mContext;
    private String mTagKey;
    private String mFilter;
    private boolean mIsShowShortVideoImage;
    private IHuiTvImpl mImpl;
    public RetailTvAdapter(IHuiTvImpl impl){
        mDatas=new ArrayList<>();
        mImageManager=ImageManager.getInstance();
        // Layouts and strings are loaded from the context WinBase supplies rather than one passed
        // in.
        mContext= WinBase.getApplicationContext();
        mImpl=impl;
    }

    public void setDatas(List<M286Response> datas,String curTagKey,String filter,boolean isshowitem){
        // The list is cleared and refilled rather than replaced, so a null argument leaves the
        // adapter empty and later changes to the caller's list do not affect it.
        mDatas.clear();
        if(datas!=null){
            mDatas.addAll(datas);
        }
        mTagKey=curTagKey;
        mFilter=filter;
        mIsShowShortVideoImage=isshowitem;
        notifyDataSetChanged();
    }
    /**
     * Keeps the tag key, filter and flag from the last four-argument call.
     */
    public void setDatas(List<M286Response> datas){
        mDatas.clear();
        if(datas!=null){
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void removeData(M286Response m286Response) {
        // Removes the first entry equal to the argument by equals; nothing changes if none
        // matches.
        mDatas.remove(m286Response);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public M286Response getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewVideoHolder holder=null;
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.saler_item_tv_video,null);
            holder=new ViewVideoHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewVideoHolder)convertView.getTag();
        }
        final M286Response sResponse=getItem(position);
        fillDatas(sResponse,holder,position);
        // The listener is set on every call because the row may be recycled. It captures this
        // position's item, so the request uses the right video id.
        holder.mChangeNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImpl.getShortVideoById(sResponse.getVideoId());
            }
        });
        return convertView;

    }

    /**
     * 将后台接口返回的数据填充到item中
     * @param sResponse 一条视频数据实体
     * @param holder 条目控件
     * @param position 条目位置
     */
    private void fillDatas(M286Response sResponse, ViewVideoHolder holder,int position) {
        // Only position 1, the second row, can show the icon and button, and only when the tag key
        // equals the filter and the flag is set. mTagKey must be set by the four-argument setDatas
        // before that row is drawn. Other rows hide the icon but keep its space, and remove the
        // button from the layout.
        if(position==1&&mTagKey.equals(mFilter)&&mIsShowShortVideoImage){
            holder.mShortTvImg.setVisibility(View.VISIBLE);
            holder.mChangeNextBtn.setVisibility(View.VISIBLE);
        }else{
            holder.mShortTvImg.setVisibility(View.INVISIBLE);
            holder.mChangeNextBtn.setVisibility(View.GONE);
        }
        holder.mVideoNameTv.setText(sResponse.getVideoName());
        mImageManager.displayImage(sResponse.getVideoCoverUrl(),holder.mVideoCoverImg);
        // The play count is inserted into the video_play_num format string.
        String strTotal=String.format(mContext.getString(R.string.video_play_num),sResponse.getmTotal());
        holder.mVideoPlayTimes.setText(strTotal);

    }

    /**
     * 用于获取布局id
     */
    public static class ViewVideoHolder{
        public ImageView mVideoCoverImg;
        public TextView mVideoNameTv;
        public TextView mVideoPlayTimes;
        public ImageView mShortTvImg;//icon_short_tv
        public Button mChangeNextBtn;
        public ViewVideoHolder(View view){
            mVideoCoverImg=(ImageView) view.findViewById(R.id.video_cover_iv);
            mShortTvImg=(ImageView)view.findViewById(R.id.icon_short_tv);
            mChangeNextBtn=(Button)view.findViewById(R.id.change_next);
            mVideoNameTv=(TextView) view.findViewById(R.id.video_name_tv);
            mVideoPlayTimes=(TextView)view.findViewById(R.id.video_play_total_num_tv);
        }
    }
}
