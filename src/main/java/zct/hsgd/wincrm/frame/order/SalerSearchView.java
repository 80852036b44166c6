/*
 * Search bar view: inflates an EditText with a delete icon, shows the icon only while the box has
 * text, and reports to one registered IDoneSearchListener. Every edit reaches the listener through
 * textChange. The keyboard's search action and the delete icon go through imeDoneSearch, with the
 * trimmed keyword or an empty string. The listener must be set through lsetDoneSearchListener
 * before the user types, searches or clears, because every callback path calls it without a null
 * check. Programmatic setSearchText calls also reach textChange.
 */
package zct.hsgd.wincrm.frame.order;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.utils.UtilsInputMethod;

/**
 * 顶部含搜索组件View
 */
public class SalerSearchView extends LinearLayout {

    private EditText mSearchEdt;
    private ImageView mDelSearchImg;
    private IDoneSearchListener mDoneSearchListener;
    private Context mContext;
    private boolean mNeedChangeHint;

    public SalerSearchView(Context context,
                           AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public SalerSearchView(Context context,
                           AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public SalerSearchView(Context context,
                           AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    public SalerSearchView(Context context) {
        super(context);

        initView(context);
    }

    /**
     * Same as the single-argument constructor, but records needChangeHint before the layout is
     * inflated.
     */
    public SalerSearchView(Context context, boolean needChangeHint) {
        super(context);
        mNeedChangeHint = needChangeHint;

        initView(context);
    }

    /**
     * 主动显示软键盘
     */
    public void showSoftInput() {
        // Focusable-in-touch-mode is enabled as well, because in touch mode requestFocus fails on
        // a view that is only focusable, and the keyboard would then have no target.
        mSearchEdt.setFocusable(true);
        mSearchEdt.setFocusableInTouchMode(true);
        mSearchEdt.requestFocus();
        UtilsInputMethod.showInputMethod(mContext, mSearchEdt);
    }

    /**
     * Function : 初始化顶部含搜索组件View
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        mContext = context;

        // Inflates with this LinearLayout as the attached root, so the findViewById lookups below
        // search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.saler_search_view_layout, this);

        mSearchEdt = findViewById(R.id.edt_search);
        mSearchEdt.setFocusable(true);
        EditChangeListener editChangeListener = new EditChangeListener();
        // The watcher keeps the delete icon in step with the text and forwards each edit to the
        // listener.
        mSearchEdt.addTextChangedListener(editChangeListener);

        mDelSearchImg = findViewById(R.id.img_delete);
        mDelSearchImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除Search输入框内容
                mSearchEdt.setText("");
                // setText("") above already fires afterTextChanged, which hides the icon and sends
                // textChange(""). imeDoneSearch("") is then sent so the listener drops the current
                // search.
                mDelSearchImg.setVisibility(View.INVISIBLE);
                //取消搜索
                mDoneSearchListener.imeDoneSearch("");
            }
        });

        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; other actions do nothing here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed, so input "  tea " searches for "tea" and all-blank input counts as
                    // empty.
                    String keyWord = mSearchEdt.getText().toString().trim();

                    UtilsEvent.getEventExtra(new JSONObject(), "keyWord", keyWord);

                    // A blank keyword still notifies the listener, with "", and leaves the delete
                    // icon as the watcher set it.
                    if (!TextUtils.isEmpty(keyWord)) {
                        mDelSearchImg.setVisibility(View.VISIBLE);
                        mDoneSearchListener.imeDoneSearch(keyWord);
                    } else {
                        mDoneSearchListener.imeDoneSearch("");
                    }

                    // The keyboard is hidden after either outcome.
                    UtilsInputMethod.hideKeyBoard(mSearchEdt);
                }

                // Returns true for every action id, so the editor treats all actions as consumed.
                return true;
            }
        });
    }

    /**
     * Function : 外部注册——完成搜索监听器
     *
     * @param listener 监听器对象
     */
    public void lsetDoneSearchListener(IDoneSearchListener listener) {
        mDoneSearchListener = listener;
    }

    /**
     * A null or empty hint keeps the hint already in the layout.
     */
    public void setSearchHint(String searchHint) {
        if (!TextUtils.isEmpty(searchHint)) {
            mSearchEdt.setHint(searchHint);
        }
    }

    /**
     * Null or empty input is ignored, so this overload can never clear the box. Any change it
     * makes fires textChange.
     */
    public void setSearchText(String searchDest) {
        if (!TextUtils.isEmpty(searchDest))
            mSearchEdt.setText(searchDest);
    }

    /**
     * With isClearSearch true the text is written unconditionally, so passing "" clears the box.
     * With false it behaves like setSearchText(String).
     */
    public void setSearchText(String searchDest, boolean isClearSearch) {
        if (isClearSearch)
            mSearchEdt.setText(searchDest);
        else {
            if (!TextUtils.isEmpty(searchDest)) {
                mSearchEdt.setText(searchDest);
            }
        }
    }

    /**
     * Returns the raw, untrimmed text, unlike the keyword sent on a search.
     */
    public String getSearchText() {
        return mSearchEdt.getText().toString();
    }

    /**
     * 完成搜索监听器接口
     */
    public interface IDoneSearchListener {
        /**
         * Receives the trimmed keyword on the search action, or "" when the input was blank or
         * cleared with the icon.
         */
        void imeDoneSearch(String keyWord);

        /**
         * Receives the full text after every edit, including setText calls.
         */
        void textChange(String afterStr);
    }

    private class EditChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // INVISIBLE rather than GONE, so the icon keeps its space and the input box does not
            // resize.
            if (s != null && s.length() > 0) {
                mDelSearchImg.setVisibility(View.VISIBLE);
            } else {
                mDelSearchImg.setVisibility(View.INVISIBLE);
            }
            mDoneSearchListener.textChange(s.toString());
        }
    }

}
