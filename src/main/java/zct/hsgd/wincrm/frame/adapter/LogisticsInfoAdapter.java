/*
 * Renders delivery tracking entries as the rows of a vertical timeline in an Android list. getView
 * inflates a row once, keeps its child views in a holder stored as the view's tag, and then uses
 * the entry's state string to choose the icon, icon size, connector line visibility and text
 * colours before it fills in the text. setmDataList swaps the list reference without notifying
 * observers, so a redraw depends on the caller.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M733Response;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.order.R;

/**
 * 物流信息Adapter
 * 
 */
public class LogisticsInfoAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list so getCount returns 0 before any data is set.
	 */
	private List<M733Response.Delivery> mDataList = new ArrayList<M733Response.Delivery>();
	private LayoutInflater mInflater;
	private Context context;

	public LogisticsInfoAdapter(Activity context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置数据列表
	 * 
	 * @param mDataList
	 */

	public void setmDataList(List<M733Response.Delivery> mDataList) {
		// Keeps the caller's list object rather than copying it, so later changes to that list
		// show up on the next redraw.
		this.mDataList = mDataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a new row is inflated; recycled rows take the holder
		// back from the tag, which avoids repeated findViewById calls.
		if (null == convertView) {
			convertView = getConvertView();
			holder = new ViewHolder();
			holder.topLine = (TextView) convertView.findViewById(R.id.top_line);
			holder.iconImgView = (ImageView) convertView
					.findViewById(R.id.image_icon);
			holder.bottomLine = (TextView) convertView
					.findViewById(R.id.bottom_line);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
			holder.infoView = (TextView) convertView.findViewById(R.id.info_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
			holder.groupLine = (TextView) convertView
					.findViewById(R.id.group_line);
			holder.groupName = (TextView) convertView
					.findViewById(R.id.group_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The id is reset on every bind so that a recycled row's id follows the position it
		// currently shows.
		convertView.setId(position);
		M733Response.Delivery info = mDataList.get(position);
		// Every branch edits and reassigns this LayoutParams object, because a recycled row may
		// still carry the icon size from another state.
		ViewGroup.LayoutParams iconLp = holder.iconImgView.getLayoutParams();
		// Four looks, chosen by state: "single" and "end" get the end icon at 20dp with the C215
		// name colour, "start" gets the start icon at 20dp, and any other value, null included, is
		// a middle step with a 10dp icon and both connector lines shown.
		if ("single".equals(info.getState())) {
			holder.topLine.setVisibility(View.GONE);
			// "single" differs from "end" only in its lines: the bottom line is INVISIBLE, so it
			// keeps its space, and the group line is shown.
			holder.bottomLine.setVisibility(View.INVISIBLE);
			holder.groupLine.setVisibility(View.VISIBLE);
			holder.iconImgView.setImageResource(R.drawable.progress_end);
			iconLp.width = UtilsScreen.dip2pix(context, 20);
			iconLp.height = UtilsScreen.dip2pix(context, 20);
			holder.iconImgView.setLayoutParams(iconLp);
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.C215));
			holder.infoView.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.groupName.setVisibility(View.VISIBLE);
		} else if ("end".equals(info.getState())) {
			holder.topLine.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.VISIBLE);
			holder.groupLine.setVisibility(View.GONE);
			holder.iconImgView.setImageResource(R.drawable.progress_end);
			iconLp.width = UtilsScreen.dip2pix(context, 20);
			iconLp.height = UtilsScreen.dip2pix(context, 20);
			holder.iconImgView.setLayoutParams(iconLp);
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.C215));
			holder.infoView.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.groupName.setVisibility(View.VISIBLE);
		} else if ("start".equals(info.getState())) {
			holder.topLine.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.INVISIBLE);
			holder.groupLine.setVisibility(View.VISIBLE);
			holder.iconImgView.setImageResource(R.drawable.progress_start);
			iconLp.width = UtilsScreen.dip2pix(context, 20);
			iconLp.height = UtilsScreen.dip2pix(context, 20);
			holder.iconImgView.setLayoutParams(iconLp);
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.C12));
			holder.infoView.setTextColor(context.getResources().getColor(
					R.color.C12));
			holder.groupName.setVisibility(View.GONE);
		} else {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
			holder.groupLine.setVisibility(View.GONE);
			holder.iconImgView.setImageResource(R.drawable.progress_in);
			iconLp.width = UtilsScreen.dip2pix(context, 10);
			iconLp.height = UtilsScreen.dip2pix(context, 10);
			holder.iconImgView.setLayoutParams(iconLp);
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.C12));
			holder.infoView.setTextColor(context.getResources().getColor(
					R.color.C12));
			holder.groupName.setVisibility(View.GONE);
		}
		// The delivery number is written into every row, but it is visible only for "single" and
		// "end" rows.
		holder.groupName.setText("物流单号：" + info.getDeliveryNo());
		holder.nameView.setText(info.getDeliveryActionName());
		holder.infoView.setText(info.getDeliveryTraceInfo());
		holder.timeView.setText(info.getDeliveryTraceTime());
		return convertView;
	}

	/**
	 * Protected so a subclass can supply another row layout, but getView still looks for the same
	 * view ids in it. A null root means the item root's layout attributes are not resolved against
	 * a parent.
	 */
	protected View getConvertView() {
		return mInflater.inflate(
				R.layout.preorder_item_logistics_item_list, null);
	}

	/**
	 * Caches each row's child views so rebinding skips the lookups.
	 */
	private class ViewHolder {
		private TextView topLine;
		private ImageView iconImgView;
		private TextView bottomLine;
		private TextView nameView;
		private TextView infoView;
		private TextView timeView;
		private TextView groupLine;
		private TextView groupName;
	}

}
