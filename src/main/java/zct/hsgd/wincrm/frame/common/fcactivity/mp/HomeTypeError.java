/*
 * Fallback row holder whose hooks are all empty, so it only shows the given view. The base
 * constructor still registers the broadcast receiver, which setCallbackRelease removes.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import android.content.Intent;
import android.view.View;

import java.util.List;

import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 主页其他情况构造器
 */
public class HomeTypeError extends HomeTypeBase {

    public HomeTypeError(WinStatBaseActivity activity, String treeCode, String mPtc, View view) {
        super(activity, treeCode, mPtc, view);
    }


    @Override
    public void creator(View parent) {

    }

    @Override
    public void startViewCreator(List<Data399Item> mList) {
    }

    @Override
    public void broadcastReceiver(Intent intent) {

    }

    @Override
    public void startCarousel() {

    }

    @Override
    public void stopCarousel() {

    }

    @Override
    public void destory() {

    }
}
