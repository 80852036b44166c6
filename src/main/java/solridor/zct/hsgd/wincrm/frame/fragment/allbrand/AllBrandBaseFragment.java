package solridor.zct.hsgd.wincrm.frame.fragment.allbrand;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zct.hsgd.component.common.WinResBaseFragment;

/**
 * Base of the brand pages: inflates getLayoutId() once, finds the views, creates the presenter
 * and attaches itself as its view callback, wires the listeners and loads the data, in that order.
 */
public abstract class AllBrandBaseFragment<P extends AllBrandBasePresenter, V> extends WinResBaseFragment
        implements IAllBrandViewCallBack<V>, View.OnClickListener {

    /** Page flag of showRightPage for the content view. */
    protected static final int PAGE_CONTENT = 1;

    protected Context mContext;
    protected P mPresenter;
    private View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), container, false);
            initCustomView(mView);
            mPresenter = initPresenter();
            if (mPresenter != null) {
                mPresenter.add(this);
            }
            initListener();
            getData();
        }
        return mView;
    }

    /**
     * Shows the content view for PAGE_CONTENT and hides it for any other page flag.
     */
    protected void showRightPage(int page) {
        if (mView != null) {
            mView.setVisibility(page == PAGE_CONTENT ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.remove();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initCustomView(View view);

    protected abstract void initListener();

    protected abstract void getData();

    protected abstract P initPresenter();
}
