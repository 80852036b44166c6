/*
 * Loads a dealer's products for a list of brands through MallRetailSalerManager.getProducts,
 * groups them into Category objects, and shows them in two linked lists: categories on the left
 * and products with sticky headers on the right. The result comes back through Request701Callback,
 * which finds the fragment by weak reference and calls request701Success. That method fills
 * mCategoryList and switches between the content, empty and network-error layouts. Clicking a
 * category scrolls the product list to that category's first product, and scrolling the product
 * list moves the category selection; mLeftTabClickPosition and mNeedMove keep these two directions
 * from fighting. Price, cart and checkbox events from product rows go to a listener the host sets.
 */
package solridor.zct.hsgd.wincrm.frame.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.adapter.CategoryAdapter;
import solridor.zct.hsgd.wincrm.frame.adapter.TeamsAndHeaderAdapter;
import solridor.zct.hsgd.wincrm.frame.view.SalerNewProductInfoView;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;

import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M701Response;
import zct.hsgd.component.protocol.p7xx.model.ProdCat;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.protocol.p7xx.model.SubBrand;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.MarqueeView;
import zct.hsgd.component.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;

public class TabFragment extends Fragment implements CategoryAdapter.IOnItemClickListener, View.OnClickListener {

    /**
     * Takes the product-list result and hands it to the fragment on the foreground with ForeTask.
     * The fragment is reached through a WeakReference, so a pending request does not keep it
     * reachable.
     */
    private static class Request701Callback implements IOnResultCallback {

        private String mBrand;

        /**
         * Shared by every callback instance and keyed by brand. A second put for the same brand
         * replaces the entry, so a callback resolves to the fragment most recently built for its
         * brand.
         */
        private static HashMap<String, WeakReference<TabFragment>> mWrfT = new HashMap<>();

        public Request701Callback(TabFragment t, String brand) {
            mBrand = brand;
            mWrfT.put(brand, new WeakReference<>(t));
        }

        @Override
        public void onProtocolResult(final int error, final Response response, final String tag) {
            new ForeTask() {
                @Override
                public void onFore() {

                    // The outer get cannot return null, because the constructor stored this brand.
                    // The inner get returns null once the fragment has been collected, and the
                    // result is then dropped.
                    TabFragment t = mWrfT.get(mBrand).get();
                    if (t == null) {
                        return;
                    }
                    t.request701Success(response);
                }
            }.start();
        }
    }

    /**
     * Progress is hidden before any check, so it goes away on every outcome, including a null
     * response. An mError of 0 parses the content and shows data or the empty state; -1 shows the
     * network-error layout; any other code shows the empty state. A JSONException is only logged
     * and leaves the views as they were.
     */
    private void request701Success(Response response) {

        if (mProgressListener != null) {
            mProgressListener.hideFragmentProgress();
        }

        if (response == null) {
            return;
        }
        if (response.mError == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response.mContent);
                M701Response data = new M701Response(jsonObject);
                initData(data);
                // initData appends to mCategoryList without clearing it. getData skips the request
                // once the list has content, which keeps the same data from being added twice.
                if (!mCategoryList.isEmpty()) {
                    showData();
                } else {
                    showEmpty();
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        } else if (response.mError == -1) {
            showErr();
        } else {
            showEmpty();
        }
    }

