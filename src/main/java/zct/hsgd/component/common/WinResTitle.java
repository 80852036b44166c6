/*
 * Builds and drives a fragment's title bar from resource configuration. initTitleBar is the entry
 * point: it sets the title text and color, then loadTitleBarCofig stores the background and center
 * image URLs, then it wires the left button by its action code, and handleRightObjects builds the
 * right buttons. loadAllTitleActionImage gathers every action, background and center image URL for
 * one load job, and the loader callback applies the cached bitmaps on the UI thread through
 * setTitleActionImg. mTitleBarBtns, keyed by tree code, is shared between button setup and image
 * application so that a button shows text only while it has no icon. Clicks run through NaviEngine
 * with mExecutor, which hands executed actions back to the fragment.
 */
package zct.hsgd.component.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import zct.hsgd.component.R;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviExecuteCallback;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageHelper;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.resmgr.utils.UtilsGetResTitleOrActionName;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.MenuDropDownView;
import zct.hsgd.component.widget.TitleBarBtnView;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;

public class WinResTitle {
	/**
	 * Tag value placed on every shopping-cart button view that handleRightObjects creates.
	 */
	public  final static String SHOPPING_CART_TIP = "shopping_cart_tip";
    /**
     * Optional observer told about left, center and right clicks before navigation starts; when it
     * is null, clicks only navigate.
     */
    private ITitleClick mTitleClick;
    /**
     * Fragment that receives every action executed through mExecutor.
     */
    protected WinResBaseFragment mFragment;
    //是否是主框快
    public boolean mDectorView = false;

    /** The page lives in a decorator frame: "home" goes back through ACTION_SHOW_HOME. */
    public void setDectorView() {
        mDectorView = true;
    }
    /**
     * Passed to NaviTreecodeJump.setCanLoadRoot by the left-to-tab listener; set through
     * initTitleBarView.
     */
    protected boolean isMainCoreBaseActivity = false;
    private Activity mActivity;
    protected TitleBarView mTitleBarView;
    protected View mFragmentView;
    /**
     * Page resource set by initTitleBar; it supplies the title text, the title color and the
     * preferred right-button text.
     */
    private ResourceObject mResObj;

    protected IWinUserManager mUserMgr;

    /**
     * Given to each NaviEngine built here so that executed actions are routed into the fragment's
     * onExecuteAction.
     */
    protected final NaviExecuteCallback mExecutor = new NaviExecuteCallback() {

        @Override
        public void execute(ResourceObject resObj) {
            mFragment.onExecuteAction(resObj);

        }
    };

    /**
     * Creates the image loader bound to this class's completion callback, an empty button map, and
     * the user manager that the right-button default chain uses for its login check.
     */
    public WinResTitle(Activity activity, WinResBaseFragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        mTitleImageLoader = new ResourceImageLoader(mActivity);
        mTitleImageLoader.setImageLoaderCallback(mTitleImageLoaderCallback);

        mTitleBarBtns = new HashMap<String, WinResTitle.TitleBtn>();

        mUserMgr = WinUserManagerHelper.getUserManager(mActivity);

    }

    static interface ITitleClick {
        void titleLeftClick(ResourceObject resObj);

        void titleCenterClick(String treeCode);

        void titleRightClick(ResourceObject resObj);
    }

    public void setTitleClick(ITitleClick cl) {
        mTitleClick = cl;
    }

    /**
     * Detaching the callback and dropping the loader makes loadAllTitleActionImage return early
     * and makes the completion callback's null check skip image application after destroy.
     */
    public void onDestroy() {
        if (mTitleImageLoader != null) {
            mTitleImageLoader.setImageLoaderCallback(null);
            mTitleImageLoader = null;
            WinLog.t();
        }

    }


