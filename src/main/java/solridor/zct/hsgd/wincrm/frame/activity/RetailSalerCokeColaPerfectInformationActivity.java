/*
 * Hosts RetailSalerCokeColaPerfectInformationFragment in a container and forwards activity results
 * to it. The tree code comes from the "bundledata" bundle when present, otherwise from the root
 * tree code. An existing fragment is reused instead of adding a new one.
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

public class RetailSalerCokeColaPerfectInformationActivity extends WinStatBaseActivity {
    private WinResBaseFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_acvt_cmmn_fc_fragmentactivity_layout);

        // The image memory cache is cleared before the screen loads its pictures.
        ImageManager.getInstance().clearMemoryCache();

        String mTreeCode = null;

        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getBundleExtra("bundledata");
            if (null != bundle) {
                mTreeCode = bundle.getString("treecode");
            } else {
                mTreeCode = ResourceObjBase.getRootTreeCode();
            }

            // An existing fragment in the container is looked up first, so recreating the activity
            // does not add a second copy.
            mFragment = (WinResBaseFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fcfragmentactivity_container);
            if (null == mFragment) {
                mFragment = new RetailSalerCokeColaPerfectInformationFragment();
                // commitAllowingStateLoss does not throw if the activity's state has already been
                // saved.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fcfragmentactivity_container, mFragment)
                        .show(mFragment).commitAllowingStateLoss();
            }
            // A restored fragment keeps none of these settings, so they are set on it as well.
            mFragment.setTreeCode(mTreeCode)
                    .setEnableBG(true)
                    .setEnableTip(true)
                    .setEnableTitle(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded so results of screens started through this activity reach the hosted fragment.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }

}
