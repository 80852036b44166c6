/*
 * Shows one article category in a multi-column list, titled by its numeric type, and loads further
 * pages as the user scrolls to the end. Requests go through ArticleListActivity.reqForSer. Results
 * arrive in onProtocolResult, where the server total is stored and the articles are merged without
 * duplicates on the UI thread. mCurrentResNum remembers the last page asked for, so each page is
 * requested once, and a failed response resets it so the same page can be asked for again.
 * Returning from an article's detail screen updates that article's voter list, vote count and
 * browse count in place.
 */
package zct.hsgd.wincrm.frame.article.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.Article;
import zct.hsgd.component.protocol.datamodle.M187Result;
import zct.hsgd.component.protocol.datamodle.Vote;
import zct.hsgd.component.protocol.p1xx.WinProtocol187;
import zct.hsgd.component.widget.MultiColumnListView;
import zct.hsgd.component.widget.ScaleImageView;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.component.widget.plalistview.PLA_AbsListView;
import zct.hsgd.component.widget.plalistview.PLA_AdapterView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.article.ImgHelper;
import zct.hsgd.wincrm.frame.article.ui.ArticleListActivity;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/** 
 * @see ArticleListActivity 
 */
public class ArticleListTwo extends FrameLayout implements PLA_AdapterView.IOnItemClickListener,PLA_AbsListView.IOnScrollListener, DataInteractive {

	/**
	 * Request code passed when opening a detail screen and matched in onActivityResult.
	 */
	private static final int REQUESTCODE = 8214;
	
	private ArticleListActivity mFragment;

	private WinProtocol187 mWp187;

	private TitleBarView mTitleBar;

	private MultiColumnListView mLv;
	private Adapter mAdapter;

	private List<Article> mInfos;

	/**
	 * Next page to request; it starts at 1 and is recomputed from the merged size, assuming pages
	 * of 20 articles.
	 */
	private int mNowNum = 1;

	/**
	 * Page most recently requested, or -1 before the first request and after a failure; reqForSer
	 * skips any call whose page equals it.
	 */
	private int mCurrentResNum = -1;

	/**
	 * Server total from the last successful response; it stays 0 until then, which stops onScroll
	 * from requesting more.
	 */
	private int mTotalNum = 0;
	private WinStatBaseActivity mActivity;

	private String mArticleTitle;
	private String mArticleType;

	public ArticleListTwo(ArticleListActivity fragment, String title, String type) {
		super(fragment.getActivity());
		mFragment = fragment;
		mActivity = (WinStatBaseActivity) fragment.getActivity();
	
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		
		mInflater.inflate(R.layout.crm_frgt_mmbr_goddess_master_list, this);
		this.mArticleTitle = title;
		this.mArticleType = type;
		init();
		// The first request is for page 1, since mCurrentResNum starts at -1.
		reqForSer();
	}

	private void init() {

		mLv = (MultiColumnListView) findViewById(R.id.master_details_lv);
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mInfos = new ArrayList<Article>();
		mAdapter = new Adapter();

		mLv.setAdapter(mAdapter);
		mLv.lsetOnItemClickListener(this);
		mLv.lsetOnScrollListener(this);
		initTitleBar();
	}

	private void addItem(List<Article> datas) {
		int mLen = datas.size();
		for (int i = 0; i < mLen; i++) {
			// Duplicates are judged by List.contains, that is Article.equals, so an article sent
			// again is skipped.
			if (!mInfos.contains(datas.get(i))) {
				this.mInfos.add(datas.get(i));
			}
		}
	}

