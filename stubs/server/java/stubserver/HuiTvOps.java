/*
 * Stand-in for the app's back end (see stubs/server/README.md): the HuiTv video community
 * (REST paths api-htv/...): tags, the find page, follows and fans, collections, a user's works and
 * page, searches, the topic list and the protocol check; and the old video list (binary 399
 * CrmVideoService286_GET_TAG, 286, 270, 288). Every answer is computed from the seed's "huitv" data; follows, collections, deletions, profile edits, head images and accepted protocols are
 * kept while the server runs. The signed-in store (its storeid) is the viewer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class HuiTvOps {

    /** Videos with this status are published; other ones wait for the audit. */
    private static final String VALID = "1";
    private static final int FOLLOWERS_PAGE = 20;
    static final int ERR_NO_VIDEO = 28801;

    private final StubData mData;

    public HuiTvOps(StubData data) {
        mData = data;
    }

    private JsonArray list(String key) {
        return mData.seed().getAsJsonObject("huitv").getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        return BinaryOps.str(o, key);
    }

    private static boolean contains(String text, String key) {
        return key == null || text != null && text.toLowerCase(Locale.ROOT).contains(key.trim().toLowerCase(Locale.ROOT));
    }

    /** A user of the community (its HuiTv profile), or null. */
    private JsonObject user(String code) {
        for (JsonElement e : list("users")) {
            if (e.getAsJsonObject().get("userCode").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The viewer's profile; a store's first visit makes one from its account. */
    private String me(StubData.Account account) {
        String code = BinaryOps.str(account.customer, "storeid");
        synchronized (mData) {
            if (user(code) != null) {
                return code;
            }
            JsonObject u = new JsonObject();
            u.addProperty("userCode", code);
            u.addProperty("userNickName", str(account.customer, "storeName"));
            u.addProperty("headImg", "");
            u.addProperty("sex", "0");
            u.addProperty("singature", "");
            u.addProperty("regionName", str(account.customer, "city"));
            u.addProperty("cityName", str(account.customer, "city"));
            u.addProperty("bounsNum", "0");
            u.addProperty("mayCancel", "1");
            list("users").add(u);
            return code;
        }
    }

    private JsonObject video(String id) {
        for (JsonElement e : list("videos")) {
            if (e.getAsJsonObject().get("videoId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean follows(String who, String whom) {
        return has("follows", "userCode", who, "followUserCode", whom);
    }

    private boolean has(String key, String k1, String v1, String k2, String v2) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, k1).equals(v1) && str(o, k2).equals(v2)) {
                return true;
            }
        }
        return false;
    }

    private boolean remove(String key, String k1, String v1, String k2, String v2) {
        for (Iterator<JsonElement> it = list(key).iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (str(o, k1).equals(v1) && str(o, k2).equals(v2)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private int count(String key, String field, String value) {
        int n = 0;
        for (JsonElement e : list(key)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                n++;
            }
        }
        return n;
    }

    /** "0" no follow, "1" viewer follows the user, "2" both follow each other. */
    private String followFlag(String viewer, String code) {
        if (!follows(viewer, code)) {
            return "0";
        }
        return follows(code, viewer) ? "2" : "1";
    }

    private List<JsonObject> videos(Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("videos")) {
            if (filter.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** A video as the lists show it: counts computed, author's name and head added. */
    private JsonObject videoItem(JsonObject v) {
        String id = str(v, "videoId");
        JsonObject author = user(str(v, "authorCode"));
        JsonObject o = new JsonObject();
        o.addProperty("videoId", id);
        o.addProperty("videoName", str(v, "videoName"));
        o.addProperty("videoImg", str(v, "videoImg"));
        o.addProperty("videoStatus", str(v, "videoStatus"));
        o.addProperty("playCount", str(v, "playCount"));
        o.addProperty("videoLikeNum", String.valueOf(v.has("likes") ? v.get("likes").getAsInt() : 0));
        o.addProperty("videoCollectionNum", String.valueOf(count("collects", "videoId", id)));
        o.addProperty("authorCode", str(v, "authorCode"));
        o.addProperty("authorHeadImg", author == null ? "" : str(author, "headImg"));
        o.addProperty("userNickName", author == null ? "" : str(author, "userNickName"));
        o.addProperty("listRecommend", "1".equals(str(v, "banner")) ? "1" : "0");
        return o;
    }

    private JsonObject userItem(String viewer, JsonObject u) {
        String code = str(u, "userCode");
        JsonObject o = new JsonObject();
        o.addProperty("userCode", code);
        o.addProperty("userNickName", str(u, "userNickName"));
        o.addProperty("headImg", str(u, "headImg"));
        o.addProperty("sex", str(u, "sex"));
        o.addProperty("cityName", str(u, "cityName"));
        o.addProperty("fansNum", String.valueOf(count("follows", "followUserCode", code)));
        o.addProperty("videoNum", String.valueOf(videos(v -> code.equals(str(v, "authorCode")) && VALID.equals(str(v, "videoStatus"))).size()));
        o.addProperty("followFlag", followFlag(viewer, code));
        o.addProperty("mayCancel", str(u, "mayCancel"));
        return o;
    }

    private static int num(JsonObject req, String key, int def) {
        try {
            return Math.max(1, Integer.parseInt(str(req, key)));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Page pageNo (1-based) of pageSize items: {pageNo, totalPages, key: items}. */
    private static JsonObject page(JsonObject req, List<JsonObject> all, String key) {
        int pageNo = num(req, "pageNo", 1);
        int pageSize = num(req, "pageSize", 10);
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            items.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", String.valueOf(pageNo));
        data.addProperty("totalPages", String.valueOf(Math.max(1, (all.size() + pageSize - 1) / pageSize)));
        data.add(key, items);
        return data;
    }

    private List<JsonObject> items(List<JsonObject> videos) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : videos) {
            out.add(videoItem(v));
        }
        return out;
    }

    private static JsonObject ok(JsonElement data) {
        return RestOps.envelope(RestOps.SUBCODE_OK, "", data);
    }

    private static JsonObject fail(String message) {
        return RestOps.envelope(RestOps.SUBCODE_FAIL, message, null);
    }

    /** 6045: the tabs of the TV page and the viewer's head. */
    JsonObject tabTags(StubData.Account account, JsonObject req) {
        synchronized (mData) {
            JsonObject data = new JsonObject();
            data.add("tags", list("tags").deepCopy());
            data.add("user", userItem(me(account), user(me(account))));
            return ok(data);
        }
    }

    /** 6041: published videos of the tag (all tags when none), the banner ones on page 1. */
    JsonObject find(StubData.Account account, JsonObject req) {
        String tag = str(req, "tagId");
        synchronized (mData) {
            List<JsonObject> all = videos(v -> VALID.equals(str(v, "videoStatus"))
                    && (tag == null || tag.isEmpty() || tag.equals(str(v, "tagId"))));
            JsonArray banners = new JsonArray();
            if (num(req, "pageNo", 1) == 1) {
                for (JsonObject v : all) {
                    if ("1".equals(str(v, "banner"))) {
                        JsonObject b = new JsonObject();
                        b.addProperty("id", str(v, "videoId"));
                        b.addProperty("videoImg", str(v, "videoImg"));
                        banners.add(b);
                    }
                }
            }
            JsonObject common = page(req, items(all), "commonVideos");
            JsonObject data = new JsonObject();
            data.add("bannerVideos", banners);
            data.add("commonVideos", common);
            return ok(data);
        }
    }

    /** 6044: the protocol of operateType: status 1 once the viewer accepted it (operateType 1). */
    JsonObject operateByType(StubData.Account account, JsonObject req) {
        String type = str(req, "operateType");
        synchronized (mData) {
            JsonObject protocol = mData.seed().getAsJsonObject("huitv").getAsJsonObject("protocol");
            JsonArray agreed = protocol.getAsJsonArray("agreed");
            if ("1".equals(type) && !agreed.contains(new JsonPrimitive(me(account)))) {
                agreed.add(me(account));
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", agreed.contains(new JsonPrimitive(me(account))) ? 1 : 0);
            data.addProperty("url", str(protocol, "url"));
            return ok(data);
        }
    }

    /**
     * 6023: the published videos of the users the viewer follows, the followed users (first
     * page) and, while the viewer follows nobody, users to follow (showType 1).
     */
    JsonObject homeFollow(StubData.Account account, JsonObject req) {
        String viewer = me(account);
        synchronized (mData) {
            List<JsonObject> followed = new ArrayList<>();
            for (JsonElement e : list("follows")) {
                JsonObject u = user(str(e.getAsJsonObject(), "followUserCode"));
                if (viewer.equals(str(e.getAsJsonObject(), "userCode")) && u != null) {
                    followed.add(u);
                }
            }
            List<JsonObject> all = items(videos(v -> VALID.equals(str(v, "videoStatus")) && follows(viewer, str(v, "authorCode"))));
            JsonObject videos = new JsonObject();
            videos.add("video", page(req, all, "video").get("video"));
            JsonArray heads = new JsonArray();
            for (int i = 0; i < Math.min(FOLLOWERS_PAGE, followed.size()); i++) {
                heads.add(head(followed.get(i)));
            }
            JsonObject followers = new JsonObject();
            followers.addProperty("totalPages", String.valueOf(Math.max(1, (followed.size() + FOLLOWERS_PAGE - 1) / FOLLOWERS_PAGE)));
            followers.add("data", heads);
            JsonArray recommend = new JsonArray();
            if (followed.isEmpty() && "1".equals(str(req, "showType"))) {
                for (JsonElement e : list("users")) {
                    if (!viewer.equals(str(e.getAsJsonObject(), "userCode"))) {
                        recommend.add(head(e.getAsJsonObject()));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("followVideo", videos);
            data.add("followers", followers);
            data.add("recommendFollowUsers", recommend);
            return ok(data);
        }
    }

    private static JsonObject head(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("userCode", str(u, "userCode"));
        o.addProperty("userNickName", str(u, "userNickName"));
        o.addProperty("headImg", str(u, "headImg"));
        return o;
    }

    /** 6021: whom reqUserCode follows (type 1) or who follows reqUserCode (type 2). */
    JsonObject followList(StubData.Account account, JsonObject req) {
        String viewer = me(account);
        String whose = str(req, "reqUserCode") == null ? viewer : str(req, "reqUserCode");
        boolean fans = "2".equals(str(req, "type"));
        synchronized (mData) {
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement e : list("follows")) {
                JsonObject f = e.getAsJsonObject();
                if (whose.equals(str(f, fans ? "followUserCode" : "userCode"))) {
                    JsonObject u = user(str(f, fans ? "userCode" : "followUserCode"));
                    if (u != null) {
                        users.add(userItem(viewer, u));
                    }
                }
            }
            return ok(page(req, users, "users"));
        }
    }

    /**
     * 6022: flag 1 follows followUserCode, flag 2 stops following; answers the new follow flag.
     * Nobody follows himself, and a follow the user may not cancel (mayCancel 0) stays.
     */
    JsonObject followOperate(StubData.Account account, JsonObject req) {
        String viewer = me(account);
        String whom = str(req, "followUserCode");
        synchronized (mData) {
            JsonObject target = user(whom);
            if (target == null) {
                return fail("用户不存在");
            }
            if (whom.equals(viewer)) {
                return fail("不能关注自己");
            }
            if ("2".equals(str(req, "flag"))) {
                if ("0".equals(str(target, "mayCancel"))) {
                    return fail("该用户不能取消关注");
                }
                remove("follows", "userCode", viewer, "followUserCode", whom);
            } else if (!follows(viewer, whom)) {
                JsonObject f = new JsonObject();
                f.addProperty("userCode", viewer);
                f.addProperty("followUserCode", whom);
                list("follows").add(f);
            }
            return ok(new JsonPrimitive(followFlag(viewer, whom)));
        }
    }

    /** 6011: a user's page (otherUserCode, else the viewer's own) with its counts. */
    JsonObject userInfo(StubData.Account account, JsonObject req) {
        String viewer = me(account);
        String other = str(req, "otherUserCode");
        String code = other == null || other.isEmpty() ? viewer : other;
        synchronized (mData) {
            JsonObject u = user(code);
            if (u == null) {
                return fail("用户不存在");
            }
            JsonObject o = new JsonObject();
            for (String key : new String[] {"userCode", "userNickName", "headImg", "sex", "singature", "regionName", "bounsNum"}) {
                o.addProperty(key, str(u, key));
            }
            int valid = videos(v -> code.equals(str(v, "authorCode")) && VALID.equals(str(v, "videoStatus"))).size();
            int all = videos(v -> code.equals(str(v, "authorCode"))).size();
            o.addProperty("fansNum", String.valueOf(count("follows", "followUserCode", code)));
            o.addProperty("followNum", String.valueOf(count("follows", "userCode", code)));
            o.addProperty("followFlag", followFlag(viewer, code));
            o.addProperty("mayCancel", code.equals(viewer) ? "0" : str(u, "mayCancel"));
            o.addProperty("videoNum", String.valueOf(all));
            o.addProperty("videoVilidNum", String.valueOf(valid));
            o.addProperty("videoCheckNum", String.valueOf(all - valid));
            o.addProperty("videoCollectionNum", String.valueOf(count("collects", "userCode", code)));
            return ok(o);
        }
    }

    /** 6012: the viewer changes the fields given of his profile. */
    JsonObject updateUserInfo(StubData.Account account, JsonObject req) {
        synchronized (mData) {
            JsonObject u = user(me(account));
            for (String key : new String[] {"userNickName", "sex", "singature", "headImg"}) {
                if (str(req, key) != null) {
                    u.addProperty(key, str(req, key));
                }
            }
            return ok(new JsonPrimitive("1"));
        }
    }

    /**
     * 6017: the viewer's new head image, the file part (fileName, file): it is kept in the seed's
     * huitv.heads ({userCode, purl, file}) and becomes his headImg -> [{pid (the file name), purl}].
     */
    JsonObject updateUserHead(StubData.Account account, JsonObject req) {
        String name = str(req, "fileName");
        if (name == null || name.isEmpty() || str(req, "file") == null) {
            return fail("没有头像文件");
        }
        synchronized (mData) {
            String code = me(account);
            JsonObject huitv = mData.seed().getAsJsonObject("huitv");
            if (!huitv.has("heads")) {
                huitv.add("heads", new JsonArray());
            }
            String purl = "htv/head/" + code + "/" + (list("heads").size() + 1) + "/" + name;
            JsonObject head = new JsonObject();
            head.addProperty("userCode", code);
            head.addProperty("purl", purl);
            head.addProperty("file", str(req, "file"));
            list("heads").add(head);
            user(code).addProperty("headImg", purl);
            JsonObject img = new JsonObject();
            img.addProperty("pid", name);
            img.addProperty("purl", purl);
            JsonArray data = new JsonArray();
            data.add(img);
            return ok(data);
        }
    }

    /** 6013: users whose nickname holds userNickName. */
    JsonObject searchUser(StubData.Account account, JsonObject req) {
        String key = str(req, "userNickName");
        synchronized (mData) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : list("users")) {
                if (contains(str(e.getAsJsonObject(), "userNickName"), key)) {
                    found.add(userItem(me(account), e.getAsJsonObject()));
                }
            }
            return ok(page(req, found, "users"));
        }
    }

    /** 6036: published videos whose name holds videoName. */
    JsonObject searchVideo(StubData.Account account, JsonObject req) {
        String key = str(req, "videoName");
        synchronized (mData) {
            return ok(page(req, items(videos(v -> VALID.equals(str(v, "videoStatus")) && contains(str(v, "videoName"), key))), "videos"));
        }
    }

    /** 6031: the published videos reqUserCode collected, last collected first. */
    JsonObject collectList(StubData.Account account, JsonObject req) {
        String whose = str(req, "reqUserCode") == null ? me(account) : str(req, "reqUserCode");
        synchronized (mData) {
            List<JsonObject> found = new ArrayList<>();
            JsonArray collects = list("collects");
            for (int i = collects.size() - 1; i >= 0; i--) {
                JsonObject c = collects.get(i).getAsJsonObject();
                JsonObject v = video(str(c, "videoId"));
                if (whose.equals(str(c, "userCode")) && v != null && VALID.equals(str(v, "videoStatus"))) {
                    found.add(videoItem(v));
                }
            }
            return ok(page(req, found, "works"));
        }
    }

    /** 6032: flag 1 collects videoId for the viewer, flag 2 takes it out; answers "1" or "0". */
    JsonObject collectOperate(StubData.Account account, JsonObject req) {
        String viewer = me(account);
        String id = str(req, "videoId");
        synchronized (mData) {
            if (video(id) == null) {
                return fail("视频不存在");
            }
            if ("2".equals(str(req, "flag"))) {
                remove("collects", "userCode", viewer, "videoId", id);
                return ok(new JsonPrimitive("0"));
            }
            if (!has("collects", "userCode", viewer, "videoId", id)) {
                JsonObject c = new JsonObject();
                c.addProperty("userCode", viewer);
                c.addProperty("videoId", id);
                list("collects").add(c);
            }
            return ok(new JsonPrimitive("1"));
        }
    }

    /** 6034: authorCode's videos: all of them for the author (type 1), the published ones for others. */
    JsonObject workList(StubData.Account account, JsonObject req) {
        String author = str(req, "authorCode") == null ? me(account) : str(req, "authorCode");
        boolean own = author.equals(me(account));
        synchronized (mData) {
            List<JsonObject> found = new ArrayList<>(videos(v -> author.equals(str(v, "authorCode"))
                    && (own || VALID.equals(str(v, "videoStatus")))));
            java.util.Collections.reverse(found);
            return ok(page(req, items(found), "works"));
        }
    }

    /** 6035: the author deletes one of his videos (and it leaves every collection); answers 1. */
    JsonObject delVideo(StubData.Account account, JsonObject req) {
        String id = str(req, "videoId");
        synchronized (mData) {
            JsonObject v = video(id);
            if (v == null || !me(account).equals(str(v, "authorCode"))) {
                return fail("只能删除自己的视频");
            }
            list("videos").remove(v);
            for (Iterator<JsonElement> it = list("collects").iterator(); it.hasNext(); ) {
                if (id.equals(str(it.next().getAsJsonObject(), "videoId"))) {
                    it.remove();
                }
            }
            return ok(new JsonPrimitive(1));
        }
    }

    /** 6046: topics whose name holds topicName, the most used first, 10 a page. */
    JsonObject topicList(StubData.Account account, JsonObject req) {
        String key = str(req, "topicName");
        synchronized (mData) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : list("topics")) {
                JsonObject t = e.getAsJsonObject();
                if (contains(str(t, "topicName"), key)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("topicId", str(t, "topicId"));
                    o.addProperty("topicName", str(t, "topicName"));
                    o.addProperty("uses", count("videos", "topicId", str(t, "topicId")));
                    found.add(o);
                }
            }
            found.sort((a, b) -> b.get("uses").getAsInt() - a.get("uses").getAsInt());
            JsonArray out = page(req, found, "topics").getAsJsonArray("topics");
            for (JsonElement e : out) {
                e.getAsJsonObject().remove("uses");
            }
            return ok(out);
        }
    }

    /** A row of the old video list (M286Response): the video's tag as labelId, its plays as total. */
    private static JsonObject listRow(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("videoId", str(v, "videoId"));
        o.addProperty("videoName", str(v, "videoName"));
        o.addProperty("videoCoverUrl", str(v, "videoImg"));
        o.addProperty("labelId", str(v, "tagId"));
        o.addProperty("total", str(v, "playCount"));
        return o;
    }

    /** 399 CrmVideoService286_GET_TAG: the old list's channels, the tags of published videos. */
    JsonArray channels() {
        synchronized (mData) {
            JsonArray out = new JsonArray();
            for (JsonElement e : list("tags")) {
                String id = str(e.getAsJsonObject(), "id");
                if (!videos(v -> VALID.equals(str(v, "videoStatus")) && id.equals(str(v, "tagId"))).isEmpty()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("tagKey", id);
                    o.addProperty("tagValue", str(e.getAsJsonObject(), "tagName"));
                    out.add(o);
                }
            }
            return out;
        }
    }

    /** 286: a page of the published videos of the channel filter (or the video videoId) -> {total, firstName, list}. */
    BinaryOps.Reply channelVideos(JsonObject req) {
        StubData.Account account = mData.session(str(req, "token"));
        if (account == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_TOKEN);
        }
        String id = str(req, "videoId");
        String filter = String.valueOf(str(req, "filter"));
        synchronized (mData) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : videos(v -> VALID.equals(str(v, "videoStatus"))
                    && (id != null ? id.equals(str(v, "videoId")) : filter.equals(str(v, "tagId"))))) {
                rows.add(listRow(v));
            }
            JsonObject data = page(req, rows, "list");
            data.addProperty("total", rows.size());
            data.addProperty("firstName", str(user(me(account)), "userNickName"));
            return BinaryOps.Reply.ok(data);
        }
    }

    /** 270: a page of the short videos (the published ones); videoId: the one after it -> {list}. */
    BinaryOps.Reply shortVideos(JsonObject req) {
        String id = str(req, "videoId");
        synchronized (mData) {
            List<JsonObject> rows = new ArrayList<>();
            int at = -1;
            for (JsonObject v : videos(v -> VALID.equals(str(v, "videoStatus")))) {
                at = str(v, "videoId").equals(id) ? rows.size() : at;
                rows.add(listRow(v));
            }
            if (id != null && !rows.isEmpty()) {
                int next = (at + 1) % rows.size();
                rows = rows.subList(next, next + 1);
            }
            return BinaryOps.Reply.ok(page(req, rows, "list"));
        }
    }

    /** 288: a play of videoId: its play count goes up -> {playRecordId}. */
    BinaryOps.Reply play(JsonObject req) {
        synchronized (mData) {
            JsonObject v = video(str(req, "videoId"));
            if (v == null) {
                return BinaryOps.Reply.error(ERR_NO_VIDEO);
            }
            int plays = Integer.parseInt(str(v, "playCount")) + 1;
            v.addProperty("playCount", String.valueOf(plays));
            JsonObject data = new JsonObject();
            data.addProperty("playRecordId", str(v, "videoId") + "-" + plays);
            return BinaryOps.Reply.ok(data);
        }
    }
}
