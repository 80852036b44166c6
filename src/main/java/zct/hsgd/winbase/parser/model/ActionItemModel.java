package zct.hsgd.winbase.parser.model;

import org.json.JSONObject;

/**
 * 302 策略下发的一条动作（action / post / get），也是推送消息列表的一项
 */
public class ActionItemModel {

    /** 动作 id；"0" 表示没有 id，以 mHashCode 区分 */
    public String mActionId;
    /** 内容的 hash，mActionId 为 "0" 时作为标识 */
    public String mHashCode;
    /** 动作类型（协议号，如 161、398） */
    public int mType;
    /** 消息文字 */
    public String mMsg;
    /** 打开的页面：mPageType 为 "0" 时是 url */
    public String mPage;
    public String mPageType;
    /** 附加参数 */
    public String mStringExtras;
    /** 执行时间（毫秒），0 表示立即 */
    public long mStartTime;
    /** 重复间隔（毫秒），0 表示只执行一次 */
    public long mInterval;
    /** 保存后的库记录 id */
    public long mRowId;

    /**
     * 从 302 返回的一项解析
     */
    public void instance(JSONObject json) {
        mActionId = json.optString("actionId", "0");
        mType = json.optInt("type");
        mMsg = json.optString("msg", null);
        mPage = json.optString("page", null);
        mPageType = json.optString("pageType", null);
        mStringExtras = json.optString("extras", null);
        mStartTime = json.optLong("startTime");
        mInterval = json.optLong("interval");
        mHashCode = String.valueOf(json.toString().hashCode());
    }
}
