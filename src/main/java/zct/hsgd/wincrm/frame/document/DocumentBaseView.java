package zct.hsgd.wincrm.frame.document;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * One item of a document form on screen. The view is built (initView) when it is made, from its
 * item; the form container reads, clears and restores its value through the other methods.
 */
public abstract class DocumentBaseView<T> extends LinearLayout {

    protected T mObj;
    protected LayoutInflater mInflater;
    protected View mLayoutView;

    public DocumentBaseView(Activity context, T obj) {
        super(context);
        setOrientation(VERTICAL);
        mObj = obj;
        initView();
    }

    protected abstract void initView();

    /** The answer to send, or null when there is none. */
    protected abstract JSONObject getValue();

    protected abstract boolean isRequired();

    protected abstract void clearValue();

    /** Shows an answer given earlier (a saved draft). */
    protected abstract void setValue(JSONObject json);

    protected abstract String getQuestionLable();
}
