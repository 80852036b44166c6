/*
 * Lets the user collect photos for a form item in a grid. mListPhotos always starts with a
 * sentinel entry whose path is ADDITEM, drawn as the add tile. Tapping that tile asks
 * ITakePhotoListener to take a photo, as long as the item's maximum count has not been reached.
 * The caller then hands the file back through addPhoto. Tapping a photo opens an image page, and
 * each photo tile's delete button removes both the file and the list entry. getValue turns the
 * collected paths into a JSON object with the item's key, name and types. initView must run before
 * the other methods, because it creates the list and the adapter.
 */
package zct.hsgd.wincrm.frame.document;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.activity.ShowImagePageFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.winlog.WinLog;

public class DocumentPhotoView extends DocumentBaseView<DocumentFormItem> implements AdapterView.OnItemClickListener {

    private static final String TAG = DocumentPhotoView.class.getSimpleName();

    /**
     * This is a sentinel path that marks the add-photo tile, not a real file; getValue skips it
     * and the adapter draws it with the add drawable.
     */
    private static final String ADDITEM = "addItem";

    public static final String PHOTOFROM_PHOTO = "0";
    public static final String PHOTOFROM_GALLERY = "1";
    public static final String PHOTOFROM_ALL = "2";

    private GridView mGvPhotos;

    /**
     * The adapter is given this same list object, so every change here followed by
     * notifyDataSetChanged shows up in the grid.
     */
    private LinkedList<Photo> mListPhotos;

    private PhotoAdapter mPhotoAdapter;
    private ITakePhotoListener mTakePhotoListener;

    public DocumentPhotoView(Activity context, DocumentFormItem obj, ITakePhotoListener listener) {
        super(context, obj);
        mTakePhotoListener = listener;
    }

    @Override
    protected void initView() {
        mInflater = LayoutInflater.from(getContext());
        mLayoutView = mInflater.inflate(R.layout.component_wgt_dcmt_photo_layout, this);
        mGvPhotos = (GridView)findViewById(R.id.gv_photos);
        mListPhotos = new LinkedList<Photo>();
        //add first,and add button
        mListPhotos.add(new Photo(ADDITEM));
        mPhotoAdapter = new PhotoAdapter(getContext(), mListPhotos);
        mGvPhotos.setAdapter(mPhotoAdapter);
        mGvPhotos.setOnItemClickListener(this);
    }

    @Override
    protected JSONObject getValue() {
        // A size below 2 means only the sentinel is present. For example, [addItem] gives null,
        // while [addItem, a.jpg] gives data ["a.jpg"] plus the item fields.
        if (mListPhotos.size() < 2) {
            return null;
        }
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Photo item : mListPhotos) {
                if (ADDITEM.equals(item.mPath)) {
                    continue;
                }
                jsonArray.put(item.mPath);
            }
            if (jsonArray.length() > 0) {
                jsonObj.put("data", jsonArray);
            }

