/*
 * A popup holding a white list of menu items, each drawn as an image when it has a URL and
 * otherwise as its name. setAdapterData copies the given items into the list the adapter reads and
 * refreshes it; a tap dismisses the popup first and then passes the click on to the listener set
 * by setListItemClickListener. The popup is 160 dp wide, as tall as its rows, focusable and closed
 * by a touch outside.
 */
package zct.hsgd.component.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * The drop-down menu of the title bar's right button: one row per item, its name or its image.
 */
public class MenuDropDownView extends PopupWindow {

    /**
     * One menu row: itemID becomes the row id passed to the click listener, itemUrl when not null
     * is loaded as the row's image, else itemName is shown as text.
     */
    public static class ItemData {
        public int itemID;
        public String itemName;
        public String itemUrl;
    }

    private final Activity mActivity;
    private final ListView mList;
    /**
     * Owned by the popup; setAdapterData copies into it, so later changes to the caller's list
     * don't reach the menu.
     */
    private final List<ItemData> mItems = new ArrayList<ItemData>();
    private AdapterView.OnItemClickListener mListener;

    public MenuDropDownView(Activity activity) {
        super(activity);
        mActivity = activity;
        mList = new ListView(activity);
        mList.setBackgroundColor(Color.WHITE);
        mList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public ItemData getItem(int position) {
                return mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                // So the id argument of onItemClick is the item's itemID, not its position.
                return mItems.get(position).itemID;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Builds a new view on every call and ignores convertView, so rows are never
                // reused.
                ItemData item = getItem(position);
                // 12 dp of padding in pixels, e.g. 36 px at density 3.
                int pad = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
                if (item.itemUrl != null) {
                    ImageView iv = new ImageView(mActivity);
                    iv.setPadding(pad, pad, pad, pad);
                    ImageManager.getInstance().displayImage(item.itemUrl, iv);
                    return iv;
                }
                TextView tv = new TextView(mActivity);
                tv.setPadding(pad, pad, pad, pad);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setText(item.itemName);
                return tv;
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the listener runs, so the listener may show the popup again or
                // open something else.
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(mList);
        // 160 dp converted to pixels by the screen density.
        setWidth((int) (160 * activity.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * A null list just empties the menu.
     */
    public void setAdapterData(List<ItemData> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        ((BaseAdapter) mList.getAdapter()).notifyDataSetChanged();
    }

    public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }
}
