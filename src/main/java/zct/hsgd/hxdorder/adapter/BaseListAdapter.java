/*
 * A generic ListView adapter that keeps a list of items of type T and leaves row views to view
 * holders of type E. getView creates a holder through onCreateViewHolder when no recycled view
 * exists, and caches it in the view tag. It then runs the before hook, the holder's setView and
 * the after hook, in that order. Subclasses choose view types with getItemType and getTypeCount.
 */
package zct.hsgd.hxdorder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import zct.hsgd.hxdorder.adapter.holder.BaseViewHolder;

public abstract class BaseListAdapter<T, E extends BaseViewHolder<T>> extends BaseAdapter {
	protected static final int VIEW_TYPE_DEFAULT = 0;

	/**
	 * Starts as an empty list, so add and clear work before setData is called.
	 */
	private List<T> mDataList = new ArrayList<>();

	/**
	 * 设置数据源
	 */
	public void setData(List<T> list) {
		// Keeps the caller's list itself, so later changes to that list show in the adapter. A
		// null list makes getCount return 0.
		mDataList = list;
	}

	/**
	 * 清空数据
	 */
	public void clearDataList() {
		mDataList.clear();
	}

	/**
	 * 添加数据
	 */
	public void addData(Collection<T> datas) {
		mDataList.addAll(datas);
	}

	/**
	 * 删除数据
	 */
	public T removeDataIndexOf(int index) {
        // An index at or past the size returns null and leaves the list unchanged.
        if (mDataList.size() > index) {
            return mDataList.remove(index);
        }
		return null;
	}

	@Override
	public final int getItemViewType(int position) {
		// Positions past the end pass a null item, so getItemType overrides must accept null.
		return getItemType(position, mDataList.size() > position ? mDataList.get(position) : null);
	}

	@Override
	public final int getViewTypeCount() {
		return getTypeCount();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0: mDataList.size();
	}

	@Override
	public Object getItem(int i) {
		return mDataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is simply the position.
		return i;
	}

	/**
	 * 子类重写该类，告知Adapter有多少个不同类型的Item布局，有区别的
	 */
	public int getTypeCount() {
		// Every value getItemType returns must be less than this count, as BaseAdapter requires.
		return 1;
	}

	/**
	 * 子类重写该类，根据position和数据类型，获取每个Item Layout的类型
	 *
	 * @param position
	 * @param object
	 */
	public int getItemType(int position, T object) {
		return VIEW_TYPE_DEFAULT;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		E holder;

		if (convertView == null) {
			// 抽象方法，负责创建ViewHolder
			holder = onCreateViewHolder(position);
			// 初始化View
			convertView = holder.initView(parent);
			// 缓存ViewHolder
			convertView.setTag(holder);
		} else {
			// A recycled view already carries the holder that was created for it.
			holder = (E) convertView.getTag();
		}
		final T item = mDataList.get(position);
		// The before hook runs on every bind, including recycled holders, so per-bind state set
		// there is always current.
		beforeHolderSetView(holder, item, position);
		// View与数据绑定
		holder.setView(item, position);
		afterHolderSetView(holder, item, position);

		return convertView;
	}

	/**
	 * 子类重写此方法，用于设置ViewHolder前置回调
	 * 
	 * @param viewHolder
	 * @param item
	 * @param position
	 */
	public void beforeHolderSetView(E viewHolder, T item, int position) {
	}

	/**
	 * 子类重写此方法，用于设置ViewHolder后置回调
	 *
	 * @param viewHolder
	 * @param item
	 * @param position
	 */
	public void afterHolderSetView(E viewHolder, T item, int position) {
	}

	/**
	 * 子类重写该方法，用于实现ViewHolder的创建
	 * @param position
	 */
	public abstract E onCreateViewHolder(int position);
}
