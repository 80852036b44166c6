/*
 * Shows the current user's profile (head image, nickname, sex, signature), passed in as a
 * parcelable extra, and lets each row be changed. Nickname and signature are edited on
 * HuiTvModifyInfoFragment, and its result updates the text here. Sex is picked from a popup and
 * sent at once through the presenter. A new head image is taken or picked through TakeCropPhoto,
 * rounded and uploaded, and the string it yields is then sent as a profile update. All updates
 * share one request object that is cleared before each change, and any successful update makes the
 * back button return RESULT_OK.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvUserUpdateIml;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvUserInfoPresenter;
import solridor.zct.hsgd.wincrm.frame.utils.ImageOptionUtils;
import solridor.zct.hsgd.wincrm.frame.view.OpenCameraPopWindow;
import solridor.zct.hsgd.wincrm.frame.view.OpenSettingSexPop;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.UpdateUserInfoProtocol;
import zct.hsgd.component.protocol.huitv.model.UserInfoPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * <pre>
 * 类说明：个人信息
 * </pre>
 * 
 */
public class HuiTvMineInfoFragment extends WinResBaseFragment implements View.OnClickListener, IHuiTvUserUpdateIml {

	/**
	 * 头像
	 */
	private ImageView mHeadImg;

	/**
	 * 头像
	 */
	private RelativeLayout mLlHeadImg;

	/**
	 * 昵称
	 */
	private TextView mTvNickName;

	/**
	 * 昵称
	 */
	private LinearLayout mLlNickName;

	/**
	 * 性别
	 */
	private LinearLayout mLlSex;

	/**
	 * 签名
	 */
	private LinearLayout mLlSignature;

	/**
	 * 性别
	 */
	private TextView mSettingSex;

	/**
	 * 签名
	 */
	private TextView mTvSignature;

	private OpenCameraPopWindow mOpenCameraPopWindow;
	private OpenSettingSexPop mOpenSettingSexPop;

