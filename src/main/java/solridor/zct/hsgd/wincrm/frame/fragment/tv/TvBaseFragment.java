/*
 * Base for the TV tab fragments: it opens the "tab_sp_share" preferences store in onCreate for its
 * subclasses and requires each one to give a tab title.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.os.Bundle;

import zct.hsgd.winbase.utils.UtilsSharedPreferences;

/**
 * TV BaseFragment
 */
public abstract class TvBaseFragment extends HuiProtocolFragment {

    protected UtilsSharedPreferences mUtilsSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUtilsSharedPreferences = new UtilsSharedPreferences(getContext(), "tab_sp_share");
    }

    public abstract String getFragmentTitle();
}
