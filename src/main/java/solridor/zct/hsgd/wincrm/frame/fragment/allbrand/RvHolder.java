/*
 * Base view holder that binds an item of type T and reports clicks on its whole item view to an
 * IRvListener.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.allbrand;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RvHolder<T> extends RecyclerView.ViewHolder {
    protected IRvListener mListener;

    public RvHolder(View itemView, int viewType, IRvListener listener) {
        super(itemView);
        this.mListener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the item view's id and the adapter position, which is -1 (NO_POSITION) if
                // the item is gone.
                mListener.onItemClick(view.getId(), getAdapterPosition());
            }
        });
    }

    public abstract void bindHolder(T t,int position);
}