	/**
	 * Set after any successful profile update; the back button then reports RESULT_OK so the
	 * calling screen can tell something changed.
	 */
	private boolean mIsUpdateUser = false;
	protected TvUserInfoPresenter mTvUserPresenter;
	/**
	 * Reused for every update; resetRequest must run before a field is filled so that only the one
	 * changed field is sent.
	 */
	private UpdateUserInfoProtocol.RequestPara mUpdateUserRequest;
	private UserInfoPojo mUserInfoPoj;
	protected TakeCropPhoto mTakeCropPhoto;
	/**
	 * Rounded photo kept until the update succeeds and shown only then, so a failed update leaves
	 * the old image on screen.
	 */
	private Bitmap mHeadBitMap = null;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The layout must be set before find() looks up views, and find() must run before
		// initData() fills them.
		setContentView(R.layout.saler_frgt_mine_infomd);
		find();
		initData();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initData() {
		mUpdateUserRequest = new UpdateUserInfoProtocol.RequestPara();
		mTvUserPresenter = new TvUserInfoPresenter(this);
		// The profile comes from the launching intent under huitv_userinfo_key; without extras
		// there is nothing to show and the screen closes at once.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mUserInfoPoj = mBundle.getParcelable("huitv_userinfo_key");
			showUser(mUserInfoPoj);
		} else {
			if (mIsUpdateUser) {
				Intent data = new Intent();
				setResult(Activity.RESULT_OK, data);
			}
			NaviEngine.doJumpBack(mActivity);
		}
	}

	/**
	 * 显示个人用户信息
	 */
	private void showUser(UserInfoPojo mPojo) {
		mTvNickName.setText(mPojo.getUserNickName());
		// An empty signature keeps the layout's text, and an empty head image falls back to the
		// default head drawable.
		if (!TextUtils.isEmpty(mPojo.getSingature())) {
			mTvSignature.setText(mPojo.getSingature());
		}
		if (!TextUtils.isEmpty(mPojo.getHeadImg())) {
			ImageManager.getInstance().displayImage(mPojo.getHeadImg(),
					mHeadImg, ImageOptionUtils.getMineImOp(), 360);
		} else {
			mHeadImg.setImageResource(R.drawable.saler_img_tv_list_head);
		}
		// Sex codes: "1" shows male, "2" shows female, "0" shows kept secret; any other value
		// leaves the text view unchanged.
		if ("1".equals(mPojo.getSex())) {
			mSettingSex.setText(getString(R.string.male));
		} else if ("2".equals(mPojo.getSex())) {
			mSettingSex.setText(getString(R.string.fmale));
		} else if ("0".equals(mPojo.getSex())) {
			mSettingSex.setText(getString(R.string.sex_secrecy));
		}
	}

	private void find() {
		mTitleBarView.setTitle(getString(R.string.tv_oneself_info));
		mHeadImg = (ImageView) this.findViewById(R.id.iv_headimg);
		mTvNickName = (TextView) this.findViewById(R.id.tv_nickname);
		mSettingSex = (TextView) this.findViewById(R.id.tv_sex);
		mTvSignature = (TextView) this.findViewById(R.id.tv_signature);
		mLlHeadImg = (RelativeLayout) this.findViewById(R.id.rl_headimg);
		mLlNickName = (LinearLayout) this.findViewById(R.id.ll_nickname);
		mLlSex = (LinearLayout) this.findViewById(R.id.ll_sex);
		mLlSignature = (LinearLayout) this.findViewById(R.id.ll_signature);
		// All four rows route to this fragment's onClick, which dispatches on the view id.
		mLlHeadImg.setOnClickListener(this);
		mLlNickName.setOnClickListener(this);
		mLlSex.setOnClickListener(this);
		mLlSignature.setOnClickListener(this);
		// Back sets RESULT_OK only if at least one update succeeded, then leaves.
		mTitleBarView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsUpdateUser) {
					Intent data = new Intent();
					setResult(Activity.RESULT_OK, data);
				}
				NaviEngine.doJumpBack(mActivity);
			}
		});
		// TakeCropPhoto is created here once, so onActivityResult can later hand it camera,
		// gallery and crop results.
		initTakePhoto();
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.rl_headimg:
			// ---打开设置头像的弹框---//
			openSettingHeadImg();
			break;
		case R.id.ll_nickname:
			// Nickname and signature are edited on another screen; the current text is passed in,
			// and the new text comes back in onActivityResult under the matching request code.
			mIntent = new Intent(mActivity, HuiTvModifyInfoFragment.class);
			mIntent.putExtra(HuiTvModifyInfoFragment.MODIFY_KEY,
					HuiTvModifyInfoFragment.MODIFY_NICK);
			mIntent.putExtra(HuiTvModifyInfoFragment.MODIFY_CONTENT,
					mTvNickName.getText());
			NaviEngine.doJumpForwardWithResult(mActivity, mIntent,
					HuiTvModifyInfoFragment.MODIFY_NICK_CODE);
			break;
		case R.id.ll_sex:
			// ---打开设置性别的弹框---//
			openSettingSex();
			break;
		case R.id.ll_signature:
			mIntent = new Intent(mActivity, HuiTvModifyInfoFragment.class);
			mIntent.putExtra(HuiTvModifyInfoFragment.MODIFY_KEY,
					HuiTvModifyInfoFragment.MODIFY_SIGNATURE);
			mIntent.putExtra(HuiTvModifyInfoFragment.MODIFY_CONTENT,
					mTvSignature.getText());
			NaviEngine.doJumpForwardWithResult(mActivity, mIntent,
					HuiTvModifyInfoFragment.MODIFY_SIGNATURE_CODE);
			break;

		default:
			break;
		}

	}

	/**
	 * 用户头像
	 */
	private void openSettingHeadImg() {
		// A new popup is built on each tap; only the latest one is kept for dismissal in
		// onDestroy.
		mOpenCameraPopWindow = new OpenCameraPopWindow(mActivity, mActivity.getWindow().getDecorView(),
				new OpenCameraPopWindow.IClickCallBack() {

					@Override
					public void clickOpenCreame() {
						// UtilsOS.getPhoneModel() decides which of the two camera entry points is
						// used.
						if (UtilsOS.getPhoneModel()) {
							mTakeCropPhoto.openWinCamera(0);
						} else {
							mTakeCropPhoto.openCamera();
						}
					}

					@Override
					public void clickOpenAlbum() {
						mTakeCropPhoto.openGallery();
					}
				});
	}

	private void initTakePhoto() {
		mTakeCropPhoto = new TakeCropPhoto(mActivity,
				new ITakePhotoActivity() {

					@Override
					public void addPhoto(Bitmap photo) {
						// A null photo is ignored and nothing is uploaded.
						if (photo != null) {
							// The rounded bitmap is both what gets uploaded under the name
							// head.png and what is shown once the profile update succeeds.
							Bitmap roundphoto = UtilsBitmap.toRoundBitmap(photo);
							mHeadBitMap = roundphoto;
							showProgressDialog();
							mTvUserPresenter.uploadImg("head.png", roundphoto);
						}
					}

					@Override
					public void jumpActivity(Intent intent, int requestCode) {
						// Navigation failures are logged and swallowed so a failed jump does not
						// crash the screen.
						try {
							NaviEngine.doJumpForwardWithResult(
									getActivity(),
									intent, requestCode);
						} catch (Exception e) {
							WinLog.t(e);
						}
					}
				}, 200, 200);
	}

	/**
	 * 修改性别
	 */
	private void openSettingSex() {
		mOpenSettingSexPop = new OpenSettingSexPop(mActivity,
				mActivity.getWindow().getDecorView(),
				new OpenSettingSexPop.IClickCallBack() {

					@Override
					public void settingMale() {
						// Each choice clears the shared request, sets only sex, and updates the
						// label at once, ahead of the server reply.
						resetRequest();
						mUpdateUserRequest.sex = "1";
						mSettingSex.setText(getString(R.string.male));
						updateUser(mUpdateUserRequest);
					}

					@Override
					public void settingFMale() {
						resetRequest();
						mUpdateUserRequest.sex = "2";
						mSettingSex.setText(getString(R.string.fmale));
						updateUser(mUpdateUserRequest);
					}

					@Override
					public void settingSecrecy() {
						resetRequest();
						mUpdateUserRequest.sex = "0";
						mSettingSex.setText(getString(R.string.sex_secrecy));
						updateUser(mUpdateUserRequest);
					}
				});
	}

	private void updateUser(final UpdateUserInfoProtocol.RequestPara para) {
		// Skipped when the fragment is detached: no dialog is shown and nothing is sent.
		if (getActivity() != null && isAdded()) {
			((WinStatBaseActivity) getActivity()).showProgressDialog();
			mTvUserPresenter.setUserInfo(para);
		}
	}

	/**
	 * Clears only these four profile fields; any other field of the request keeps its value.
	 */
	private void resetRequest() {
		this.mUpdateUserRequest.sex = null;
		this.mUpdateUserRequest.singature = null;
		this.mUpdateUserRequest.userNickName = null;
		this.mUpdateUserRequest.headImg = null;
	}

	@Override
	public void onReqSuccess() {
		hideProgressDialog();
	}

	@Override
	public void updateUserSuccess() {
		// Flags in shared preferences tell other screens to reload the head image and the user
		// info.
		UtilsSharedPreferencesCommonSetting.setBooleanValue(
				"update_home_headimg", true);

		UtilsSharedPreferencesCommonSetting.setBooleanValue(
				"hui_tv_user_info_isRefresh", true);
		((WinStatBaseActivity) getActivity()).hideProgressDialog();
		// headImg is non-null only when the last request came from showUserHeadImg, so a sex
		// change does not redraw an older bitmap.
		if (mHeadBitMap != null && mUpdateUserRequest.headImg != null) {
			mHeadImg.setImageBitmap(mHeadBitMap);
		}
		WinToast.show(getApplicationContext(),
				getString(R.string.update_onesele_info));
		mIsUpdateUser = true;
	}

	@Override
	public void updateUserError(ResponseData data) {
		((WinStatBaseActivity) getActivity()).hideProgressDialog();
		WinToast.show(getApplicationContext(), data.getMessage());
	}

	@Override
	public void showUserHeadImg(String headimg) {
		// Turns the head image string into a profile update that carries only that field.
		resetRequest();
		mUpdateUserRequest.headImg = headimg;
		showProgressDialog();
		updateUser(mUpdateUserRequest);
	}

	@Override
	public void showErrorUserInfo(String message) {
		WinToast.show(getApplicationContext(), message);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results update the labels; the new text is read from MODIFY_CONTENT, and the
		// refresh flag is set so other screens reload.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == HuiTvModifyInfoFragment.MODIFY_NICK_CODE) {
				UtilsSharedPreferencesCommonSetting.setBooleanValue(
						"hui_tv_user_info_isRefresh", true);
				mTvNickName.setText(data
						.getStringExtra(HuiTvModifyInfoFragment.MODIFY_CONTENT));
			} else if (requestCode == HuiTvModifyInfoFragment.MODIFY_SIGNATURE_CODE) {
				UtilsSharedPreferencesCommonSetting.setBooleanValue(
						"hui_tv_user_info_isRefresh", true);
				mTvSignature.setText(data
						.getStringExtra(HuiTvModifyInfoFragment.MODIFY_CONTENT));
			}
		}
		// Every result, OK or not, is also passed to TakeCropPhoto so that camera, gallery and
		// crop results reach it.
		mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Releases the presenter and dismisses any open popups before the base class tears down.
		mTvUserPresenter.onDestroy();
		if (mOpenCameraPopWindow != null) {
			mOpenCameraPopWindow.dismissPop();
			mOpenCameraPopWindow = null;
		}
		if (mOpenSettingSexPop != null) {
			mOpenSettingSexPop.dismissPop();
			mOpenSettingSexPop = null;
		}
		super.onDestroy();
	}

}
