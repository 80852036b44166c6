/*
 * Provides a labelled single-line text field as a RelativeLayout. The constructors inflate a label
 * and an EditText into this view, both drawn in gray. Later setters change the field's text,
 * background, focus and click handling. A null or empty label or content is skipped, both in the
 * constructor and in setShow, so existing text is never cleared that way.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PInfoLayout extends RelativeLayout {
	
	private View  	 	    mLayout;
	private LayoutInflater 	mInflater;
	private TextView 		lable_tv;
	private EditText 		content_et;
	
	public PInfoLayout(Context context) {
		super(context);
		initView(context);
	}
	
    public PInfoLayout(Context context,String strLable,String content){
    	super(context);
		initView(context);
		if(!TextUtils.isEmpty(strLable)){
			lable_tv.setText(strLable);
		}
		if(!TextUtils.isEmpty(content)){
			content_et.setText(content);
		}
    }
    
    public void setShow(String strLable,String content){
		if(!TextUtils.isEmpty(strLable)){
			lable_tv.setText(strLable);
		}
		if(!TextUtils.isEmpty(content)){
			content_et.setText(content);
		}
    }
    
	public void setEditable(boolean isEd){
		// Enabling sets both focus flags and requests focus, so the field takes the cursor at
		// once. Disabling clears only focusable, which on Android also clears focus in touch mode.
		if(isEd){
			//设置可用，有焦点
			content_et.setFocusableInTouchMode(true);
			content_et.setFocusable(true);
			content_et.requestFocus();
		}else{
			//设置不可用，无焦点
			content_et.setFocusable(false);
		}
	}
	
	public String getEditString(){
		return content_et.getText().toString();
	}
	
	/**
	 * The argument is a string resource id, not literal text.
	 */
	public void setEditString(int strId){
		content_et.setText(strId);
	}
	
	public EditText getEditWidget(){
		return content_et;
	}
	
	public void setEditBackground(int resId){
		content_et.setBackgroundResource(resId);
	}
	
	public void setEditOnClickListener(android.view.View.OnClickListener onclick){
		content_et.setOnClickListener(onclick);
	}
	
	/**
	 * 
	 * 初始化控件
	 * @param context
	 */
	private void initView(Context context){
		mInflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout's children directly under this view,
		// and the returned mLayout is this view itself.
		mLayout = mInflater.inflate(R.layout.component_bg_cmmn_info_item,this);
		lable_tv = (TextView)mLayout.findViewById(R.id.item_lable_tv);
		content_et = (EditText)mLayout.findViewById(R.id.item_content_et);
		content_et.setSingleLine();
	    lable_tv.setTextColor(Color.GRAY);
	    content_et.setTextColor(Color.GRAY);
	}
}
