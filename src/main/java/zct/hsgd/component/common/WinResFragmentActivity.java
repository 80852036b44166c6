/*
 * Hosts a single WinResBaseFragment in a container, taking its class name from the intent extra
 * "fragmentclsname" or, when that is empty, from a resource lookup by the "treecode" inside the
 * "bundledata" bundle. A theme id and a "notitle" flag are read from TempData before the window is
 * built, then removed so they affect only this activity. After creation, results, touches, back
 * and key presses, permission results, finish and JS bridge calls are forwarded to mFragment. When
 * mFragment is null, or the fragment declines an event, normal activity behavior is used instead.
 */
package zct.hsgd.component.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import org.json.JSONException;

import zct.hsgd.component.R;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.xmlparser.FcFvXMLManager;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.impl.IWebBridge;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.model.BridgeModel;
import zct.hsgd.winbase.model.ResultJsModel;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * @Description 该类是一个页签壳，它的任务是加载intent里指定的fragment完整类名，
 * 如果为空，则根据treecode对应的fc/fv查找fragment并加载
 */
public class WinResFragmentActivity extends WinStatBaseActivity implements IWebBridge
{
	/**
	 * TempData key holding a theme resource id; 0 means no theme.
	 */
	public static final String THEMEID     = "themeid";
	/**
	 * Intent extra key for a fully qualified fragment class name, which overrides the tree code
	 * lookup.
	 */
	public static final String FRAGMENTCLSNAME = "fragmentclsname";
	/**
	 * Stays null when no class name could be resolved or creation failed, which is why every
	 * forwarding method checks it first.
	 */
	protected WinResBaseFragment mFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 尝试提前设置theme
		int themeid = TempData.get(THEMEID, 0);
		// setTheme must run before super.onCreate so the window is created with this theme.
		if (themeid != 0) {
			setTheme(themeid);
		}
		// 如果设置"notitle",需要在super.onCreate前先设置,而requestFeature(1)需要在setContentView前设置
		if(TempData.getBool("notitle",false)){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// 清除TempData里指定针对下一个Activity的设置
		TempData.remove(THEMEID);
		TempData.remove("notitle");
		// Window features can only be requested before content is added, so this must stay ahead
		// of setContentView.
		getWindow().requestFeature(1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.component_acvt_cmmn_fc_fragmentactivity_layout);
		//清除掉imageloader的内存缓存
		ImageManager.getInstance().clearMemoryCache();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundleData = intent.getBundleExtra("bundledata");
			String treeCode = null;
			if (bundleData != null) {
				treeCode = bundleData.getString("treecode");
			}
			try {
				WinLog.t();
				String fragmentClsName = intent.getStringExtra(FRAGMENTCLSNAME);
				// With no explicit class, the resource for the tree code supplies the two codes
				// that FcFvXMLManager maps to a fragment class.
				if(TextUtils.isEmpty(fragmentClsName)){
					WinLog.t();
					// A missing or unparsable resource throws NotExistInDBException or
					// JSONException; both are logged below and the container is left empty.
					ResourceObject resObj = ResourceObject.get(treeCode);
					String fvcode = resObj.getFCCode();
					String fccode = resObj.getFVCode();
					fragmentClsName = FcFvXMLManager.getInstance().getFragment(fvcode, fccode);
				}
				if(!TextUtils.isEmpty(fragmentClsName)) {
					Class cls = Class.forName(fragmentClsName);
					// A fragment restored into the container is reused rather than stacked under a
					// new one.
					mFragment = (WinResBaseFragment) getSupportFragmentManager().findFragmentById(R.id.fcfragmentactivity_container);
					boolean restored = mFragment != null;
					if (!restored) {
						mFragment = (WinResBaseFragment)cls.newInstance();
					}
					// Tree code settings are applied only when a tree code exists; a fragment
					// named by class alone keeps its default title, background and tip flags.
					if (!TextUtils.isEmpty(treeCode)) {
						mFragment.setTreeCode(treeCode).setEnableTitle(true).setEnableBG(true).setEnableTip(true);
					}
					if (!restored) {
						// commitAllowingStateLoss lets the transaction commit even if instance
						// state has already been saved.
						getSupportFragmentManager().beginTransaction()
								.add(R.id.fcfragmentactivity_container, mFragment)
								.show(mFragment)
								.commitAllowingStateLoss();
					}
				}
			}catch (NotExistInDBException e1) {
				WinLog.e(e1);
			} catch (JSONException e1) {
				WinLog.e(e1);
			} catch (ClassNotFoundException e) {
				WinLog.e(e);
			} catch (InstantiationException e2) {
				WinLog.e(e2);
			} catch (IllegalAccessException e3) {
				WinLog.e(e3);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(null != mFragment) {
			mFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(null != mFragment) {
			// The fragment sees every touch before normal dispatch, but its return value is
			// ignored, so it cannot consume events here.
			mFragment.handTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onBackPressed() {
		// The fragment returns true from onActivityBackPressed to consume back; otherwise the
		// activity handles it normally.
		if (null == mFragment || !mFragment.onActivityBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		if(mFragment != null){
			// The fragment is told it is finishing before the activity actually finishes.
			mFragment.finishing();
		}
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (null == mFragment || !mFragment.onKeyDown(keyCode, event)) {
			return super.onKeyDown(keyCode, event);   
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(null == mFragment || !mFragment.onTouchEvent(event)) {
			return super.onTouchEvent(event);
		}
		
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		if(null != mFragment) {
			mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public ResultJsModel jsBridge(BridgeModel model)
	{
		// instanceof is false for null, so this returns null both when there is no fragment and
		// when the fragment is not a bridge.
		if(mFragment instanceof IWebBridge)
		{
			return ((IWebBridge)mFragment).jsBridge(model);
		} else {
			return null;
		}
	}
}
