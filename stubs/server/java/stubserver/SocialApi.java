// Stand-in of the app's backend API (not the real server): Witness_Webapi (posts, topics, comments, likes, favourites).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Session;

import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Store.*;

final class SocialApi {
    private SocialApi() { }

    static JsonArray members(JsonObject w, String key) {
        if (!w.has(key) || !w.get(key).isJsonArray()) w.add(key, new JsonArray());
        return w.getAsJsonArray(key);
    }

    static boolean has(JsonObject w, String key, String uid) { return members(w, key).contains(new JsonPrimitive(uid)); }

    /** Adds or removes uid from a per-user set of the post; true when now present. */
    static boolean toggle(JsonObject w, String key, String uid) {
        JsonArray a = members(w, key);
        if (a.remove(new JsonPrimitive(uid))) return false;
        a.add(uid);
        return true;
    }

    static JsonObject topicView(Store st, JsonObject t) {
        return obj("id", s(t, "id"), "title", s(t, "title"), "is_push", s(t, "is_push"), "icon", s(t, "icon"), "join_num", String.valueOf(joinNum(st, t)));
    }

    static long joinNum(Store st, JsonObject t) {
        return st.list("witness").stream().filter(w -> members(w, "topic_ids").contains(new JsonPrimitive(s(t, "id")))).count();
    }

    /** WitnessBean as the caller sees it. */
    static JsonObject witnessView(Store st, JsonObject w, Session s) {
        JsonObject u = UserApi.user(st, s(w, "user_id"));
        JsonArray topics = new JsonArray();
        for (JsonElement id : members(w, "topic_ids")) {
            JsonObject t = st.byId("topic", id.getAsString());
            if (t != null) topics.add(obj("id", s(t, "id"), "title", s(t, "title"), "is_push", s(t, "is_push")));
        }
        JsonArray comments = new JsonArray();
        for (JsonElement e : members(w, "comments")) {
            JsonObject c = e.getAsJsonObject();
            comments.add(obj("id", s(c, "id"), "comment", s(c, "comment"), "realname", s(UserApi.user(st, s(c, "user_id")), "realname"),
                    "is_mine", s(c, "user_id").equals(s.uid()) ? "1" : "2"));
        }
        return obj("id", s(w, "id"), "user_id", s(w, "user_id"), "realname", s(u, "realname"), "headimg", s(u, "headimg"),
                "create_time", s(w, "create_time"), "content", s(w, "content"), "address", s(w, "address"),
                "img_list", members(w, "img_list"), "video_url", s(w, "video_url"), "preview", s(w, "preview"), "topic_list", topics,
                "score_level_user_data", w.has("score_level_user_data") && w.get("score_level_user_data").isJsonObject() ? w.get("score_level_user_data") : null,
                "giveup_count", members(w, "giveup").size(), "comment_count", comments.size(), "share_count", i(w, "share_count", 0),
                "fav_count", members(w, "fav").size(), "is_giveup", has(w, "giveup", s.uid()) ? "1" : "2",
                "is_fav", has(w, "fav", s.uid()) ? "1" : "2", "is_mine", s(w, "user_id").equals(s.uid()) ? "1" : "2", "comment_list", comments);
    }

    static boolean matches(Store st, JsonObject w, String q) {
        if (q.isEmpty() || s(w, "content").contains(q) || s(w, "address").contains(q)) return true;
        for (JsonElement id : members(w, "topic_ids")) if (s(st.byId("topic", id.getAsString()), "title").contains(q)) return true;
        return s(UserApi.user(st, s(w, "user_id")), "realname").contains(q);
    }

    /** Posts matching filter and search_title, newest first, paged by page/limit (all when no limit). */
    static JsonObject feed(Store st, JsonObject b, Session s, Predicate<JsonObject> filter) {
        List<JsonObject> rows = st.where("witness", w -> filter.test(w) && matches(st, w, s(b, "search_title")));
        rows.sort((x, y) -> s(y, "create_time").compareTo(s(x, "create_time")));
        return page(rows.stream().map(w -> witnessView(st, w, s)).collect(Collectors.toList()), i(b, "page", 1), i(b, "limit", 0));
    }

