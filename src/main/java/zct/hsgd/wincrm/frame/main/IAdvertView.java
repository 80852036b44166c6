package zct.hsgd.wincrm.frame.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * One start advert (image or video): data, view life cycle and the view to show.
 */
public interface IAdvertView {

    void initData(Object... params);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy();

    View getLayoutView();
}
