/*
 * Shows a full-screen popup with one WinGridView per IKindLeverOne, stacked in a body layout.
 * setData rebuilds the grids, seeding each with the value checkMap holds under that kind's lever
 * code. Reset calls reset on every grid. Confirm merges every grid's value map, passes the result
 * to IBrandFilterConfirm.confirm and closes. Tapping the dark area closes without reporting.
 */
package zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.order.R;

/**
 * Description :品牌选择列表弹框
 */
public class PopupBrandFilterNew extends SimpleBasePopupWindow {

    private Context mContext;

    protected Button mResetButton;
    protected Button mConfirmButton;
    private LinearLayout mBodyLinearLayout;
    /**
     * Grids in the order they were added. setData clears and refills this list together with the
     * body layout, so the two stay in step.
     */
    private List<WinGridView> mGridViewList = new ArrayList<>();

    private IBrandFilterConfirm mFilterConfirm;

    private int mScreenW;

    public void setBrandFilterConfirm(IBrandFilterConfirm filterConfirm) {
        mFilterConfirm = filterConfirm;
    }

    public PopupBrandFilterNew() {
        super();
        mContext = WinBase.getApplicationContext();
        mScreenW = UtilsScreen.getScreenWidth(mContext);
        View view = View.inflate(mContext, R.layout.preorder_wgt_brand_filter_new, null);
        setContentView(view);
        mBodyLinearLayout = view.findViewById(R.id.body_layout);
        mResetButton = view.findViewById(R.id.reset_button);
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCheck();
            }
        });
        mConfirmButton = view.findViewById(R.id.confrim_button);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets a fresh map built by getCheckValues on each press, before the
                // popup closes.
                if(mFilterConfirm != null){
                    mFilterConfirm.confirm(getCheckValues());
                }
                dismiss();
            }
        });

        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(mScreenW);
        // Sized to the whole screen, with width and height both taken from UtilsScreen.
        setHeight(UtilsScreen.getScreenHeight(mContext));
        setBackgroundDrawable(new ColorDrawable(0));
        view.findViewById(R.id.layout_ware_dark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    public void setPopupWindowHeigh(int height){
        setHeight(height);
    }

    public void clearCheck(){
        for (WinGridView gridView : mGridViewList){
            gridView.reset();
        }
    }

    /**
     * Both arguments must be non-null. A kind with no entry in checkMap gets null as its preset
     * value.
     */
    public void setData(Map<String,String> checkMap,List<IKindLeverOne> kindLeverList){
        mBodyLinearLayout.removeAllViews();
        mGridViewList.clear();
        for (IKindLeverOne kind : kindLeverList){
            WinGridView winGridView = new WinGridView(mContext,kind,checkMap.get(kind.getLeverCode()));
            mBodyLinearLayout.addView(winGridView.getView());
            mGridViewList.add(winGridView);
        }
    }

    /**
     * Merges each grid's map into one new HashMap in list order, so if two grids return the same
     * key, the later grid wins. With no grids the result is an empty map.
     */
    private Map<String,String> getCheckValues(){
        Map<String,String> checkMap = new HashMap<>();
        if(mGridViewList.size() > 0){
            for (WinGridView gridView : mGridViewList) {
                Map<String,String> map = gridView.getValue();
                checkMap.putAll(map);
            }
        }
        return checkMap;
    }

    public void setEmptyWarnInfo(String warnInfo){
    }

    public void setPopTitle(String title){
    }

    public interface IBrandFilterConfirm{

        void confirm(Map<String,String> checkMap);

        void dismiss(Map<String,String> checkMap);

    }

}
