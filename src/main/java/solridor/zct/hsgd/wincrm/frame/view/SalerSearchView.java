/*
 * A search bar built from an EditText and a clear icon. A text watcher shows the icon only while
 * the field has text. The IME search action trims the text, records a click_search_searching
 * statistics event with the keyword, passes the text or "" to IDoneSearchListener, and hides the
 * keyboard. Tapping the clear icon empties the field and also reports "". The listener calls are
 * not null-checked, so lsetDoneSearchListener must be called before the user can search or clear.
 */
package solridor.zct.hsgd.wincrm.frame.view;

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

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.utils.UtilsInputMethod;

public class SalerSearchView extends LinearLayout implements View.OnClickListener
{
    private EditText         mSearchEdt;
    private ImageView        mDelSearchImg;

    private Context          mContext;
    private boolean          mNeedChangeHint;
    private IDoneSearchListener mDoneSearchListener;

    public static interface IDoneSearchListener
    {
        public void imeDoneSearch(String text);
    }

    public SalerSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public SalerSearchView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SalerSearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public SalerSearchView(Context context)
    {
        super(context);
        initView(context);
    }

    /**
     * mNeedChangeHint is assigned before initView because initView reads it. The other
     * constructors leave it false, so the layout's default hint stays.
     */
    public SalerSearchView(Context context, boolean changehint)
    {
        super(context);
        mNeedChangeHint = changehint;
        initView(context);
    }

    /**
     * Focus in touch mode is enabled before requestFocus, and the keyboard is shown only after the
     * field holds focus.
     */
    public void showSoftInput()
    {
        mSearchEdt.setFocusable(true);
        mSearchEdt.setFocusableInTouchMode(true);
        mSearchEdt.requestFocus();
        UtilsInputMethod.showInputMethod(mContext, mSearchEdt);
    }

    private void initView(Context context)
    {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.saler_wgt_search_prod, this);
        mSearchEdt = (EditText) findViewById(R.id.edt_search);

        if (mNeedChangeHint)
        {
            mSearchEdt.setHint(context.getString(R.string.saler_all_brand_search_hint));
        }

        mSearchEdt.setFocusable(true);
        mSearchEdt.addTextChangedListener(new EditChangeListener());

        mDelSearchImg = (ImageView) findViewById(R.id.img_delete);
        mDelSearchImg.setOnClickListener(this);

        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the search action is handled, but true is returned for every action, so all
                // editor actions are consumed here. The statistics event is logged even when the
                // query is empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    String strSearch = mSearchEdt.getText().toString().trim();
                    String title = WinBase.getApplication().getString(R.string.CLICK_SEARCH_SEARCHING);
                    JSONObject jsonobject = new JSONObject();
                    UtilsEvent.getEventExtra(jsonobject, "keyWord", strSearch);
                    WinStatHelper.getInstance().addClickEvent(
                            "click_search_searching", "", "", title,jsonobject);                    
                    if (!TextUtils.isEmpty(strSearch))
                    {
                        mDelSearchImg.setVisibility(View.VISIBLE);
                        mDoneSearchListener.imeDoneSearch(strSearch);
                    }
                    else
                    {
                        // An empty query is still reported, as "", so the listener can treat it as
                        // a reset.
                        mDoneSearchListener.imeDoneSearch("");
                    }

                    UtilsInputMethod.hideKeyBoard(mSearchEdt);
                }
                return true;
            }
        });
    }

    public void lsetDoneSearchListener(IDoneSearchListener listener)
    {
        mDoneSearchListener = listener;
    }

    /**
     * Null or empty text is ignored, so this overload can never clear the field. The cursor is
     * moved to the end of any text it does set.
     */
    public void setSearchText(String text)
    {
        if (!TextUtils.isEmpty(text))
        {
            mSearchEdt.setText(text);
            mSearchEdt.setSelection(mSearchEdt.getText().length());
        }
    }
    
    /**
     * When forcetext is true, the text is applied even if it is empty, which clears the field.
     * When it is false, this behaves like the single-argument overload.
     */
    public void setSearchText(String text ,boolean forcetext)
    {
        if(forcetext){
            mSearchEdt.setText(text);
            mSearchEdt.setSelection(mSearchEdt.getText().length());
        }else{
           if (!TextUtils.isEmpty(text)){
               mSearchEdt.setText(text);
               mSearchEdt.setSelection(mSearchEdt.getText().length());
           }
        }
    }

    public String getSearchText()
    {
        return mSearchEdt.getText().toString();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.img_delete:
            // setText("") also fires afterTextChanged, which hides the icon. The explicit
            // INVISIBLE here matches that state before "" is reported.
            mSearchEdt.setText("");
            mDelSearchImg.setVisibility(View.INVISIBLE);
            mDoneSearchListener.imeDoneSearch("");
            break;
        }
    }

    private class EditChangeListener implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int before, int start, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // The icon is INVISIBLE rather than GONE, so the field width stays the same as text is
            // typed or removed.
            if (s != null && s.length() > 0)
            {
                mDelSearchImg.setVisibility(View.VISIBLE);
            }
            else
            {
                mDelSearchImg.setVisibility(View.INVISIBLE);
            }
        }
    }
   
}
