/*
 * A RecyclerView adapter that reports zero items, so RecyclerView never asks it to create or bind
 * a row, and any list using it stays empty.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TvVideoListAdapter extends RecyclerView.Adapter<TvVideoListAdapter.UserListViewHolder> {

    @NonNull
    @Override
    public UserListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull UserListViewHolder holder, int position) {

    }

    /**
     * The fixed zero here keeps onCreateViewHolder and onBindViewHolder from ever being called.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    class UserListViewHolder extends RecyclerView.ViewHolder {
        public UserListViewHolder(View view) {
            super(view);
        }
    }
}
