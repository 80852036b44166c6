/*
 * Runs a form-filling screen. Once the resource data arrives, it fetches a form template keyed by
 * getSapCode() through DocumentFormManager, renders it in DocumentContainer, and submits the
 * filled values with an optional zip. Network callbacks come in through weak-reference listener
 * classes, which post messages to DocHandler so that template rendering and submit results are
 * handled on the handler's thread. Photo and video requests from form fields go through
 * TakeCropPhoto and a recorder screen, and their results return in onActivityResult. A local
 * broadcast receiver tracks location and share/finish events, and unsubmitted input is saved on
 * pause and on destroy.
 */
package zct.hsgd.wincrm.frame.document;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.winshare.WinShareSDKHelper;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.AcvtDetails;
import zct.hsgd.component.protocol.datamodle.JobsLayer;
import zct.hsgd.component.resmgr.image.ResourceImageHelper;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsKeyboardPatch;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsResource;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 文档填写主界面
 */
public class DocumentFragment extends WinResBaseFragment implements View.OnClickListener, DocumentPhotoView.ITakePhotoListener, DocumentVideoView.IRecorderListener {
    /**
     * Message what codes that DocHandler dispatches: GET_TEMPLATE_DONE goes to getTemplateDone and
     * SEND_TEMPLATE_DONE goes to sendTemplateDone.
     */
    private final static int GET_TEMPLATE_DONE = 0;///获取模板完成
    private final static int SEND_TEMPLATE_DONE = 1;///填写完成后的反馈
    private G394DocumentForm mDocumentForm;///联网获取的结构
    private DocumentContainer mContainer;///容器，主要用于填充结构
    private Button mApplyBtn;
    private Handler mHandler;///主线程的handler
    private DocumentFormManager mDocumentFormManager;///结构的网络控制
    private String mDefaultTitle;///默认title
    private String mObjId;///资源的其他信息
    private String mVideoId;///视频的其额外信息
    /**
     * These listeners hold the fragment only through a WeakReference, so a pending request does
     * not keep the fragment reachable; a callback that arrives after the fragment is collected is
     * dropped.
     */
    MyPostDocumentListener mPostDocumentListener = new MyPostDocumentListener(this);///填写完成后的事件监听
    MyGetDocumentListener mGetDocumentListener = new MyGetDocumentListener(this);///获取结构完成的事件监听
    /**
     * Set by a successful submit or by the title-bar right button; while true, onPause and
     * onDestroy skip saving the container's draft.
     */
    private boolean mApplied = false;
    /**
     * Keyed by the ResourceImageType ordinal (ressub or show) and filled in
     * onResourceDownloadSuccess; a non-empty show entry lets a result image replace the form.
     */
    private SparseArray<String> mUrls = new SparseArray<>();///资源中解析的图片地址
    private boolean mIsFromVideo = false;
    /**
     * The share fields are filled from the submit response JSON and read by the OK action of the
     * success dialog.
     */
    private String mShareUrl = "";
    private String mMessage = "";
    private String mShareImageUrl = "";
    private String mShareTitle = "";
    /**
     * Set once a template is rendered; onResourceDownloadSuccess keeps requesting a template only
     * while this is false.
     */
    private boolean mLoadedTemplate;///对表格是否已加载
    private ResizeableImageView mResulrImageView;///图片的展示内容
    private Bitmap mResultBmp;
    private String mLon;///经度纬度
    private String mLat;

    private JobsLayer mJobsLayer;
    /**
     * Guards onClick against double submission; onPostProgress clears it when the upload answers.
     */
    private boolean mIsCommitting = false; //已开始提交，则不允许再提交
    private AcvtDetails mAcvtDetails;///活动信息

    /**
     * Request code used to open the recorder; onActivityResult uses it to tell the video result
     * apart from photo results, which are handed to TakeCropPhoto.
     */
    private final static int RECORDER_CODE = 5;
    /**
     * When the resource description equals this value, the submit button is hidden after the
     * template loads.
     */
    private static final String HIDDEN_APPLY_BTN = "-1";