    static JsonObject post(Store st, JsonObject b) {
        JsonObject w = st.byId("witness", s(b, "witness_id", "id"));
        if (w == null) throw new Fail("该内容已删除");
        return w;
    }

    static void notify(Store st, String toUser, String title, String content, String witnessId) {
        long id = st.nextId("message");
        st.add("message", obj("id", id, "link_id", String.valueOf(id), "user_id", toUser, "title", title, "time", st.now(),
                "content", content, "isreaded", "2", "msg_type", "3", "content_type", "3", "content_id", witnessId));
    }

    /** Topic ids from the posted topic_list: JSON array of ids / {id,title} / titles, or comma-joined. */
    static JsonArray topicIds(Store st, JsonObject b) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(b, "topic_list")) {
            JsonObject t = null;
            if (e.isJsonObject()) {
                t = st.byId("topic", s(e.getAsJsonObject(), "id"));
                if (t == null) t = st.find("topic", "title", s(e.getAsJsonObject(), "title"));
            } else if (e.isJsonPrimitive()) {
                t = st.byId("topic", e.getAsString());
                if (t == null) t = st.find("topic", "title", e.getAsString());
            }
            if (t != null && !out.contains(new JsonPrimitive(s(t, "id")))) out.add(s(t, "id"));
        }
        return out;
    }

    static void register(StubServer srv) {
        Store st = srv.store();
        srv.on("Witness_Webapi/getWitnessList", (b, s) -> feed(st, b, s, w -> true));
        srv.on("Witness_Webapi/getMyWitnessList", (b, s) -> feed(st, b, s, w -> s(w, "user_id").equals(s.uid())));
        srv.on("Witness_Webapi/getTagWitnessList", (b, s) -> feed(st, b, s, w -> s(w, "user_id").equals(s(b, "tag_user_id"))));
        srv.on("Witness_Webapi/getWitnessFavList", (b, s) -> feed(st, b, s, w -> has(w, "fav", s.uid())));
        srv.on("Witness_Webapi/topicGetWitnessList", (b, s) -> {
            JsonObject t = st.byId("topic", s(b, "topic_id"));
            if (t == null) t = st.find("topic", "title", s(b, "topic_name"));
            if (t == null) throw new Fail("话题不存在");
            String tid = s(t, "id");
            List<JsonObject> rows = st.where("witness", w -> members(w, "topic_ids").contains(new JsonPrimitive(tid)));
            if ("2".equals(s(b, "type")))
                rows.sort((x, y) -> Integer.compare(members(y, "giveup").size() + members(y, "comments").size(), members(x, "giveup").size() + members(x, "comments").size()));
            else rows.sort((x, y) -> s(y, "create_time").compareTo(s(x, "create_time")));
            JsonObject out = page(rows.stream().map(w -> witnessView(st, w, s)).collect(Collectors.toList()), i(b, "page", 1), i(b, "limit", 0));
            out.addProperty("join_num", String.valueOf(joinNum(st, t)));
            out.addProperty("icon", s(t, "icon"));
            return out;
        });
        srv.on("Witness_Webapi/witnessGiveUp", (b, s) -> {
            boolean now = toggle(post(st, b), "giveup", s.uid());
            return new Reply(null, now ? "点赞成功" : "已取消点赞", obj("is_giveup", now ? "1" : "2"));
        });
        srv.on("Witness_Webapi/witnessFav", (b, s) -> {
            boolean now = toggle(post(st, b), "fav", s.uid());
            return new Reply(null, now ? "收藏成功" : "已取消收藏", obj("is_fav", now ? "1" : "2"));
        });
        srv.on("Witness_Webapi/WitnessComment", (b, s) -> {
            JsonObject w = post(st, b);
            if (s(b, "comment").trim().isEmpty()) throw new Fail("请输入评论内容");
            long id = 0;
            for (JsonObject x : st.list("witness")) for (JsonElement c : members(x, "comments")) id = Math.max(id, (long) d(c.getAsJsonObject(), "id"));
            JsonObject c = obj("id", st.counter("comment", id), "user_id", s.uid(), "comment", s(b, "comment"), "create_time", st.now());
            members(w, "comments").add(c);
            if (!s(w, "user_id").equals(s.uid()))
                notify(st, s(w, "user_id"), "新的评论", s(s.user, "realname") + "评论了你的见证：" + s(b, "comment"), s(w, "id"));
            return obj("id", s(c, "id"));
        });
        srv.on("Witness_Webapi/delComment", (b, s) -> {
            String id = s(b, "id", "comment_id");
            for (JsonObject w : st.list("witness")) {
                JsonArray cs = members(w, "comments");
                for (JsonElement c : cs) {
                    if (!s(c.getAsJsonObject(), "id").equals(id)) continue;
                    if (!s(c.getAsJsonObject(), "user_id").equals(s.uid()) && !s(w, "user_id").equals(s.uid())) throw new Fail("无权删除该评论");
                    cs.remove(c);
                    return null;
                }
            }
            throw new Fail("评论不存在");
        });
        srv.on("Witness_Webapi/delWitness", (b, s) -> {
            JsonObject w = post(st, b);
            if (!s(w, "user_id").equals(s.uid())) throw new Fail("只能删除自己的见证");
            st.remove("witness", w);
            return null;
        });
        srv.on("Witness_Webapi/reportWitness", (b, s) -> { post(st, b); return UserApi.log(st, "witness_report", b, s); });
        srv.on("Witness_Webapi/saveWitness", (b, s) -> { post(st, b); return UserApi.log(st, "witness_save", b, s); });
        srv.on("Witness_Webapi/getWitnessShareImg", (b, s) -> CatalogApi.share(st, "witness", s(post(st, b), "id"), s));
        srv.on("Witness_Webapi/shareWitness", (b, s) -> CatalogApi.share(st, "witness", s(post(st, b), "id"), s));
        srv.on("Witness_Webapi/getWitnessTopicList", (b, s) -> listBean(st.where("topic", t -> contains(s(t, "title"), s(b, "keyword")))
                .stream().map(t -> topicView(st, t)).collect(Collectors.toList())));
        srv.on("Witness_Webapi/getPushWitnessTopicList", (b, s) -> {
            List<JsonObject> hot = st.list("topic").stream().map(t -> topicView(st, t)).collect(Collectors.toList());
            hot.sort((x, y) -> Integer.compare(i(y, "join_num", 0), i(x, "join_num", 0)));
            return obj("push_list", toArray(st.where("topic", t -> "1".equals(s(t, "is_push"))).stream().map(t -> topicView(st, t)).collect(Collectors.toList())),
                    "hot_list", toArray(hot.subList(0, Math.min(5, hot.size()))));
        });
        srv.on("Witness_Webapi/addWitnessTopic", (b, s) -> {
            String title = s(b, "title").trim();
            if (title.isEmpty()) throw new Fail("请输入话题");
            JsonObject t = st.find("topic", "title", title);
            if (t == null) t = st.add("topic", obj("title", title, "is_push", "2", "icon", "", "user_id", s.uid()));
            return topicView(st, t);
        });
        srv.on("Witness_Webapi/addWitness", (b, s) -> {
            JsonArray imgs = new JsonArray();
            for (JsonElement e : arr(b, "img_list")) imgs.add(e.isJsonObject() ? s(e.getAsJsonObject(), "img_path", "path", "img") : e.getAsString());
            if (s(b, "content").trim().isEmpty() && imgs.size() == 0 && s(b, "video_url").isEmpty()) throw new Fail("请输入内容");
            JsonObject w = obj("user_id", s.uid(), "create_time", st.now(), "content", s(b, "content"), "address", s(b, "address"),
                    "img_list", imgs, "video_url", s(b, "video_url"), "preview", s(b, "preview"), "topic_ids", topicIds(st, b),
                    "score_level_user_data", null, "share_count", 0, "comments", new JsonArray(), "giveup", new JsonArray(),
                    "fav", new JsonArray(), "event_id", s(b, "event_id"));
            String slu = s(b, "score_level_user_id");
            if (!slu.isEmpty()) {
                JsonObject done = st.byId("score_user", slu);
                JsonObject task = done == null ? null : st.find("score_item", "item_id", s(done, "item_id"));
                if (task != null) w.add("score_level_user_data", obj("img", s(task, "img"), "level_name",
                        UserApi.levelName(st, s(done, "level_id")), "item_name", s(task, "item_name"), "url", ""));
            }
            st.add("witness", w);
            return witnessView(st, w, s);
        });
    }
}
