/*
 * Shows a vertical list of catalog names taken from the serialized "data" argument, and adds a
 * BrandDetailFragment into fl_brand_detail_list that receives the same list. Tapping a name
 * highlights it and asks the detail fragment to scroll to that catalog's header, found by its
 * index in the flat detail list. The detail fragment reports back through check, which updates the
 * highlight, the header tag and the list position. mIsMoved and mTargetPosition carry state from a
 * tap to the check callbacks that follow it. onCreate must read the arguments before onCreateView
 * builds the views from them.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.allbrand;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.p6xx.model.M67100Response;

public class AllBrandListFragment extends WinResBaseFragment implements ICheckListenerImpl {

    private static final String DATA = "data";
    private View mView;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRvBrandKinds;
    private BrandKindsAdapter mBrandKindsAdapter;
    private Bundle mBundle;
    private List<M67100Response.SStoreAllBrandList> mStoreAllBrandList;
    private Context mContext;
    private BrandDetailFragment mBrandDetailFragment;
    private boolean mIsMoved;
    private int mTargetPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the application context, not the activity, for the adapter and layout manager.
        mContext = getActivity().getApplicationContext();
        mBundle = getArguments();
        // Assumes the arguments exist and hold a serializable list under DATA; a missing bundle
        // throws here.
        mStoreAllBrandList = (List<M67100Response.SStoreAllBrandList>) mBundle.getSerializable(DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns it without rebuilding the
        // adapter or adding a second detail fragment.
        if (mView == null) {
            mView = inflater.inflate(R.layout.saler_item_brand_list_fragment, container, false);
            initView();
            initDate(mStoreAllBrandList);
        }
        return mView;
    }


    /**
     * Names are added in list order, so an adapter position equals the catalog's index in
     * mStoreAllBrandList, which setChecked relies on.
     */
    private void initDate(List<M67100Response.SStoreAllBrandList> storeAllBrandList) {
        List<String> stringList = new ArrayList<>();
        for(int i = 0; i < storeAllBrandList.size(); i++){
            stringList.add(storeAllBrandList.get(i).getBrandCatalogName());
        }
        mBrandKindsAdapter = new BrandKindsAdapter(mContext,
                stringList, new IRvListener() {
            @Override
            public void onItemClick(int resId, int position) {
                // Taps are ignored until createFragment has run.
                if(mBrandDetailFragment != null) {
                    // Marks that the detail scroll came from this tap, so the next unchecked
                    // callback keeps the tapped row highlighted.
                    mIsMoved = true;
                    mTargetPosition = position;
                    setChecked(position, true);
                }
            }
        });
        mRvBrandKinds.setAdapter(mBrandKindsAdapter);
        createFragment();
    }

    /**
     * The detail fragment gets the same list under "AllBrandList" and this fragment as its check
     * listener; commit is asynchronous, so the fragment's views exist only after the transaction
     * runs.
     */
    public void createFragment(){
        mBrandDetailFragment = new BrandDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("AllBrandList", (Serializable)mStoreAllBrandList);
        mBrandDetailFragment.setArguments(bundle);
        mBrandDetailFragment.setListener(this);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fl_brand_detail_list,mBrandDetailFragment);
        transaction.commit();
    }

    private void initView() {
        mRvBrandKinds = (RecyclerView) mView.findViewById(R.id.rv_brand_kinds);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvBrandKinds.setLayoutManager(mLinearLayoutManager);
    }


    @Override
    public void check(int position, boolean isCheck) {
        setChecked(position, isCheck);
    }

    /**
     * A checked call comes from a tap and scrolls the detail grid. An unchecked call comes back
     * from the detail side and only syncs the highlight and tag.
     */
    private void setChecked(int position,boolean isCheck) {
        if(isCheck) {
            mBrandKindsAdapter.setCheckedPosition(position);
            int num = 0;
            // Each catalog occupies one header plus its brands in the flat detail list, so catalog
            // p's header sits at the sum of earlier brand counts plus p. For example, with brand
            // counts 3, 2 and position 2, num is 5 and the index is 7.
            for(int i = 0; i < position; i++){
                num += mStoreAllBrandList.get(i).getAllBrandList().size();
            }
            mBrandDetailFragment.setData(num + position);
            // The tag uses mTargetPosition, which the last tap set, not the position argument.
            ItemHeaderDecoration.setCurrentTag(mTargetPosition + "");
        } else {
            // The first unchecked callback after a tap only clears the flag, so a header passing
            // during the tap-driven scroll does not move the highlight away from the tapped row.
            if(mIsMoved) {
                mIsMoved = false;
            } else {
                mBrandKindsAdapter.setCheckedPosition(position);
            }
            ItemHeaderDecoration.setCurrentTag(position + "");
        }
        // Both branches re-centre the list on the row.
        moveToCenter(position);
    }

    private void moveToCenter(int position) {
        // getChildAt takes an index among attached children, so the first visible adapter position
        // is subtracted. A row that is off screen gives null, and no scroll happens.
        View childAt = mRvBrandKinds.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
        if(childAt != null) {
            // y is the distance from the row's top to the list's vertical middle; a negative value
            // scrolls up.
            int y = childAt.getTop() - mRvBrandKinds.getHeight() / 2;
            mRvBrandKinds.smoothScrollBy(0, y);
        }
    }
}
