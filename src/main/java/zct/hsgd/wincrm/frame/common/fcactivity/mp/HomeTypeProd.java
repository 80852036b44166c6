/*
 * Shows a dealer header above a horizontally scrolling product list. creator binds the views, sets
 * up a horizontal LinearLayoutManager with an adapter that starts with no data, and sizes the
 * dealer name to 471/750 of the screen width. showDealerProd fills in the name, the tip icon and
 * the adapter, and stores the dealer whose id the header click passes to ProjectBusiness.
 * startViewCreator does not use Data399Item lists, so this section gets its data only through
 * showDealerProd.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import zct.hsgd.component.protocol.p8xx.model.M801Response;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.common.fcactivity.adapter.HomeHorizontalAdapter;
import zct.hsgd.wincrm.frame.mall.ProjectBusiness;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class HomeTypeProd extends HomeTypeBase {

    private WinRecyclerView mRecyclerView;

    private TextView mDealerName;

    private ImageView mDealerTip;

    private LinearLayout mDealerLayout;

    private HomeHorizontalAdapter mHorizontalAdapter;

    private M801Response.Dealer mDealer;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // mDealer is set in showDealerProd before this listener is attached there, so a header
            // tap always has a dealer to read.
            ProjectBusiness.businessCangkuTreeCode(mActivity, mDealer.getDealerId());
        }
    };

    public HomeTypeProd(WinStatBaseActivity activity, String macf399, String uuid, View view) {
        super(activity, macf399, uuid, view);
    }

    @Override
    public void creator(View container) {
        mRecyclerView = (WinRecyclerView) container.findViewById(R.id.prod_recycler_view);
        mDealerName = (TextView) container.findViewById(R.id.dealer_name);
        mDealerTip = (ImageView) container.findViewById(R.id.home_dealer_tip);
        mDealerLayout = (LinearLayout) container.findViewById(R.id.dealer_layout);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts with no data. setData in showDealerProd fills it later.
        mHorizontalAdapter = new HomeHorizontalAdapter(mActivity, null);
        mRecyclerView.setAdapter(mHorizontalAdapter);
        ViewGroup.LayoutParams layoutParams = mDealerName.getLayoutParams();
        // Multiplying before dividing keeps integer precision. On a 1080 px screen, 1080*471/750
        // gives 678 px.
        layoutParams.width =  UtilsScreen.getScreenWidth(WinBase.getApplicationContext()) * 471 / 750;
        mDealerName.setLayoutParams(layoutParams);
    }

    @Override
    public void startCarousel() {

    }

    /**
     * 显示经销商
     */
    @Override
    public void showDealerProd(M801Response.Dealer dealer) {
        super.showDealerProd(dealer);
        // The dealer is stored for the header click listener.
        mDealer = dealer;
        mDealerName.setText(dealer.getDealerName());
        mDealerLayout.setOnClickListener(mOnClickListener);
        mHorizontalAdapter.setData(dealer);
        // The tip icon's visibility follows the dealer's flag every time, so reused views do not
        // keep an old state.
        if (dealer.isShowTip()) {
            mDealerTip.setVisibility(View.VISIBLE);
        } else {
            mDealerTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopCarousel() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void broadcastReceiver(Intent intent) {

    }

    @Override
    public void startViewCreator(List<Data399Item> data399s) {

    }
}