    /**
     * Builds two kinds of Category from one product list. Sub-brand entries (type 0) take
     * consecutive slices of products whose lengths come from each sub-brand's number.
     * Product-category entries (type 1) collect every product whose catName equals the category
     * name. The same ProductItem object can therefore appear in both kinds.
     */
    private void initData(M701Response data) {

        List<SubBrand> subBrands = data.getSubBrands();
        List<ProdCat> prodCats = data.getProdCats();
        List<ProductItem> products = data.getProducts();

        if (!UtilsCollections.isEmpty(subBrands)) {

            int firstIndex = 0;
            int lastIndex = 0;
            // A number that fails to parse, or counts that run past the product list, end the
            // sub-brand loop. Categories added before the failure stay in the list.
            try {
                for (int i = 0; i < subBrands.size(); i++) {
                    List<ProductItem> teamList = new ArrayList<>();
                    Category category = new Category();
                    String number = subBrands.get(i).getNumber();
                    // lastIndex is the running total of counts, so slice i covers [firstIndex,
                    // lastIndex). With numbers "3" and "2", the first slice takes products 0 to 2
                    // and the second takes 3 to 4.
                    lastIndex += Integer.parseInt(number);

                    for (int k = firstIndex; k < lastIndex; k++) {
                        teamList.add(products.get(k));
                    }
                    category.setType(0);
                    category.setCatCode(subBrands.get(i).getSubBrandCode());
                    category.setName(subBrands.get(i).getSubBrand());
                    category.setNum(number);
                    category.setTeamList(teamList);
                    firstIndex = lastIndex;
                    mCategoryList.add(category);
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }

        if (!UtilsCollections.isEmpty(prodCats)) {
            for (int i = 0; i < prodCats.size(); i++) {
                List<ProductItem> teamList = new ArrayList<>();
                Category category = new Category();
                String name = prodCats.get(i).getCatName();
                String code = prodCats.get(i).getCatCode();
                // Scans every product for each category, so the cost grows with categories times
                // products.
                for (int j = 0; j < products.size(); j++) {
                    if (name.equals(products.get(j).getCatName())) {
                        teamList.add(products.get(j));
                    }
                }
                category.setCatCode(code);
                category.setType(1);
                category.setName(name);
                category.setNum(prodCats.get(i).getNumber());
                category.setTeamList(teamList);
                mCategoryList.add(category);
            }
        }
    }

    /**
     * Both adapters get mCategoryList, so a category index means the same thing in the left list,
     * in the product adapter's sort type and in changeSelected. setIsHph is applied again here for
     * the product adapter.
     */
    private void showData() {
        new ForeTask() {
            @Override
            public void onFore() {
                mCategoryAdapter.setCategoryList(mCategoryList);
                mTeamsAndHeaderAdapter.setCategoryList(mCategoryList);
                mTeamsAndHeaderAdapter.setIsHph(mIsHph);
                mRecyclerViewCategory.setVisibility(View.VISIBLE);
                mRecyclerViewTeams.setVisibility(View.VISIBLE);
                mLayoutStatusEmpty.setVisibility(View.GONE);
                mLayoutNetworkErr.setVisibility(View.GONE);
            }
        }.start();

    }

    /**
     * Leaves mLayoutEmpty and mContentLL as they are. The reload button then calls getData, which
     * requests again only while mCategoryList is still empty.
     */
    private void showErr() {
        new ForeTask() {
            @Override
            public void onFore() {
                mRecyclerViewCategory.setVisibility(View.GONE);
                mRecyclerViewTeams.setVisibility(View.GONE);
                mLayoutNetworkErr.setVisibility(View.VISIBLE);
                mLayoutStatusEmpty.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Unlike showData and showErr, this runs on the calling thread. Its callers here already run
     * inside a ForeTask. It also hides mContentLL, which initViews made visible.
     */
    private void showEmpty() {
        mRecyclerViewCategory.setVisibility(View.GONE);
        mRecyclerViewTeams.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.VISIBLE);
        mLayoutStatusEmpty.setVisibility(View.VISIBLE);
        mLayoutNetworkErr.setVisibility(View.GONE);
        mContentLL.setVisibility(View.GONE);
    }

    private RelativeLayout mLayoutNetworkErr;
    private RecyclerView mRecyclerViewCategory;
    private RecyclerView mRecyclerViewTeams;
    private LinearLayout mLayoutEmpty;
    private RelativeLayout mLayoutStatusEmpty;
    private TextView mReload;
    private MarqueeView mMarqueeView;

    /**
     * Runs once per inflated view. The product list's layout manager is kept in
     * mTeamsLayoutManager because moveToPosition and the scroll listener read its visible
     * positions. The notice banner has three cases: Hph mode shows a fixed notice with scrolling
     * stopped; otherwise mExInfo is shown and scrolls only when it is too wide; with no text the
     * marquee is hidden.
     */
    private void initViews() {
        mReload = (TextView) mView.findViewById(R.id.reload);
        mLayoutNetworkErr = (RelativeLayout)mView.findViewById(R.id.layout_network_err);
        mRecyclerViewCategory = (RecyclerView) mView.findViewById(R.id.recyclerview_category);
        mRecyclerViewTeams = (RecyclerView) mView.findViewById(R.id.recyclerview_teams);
        mLayoutEmpty = (LinearLayout) mView.findViewById(R.id.layout_empty);
        mLayoutStatusEmpty = (RelativeLayout) mView.findViewById(R.id.layout_status_empty);
        mMarqueeView = (MarqueeView) mView.findViewById(R.id.marquee_noice);

        mTeamsLayoutManager = new LinearLayoutManager(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerViewCategory.setLayoutManager(layoutManager);
        mRecyclerViewTeams.setLayoutManager(mTeamsLayoutManager);

        mCategoryAdapter = new CategoryAdapter(mContext);
        mCategoryAdapter.setOnItemClickListener(this);
        mRecyclerViewCategory.setAdapter(mCategoryAdapter);

        mTeamsAndHeaderAdapter = new TeamsAndHeaderAdapter(mContext, mDealerId);
        mTeamsAndHeaderAdapter.setUpdatePriceListener(mUpdateListener);
        mTeamsAndHeaderAdapter.setIsHph(mIsHph);
        mRecyclerViewTeams.setAdapter(mTeamsAndHeaderAdapter);

        mContentLL = (LinearLayout) mView.findViewById(R.id.ll_content);

        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(mTeamsAndHeaderAdapter);
        mRecyclerViewTeams.addItemDecoration(headersDecoration);
        mRecyclerViewTeams.setOnScrollListener(mRecyclerViewScrollListener);

        View notice = LayoutInflater.from(mContext).inflate(R.layout.saler_frgt_prompt_info, null);
        TextView tvNotice = (TextView) notice.findViewById(R.id.tv_notice);

        mContentLL.setVisibility(View.VISIBLE);
        if (mIsHph) {
            tvNotice.setText(R.string.winretail_notice_hph);
            mMarqueeView.setVisibility(View.VISIBLE);
            mMarqueeView.addViewInQueue(notice);
            mMarqueeView.stopScroll();

        } else if (!TextUtils.isEmpty(mExInfo)) {
            tvNotice.setText(mExInfo);
            mMarqueeView.setVisibility(View.VISIBLE);
            mMarqueeView.setScrollDirection(2);
            mMarqueeView.addViewInQueue(notice);
            // MeasureSpec 0 is UNSPECIFIED, so the measured width is the content's natural width.
            // That width is compared with the screen width minus 80dp; at 1080px and density 3 the
            // limit is 1080 - 240 = 840px.
            mMarqueeView.measure(0, 0);
            if (mMarqueeView.getMeasuredWidth() > UtilsScreen.getScreenWidth(mContext) - UtilsScreen.dip2px(mContext, 80.0f)) {
                mMarqueeView.startScroll();
            }
        } else {
            mMarqueeView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the index of the category now marked selected, so changeSelected can clear it. It
     * starts at 0, so the first call clears category 0, which needs a non-empty list.
     */
    private int mOldSelectedPosition = 0;
    /**
     * Set when a scroll still needs a second step once the product list has laid out the target
     * row.
     */
    private boolean mNeedMove = false;
    private int mMovePosition;
    /**
     * Last category index derived from scrolling; it prevents a redraw when the index has not
     * changed.
     */
    private int mSelectItemIndex = -1;
    /**
     * Index of a clicked category while its scroll is in progress, or -1 when the selection
     * follows scrolling.
     */
    private int mLeftTabClickPosition = -1;
    private boolean mIsHph = false;
    private String mExInfo = "";            //exInfo
    /**
     * Example with products 10 to 20 visible: n = 5 jumps straight to it; n = 15 is child 5,
     * scrolled up by its top minus 28dp; n = 25 is brought into view first, and the scroll
     * listener applies the remaining offset because mNeedMove is set.
     */
    private void moveToPosition(int n) {
        int firstItem = mTeamsLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mTeamsLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            //If the item to be found is before the displayed content, move directly to make it appear to the top
            mRecyclerViewTeams.scrollToPosition(n);
        } else if (n <= lastItem) {
            //In the case of a half screen, the calculation is moved to avoid pulling up.
            int top = mRecyclerViewTeams.getChildAt(n - firstItem).getTop();
            // getChildAt takes an index among attached children, so n - firstItem turns the
            // adapter position into a child index.
            mRecyclerViewTeams.scrollBy(0, top - UtilsScreen.dip2px(mContext, 28.0f));
        } else {
            //If the item to be found is after the displayed content, move to the displayed item first, and then execute the above situation
            mRecyclerViewTeams.scrollToPosition(n);
            mMovePosition = n;
            mNeedMove = true;
        }
    }

    /**
     * First matches the left selection to the category of the first visible product. When the last
     * product is fully visible, the last category is selected, because later short categories may
     * never reach the top. While a click is pending, the clicked category overrides both cases.
     * The second-step scrollBy fires onScrolled again with mNeedMove now false, which resets
     * mLeftTabClickPosition, so selection follows scrolling again after that.
     */
    private RecyclerView.OnScrollListener mRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                int firstItem = mTeamsLayoutManager.findFirstVisibleItemPosition();
                if (mTeamsLayoutManager.findLastCompletelyVisibleItemPosition() != mTeamsLayoutManager.getItemCount() - 1) {
                    int sortType = mTeamsAndHeaderAdapter.getSortType(firstItem);
                    if (mSelectItemIndex != sortType) {
                        mSelectItemIndex = sortType;
                        changeSelected(sortType);
                    }
                } else {
                    changeSelected(mCategoryAdapter.getItemCount() - 1);
                    mSelectItemIndex = mCategoryAdapter.getItemCount() - 1;
                }
                if (mLeftTabClickPosition != -1) {
                    changeSelected(mLeftTabClickPosition);
                    mSelectItemIndex = mLeftTabClickPosition;
                }
                if (mNeedMove) {
                    mNeedMove = false;
                    //Here, after the first time sliding, the length of the first item pulled up in this and the position is a minus sign.
                    int nu = mMovePosition - mTeamsLayoutManager.findFirstVisibleItemPosition();
                    // An index outside the attached children means the target row is still not
                    // laid out. The pending click is dropped instead of being retried.
                    if (nu >= 0 && nu < mRecyclerViewTeams.getChildCount()) {
                        //Get how much to go when you arrive
                        int top = mRecyclerViewTeams.getChildAt(nu).getTop() - UtilsScreen.dip2px(mContext, 28.0f);
                        //recyclerview again move up additional distance
                        mRecyclerViewTeams.scrollBy(0, top);
                    } else {
                        mLeftTabClickPosition = -1;
                    }
                } else {
                    mLeftTabClickPosition = -1;
                }
            } catch (Exception e) {
                // Failures, such as a sort type that is not a valid index into mCategoryList, are
                // only logged.
                WinLog.e(e.getMessage());
            }
        }
    };

    /**
     * Given to product rows through the product adapter. Price, cart and checkbox events only go
     * on when the host has set mListner, and only a price update also redraws the product list.
     * showDetail marks the product with the Hph flag before opening its detail page.
     */
    private SalerNewProductInfoView.IUpdateListener mUpdateListener = new SalerNewProductInfoView.IUpdateListener() {
        //updatePrice
        @Override
        public void updatePrice() {
            if (mListner != null) {
                mListner.updatePrice();
                mTeamsAndHeaderAdapter.notifyDataSetChanged();
            }
        }

        // notify cart
        @Override
        public void updateShoppingCart() {
            if (mListner != null) {
                mListner.updateShoppingCart();
            }
        }

        //checkbox checked
        @Override
        public void checkChange(ProductItem bean, boolean isChecked) {
            if (mListner != null) {
                mListner.checkChange(bean, isChecked);
            }
        }
        //product detail
        @Override
        public void showDetail(ProductItem bean) {
            bean.setIsHph(mIsHph);
            OrderDetailManager.showProDetail(getActivity(), bean);
        }
    };

    /**
     * mNeedMove is set before scrolling so the follow-up onScrolled applies the offset.
     * mLeftTabClickPosition keeps the scroll listener from replacing the clicked category while
     * the list moves.
     */
    @Override
    public void onItemClick(int position) {
        mNeedMove = true;
        mLeftTabClickPosition = position;
        changeSelected(position);
        moveToThisSortFirstItem(position);

        String sortName = mCategoryList.get(position).getCatCode();
        // The format resource is filled with the dealer id, the first brand and the clicked
        // category code, in that order.
        String mFormat = String.format(getString(R.string.RETAIL_HOUSE_SORT_CLICK), mDealerId, mBrands.get(0), sortName);
        WinStatHelper.getInstance().addClickEvent(mContext, "RETAIL_HOUSE_SORT_CLICK", "", "", mFormat);

    }

    /**
     * Move the details page to the specified categorized position
     *
     * @param position Select the position of the category
     */
    private void moveToThisSortFirstItem(int position) {

        try {
            // The target position is the sum of the product counts of all earlier categories. For
            // example, counts 3, 5 and 2 with position 2 give 8. This equals an adapter position
            // only if the product list has one row per product, in category order.
            mMovePosition = 0;
            for (int i = 0; i < position; i++) {
                mMovePosition += mTeamsAndHeaderAdapter.getCategoryList().get(i).getTeamList().size();
            }
            moveToPosition(mMovePosition);
        } catch (Exception e) {
            WinLog.e(e.getMessage());
        }
    }

    /**
     * Change the position of the category
     *
     * @param position The position to change the category
     */
    private void changeSelected(int position) {

        //Cancel the previously selected
        mCategoryList.get(mOldSelectedPosition).setSeleted(false);
        //Set the currently selected
        mCategoryList.get(position).setSeleted(true);
        // Keeps the chosen category in view in the left list. The whole adapter is refreshed
        // because both the old and the new row change.
        mRecyclerViewCategory.scrollToPosition(position);
        //Refresh the interface
        mOldSelectedPosition = position;
        mCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Host receiver for product-row events, set through setUpdatePriceListener and cleared in
     * onDestroy.
     */
    private SalerNewProductInfoView.IUpdateListener mListner;    //Listen for updates to product price information

    /**
     * update cart
     * @param lister callback
     */
    public void setUpdatePriceListener(SalerNewProductInfoView.IUpdateListener lister) {
        mListner = lister;
    }

    private TeamsAndHeaderAdapter mTeamsAndHeaderAdapter;
    private CategoryAdapter mCategoryAdapter;
    /**
     * Filled by initData. Its indices are the category positions used by both lists, the click
     * handler and the scroll listener.
     */
    private List<Category> mCategoryList = new ArrayList<>();
    private LinearLayoutManager mTeamsLayoutManager;
    private View mView;
    private Context mContext;
    private String mDealerId;
    private List<String> mBrands;
    private Request701Callback mRequest701Callback;
    private LinearLayout mContentLL;

    /**
     * Without arguments every field stays unset, and later lifecycle calls run with a null dealer
     * id and null brands. The application context is stored rather than the activity. The first
     * brand is the key for the callback's entry in the static map.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle == null){
            return;
        }

        mContext = getActivity().getApplicationContext();
        mDealerId = bundle.getString("dealerId");
        mBrands = (List<String>) bundle.getSerializable("brands");
        mIsHph = bundle.getBoolean(RetailConstants.PARAM_HPH, false);
        // May be null; initViews checks it with TextUtils.isEmpty, which treats null as empty.
        mExInfo = bundle.getString(RetailConstants.PARAM_EXTRAINFO);
        mRequest701Callback = new Request701Callback(this, mBrands.get(0));

    }

    /**
     * The view is inflated and wired only the first time and then reused when the view is
     * recreated. getData runs each time but returns early once categories are loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mView == null) {
            mView = inflater.inflate(R.layout.saler_frgt_prod_tab, container, false);
            initViews();
            setListener();
        }
        getData();
        return mView;
    }

    /**
     * Redraws both lists so that changes such as quantities reset through clearNum appear.
     * refreshData does nothing until initViews has created the adapters.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    private void setListener() {
        mReload.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * With no logged-in user it logs and returns before showing progress. With categories already
     * loaded it returns, so reload and view recreation do not request again. Hph mode adds obtain
     * type "16" to the request.
     */
    private void getData() {

        if(WinUserManagerHelper.getUserManager(mContext).getUserInfo() == null){

            WinLog.el();
            return;
        }

        if (!UtilsCollections.isEmpty(mCategoryList)) {
            return;
        }
        if (mProgressListener != null) {
            mProgressListener.showFragmentProgress();
        }

        M701Request result701class = new M701Request();
        result701class.setBrands(mBrands);
        result701class.setDealerId(mDealerId);
        result701class.setUserid(WinUserManagerHelper.getUserManager(mContext).getUserInfo().getId());
        if (mIsHph) {
            result701class.setObtainType("16");
        }

        // The result reaches request701Success through mRequest701Callback, which refers to this
        // fragment only weakly.
        MallRetailSalerManager.getProducts(mContext, result701class, 1, 1000, mRequest701Callback);

    }

    private IOnFragmentProgressListener mProgressListener;

    public void setProgressListener(IOnFragmentProgressListener listener) {
        mProgressListener = listener;
    }

    public interface IOnFragmentProgressListener {
        void showFragmentProgress();

        void hideFragmentProgress();
    }

    /**
     * Drops the references to host and internal listeners and stops the marquee from scrolling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequest701Callback != null) {
            mRequest701Callback = null;
        }
        if (mListner != null) {
            mListner = null;
        }
        if (mUpdateListener != null) {
            mUpdateListener = null;
        }
        if (mProgressListener != null) {
            mProgressListener = null;
        }
        if (mRecyclerViewScrollListener != null) {
            mRecyclerViewScrollListener = null;
        }
        if (mMarqueeView != null) {
            mMarqueeView.stopScroll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only the reload button is registered, so this retries the product request.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reload) {
            getData();
        }
    }

    /**
     * Sets the quantity of every product in every category to zero, then redraws. A product listed
     * under both a sub-brand and a product category is the same object, so it is reset either way.
     */
    public void clearNum() {
        if (mCategoryList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mCategoryList.size(); i++) {
            List<ProductItem> productItems = mCategoryList.get(i).getTeamList();
            for (int j = 0; j < productItems.size(); j++) {
                productItems.get(j).setProdNum(0);
            }
        }
        refreshData();
    }

    public void refreshData() {
        if (mCategoryAdapter != null && mTeamsAndHeaderAdapter != null) {
            mCategoryAdapter.notifyDataSetChanged();
            mTeamsAndHeaderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A 1px scroll fires onScrolled, which matches the left category selection to the current
     * product list position again.
     */
    public void scroll() {
        try {
            if (mRecyclerViewTeams != null) {
                mRecyclerViewTeams.scrollBy(0, 1);
            }
        } catch (Exception e) {
            WinLog.e(e.getMessage());
        }
    }
}
