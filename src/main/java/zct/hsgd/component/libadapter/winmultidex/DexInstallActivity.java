/*
 * Shows a full-screen loading screen while MultiDex installs on a background thread, then ends the
 * process. onCreate starts a ticker that reruns every GAP ms and moves the progress bar. onResume
 * starts the install thread once. When the thread finishes it calls
 * WinMultiDexHelper.installFinish, clears mInstall and posts the ticker again. In that second
 * phase the ticker counts ticks up to a limit, then finishes the activity and calls
 * System.exit(0).
 */
package zct.hsgd.component.libadapter.winmultidex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import zct.hsgd.component.R;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winprogress.WinProgress;

/**
 * MultiDex安装时显示进度，安装完成后退出进程。
 */
public class DexInstallActivity extends Activity {
    
    private static final int WAITING_COUNT = 15;
    private static final int WAITTING_TIME = 2000;
    private static final int GAP = 20;
    /**
     * 2000 / 20 = 100 ticks for the second phase.
     */
    private static final int INSTALL_FINISHED_WAITTING_COUNT = WAITTING_TIME / GAP;
    private static final int TOTALTIME = 1000 * 10;
    /**
     * 10000 / 20 = 500 ticks, the nominal length of the first phase.
     */
    private static final int COUNT = TOTALTIME / GAP;
    
    private WinProgress mProgressView;
    private int mCount;
    
    private int mWaittingCount = 0;
    private Handler mHandler = new Handler();
    /**
     * Written by the install thread and read by mRunnable on the main thread; true means the first
     * phase.
     */
    private boolean mInstall = true;
    /**
     * Keeps onResume from starting a second install thread when the activity resumes again.
     */
    private boolean mInstallStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme applies to the window and views built afterwards.
        setTheme(R.style.LoadingThemeNormal);
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.component_acvt_cmmn_dexinstall_layout);

        mProgressView = (WinProgress) findViewById(R.id.dexinstallprogress);

        try {
            mProgressView.setCurProgress(0);
        } catch (Throwable e) {
            WinLog.e(e);
        }
        
        mHandler.postDelayed(mRunnable, GAP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInstallStarted) {
            return;
        }
        mInstallStarted = true;

        // The install runs off the main thread so the ticker can keep updating the bar.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MultiDex.install(getApplication());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //Install完成之后，切换成第二阶段
                WinMultiDexHelper.installFinish(getApplication());
                // Reached even when install threw, since that exception is only printed.
                mInstall = false;
                mHandler.post(mRunnable);
            }
        }).start();
    }
    
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(mInstall){
                // Progress is mCount * 20 * 100 / 10000, i.e. mCount / 5; the last tick of this
                // branch, mCount 486, gives 97 (97.2 truncated).
                if(mCount++ <= COUNT - 15){
                    try {
                        int preogss = (mCount * GAP * 100)/TOTALTIME;
                        mProgressView.setCurProgress(preogss);
                    } catch (Throwable e) {
                        WinLog.e(e);
                    }
                    mHandler.postDelayed(this, GAP);
                } else{
                    try {
                        // After COUNT - 15 ticks the bar holds at 97 until mInstall turns false.
                        mProgressView.setCurProgress(97);
                    } catch (Throwable e) {
                        WinLog.e(e);
                    }
                    mHandler.postDelayed(this, GAP);
                }
            } else {
                if(mWaittingCount++ <= INSTALL_FINISHED_WAITTING_COUNT){
                    try {
                        final int curStat = 100;
                        final int totalStat = 100;
                        int preogss = (mWaittingCount * GAP * totalStat)/WAITTING_TIME;
                        // mWaittingCount * 20 * 100 / 2000 equals mWaittingCount, so the value
                        // passed is 100 plus the tick number.
                        mProgressView.setCurProgress(curStat + preogss);
                    } catch (Throwable e) {
                        WinLog.e(e);
                    }
                    mHandler.postDelayed(this, GAP);
                } else {
                    mHandler.removeCallbacks(this);
                    finish();
                    System.exit(0);
                }
            }
        }
    };
    
    /**
     * Empty override: the back key does nothing here.
     */
    @Override
    public void onBackPressed() {
    }
}