            jsonObj.put("itemkey", mObj.getKey());
            jsonObj.put("itemname", mObj.getName());
            jsonObj.put("itemtype", mObj.getTypeString(mObj.getType()));
            jsonObj.put("itemdatatype", mObj.getDataTypeString(mObj.getDatatype()));
        } catch (JSONException e) {
            WinLog.e(e);
            // If a put fails, the object is returned with whatever fields were already added.
            return jsonObj;
        }

        return jsonObj;
    }

    @Override
    protected boolean isRequired() {
        return mObj.getRequired();
    }

    @Override
    protected void clearValue() {
        // This resets to the single sentinel, so the add tile stays first and getValue returns
        // null again.
        mListPhotos.clear();
        mListPhotos.add(new Photo(ADDITEM));
        mPhotoAdapter.notifyDataSetChanged();
    }

    public int getMaxPhotoCount() {
        // The maximum number of photos comes from the form item's value length.
        return mObj.getValueLen();
    }

    public String getPhotoFrom() {
        return mObj.getValue();
    }

    public String getImageName() {
        // The name is "photo" followed by the current time in milliseconds and ".jpg". Two calls
        // in the same millisecond return the same name.
        return "photo" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected void setValue(JSONObject json) {

    }

    @Override
    protected String getQuestionLable() {
        return "photo";
    }

    public void addPhoto(String absolutePath, String newPath) {
        // The photo is inserted at index 1, which keeps the add tile at index 0 and shows the
        // newest photo first.
        mListPhotos.add(1, new Photo(absolutePath));
        mPhotoAdapter.notifyDataSetChanged();
    }

    public void deletePhoto(int position) {
        // position indexes mListPhotos, and index 0 there is the add tile.
        mListPhotos.remove(position);
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Photo item = mListPhotos.get(position);

        if (ADDITEM.equals(item.mPath)) {
            // The size includes the sentinel. With a maximum of 3, three photos give a size of 4,
            // which is over 3, so the toast shows; two photos give a size of 3, which is allowed.
            if (mListPhotos.size() > getMaxPhotoCount()) {
                WinToast.show(getContext(), R.string.doc_photo_maxcount);
                return;
            }
            // Without a listener, tapping the add tile does nothing.
            if (mTakePhotoListener != null) {
                mTakePhotoListener.takePhoto(this);
            }
        } else {
            Intent intent = new Intent(getContext(), ShowImagePageFragment.class);
            // The viewer receives the file path under the extra "bitmapPath".
            intent.putExtra("bitmapPath", item.mPath);
            NaviEngine.doJumpForward((Activity)getContext(), intent);
        }
    }

    /**
     * The implementer captures or picks an image for the given view and then passes its path to
     * addPhoto.
     */
    public interface ITakePhotoListener {
        void takePhoto(DocumentPhotoView photoView);
    }

    static class Photo {
        public String mPath;

        public Photo(String path) {
            mPath = path;
        }
    }

    static class PhotoAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Photo> mPhotoList;

        public PhotoAdapter(Context context, List<Photo> photoList) {
            mInflater = LayoutInflater.from(context);
            mPhotoList = photoList;
        }
        @Override
        public int getCount() {
            return mPhotoList.size();
        }

        @Override
        public Photo getItem(int position) {
            return mPhotoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PhotoHolder holder = null;
            View retView = convertView;

            if (retView == null) {
                // Rows are recycled: a new row stores its PhotoHolder as the tag, and a reused row
                // gets it back from the tag instead of looking the views up again.
                retView = mInflater.inflate(R.layout.component_wgt_dcmt_photo_item_layout, null);
                holder = new PhotoHolder(retView);
                retView.setTag(holder);
            } else {
                holder = (PhotoHolder)retView.getTag();
            }

            Photo item = getItem(position);

            // The sentinel row shows the add drawable and hides the delete button, so the add tile
            // cannot be deleted from here.
            if (ADDITEM.equals(item.mPath)) {
                holder.mImageView.setImageResource(R.drawable.component_bg_addphoto);
                holder.mDeleteImage.setVisibility(View.GONE);
            } else {
                // The bitmap is decoded from the file path on every bind.
                Bitmap bitmap = UtilsBitmap.createBitmap(item.mPath, 0);
                holder.mImageView.setImageBitmap(bitmap);
                // The click listener is set again on each bind, so a recycled row acts on the
                // position it now shows. The file is deleted before the entry leaves the shared
                // list.
                holder.mDeleteImage.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             FileHelper.deleteFile(mPhotoList.get(position).mPath);
                             mPhotoList.remove(position);
                             notifyDataSetChanged();
                         }
                     }
                );
                holder.mDeleteImage.setVisibility(View.VISIBLE);
            }
            return retView;
        }
    }

    static class PhotoHolder {
        public ImageView mImageView;
        public ImageView mDeleteImage;

        public PhotoHolder(View layout) {
            mImageView = (ImageView)layout.findViewById(R.id.iv_photo);
            mDeleteImage = (ImageView)layout.findViewById(R.id.delete_image_view);
        }
    }

    /**
     * 添加水印文字
     * @param context Context
     * @param src 源图
     * @return  返回带有文字的图片
     */
    private Bitmap drawTextToBitmap(final Context context, Bitmap src, String date, String slogan) {
        // The text size is 8 times the scaled density, for example 16 pixels at a density of 2.
        float density = context.getResources().getDisplayMetrics().scaledDensity;

        int w = src.getWidth();
        int h = src.getHeight();

        Bitmap watermarked = null;
        Bitmap.Config config = src.getConfig();

        // Bitmap.copy needs a config, and getConfig can return null, so ARGB_8888 is used as the
        // fallback.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        // The copy is mutable, so the canvas draws on it while src stays unchanged.
        watermarked = src.copy(config, true);

        Canvas canvas = new Canvas(watermarked);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#e5e1da"));
        paint.setTextSize(8 * density);
        paint.setDither(true); //获取跟清晰的图像采样
        paint.setFilterBitmap(true);//过滤一些
        Rect bounds = new Rect();
        paint.getTextBounds(date, 0, date.length(), bounds);
        // The date starts at 50% of the width and sits at 86% of the height; on a 1000x800 image
        // that is (500, 688). The slogan below goes at 90% of the height, which is y 720.
        canvas.drawText(date, w * 50 / 100.0F, h * 86 / 100.0F, paint);
        if (!TextUtils.isEmpty(slogan)) {
            paint.getTextBounds(slogan, 0, slogan.length(), bounds);
            canvas.drawText(slogan, w * 50 / 100.0F, h * 90 / 100.0F, paint);
        }

        return watermarked;
    }

    /**
     * 添加水印图片
     * @param src 源图片
     * @param watermark 水印图片
     * @return  返回添加水印的图片
     */
    private Bitmap createWaterMaskImage(Bitmap src, Bitmap watermark) {
        // A null source gives null before any size is read.
        if (src == null) {
            return null;
        }

        int w = src.getWidth();
        int h = src.getHeight();

        // The result is a new ARGB_8888 bitmap of the source's size, with src drawn first so the
        // watermark lies on top of it.
        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(src, 0, 0, null);
        //水印图片的位置
        canvas.drawBitmap(watermark, w * 33 / 100.0F, h * 83 / 100.0F, null);
        canvas.save();
        canvas.restore();
        return newBitmap;
    }
}
