/*
 * Base for row holders: initView takes an inflater from the parent's context, has the subclass
 * build the row, keeps it in mItemView, and setView later binds data.
 */
package zct.hsgd.hxdorder.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> {

	public abstract View onCreateView(ViewGroup parent, LayoutInflater inflater);

	public abstract void setView(T info, int position);

	protected View mItemView;

	public final View initView(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		mItemView = onCreateView(parent, inflater);
		return mItemView;
	}
}
