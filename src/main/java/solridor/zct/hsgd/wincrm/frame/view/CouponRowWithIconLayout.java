/*
 * Builds, in code, a single-line title row on the C16 background color. The five-argument
 * constructor stores the context and then calls initView. initView adds one vertically centered
 * TextView with a 15dp left margin, an 8dp left padding and a 40dp minimum height. The
 * one-argument constructor adds no children.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.winbase.utils.UtilsScreen;

/**
 * @Description 优惠券使用规则，展示一行标题
 */
public class CouponRowWithIconLayout extends LinearLayout {
    
    private Context mContext;
    
    public CouponRowWithIconLayout(Context context) {
        super(context);
    }
    
    public CouponRowWithIconLayout(Context context, String iconUrl, String title,int titleSize,boolean isTimeline) {
        super(context);
        // Set before initView, because dip2px and createTextView both read mContext.
        mContext = context;
        initView(context,iconUrl,title,titleSize,isTimeline);
    }
    
    private void initView(Context context, String iconUrl, String title,int titleSize,boolean isTimeline){
        int leftPadding = UtilsScreen.dip2px(mContext, 15);
        // Despite its name, this 8dp value is applied as the title's left padding, inside the 15dp
        // margin.
        int IconWidth = UtilsScreen.dip2px(mContext, 8);
        int minHeight = UtilsScreen.dip2px(mContext, 40);
        int textColor = getResources().getColor(R.color.C12);
        
        this.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(mParams);
        // The background color is set on the whole row, so the margin area takes the same color as
        // the title.
        this.setBackgroundColor(getResources().getColor(R.color.C16));
        
        this.setGravity(Gravity.CENTER_VERTICAL);
        
        TextView titleView = createTextView(title,textColor,titleSize,Gravity.CENTER_VERTICAL);
        LayoutParams paramsTitle = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTitle.gravity = Gravity.CENTER_VERTICAL;
        paramsTitle.setMargins(leftPadding, 0, 0, 0);
        titleView.setLayoutParams(paramsTitle);
        // Even small text gives a row at least 40dp tall, and center-vertical gravity keeps that
        // text centered.
        titleView.setMinimumHeight(minHeight);
        titleView.setPadding(IconWidth, 0, 0, 0);
        addView(titleView, this.getChildCount());
        
    }
    
    private TextView createTextView(String text,int textColor,float textSize,int gravity) {
        TextView titleView;
        titleView = new TextView(mContext);
        titleView.setText(text);
        titleView.setTextColor(textColor);
        // The size is treated as pixels, the same as in CouponRowLayout.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setGravity(gravity);
        return titleView;
    }
    
    /**
     * Returns a new ImageView whose background is the given drawable resource; only the resource
     * argument affects the result.
     */
    private ImageView createImageView(String imgUrl,int resource) {
        ImageView bulletImage = new ImageView(mContext);
        bulletImage.setBackgroundResource(resource);
        return bulletImage;
    }
}
