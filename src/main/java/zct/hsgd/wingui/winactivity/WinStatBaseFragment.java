/*
 * Base fragment that records a page-view statistics event between onResume and onPause and
 * forwards click events to WinStatHelper. Subclasses fill the event through the setPage* methods.
 * Once setPageId has been called, onPause reports the event with the host activity as context. The
 * click-event overloads replace an empty ptc with this class's static mParentPage, which is
 * separate from the activity base class's field of the same name.
 */
package zct.hsgd.wingui.winactivity;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.winlog.WinLog;

public class WinStatBaseFragment extends Fragment {
    /**
     * These statics belong to this class and are shared by every fragment instance. They are
     * distinct from WinStatBaseActivity's fields of the same names.
     */
    protected static String mParentPage;
    protected static String mCurrentPage;
    /**
     * One event is reused across resumes; each onResume and onPause overwrites its times.
     */
    protected WinStatHelper.Event mEvent = new WinStatHelper.Event();
    private boolean mSetPageIdCalled = false;

    @Override
    public void onResume ( ) {
        super.onResume ( );
        WinLog.t();
        mEvent.mEventStartTime = System.currentTimeMillis ( );
    }

    @Override
    public void onPause ( ) {
        super.onPause ( );
        WinLog.t();
        mEvent.mEventEndTime = System.currentTimeMillis ( );
        if (mSetPageIdCalled) {
            // getActivity() is the host activity, passed in as the context.
            WinStatHelper.getInstance ().addViewEvent ( getActivity ( ), mEvent );
        }
    }


    protected void setPageId ( String pageId ) {
        // Unlike the activity's version, any call enables reporting, even with a null or empty id.
        mSetPageIdCalled = true;
        mEvent.mObjId = pageId;
    }

    protected void setPageDesp ( String desp ) {
        mEvent.mDescription = desp;
    }

    protected void setPageExtra(JSONObject extra){
        // A null extra leaves any earlier extras unchanged.
        if (extra!=null)
            mEvent.mExtras=extra.toString();
    }

    protected void setPageTc ( String tc ) {
        mEvent.mTc = tc;
    }

    protected void setPagePtc ( String ptc ) {
        mEvent.mPtc = ptc;
    }

    protected void setPageInfo ( String pageId, String tc, String ptc ) {
        setPageId ( pageId );
        setPageTc ( tc );
        setPagePtc ( ptc );
    }


    protected void setPageInfo ( String pageId, String tc, String ptc, String desp ) {
        setPageId ( pageId );
        setPageTc ( tc );
        setPagePtc ( ptc );
        setPageDesp ( desp );
    }



    protected void setPageInfo ( String pageId, String tc, String ptc, String desp,JSONObject extra ) {
        setPageId ( pageId );
        setPageTc ( tc );
        setPagePtc ( ptc );
        setPageDesp ( desp );
        setPageExtra(extra);
    }


    /**
     * Sets tc, ptc and description without a page id, so nothing is reported unless setPageId is
     * called as well.
     */
    protected void setResPageInfo ( String tc, String ptc, String desp ) {
        setPageTc ( tc );
        setPagePtc ( ptc );
        setPageDesp ( desp );
    }

    /**
     * @param context   上下文
     * @param objId     控件id
     * @param tc        子页面tc
     * @param ptc       父页面tc
     * @param reference 参考 添加
     */
    public void addClickEvent ( Context context, final String objId, final String tc, final String ptc, final String reference ,JSONObject valParam) {
        String ptcTemp = ptc;
        // An empty ptc falls back to this class's static mParentPage, and the fallback is logged.
        if (TextUtils.isEmpty ( ptcTemp )) {
            ptcTemp = mParentPage;
            WinLog.t("objId="+objId + " tc="+ tc + " ptc="+ ptcTemp);
        }

        WinStatHelper.getInstance ().addClickEvent ( context, objId, tc, ptcTemp, reference,valParam );
    }

    public void addClickEvent ( Context context, final String objId, final String reference,JSONObject valParam ) {
        // Passes empty tc and ptc, so ptc falls back to mParentPage.
        addClickEvent ( context, objId, "", "", reference,valParam );
    }
    /**
     * Overload without a context; it uses the same ptc fallback.
     */
    public void addClickEvent (  final String objId, final String tc, final String ptc, final String reference ) {
        String ptcTemp = ptc;
        if (TextUtils.isEmpty ( ptcTemp )) {
            ptcTemp = mParentPage;
            WinLog.t("objId="+objId + " tc="+ tc + " ptc="+ ptcTemp);
        }

        WinStatHelper.getInstance ().addClickEvent ( objId, tc, ptcTemp, reference );
    }
    /**
     * Same fallback, but sent through uploadClickEvent instead of addClickEvent.
     */
    public void uploadClickEvent (  final String objId, final String tc, final String ptc, final String reference ) {
        String ptcTemp = ptc;
        if (TextUtils.isEmpty ( ptcTemp )) {
            ptcTemp = mParentPage;
            WinLog.t("objId="+objId + " tc="+ tc + " ptc="+ ptcTemp);
        }

        WinStatHelper.getInstance ().uploadClickEvent ( objId, tc, ptcTemp, reference );
    }
    public void addClickEvent (  final String objId, final String tc, final String ptc, final String reference ,JSONObject valParam) {
        String ptcTemp = ptc;
        if (TextUtils.isEmpty ( ptcTemp )) {
            ptcTemp = mParentPage;
            WinLog.t("objId="+objId + " tc="+ tc + " ptc="+ ptcTemp);
        }

        WinStatHelper.getInstance ().addClickEvent ( objId, tc, ptcTemp, reference,valParam );
    }
    /**
     * Variant that carries a JSONArray value instead of a JSONObject.
     */
    public void addClickEvent (  final String objId, final String tc, final String ptc, final String reference ,
                                 JSONArray jsonVal) {
        String ptcTemp = ptc;
        if (TextUtils.isEmpty ( ptcTemp )) {
            ptcTemp = mParentPage;
            WinLog.t("objId="+objId + " tc="+ tc + " ptc="+ ptcTemp);
        }

        WinStatHelper.getInstance ().addClickEvent ( objId, tc, ptcTemp, reference,jsonVal);
    }

    /**
     * @param context   上下文
     * @param objId     控件id
     * @param tc        子页面tc
     * @param ptc       父页面tc
     * @param reference 参考 添加
     */
    public void addClickEvent ( Context context, final String objId, final String tc, final String ptc, final String reference) {
        String ptcTemp = ptc;
        if (TextUtils.isEmpty ( ptcTemp )) {
            ptcTemp = mParentPage;
            WinLog.t("objId="+objId + " tc="+ tc + " ptc="+ ptcTemp);
        }

        WinStatHelper.getInstance ().addClickEvent ( context, objId, tc, ptcTemp, reference);
    }

    public void addClickEvent ( Context context, final String objId, final String reference ) {
        addClickEvent ( context, objId, "", "", reference);
    }
}
