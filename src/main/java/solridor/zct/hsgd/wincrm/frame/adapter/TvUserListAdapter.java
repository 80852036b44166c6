/*
 * Feeds a RecyclerView with one row per UserPojo, showing head image, nickname, sex icon, city,
 * fan and work counts, and a follow button. Callers hand over the list, and optionally a search
 * keyword, through setData, which redraws every row; onBindViewHolder then reads each user by
 * position. Follow taps and row taps go to two optional listeners. A row whose user code equals
 * the logged-in user's "storeid" hides the follow button and ignores taps.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.utils.UtilsStringSpannable;

public class TvUserListAdapter extends RecyclerView.Adapter<TvUserListAdapter.UserListViewHolder> {

    /**
     * Held by reference; while null, getItemCount reports zero rows.
     */
    private List<UserPojo> mUsers;
    private Context mContext;
    private ImageOptions mImageOptions;
    private IClickFollowListener mListener;
    private IClickItemListener mItemClickListener;
    /**
     * Only the two-argument setData changes this, so a highlight keyword stays in force across
     * later one-argument calls.
     */
    private String mKeyWord;

    public TvUserListAdapter(Context context){
        mContext = context;
        // Built once and shared by every row's image load.
        mImageOptions = getHeadImageOptions();
    }

    /**
     * Swaps the list but keeps the previous keyword.
     */
    public void setData(List<UserPojo> users) {
        mUsers = users;
        this.notifyDataSetChanged();
    }
    public void setData(List<UserPojo> users,String keyWord) {
        mUsers = users;
        mKeyWord = keyWord;
        this.notifyDataSetChanged();
    }

    public void setClickFollowListener(IClickFollowListener listener) {
        mListener = listener;
    }

    public void setonItemClickListener(IClickItemListener listener){
        mItemClickListener = listener;
    }

    /**
     * Reads straight from the list, so it needs a non-null list and a position within its size.
     */
    public UserPojo getItem(int position) {
        return mUsers.get(position);
    }

    @NonNull
    @Override
    public UserListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.saler_item_tv_user_list, parent, false);
        return new UserListViewHolder(view);
    }

    /**
     * Returns null for a null or empty string, which setText shows as empty text. Only the first
     * match is coloured: for "abcab" with keyword "ab", indexOf gives 0 and end gives 2, so
     * characters 0 to 1 get colour C0. With no keyword or no match, the plain text is wrapped
     * unchanged.
     */
    private SpannableStringBuilder setStringKeyWord(String str){
        if(TextUtils.isEmpty(str)){
            return null;
        }
        if(!TextUtils.isEmpty(mKeyWord)) {
            if (str.contains(mKeyWord)) {
                int indexOf = str.indexOf(mKeyWord);
                int end = indexOf + mKeyWord.length();
                return UtilsStringSpannable.setStrCorlor(str,mContext.getResources().getColor(R.color.C0),indexOf,end);
            }
        }
        return new SpannableStringBuilder(str);
    }

    @Override
    public void onBindViewHolder(@NonNull UserListViewHolder holder, int position) {
        final UserPojo sUserPojo = mUsers.get(position);
        String path = sUserPojo.getHeadImg();
        // With no path, the default head drawable is set directly and the image loader is skipped.
        if (!TextUtils.isEmpty(path)){
            ImageManager.getInstance().displayImage(path, holder.headImg, mImageOptions, 360);
        }else {
            holder.headImg.setImageResource(R.drawable.saler_img_tv_list_head);
        }
        holder.nickTex.setText(setStringKeyWord(sUserPojo.getUserNickName()));
        String sex = sUserPojo.getSex();
        // Any non-null value other than "1" or "2" falls to the neutral sex icon.
        switch (sex){
            case "1"://男
                holder.sexImg.setImageResource(R.drawable.saler_img_tv_sex_male);
                break;
            case "2"://女
                holder.sexImg.setImageResource(R.drawable.saler_img_tv_sex_female);
                break;
            default:
                holder.sexImg.setImageResource(R.drawable.saler_icon_tv_sex);
                break;
        }
        String cityName = sUserPojo.getCityName();
        holder.addressTex.setText(cityName);
        String fansNum = sUserPojo.getFansNum();
        // The fan count fills the placeholder in the hui_tv_fans string resource; the work count
        // below does the same with hui_tv_achievement.
        holder.fansTex.setText(String.format(mContext.getResources().getString(R.string.hui_tv_fans),fansNum));
        String videoNum = sUserPojo.getVideoNum();
        holder.worksTex.setText(String.format(mContext.getResources().getString(R.string.hui_tv_achievement),videoNum));
        String followFlag = sUserPojo.getFollowFlag();
        // Looked up again on every bind rather than cached in the adapter.
        String storeId = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo()
                .getString("storeid");
        // TextUtils.equals counts two nulls as equal, so a user with no code matches a missing
        // store id and is treated as the logged-in user.
        if (!TextUtils.equals(sUserPojo.getUserCode(),storeId)){
            holder.followBtn.setVisibility(View.VISIBLE);
            // Only flag "0" gets a click handler; "1" and "2" clear theirs so a recycled holder
            // cannot keep a handler set for an earlier unfollowed user.
            switch (followFlag) {
                case "0"://不关注
                    holder.followBtn.setText(mContext.getString(R.string.hui_tv_add_atteintion));
                    holder.followBtn.setBackgroundResource(R.drawable.saler_bg_tv_attention);
                    // The handler captures this row's UserPojo, so a tap reports the user shown
                    // when the row was bound.
                    holder.followBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mListener != null){
                                mListener.onClickFollowBtn(sUserPojo);
                            }

                        }
                    });
                    break;
                case "1"://已关注
                    holder.followBtn.setText(mContext.getString(R.string.hui_tv_yi_atteintion));
                    holder.followBtn.setBackgroundResource(R.drawable.saler_bg_tv_attention_gray);
                    holder.followBtn.setOnClickListener(null);
                    break;
                case "2"://互相关注
                    holder.followBtn.setText(mContext.getString(R.string.hui_tv_hx_atteintion));
                    holder.followBtn.setOnClickListener(null);
                    holder.followBtn.setBackgroundResource(R.drawable.saler_bg_tv_attention_gray);
                    break;
            }
            // Set only for other users' rows; the else branch clears it, because holders are
            // reused for different users.
            holder.containerRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickListener != null) {
                        mItemClickListener.onClickItem(sUserPojo);
                    }
                }
            });
        }else {
            // Hiding the button and clearing the row handler stop a recycled holder from acting on
            // taps meant for the user it showed before.
            holder.followBtn.setVisibility(View.GONE);
            holder.containerRl.setOnClickListener(null);
        }
        // Only the first row shows the divider line, and other rows hide it explicitly because
        // holders are reused.
        if (position == 0){
            holder.lineView.setVisibility(View.VISIBLE);
        }else {
            holder.lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mUsers == null ? 0 : mUsers.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the layout again.
     */
    class UserListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout containerRl;
        public ImageView headImg;
        public TextView nickTex;
        public ImageView sexImg;
        public TextView addressTex;
        public TextView fansTex;
        public TextView worksTex;
        public Button followBtn;
        public View lineView;

        public UserListViewHolder(View view) {
            super(view);
            containerRl = (RelativeLayout) view.findViewById(R.id.container);
            headImg = (ImageView) view.findViewById(R.id.user_photo);
            nickTex = (TextView) view.findViewById(R.id.nick);
            sexImg = (ImageView) view.findViewById(R.id.sex);
            addressTex = (TextView) view.findViewById(R.id.address);
            fansTex = (TextView) view.findViewById(R.id.fans);
            worksTex = (TextView) view.findViewById(R.id.works);
            followBtn = (Button) view.findViewById(R.id.follow);
            lineView = view.findViewById(R.id.line);
        }
    }

    /**
     * The same head drawable serves for loading, empty URI and failure. Images are cached in
     * memory and on disk and decoded as RGB_565, which uses two bytes per pixel and drops alpha.
     */
    private ImageOptions getHeadImageOptions(){
        return new ImageOptions.Builder()
                .showImageOnLoading(R.drawable.saler_img_tv_list_head)
                .showImageForEmptyUri(R.drawable.saler_img_tv_list_head)
                .showImageOnFail(R.drawable.saler_img_tv_list_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Called only from rows whose follow flag is "0".
     */
    public interface IClickFollowListener{
        void onClickFollowBtn(UserPojo userPojo);
    }

    /**
     * Called only for rows of users other than the logged-in one.
     */
    public interface IClickItemListener{
        void onClickItem(UserPojo userPojo);
    }
}
