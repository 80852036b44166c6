/*
 * Holds an article with its text and counters. The string constructor fills eight fields from JSON
 * keys. The voter list is not read from JSON and is set only through its setter. Instances are
 * Serializable and can be passed whole.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by the constructor.
 */
public class Article implements Serializable {
    private String mId;
    private String mTitle;
    private String mContent;
    private String mSummury;
    private String mSmall_icon;
    private String mTime;
    private String mVote_count;
    private String mBrowse_count;
    /**
     * Not filled by the string constructor, so it stays null until setVoter_header_list is called.
     */
    private List<Vote> mVoter_header_list;

    public Article() {
    }

    /**
     * On malformed JSON the error is logged and every field stays null; a key that is missing
     * becomes an empty string.
     */
    public Article(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        mId = json.optString("id");
        mTitle = json.optString("title");
        mContent = json.optString("content");
        mSummury = json.optString("summury");
        mSmall_icon = json.optString("small_icon");
        mTime = json.optString("time");
        // The counts are kept as the strings they arrive as, so callers must parse them before
        // doing any arithmetic.
        mVote_count = json.optString("vote_count");
        mBrowse_count = json.optString("browse_count");
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getSummury() {
        return mSummury;
    }

    public String getSmall_icon() {
        return mSmall_icon;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public String getVote_count() {
        return mVote_count;
    }

    public void setVote_count(String vote_count) {
        this.mVote_count = vote_count;
    }

    public String getBrowse_count() {
        return mBrowse_count;
    }

    public void setBrowse_count(String browse_count) {
        this.mBrowse_count = browse_count;
    }

    /**
     * May return null when no list was set, so callers should check before iterating.
     */
    public List<Vote> getVoter_header_list() {
        return mVoter_header_list;
    }

    public void setVoter_header_list(List<Vote> voter_header_list) {
        this.mVoter_header_list = voter_header_list;
    }
}
