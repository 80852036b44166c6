/*
 * Shows the saved start-page adverts one after another in full screen, then opens the main tab.
 * initFragment takes the saved list from AdvertManager and either jumps on at once or calls
 * loadAdvert. Each advert view is handed this fragment as its IAdvertAction, so the view can ask
 * for the next advert or for the jump. mCurrentItem moves forward on each loadAdvert call until
 * the list runs out. mViews holds the view on screen, which is destroyed before its successor is
 * shown and again in onDestroy.
 */
package zct.hsgd.wincrm.frame.main.fragment;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.M330Advert;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.main.IAdvertAction;
import zct.hsgd.wincrm.frame.main.IAdvertView;
import zct.hsgd.wincrm.frame.main.mgr.AdvertManager;
import zct.hsgd.wincrm.frame.main.view.AdvertImgView;
import zct.hsgd.wincrm.frame.main.view.AdvertMp4View;

public class AdvertFragment  extends WinResBaseFragment implements IAdvertAction {

    private List<M330Advert> mAdverts;
    /**
     * Index of the next advert loadAdvert will show. It runs from 0 up to mAdverts.size(), and
     * reaching the size triggers jumpMainTab.
     */
    private int mCurrentItem;
    /**
     * Holds IAdvertView objects. loadAdvert destroys and removes the first entry before changeView
     * adds the new one, so normally only the view on screen is kept.
     */
    private List mViews;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity's window is made full-screen and translucent before the advert layout
        // is set.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.crm_frgt_cmmn_advert);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mViews = new ArrayList();
        mAdverts =  AdvertManager.getInstance().getInitedAdFunctionView();
        // A null list means nothing was saved. An empty list still goes to loadAdvert, where 0 is
        // not below size 0, so it jumps the same way.
        if(null == mAdverts){
            //没有广告,跳转下一界面
            jumpMainTab();
        } else {
            loadAdvert();
        }
    }

    @Override
    public void onDestroy() {
        // Each held view gets its own onDestroy before the list is dropped, so a playing advert is
        // released with the fragment.
        for (Object view : mViews){
            if(null != view){
                ((IAdvertView)view).onDestroy();
            }
        }
        mViews.clear();
        mViews = null;
        super.onDestroy();
    }

    @Override
    public void jumpMainTab() {
        WinLog.t();
        // The main-tab intent is built from mActivity and handed to NaviEngine. Advert views reach
        // this through IAdvertAction as well as the end of the list.
        Intent toMainTab = ResourceObjBase.getMainTabIntent(mActivity);
        NaviEngine.doJumpForwardDelayFinish(mActivity, toMainTab);
    }

    @Override
    public void loadAdvert(){
        if(mCurrentItem < mAdverts.size()){
            //有广告就显示
            IAdvertView iAdvertView;
            if(null != mViews && !mViews.isEmpty()){
                iAdvertView = (IAdvertView) mViews.get(0);
                if(iAdvertView != null) {
                    iAdvertView.onDestroy();
                    mViews.remove(iAdvertView);
                }
            }
            M330Advert m330Advert = mAdverts.get(mCurrentItem);
            if(null != m330Advert ){
                // totalTime is the remaining playing time: this advert's duration plus every later
                // one. With durations 3, 5 and 2, the first view gets 10 and the second gets 7.
                int totalTime = 0;
                for (int i = mCurrentItem; i < mAdverts.size(); i++) {
                    totalTime += mAdverts.get(i).getDuration();
                }
                // The index moves on before the view is built, so the view's next loadAdvert call
                // picks the following advert. A type other than IMAGE or VIDEO uses up the index
                // without showing a view.
                mCurrentItem++;
                WinLog.t(totalTime);
                if(m330Advert.getAdvertType().equals(AdvertManager.IMAGE)){
                    //图片广告
                    AdvertImgView imgView = new AdvertImgView();
                    imgView.initData(m330Advert, mActivity,totalTime);
                    imgView.setAdvert(this);
                    changeView(imgView);
                }else if(m330Advert.getAdvertType().equals(AdvertManager.VIDEO)){
                    //视频广告
                    AdvertMp4View mp4View = new AdvertMp4View();
                    mp4View.initData(m330Advert, mActivity,totalTime);
                    mp4View.setAdvert(this);
                    changeView(mp4View);
                }
            }
        }else{
            //广告全部显示完毕
            jumpMainTab();
        }
    }

    private void changeView(IAdvertView iAdvertView){
        // The view is created before getLayoutView is read. The container is emptied first so the
        // new advert is the only child, stretched to all four parent edges.
        iAdvertView.onCreate(mActivity,null);
        mViews.add(iAdvertView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        View advertView = iAdvertView.getLayoutView();
        advertView.setLayoutParams(layoutParams);
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.container);
        adContainer.removeAllViews();
        adContainer.addView(advertView);
        WinLog.t();
    }


    /**
     * Returns true for every back press. This fragment itself takes no back action, so the adverts
     * are left only through jumpMainTab.
     */
    @Override
    public boolean onActivityBackPressed() {
        return true;
    }
}
