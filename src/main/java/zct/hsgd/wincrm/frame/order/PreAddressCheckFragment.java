/*
 * Shows the signed-in user's shipping addresses in a list, and either hands a tapped address back
 * to the caller (pick mode) or lets the user add, edit and delete addresses. The list is loaded
 * through MallManager, and the result is posted to AddressHandler, which fills mList and the
 * adapter on the handler's thread. Deletes go through two paths: the title bar's select-then-done
 * mode, and a per-row delete icon. Both reload the list on success. On leaving, setResultBackData
 * copies the current list and chosen address into the activity's own intent as the result.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.M152Request;
import zct.hsgd.component.protocol.p1xx.WinProtocol111;
import zct.hsgd.component.protocol.p1xx.WinProtocol119;
import zct.hsgd.component.protocol.p1xx.model.g133.M119Request;
import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class PreAddressCheckFragment extends WinResBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Message codes for AddressHandler; OPERATE_ADDRESS_REQUEST_CODE is used for both the
     * new-address and edit-address screens, so any OK result from either reloads the list.
     */
    private static final int GET_ADDRESS_LIST_SUCCESS = 0;
    private static final int GET_ADDRESS_LIST_ERROR = 1;
    private static final int OPERATE_ADDRESS_REQUEST_CODE = 2;

    private static final int DEL_ADDRESS_SUCCESS = 3;
    private static final int DEL_ADDRESS_ERROR = 4;


    /**
     * Backing list shared with the adapter; it is cleared and refilled in place on each reload, so
     * the adapter keeps the same instance.
     */
    private ArrayList<AddressBook> mList;
    private AddressAdapter mAdapter;
    private TextView mEmptyWarnTv;
    private ListView mListView;
    private Handler mHandler;
    private Drawable mDraw;
    private Drawable mNodraw;
    /**
     * Address the caller passed in; setResultBackData looks it up again by id in the reloaded
     * list.
     */
    private AddressBook mAddressBook;
    /**
     * True in pick mode: the title bar delete toggle is not installed, so mState stays 0 and a row
     * tap returns that address.
     */
    private boolean mCheckAddress;
    private View mFooterView;
    /**
     * 0 is normal browsing and 1 is delete-selection mode; only the title bar right button
     * switches it.
     */
    private int mState = 0;

    /**
     * Id of the address marked with the check icon; it defaults to the first loaded address and is
     * cleared when that address is deleted.
     */
    private String mCheckAddressId;
    /**
     * Set once a successful load returns an empty "addresses" array; setResultBackData then
     * returns an empty string instead of a list.
     */
    private boolean mIsAllDel = false;
    private WinProtocol111 mProtocol111;

    /**
     * Index of the single row chosen for deletion in selection mode, or -1 when none is chosen.
     */
    private int mCheckedPostion = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setContentView(R.layout.preorder_frgt_prod_address_list);
        mEmptyWarnTv = (TextView) findViewById(R.id.empty_warn_tv);

        // Footer row acting as the "new address" entry; onItemClick recognises it by its position
        // just past the last item.
        mFooterView = inflater.inflate(R.layout.preorder_footerview_boundcard, null);
        TextView textview = (TextView) mFooterView.findViewById(R.id.tv_add);
        textview.setText(getString(R.string.new_address));

        Bundle bd = getIntent().getExtras();

        // Caller options: pick mode and the id of the currently chosen address; both may be
        // absent, giving false and null.
        mCheckAddress = getIntent().getBooleanExtra("checkAddress", false);
        mCheckAddressId = getIntent().getStringExtra("addressId");

        if (bd != null) {
            Parcelable element = bd.getParcelable("shopping_addressbook");
            if (element != null && element instanceof AddressBook) {
                mAddressBook = (AddressBook) element;
            }
        }
        mListView = (ListView) findViewById(R.id.list);
        mHandler = new AddressHandler(this);
        mList = new ArrayList<>();
        mAdapter = new AddressAdapter(mList);
        // The footer is added before setAdapter, which older ListView versions require; the list
        // and adapter must exist before getAddressListToView, whose result writes into them.
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        getAddressListToView();
        setAddressTitleBar();
        setPageInfo("FC_ADDRESSLIST", null, null, getString(R.string.address_manager));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The right button toggles delete-selection mode only when not picking. The back button always
     * stores the result first, so the caller sees deletions made here.
     */
    private void setAddressTitleBar() {
        if (!mCheckAddress) {
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            mNodraw = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_cmmn_bank_delete_no);
            mDraw = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_cmmn_bank_delete);
            mTitleBarView.setRightBtnResource(null, mDraw, mNodraw);
            mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClickEvent(mActivity, "RETAIL_ADDRESS_DEL_CLICK", "",
                            "", getString(R.string.RETAIL_ADDRESS_DEL_CLICK));
                    // Entering selection mode swaps the icon for a "done" text and hides the add
                    // footer, so taps now mark a row instead of opening it.
                    if (mState == 0) {
                        mState = 1;
                        mTitleBarView.setRightBtnResource(null, null, null);
                        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                        mTitleBarView.setRightBtnTitle(getString(R.string.text_done));
                        mFooterView.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mState = 0;
                        // mCheckedPostion indexes mList. It is reset to -1 by a successful
                        // delete callback and by each reload of the list.
                        if (mCheckedPostion != -1) {
                            operateAddress(2, mList.get(mCheckedPostion).getAddressId());
                        }
                        // Leaving selection mode restores the icon and footer whether or not a
                        // delete was sent; the list refresh itself comes later, from the delete
                        // callback.
                        mFooterView.setVisibility(View.VISIBLE);
                        mTitleBarView.setRightBtnResource(null, mDraw, mNodraw);
                        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        mTitleBarView.setTitle(getString(R.string.address_manager));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultBackData();
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    /**
     * Sends an address operation, called here only with opType 2 for the title bar delete. The
     * user id is left unset when no user info is available. The result comes back on the protocol
     * callback and is forwarded to mHandler.
     */
    private void operateAddress(int opType, String addressId) {
        M152Request mallRequest = new M152Request();
        if (WinUserManagerHelper.getUserManager(mActivity) != null) {
            mUserMgr = WinUserManagerHelper.getUserManager(mActivity);
        }
        IWinUserInfo userInfo = null;
        if (mUserMgr != null && mUserMgr.getUserInfo() != null) {
            userInfo = mUserMgr.getUserInfo();
        }
        if (userInfo != null) {
            mallRequest.setUserId(userInfo.getId());
        }
        mallRequest.setOpType(opType + "");
        mallRequest.setAddressId(addressId + "");
        showProgressDialog();
        MallManager.managerAddress(mActivity, mallRequest, getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, Response response, String contentType) {
                removeStrongReference(this);
                hideProgressDialog();
                // Both error 0 and 15200 count as success: the selection is dropped, the check
                // mark is cleared if it was on the deleted id, and DEL_ADDRESS_SUCCESS triggers a
                // reload.
                if (response.mError == 0 || response.mError == 15200) {
                    mCheckedPostion = -1;
                    if (TextUtils.equals(addressId, mCheckAddressId)) {
                        mCheckAddressId = null;
                    }
                    mHandler.sendEmptyMessage(DEL_ADDRESS_SUCCESS);
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(DEL_ADDRESS_ERROR, response.mError));
                }
            }
        }));
    }

    /**
     * Writes result extras into the activity's launch intent, so extras the caller supplied remain
     * unless overwritten here. Later puts overwrite earlier ones. With mAddressBook A,
     * mCheckAddressId B and list [A, B], the first loop stores A, and the second then replaces
     * "shopping_addressbook" with B.
     */
    private void setResultBackData() {
        Intent intent = mActivity.getIntent();
        if (mAddressBook != null) {
            // When everything was deleted, the caller gets an empty string under
            // "shopping_addressbooks" and no refreshed single address.
            if (mIsAllDel && mList.size() == 0) {
                intent.putExtra("shopping_addressbooks", "");
                setResult(Activity.RESULT_OK, intent);
                return;
            }
            // Each pass puts either the matching entry or the whole list, so both keys end up set
            // whenever the list has the match plus at least one other entry.
            for (AddressBook addressBook : mList) {
                if (mAddressBook.getAddressId().equals(addressBook.getAddressId())) {
                    intent.putExtra("shopping_addressbook", addressBook);
                } else {
                    intent.putExtra("shopping_addressbooks", mList);
                }
            }

        } else {
            intent.putExtra("shopping_addressbooks", mList);
        }
        // mCheckAddressId is usually non-null after a non-empty load, so this branch normally
        // decides the final "shopping_addressbook".
        if (mCheckAddressId != null) {
            if (mList.size() == 0) {
                intent.putExtra("shopping_addressbooks", "");
                setResult(Activity.RESULT_OK, intent);
                return;
            }
            for (AddressBook addressBook : mList) {
                if (mCheckAddressId.equals(addressBook.getAddressId())) {
                    intent.putExtra("shopping_addressbook", addressBook);
                } else {
                    intent.putExtra("shopping_addressbooks", mList);
                }
            }
        }
        setResult(Activity.RESULT_OK, intent);
    }


    /**
     * The hardware back key takes the same path as the title bar back button, so the result is set
     * before leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResultBackData();
            NaviEngine.doJumpBack(mActivity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only OK results from the add or edit screen trigger a reload; a cancelled edit leaves the
     * list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == OPERATE_ADDRESS_REQUEST_CODE) {
            getAddressListToView();
        }
    }

    /**
     * Requests the address list with the stored user id and password. With no user info, both are
     * sent as empty strings. The progress dialog stays up until the callback, which hands success
     * or failure to mHandler.
     */
    private void getAddressListToView() {
        if (WinUserManagerHelper.getUserManager(mActivity) != null) {
            mUserMgr = WinUserManagerHelper.getUserManager(mActivity);
        }
        IWinUserInfo userInfo = null;
        if (mUserMgr != null) {
            userInfo = mUserMgr.getUserInfo();
        }
        String userId = "";
        String password = "";
        if (userInfo != null) {
            userId = userInfo.getId();
            password = userInfo.getString("password");
        }
        showProgressDialog();
        mProtocol111 = MallManager.getMallAddressList(mActivity, userId, password, getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, Response response, String contentType) {
                removeStrongReference(this);
                hideProgressDialog();
                if (response.mError == 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(
                            GET_ADDRESS_LIST_SUCCESS, response.mContent));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(
                            GET_ADDRESS_LIST_ERROR, response.mError));
                }
                // The callback is detached from the protocol once the result is handled.
                if (mProtocol111 != null) {
                    mProtocol111.removeCallback();
                }
            }
        }));
    }

    /**
     * Static handler holding the fragment weakly, so queued messages do not keep a closed fragment
     * alive; a cleared reference drops the message.
     */
    private static class AddressHandler extends Handler {
        private final WeakReference<PreAddressCheckFragment> mWrf;

        public AddressHandler(PreAddressCheckFragment activity) {
            mWrf = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PreAddressCheckFragment frg = mWrf.get();
            if (frg == null) {
                return;
            }
            switch (msg.what) {
                case GET_ADDRESS_LIST_SUCCESS:
                    // msg.obj is the raw response content here, or the numeric error code in the
                    // error cases, both turned into strings.
                    frg.getAddressSuccess(msg.obj.toString());
                    break;
                case GET_ADDRESS_LIST_ERROR:
                    frg.getAddressError();
                    break;
                case DEL_ADDRESS_SUCCESS:
                    frg.getAddressListToView();
                    break;
                case DEL_ADDRESS_ERROR:
                    // Looks up a readable message for the error code and falls back to the generic
                    // request-error text when none is found.
                    String errMsg = ErrorInfoConstants.getErrMsg(msg.obj.toString());
                    if (!TextUtils.isEmpty(errMsg)) {
                        WinToast.show(frg.mActivity, errMsg);
                    } else {
                        WinToast.show(frg.mActivity, R.string.mall_request_error);
                    }
                    break;
            }
        }
    }

    /**
     * On failure the list keeps its previous rows; the empty-view text is attached so it shows
     * only if the list has no rows.
     */
    private void getAddressError() {
        WinToast.show(mActivity, R.string.mall_request_error);
        mListView.setEmptyView(mEmptyWarnTv);
    }

    /**
     * Parses the response and rebuilds mList. Clearing and notifying happen first, so a response
     * without "addresses" leaves an empty list. A JSON error is only logged, which can leave the
     * list partly filled.
     */
    private void getAddressSuccess(String content) {
        try {
            JSONObject json = new JSONObject(content);
            mList.clear();
            // Any earlier selection index would point at the wrong row after a reload, so it is
            // dropped.
            mCheckedPostion = -1;
            mAdapter.notifyDataSetChanged();
            if (json.has("addresses")) {
                JSONArray array = new JSONArray(json.getString("addresses"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    AddressBook book = new AddressBook();
                    book.instance(object.toString());
                    mList.add(book);
                }
                // An empty list hides the delete button, since there is nothing to select, but
                // keeps the add footer visible.
                if (mList.size() == 0) {
                    mIsAllDel = true;
                    mFooterView.setVisibility(View.VISIBLE);
                    mTitleBarView.setRightBtnResource(null, null, null);
                    mTitleBarView.setRightBtnVisiable(View.GONE);
                } else {
                    mFooterView.setVisibility(View.VISIBLE);
                    mTitleBarView.setRightBtnResource(null, mDraw, mNodraw);
                    mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                    // With no chosen address yet, the first returned address gets the check mark;
                    // for example a list [A, B] with no incoming id marks A.
                    if (mCheckAddressId == null) {
                        mCheckAddressId = mList.get(0).getAddressId();
                    }
                }
                mAdapter.setDataSource(mList);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * ListView positions include the footer after the items, so with three addresses, positions 0
     * to 2 are rows and position 3 is the add footer.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getCount is the adapter's item count without the footer, so equality means the footer
        // was tapped.
        if (position == mAdapter.getCount()) {
            addClickEvent(mActivity, "RETAIL_ADDRESS_NEW_CLICK", "",
                    mTreeCode, getString(R.string.RETAIL_ADDRESS_NEW_CLICK));
            Intent intent = new Intent(mActivity, PreAdressNewFragment.class);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, OPERATE_ADDRESS_REQUEST_CODE);
        } else {
            Intent intent = new Intent(mActivity, PreAdressNewFragment.class);
            intent.putExtra("address", mList.get(position));
            // In pick mode the tapped address is returned right away and the screen closes.
            if (mCheckAddress && mState == 0) {
                AddressBook adress = mList.get(position);
                Intent resultIntent = getIntent();
                resultIntent.putExtra("shopping_addressbook", adress);
                setResult(Activity.RESULT_OK, resultIntent);
                NaviEngine.doJumpBack(mActivity);
            } else if (mState == 0) {
                NaviEngine.doJumpForwardWithResult(mActivity, intent, OPERATE_ADDRESS_REQUEST_CODE);
            } else {
                // Single selection: tapping the selected row deselects it, and tapping another row
                // moves the selection there.
                if (mCheckedPostion == -1) {
                    mCheckedPostion = position;
                    mList.get(position).setChecked(true);
                } else if (mCheckedPostion == position) {
                    mCheckedPostion = -1;
                    mList.get(position).setChecked(false);
                } else {
                    mCheckedPostion = position;
                    mList.get(position).setChecked(true);
                }
                // Every other row is unchecked, so at most one AddressBook carries the checked
                // flag.
                int size = mList.size();
                for (int i = 0; i < size; i++) {
                    if (i != position) {
                        mList.get(i).setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds AddressBook rows to the address item layout, reusing views through the ViewHold tag.
     */
    class AddressAdapter extends CommAdapter<AddressBook> {
        private ViewHold mHold;

        public AddressAdapter(List<AddressBook> objects) {
            super(objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // mHold is reset on each call and filled either from a new inflate or from the
            // recycled view's tag.
            mHold = null;
            if (convertView == null) {
                mHold = new ViewHold();
                convertView = PreAddressCheckFragment.this.mInflater.inflate(
                        R.layout.preorder_item_mmbr_address, null);
                mHold.mCheckImg = (ImageView) convertView.findViewById(R.id.cb_check);
                mHold.mAddressName = (TextView) convertView.findViewById(R.id.address_name_tv);
                mHold.mAddressMobile = (TextView) convertView.findViewById(R.id.address_mobile_tv);
                mHold.mAddressTv = (TextView) convertView.findViewById(R.id.address_tv);
                mHold.mDeleteImg = (ImageView) convertView.findViewById(R.id.delete_img);
                convertView.setTag(mHold);
            } else {
                mHold = (ViewHold) convertView.getTag();
            }
            AddressBook book = mObjects.get(position);
            mHold.mAddressName.setText(book.getFirstName());
            mHold.mAddressMobile.setText(book.getMobile());
            // The two address parts are shown joined with no separator, Address2 first.
            mHold.mAddressTv.setText(book.getAddress2() + book.getAddress1());
            String addressId = book.getAddressId();
            // The check icon follows mCheckAddressId, not the row's checked flag, so it marks the
            // chosen address and not the delete selection.
            if (addressId.equals(mCheckAddressId)) {
                mHold.mCheckImg.setVisibility(View.VISIBLE);
            } else {
                mHold.mCheckImg.setVisibility(View.GONE);
            }
            // Only addresses whose source is "1" show the delete icon; the rest use INVISIBLE,
            // which keeps the row layout the same.
            if ("1".equals(book.getmAddressSource())) {
                mHold.mDeleteImg.setVisibility(View.VISIBLE);
            } else {
                mHold.mDeleteImg.setVisibility(View.INVISIBLE);
            }
            // A fresh listener is set on every bind, so a recycled view deletes the address it
            // currently shows.
            mHold.mDeleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog(addressId);
                }
            });
            return convertView;
        }

        class ViewHold {
            private ImageView mCheckImg;
            private TextView mAddressName;
            private TextView mAddressMobile;
            private TextView mAddressTv;
            private ImageView mDeleteImg;

        }

        /**
         * The delete runs only after the user confirms in a cancelable dialog.
         */
        private void showConfirmDialog(final String addressId) {
            WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
            param.setMsgTxt("是否确认删除？")
                    .setOkBtnTxt("确认")
                    .setCancelBtnTxt("取消")
                    .setCancelableOnBack(true)
                    .setOnOK(new Runnable() {
                        @Override
                        public void run() {
                            get119Data(addressId);
                        }
                    });
            WinDialogHelper.create(PreAddressCheckFragment.this.getContext(), param).show();
        }

        /**
         * Deletes a single address with protocol 119 and opType "2" for the signed-in customer.
         * The user info is read without a null check, so a signed-in user is assumed.
         */
        private void get119Data(final String addressId) {
            M119Request m119Request = new M119Request();
            m119Request.setCustomerId(WinUserManagerHelper.getUserManager(PreAddressCheckFragment.this.mActivity)
                    .getUserInfo().getId());
            m119Request.setOpType("2");
            m119Request.setGrp("winretailsaler");
            m119Request.setAddressId(addressId);
            WinProtocol119 winProtocol119 = new WinProtocol119(WinBase.getApplicationContext(), m119Request);
            winProtocol119.setCallback(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int id, final Response response, final String contentType) {
                    // The result is handled on the foreground thread, because it touches fragment
                    // state and starts a reload.
                    UtilsTask.fore(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!TextUtils.isEmpty(response.mContent)) {
                                    JSONObject object = new JSONObject(response.mContent);
                                    if (object.has("code")) {
                                        // A "code" of "1" means success: the check mark is cleared
                                        // if it was on this id, and the list is reloaded.
                                        if ("1".equals(object.optString("code"))) {
                                            if (addressId.equals(mCheckAddressId)) {
                                                mCheckAddressId = null;
                                            }
                                            getAddressListToView();
                                            return;
                                        }
                                    }
                                }
                                // Any other response shows the contentType value as the toast text
                                // and leaves the list unchanged.
                                WinToast.show(WinBase.getApplicationContext(), contentType);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parse or handling failure shows the generic error and still
                                // reloads, so the list matches the server.
                                WinToast.show(WinBase.getApplicationContext(), R.string.mall_request_error);
                                getAddressListToView();
                            }
                        }
                    });
                }
            });
            winProtocol119.sendRequest(true);
        }
    }

}
