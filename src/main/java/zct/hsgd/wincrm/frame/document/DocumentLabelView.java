/*
 * Shows a form item as a static label. initView inflates the label layout into this view and puts
 * the item's name and value into its two text views. It then hides the value, so only the name is
 * visible. The view returns no JSON value and is never required, and its question label is the
 * name text set in initView.
 */
package zct.hsgd.wincrm.frame.document;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

public class DocumentLabelView extends DocumentBaseView<DocumentFormItem> {

    private TextView mNameTextView;
    private TextView mValueTextVieww;

    public DocumentLabelView(Activity context, DocumentFormItem obj) {
        super(context, obj);
    }

    @Override
    protected void initView() {
        mInflater = LayoutInflater.from(getContext());
        mLayoutView = mInflater.inflate(R.layout.component_wgt_dcmt_label_layout, this);
        mNameTextView = (TextView)mLayoutView.findViewById(R.id.label_name);
        mValueTextVieww = (TextView)mLayoutView.findViewById(R.id.label_value);
        mNameTextView.setText(mObj.getName());
        mValueTextVieww.setText(mObj.getValue());
        mValueTextVieww.setVisibility(View.GONE);
    }

    @Override
    protected JSONObject getValue() {
        return null;
    }

    @Override
    protected boolean isRequired() {
        return false;
    }

    @Override
    protected void clearValue() {

    }

    @Override
    protected void setValue(JSONObject json) {

    }

    @Override
    protected String getQuestionLable() {
        // This reads back the text that initView set from mObj.getName(), so initView must already
        // have run.
        return mNameTextView.getText().toString();
    }
}