    /**
     * Stores image URLs for later loading instead of fetching them here. A getBg value starting
     * with "http" becomes the background URL; any other value is parsed as a color, for example
     * "#3366FF" becomes an int passed to setBackground, and a parse failure is only logged. The
     * given bar is adopted only when none is set yet.
     */
    public void loadTitleBarCofig(TitleBarView titleBar, ResourceObjTitle resourceObjTitle) {
        if (resourceObjTitle == null || titleBar == null) {
            return;
        }

        if (mTitleBarView == null) {
            mTitleBarView = titleBar;
        }

        if (!TextUtils.isEmpty(resourceObjTitle.getBg())) {
            try {
                String sBg = resourceObjTitle.getBg();
                if (sBg.startsWith("http")) {
                    mTitleBgUrl = sBg;
                } else {
                    int bgColor = Color.parseColor(sBg);
                    mTitleBarView.setBackground(bgColor);
                }
            } catch (Exception e) {
                WinLog.e(e);
            }

        }

        // Assigned after the getBg branch, so a dedicated background URL replaces one taken from
        // getBg.
        if (!TextUtils.isEmpty(resourceObjTitle.getBgUrl())) {
            mTitleBgUrl = resourceObjTitle.getBgUrl();
        }

        if (!TextUtils.isEmpty(resourceObjTitle.getNUrl())) {
            mTitleCenterImgUrl = resourceObjTitle.getNUrl();
        }

        // The center click first notifies the observer, then jumps to the configured tree code. If
        // the center view carries a tag, it is cast to Bundle and passed as jump extras, so any
        // tag on that view must be a Bundle.
        if (!TextUtils.isEmpty(resourceObjTitle.getNAction())) {
            final String sTreeCode = resourceObjTitle.getNAction();

            if (null != mTitleBarView) {
                mTitleBarView.getTitleCenterView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != mTitleClick) {
                            mTitleClick.titleCenterClick(sTreeCode);
                        }
                        NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
                        if (null != v.getTag()) {
                            Bundle bundle = (Bundle) v.getTag();
                            if (null != bundle) {
                                jump.setExtraBundle(bundle);
                            }

                        }

                        jump.doJump(sTreeCode);
                    }
                });

            }

        } else {
            WinLog.t();
        }

    }

    /**
     * Takes effect right away on the current bitmap background, and setTitleActionImg reuses it
     * for each background drawable built later, so it can be called before the images arrive.
     * Values run from 0 to 255, and the default 0xff is opaque.
     */
    public void setTitleBarDefaultAlpha(int alpha) {
        mTitleBarDefaultAlpha = alpha;
        if (mDrawable != null) {
            mDrawable.setAlpha(mTitleBarDefaultAlpha);
        }

    }

    /**
     * Applies only bitmaps that the loader already holds and fetches nothing. The background and
     * center images are reapplied on every call, whatever obj is. The action button changes only
     * when both the normal and the pressed URL are non-empty and both bitmaps are loaded;
     * otherwise the method returns and the button keeps its text. A back button gets both states
     * and its title cleared, and a right button is updated only if it is already registered in
     * mTitleBarBtns.
     */
    private void setTitleActionImg(ResourceObject obj, boolean isBack) {
        //设置背景图
        if (!TextUtils.isEmpty(mTitleBgUrl)) {
            Bitmap bitmap = mTitleImageLoader.getLoadedImage(mTitleBgUrl);
            if (bitmap != null) {
                mDrawable = new BitmapDrawable(bitmap);
                mDrawable.setAlpha(mTitleBarDefaultAlpha);
                mTitleBarView.setBackground(mDrawable);

            }
        }

        //设置中间图
        if (!TextUtils.isEmpty(mTitleCenterImgUrl)) {
            Bitmap bitmap = mTitleImageLoader.getLoadedImage(mTitleCenterImgUrl);
            if (bitmap != null) {
                mTitleBarView.setTitleImg(bitmap);

            }
        }

        // 设置标题栏图片
        String sNormalUrl = mTitleImageLoader.getImageUrl(obj,
                ResourceImageHelper.ResourceImageType.action_normal);
        if (TextUtils.isEmpty(sNormalUrl)) {
            return;
        }

        String sPressedUrl = mTitleImageLoader.getImageUrl(obj,
                ResourceImageHelper.ResourceImageType.action_pressed);
        if (TextUtils.isEmpty(sPressedUrl)) {
            return;
        }

        Bitmap normalBitmap = mTitleImageLoader.getLoadedImage(sNormalUrl);
        if (normalBitmap == null) {
            return;
        }
        Bitmap pressedBitmap = mTitleImageLoader.getLoadedImage(sPressedUrl);
        if (pressedBitmap == null) {
            return;
        }

        if (isBack) {
            mTitleBarView.setBackBtnResourceBitmap(obj.getAction().getName(),
                    normalBitmap, pressedBitmap);
            // The back title is cleared so the icon is not drawn next to text.
            mTitleBarView.setBackTitle("");

            putTitleBtn(obj.getTreeCode(), mTitleBarView.getBackButton(), true);

        } else {
            if (mTitleBarBtns.containsKey(obj.getTreeCode())) {
                TitleBtn titleBtn = mTitleBarBtns.get(obj.getTreeCode());
                titleBtn.mView.setBackgroundBitmap("", normalBitmap, pressedBitmap);
                titleBtn.hasIcon = true;
                // The title's maximum width is recomputed because the button's content switched
                // from text to an image.
                mTitleBarView.resetTitleMaxWidth();

            }

        }
    }

    /**
     * An existing entry is only flagged as having an icon, and the given view and flag are
     * ignored; a new entry stores them. Because entries are keyed by tree code, a repeated tree
     * code keeps a single entry.
     */
    private void putTitleBtn(String treecode, TitleBarBtnView view, boolean hasIcon) {
        TitleBtn titleBtn = mTitleBarBtns.get(treecode);

        if (null != titleBtn) {
            titleBtn.hasIcon = true;
        } else {
            titleBtn = new TitleBtn(view, hasIcon);
            mTitleBarBtns.put(treecode, titleBtn);
        }

    }


    /**
     * Only the action's normal URL is checked here. setTitleActionImg also needs the pressed URL
     * and both loaded bitmaps before it draws an icon.
     */
    private boolean checkTitleRightBtnHasIcon(ResourceObject obj) {
        boolean hasIcon = false;
        if (!TextUtils.isEmpty(obj.getAction().getNormalUrl())) {
            hasIcon = true;
        }
        return hasIcon;
    }


    /**
     * Handles four cases: one right object becomes one button; several objects with right action 1
     * become one button each; several objects otherwise collapse into a single menu button with a
     * drop-down; no objects means the page's right text is shown, or the button is hidden when
     * that text is empty.
     */
    public void handleRightObjects(ResourceObjTitle objTitle, TitleBarView titleBar) {
        if (mTitleBarView == null) {
            mTitleBarView = titleBar;
        }
        mTitleRightObjs = objTitle.getRightObjs();
        if (null != mTitleRightObjs) {
            WinLog.t("" + mTitleRightObjs.size());
        }
        if (null != mTitleRightObjs && mTitleRightObjs.size() > 0) {
            if (mTitleRightObjs.size() == 1) {
                //只接受单个按钮
                ResourceObject obj = mTitleRightObjs.get(0);

                TitleBtn titleBtn;
                if (mTitleBarBtns.containsKey(obj.getTreeCode())) {
                    titleBtn = mTitleBarBtns.get(obj.getTreeCode());
                } else {
                    // Objects with FC code "FC_3460" or "FC_3401" get a ShopCartIconView added as
                    // an extra right button; all others reuse the bar's default right button.
                    if (("FC_3460".equals(obj.getFCCode()))
                            || ("FC_3401".equals(obj.getFCCode()))
                            ) {
                        ShopCartIconView btnView = new ShopCartIconView(mActivity);
                        btnView.setTag(SHOPPING_CART_TIP);
                        titleBtn = new TitleBtn(btnView.getBtnView(), checkTitleRightBtnHasIcon(obj));
                        mTitleBarView.addRightBtn(btnView, new SingleRigthBtnClickListener(
                                obj));
                    } else {
                        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                        titleBtn = new TitleBtn(mTitleBarView.getRightButton().getDefaultView(), checkTitleRightBtnHasIcon(obj));
                        mTitleBarView.setRightBtnListener(new SingleRigthBtnClickListener(
                                obj));
                    }
                    // Registering by tree code means a repeated call for the same resource reuses
                    // this button instead of adding another one.
                    mTitleBarBtns.put(obj.getTreeCode(), titleBtn);
                }
                // 单按钮的情况
                // 如果这个资源配置了default值，沿第一个子节点向下查找
                while (obj.getResData() != null && !obj.getResData().isLeaf()) {
                    String sDefualt = obj.getResData().getDefault();
                    String sIgnore = obj.getResData().getIgnore();
                    boolean bDefaultTag = !TextUtils.isEmpty(sDefualt) && ("0".equals(sDefualt) ||
                            ("1".equals(sDefualt) && mUserMgr.isLogin()));
                    boolean bIgnoreTag = bDefaultTag == true && !TextUtils.isEmpty(sIgnore) &&
                            !"0".equals(sIgnore);
                    if (bIgnoreTag) {
                        if (!"1".equals(sIgnore)) {
                            break;
                        }
                    } else {
                        break;
                    }
                    if (obj.getChild(0) != null) {
                        try {
                            obj = ResourceObject.get(obj.getChild(0));
                        } catch (NotExistInDBException e) {
                            WinLog.e(e);
                            break;
                        } catch (JSONException e) {
                            WinLog.e(e);
                            break;
                        }
                    } else {
                        break;
                    }
                }

                // Text is set only for buttons without an icon. The page's right text wins, and
                // the title of the resource reached by the walk is the fallback.
                if (!titleBtn.hasIcon) {
                    String sRightBtnTitle = UtilsGetResTitleOrActionName
                                    .getRinghtText(mResObj);
                    if (TextUtils.isEmpty(sRightBtnTitle)) {
                        sRightBtnTitle = getActionTitle(obj);
                    }
                    titleBtn.mView.setText(sRightBtnTitle);

                }


            } else {
            	//有多个按钮
                if (1 == objTitle.getRightAction()) {
                    WinLog.t();
                    for (ResourceObject obj : mTitleRightObjs) {
                        WinLog.t();
                        WinLog.t(obj.getFCCode());
                        TitleBtn titleBtn;
                        if (mTitleBarBtns.containsKey(obj.getTreeCode())) {
                            titleBtn = mTitleBarBtns.get(obj.getTreeCode());
                        } else {
                            if (("FC_3460".equals(obj.getFCCode()))
                                    || ("FC_3401".equals(obj.getFCCode()))
                                    ) {
                                ShopCartIconView btnView = new ShopCartIconView(mActivity);
                                btnView.setTag(SHOPPING_CART_TIP);
                                titleBtn = new TitleBtn(btnView.getBtnView(), checkTitleRightBtnHasIcon(obj));
                                WinLog.t(titleBtn.hasIcon ? "icon" : "noicon");
                                mTitleBarView.addRightBtn(btnView, new SingleRigthBtnClickListener(
                                        obj));
                            }else {
                            	TitleBarBtnView btnView = mTitleBarView.addRightBtn("", null, null);
                            	titleBtn = new TitleBtn(btnView, checkTitleRightBtnHasIcon(obj));
                                titleBtn.mView.setOnClickListener(new SingleRigthBtnClickListener(obj));
                            }
                            mTitleBarBtns.put(obj.getTreeCode(), titleBtn);
                        }

                        if (!titleBtn.hasIcon) {
                            String sRightBtnTitle = getActionTitle(obj);
                            titleBtn.mView.setText(sRightBtnTitle);
                        }
                    }
                } else {
                //仅展示一个图标，将其他的内容用menu的方式展现出来
                    mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                    
                    ResourceObject resourceObject = mTitleRightObjs.get(0);
                    if(TextUtils.isEmpty(resourceObject.getResData().getGuideUrl()))
                    	mTitleBarView.setRightBackground(R.drawable.component_selector_btn_cmmn_menu_more);
                    else{
                    	IImageLoadingListener iImageLoadingListener=new IImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								// A failed or cancelled load changes nothing, so the right button
								// keeps whatever background it had before.
								BitmapDrawable bitmapDrawable = new BitmapDrawable(loadedImage);

                                mTitleBarView.setRightBackground(bitmapDrawable);

							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						};
						
						ImageManager.getInstance().loadImage(resourceObject.getResData().getGuideUrl(), iImageLoadingListener);
                    }
                    
                    // The menu is rebuilt on every click from mTitleRightObjs as it stands at
                    // click time. Item ids count up from 0 in list order. An item with a resource
                    // URL shows that image and no name; any other item shows its action title.
                    mTitleBarView
                            .setRightBtnListener(new View.OnClickListener() {

                                @Override
                                public void onClick(final View v) {
                                	final MenuDropDownView menuDropDownView = new MenuDropDownView(mActivity);
                                	int itemId = 0;
                                	List<MenuDropDownView.ItemData> listDatas = new ArrayList<MenuDropDownView.ItemData>();
                                    for (ResourceObject obj : mTitleRightObjs) {
                                    	MenuDropDownView.ItemData itemData = new MenuDropDownView.ItemData();
                                    	itemData.itemID = itemId++;
                                    	String sResUrl = obj.getResData().getResUrl();
                                    	if (TextUtils.isEmpty(sResUrl)) {
                                    		itemData.itemName = getActionTitle(obj);
                                    		itemData.itemUrl = null;
										}else {
											itemData.itemName = null;
											itemData.itemUrl = sResUrl;
										}
                                    	listDatas.add(itemData);
									}
                                    
                                    menuDropDownView.setAdapterData(listDatas);
                                    menuDropDownView.setListItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
											//利用itemId做为数组索引
											ResourceObject obj = mTitleRightObjs.get(position);
											// Records the click statistic and runs the action.
											// Unlike single buttons, menu items do not notify the
											// observer and do not use extras or the request code.
											WinStatHelper.getInstance().addClickEvent(mActivity, obj.getFCCode(), obj.getTreeCode(),obj.getParentTreeCode());
			                                NaviEngine engine = new NaviEngine(null, obj, mActivity);
			                                engine.setNaviExecuteCallback(mExecutor);
			                                engine.doAction();
										}
									});
                                    menuDropDownView.showAsDropDown(v);
                                }
                            });
                }
            }
        } else {
            // No right objects: the button is shown only when the page resource supplies right
            // text.
            String sRightBtnTitle = UtilsGetResTitleOrActionName
                    .getRinghtText(mResObj);
            if (!TextUtils.isEmpty(sRightBtnTitle)) {
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                mTitleBarView.setRightBtnTitle(sRightBtnTitle);
            } else {
                mTitleBarView.setRightBtnVisiable(View.GONE);
            }
        }
    }

    /**
     * Needs a title bar, either set earlier or found in the fragment view, so initTitleBarView
     * must supply one of them first. It then applies the center title, text and color, stores the
     * image config, sets up the left button, and finally builds the right buttons.
     */
    protected void initTitleBar(ResourceObject resObj,
                                ResourceObjTitle resourceObjTitle) {
        mResObj = resObj;
        WinLog.t();
        if (mTitleBarView == null) {
            mTitleBarView = (TitleBarView) mFragmentView
                    .findViewById(R.id.title_bar);
            if (mTitleBarView == null) {
                return;
            }
        }

        // Without a configuration the title is blanked and both buttons are hidden; INVISIBLE
        // keeps their layout space.
        if (resourceObjTitle == null) {
            mTitleBarView.setTitle("");
            mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
            mTitleBarView.setRightBtnVisiable(View.INVISIBLE);
            return;
        }

        String centerTitle = resourceObjTitle.getCenterTitle();
        // "-1" hides the whole bar, while "-2" makes the container background transparent and
        // hides only the center view. In both cases the remaining setup still runs.
        if ("-1".equals(centerTitle)) {
            mTitleBarView.setVisibility(View.GONE);
        } else if ("-2".equals(centerTitle)) {
            mTitleBarView.getContainer().getBackground().setAlpha(0);
            mTitleBarView.getTitleCenterView().setVisibility(View.GONE);
        }

        setTitleText();

        if (null != mResObj) {
            String sTextColor = mResObj.getResData().getTitleColor();
            if (!TextUtils.isEmpty(sTextColor)) {
                try {
                    int color = Color.parseColor(sTextColor);

                    mTitleBarView.setTitleColor(color);
                } catch (Exception e) {
                    WinLog.e(e);
                }

            }

        }

        // Only URLs are recorded here; the images appear after loadAllTitleActionImage's job
        // completes.
        loadTitleBarCofig(mTitleBarView, resourceObjTitle);

        // Left action codes: 1 goes back, 0 goes home, 2 and 3 use the configured left objects, 4
        // opens the left menu, 7 jumps to a tree code, and any other value hides the back button.
        int nLeftAction = resourceObjTitle.getLeftAction();
        switch (nLeftAction) {
            default:
                mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
                break;
            case 1: {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NaviEngine.doJumpBack(mActivity);
                    }
                };
                mTitleBarView.setBackListener(listener);

                mTitleBarView.setBackTitle(resourceObjTitle.getLeftTitle());
                mTitleBarView.setBackBtnVisiable(View.VISIBLE);

            }
            break;
            case 2:
            case 3:
                handleLeftActions(resourceObjTitle);
                break;
            case 0: {
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	if (mDectorView) {
                    		//如果主框快是DecroatorView类，发送广播回到主页
                    		Intent homeIntent=new Intent();
                    		// Sent only through LocalBroadcastManager, so only receivers
                    		// registered in this app process get it.
                    		homeIntent.setAction("ACTION_SHOW_HOME");
                    		LocalBroadcastManager.getInstance(mActivity).sendBroadcast(homeIntent);
						}else {
							WinLog.t();
							// Outside a decorator frame, home means jumping forward to the main
							// tab intent with a delayed finish.
							Intent intent = ResourceObjBase.getMainTabIntent(mActivity);
	                        NaviEngine.doJumpForwardDelayFinish(mActivity, intent);
								
						}
                    }
                };
                mTitleBarView.setBackListener(listener);

                mTitleBarView.setBackTitle(resourceObjTitle.getLeftTitle());
                mTitleBarView.setBackBtnVisiable(View.VISIBLE);

            }
            break;
            case 4: {
                // 显示左边菜单
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The left-menu request is a local broadcast, and the button gets the
                        // drawer-style drawable with no text.
                        intent.setAction("ACTION_SHOW_LEFTTAB");
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                    }
                };
                mTitleBarView.setBackListener(listener);

                mTitleBarView.setBackBtnVisiable(View.VISIBLE);
                mTitleBarView.setBackTitle("");
                mTitleBarView
                        .setBackBackgroud(R.drawable.component_selector_btn_cmmn_draw_right);
            }
            break;
            case 7: {
                handleLeftActionToTab(resourceObjTitle);
            }
            break;
        }

        // Runs after the left setup; both sides share mTitleBarBtns, keyed by tree code.
        handleRightObjects(resourceObjTitle, mTitleBarView);
        WinLog.t();

    }

    /**
     * An empty title text leaves the current title unchanged.
     */
    private void setTitleText() {
        String sText = UtilsGetResTitleOrActionName.getTitleText(mResObj);
        if (!TextUtils.isEmpty(sText)) {
            mTitleBarView.setTitle(sText);
        }
    }

    /**
     * Uses only the first left object's tree code. The jump runs from the parent activity when
     * this activity is embedded in one, and otherwise from this activity itself. An empty list
     * leaves the back button untouched.
     */
    private void handleLeftActionToTab(ResourceObjTitle resObj) {
        WinLog.t();

        List<ResourceObject> listObjects = resObj.getLeftObjs();
        if (!UtilsCollections.isEmpty(listObjects)) {
            ResourceObject obj = listObjects.get(0);
            final String sTreecode = obj.getTreeCode();

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity parent = mActivity.getParent();
                    Activity contextActivity = parent == null? mActivity : parent;
                    NaviTreecodeJump naviTreecodeJump = new NaviTreecodeJump(contextActivity);
                    naviTreecodeJump.setCanLoadRoot(isMainCoreBaseActivity);
                    naviTreecodeJump.doJump(sTreecode);
                }
            };
            mTitleBarView.setBackListener(listener);

            mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        }

        WinLog.t();
    }

    /**
     * 处理多个操作按钮，或者一个按钮，展开多个
     */
    protected void handleLeftActions(ResourceObjTitle resObj) {

        WinLog.t();
        List<ResourceObject> leftObjs = resObj.getLeftObjs();
        if (null != leftObjs && leftObjs.size() > 0) {
            if (leftObjs.size() == 1 && resObj.getLeftAction() != 5) {
                mTitleLeftObj = leftObjs.get(0);
                String sNormalUrl = mTitleLeftObj.getAction().getNormalUrl();
                String sPressedUrl = mTitleLeftObj.getAction().getPressedUrl();
                boolean hasIcon = true;

                if (TextUtils.isEmpty(sNormalUrl)
                        || TextUtils.isEmpty(sPressedUrl)) {

                    mTitleBarView
                            .setBackBackgroud(R.drawable.component_selector_btn_cmmn_close);
                    hasIcon = false;

                } else {
                    mTitleBarView.setBackBackground(null);
                    setTitleActionImg(mTitleLeftObj, true);
                }

                mTitleBarView.setBackBtnVisiable(View.VISIBLE);

                TitleBtn titleBtn;
                // A reused entry keeps its earlier hasIcon, and that flag decides whether the left
                // title text is shown.
                if (mTitleBarBtns.containsKey(mTitleLeftObj.getTreeCode())) {
                    titleBtn = mTitleBarBtns.get(mTitleLeftObj.getTreeCode());
                } else {
                    titleBtn = new TitleBtn(mTitleBarView.getBackButton(), hasIcon);
                    mTitleBarBtns.put(mTitleLeftObj.getTreeCode(), titleBtn);
                }

                if (!titleBtn.hasIcon) {
                    mTitleBarView.setBackTitle(resObj.getLeftTitle());
                }

                // mTitleLeftObj is read when the click happens, so a later handleLeftActions call
                // changes what this listener runs.
                mTitleBarView.setBackListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != mTitleClick) {
                            mTitleClick.titleLeftClick(mTitleLeftObj);
                        }

                        NaviEngine engine = new NaviEngine(null,
                                mTitleLeftObj, mActivity);
                        engine.setNaviExecuteCallback(mExecutor);
                        engine.doAction();
                    }
                });
            } else {
                mTitleBarView
                        .setBackBackgroud(R.drawable.component_selector_btn_cmmn_draw_right);
                mTitleBarView.setBackBtnVisiable(View.VISIBLE);
            }

        }

        WinLog.t();
    }

    /**
     * Holds the resource captured when the button was created. A Bundle tag on the clicked view is
     * passed on as extras; a tag of any other type fails the cast, which is logged, and the click
     * then goes ahead without extras.
     */
    private class SingleRigthBtnClickListener implements View.OnClickListener {
        ResourceObject resObj;

        public SingleRigthBtnClickListener(ResourceObject resObj) {
            this.resObj = resObj;
        }

        @Override
        public void onClick(View v) {

            if (null != mTitleClick) {
                mTitleClick.titleRightClick(resObj);
            }

            if (null != v.getTag()) {
                try {
                    Bundle bundle = (Bundle) v.getTag();

                    if (null != bundle) {
                        onTitleRightBtnClicked(resObj, bundle);
                        return;
                    }
                } catch (Exception e) {
                    WinLog.e(e);

                }


            }

            onTitleRightBtnClicked(resObj, null);

        }

    }

    /**
     * Records the click, then chooses among four NaviEngine calls by whether extras exist and
     * whether a request code is set. Example: request code 5 with a bundle calls
     * doActionForResult(extra, 5); code 0 without a bundle calls doAction(). Being protected, it
     * can be overridden by a subclass.
     */
    protected void onTitleRightBtnClicked(ResourceObject obj, Bundle extra) {

        WinStatHelper.getInstance().addClickEvent(mActivity, obj.getFCCode(), obj.getTreeCode(),obj.getParentTreeCode());
        NaviEngine engine = new NaviEngine(null, obj, mActivity);
        engine.setNaviExecuteCallback(mExecutor);
        if (null != extra) {
            if (0 != mRightBtnRequestCode) {
                engine.doActionForResult(extra, mRightBtnRequestCode);

            } else {
                engine.doAction(extra);
            }

        } else {

            if (0 != mRightBtnRequestCode) {
                engine.doActionForResult(mRightBtnRequestCode);

            } else {
                engine.doAction();
            }
        }


    }


    /**
     * Unlike the null-guarded assignments elsewhere, this always replaces the current title bar.
     */
    public void initTitleBarView(View fragmentView, TitleBarView titleBarView, boolean isMainCoreBaseActivity) {
        mTitleBarView = titleBarView;
        mFragmentView = fragmentView;

        this.isMainCoreBaseActivity = isMainCoreBaseActivity;
    }

    /**
     * Set by loadTitleBarCofig; consumed by loadAllTitleActionImage to load the image and by
     * setTitleActionImg to apply it.
     */
    private String mTitleBgUrl;
    private String mTitleCenterImgUrl;
    private ResourceImageLoader mTitleImageLoader;

    /**
     * Set only by the single-object case of handleLeftActions; otherwise it stays null.
     */
    private ResourceObject mTitleLeftObj;

    /**
     * Right objects from the last handleRightObjects call, read by the menu, by image loading and
     * by the completion callback.
     */
    private List<ResourceObject> mTitleRightObjs;

    /**
     * Maps tree codes to buttons whose text or icon is filled in later.
     */
    private Map<String, TitleBtn> mTitleBarBtns;//需要动态加载内容的按钮的集合


    private int mTitleBarDefaultAlpha = 0xff;
    private BitmapDrawable mDrawable;
    /**
     * Zero means right-button clicks call doAction instead of doActionForResult.
     */
    private int mRightBtnRequestCode = 0;
    /**
     * Results for single images are ignored. When the whole job completes, work moves to the UI
     * thread, and only result code 162 applies the left and right action images, and only while
     * both the bar and the loader still exist.
     */
    private IImageLoaderCallback mTitleImageLoaderCallback = new IImageLoaderCallback() {

        @Override
        public void onLoadImageComplete(int imageType, String uri,
                                        Bitmap bitmap) {
        }

        @Override
        public void onLoadJobComplete(int resultcode) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (162 == resultcode) {
                        if (null != mTitleBarView && null != mTitleImageLoader) {
                            // 设置标题栏图片
                            setTitleActionImg(mTitleLeftObj, true);

                            if (null != mTitleRightObjs) {
                                for (ResourceObject obj : mTitleRightObjs) {
                                    setTitleActionImg(obj, false);
                                }
                            }
                        }

                    }

                }
            });

        }
    };


    /**
     * Pairs a button view with a flag that decides between showing text and an icon; the flag
     * becomes true once bitmaps are applied through putTitleBtn.
     */
    private class TitleBtn {
        public TitleBarBtnView mView;
        public boolean hasIcon;

        public TitleBtn(TitleBarBtnView btnView, boolean hasIcon) {
            mView = btnView;
            this.hasIcon = hasIcon;

        }
    }


    /**
     * Collects the normal and pressed URLs of the left object and of every right object, then
     * appends the background and center URLs even when they are null or empty. The load uses the
     * given options and no target size. The callback then applies whatever loaded, so this must
     * run after initTitleBar has set the objects and URLs.
     */
    public void loadAllTitleActionImage(ImageOptions options) {
        if (null == mTitleImageLoader || null == mTitleBarView) {
            return;
        }

        ArrayList<String> temps = new ArrayList<String>();
        if (null != mTitleLeftObj) {
            String sNormalUrl = ResourceImageHelper.getImageUrl(mTitleLeftObj,
                    ResourceImageHelper.ResourceImageType.action_normal);

            if (!TextUtils.isEmpty(sNormalUrl)) {

                temps.add(sNormalUrl);
            }

            String sPressedUrl = ResourceImageHelper.getImageUrl(mTitleLeftObj,
                    ResourceImageHelper.ResourceImageType.action_pressed);
            if (!TextUtils.isEmpty(sPressedUrl)) {

                temps.add(sPressedUrl);
            }
        }
        if (null != mTitleRightObjs) {
            for (ResourceObject obj : mTitleRightObjs) {
                String sNormalUrl = ResourceImageHelper.getImageUrl(obj,
                        ResourceImageHelper.ResourceImageType.action_normal);

                if (!TextUtils.isEmpty(sNormalUrl)) {

                    temps.add(sNormalUrl);
                }

                String sPressedUrl = ResourceImageHelper.getImageUrl(obj,
                        ResourceImageHelper.ResourceImageType.action_pressed);
                if (!TextUtils.isEmpty(sPressedUrl)) {

                    temps.add(sPressedUrl);
                }
            }
        }

        temps.add(mTitleBgUrl);
        temps.add(mTitleCenterImgUrl);

        if (!temps.isEmpty()) {
            mTitleImageLoader.loadImageByUrl(temps, (ImageSize) null, options);
        }

    }


    /**
     * Falls back to the resource data's name when the object has no title text.
     */
    private String getActionTitle(ResourceObject obj) {
        String sActionTitle = UtilsGetResTitleOrActionName
                .getTitleText(obj);
        if (TextUtils.isEmpty(sActionTitle)) {
            sActionTitle = obj.getResData().getName();
        }

        return sActionTitle;
    }


    /**
     * A non-zero code makes right-button clicks start their action for a result with this code.
     */
    public void setRightBtnRequestCode(int request_code) {
        mRightBtnRequestCode = request_code;
    }

    public void loadImage() {
    }
}
