/*
 * Static factories that create a TabFragment or a HuiTvTabFragment with its arguments already set
 * in a Bundle.
 */
package solridor.zct.hsgd.wincrm.frame.fragment;

import android.os.Bundle;

import java.util.ArrayList;

import solridor.zct.hsgd.wincrm.frame.RetailConstants;

public class SalerFragmentManager {
	
	/**
	 * The brand list is stored as a Serializable, and the flag and extra info use keys from
	 * RetailConstants.
	 */
	public static final TabFragment getTabFragment(String dealerId, ArrayList<String> brands, boolean hph, String extraInfo) {
		Bundle bd = new Bundle();
		bd.putString("dealerId", dealerId);
		bd.putSerializable("brands", brands);
		bd.putBoolean(RetailConstants.PARAM_HPH, hph);
		bd.putString(RetailConstants.PARAM_EXTRAINFO, extraInfo);
		
		TabFragment homeFragment = new TabFragment();
		homeFragment.setArguments(bd);
		
		return homeFragment;
	}
	public static final HuiTvTabFragment getTvTabFragment(String tagsId, ArrayList<String> tag_lists) {
		Bundle bd = new Bundle();
		bd.putString("tags_id", tagsId);
		bd.putSerializable("tag_lists", tag_lists);
		HuiTvTabFragment homeFragment = new HuiTvTabFragment();
		homeFragment.setArguments(bd);
		
		return homeFragment;
	}
}