	private void initTitleBar() {

		// The type must be a decimal integer string, or parseInt throws; only types 2 to 5 set a
		// title and page id, and any other type leaves the title bar untitled.
		switch (Integer.parseInt(mArticleType)) {
		case 2:
			mTitleBar.setTitle(mActivity.getString(R.string.loreal_goddess_masterring_menu_item_theme_charm));
			mActivity.setPageId("FC_Beauty_Class");
			break;
		case 3:
			mTitleBar.setTitle(mActivity.getString(R.string.loreal_goddess_masterring_menu_item_theme_beauty));
			mActivity.setPageId("FC_Adol_Guide");
			break;
		case 4:
			mTitleBar.setTitle(mActivity.getString(R.string.loreal_goddess_masterring_menu_item_theme_fashion));
			mActivity.setPageId("FC_Share_Fasion");
			break;
		case 5:
			mTitleBar.setTitle(mActivity.getString(R.string.loreal_goddess_masterring_menu_item_theme_spicy));
			mActivity.setPageId("FC_Trend_Log");
			break;

		default:
			break;
		}
		mTitleBar.setBackListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回上一页
				NaviEngine.doJumpBack(mActivity);
			}

		});

	}

	/**
	 * @Title: reqForSer
	 * @descript 请求后台数据
	 */
	private void reqForSer() {

		int lastPage = mCurrentResNum;
		int nowPage = mNowNum;
		// Example: once page 2 is requested both values are 2, so further scroll callbacks send
		// nothing until a merged result moves mNowNum to 3.
		if (lastPage != nowPage) {
			mFragment.reqForSer(mArticleType, mNowNum);
			//重置最后一页
			mCurrentResNum = mNowNum;
		}
	}

	@Override
	public void onProtocolResult(int what, final Response response, String p) {

		if (response.mError == 0) {
			final M187Result sResult = new M187Result(response.mContent);
			// The count is parsed on the calling thread before posting, so a non-numeric count
			// throws here and nothing is posted.
			int total = Integer.parseInt(sResult.getCount());
			mTotalNum = total;
			UtilsThread.getUIHandler().post(new Runnable() {

				@Override
				public void run() {
					addItem(sResult.getArticles());
					mAdapter.notifyDataSetChanged();
					// 说明缓存的数据没有，需要后台多分页更新
					if (mTotalNum > mInfos.size()) {
						mNowNum = (mInfos.size() / 20) + 1;
					}
				}
			});

		} else {

			UtilsThread.getUIHandler().post(new Runnable() {

				@Override
				public void run() {

					// Clearing the last requested page lets the next scroll to the end ask for the
					// same page again.
					mCurrentResNum = -1;
					WinToast.show(mActivity, R.string.mmbr_loreal_ba_oper_alert_empty);
				}
			});

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE) {
			String id = data.getStringExtra("id");
			boolean voteFlag = data.getBooleanExtra("voteflag", false);
			boolean browseFlag = data.getBooleanExtra("browseflag", false);
			refreshDataAfterParise(id, voteFlag, browseFlag);
		}
	}

	private void refreshDataAfterParise(String id, boolean votesFlag, boolean browseFlag) {
		// Nothing changes unless a vote or a browse was reported.
		if (!votesFlag && !browseFlag)
			return;

		int len = mInfos.size();
		Article obj = null;
		int index = 0;
		// Every item is checked; if several ids match ignoring case, each is updated and the last
		// match is the one written back by set.
		for (int i = 0; i < len; i++) {
			Article itemDate = mInfos.get(i);
			if (itemDate.getId().equalsIgnoreCase(id)) {
				if (votesFlag) {
					List<Vote> voters = new ArrayList<Vote>();
					// A new voter is put first, then the existing voters are copied after it.
					voters.add(new Vote(null, null, null, true));
					voters.addAll(itemDate.getVoter_header_list());
					itemDate.setVoter_header_list(voters);
					// An empty vote count counts as 0.
					String count = itemDate.getVote_count();
					itemDate.setVote_count(String.valueOf((TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count)) + 1));
				}
				if (browseFlag) {
					// The browse count must be numeric, since Integer.valueOf throws on an empty
					// or non-numeric value.
					itemDate.setBrowse_count(String.valueOf(Integer.valueOf(itemDate.getBrowse_count()) + 1));
				}
				index = i;
				obj = itemDate;
			}
		}
		if (obj != null) {
			mInfos.set(index, obj);
		}
	}

	class Adapter extends BaseAdapter {

		class ViewHolder {

			ScaleImageView mImg;
			TextView mDesc;
			TextView mTime;

		}
		
		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Article getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			if (null == view) {
				
				ViewHolder holder = new ViewHolder();
				view = LayoutInflater.from(mActivity).inflate(R.layout.crm_item_mmbr_goddess_master_detail, null);
				holder.mImg = (ScaleImageView) view.findViewById(R.id.img);
				holder.mDesc = (TextView) view.findViewById(R.id.desc);
				holder.mTime = (TextView) view.findViewById(R.id.time);
				view.setTag(holder);
			}
			
			// The holder is read from the tag for both fresh and recycled rows, because it was
			// stored when the row was inflated.
			ViewHolder selHolder = (ViewHolder) view.getTag();
			Article article = mInfos.get(position);
			
			if (null != article) {
				
				selHolder.mDesc.setText(article.getTitle());
				
				if (!TextUtils.isEmpty(article.getTime())) {
					try {
						// 只显示前10个字符（日期部分），去掉时分秒
						selHolder.mTime.setText(article.getTime().substring(0, 10));
					} catch (Exception e) {
						// A time shorter than 10 characters makes substring throw; the error is
						// logged and the full time is shown.
						WinLog.e(e);
						selHolder.mTime.setText(article.getTime());
					}

				} else {
					selHolder.mTime.setText("---");
				}

				ImgHelper.displayImage(article.getSmall_icon(), selHolder.mImg);
			}

			return view;
		}
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		
		Class<?> cls = WinJSBridgeHelper.getWebJsBridgeArticleDetailsFragment();
		if (null!=cls) {
			
			Intent intent = new Intent(mActivity, cls);
			intent.putExtra("targettype", "0");
			// The position indexes mInfos directly, and REQUESTCODE ties the detail screen's
			// result back to onActivityResult.
			intent.putExtra("article", mInfos.get(position));
			NaviEngine.doJumpForwardWithResult(mActivity, intent, REQUESTCODE);
		}
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The end is reached when the first visible index plus the visible count equals the
		// adapter count, e.g. 20 rows with rows 14 to 19 visible gives 14+6 = 20.
		if (mTotalNum != 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
			// 只有当总数，并且后台有更多数据才去请求数据
			if (mTotalNum > totalItemCount) {
				reqForSer();
			}
		}
	}
	
	/**
	 * Visits only the children currently attached to the list and recycles the bitmap in each
	 * one's img view, skipping bitmaps whose pixels match the loading or failure placeholder by
	 * sameAs. A recycled bitmap cannot be drawn again, so those rows need a new image before they
	 * are shown.
	 */
	public void clearMemory() {
		
		Bitmap mLoading =((BitmapDrawable)getResources().getDrawable(ImgHelper.IMG_DRAWABLE_LOADING_RESID)).getBitmap();
		Bitmap mError = ((BitmapDrawable)getResources().getDrawable(ImgHelper.IMG_DRAWABLE_FAIL_DEFAULT_RESID)).getBitmap();
        int len = mLv.getChildCount();
        for (int i = 0; i < len; i++) {
        	View left = mLv.getChildAt(i);
        	ImageView imageView = (ImageView) left.findViewById(R.id.img);
        	if (null != imageView) {
        		Drawable drawable = imageView.getDrawable();
        		if (null != drawable && drawable instanceof BitmapDrawable) {
                    Bitmap oldBitmap = ((BitmapDrawable)drawable).getBitmap();
                    if (null != oldBitmap && !oldBitmap.isRecycled() && !oldBitmap.sameAs(mLoading) && !oldBitmap.sameAs(mError)) {
                    	oldBitmap.recycle();
                    }
                }
			}
		}
    }
}
