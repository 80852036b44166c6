/*
 * Shows photo entries as upload rows in a RecyclerView and passes upload clicks, plus the moment
 * the list becomes empty, to an IUploadFileCallback. The adapter keeps a reference to the
 * RecyclerView it is attached to. This lets a click find the row's position when it happens, not
 * the position captured at bind time. Clicks therefore only work while the adapter is attached.
 * remove edits mDataList, the list given to the constructor.
 */
package zct.hsgd.wincrm.frame.common.task;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zct.hsgd.component.widget.WinImageView;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;
import zct.hsgd.wingui.wintextview.WinTextView;

public class DealerPhotoSearchListAdapter extends BaseRecyclerAdapter<DealerPhotoSearchListAdapter.ViewHolder, WinPhotoInfoEntity> {

    private List<WinPhotoInfoEntity> mDataList;
    private IUploadFileCallback mUploadFileCallback;
    private RecyclerView mRecyclerView;

    public DealerPhotoSearchListAdapter(List<WinPhotoInfoEntity> dataList, IUploadFileCallback callback) {
        super(dataList);
        mDataList = dataList;
        mUploadFileCallback = callback;
    }

    /**
     * 创建ContentHolder
     *
     * @param inflater
     * @param parent   recycleview
     */
    @Override
    public DealerPhotoSearchListAdapter.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the layout_ attributes on the item root.
        View view = inflater.inflate(R.layout.crm_item_upload_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerAdapter<ViewHolder, WinPhotoInfoEntity>.BaseRecyclerViewHolder holder, final int position, final WinPhotoInfoEntity data) {
        WinLog.t();
        // Rows with an empty photoName get a cleared name and no upload action, so a recycled holder
        // keeps nothing of what it last showed.
        if (!TextUtils.isEmpty(data.photoName)) {
            ((ViewHolder) holder).mFileNameTV.setText(data.photoName);
            ((ViewHolder) holder).mUploadFileBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up when clicked because removing earlier rows shifts
                    // later ones while the bound position would stay stale; the lookup can give
                    // RecyclerView.NO_POSITION (-1) when the view is no longer laid out for this
                    // adapter.
                    int adapterPosition = mRecyclerView.getChildAdapterPosition(((ViewHolder) holder).itemView);
                    mUploadFileCallback.uploadFile(adapterPosition, data);
                }
            });
        } else {
            ((ViewHolder) holder).mFileNameTV.setText("");
            ((ViewHolder) holder).mUploadFileBT.setOnClickListener(null);
        }
        WinLog.t();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for the click handler; cleared on detach so the adapter holds no reference to a
        // view tree it no longer serves.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    /**
     * position must be within mDataList or List.remove throws IndexOutOfBoundsException. After the
     * removal is animated, removeAll is called only once the last entry is gone, so the owner can
     * react to the empty list.
     */
    public void remove(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
        if (UtilsCollections.isEmpty(mDataList)) {
            mUploadFileCallback.removeAll();
        }
    }

    /**
     * Looks up the four row views once per inflated row so binding does not search the tree again.
     */
    class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        public WinImageView mFileIV;
        public WinTextView mFileNameTV;
        public Button mUploadFileBT;
        public LinearLayout mContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            mFileIV = (WinImageView) itemView.findViewById(R.id.fileIV);
            mFileNameTV = (WinTextView) itemView.findViewById(R.id.fileNameTV);
            mUploadFileBT = (Button) itemView.findViewById(R.id.uploadFileBT);
            mContainer = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }

    /**
     * Implementers must also supply onClick(View), because this interface extends
     * View.OnClickListener.
     */
    interface IUploadFileCallback extends View.OnClickListener {
        void uploadFile(int adapterPosition,WinPhotoInfoEntity entity);
        void removeAll();
    }
}
