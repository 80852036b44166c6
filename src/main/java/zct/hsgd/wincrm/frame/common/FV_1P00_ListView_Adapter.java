/*
 * Binds child resources to list rows with description, title, long description, price, icon and
 * background, and shows a buy button when the item has a Tmall URL. The adapter keeps no images
 * itself: each bind asks IBitmapLoader for the icon and IBgImageLoader for the background, so a
 * later notifyDataSetChanged shows images that have since finished loading. A buy tap opens the
 * web content fragment class from WinCordovaHelper with the item's URL and title and records a
 * click event.
 */
package zct.hsgd.wincrm.frame.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.wincrm.R;

public class FV_1P00_ListView_Adapter extends BaseAdapter {
    private Activity mActivity;

    private LayoutInflater mInflater;

    private List<ResourceObject> mDatas;

    private IBitmapLoader mBitmapLoader;

    private IBgImageLoader mBgImageLoader = null;

    /**
     * One listener serves all rows; the row position is read from the button tag, which getView
     * sets again on each bind.
     */
    private View.OnClickListener mBuyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            ResourceObject ro = getItem(position);
            Class<?> cls = WinCordovaHelper.getWebContentFragment();
            // When no web content class is available nothing opens, but the click event is still
            // recorded.
            if (null != cls) {
                Bundle bundle = new Bundle();
                bundle.putString("contentdir", ro.getResData().getTmallUrl());
                bundle.putString("contenttitle", ro.getTitle().getCenterTitle());
                bundle.putBoolean("islocal", false);
                Intent intent = new Intent(mActivity, cls);
                intent.putExtras(bundle);
                NaviEngine.doJumpForward(mActivity, intent);
            }
            WinStatHelper.getInstance().addClickEvent(mActivity, "FV-1P00-GO-BUY", "", "", ro.getTitle().getCenterTitle());
        }
    };

    public interface IBitmapLoader {
        Bitmap getLoadedBitmap(ResourceObject childObj);
    }

    public interface IBgImageLoader {
        Bitmap getBgImage(ResourceObject childObj);
    }

    public FV_1P00_ListView_Adapter(Activity activity, IBitmapLoader imageLoader, IBgImageLoader bgImageLoader) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mBitmapLoader = imageLoader;
        mBgImageLoader = bgImageLoader;
        // The list starts empty, so getCount is 0 until setDatas is called.
        mDatas = new ArrayList<ResourceObject>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ResourceObject getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not survive a setDatas call.
        return position;
    }

    public void setDatas(List<ResourceObject> list) {
        // Entries are copied into the adapter's own list and a null list just clears it; later
        // changes to the caller's list do not reach the rows.
        mDatas.clear();
        if (null != list) {
            for (ResourceObject resBean : list) {
                mDatas.add(resBean);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            // A view is inflated only when none is recycled, and its holder caches the looked-up
            // children.
            convertView = mInflater.inflate(R.layout.crm_item_cmmn_fv1p00, null);
            holder = new ViewHolder();

            holder.mIconView = (ImageView) convertView.findViewById(R.id.item_fv1p00_icon);
            holder.mT1View = (TextView) convertView.findViewById(R.id.item_fv1p00_t1);
            holder.mT2View = (TextView) convertView.findViewById(R.id.item_fv1p00_t2);
            holder.mT3View = (TextView) convertView.findViewById(R.id.item_fv1p00_t3);
            holder.mPriceView = (TextView) convertView.findViewById(R.id.item_fv1p00_price);

            holder.mBuyView = convertView.findViewById(R.id.item_fv1p00_buy);
            holder.mContainer = (LinearLayout) convertView.findViewById(R.id.item_fv1p00_container);
            // Captured from the fresh inflation, before any bitmap background is applied, so
            // recycled rows can be reset to it.
            holder.mDefaultBg = holder.mContainer.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResourceObject ro = getItem(position);

        // The listener and tag are set only on visible buttons; a GONE button keeps stale values
        // but cannot be tapped.
        if (TextUtils.isEmpty(ro.getResData().getTmallUrl())) {
            holder.mBuyView.setVisibility(View.GONE);
        } else {
            holder.mBuyView.setVisibility(View.VISIBLE);
            holder.mBuyView.setTag(Integer.valueOf(position));
            holder.mBuyView.setOnClickListener(mBuyClickListener);
        }

        String desc = ro.getResData().getDesc();
        // Null texts become empty strings so a recycled row never keeps the previous item's text.
        holder.mT1View.setText(null == desc ? "" : desc);
        String centerTitle = ro.getTitle().getCenterTitle();
        holder.mT2View.setText(null == centerTitle ? "" : centerTitle);
        String longDesc = ro.getResData().getLongDesc();
        holder.mT3View.setText(null == longDesc ? "" : longDesc);

        float price = ro.getResData().getPrice();
        // The float is appended as it is: 12.5 gives "￥12.5" and 12 gives "￥12.0".
        holder.mPriceView.setText("￥" + price);
        // A null bitmap clears the icon left over from a recycled row.
        holder.mIconView.setImageBitmap(mBitmapLoader.getLoadedBitmap(ro));
        // The background is set only once the loader has the bitmap for this item; otherwise the
        // layout's default background is restored.
        if (mBgImageLoader != null && mBgImageLoader.getBgImage(ro) != null) {
            // setBackground exists only from API 16 (JELLY_BEAN); older devices use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.mContainer.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), mBgImageLoader
                        .getBgImage(ro)));
            } else {
                holder.mContainer.setBackground(new BitmapDrawable(mActivity.getResources(), mBgImageLoader
                        .getBgImage(ro)));
            }
        } else {
            holder.mContainer.setBackgroundDrawable(holder.mDefaultBg);
        }
        return convertView;
    }

    /**
     * Caches a row's views along with the container's original background.
     */
    static class ViewHolder {
        public ImageView mIconView;
        public TextView mT1View;
        public TextView mT2View;
        public TextView mT3View;
        public TextView mPriceView;
        public View mBuyView;
        public LinearLayout mContainer;
        public Drawable mDefaultBg;
    }
}