    /**
     * Labels of the photo source chooser in display order; the click listener reads the tapped
     * entry back from this list by index.
     */
    private List<String> mPhotoForm;///填写界面的弹出框的各种对象
    private TakeCropPhoto mTakeCropPhoto;///拍照控制类
    private DocumentPhotoView mCurrentPhotoView;///自定义控件，用户填写
    private DocumentVideoView mCurrentVideoView;

    ///定位、分享及结束界面的广播接受者
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (TextUtils.equals(action, "LOCATION_UPDATED")) {
                // The coordinates are refreshed only on LOCATION_UPDATED, so mLon and mLat stay
                // null until the first fix. Until then photos get no watermark, and org.json's put
                // with a null value drops the lat and lon keys from the submission.
                mLon = UtilsNumber.formatNumSix(BaiduMapHelper.getLongitude());///经度
                mLat = UtilsNumber.formatNumSix(BaiduMapHelper.getLatitude());///纬度
            } else if (TextUtils.equals(action, "FINISH_QA_FROM_DOCUMENT_ACTIVITY")) {
                NaviEngine.doJumpBack(mActivity);
            } else if (TextUtils.equals(action, "SHARE_SUCCESS")) {
                ///分享来源标识
                if (WinShareSDKHelper.getFlag()) {
                    if (mIsFromVideo) {
                        TempData.put("itemid", "7");///来自视频的分享
                    } else {
                        TempData.put("itemid", "6");///来自文档的分享
                        TempData.put("mmbr.file.md5", mJobsLayer.treecode);//表格分享文档的必传参数
                    }
                }
            } else if (TextUtils.equals(action, "SHARE_FAILED")) {
                // The string is looked up by name, and 0 means it was not found, in which case an
                // empty message is shown; OK navigates back.
                int msgResId = UtilsResource.getStringResIdByName("share_fail");
                mActivity.createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                        .setMsgTxt(msgResId != 0 ? mActivity.getString(msgResId) : "")
                        .setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                NaviEngine.doJumpBack(mActivity);
                            }
                        })).show();
            } else if (TextUtils.equals(action, "FINISH_QA_ACTIVITY")) {
                NaviEngine.doJumpBack(mActivity);
            }
        }
    };

    /**
     * 分享结果回调
     */
    public void onResults(String channel, ShareResultListenerType type) {
        // Reached through MyWinShareResultListener after startShare. Every outcome except
        // SHARE_FAILED leaves the screen. A successful share shows no toast when the channel is
        // null, Email or ShortMessage.
        if (ShareResultListenerType.SHARE_FAILED.equals(type)) {
            WinToast.show(mActivity, R.string.doc_share_failed);
        } else if (ShareResultListenerType.SHARE_SUCCESS.equals(type)) {
            if (null != channel && !"Email".equals(channel) && !"ShortMessage".equals(channel)) {
                WinToast.show(mActivity, R.string.doc_share_completed);
            }
            NaviEngine.doJumpBack(mActivity);
        } else if (ShareResultListenerType.WECHAT_UNINSTALL.equals(type)) {
            WinToast.show(mActivity, R.string.doc_wechat_client_is_not_installed_correctly);
            NaviEngine.doJumpBack(mActivity);
        } else {
            WinToast.show(mActivity, mActivity.getString(R.string.doc_share_failed));
            NaviEngine.doJumpBack(mActivity);
        }
    }

    /**
     * Passed to WinShareSDKHelper.startShare by the success dialog.
     */
    MyWinShareResultListener mShareResultListener = new MyWinShareResultListener(this);

    /**
     * Forwards share results to onResults only while the fragment is still reachable through its
     * weak reference.
     */
    static class MyWinShareResultListener implements WinShareResultListener {

        private WeakReference<DocumentFragment> mRef;

        public MyWinShareResultListener(DocumentFragment activity) {
            this.mRef = new WeakReference<>(activity);
        }

        @Override
        public void onResults(String channel, ShareResultListenerType type) {
            DocumentFragment activity = mRef.get();
            if (activity != null) {
                activity.onResults(channel, type);
            }
        }

    }

    /**
     * 提交结果回调
     */
    public void onPostProgress(int result, String msg) {
        // Clears the commit guard so the button can submit again. It then passes the result code
        // as arg1 and the response text as obj of a SEND_TEMPLATE_DONE message, so
        // sendTemplateDone runs on the handler's thread.
        mIsCommitting = false;
        mActivity.hideProgressDialog();
        WinLog.t("receive get document result: " + result);
        mHandler.sendMessage(mHandler.obtainMessage(SEND_TEMPLATE_DONE, result, 0, msg));
    }

    /**
     * 获取结构的回调
     */
    public void onGetProgress(int result, String msg) {
        // Only the result code is forwarded; getTemplateDone reads the form back from the manager
        // by the same code.
        mActivity.hideProgressDialog();
        WinLog.t("receive get document result: " + result);
        mHandler.sendMessage(mHandler.obtainMessage(GET_TEMPLATE_DONE, result, 0));
    }

    /**
     * Receives the outcome of uploadDocumentResult started in onClick.
     */
    static class MyPostDocumentListener implements DocumentFormManager.IDocumentFormListener {
        private WeakReference<DocumentFragment> mRef;

        public MyPostDocumentListener(DocumentFragment activity) {
            this.mRef = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(int result, String msg) {
            DocumentFragment activity = mRef.get();
            if (activity != null) {
                activity.onPostProgress(result, msg);
            }
        }

    }

    /**
     * Receives the outcome of the template request started in getDocumentForm.
     */
    static class MyGetDocumentListener implements DocumentFormManager.IDocumentFormListener {
        private WeakReference<DocumentFragment> mRef;

        public MyGetDocumentListener(DocumentFragment activity) {
            this.mRef = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(int result, String msg) {
            DocumentFragment activity = mRef.get();
            if (activity != null) {
                activity.onGetProgress(result, msg);
            }
        }

    }

    /**
     * 获取结构完成进行处理
     */
    private void getTemplateDone(int result) {
        // Result 0 means success. A non-zero result, or success with no form for the code, shows
        // the server error dialog unless the activity is destroyed or the error string is not
        // found.
        if (result == 0) {
            String fcCode = getSapCode();
            G394DocumentForm documentForm = mDocumentFormManager.getTemplate(fcCode);
            if (documentForm != null) {
                // On the first load the form is rendered and the apply button, invisible since
                // initFragment, is revealed. On a reload (after a submit) the old views are
                // cleared first so that fields do not stack, and the button's visibility is left
                // as it is.
                if (mDocumentForm == null) {
                    mContainer.lsetDocumentForm(documentForm);
                    mApplyBtn.setVisibility(View.VISIBLE);
                } else {
                    mContainer.clearAllView();
                    mContainer.lsetDocumentForm(documentForm);
                }

                // The description check runs after the button is revealed, so it hides the button
                // again.
                if (mResObj != null) {
                    String desc = mResObj.getResData().getDesc();
                    if (HIDDEN_APPLY_BTN.equals(desc)) {
                        mApplyBtn.setVisibility(View.GONE);
                    }
                }

                // The tree code, and the object id and video id from the launching bundle, are
                // copied onto the stored form object.
                mDocumentForm = documentForm;
                mDocumentForm.setTreeCode(mResObj.getResData().getTreeCode());

                if (mObjId != null) {
                    mDocumentForm.setObjId(mObjId);
                }
                if (!TextUtils.isEmpty(mVideoId)) {
                    mDocumentForm.setVideoId(mVideoId);
                }

                mLoadedTemplate = true;
            } else {
                int errorId = UtilsResource.getStringResIdByName("error_with_server");
                if (!mActivity.isDestroyed() && errorId != 0) {
                    mActivity.createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt(mActivity.getString(errorId))).show();
                }
            }
        } else {
            int errorId = UtilsResource.getStringResIdByName("error_with_server");
            if (!mActivity.isDestroyed() && errorId != 0) {
                mActivity.createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt(mActivity.getString(errorId))).show();
            }
        }
    }

    /**
     * 提交完成后，根据具体返回值进行不同的界面展示
     */
    private void sendTemplateDone(Message msg) {
        // The button is re-enabled before the result is examined, so the user can retry after a
        // failure.
        mApplyBtn.setEnabled(true);
        // Codes 0, 43010, 43011 and 43012 all take the success path; any other code shows the
        // failure dialog.
        if (msg.arg1 == 0 || msg.arg1 == 43010 || msg.arg1 == 43011 || msg.arg1 == 43012) {
            String promptMsg = mActivity.getString(R.string.doc_submit_succ);
            // The response msg has literal backslash-r and backslash-n sequences turned into real
            // line breaks: the text a\nb becomes two lines. mMessage keeps its earlier value when
            // msg is absent or empty. A parse failure is only logged.
            if (msg.obj != null) {
                String jsonStr = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.has("msg")) {
                        String msgTmp = jsonObject.getString("msg");
                        if (!TextUtils.isEmpty(msgTmp)) {
                            // 将转义的\r、\n替换为实际的换行符
                            mMessage = msgTmp.replace("\\r", "\r").replace("\\n", "\n");
                        }
                    }
                    // optString returns an empty string for a missing key, so a response without
                    // url, urls or title clears the values left by an earlier submit.
                    mShareUrl = jsonObject.optString("url");
                    mShareImageUrl = jsonObject.optString("urls");
                    mShareTitle = jsonObject.optString("title");
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }

            // When a show image is configured and its bitmap is loaded, a true flag is stored
            // under the form's code and the form is swapped for the result image instead of
            // showing a dialog.
            if (!TextUtils.isEmpty(mUrls.get(ResourceImageHelper.ResourceImageType.show.ordinal())) && mResultBmp != null) {
                WinBaseShared.setShared(mActivity, mDocumentForm.getCode(), true);
                showResultImage();
            } else {
                // The OK button reads share when a share URL came back, and ok otherwise.
                mActivity.createDialog(new WinDialogParam(WinDialogParam.MESSAGE_SCROLLABLE_MSG)
                        .setTitleTxt(promptMsg)
                        .setMsgTxt(mMessage)
                        .setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(mShareUrl)) {
                                    ShareParam param = new ShareParam();
                                    if (!TextUtils.isEmpty(mShareUrl)) {
                                        StringBuilder shareUrl = new StringBuilder();
                                        Uri url = Uri.parse(NaviHelper.getInstance(mActivity).getLoginUrl());
                                        shareUrl.append(Uri.parse("http://" + url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "")).toString()).append(mShareUrl);
                                        if (mShareUrl.contains("?")) {
                                            shareUrl.append("&userid=");
                                        } else {
                                            shareUrl.append("?&userid=");
                                        }
                                        // The user id is left empty when no user info is present.
                                        shareUrl.append(mUserInfo != null ? mUserInfo.getId() : "");
                                        param.setUrl(shareUrl.toString());
                                    }
                                    if (!TextUtils.isEmpty(mShareTitle)) {
                                        param.setTitle(mShareTitle);
                                        param.setWechatMomentsTitle(mShareTitle);
                                    } else {
                                        // Falls back to the app name as the title when the
                                        // response gave none.
                                        int share_txt_id = UtilsResource.getStringResIdByName("app_name");
                                        param.setTitle(mActivity.getString(share_txt_id));
                                    }
                                    if (!TextUtils.isEmpty(mMessage)) {
                                        param.setShareText(mMessage);
                                        param.setWechatMomentsText(mMessage);
                                    }
                                    if (!TextUtils.isEmpty(mShareImageUrl)) {
                                        param.setImageUrl(mShareImageUrl);
                                    }
                                    WinShareSDKHelper.startShare(mActivity, param, mShareResultListener);
                                }
                                // After OK or dismissal, the screen closes only when the resource
                                // defines a jump value.
                                if (!TextUtils.isEmpty(mResObj.getResData().getJump())) {
                                    NaviEngine.doJumpBack(mActivity);
                                }
                            }
                        }).setOnDismiss(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(mResObj.getResData().getJump())) {
                                    NaviEngine.doJumpBack(mActivity);
                                }
                            }
                        }).setOkBtnTxt(mActivity.getResources().getString(TextUtils.isEmpty(mShareUrl) ? R.string.ok : R.string.share))
                ).show();
                // Requests a fresh template without a progress dialog so the form is ready for the
                // next entry; getTemplateDone clears the old views before rendering.
                getDocumentForm(false);
            }
            // The saved draft is cleared and mApplied is set, so onPause and onDestroy do not save
            // the submitted values again.
            mContainer.clearResult();
            mApplied = true;
        } else {
            // Failure path: the server's msg is preferred. A body that is not JSON is shown as raw
            // text, and with neither the generic failure string is used.
            String msgTmp = null;

            if (msg.obj != null) {
                String jsonStr = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.has("msg")) {
                        String message = jsonObject.getString("msg");
                        if (!TextUtils.isEmpty(message)) {
                            msgTmp = message;
                        }
                    }
                } catch (JSONException e) {
                    msgTmp = jsonStr;
                    WinLog.e(e);
                }
            }

            mActivity.createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt(TextUtils.isEmpty(msgTmp) ? mActivity.getString(R.string.doc_submit_fail) : msgTmp)).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enables UtilsKeyboardPatch on the first child of the activity's content view, so that
        // child must already exist when the fragment is created.
        super.onCreate(savedInstanceState);
        ViewGroup rootContentView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        View mChildOfContent = rootContentView.getChildAt(0);
        new UtilsKeyboardPatch(mActivity, mChildOfContent).enable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the form container and the result image view that the other methods use.
        setContentView(R.layout.document_frgt_fcx004);
        mResulrImageView = (ResizeableImageView) findViewById(R.id.result_img);
        mContainer = (DocumentContainer) findViewById(R.id.doc_container);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // fromVideo is a one-shot TempData flag: it is removed after reading so later screens do
        // not see it.
        mIsFromVideo = TempData.getBool("fromVideo", false);
        TempData.remove("fromVideo");


        // The group_name string resource selects which DocumentFormManager instance is used.
        int groupNameId = UtilsResource.getStringResIdByName("group_name");
        String groupName = mActivity.getString(groupNameId);
        mDocumentFormManager = DocumentFormManager.getInstance(mActivity, groupName);
        mDefaultTitle = getString(R.string.doc_default_title);
        if (!TextUtils.isEmpty(mDefaultTitle)) {
            mTitleBarView.setTitle(mDefaultTitle);
        }
        mContainer.setOwnerActivity(mActivity);
        mContainer.lsetTakePhotoListener(this);
        mContainer.lsetRecorderListener(this);
        mApplyBtn = mContainer.getApplyBtn();
        // Stays invisible until the first template arrives.
        mApplyBtn.setVisibility(View.INVISIBLE);///模板加载完成前不可见
        mApplyBtn.setOnClickListener(this);

        // The resdesc and videoid extras are later copied onto the form in getTemplateDone.
        Bundle bundle = mActivity.getIntent().getBundleExtra("bundledata");///对数据进行传递
        if (bundle != null) {
            mObjId = (String) bundle.get("resdesc");
            mVideoId = bundle.getString("videoid");
        }
        // Created before any template request, so the listener callbacks always have a handler to
        // post to.
        mHandler = new DocHandler(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOCATION_UPDATED");
        intentFilter.addAction("FINISH_QA_FROM_DOCUMENT_ACTIVITY");
        intentFilter.addAction("SHARE_SUCCESS");
        intentFilter.addAction("SHARE_FAILED");
        intentFilter.addAction("FINISH_QA_ACTIVITY");
        intentFilter.addAction("SINA_AUTH_NOTICE_MSG");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, intentFilter);

        // Starting location lets LOCATION_UPDATED broadcasts fill mLon and mLat; the share flag is
        // reset so that only a share started later tags TempData.
        BaiduMapHelper.startLocationService(mActivity);
        WinShareSDKHelper.setFlag(false);

        // JobsLayer is handed over once through TempData and removed after reading; the receiver
        // reads its tree code when tagging a document share.
        mJobsLayer = (JobsLayer) TempData.get(JobsLayer.class.getSimpleName());
        TempData.remove(JobsLayer.class.getSimpleName());

        // The acvt extra is optional: when it is absent, onClick sends no actid.
        mAcvtDetails = (AcvtDetails) mActivity.getIntent().getExtras().getSerializable("acvt");


        /**
         * 拍照控制
         */
        mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {
            @Override
            public void addPhoto(Bitmap bitmap) {
                if (mTakeCropPhoto.outUriPath() != null && mCurrentPhotoView != null) {
                    String watermark = null;
                    if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLon)) {
                        watermark = mLon + "  " + mLat;
                    }
                    mCurrentPhotoView.addPhoto(mTakeCropPhoto.outUriPath(), watermark);
                }
            }

            @Override
            public void jumpActivity(Intent intent, int requestCode) {
                // The launch goes through NaviEngine with a request code, so the result comes back
                // in onActivityResult and is forwarded to TakeCropPhoto.
                NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCode);
            }
        }, 320, 320);
    }

    /**
     * Drops any message that arrives after the fragment has been collected.
     */
    private static class DocHandler extends Handler {
        private final WeakReference<DocumentFragment> mWrf;

        public DocHandler(DocumentFragment activity) {
            mWrf = new WeakReference<DocumentFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DocumentFragment activity = mWrf.get();
            if (activity == null) return;
            switch (msg.what) {
                case GET_TEMPLATE_DONE:
                    activity.getTemplateDone(msg.arg1);
                    break;
                case SEND_TEMPLATE_DONE:
                    activity.sendTemplateDone(msg);
                    break;
            }
        }
    }

    @Override
    public void onInitTitleBar(ResourceObjTitle title) {
        // The right button is wired only when a right-side object has FC code FC_9007. Tapping it
        // sets mApplied, so no draft is saved, and then navigates back.
        if (title != null) {
            boolean isShow = false;
            ArrayList<ResourceObject> rightObjs = title.getRightObjs();
            if (rightObjs != null && rightObjs.size() > 0) {
                for (ResourceObject resourceObject : rightObjs) {
                    if (resourceObject.getFCCode().equals("FC_9007")) {
                        isShow = true;
                        break;
                    }
                }
            }
            if (isShow) {

                mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mApplied = true;
                        NaviEngine.doJumpBack(mActivity);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // The draft is saved unless a submit succeeded. The receiver and the manager's listeners
        // are then detached so that the shared manager does not call back into a destroyed
        // fragment.
        if (!mApplied) {
            mContainer.saveResult();
        }
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        mDocumentFormManager.cleanuploadDocumentResultListener();
        mDocumentFormManager.cleanGetDocumentResultListener();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The draft is saved on every pause as well as in onDestroy.
        if (!mApplied) {
            mContainer.saveResult();
        }
    }

    @Override
    public void takePhoto(final DocumentPhotoView photoView) {
        mCurrentPhotoView = photoView;
        String photoFrom = mCurrentPhotoView.getPhotoFrom();
        // A photo source of "1" opens the gallery and "0" opens the camera; any other value lets
        // the user choose.
        if ("1".equals(photoFrom)) {
            mTakeCropPhoto.openGallery();
        } else if ("0".equals(photoFrom)) {
            mTakeCropPhoto.openSysCamera(true);
        } else {
            mPhotoForm = new ArrayList<>();
            mPhotoForm.add(mActivity.getString(R.string.doc_from_photo));
            mPhotoForm.add(mActivity.getString(R.string.doc_from_gallery));
            mActivity.showDialog(WinDialogHelper.showSelectDialog(mActivity, mPhotoForm.toArray(new String[mPhotoForm.size()]), mOnPicItemClickListener));
        }
    }

    private DialogInterface.OnClickListener mOnPicItemClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The label text is compared rather than the index, so the choice stays right if the
            // order of mPhotoForm changes.
            String str = mPhotoForm.get(which);
            if (mActivity.getString(R.string.doc_from_photo).equals(str)) {
                mTakeCropPhoto.openSysCamera(true);
            } else {
                mTakeCropPhoto.openGallery();
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RECORDER_CODE is handled here; every other request code belongs to TakeCropPhoto.
        if (requestCode != RECORDER_CODE) {
            mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
        } else {
            if (resultCode == Activity.RESULT_OK) {
                // On success the micro thumbnail is built on a new thread from the fixed path
                // video.3gp and given to the field that started the recording.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(DocumentVideoView.FILEPATH + "video.3gp", MediaStore.Images.Thumbnails.MICRO_KIND);
                        if (mCurrentVideoView != null) {
                            mCurrentVideoView.setAvter(videoThumbnail);
                        } else {
                            WinLog.t("mCurrentVideoView is null obj");
                        }
                    }
                }).start();
            } else {
                // On cancel the file at the fixed path is deleted, so an old recording is not
                // picked up later.
                File file = new File(DocumentVideoView.FILEPATH + "video.3gp");
                if (file.exists()) file.delete();
            }
        }
    }

    /**
     * 展示结果图片
     */
    private void showResultImage() {
        // Callers check that mResultBmp is non-null before calling.
        mContainer.setVisibility(View.GONE);
        mResulrImageView.setVisibility(View.VISIBLE);
        mResulrImageView.setImageBitmap(mResultBmp);
        // Scales the height to keep the aspect ratio at screen width. Multiplying before dividing
        // avoids an early integer truncation: a 600x900 bitmap on a 1080-wide screen gives
        // 900*1080/600 = 1620.
        int height = mResultBmp.getHeight() * mScreenWidth / mResultBmp.getWidth();
        mResulrImageView.setSize(mScreenWidth, height);
    }
    @Override
    public void updateCurrentView() {
        // mUrls is empty until onResourceDownloadSuccess runs, so nothing is drawn before that.
        if (mUrls.size() > 0) {
            if (mWinResContent != null) {
                // The ressub image becomes the fragment background.
                Bitmap bitmap = mWinResContent.loadBitmapByType(mResObj, ResourceImageHelper.ResourceImageType.ressub);
                if (bitmap != null) {
                    BitmapDrawable bd = new BitmapDrawable(mActivity.getResources(), bitmap);
                    mFragmentView.setBackgroundDrawable(bd);
                }
                mResultBmp = mWinResContent.loadBitmapByType(mResObj, ResourceImageHelper.ResourceImageType.show);
                // If the flag stored under this code is set, the result image replaces the form at
                // once.
                if (WinBaseShared.getBooleanShared(mActivity, getSapCode(), false) && mResultBmp != null){
                    showResultImage();
                }
            }
        }

    }

    @Override
    protected void onResourceDownloadSuccess() {
        // Collects the ressub and show URLs into both mUrls and the load list, then starts loading
        // them.
        if (mResObj == null) return;
        mActivity.hideProgressDialog();
        ArrayList<String> urls = new ArrayList<String>();
        if (!TextUtils.isEmpty(mResObj.getResData().getResSubUrl())) {
            mUrls.put(ResourceImageHelper.ResourceImageType.ressub.ordinal(), mResObj.getResData().getResSubUrl());
            urls.add(mResObj.getResData().getResSubUrl());
        }
        if (!TextUtils.isEmpty(mResObj.getResData().getShowUrl())) {
            mUrls.put(ResourceImageHelper.ResourceImageType.show.ordinal(), mResObj.getResData().getShowUrl());
            urls.add(mResObj.getResData().getShowUrl());
        }

        if (!UtilsCollections.isEmpty(urls) && mWinResContent != null) {
            mWinResContent.loadAllImageByUrl(urls);
        }

        String sapCode = getSapCode();
        // The template is requested unless a show image is configured and the flag stored under
        // this code is already true; in that case the result image stands in for the form.
        if (TextUtils.isEmpty(mUrls.get(ResourceImageHelper.ResourceImageType.show.ordinal())) || !WinBaseShared.getBooleanShared(mActivity, sapCode, false)) {
            getDocumentForm(true);
        }

        if (!TextUtils.isEmpty(mDefaultTitle)) {
            mTitleBarView.setTitle(mDefaultTitle);
        }
        // While no template has loaded, another request is made; the progress dialog appears only
        // when no form has been received yet.
        if (!mLoadedTemplate) {
            getDocumentForm(mDocumentForm == null);
            if (!TextUtils.isEmpty(mDefaultTitle)) {
                mTitleBarView.setTitle(mDefaultTitle);
            }
        }
    }

    /**
     * 获取结构
     */
    private void getDocumentForm(boolean isShowProgress) {
        // The result comes back through MyGetDocumentListener into onGetProgress.
        if (isShowProgress) {
            mActivity.showProgressDialog();
        }
        mDocumentFormManager.getTemplate(this.getSapCode(), mContainer.getUserId(), mGetDocumentListener);
    }

    /**
     * 获取唯一Code，表格标识
     */
    private String getSapCode() {
        // Non-Chinese locales get a language prefix: English with sap code F1 gives en_F1, while
        // Chinese gives F1 unchanged. The same code keys the template request and the stored
        // result-image flag.
        StringBuilder builder = new StringBuilder();
        String lan = Locale.getDefault().getLanguage();
        if (!Locale.CHINESE.getLanguage().equals(lan)) {
            builder.append(lan).append("_");
        } else {
            WinLog.t();
        }
        builder.append(mResObj.getResData().getSapCode());
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        // mIsCommitting stays true from the upload call until onPostProgress.
        if (mIsCommitting) return;//不允许重新提交
        // A null result from getValues sends nothing.
        JSONObject values = mContainer.getValues(true);
        if (values != null) {
            mActivity.showProgressDialog();
            // A null zip means there is no file to attach: the submission goes on without
            // uploadFileName.
            byte[] uploadZip = mContainer.getUploadZip(true);
            // An empty zip means a chosen file could not be packed: nothing is sent.
            if (uploadZip != null && uploadZip.length == 0) {
                mActivity.hideProgressDialog();
                return;
            }
            // Stays disabled until sendTemplateDone re-enables it.
            mApplyBtn.setEnabled(false);
            // The treecode comes from TempData under the resource's tree code, then under its
            // parent tree code, and finally from the resource object itself.
            String treeCode = TempData.getString(mResObj.getResData().getTreeCode());
            if (TextUtils.isEmpty(treeCode)) treeCode = TempData.getString(mResObj.getResData().getParentTreeCode());
            try {
                values.put("treecode", TextUtils.isEmpty(treeCode) ? mResObj.getTreeCode() : treeCode);
            } catch (JSONException e) {
                WinLog.e(e);
            }
            if (mAcvtDetails != null) {
                try {
                    values.put("actid", mAcvtDetails.getActivitiesid());
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
            // Null coordinates make org.json drop the lat and lon keys instead of sending them.
            try {
                values.put("lat", mLat);
                values.put("lon", mLon);
                values.put("photoLocation", BaiduMapHelper.getAddress());
            } catch (JSONException e) {
                WinLog.e(e);
            }
            if (uploadZip != null && uploadZip.length > 0) {
                try {
                    values.put("uploadFileName", mContainer.getFileName());
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
            mDocumentFormManager.uploadDocumentResult(values, uploadZip, mPostDocumentListener);
            // Set after the upload call so that onPostProgress, which clears it, pairs with this
            // request.
            mIsCommitting = true;
        }
    }

    /**
     * 对视频进行处理
     *
     * @param view 当前的录像控件
     */
    @Override
    public void recorder(Intent intent, DocumentVideoView view) {
        // The incoming intent is replaced by one for the recorder screen; the remembered view
        // receives the thumbnail in onActivityResult.
        mCurrentVideoView = view;
        intent = new Intent(mActivity, DocumentVideoFragment.class);
        NaviEngine.doJumpForwardWithResult(mActivity, intent, RECORDER_CODE);// 录像
    }
}
