/*
 * A compound LinearLayout that inflates a single payment-method row into itself and provides
 * setters for its icon, description, amount, check mark and tip. Every constructor runs initView,
 * so all child view fields are set as soon as construction ends.
 */
package zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.wincrm.frame.order.R;

/**
 * @Description 支付方式item
 */

public class PayTypeLayout extends LinearLayout {
    //支付方式 icon
    private ImageView mPayIcon;
    //支付方式描述
    private TextView mPayDesc;
    //支付的钱数
    private TextView mPayMoney;
    //支付方式check icon
    private ImageView mPayCheck;
    //支付tip提示
    private TextView mPayTip;


    public PayTypeLayout(Context context) {
        // With null attributes, no XML attributes are applied to this layout.
        super(context, null);
        initView(context);
    }

    public PayTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }


    public PayTypeLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children to this layout, so the lookups
        // below search its own children.
        View view = inflater.inflate(R.layout.preorder_item_pay_layout, this);
        mPayIcon = (ImageView) view.findViewById(R.id.pay_icon);
        mPayDesc = (TextView) view.findViewById(R.id.pay_desc);
        mPayMoney = (TextView) view.findViewById(R.id.pay_money);
        mPayCheck = (ImageView) view.findViewById(R.id.pay_check);
        mPayTip = (TextView) view.findViewById(R.id.pay_tip);
    }

    //是否选中支付方式
    public void setPayCheck(boolean checked) {
        // Only the check image is switched; the mark's visibility is controlled separately by
        // setPayCheckIsShow.
        if (checked) {
            mPayCheck.setImageResource(R.drawable.preorder_ic_cmmn_check);
        } else {
            mPayCheck.setImageResource(R.drawable.preorder_ic_cmmn_uncheck);
        }
    }

    //是否显示payType checkIcon
    public void setPayCheckIsShow(boolean isShow) {
        if (isShow) {
            mPayCheck.setVisibility(View.VISIBLE);
        } else {
            mPayCheck.setVisibility(View.GONE);
        }
    }

    //设置支付方式图标
    public void setPayIcon(int redID) {
        mPayIcon.setImageResource(redID);
    }

    //设置tip提示
    public void setPayTip(String tip) {
        // A null or empty tip changes nothing, so this method cannot hide a tip that was shown
        // earlier.
        if (!TextUtils.isEmpty(tip)) {
            mPayTip.setText(tip);
            mPayTip.setVisibility(VISIBLE);
        }
    }

    //设置支付方式
    public void setPayDesc(String descStr) {
        mPayDesc.setText(descStr);
    }

    //设置支付价格
    public void setPayMoney(String moneyStr) {
        mPayMoney.setText(moneyStr);
    }

}
