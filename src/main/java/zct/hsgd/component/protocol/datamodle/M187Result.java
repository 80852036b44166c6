/*
 * Parses an article listing from JSON text at construction: a "count" string and an "articles"
 * array, with each element's text handed to the Article constructor. Both values are public fields
 * and also have getters.
 */
package zct.hsgd.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

public class M187Result {

    private static final String TAG = M187Result.class.getSimpleName();
    public static final String ARTICLES = "articles";

    private static final String COUNT = "count";

    //总数量
    public String count;

    //资讯列表
    public List<Article> articles;

    public M187Result(String json) {
        // Makes articles an empty list before parsing, so getArticles does not return null even
        // when parsing fails.
        if (articles == null) {
            articles = new ArrayList<>();
        } else {
            articles.clear();
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // isNull is true both for a missing key and for a JSON null, so either case leaves
            // count null or adds no articles.
            if (!jsonObject.isNull(COUNT)) {
                count = jsonObject.getString(COUNT);
            }
            if (!jsonObject.isNull(ARTICLES)) {
                JSONArray jsonArray = jsonObject.getJSONArray(ARTICLES);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // A failure here stops the loop, and the articles added before it stay in the
                    // list.
                    articles.add(new Article(jsonArray.getString(i)));
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public String getCount() {
        return count;
    }

    public List<Article> getArticles() {
        return articles;
    }
}
