/*
 * A screen that lists the dealers passed in the launching intent and lets the user pick one.
 * Tapping a row clears every check flag, marks the tapped dealer, refreshes the list and asks for
 * confirmation. On OK the dealer is returned under "shopping_cart_action_dealer" with RESULT_OK
 * and the screen goes back. On Cancel the dealer is unchecked and the pending choice is cleared.
 * The checked state lives on the M1314Response objects, and the adapter only copies it into each
 * row's checkbox. The title-bar back button leaves without setting a result here.
 */
package zct.hsgd.wincrm.frame.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.M1314Response;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class DealerPickerFragment extends WinResBaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Filled only from the intent extras. The adapter and the click handler read it directly, so
     * it must hold the list before rows are drawn or tapped.
     */
    private List<M1314Response> mDealerList = null;
    private ListView mDealerListView;
    private DealerListAdapter mDealerListAdapter;
    /**
     * The dealer awaiting confirmation. It is null before any tap and again after Cancel.
     */
    private M1314Response mCurrDealer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout must be set first, because the findViewById calls below look up views in it.
        setContentView(R.layout.crm_frgt_dealer_picker);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDealerList = bundle
                    .getParcelableArrayList("shopping_cart_dealer_list");
        }

        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setTitle(getApplicationContext().getResources()
                .getString(R.string.select_dealer));
        mTitleBarView.setBackListener(this);

        mDealerListView = (ListView) findViewById(R.id.dealerlist);

        mDealerListView.setVisibility(View.VISIBLE);
        mDealerListAdapter = new DealerListAdapter();
        mDealerListView.setAdapter(mDealerListAdapter);
        mDealerListView.setOnItemClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // Clearing every flag first keeps at most one dealer checked, even after several taps.
        for (M1314Response item : mDealerList) {
            item.setChecked(false);
        }
        mCurrDealer = mDealerList.get(position);
        mCurrDealer.setChecked(true);
        mDealerListAdapter.notifyDataSetChanged();
        // The dialog message is built from mCurrDealer's name when the dialog is created, so the
        // field must already be set.
        showDialog();
    }

    private void showDialog() {
        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setTitleTxt(getString(R.string.select_dealer_dialog_title))
                .setMsgTxt(
                        getString(R.string.select_dealer_dialog_msg)
                                + mCurrDealer.getName())
                .setOkBtnTxt(getString(R.string.right_button_str))
                .setOnCancel(new Runnable() {

                    @Override
                    public void run() {
                        // Only this dealer was checked, since onItemClick cleared the rest, so
                        // after this no row shows a check.
                        mCurrDealer.setChecked(false);
                        mDealerListAdapter.notifyDataSetChanged();
                        mCurrDealer = null;
                    }
                }).setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent();
                        // The dealer goes back as a Parcelable, the same type read from the
                        // incoming "shopping_cart_dealer_list".
                        i.putExtra("shopping_cart_action_dealer", mCurrDealer);
                        setResult(Activity.RESULT_OK, i);
                        NaviEngine.doJumpBack(mActivity);
                    }
                })).show();

    }

    @Override
    public void onClick(View v) {
        // Only the back button's id is handled; clicks on any other view do nothing.
        switch (v.getId()) {
        case R.id.back:
            NaviEngine.doJumpBack(mActivity);
            break;
        }

    }

    private class DealerListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDealerList.size();
        }

        @Override
        public M1314Response getItem(int position) {
            return mDealerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHold viewHold;

            // New rows are inflated once and their views cached in the tag. Recycled rows reuse
            // that holder.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.crm_gaode_item_retailsaler_address, null);
                viewHold = new ViewHold();
                viewHold.mName = (TextView) convertView.findViewById(R.id.name);
                viewHold.mBtn = (CheckBox) convertView.findViewById(R.id.icon);
                // The checkbox is made unclickable so taps reach the list's item click, and its
                // state changes only through the isChecked flag.
                viewHold.mBtn.setClickable(false);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }

            M1314Response dealerRes = getItem(position);

            if (dealerRes != null) {

                viewHold.mName.setText(dealerRes.getName());
                // Both states are set explicitly because a recycled row still shows the previous
                // row's check.
                if (dealerRes.isChecked()) {
                    viewHold.mBtn.setChecked(true);
                } else {
                    viewHold.mBtn.setChecked(false);
                }
            }

            return convertView;
        }

        class ViewHold {
            private TextView mName;
            CheckBox mBtn;
        }

    }

}
