/*
 * Builds, in code, a horizontal row with a title on the left and a value pushed to the right edge.
 * The full constructor stores the texts, sizes and value color, then calls initView, which adds
 * two TextViews in that order. The one-argument constructor adds no children, so that row stays
 * empty.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.winbase.utils.UtilsScreen;

/**
 * @Description 优惠券使用规则，一项有效期或适用范围，标题和值左右排列展示
 */
public class CouponRowLayout extends LinearLayout {
    
    private Context mContext;
    private String mTitle;
    private String mValue;
    private int mTitleSize;
    private int mValueSize;
    private int mValueColor;
    
    /**
     * Adds no children and leaves every field unset.
     */
    public CouponRowLayout(Context context) {
        super(context);
    }
    
    public CouponRowLayout(Context context, String title, String value, int titleSize, int valueSize,
                           int valueColor) {
        super(context);
        mTitle = title;
        mValue = value;
        mValueSize = valueSize;
        mTitleSize = titleSize;
        mValueColor = valueColor;
        mContext = context;
        
        // Runs last because initView reads every field above, including mContext, which is used to
        // create the text views.
        initView();
        
    }
    
    private void initView(){
        this.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(mParams);
        // The title color is always the C10 resource, while the value color comes from the caller.
        int textColor = getResources().getColor(R.color.C10);
        // A 10dp top padding is applied to both text views, so they stay level with each other.
        int padding = UtilsScreen.dip2px(mContext, 10);
        
        TextView mTitleTxt = createTextView(mTitle,textColor , mTitleSize,Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LayoutParams paramsTitle = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTitle.gravity = Gravity.CENTER_VERTICAL;
        mTitleTxt.setLayoutParams(paramsTitle);
        mTitleTxt.setPadding(0, padding, 0, 0);
        addView(mTitleTxt, this.getChildCount());
        
        TextView mValueTxt = createTextView(mValue,mValueColor, mValueSize ,Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Weight 1 gives the value view all the width the title leaves free, so its right gravity
        // places the text at the row's right edge.
        LayoutParams paramsValue = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        paramsValue.gravity = Gravity.CENTER_VERTICAL;
        mValueTxt.setLayoutParams(paramsValue);
        mValueTxt.setPadding(0, padding, 0, 0);
        addView(mValueTxt, this.getChildCount());
    }
    
    private TextView createTextView(String text,int textColor,float textSize,int gravity) {
        TextView titleView;
        titleView = new TextView(mContext);
        titleView.setText(text);
        titleView.setTextColor(textColor);
        // Sizes are raw pixels, so a titleSize of 28 means 28px, not 28sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setGravity(gravity);
        return titleView;
    }
}
