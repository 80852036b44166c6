/*
 * Shows the current user's brands as a list and opens an article list for the brand the user taps.
 * onCreateView sets the layout, creates the empty brand list and wires the adapter. onStart then
 * calls getBrands, but only while that list is empty and a user id is known. getBrands sends a
 * WinProtocol399 request, parses the "list" array of the reply into Brand objects and refills
 * mBrands on the UI thread. BrandsListAdapter reads mBrands on every call, so notifying it is
 * enough to redraw. A tap passes the chosen brand's article type, style and title to
 * ArticleListActivity.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.datasrc.entity.DataSrcEntity;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol399;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.article.ui.ArticleListActivity;

/**
 * 品牌中心页面ui
 */
public class RetailSalerBrandCenterFragment extends WinResBaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Kept in a field so that both onItemClick and the request callback can reach the adapter
     * bound to the list.
     */
    private BrandsListAdapter mBrandAdapter;
    /**
     * Created once per view in onCreateView and never replaced afterwards, only cleared and
     * refilled. Whether it is empty decides whether onStart fetches again.
     */
    private ArrayList<Brand> mBrands;
    private ImageManager mImageManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is set first so that the findViewById lookup in initView finds the list view.
        setContentView(R.layout.saler_frgt_brand_center);

        mBrands = new ArrayList<Brand>();
        mImageManager = ImageManager.getInstance();

        initTitleBarView();
        initView();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once brands are loaded, a later onStart, such as when the user returns to this page,
        // does not request them again. A new view starts with a fresh empty list and fetches
        // again.
        if (mBrands != null && !mBrands.isEmpty()) {
            return;
        }
        // Without a user id no request is sent. The list then stays empty and the next onStart
        // tries again.
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getId())) {
            getBrands(mActivity, mUserInfo.getId());
        }
    }

    private void initView() {
        ListView lvServices = (ListView) findViewById(R.id.lv_brands);
        lvServices.setAdapter(mBrandAdapter = new BrandsListAdapter());

        lvServices.setOnItemClickListener(this);

    }

    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        setPageInfo("page_myinfo_brandcollege", "", "",
                getString(R.string.CLICK_MYINFO_BRANDCOLLEGE));

    }

    @Override
    public void onClick(View view) {


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns the mBrands entry at the same index, because the adapter maps positions
        // one-to-one onto that list.
        final Brand brand = mBrandAdapter.getItem(position);
        Intent intent = new Intent(mActivity, ArticleListActivity.class);
        // A missing or empty article type becomes "3". The value is written back into the Brand,
        // so later taps on the same row send it too.
        if (brand.mArticleType == null || brand.mArticleType.equals("")) {
            brand.mArticleType = "3";
        }
        intent.putExtra("articletype", brand.mArticleType);
        intent.putExtra("articlestyle", brand.mArticleStyle);
        intent.putExtra("articletitle", brand.mArticleTitle);
        NaviEngine.doJumpForward(mActivity, intent);


    }

    /**
     * One row's data, read from one element of the "list" array. optString turns missing keys into
     * empty strings rather than throwing. mArticleType is not final because onItemClick may
     * replace it.
     */
    public class Brand {
        private final String mArticleStyle;
        private final String mArticleTitle;
        private String mArticleType;
        private final String mDescribe;
        private final String mIconurl;
        private final String mNum;

        public Brand(JSONObject json) {
            mArticleStyle = json.optString("article_style");
            mArticleTitle = json.optString("article_title");
            mArticleType = json.optString("article_type");
            mDescribe = json.optString("describe");
            mIconurl = json.optString("iconurl");
            mNum = json.optString("num");
        }

        /**
         * Writes back the same six keys that the constructor reads, so a Brand built from this
         * object holds the same values.
         */
        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("article_style", mArticleStyle);
                jsonObject.put("article_title", mArticleTitle);
                jsonObject.put("article_type", mArticleType);
                jsonObject.put("describe", mDescribe);
                jsonObject.put("iconurl", mIconurl);
                jsonObject.put("num", mNum);
            } catch (Exception e) {
                WinLog.e(e);
            }
            return jsonObject;
        }
    }

    /**
     * Caches a row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById calls.
     */
    public class BrandListHolder {
        TextView mIvBrandDesc;
        ImageView mIvBrandIcon;
        TextView mIvBrandName;
        TextView mIvBrandSubCount;
    }

    public class BrandsListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows, rather than failing, if the list has not been created yet.
            return mBrands == null ? 0 : mBrands.size();
        }

        @Override
        public Brand getItem(int position) {
            return mBrands == null ? null : mBrands.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BrandListHolder holder = null;
            // A new row is inflated only when the ListView has no recycled row to hand over.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.saler_item_prod_brand, parent, false);

                holder = new BrandListHolder();

                holder.mIvBrandIcon = (ImageView) convertView
                        .findViewById(R.id.iv_brand_icon);
                holder.mIvBrandName = (TextView) convertView
                        .findViewById(R.id.tv_brand_name);
                holder.mIvBrandDesc = (TextView) convertView
                        .findViewById(R.id.tv_brand_desc);
                holder.mIvBrandSubCount = (TextView) convertView
                        .findViewById(R.id.tv_sub_count);

                convertView.setTag(holder);
            } else {
                holder = (BrandListHolder) convertView.getTag();
            }

            Brand brand = getItem(position);

            // The same default drawable shows while loading, on failure and for an empty URL.
            // Resetting before load stops a recycled row from briefly showing the previous brand's
            // icon.
            mImageManager.displayImage(brand.mIconurl, holder.mIvBrandIcon, RetailSalerBrandCenterFragment.getDisplayIconImageOptions());

            holder.mIvBrandName.setText(brand.mArticleTitle);
            holder.mIvBrandDesc.setText(brand.mDescribe);

            // count stays null when num is empty, so setText clears any text left from a recycled
            // row. Otherwise num, for example "12", is put into the brand_sub_count format string.
            String count = null;
            if (brand.mNum != null && !brand.mNum.equals("")) {
                count = String.format(getString(R.string.brand_sub_count),
                        brand.mNum);
            }
            holder.mIvBrandSubCount.setText(count);

            return convertView;
        }
    }

    /**
     * Builds the brand request for the given employee id and sends it. The reply is handled in the
     * callback below, which replaces the shown brands only on success.
     */
    private void getBrands(Context context, String employeeId) {
        DataSrcEntity dataSrcEntity = DataSrcEntity.getBrandEntity(employeeId);

        final WinProtocol399 protocol = new WinProtocol399(context,
                dataSrcEntity);
        protocol.setCallback(getWRP(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int cmdId, Response result,
                                         String textResult) {
                // The callback releases its strong reference first thing, before any branch can
                // return.
                removeStrongReference(this);
                // Only a zero error code with non-empty content changes the list. Every other case
                // falls through to removeCallback and leaves the shown brands as they were.
                if (result.mError == 0) {
                    if (!TextUtils.isEmpty(result.mContent)) {
                        try {
                            JSONObject json = new JSONObject(result.mContent);
                            JSONArray array = json.optJSONArray("list");
                            if (array == null || array.length() < 0) {
                                // This early return skips the removeCallback call at the end, so
                                // it detaches the callback itself.
                                protocol.removeCallback();
                                return;
                            }
                            final ArrayList<Brand> brands = new ArrayList<Brand>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonBrand = array.optJSONObject(i);
                                brands.add(new Brand(jsonBrand));
                            }
                            // The response is parsed into a separate list first, so if parsing
                            // throws, the shown brands stay unchanged. The existing list is then
                            // refilled in place rather than replaced.
                            // The list may only be changed and the adapter notified on the UI
                            // thread, and this callback is not assumed to run on it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mBrands.clear();
                                    mBrands.addAll(brands);
                                    mBrandAdapter.notifyDataSetChanged();
                                }
                            });
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    }
                }
                // Reached after success, after an error code, after empty content and after a
                // JSONException, so the callback is detached in each of those cases.
                protocol.removeCallback();
            }

        }));
        protocol.sendRequest(true);
    }

    /**
     * Static because it uses only resources and fixed settings, not fragment state.
     */
    private static ImageOptions getDisplayIconImageOptions() {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.cacheOnDisk(true).cacheInMemory(true);
        builder.showImageForEmptyUri(R.drawable.crm_bg_retail_icon_default)
                .showImageOnFail(R.drawable.crm_bg_retail_icon_default)
                .showImageOnLoading(R.drawable.crm_bg_retail_icon_default)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true);
        return builder.build();
    }

    private void initTitleBarView() {
        mTitleBarView.setTitle(mActivity.getString(R.string.brand_center));
        // The title bar's back button leaves through NaviEngine rather than finishing the activity
        // directly.
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }
}
