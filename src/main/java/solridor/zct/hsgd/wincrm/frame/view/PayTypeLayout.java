/*
 * A compound view for one payment-method row. It inflates saler_item_pay_layout into itself and
 * keeps references to the icon, description, amount, check mark and tip views. Each of the three
 * constructors calls initView, so the setters can be used on any instance.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;

/**
 * @des 支付方式布局
 */
public class PayTypeLayout extends LinearLayout {
    
    private ImageView mPayIcon;
    private TextView mPayDesc;
    private TextView mPayTip;
    private TextView mPayMoney;
    private ImageView mPayCheck;
    private LayoutInflater mInflater;
    private View mParentView;
    
    public PayTypeLayout(Context context) {
        super(context, null);
        
        initView(context);
    }
    
    public PayTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        
        initView(context);
    }
    
    public PayTypeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initView(context);
    }
    
    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        // With this view as the root, the inflated children are attached to this layout and the
        // call returns this view itself, so mParentView == this.
        mParentView = mInflater.inflate(R.layout.saler_item_pay_layout, this);
        
        mPayIcon = (ImageView) mParentView.findViewById(R.id.pay_icon); // 支付图标
        mPayDesc = (TextView) mParentView.findViewById(R.id.pay_desc); // 支付描述
        mPayMoney = (TextView) mParentView.findViewById(R.id.pay_money); // 支付金额
        mPayCheck = (ImageView) mParentView.findViewById(R.id.pay_check); // 支付选中
        mPayTip = (TextView) mParentView.findViewById(R.id.pay_tip);
    }
    
    /**
     * 是否选择
     * 
     * @param isCheck
     */
    public void setPayCheck(boolean isCheck) {
        // Changes only the check image; whether the check is visible is handled separately by
        // setPayCheckIsShow.
        if (isCheck) {
            mPayCheck.setImageResource(R.drawable.saler_icon_cmmn_check);
        } else {
            mPayCheck.setImageResource(R.drawable.saler_icon_cmmn_uncheck);
        }
    }
    
    /**
     * 设置是否显示对号
     * 
     * @param isShow
     */
    public void setPayCheckIsShow(boolean isShow) {
        if (isShow) {
            mPayCheck.setVisibility(VISIBLE);
        } else {
            // GONE also removes the check's space from the row's layout.
            mPayCheck.setVisibility(GONE);
        }
    }
    
    /**
     * 设置支付图标
     * 
     * @param resid 图标id
     */
    public void setPayIcon(int resid) {
        mPayIcon.setImageResource(resid);
    }
    
    public void setPayTip(String payTip) {
        // A null or empty tip changes nothing, so any tip shown earlier keeps its text and stays
        // visible; this method never hides the tip.
        if (!TextUtils.isEmpty(payTip)) {
            mPayTip.setText(payTip);
            mPayTip.setVisibility(VISIBLE);
        }
    }
    public void setPayDesc(String payDesc) {
        // The text is set exactly as given, with no formatting.
        mPayDesc.setText(payDesc);
    }
    public void setPayMoney(String payMoney) {
        mPayMoney.setText(payMoney);
    }
}
