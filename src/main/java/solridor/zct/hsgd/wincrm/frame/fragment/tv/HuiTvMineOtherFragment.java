/*
 * Reuses the profile screen of HuiTvMineFragment as a read-only view of another user. Editing
 * controls are disabled, the settings and reward rows are hidden, and a follow row is shown.
 * Tapping follow records a click event chosen by the current follow flag, then calls the
 * presenter's doFollow with that user. On finish, RESULT_OK is set if any of four stored tab
 * indexes is present.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class HuiTvMineOtherFragment extends HuiTvMineFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied in onCreate, before onCreateView builds the views.
		getActivity().setTheme(R.style.Tv_Tittle_Style);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent builds the views first, so the fields adjusted below already exist.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		initViewInfo();
		return rootView;
	}

	private void initViewInfo() {

		mNickName.setEnabled(false);
		mMineAutograph.setEnabled(false);
		mSetting.setVisibility(View.GONE);
		mHeadImg.setEnabled(false);

		mLlRewardInfo.setVisibility(View.GONE);
		mLlAttInfo.setVisibility(View.VISIBLE);
		//对关注点进行打点
		mLlAttInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUserDate != null) {
					// Flag "1" logs a cancel event; "0" and any other value log a follow event,
					// each tagged with the user code.
					if ("0".equals(mUserDate.getFollowFlag())) {
						String msg =
								String.format(getString(R.string.TV_OTHER_ATTENTION_CLICK), mUserDate.getUserCode());
						addClickEvent(mActivity, "TV_OTHER_ATTENTION_CLICK", "", "", msg);
					} else if ("1".equals(mUserDate.getFollowFlag())) {
						String msg = String.format(getString(R.string.TV_OTHER_ATTENTION_CANCEL_CLICK),
								mUserDate.getUserCode());
						addClickEvent(mActivity, "TV_OTHER_ATTENTION_CANCEL_CLICK", "", "", msg);
					} else {
						String msg =
								String.format(getString(R.string.TV_OTHER_ATTENTION_CLICK), mUserDate.getUserCode());
						addClickEvent(mActivity, "TV_OTHER_ATTENTION_CLICK", "", "", msg);
					}
					((WinStatBaseActivity) getActivity()).showProgressDialog();
					mTvUserPresenter.doFollow(mUserDate);
				}
			}
		});
		mTitleBarView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(mActivity);
			}
		});

	}

	@Override
	public void finishing() {
		// A missing key reads as -1; e.g. tab_two stored as 0 gives 0 > -1, so a result is set,
		// while four missing keys set none.
		int tabZero = mUtilsSharedPreferences.getIntValue("tab_zero", -1);
		int tabOne = mUtilsSharedPreferences.getIntValue("tab_one", -1);
		int tabTwo = mUtilsSharedPreferences.getIntValue("tab_two", -1);
		int tabThr = mUtilsSharedPreferences.getIntValue("tab_three", -1);
		if (tabZero > -1 || tabOne > -1 || tabTwo > -1 || tabThr > -1) {
			Intent data = new Intent();
			mActivity.setResult(Activity.RESULT_OK, data);
		}
		super.finishing();
	}

	@Override
	public void onInitTitleBar() {
		// The title is set again after the parent's setup and again after resource download, so
		// this title replaces the parent's one.
		super.onInitTitleBar();
		initTittleBar();

	}

	private void initTittleBar() {
		mTitleBarView.setVisibility(View.VISIBLE);
		mTitleBarView.setTitle(getString(R.string.oneself_info));
		mTitleBarView.getTitleCenterView().setVisibility(View.VISIBLE);
		mTitleBarView.setBackBtnVisiable(View.VISIBLE);

	}

	@Override
	protected void onResourceDownloadSuccess() {
		super.onResourceDownloadSuccess();

		initTittleBar();

	}

}
