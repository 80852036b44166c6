/*
 * Shows a single-choice question as a RadioGroup. initView inflates one button per option, giving
 * each button its list index as id and the option id as tag, and checks the button that matches
 * the stored value. When the checked button changes, the group listener writes that button's
 * option id back into the form item. getValue builds JSON from the form item's stored value rather
 * than from the buttons. setValue checks the button whose tag matches the incoming itemvalue,
 * which updates the item again through the listener.
 */
package zct.hsgd.wincrm.frame.document;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.document.DocumentFormItem.OptionItem;

public class DocumentRadioView extends DocumentBaseView<DocumentFormItem> {
    private RadioGroup mRadioGroup;
    /**
     * This maps each button's id to its button. Because ids are the option indexes 0 to n-1, the
     * keys are contiguous.
     */
    private SparseArray<RadioButton> mOptionsArray;

    private TextView mLableName;

    public DocumentRadioView(Activity context, DocumentFormItem obj) {
        super(context, obj);
    }

    @Override
    protected void initView() {
        mInflater = LayoutInflater.from(getContext());
        mLayoutView = mInflater.inflate(R.layout.component_wgt_dcmt_radio_layout, this);
        mLableName = (TextView)mLayoutView.findViewById(R.id.label_name);
        mRadioGroup = (RadioGroup)mLayoutView.findViewById(R.id.radioGroup);

        mLableName.setText(mObj.getName());

        //首先判断上次的数据，如果有则显示上次的数据，如果没有，则判读标记，如果有，则显示标记所对应的Options
        String value = mObj.getValue();

        List<OptionItem> optionsList = mObj.getOptions();
        if (!UtilsCollections.isEmpty(optionsList)) {
            mOptionsArray = new SparseArray<RadioButton>();
            int cnt = optionsList.size();
            for (int i = 0; i < cnt; i++) {
                OptionItem optionItem = optionsList.get(i);
                RadioButton rb = (RadioButton)mInflater.inflate(R.layout.component_wgt_dcmt_radiobutton_layout, null);
                // The id equals the index, so the id passed to onCheckedChanged can be looked up
                // directly in mOptionsArray.
                rb.setId(i);
                //TODO 如何显示选项依据待定
                rb.setText(optionItem.mName);
                rb.setTag(optionItem.mId);
                //从上次选中的标记位置，选中以前选中的Items
                if (optionItem.mId.equals(value)) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }

                mRadioGroup.addView(rb);
                mOptionsArray.put(i, rb);
            }
        }

        // The listener is registered after the buttons are preset, so the initial checking does
        // not write back to mObj.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                RadioButton radioButton = mOptionsArray.get(id);
                // After clearCheck the group reports id -1, which has no button, so the stored
                // value becomes an empty string.
                String selectedTag = radioButton != null ? (String)radioButton.getTag() : "";
                mObj.setValue(selectedTag);
            }
        });

        if (mObj.isReadOnly()) {
            // The group and each of its buttons are disabled.
            mRadioGroup.setEnabled(false);
            for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                mRadioGroup.getChildAt(i).setEnabled(false);
            }
        }
    }

    @Override
    protected JSONObject getValue() {
        JSONObject jsonObj = new JSONObject();
        try {
            String value = mObj.getValue();

            // A required item with no choice gives null. A non-required item with no choice still
            // gives an object whose itemoptions holds a single empty object.
            if (isRequired() && TextUtils.isEmpty(value)) {
                return null;
            }

            JSONArray optionsArray = new JSONArray();
            JSONObject options = new JSONObject();
            // The first option whose id equals the stored value is copied; with no match, options
            // stays empty.
            for (int i = 0; i < mObj.getOptions().size(); i++) {
                OptionItem optionItem = mObj.getOptions().get(i);
                if (optionItem.mId.equals(value)) {
                    options.put("itemkey", value);
                    options.put("itemname", optionItem.mName);
                    options.put("itemdesc", optionItem.mDesc);
                    options.put("itemvalue", value);
                    break;
                }
            }

            optionsArray.put(options);

            jsonObj.put("itemkey", mObj.getKey());
            jsonObj.put("itemname", mObj.getName());
            jsonObj.put("itemtype", mObj.getTypeString(mObj.getType()));
            jsonObj.put("itemdatatype", mObj.getDataTypeString(mObj.getDatatype()));
            jsonObj.put("itemoptions", optionsArray);
        } catch (JSONException e) {
            WinLog.e(e);
            return jsonObj;
        }

        return jsonObj;
    }

    @Override
    protected boolean isRequired() {
        return mObj.getRequired();
    }

    @Override
    protected void clearValue() {
        // Clearing goes through the change listener, which stores an empty string in the form
        // item.
        mRadioGroup.clearCheck();
    }

    @Override
    protected void setValue(JSONObject json) {
        if (!json.has("itemoptions")) {
            return;
        }
        JSONArray optionsArray = json.optJSONArray("itemoptions");
        if (optionsArray == null || optionsArray.length() <= 0 ) {
            return;
        }
        try {
            // Only the first entry of itemoptions is used. Its itemvalue is compared against each
            // button's tag, and if nothing matches, no button changes.
            JSONObject jsonObject = optionsArray.getJSONObject(0);
            if (jsonObject != null) {
                String itemkey = jsonObject.optString("itemvalue");
                int size = mOptionsArray.size();
                for (int i = 0; i < size; i++) {
                    RadioButton rb = mOptionsArray.get(i);
                    if (((String) rb.getTag()).equals(itemkey)) {
                        // Checking the button fires the group listener, so mObj's value is updated
                        // to this option id.
                        rb.setChecked(true);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    protected String getQuestionLable() {
        return mLableName.getText().toString();
    }
}
