/*
 * Shows a rating question as a RatingBar with a name label. initView restores the stored value by
 * parsing it as a float and then keeps the form item in step through a change listener. getValue
 * reports the stored value as itemvalue together with the item's key, name and types. setValue
 * looks for a matching tag among the bars in mOptionsArray.
 */
package zct.hsgd.wincrm.frame.document;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

public class DocumentRatingBarView extends DocumentBaseView<DocumentFormItem> {
    private RatingBar mRatingBar;
    protected SparseArray<RatingBar> mOptionsArray;

    private TextView mLableName;

    public DocumentRatingBarView(Activity context, DocumentFormItem obj) {
        super(context, obj);
    }

    @Override
    protected void initView() {
        mInflater = LayoutInflater.from(getContext());
        mLayoutView = mInflater.inflate(R.layout.component_wgt_dcmt_rating_bar_layout, this);
        mLableName = (TextView)mLayoutView.findViewById(R.id.labelNameTV);
        mRatingBar = (RatingBar)mLayoutView.findViewById(R.id.ratingbarId);

        mLableName.setText(mObj.getName());
        // The array starts empty here and nothing in initView adds bars to it.
        mOptionsArray = new SparseArray<RatingBar>();

        String stored = mObj.getValue();
        if (!TextUtils.isEmpty(stored)) {
            try {
                // A stored "3.5" sets a rating of 3.5. Text that is not a number is logged and the
                // bar keeps its default rating.
                mRatingBar.setRating(Float.parseFloat(stored));
            } catch (NumberFormatException e) {
                WinLog.e(e);
            }
        }

        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mRatingBar.setRating(rating);
                // A rating of 0 stores null and any other rating stores its float text, so 4
                // becomes "4.0".
                String value = rating == 0 ? null : rating + "";
                mObj.setValue(value);
            }
        });
    }

    @Override
    protected JSONObject getValue() {
        JSONObject jsonObj = new JSONObject();
        try {
            String value = mObj.getValue();
            // A required item whose rating is 0 or was never set stores an empty or null value, so
            // this returns null.
            if (isRequired() && TextUtils.isEmpty(value)) {
                return null;
            }
            jsonObj.put("itemkey", mObj.getKey());
            // The value goes in as the stored string, for example "4.0", with no parsing back to a
            // number.
            jsonObj.put("itemvalue", value);
            jsonObj.put("itemname", mObj.getName());
            jsonObj.put("itemtype", mObj.getTypeString(mObj.getType()));
            jsonObj.put("itemdatatype", mObj.getDataTypeString(mObj.getDatatype()));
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
    protected void setValue(JSONObject json) {
        if (!json.has("itemoptions")) {
            return;
        }
        JSONArray optionsArray = json.optJSONArray("itemoptions");
        if (optionsArray == null || optionsArray.length() <= 0 ) {
            return;
        }
        try {
            // Only the first entry of itemoptions is read, and its itemvalue is compared with the
            // tag of each bar in mOptionsArray. A match makes that bar an indicator only, and the
            // loop stops at the first match.
            JSONObject jsonObject = optionsArray.getJSONObject(0);
            if (jsonObject != null) {
                String itemkey = jsonObject.optString("itemvalue");
                int size = mOptionsArray.size();
                for (int i = 0; i < size; i++) {
                    RatingBar rb = mOptionsArray.get(i);
                    if (((String) rb.getTag()).equals(itemkey)) {
                        rb.setIsIndicator(true);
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

    @Override
    protected void clearValue() {

    }
}
