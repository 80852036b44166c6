/*
 * Runs the TV search screen, where one search box switches between a history-and-hot-topics panel
 * and a two-tab pager of user and video results. onCreateView builds the views and then asks
 * TvSearchPresent for the stored history and the hot topics. The presenter answers through
 * showHistoryFromDb, showHotTopics or errorMsg, and those fill the two FlowLayouts. Pressing the
 * keyboard's search action or tapping a history entry calls showSearchResultLayout, which resets
 * both child fragments and hands them the keyword. The hot-topic panel starts collapsed to its
 * first row and toggles between that height and its full measured height.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.TvTabFragmentAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvSearchImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvSearchPresent;
import solridor.zct.hsgd.wincrm.frame.productsearchhistorydb.ProductHistoryEntity;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.component.widget.FlowLayout;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Description : 搜索页面（搜索历史、热门话题及搜索结果）
 */
public class TvSearchResultFragment extends WinResBaseFragment implements
		View.OnClickListener, IHuiTvSearchImpl {

	/**
	 * History rows last delivered by the presenter. It stays null until showHistoryFromDb first
	 * runs, and it is cleared in place when the user deletes all history.
	 */
	private List<ProductHistoryEntity> mProHisList;
	private FlowLayout mSearchHistoryFl;
	private EditText mSearchEdt;
	private LinearLayout mSearchResultLayout;
	private LinearLayout mSearchHistoryLayout;
	private ImageView mDelAllImg;
	private ImageView mDelSearchImg;
	private RelativeLayout mTopicRl;
	private FlowLayout mTopicFlowLayout;
	private TextView mHotTopicTv;
	private TvSearchPresent mPresent;
	/**
	 * Whether the hot-topic panel is expanded. It starts false, which matches the first-row height
	 * set once the topics are laid out.
	 */
	private boolean mShowMoreTopic;
	/**
	 * Full height of the topic FlowLayout, measured after its topic views are laid out; used as
	 * the expanded height.
	 */
	private int mFlowLayoutHeight;
	/**
	 * Height of the topic FlowLayout's first row, read at the same moment as mFlowLayoutHeight;
	 * used as the collapsed height.
	 */
	private int mFristLineHeight;
	private String mKeyword;
	/**
	 * Kept for the life of the fragment; showHotTopics empties and refills it rather than
	 * replacing it.
	 */
	private List<TopicPojo> mTopicPojos = new ArrayList<>();

	private List<TvBaseFragment> mFragments;
	private TvTabFragmentAdapter mAdapter;
	private ViewPager mViewPager;
	private TabLayout mTabLayout;
	private TvSearchUserFragment mUserFragment;
	private TvSearchVideoFragment mVideoFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTheme(R.style.Tv_Tittle_Style);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		setContentView(R.layout.saler_acvt_tv_search_result);
		String pageName = getString(R.string.TV_SEARCH_PAGE);
		addClickEvent(mActivity, "TV_SEARCH_PAGE", "", "", pageName);
		// Created before initTitleBarView, which calls mPresent.blendARGB on devices from KitKat
		// up to Marshmallow; creating it later would leave the presenter null at that call.
		mPresent = new TvSearchPresent(this);
		initTitleBarView();
		initViewPageAndFragment();
		mSearchEdt = (EditText) findViewById(R.id.edt_search);
		mDelSearchImg = (ImageView) findViewById(R.id.img_delete);
		mSearchResultLayout = (LinearLayout) findViewById(R.id.searchResultLayout);
		mSearchHistoryLayout = (LinearLayout) findViewById(R.id.searchHistoryLayout);
		mSearchHistoryFl = (FlowLayout) findViewById(R.id.fl_history);
		mTopicRl = (RelativeLayout) findViewById(R.id.rl_topic);
		mTopicFlowLayout = (FlowLayout) findViewById(R.id.flowLayout);
		mHotTopicTv = (TextView) findViewById(R.id.tv_hot_topic);
		mHotTopicTv.setOnClickListener(this);
		mDelAllImg = (ImageView) findViewById(R.id.img_del);
		mDelAllImg.setOnClickListener(this);
		mSearchEdt.setFocusable(true);
		mSearchEdt.requestFocus();
		mSearchEdt.addTextChangedListener(new EditChangeListener());
		mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //判断是否是“SEARCH”键
					// The trimmed text becomes the current keyword. The click event below is
					// logged even when the keyword is empty, but an empty keyword is neither
					// searched nor saved.
					mKeyword = mSearchEdt.getText().toString().trim();
					String clickPageName = String.format(getString(R.string.TV_SEARCH_CLICK), mKeyword);
					addClickEvent(mActivity, "TV_SEARCH_CLICK", "", "", clickPageName);
					if (!TextUtils.isEmpty(mKeyword)) {
						showSearchResultLayout(mKeyword);
						mPresent.addHistoryToDb(mKeyword);  //保存搜索记录到DB
					}
				}
				// Returns true for every editor action, not only search, so each one counts as
				// handled here.
				return true;
			}
		});
		// The stored history comes back through showHistoryFromDb, which also switches to the
		// history panel.
		mPresent.getHistoryFromDb();  //获取数据库搜索历史记录
		// The dialog opened here is closed by showHotTopics or by errorMsg, whichever the
		// presenter calls.
		showProgressDialog();
		mPresent.getHotTopics();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Desc 顶部TitleBar设置
	 */
	private void initTitleBarView() {
		LinearLayout layoutStatusbar = (LinearLayout) findViewById(R.id.statusbarid);

		// On KitKat and later, the placeholder bar is sized to the system status bar height and
		// made visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			layoutStatusbar = (LinearLayout) findViewById(R.id.statusbarid);
			ViewGroup.LayoutParams layoutParams = layoutStatusbar.getLayoutParams();
			layoutParams.height = UtilsScreen.getStatusBarHeight();
			layoutStatusbar.setLayoutParams(layoutParams);
			layoutStatusbar.setVisibility(View.VISIBLE);
		}

		// From KitKat up to, but not including, Marshmallow, the bar is painted white blended 10%
		// toward black.
		if (layoutStatusbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			layoutStatusbar.setBackgroundColor(mPresent.blendARGB(Color.WHITE, Color.BLACK, 0.1f));
		}
		mDelSearchImg = (ImageView) findViewById(R.id.img_delete);
		mDelSearchImg.setOnClickListener(this);
		View cancelSearchTv = findViewById(R.id.tv_cancel_search);
		cancelSearchTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(mActivity);
			}
		});
	}

	/**
	 * Desc 初始化ViewPage和Fragment
	 */
	private void initViewPageAndFragment() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
		mFragments = new ArrayList<>();
		//惠用户Fragment
		mUserFragment = new TvSearchUserFragment();
		//惠视频Fragment
		mVideoFragment = new TvSearchVideoFragment();
		mFragments.add(mUserFragment);
		mFragments.add(mVideoFragment);
		mAdapter = new TvTabFragmentAdapter(getChildFragmentManager(), mFragments);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setCurrentItem(0);
		mTabLayout.setupWithViewPager(mViewPager);
		// Deferred with post so it runs on a later pass of the UI thread's queue, after the tabs
		// set up above are in place.
		mTabLayout.post(new Runnable() {
			@Override
			public void run() {
				// Sets a 60 dp margin on each side of every tab.
				setIndicator(mTabLayout, 60, 60);
			}
		});
	}

	/**
	 * Reads the private "slidingTabIndicator" field of TabLayout by reflection. It then gives every tab an
	 * equal width weight with fixed side margins in dp.
	 */
	public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
		Class<?> tabLayout = tabs.getClass();
		Field tabStrip = null;
		try {
			tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
		} catch (NoSuchFieldException e) {
			WinLog.e(e);
			return;
		}
		tabStrip.setAccessible(true);
		LinearLayout llTab = null;
		try {
			llTab = (LinearLayout) tabStrip.get(tabs);
		} catch (IllegalAccessException e) {
			WinLog.e(e);
			return;
		}
		// Converts dp to pixels with the system display metrics, and the cast truncates the
		// result; at a density of 2.0, 60 dp gives 120 px.
		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
		int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
		for (int i = 0; i < llTab.getChildCount(); i++) {
			View child = llTab.getChildAt(i);
			child.setPadding(0, 0, 0, 0);
			// A width of 0 with weight 1 makes the tabs share the strip's width equally once the
			// fixed margins are taken out.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = left;
			params.rightMargin = right;
			child.setLayoutParams(params);
			child.invalidate();
		}
	}

	/**
	 * 显示搜索结果列表
	 *
	 * @param keyword ：关键字
	 */
	private void showSearchResultLayout(String keyword) {
		mSearchResultLayout.setVisibility(View.VISIBLE);
		mSearchHistoryLayout.setVisibility(View.GONE);
		mDelSearchImg.setVisibility(View.VISIBLE);
		mTopicRl.setVisibility(View.GONE);
		//需要清空之前搜索的结果数据
		mUserFragment.clearSearchResult();
		mVideoFragment.clearSearchResult();
		// Both fetches start from page 1, because clearSearchResult above reset each child's page
		// number and emptied its list.
		mUserFragment.getAndShowSearchResult(keyword);
		mVideoFragment.getAndShowSearchResult(keyword);
	}

	/**
	 * 显示搜索历史记录界面
	 */
	private void showSearchHistoryLayout() {
		// Results are hidden with INVISIBLE, which keeps their layout space. The pager goes back
		// to the user tab, so the next search opens there.
		mSearchResultLayout.setVisibility(View.INVISIBLE);
		mSearchHistoryLayout.setVisibility(View.VISIBLE);
		mTopicRl.setVisibility(View.VISIBLE);
		mViewPager.setCurrentItem(0); //每次搜索页面跳转回0
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_del: // 清空全部历史搜索记录
				WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
				param.setMsgTxt(getResources().getString(R.string.is_delete_history));
				createDialog(param.setOnOK(new Runnable() {
					@Override
					public void run() {  //点击删除按钮
						// A return of 0 from the delete counts as failure and leaves the list and
						// views as they are; any other value clears them and hides the button.
						if (mPresent.delHistoryFromDb() != 0) {  //从本地数据库中删除
							mProHisList.clear();
							mSearchHistoryFl.removeAllViews();
							mDelAllImg.setVisibility(View.GONE); //没有历史记录则"清空全部历史搜索" 按钮隐藏
						} else {
							WinToast.show(WinBase.getApplicationContext(), getString(R.string.error_delete_history));
						}
					}
				})).show();
				break;
			case R.id.img_delete:  //删除输入框内的关键字
				// Emptying the box also runs EditChangeListener. History is then reloaded, and its
				// callback brings the history panel back.
				mSearchEdt.setText("");
				mPresent.getHistoryFromDb();
				break;
			case R.id.tv_hot_topic: //点击展开和缩回话题
				// The assignment flips the flag and the if tests its new value. From false it
				// becomes true, so the panel grows to mFlowLayoutHeight and shows an up arrow; the
				// next tap flips it back to the first-row height with a down arrow.
				if (mShowMoreTopic = !mShowMoreTopic) {
					setTopicLayoutParams(mFlowLayoutHeight);
					Drawable topArrow = getResources().getDrawable(R.drawable.saler_ic_arrow_up);
					// setCompoundDrawables draws nothing without bounds, so each arrow is given
					// its own intrinsic size first.
					topArrow.setBounds(0, 0, topArrow.getIntrinsicWidth(), topArrow.getIntrinsicHeight());
					mHotTopicTv.setCompoundDrawables(null, null, topArrow, null);
				} else {
					setTopicLayoutParams(mFristLineHeight);
					Drawable bottomArrow = getResources().getDrawable(R.drawable.saler_ic_arrow_down);
					bottomArrow.setBounds(0, 0, bottomArrow.getIntrinsicWidth(), bottomArrow.getIntrinsicHeight());
					mHotTopicTv.setCompoundDrawables(null, null, bottomArrow, null);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 搜索记录成功后FlowLayout填充View
	 *
	 * @param proHisList 数据源
	 */
	@Override
	public void showHistoryFromDb(List<ProductHistoryEntity> proHisList) {
		mProHisList = proHisList;
		// With no history the delete-all button is hidden; in either case the history panel is
		// shown.
		if (!UtilsCollections.isEmpty(mProHisList)) {
			addSearchHistoryView(mProHisList);
			mDelAllImg.setVisibility(View.VISIBLE);
		} else {
			mDelAllImg.setVisibility(View.GONE);
		}
		showSearchHistoryLayout();
	}

	@Override
	public void showHotTopics(List<TopicPojo> topicPojoList) {
		hideProgressDialog();
		// The list that lives as long as the fragment is refilled with these topics, and
		// addTopicView then adds a view for each entry in it.
		mTopicPojos.clear();
		mTopicPojos.addAll(topicPojoList);
		addTopicView(mTopicPojos);
	}

	@Override
	public void errorMsg(String msg) {
		hideProgressDialog();
		WinToast.show(mActivity, msg);
	}

	/**
	 * 取得话题数据成功后添加话题View到FlowLayout
	 *
	 * @param topicPojoList 数据源
	 */
	private void addTopicView(List<TopicPojo> topicPojoList) {
		// 16 dp in pixels, used as the top and right margin of each topic chip.
		int margins = UtilsScreen.dp2px(mActivity, 16);
		for (TopicPojo topicpojo : topicPojoList) {
			final TextView textView = new TextView(mActivity);
			textView.setBackgroundResource(R.drawable.saler_shape_bg_corner_c11);
			final String historyStr = topicpojo.getTopicName();
			final String sTopicId = topicpojo.getTopicId();
			// Each topic chip shows its name after a "#", and tapping it opens that topic by its
			// id.
			textView.setText("#" + historyStr);
			textView.setTextColor(getResources().getColor(R.color.C11));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, margins, margins, 0);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WinQCloudHelper.toCommonTopic(mActivity, sTopicId);
				}
			});
			mTopicFlowLayout.addView(textView, params);
		}
		// Runs after layout, once the chips are placed. The full height is kept for expanding, and
		// the panel is then collapsed to its first row.
		mTopicFlowLayout.post(new Runnable() {
			@Override
			public void run() {
				mFlowLayoutHeight = mTopicFlowLayout.getHeight();
				mFristLineHeight = mTopicFlowLayout.getFristLineHeight();
				setTopicLayoutParams(mFristLineHeight);
			}
		});
	}

	/**
	 * 设置话题View的高度
	 *
	 * @param height 高度
	 */
	private void setTopicLayoutParams(int height) {
		// Only the height is changed; setLayoutParams is called so the new height takes effect.
		ViewGroup.LayoutParams topicLayoutParams = mTopicFlowLayout.getLayoutParams();
		topicLayoutParams.height = height;
		mTopicFlowLayout.setLayoutParams(topicLayoutParams);
	}

	/**
	 * 取得搜索历史成功后FlowLayout填充View
	 *
	 * @param proHisList 数据源
	 */
	private void addSearchHistoryView(List<ProductHistoryEntity> proHisList) {
		// Old entries are removed first, so each delivery replaces the shown history instead of
		// adding to it.
		mSearchHistoryFl.removeAllViews();
		int margins = UtilsScreen.dp2px(mActivity, 16);
		for (ProductHistoryEntity productHistoryEntity : proHisList) {
			final String historyStr = productHistoryEntity.getmName();
			final TextView textView = new TextView(mActivity);
			textView.setText(historyStr);
			textView.setTextColor(getResources().getColor(R.color.C11));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, margins, margins, 0);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping an entry fills the box and searches at once. Unlike the search key,
					// it does not write the keyword to the database again.
					mKeyword = historyStr;
					mSearchEdt.setText(mKeyword);
					showSearchResultLayout(mKeyword);
				}
			});
			mSearchHistoryFl.addView(textView, params);
		}
	}

	/**
	 * Caps the search box at 40 characters by undoing the edit that goes past the limit.
	 */
	class EditChangeListener implements TextWatcher {
		/**
		 * 最大输入长度
		 */
		private final int mCharMaxNum = 40;
		private CharSequence mTemp;
		private int mEditStart = 0;
		private int mEditEnd = 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			mTemp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			mEditStart = mSearchEdt.getSelectionStart();
			mEditEnd = mSearchEdt.getSelectionEnd();
			// When the text is over 40 characters and the cursor is past the start, the text from
			// one character before the selection start to the selection end is removed. The text
			// is then set again with the cursor at the end. For example, typing a 41st character
			// at the end with the cursor at 41 deletes the range from 40 to 41. setText runs this
			// watcher again on the shortened text.
			if (mTemp.length() > mCharMaxNum) {
				if (editable != null && mEditStart > 0 && mEditEnd > 0) {
					editable.delete(mEditStart - 1, mEditEnd);
					mSearchEdt.setText(editable);
					mSearchEdt.setSelection(editable.length());
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Each child fragment is destroyed only if it is still added, then the presenter, and only
		// then the base class.
		if (mUserFragment != null && mUserFragment.isAdded()) {
			mUserFragment.onDestroy();
		}
		if (mVideoFragment != null && mVideoFragment.isAdded()) {
			mVideoFragment.onDestroy();
		}
		mPresent.onDestroy();
		super.onDestroy();
	}
}
