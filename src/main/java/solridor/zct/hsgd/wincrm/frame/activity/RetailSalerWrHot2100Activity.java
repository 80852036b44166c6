/*
 * Hosts the hot-sale fragment in a title-less container after clearing the image memory cache. The
 * tree code comes from the "bundledata" extra, or from the root tree code when that bundle is
 * absent. A fragment restored into the container is reused; otherwise a new one is added. The
 * fragment then receives the tree code with background, tip and title enabled, and activity
 * results are forwarded to it.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 热销集单品
 */
public class RetailSalerWrHot2100Activity extends WinStatBaseActivity {

	private WinResBaseFragment mFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.component_acvt_cmmn_fc_fragmentactivity_layout);

		// Frees cached bitmaps held by the shared image loader before this page loads its own.
		ImageManager.getInstance().clearMemoryCache();

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundleData = intent.getBundleExtra("bundledata");
			String treeCode = null;
			// A missing bundle falls back to the root tree code; a bundle without "treecode"
			// yields null.
			if (bundleData != null) {
				treeCode = bundleData.getString("treecode");
			} else {
				treeCode = ResourceObjBase.getRootTreeCode();
			}

			// A fragment restored into the container is reused rather than stacked under a new one.
			mFragment = (WinResBaseFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fcfragmentactivity_container);
			if (null == mFragment) {
				mFragment = new RetailSalerWrHot2100Fragment();
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fcfragmentactivity_container, mFragment)
						.show(mFragment).commitAllowingStateLoss();
			}
			//开启背景
			mFragment.setTreeCode(treeCode).setEnableBG(true)
					//开启提示
					.setEnableTip(true).setEnableTitle(true);


		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on so the hosted fragment can handle requests it started.
		mFragment.onActivityResult(requestCode, resultCode, data);
	}

}
