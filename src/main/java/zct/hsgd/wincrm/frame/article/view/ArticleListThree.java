/*
 * Shows a vertically stacked title bar and pull-to-refresh article list, whose pages are fetched
 * through the owning ArticleListActivity and come back through onProtocolResult. The constructor
 * builds the views and asks for page 1. pull_down resets to page 1 and marks the next result as a
 * refresh, while upglide asks for the current page only when the server total exceeds what is
 * held. Results are parsed on the UI thread, merged without duplicates into mDatas, and the next
 * page number is derived from the merged size. Returning from an article's detail screen with a
 * vote raises that article's vote count locally.
 */
package zct.hsgd.wincrm.frame.article.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.Article;
import zct.hsgd.component.protocol.datamodle.M187Result;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.article.ImgHelper;
import zct.hsgd.wincrm.frame.article.ui.ArticleListActivity;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/** 
 * @see ArticleListActivity 
 */
public class ArticleListThree extends LinearLayout implements
		DragListView.IDragListViewListener,
		AdapterView.OnItemClickListener, DataInteractive {

	/**
	 * The flag passed to reqFormSer is stored in mSlipState, and only true (refresh) makes the
	 * next successful result clear the accumulated list before merging.
	 */
	private static final boolean LOADMORE = false;
	private static final boolean REFRESH = true;

	private ArticleListActivity mFragment; // 根Fragment
	private WinStatBaseActivity mActivity; // 父Activity
	private LayoutInflater mInflater; // Window服务
	private LinearLayout mContainer; // 容器
	private TitleBarView mTitleBar; // 标题
	private DragListView mDraLv;

	private static final int REQCODE = 1;
	private MyAdapter mAdapter; // 我的适配器
	private int mScreenWidth; // 屏幕宽度
	/**
	 * The adapter, the item click handler and the vote update all read this list directly.
	 */
	private ArrayList<Article> mDatas; // 后台得到的数据，这里是全部累加的
	private boolean mSlipState = false; // 刷新标志
	/**
	 * Server-reported total from the last successful result; it stays 0 until then, which keeps
	 * upglide from requesting more.
	 */
	private int mTotalNum = 0; // 总数量
	/**
	 * Page sent with the next request; it starts at 1 and is recomputed after each merge, assuming
	 * pages of 20 articles.
	 */
	private int mNowPageNum = 1; // 当前显示的数据的页数
	private String mArticleTitle; // 标题
	private String mArticleType; // 类型

	public ArticleListThree(ArticleListActivity fragment, String title, String type) {
		super(fragment.getActivity());
		mFragment = fragment;
		mActivity = (WinStatBaseActivity) fragment.getActivity();
		mInflater = LayoutInflater.from(mActivity);
		mContainer = this;
		
		mContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		mContainer.setOrientation(LinearLayout.VERTICAL);
		mContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		
		this.mArticleTitle = title;
		this.mArticleType = type;
		init();
		// The first load uses LOADMORE so nothing is cleared; mNowPageNum is still 1 here.
		reqFormSer(LOADMORE);
		mActivity.setPageId("FC_Article_1002");
	}

	private void init() {
		
		mScreenWidth = UtilsScreen.getScreenWidth(WinBase.getApplicationContext());
		
		mTitleBar = new TitleBarView(mActivity);
		mTitleBar.setTitle(mArticleTitle);
		mTitleBar.setBackListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回上一页
				NaviEngine.doJumpBack(mActivity);
			}
		});
		
		mContainer.addView(mTitleBar);
		
		mDraLv = new DragListView(mActivity);
		mDraLv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		mDraLv.setSelector(R.color.C105);
		mDraLv.setVerticalScrollBarEnabled(false);
		mDraLv.setDivider(new ColorDrawable(Color.parseColor("#EDEDED")));
		mDraLv.setVerticalScrollBarEnabled(false);
		mDraLv.setDividerHeight(3);
		
		// Registers this view for the list's pull_down and upglide callbacks.
		mDraLv.lsetDListViewListener(this);
		mContainer.addView(mDraLv);
		
		mDatas = new ArrayList<Article>();
		mAdapter = new MyAdapter();
		mDraLv.setAdapter(mAdapter);
		mDraLv.setOnItemClickListener(this);
	}
	
	/** 更新数据
	 * @param empty 是否为空
	 * @param result M187Result
	 */
	public void updateCurrentView(boolean empty, M187Result result) {
		
		// onProtocolResult passes a null result together with empty true, and this branch never
		// touches result.
		if (empty) {
			// 无数据可显示
			WinToast.show(mActivity, R.string.mmbr_loreal_ba_oper_alert_empty);
			return;
		} else {
			// 有数据显示
			List<Article> articles;
			// The count must be a decimal string, or Integer.parseInt throws.
			int total = Integer.parseInt(result.getCount());
			mTotalNum = total;
			if (mSlipState) {
				// 执行成功后,清掉所有记录了,刷新模式适合清空原来的数据
				mDatas.clear();
			}
			articles = result.getArticles();
			addItems(articles);
			// Example: a total of 45 with 20 merged articles gives page 20/20+1 = 2, and at 40
			// articles it becomes 3; when everything is held, the page number is left unchanged.
			if (total > mDatas.size()) {
				// 说明缓存的数据没有，需要后台多分页更新
				mNowPageNum = (mDatas.size() / 20) + 1;
			}
			mAdapter.notifyDataSetChanged();
			return;
		}
	}

	@Override
	public void upglide() { // 加载
		// Stops requests beyond the server total; while mTotalNum is still 0, nothing is
		// requested.
		if (mTotalNum > mDatas.size()) {
			reqFormSer(LOADMORE);
		}
	}

	@Override
	public void pull_down() { // 刷新
		mNowPageNum = 1;
		reqFormSer(REFRESH);
	}
	
	/**
	 * @Title: reqFormSer
	 * @descript 请求数据
	 * @param isRefresh
	 */
	private void reqFormSer(boolean isRefresh) {
		// Set before the request so that updateCurrentView clears or keeps the list according to
		// the mode of the request it answers.
		mSlipState = isRefresh;
		mFragment.reqForSer(mArticleType, mNowPageNum);
	}

	private void addItems(List<Article> datas) {

		int size = datas.size();
		for (int i = 0; i < size; i++) {

			// Duplicates are judged by List.contains, that is Article.equals, so an article sent
			// again keeps its first position.
			if (!mDatas.contains(datas.get(i))) {
				this.mDatas.add(datas.get(i));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Class<?> cls = WinJSBridgeHelper.getWebJsBridgeArticleDetailsFragment();
		if (null!=cls) {
			
			Intent intent = new Intent(mActivity, cls);
			intent.putExtra("targettype", "0");
			// The tapped position is reduced by one before indexing, so list position 1 opens
			// mDatas[0].
			intent.putExtra("article", mDatas.get(position-1));
			// REQCODE lets onActivityResult recognise the return from this detail screen.
			NaviEngine.doJumpForwardWithResult(mActivity, intent, REQCODE);
		}
	}

	@Override
	public void onProtocolResult(int what, final Response response, String p) {

		// Any nonzero mError is ignored, with no toast and no change of state.
		if (response.mError == 0) {
			UtilsThread.getUIHandler().post(new Runnable() {

				@Override
				public void run() {

					M187Result result = new M187Result(response.mContent);
					// An absent or empty article list is reported as empty, which shows a toast
					// and keeps the current items.
					if (null != result.getArticles() && result.getArticles().size() > 0) {
						ArticleListThree.this.updateCurrentView(false, result);
					} else {
						ArticleListThree.this.updateCurrentView(true, null);
					}
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (REQCODE == requestCode && Activity.RESULT_OK == resultCode) {

			String id = data.getStringExtra("id");
			boolean voteFlag = data.getBooleanExtra("voteflag", false);
			// Both the vote flag and an id are needed; only the first article whose id matches,
			// ignoring case, is updated.
			if (voteFlag && null != id) {
				
				int len = mDatas.size();
				// 遍历所有找到的结果
				for (int i = 0; i < len; i++) {
					Article obj = mDatas.get(i);
					if (id.equalsIgnoreCase(obj.getId())) {
						// An empty vote count counts as 0, otherwise it must be numeric; it is raised
						// locally by 1 without asking the server.
						String count = obj.getVote_count();
						int votes = TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
						obj.setVote_count(String.valueOf(votes + 1));
						break;
					}
				}
				
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * @Descript MyAdapter 内部类
	 * @see ArticleListThree
	 */
	class MyAdapter extends BaseAdapter {

		class ViewHolder {
			ImageView mImg;
			TextView mTitle;
			TextView mDesc;
			TextView mVoteNum;
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Article getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			View view = convertView;

			if (null == view) {

				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.crm_item_mmbr_gas_station, null);

				holder.mImg = (ImageView) view.findViewById(R.id.hgs_img);
				
				// Outside Project.isWinretailsaler, the thumbnail gets a fixed width of a third of
				// the screen, e.g. 360 px on a 1080 px screen, centred; this is set only when the
				// row is inflated and is kept when the holder is reused.
				if (!Project.isWinretailsaler()) {
					LayoutParams lp = new LayoutParams(mScreenWidth/3, LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.CENTER;
					holder.mImg.setLayoutParams(lp);
					holder.mImg.invalidate();
				}
				
				holder.mTitle = (TextView) view.findViewById(R.id.hgs_title);
				holder.mDesc = (TextView) view.findViewById(R.id.hgs_desc);
				holder.mVoteNum = (TextView) view.findViewById(R.id.hgs_vote_num);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			Article article = mDatas.get(position);
			if (null != article) {
				holder.mTitle.setText(!TextUtils.isEmpty(article.getTitle()) ? article.getTitle() : "---");
				// The content is shown when present, otherwise the summary.
				holder.mDesc.setText(!TextUtils.isEmpty(article.getContent()) ? 
						article.getContent() : article.getSummury());
				holder.mVoteNum.setText(!TextUtils.isEmpty(article.getVote_count()) ?
						article.getVote_count() : "0");
				
				ImgHelper.displayImage(article.getSmall_icon(), holder.mImg);				
			}

			return view;
		}
	}
}
