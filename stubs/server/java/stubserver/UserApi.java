// Stand-in of the app's backend API (not the real server): Login_Webapi, User_Webapi, Public_Webapi, Temp_Webapi,
// plus the level (shop tree) helpers the other modules use.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Session;

import java.util.*;
import java.util.stream.Collectors;

import static stubserver.Store.*;

final class UserApi {
    private UserApi() { }

    // ---- level tree ----
    static JsonObject level(Store st, String id) { return st.find("level", "level_id", id); }

    static String levelName(Store st, String id) { return s(level(st, id), "level_name"); }

    /** The level and all levels below it. */
    static Set<String> subtree(Store st, String id) {
        Set<String> out = new LinkedHashSet<>();
        if (id.isEmpty()) return out;
        out.add(id);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonObject l : st.list("level"))
                if (out.contains(s(l, "plevel_id")) && out.add(s(l, "level_id"))) grew = true;
        }
        return out;
    }

    /** Levels a caller may see: their own subtree, narrowed to level_id when given. */
    static Set<String> scope(Store st, Session s, String levelId) {
        Set<String> mine = subtree(st, s(s.user, "level_id"));
        if (levelId.isEmpty() || !mine.contains(levelId)) return mine;
        return subtree(st, levelId);
    }

    static JsonObject user(Store st, String id) { return st.byId("user", id); }

    static boolean active(JsonObject u) {
        return u != null && "1".equals(s(u, "ischeck")) && !"1".equals(s(u, "deleted")) && !"1".equals(s(u, "is_leave"));
    }

    static JsonObject loginBean(Store st, JsonObject u, String token) {
        String lv = s(u, "level_id");
        return obj("access_user_token", token, "user_id", s(u, "id"), "realname", s(u, "realname"), "headimg", s(u, "headimg"),
                "tel", s(u, "tel"), "jobtitle", s(u, "jobtitle"), "level_id", lv, "level_name", levelName(st, lv),
                "shop", levelName(st, lv), "is_shop", s(u, "is_shop"), "is_more_level", s(u, "is_more_level"),
                "type_name", s(u, "type_name"), "permission_list", u.has("permission_list") ? u.get("permission_list") : new JsonArray());
    }

    /** Users by integral, highest first (ranking = index + 1). */
    static List<JsonObject> ranked(Store st) {
        List<JsonObject> us = st.where("user", UserApi::active);
        us.sort((a, b) -> Double.compare(d(b, "integral"), d(a, "integral")));
        return us;
    }

    static void checkCode(Store st, String tel, String type, String code) {
        if (code.isEmpty() || !code.equals(st.sms(tel, type))) throw new Fail("验证码错误");
    }

    static JsonObject userByTel(Store st, String tel) {
        for (JsonObject u : st.list("user")) if (!"1".equals(s(u, "deleted")) && (tel.equals(s(u, "tel")) || tel.equals(s(u, "user_name")))) return u;
        return null;
    }

    /** UserBean + VerifyBean + MemberBean fields of one user. */
    static JsonObject memberView(Store st, JsonObject u) {
        String lv = s(u, "level_id");
        return obj("id", s(u, "id"), "name", s(u, "realname"), "realname", s(u, "realname"), "tel", s(u, "tel"),
                "headimg", s(u, "headimg"), "jobtitle", s(u, "jobtitle"), "type_name", s(u, "type_name"),
                "level_id", lv, "level_name", levelName(st, lv), "shop_name", levelName(st, lv),
                "ischeck", s(u, "ischeck"), "create_time", s(u, "create_time"), "types", "2", "integral", s(u, "integral"));
    }

    static void register(StubServer srv) {
        Store st = srv.store();

        // ---------------- Login_Webapi ----------------
        srv.open("Login_Webapi/login", (b, s) -> {
            JsonObject u = userByTel(st, s(b, "user_name"));
            if (u == null || !s(u, "password").equals(s(b, "password"))) throw new Fail("账号或密码错误");
            if (!"1".equals(s(u, "ischeck"))) throw new Fail("3".equals(s(u, "ischeck")) ? "账号审核未通过" : "账号审核中，请耐心等待");
            if ("1".equals(s(u, "is_leave"))) throw new Fail("账号已停用");
            return loginBean(st, u, st.issueToken(s(u, "id")));
        });
        srv.open("Login_Webapi/workWXLogin", (b, s) -> {
            String code = s(b, "code");
            if (code.isEmpty()) throw new Fail("企业微信授权失败");
            JsonObject u = st.find("user", "wx_code", code);
            if (!active(u)) u = st.where("user", UserApi::active).stream().findFirst().orElse(null);
            if (u == null) throw new Fail("账号不存在");
            return new Reply(loginBean(st, u, st.issueToken(s(u, "id"))), "登录成功", null);
        });
        srv.open("Login_Webapi/sms", (b, s) -> {
            String tel = s(b, "tel"), type = s(b, "type");
            if (!tel.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            if ("1".equals(type) && userByTel(st, tel) != null) throw new Fail("该手机号已注册");
            if ("2".equals(type) && userByTel(st, tel) == null) throw new Fail("该手机号未注册");
            st.putSms(tel, type, StubServer.SMS_CODE);
            return new Reply(null, "验证码已发送", null);
        });
        srv.open("Login_Webapi/rsg", (b, s) -> {
            String tel = s(b, "tel", "user_name");
            checkCode(st, tel, "1", s(b, "code"));
            if (userByTel(st, tel) != null) throw new Fail("该手机号已注册");
            if (s(b, "password").isEmpty() || s(b, "realname").isEmpty()) throw new Fail("请填写完整信息");
            if (level(st, s(b, "level_id")) == null) throw new Fail("请选择门店");
            String job = s(b, "jobtitle");
            JsonObject lv = level(st, s(b, "level_id"));
            st.add("user", obj("user_name", s(b, "user_name", "tel"), "tel", tel, "password", s(b, "password"), "realname", s(b, "realname"),
                    "headimg", "", "jobtitle", job, "type_name", job, "level_id", s(b, "level_id"), "ischeck", "0",
                    "is_shop", s(lv, "is_shop"), "is_more_level", "2", "is_area", "2", "is_sales_area", "2", "is_big_area", "2",
                    "integral", "0", "permission_list", new JsonArray(), "create_time", st.now(), "deleted", "2", "is_leave", "2", "wx_code", ""));
            st.putSms(tel, "1", null);
            return new Reply(null, "注册成功，请等待审核", null);
        });
        srv.open("Login_Webapi/getPasswordBack", (b, s) -> {
            String tel = s(b, "tel");
            checkCode(st, tel, "2", s(b, "code"));
            JsonObject u = userByTel(st, tel);
            if (u == null) throw new Fail("该手机号未注册");
            if (s(b, "newpassword").isEmpty()) throw new Fail("请输入新密码");
            u.addProperty("password", s(b, "newpassword"));
            st.putSms(tel, "2", null);
            return new Reply(null, "密码修改成功", null);
        });
        srv.open("Login_Webapi/checkWorkWXUse", (b, s) -> obj("is_use", "1"));
        srv.open("Login_Webapi/checkWorkWXUseV2", (b, s) -> obj("is_use", "1"));

        // ---------------- User_Webapi ----------------
        srv.on("User_Webapi/up_login_log", (b, s) -> log(st, "login_log", b, s));
        srv.on("User_Webapi/removeAccount", (b, s) -> {
            s.user.addProperty("deleted", "1");
            st.dropTokens(s.uid());
            return null;
        });
        srv.on("User_Webapi/getUserInfo", (b, s) -> {
            JsonObject v = memberView(st, s.user);
            List<JsonObject> r = ranked(st);
            v.addProperty("integral_ranking", String.valueOf(r.indexOf(s.user) + 1));
            return v;
        });
        srv.on("User_Webapi/getMemberInfo", (b, s) -> {
            JsonObject u = user(st, s(b, "id", "member_id", "user_id", "tag_user_id", "verify_id"));
            if (u == null || "1".equals(s(u, "deleted"))) throw new Fail("员工不存在");
            return memberView(st, u);
        });
        srv.on("User_Webapi/getMemberList", (b, s) -> {
            String q = s(b, "searchtxt");
            Set<String> levels = subtree(st, s(s.user, "level_id"));
            List<JsonObject> out = new ArrayList<>();
            if (q.isEmpty()) for (JsonObject l : st.list("level")) {
                if (!levels.contains(s(l, "level_id"))) continue;
                out.add(obj("id", s(l, "level_id"), "name", s(l, "level_name"), "headimg", "", "jobtitle", "",
                        "level_id", s(l, "level_id"), "plevel_id", s(l, "plevel_id"), "types", 1, "is_shop", s(l, "is_shop"),
                        "is_area", s(l, "is_area"), "is_sales_area", s(l, "is_sales_area"), "is_big_area", s(l, "is_big_area")));
            }
            for (JsonObject u : st.list("user")) {
                if (!active(u) || !levels.contains(s(u, "level_id"))) continue;
                if (!contains(s(u, "realname"), q) && !contains(s(u, "tel"), q)) continue;
                out.add(obj("id", s(u, "id"), "name", s(u, "realname"), "headimg", s(u, "headimg"), "jobtitle", s(u, "jobtitle"),
                        "level_id", s(u, "level_id"), "plevel_id", s(u, "level_id"), "types", 2, "is_shop", "2",
                        "is_area", "2", "is_sales_area", "2", "is_big_area", "2"));
            }
            return listBean(out);
        });
        srv.on("User_Webapi/getCheckMemberlist", (b, s) -> {
            boolean reviewed = "1".equals(s(b, "type"));
            Set<String> levels = subtree(st, s(s.user, "level_id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : st.list("user")) {
                if ("1".equals(s(u, "deleted")) || !levels.contains(s(u, "level_id"))) continue;
                String c = s(u, "ischeck");
                if (reviewed ? "1".equals(c) || "3".equals(c) : !"1".equals(c) && !"3".equals(c)) out.add(memberView(st, u));
            }
            out.sort((x, y) -> s(y, "create_time").compareTo(s(x, "create_time")));
            return listBean(out);
        });
        srv.on("User_Webapi/changeMemberStatus", (b, s) -> {
            JsonObject u = user(st, s(b, "id", "member_id", "user_id", "verify_id"));
            if (u == null) throw new Fail("员工不存在");
            boolean pass = "1".equals(s(b, "status", "ischeck"));
            u.addProperty("ischeck", pass ? "1" : "3");
            return new Reply(null, pass ? "审核通过" : "已拒绝", null);
        });
        srv.on("User_Webapi/changeMemberLeave", (b, s) -> {
            JsonObject u = user(st, s(b, "member_id", "id", "user_id"));
            if (u == null) throw new Fail("员工不存在");
            u.addProperty("is_leave", "1");
            st.dropTokens(s(u, "id"));
            return "";
        });
        srv.on("User_Webapi/editHeadImg", (b, s) -> {
            String key = s(b, "headimg", "headImg", "head_img", "path");
            if (key.isEmpty()) throw new Fail("请上传头像");
            s.user.addProperty("headimg", key);
            return null;
        });
        srv.on("User_Webapi/getIntegralRanking", (b, s) -> {
            List<JsonObject> r = ranked(st);
            List<JsonObject> out = new ArrayList<>();
            for (int k = 0; k < r.size(); k++) {
                JsonObject u = r.get(k);
                out.add(obj("ranking", k + 1, "id", s(u, "id"), "headimg", s(u, "headimg"), "realname", s(u, "realname"),
                        "integral", s(u, "integral"), "shop_name", levelName(st, s(u, "level_id")), "type_name", s(u, "type_name"),
                        "jobtitle", s(u, "jobtitle"), "level_name", levelName(st, s(u, "level_id"))));
            }
            return obj("my_integral", s(s.user, "integral"), "my_ranking", String.valueOf(r.indexOf(s.user) + 1), "list", toArray(out), "pages", 1);
        });
        srv.on("User_Webapi/getShopIntegralRanking", (b, s) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : st.list("level")) {
                if (!"1".equals(s(l, "is_shop"))) continue;
                double sum = 0;
                for (JsonObject u : st.list("user")) if (active(u) && s(u, "level_id").equals(s(l, "level_id"))) sum += d(u, "integral");
                out.add(obj("shop_name", s(l, "level_name"), "shop_address", s(l, "shop_address"), "integral", String.valueOf((long) sum)));
            }
            out.sort((x, y) -> Double.compare(d(y, "integral"), d(x, "integral")));
            for (int k = 0; k < out.size(); k++) out.get(k).addProperty("ranking", k + 1);
            return obj("list", toArray(out), "pages", 1);
        });
        srv.on("User_Webapi/getMyMsg", (b, s) -> {
            String type = s(b, "type", "msg_type");
            // "0" is the app's overview after a delete or a retry: every type, like ""
            List<JsonObject> out = st.where("message", m -> s(m, "user_id").equals(s.uid()) && (type.isEmpty() || "0".equals(type) || type.equals(s(m, "msg_type"))));
            out.sort((x, y) -> s(y, "time").compareTo(s(x, "time")));
            JsonObject shown = listBean(out.stream().map(Store::copy).collect(Collectors.toList()));
            // the app has no mark-read call: messages listed once count as read from then on
            for (JsonObject m : out) m.addProperty("isreaded", "1");
            return shown;
        });
        srv.on("User_Webapi/delMyMsg", (b, s) -> {
            String id = s(b, "link_id", "id");
            st.list("message").removeIf(m -> s(m, "user_id").equals(s.uid()) && (id.equals(s(m, "link_id")) || id.equals(s(m, "id"))));
            return null;
        });
        srv.on("User_Webapi/getUnreadMsgCount", (b, s) -> {
            long n = st.list("message").stream().filter(m -> s(m, "user_id").equals(s.uid()) && !"1".equals(s(m, "isreaded"))).count();
            return n;
        });
        srv.on("User_Webapi/addFeedback", (b, s) -> log(st, "feedback", b, s));
        srv.on("User_Webapi/getMyCaseList", (b, s) -> listBean(st.where("case", c -> s(c, "user_id").equals(s.uid()) && !"1".equals(s(c, "is_draft")))
                .stream().map(c -> CatalogApi.caseView(st, c, s)).collect(Collectors.toList())));

        // ---------------- Public_Webapi / Temp_Webapi ----------------
        srv.open("Public_Webapi/getADList", (b, s) -> listBean(st.list("ad")));
        srv.open("Public_Webapi/getMainpageBanner", (b, s) -> listBean(st.list("banner")));
        srv.open("Public_Webapi/checkVersion", (b, s) -> st.list("version").isEmpty() ? obj("build_version_num", "0", "content", "", "url", "", "is_force", "2")
                : st.list("version").get(st.list("version").size() - 1));
        srv.open("Public_Webapi/getCityCode", (b, s) -> listBean(st.where("city", c -> contains(s(c, "name"), s(b, "city_name")))));
        srv.open("Public_Webapi/getJobTitle", (b, s) -> listBean(st.list("jobtitle")));
        srv.open("Public_Webapi/getLevelList", (b, s) -> listBean(st.list("level")));
        srv.open("Public_Webapi/getShareTXT", (b, s) -> listBean(st.list("sharetxt")));
        srv.open("Public_Webapi/getNewProductCaseWitness", (b, s) -> {
            List<JsonObject> cases = CatalogApi.published(st, "case");
            cases.sort((x, y) -> s(y, "otime").compareTo(s(x, "otime")));
            List<JsonObject> prods = CatalogApi.published(st, "product");
            prods.sort((x, y) -> s(y, "otime").compareTo(s(x, "otime")));
            List<JsonObject> wit = new ArrayList<>(st.list("witness"));
            wit.sort((x, y) -> s(y, "create_time").compareTo(s(x, "create_time")));
            return obj("case_list", toArray(cases.stream().limit(5).map(c -> obj("id", s(c, "id"), "title", s(c, "case_name"),
                            "content", s(c, "content"), "preview", s(c, "preview"))).collect(Collectors.toList())),
                    "product_list", toArray(prods.stream().limit(5).map(p -> obj("id", s(p, "id"), "title", s(p, "product_name"),
                            "content", s(p, "content"), "preview", s(p, "preview"))).collect(Collectors.toList())),
                    "witness_list", toArray(wit.stream().limit(5).map(w -> obj("id", s(w, "id"), "title", s(w, "content"),
                            "content", s(w, "content"), "preview", w.getAsJsonArray("img_list").size() > 0
                                    ? w.getAsJsonArray("img_list").get(0).getAsString() : s(w, "preview"))).collect(Collectors.toList())));
        });
        srv.open("Temp_Webapi/getAddCaseSite", (b, s) -> listBean(st.list("case_site")));
    }

    /** Keeps an analytics/log entry (searches, clicks, login log, reports, mail requests...). */
    static Object log(Store st, String kind, JsonObject body, Session s) {
        JsonObject row = copy(body);
        row.addProperty("kind", kind);
        row.addProperty("user_id", s == null ? "" : s.uid());
        row.addProperty("create_time", st.now());
        st.add("log", row);
        return null;
    }

    static JsonArray strings(JsonElement e) { return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }
}
