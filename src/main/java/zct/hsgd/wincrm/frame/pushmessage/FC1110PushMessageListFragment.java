/*
 * Shows stored push messages in a list and opens a message's web page when it is tapped. Messages
 * are loaded from the local action item store newest first by timestamp, cut down to one entry per
 * action id, and handed to an inner adapter that shows each message's text. The list is reloaded
 * in onCreateView and again on every onResume, so messages stored while the screen was hidden
 * appear when it returns.
 */
package zct.hsgd.wincrm.frame.pushmessage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.winbase.db.BaseDBOperator;
import zct.hsgd.winbase.parser.model.ActionItemModel;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.preorder.SimpleBaseAdapter;

public class FC1110PushMessageListFragment extends WinResBaseFragment {
	private ListView mListView;
	private MsgAdapter mAdapter;
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ActionItemModel model = (ActionItemModel) parent.getAdapter().getItem(position);
			openItem(model);

		}
	};

	/**
	 * Only an item with page type "0" and an http or https address opens a web view titled with
	 * the lookup string; every other item is logged and ignored.
	 */
	private void openItem(ActionItemModel model){
		WinLog.t("click message: ", model.mPageType, model.mPage);
		if ("0".equals(model.mPageType)) {
			String url = model.mPage;
			if (isHttp(url)) {
				WinCordovaHelper.startWebContentActivity(mActivity, url, getString(R.string.lookup_msg));
			}
		}
	}

	public static boolean isHttp(String url){
		if (TextUtils.isEmpty(url) || url.length() < 10) {
			return false;
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return false;
		}

		return true;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must be set before findViewById can find the list and the empty view.
		setContentView(R.layout.crm_frgt_pm_main);

		mListView = (ListView) findViewById(R.id.pmListView);
		mAdapter = new MsgAdapter();
		mListView.setAdapter(mAdapter);
		// The empty view is shown in place of the list while the adapter has no items.
		mListView.setEmptyView(findViewById(R.id.emptyView));
		mListView.setOnItemClickListener(mItemClickListener);
		queryData();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		queryData();
	}

	private void queryData() {
		String where = "type IN(?,?,?,?,?,?)";
		String[] whereArgs = new String[]{"503"};
		List<ActionItemModel> list = BaseDBOperator.getInstance(mActivity).getActionItemModels(where, whereArgs, null, null, "timestamp desc", 0);
		List<ActionItemModel> finalList = new ArrayList<ActionItemModel>(list.size());
		// Rows arrive sorted by timestamp desc, so the first row kept for each action id is its
		// newest; action ids A, B, A yield A, B.
		Set<Object> modelIds = new HashSet<Object>(list.size());
		for (ActionItemModel actionItemModel : list) {
			if (!modelIds.contains(actionItemModel.mActionId)) {
				finalList.add(actionItemModel);
				modelIds.add(actionItemModel.mActionId);
			}
		}
		mAdapter.setItems(finalList);
		WinLog.t("messages....");
		// Logs the full list as loaded, before duplicates were removed.
		for (ActionItemModel model : list) {
			WinLog.t(model.mPageType, model.mPage);
		}
	}

	@Override
	protected void onResourceDownloadSuccess() {
		hideProgressDialog();
	}

	private class MsgAdapter extends SimpleBaseAdapter<ActionItemModel> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is supplied; a reused row just gets its
			// text replaced.
			if (convertView == null) {
				convertView = FC1110PushMessageListFragment.this.mInflater.inflate(R.layout.crm_item_pm_list, null);
			}
			ActionItemModel model = getItem(position);
			TextView text = (TextView) convertView.findViewById(R.id.text);
			text.setText(model.mMsg);
			return convertView;
		}
	}
}
