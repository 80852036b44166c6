/*
 * Shows one product's stock line: a colored status icon next to the platform name from a
 * ProdStockStatus. init inflates the layout without a parent and adds it as this LinearLayout's
 * only child. setStock chooses the icon from the status string: "5" gives green, "4" or "3" give
 * yellow, and "-1" or an empty value give gray. Any other code leaves the icon as it was.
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

import zct.hsgd.component.protocol.datamodle.ProdStockStatus;
import zct.hsgd.wincrm.frame.order.R;

public class StockView extends LinearLayout {

    private View rootView;
    private ImageView iconView;
    private TextView textviewStock;
    private Context mContext;

    public StockView(Context context) {
        super(context);
        init(context);
    }

    public StockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public StockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With a null root the layout's own root LayoutParams are not applied, so addView gives
        // the inflated view this LinearLayout's default params.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_stock_layout, null);
        iconView = rootView.findViewById(R.id.icon);
        textviewStock = rootView.findViewById(R.id.prod_short);
        addView(rootView);
    }

    public void setStock(ProdStockStatus stockStatus, boolean isSell) {
        if (textviewStock == null)
            return;
        String plat = stockStatus.getPlatName();
        // The name is set before the status checks, so unmatched status codes still show it.
        textviewStock.setText(plat == null ? "" : plat);
        String status = stockStatus.getStockStatus();
        // TextUtils.equals accepts null, so a null status skips these checks and reaches the
        // isEmpty test below.
        if (TextUtils.equals(status, "5")) {
            iconView.setImageResource(R.drawable.icon_green);
            textviewStock.setText(plat == null ? "" : plat);
        } else if (TextUtils.equals(status, "4")) {
            iconView.setImageResource(R.drawable.icon_yellow);
            textviewStock.setText(plat == null ? "" : plat);
        } else if (TextUtils.equals(status, "3")) {
            iconView.setImageResource(R.drawable.icon_yellow);
            textviewStock.setText(plat == null ? "" : plat);
        } else if (TextUtils.equals(status, "-1") || TextUtils.isEmpty(status)) {
            iconView.setImageResource(R.drawable.icon_gray);
            // Only the gray branch uses fallback text, and only when the platform name is null. An
            // empty name stays empty.
            textviewStock.setText(plat == null ? "暂无库存" : plat);
        }
    }
}
