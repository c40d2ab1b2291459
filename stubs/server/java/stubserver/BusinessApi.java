// Stand-in of the app's backend API (not the real server): Customer_Webapi (customers, store-visit records),
// Order_Webapi (order reports), Event_Webapi (marketing events) and Score_Webapi (event tasks).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Session;

import java.time.LocalDate;
import java.util.*;
import java.util.stream.Collectors;

import static stubserver.Store.*;

final class BusinessApi {
    private BusinessApi() { }

    // ---------------- customers and visit records ----------------
    /** Posted profile values: [{customer_item_id|item_id|id, customer_item_value|item_value|value}] as array or JSON string. */
    static JsonObject values(JsonObject b) {
        JsonObject out = new JsonObject();
        for (JsonElement e : anyArr(b, "items", "item_list", "itemValues", "item_values", "values", "customer_item", "value_list")) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            String id = s(o, "customer_item_id", "item_id", "id");
            if (!id.isEmpty()) out.addProperty(id, s(o, "customer_item_value", "item_value", "value"));
        }
        return out;
    }

    static JsonObject valuesOf(JsonObject row) {
        return row != null && row.has("values") && row.get("values").isJsonObject() ? row.getAsJsonObject("values") : new JsonObject();
    }

    /** The customer_item groups with each item's value filled from the maps (first map that has it wins). */
    static JsonArray itemGroups(Store st, JsonObject... maps) {
        JsonArray out = new JsonArray();
        for (JsonObject g : st.list("customer_item")) {
            JsonObject gc = copy(g);
            for (JsonElement it : UserApi.strings(gc.get("items"))) {
                JsonObject item = it.getAsJsonObject();
                String id = s(item, "customer_item_id", "id");
                for (JsonObject m : maps) if (m.has(id)) { item.addProperty("customer_item_value", s(m, id)); break; }
            }
            out.add(gc);
        }
        return out;
    }

    static JsonObject customerView(Store st, JsonObject c) {
        JsonObject staff = UserApi.user(st, s(c, "user_id"));
        return obj("id", s(c, "id"), "customer_name", s(c, "customer_name"), "customer_tel", s(c, "customer_tel"),
                "customer_sex", s(c, "customer_sex"), "realname", s(staff, "realname"), "jobtitle", s(staff, "jobtitle"),
                "adds", s(c, "adds"), "level_id", s(c, "level_id"), "level_name", UserApi.levelName(st, s(c, "level_id")),
                "create_time", s(c, "create_time"), "customer_item_group", itemGroups(st, valuesOf(c)));
    }

    static JsonObject customer(Store st, JsonObject b) {
        JsonObject c = st.byId("customer", s(b, "customer_id", "id"));
        if (c == null) throw new Fail("客户不存在");
        return c;
    }

    static void fillCustomer(Store st, JsonObject c, JsonObject b) {
        String tel = s(b, "customer_tel", "tel"), name = s(b, "customer_name", "name");
        if (name.isEmpty()) throw new Fail("请输入客户姓名");
        if (!tel.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        JsonObject other = st.find("customer", "customer_tel", tel);
        if (other != null && other != c) throw new Fail("该手机号客户已存在");
        c.addProperty("customer_tel", tel);
        c.addProperty("customer_name", name);
        c.addProperty("customer_sex", s(b, "customer_sex", "sex"));
        if (b.has("adds") || b.has("address")) c.addProperty("adds", s(b, "adds", "address"));
        JsonObject vals = valuesOf(c);
        values(b).entrySet().forEach(e -> vals.add(e.getKey(), e.getValue()));
        c.add("values", vals);
    }

    static JsonObject record(Store st, JsonObject b, Session s) {
        JsonObject r = st.byId("record", s(b, "record_id", "id"));
        if (r == null || !s(r, "user_id").equals(s.uid())) throw new Fail("记录不存在");
        return r;
    }

    static void fillRecord(Store st, JsonObject r, JsonObject b) {
        if (b.has("num")) r.addProperty("num", s(b, "num"));
        if (b.has("customer_id")) r.addProperty("customer_id", s(b, "customer_id"));
        if (b.has("is_new_customer")) r.addProperty("is_new_customer", s(b, "is_new_customer"));
        JsonObject vals = valuesOf(r);
        values(b).entrySet().forEach(e -> vals.add(e.getKey(), e.getValue()));
        r.add("values", vals);
    }

    static JsonObject recordRow(Store st, JsonObject r) {
        JsonObject c = st.byId("customer", s(r, "customer_id"));
        JsonObject staff = UserApi.user(st, s(r, "user_id"));
        return obj("id", s(r, "id"), "record_id", s(r, "id"), "customer_id", s(r, "customer_id"), "customer_name", s(c, "customer_name"),
                "customer_sex", s(c, "customer_sex"), "customer_tel", s(c, "customer_tel"), "jobtitle", s(staff, "jobtitle"),
                "realname", s(staff, "realname"), "datetime", s(r, "datetime"), "num", s(r, "num"), "time", i(r, "time", 0),
                "is_new_customer", s(r, "is_new_customer"), "bgm", s(r, "bgm"), "record_remark", s(r, "record_remark"));
    }

    // ---------------- orders ----------------
    static JsonObject eventOfType(Store st, String typeId) { return typeId.isEmpty() ? null : st.find("event", "order_type_id", typeId); }

    static JsonObject orderView(Store st, JsonObject o) {
        JsonObject staff = UserApi.user(st, s(o, "user_id"));
        JsonObject ev = eventOfType(st, s(o, "type_id"));
        JsonObject v = copy(o);
        v.addProperty("event_id", s(ev, "id"));
        v.addProperty("event_name", s(ev, "event_name"));
        v.addProperty("level_name", UserApi.levelName(st, s(o, "level_id")));
        v.addProperty("realname", s(staff, "realname"));
        v.addProperty("headimg", s(staff, "headimg"));
        v.addProperty("order_type_id", s(o, "type_id"));
        return v;
    }

    /** The order's date: the day part of its createdate. */
    static String day(JsonObject o) { return s(o, "createdate").substring(0, 10); }

    static void fillOrder(Store st, JsonObject o, JsonObject b, Session s) {
        String typeId = s(b, "type_id", "order_type_id");
        JsonObject type = st.byId("order_type", typeId);
        if (type == null) throw new Fail("请选择报单类型");
        if (!"2".equals(s(type, "is_past"))) throw new Fail("该报单已截止");
        if (s(b, "customer_name").isEmpty()) throw new Fail("请输入客户姓名");
        String lv = s(b, "level_id");
        if (lv.isEmpty() || !UserApi.subtree(st, s(s.user, "level_id")).contains(lv)) lv = s(s.user, "level_id");
        double total = d(b, "total_amount"), paid = d(b, "gathering");
        put(o, "type_id", typeId);
        put(o, "level_id", lv);
        String now = st.now(); // the date the app sends (yyyy-MM-dd) at the time of the call
        put(o, "createdate", (s(b, "date").isEmpty() ? now.substring(0, 10) : s(b, "date")) + now.substring(10));
        put(o, "customer_id", s(b, "customer_id"));
        put(o, "owner_tel", s(b, "owner_tel"));
        put(o, "order_customer_name", s(b, "customer_name"));
        put(o, "order_customer_tel", s(b, "customer_tel"));
        put(o, "order_customer_add", s(b, "customer_adds", "customer_add"));
        put(o, "total_amount", s(b, "total_amount").isEmpty() ? "0" : s(b, "total_amount"));
        put(o, "gathering", s(b, "gathering").isEmpty() ? "0" : s(b, "gathering"));
        put(o, "final_payment", String.valueOf(Math.round((total - paid) * 100) / 100.0).replaceAll("\\.0$", ""));
        put(o, "remark", s(b, "remark"));
        put(o, "items", arr(b, "items"));
        JsonArray products = arr(b, "products", "product_list");
        put(o, "product_list", products);
        for (JsonElement p : products) {
            String remark = p.isJsonObject() ? s(p.getAsJsonObject(), "remark") : "";
            if (!remark.isEmpty() && st.where("remark", r -> s(r, "user_id").equals(s.uid()) && s(r, "remark").equals(remark)).isEmpty())
                st.add("remark", obj("user_id", s.uid(), "remark", remark));
        }
    }

    // ---------------- events and tasks ----------------
    static String today() { return LocalDate.now().toString(); }

    static String eventStatus(JsonObject e) {
        String t = today();
        return s(e, "start_time").compareTo(t) <= 0 && s(e, "end_time").compareTo(t) >= 0 ? "1" : "2";
    }

    static JsonObject eventView(JsonObject e) {
        JsonObject v = copy(e);
        v.addProperty("status", eventStatus(e));
        return v;
    }

    static JsonObject event(Store st, String id) {
        JsonObject e = st.byId("event", id);
        if (e == null) throw new Fail("活动不存在");
        return e;
    }

    static long shops(Store st, String levelId) {
        return UserApi.subtree(st, levelId).stream().filter(l -> "1".equals(s(UserApi.level(st, l), "is_shop"))).count();
    }

    /** MarketData of one group (level) for the event: targets split by shop count, progress from its orders. */
    static JsonObject marketData(Store st, JsonObject ev, String levelId) {
        Set<String> levels = UserApi.subtree(st, levelId);
        double share = Math.max(1, shops(st, levelId)) / (double) Math.max(1, shops(st, "1"));
        double target = Math.round(d(ev, "target_money") * share), pick = Math.max(1, Math.round(d(ev, "target_pick") * share));
        double got = 0, picks = 0;
        for (JsonObject o : st.list("order")) {
            if (!s(o, "type_id").equals(s(ev, "order_type_id")) || !levels.contains(s(o, "level_id")) || "3".equals(s(o, "is_count"))) continue;
            got += d(o, "total_amount");
            picks++;
        }
        JsonObject lv = UserApi.level(st, levelId);
        return obj("group_id", levelId, "group_name", s(lv, "level_name"), "pgroup_name", UserApi.levelName(st, s(lv, "plevel_id")),
                "event_taget_money", target, "get_event_taget_money", got, "get_event_taget_money_percent", pct(got, target),
                "defect_event_taget_money", Math.max(0, target - got), "pick_target", pick, "get_pick_target", picks,
                "get_pick_target_percent", pct(picks, pick), "defect_pick", Math.max(0, pick - picks));
    }

    static double pct(double got, double target) { return target <= 0 ? 0 : Math.round(got * 10000 / target) / 10000.0; }

    static List<String> children(Store st, String levelId) {
        return st.where("level", l -> s(l, "plevel_id").equals(levelId)).stream().map(l -> s(l, "level_id")).collect(Collectors.toList());
    }

    /** Marks the task item done for a level (score_user row id = item_id + "_" + level_id); first completion gives 10 points. */
    static JsonObject complete(Store st, String itemId, String levelId, Session s, JsonObject evidence) {
        String id = itemId + "_" + levelId;
        JsonObject done = st.byId("score_user", id);
        if (done == null) {
            done = st.add("score_user", obj("id", id, "item_id", itemId, "level_id", levelId));
            s.user.addProperty("integral", String.valueOf((long) d(s.user, "integral") + 10));
        }
        done.addProperty("user_id", s.uid());
        done.addProperty("create_time", st.now());
        for (String k : new String[]{"content", "video_path", "video_img", "img_list"}) done.addProperty(k, s(evidence, k));
        return done;
    }

    static void register(StubServer srv) {
        Store st = srv.store();

        // ---------------- Customer_Webapi ----------------
        srv.on("Customer_Webapi/getCustomerItem", (b, s) -> listBean(itemGroups(st).asList()));
        srv.on("Customer_Webapi/getRecordItem", (b, s) -> listBean(itemGroups(st).asList()));
        srv.on("Customer_Webapi/addCustomer", (b, s) -> {
            JsonObject c = obj("user_id", s.uid(), "level_id", s(s.user, "level_id"), "adds", "", "create_time", st.now());
            fillCustomer(st, c, b);
            st.add("customer", c);
            return obj("customer_id", s(c, "id"));
        });
        srv.on("Customer_Webapi/editCustomer", (b, s) -> {
            JsonObject c = customer(st, b);
            fillCustomer(st, c, b);
            return obj("customer_id", s(c, "id"));
        });
        srv.on("Customer_Webapi/checkCustomer", (b, s) -> {
            JsonObject c = st.find("customer", "customer_tel", s(b, "customer_tel", "tel"));
            return obj("is_new", c == null ? "1" : "2", "customer_id", s(c, "id"), "customer_name", s(c, "customer_name"), "customer_sex", s(c, "customer_sex"));
        });
        srv.on("Customer_Webapi/getCustomerList", (b, s) -> {
            Set<String> scope = UserApi.scope(st, s, s(b, "level_id"));
            String q = s(b, "searchtxt", "search");
            List<JsonObject> rows = st.where("customer", c -> scope.contains(s(c, "level_id")) && contains(s(c, "customer_name") + s(c, "customer_tel"), q));
            rows.sort((x, y) -> s(y, "create_time").compareTo(s(x, "create_time")));
            return listBean(rows.stream().map(c -> customerView(st, c)).collect(Collectors.toList()));
        });
        srv.on("Customer_Webapi/getCustomerInfo", (b, s) -> customerView(st, customer(st, b)));
        srv.on("Customer_Webapi/delCustomer", (b, s) -> { st.remove("customer", customer(st, b)); return null; });
        srv.on("Customer_Webapi/getSonLevelList", (b, s) -> {
            String root = s(b, "level_id").isEmpty() ? s(s.user, "level_id") : s(b, "level_id");
            Set<String> sub = UserApi.subtree(st, root);
            sub.remove(root);
            return listBean(st.where("level", l -> sub.contains(s(l, "level_id"))).stream()
                    .map(l -> obj("level_id", i(l, "level_id", 0), "level_name", s(l, "level_name"), "plevel_id", i(l, "plevel_id", 0)))
                    .collect(Collectors.toList()));
        });
        srv.on("Customer_Webapi/customerRecordStart", (b, s) -> {
            JsonObject r = st.add("record", obj("user_id", s.uid(), "level_id", s(s.user, "level_id"), "num", s(b, "num").isEmpty() ? "1" : s(b, "num"),
                    "status", "0", "start", System.currentTimeMillis(), "datetime", st.now(), "time", 0, "record_remark", "", "bgm", "",
                    "customer_id", "", "is_new_customer", "", "footers", new JsonArray(), "values", new JsonObject()));
            return obj("record_id", s(r, "id"));
        });
        srv.on("Customer_Webapi/addCustomerFooter", (b, s) -> {
            JsonObject r = record(st, b, s);
            JsonArray footers = r.getAsJsonArray("footers");
            for (JsonElement e : anyArr(b, "footer_list", "footers", "list", "footer", "data", "footer_arr")) {
                if (!e.isJsonObject()) continue;
                JsonObject f = e.getAsJsonObject();
                JsonObject row = obj("type", s(f, "type", "footer_type"), "id", s(f, "id", "footer_id", "link_id", "product_id", "case_id"));
                if (!footers.contains(row)) footers.add(row);
            }
            return null;
        });
        srv.on("Customer_Webapi/editCustomerRecord", (b, s) -> { fillRecord(st, record(st, b, s), b); return null; });
        srv.on("Customer_Webapi/customerRecordQuit", (b, s) -> { st.remove("record", record(st, b, s)); return null; });
        srv.on("Customer_Webapi/customerRecordEnd", (b, s) -> {
            JsonObject r = record(st, b, s);
            fillRecord(st, r, b);
            r.addProperty("record_remark", s(b, "record_remark", "remark"));
            r.addProperty("bgm", s(b, "audio_path", "bgm", "record_bgm"));
            r.addProperty("time", Math.max(1, (System.currentTimeMillis() - (long) d(r, "start")) / 60000));
            r.addProperty("status", "1");
            return "";
        });
        srv.on("Customer_Webapi/getCustomerRecord", (b, s) -> {
            JsonObject r = st.byId("record", s(b, "record_id", "id"));
            if (r == null) throw new Fail("记录不存在");
            JsonArray cases = new JsonArray(), prods = new JsonArray();
            for (JsonElement e : UserApi.strings(r.get("footers"))) {
                JsonObject f = e.getAsJsonObject();
                if ("1".equals(s(f, "type"))) {
                    JsonObject p = st.byId("product", s(f, "id"));
                    if (p != null) prods.add(CatalogApi.productFav(st, p, s));
                } else {
                    JsonObject c = st.byId("case", s(f, "id"));
                    if (c != null) cases.add(CatalogApi.caseFav(c));
                }
            }
            return obj("id", s(r, "id"), "num", s(r, "num"), "time", i(r, "time", 0), "datetime", s(r, "datetime"), "record_remark", s(r, "record_remark"),
                    "is_new_customer", s(r, "is_new_customer"), "customer_id", s(r, "customer_id"), "bgm", s(r, "bgm"), "case_list", cases, "product_list", prods,
                    "customer_item_group", itemGroups(st, valuesOf(r), valuesOf(st.byId("customer", s(r, "customer_id")))));
        });
        srv.on("Customer_Webapi/getCustomerRecordList", (b, s) -> {
            Set<String> scope = UserApi.scope(st, s, s(b, "level_id"));
            String q = s(b, "search", "searchtxt");
            Map<String, JsonArray> months = new LinkedHashMap<>();
            List<JsonObject> rows = st.where("record", r -> "1".equals(s(r, "status")) && scope.contains(s(r, "level_id")));
            rows.sort((x, y) -> s(y, "datetime").compareTo(s(x, "datetime")));
            for (JsonObject r : rows) {
                JsonObject v = recordRow(st, r);
                if (!contains(s(v, "customer_name") + s(v, "customer_tel") + s(v, "realname"), q)) continue;
                months.computeIfAbsent(s(r, "datetime").substring(0, 7), k -> new JsonArray()).add(v);
            }
            return listBean(months.entrySet().stream().map(e -> obj("months", e.getKey(), "months_data", e.getValue())).collect(Collectors.toList()));
        });
        srv.on("Customer_Webapi/getCustomerRecordBytCustomerIDV2", (b, s) -> {
            List<JsonObject> rows = st.where("record", r -> "1".equals(s(r, "status")) && s(r, "customer_id").equals(s(b, "customer_id", "id")));
            rows.sort((x, y) -> s(y, "datetime").compareTo(s(x, "datetime")));
            return listBean(rows.stream().map(r -> recordRow(st, r)).collect(Collectors.toList()));
        });

        // ---------------- Order_Webapi ----------------
        srv.on("Order_Webapi/getOrderTypeListV2", (b, s) -> listBean(st.list("order_type")));
        srv.on("Order_Webapi/getOrderItemV3", (b, s) -> {
            JsonObject f = st.find("order_form", "type_id", s(b, "type_id", "order_type_id"));
            if (f == null && !st.list("order_form").isEmpty()) f = st.list("order_form").get(0);
            return obj("type_item_list", f == null ? new JsonArray() : f.get("type_item_list"));
        });
        srv.on("Order_Webapi/addOrder", (b, s) -> {
            JsonObject o = obj("user_id", s.uid(), "dsp_amount", "", "is_count", "2", "reason", "");
            fillOrder(st, o, b, s);
            st.add("order", o);
            return obj("order_id", s(o, "id"));
        });
        srv.on("Order_Webapi/editOrder", (b, s) -> {
            JsonObject o = st.byId("order", s(b, "order_id", "id"));
            if (o == null) throw new Fail("订单不存在");
            if (!s(o, "user_id").equals(s.uid())) throw new Fail("只能修改自己的订单");
            if (!b.has("type_id")) b.addProperty("type_id", s(o, "type_id"));
            fillOrder(st, o, b, s);
            return obj("order_id", s(o, "id"));
        });
        srv.on("Order_Webapi/getOrderListV2", (b, s) -> {
            Set<String> scope = UserApi.scope(st, s, s(b, "level_id"));
            String q = s(b, "searchtxt"), count = s(b, "type", "is_count"), typeId = s(b, "order_type_id"), mode = s(b, "mode");
            List<JsonObject> rows = st.where("order", o -> scope.contains(s(o, "level_id"))
                    && contains(s(o, "order_customer_name") + s(o, "order_customer_tel"), q)
                    && (count.isEmpty() || count.equals(s(o, "is_count")))
                    && (typeId.isEmpty() || typeId.equals(s(o, "type_id")))
                    && (!"1".equals(mode) || day(o).startsWith(s(b, "month_txt")))
                    && (!"2".equals(mode) || (day(o).compareTo(s(b, "start_date")) >= 0
                        && (s(b, "end_date").isEmpty() || day(o).compareTo(s(b, "end_date")) <= 0))));
            rows.sort((x, y) -> s(y, "createdate").compareTo(s(x, "createdate")));
            return listBean(rows.stream().map(o -> orderView(st, o)).collect(Collectors.toList()));
        });
        srv.on("Order_Webapi/getOrderListByCustomerID", (b, s) -> listBean(st.where("order", o -> s(o, "customer_id").equals(s(b, "customer_id", "id")))
                .stream().map(o -> orderView(st, o)).collect(Collectors.toList())));
        srv.on("Order_Webapi/getOrderInfo", (b, s) -> {
            JsonObject o = st.byId("order", s(b, "order_id", "id"));
            if (o == null) throw new Fail("订单不存在");
            return orderView(st, o);
        });
        srv.on("Order_Webapi/getProductSpec", (b, s) -> listBean(st.where("product_spec", p -> contains(s(p, "product_name"), s(b, "searchtxt", "product_name")))));
        srv.on("Order_Webapi/getProductUserRemark", (b, s) -> listBean(st.where("remark", r -> s(r, "user_id").equals(s.uid()))));

        // ---------------- Event_Webapi ----------------
        srv.on("Event_Webapi/getEventList", (b, s) -> listBean(st.where("event", e -> s(b, "status").isEmpty() || s(b, "status").equals(eventStatus(e)))
                .stream().map(BusinessApi::eventView).collect(Collectors.toList())));
        srv.on("Event_Webapi/getActivEvent", (b, s) -> listBean(st.where("event", e -> "1".equals(eventStatus(e)))
                .stream().map(BusinessApi::eventView).collect(Collectors.toList())));
        srv.on("Event_Webapi/getEventInfo", (b, s) -> eventView(event(st, s(b, "event_id"))));
        srv.on("Event_Webapi/getGrandOrderValue", (b, s) -> {
            // the order records outside an event (Mine) ask with no event_id: no thresholds
            JsonObject e = s(b, "event_id").isEmpty() ? null : event(st, s(b, "event_id"));
            return obj("price", i(e, "price", 0), "war_report_price", i(e, "war_report_price", 0));
        });
        srv.on("Event_Webapi/getEventShareImg", (b, s) -> {
            JsonObject e = event(st, s(b, "event_id"));
            return obj("event_share_img", s(e, "event_share_img"), "grand_order_img", s(e, "grand_order_img"), "grand_order_img_3x",
                    s(e, "grand_order_img_3x"), "war_report_list", UserApi.strings(e.get("war_report_list")));
        });
        srv.on("Event_Webapi/getEventShareQRCode", (b, s) -> CatalogApi.share(st, "event", s(event(st, s(b, "event_id")), "id"), s));
        srv.on("Event_Webapi/shareEventGrandOrder", (b, s) -> {
            JsonObject e = event(st, s(b, "event_id"));
            JsonObject row = st.add("grand_order_share", copy(b));
            row.addProperty("user_id", s.uid());
            row.addProperty("create_time", st.now());
            for (JsonObject t : st.where("score_item", t -> s(t, "event_id").equals(s(e, "id")) && "order_poster_share".equals(s(t, "operate_name"))))
                complete(st, s(t, "item_id"), s(s.user, "level_id"), s, obj("content", s(b, "lightspot"), "img_list", s(b, "order_headimg")));
            return obj("path", "qrcode/grand_order_" + s(row, "id") + ".png", "mnp_path", "pages/event/order?event_id=" + s(e, "id") + "&share_id=" + s(row, "id"),
                    "mnp_qcode", "qrcode/grand_order_" + s(row, "id") + ".png", "share_count", 1);
        });
        srv.on("Event_Webapi/getEventGroupInfo", (b, s) -> {
            st.lastEvent.put(s.uid(), s(event(st, s(b, "event_id")), "id"));
            String own = s(s.user, "level_id");
            Set<String> sub = UserApi.subtree(st, own);
            List<JsonObject> list = st.where("level", l -> sub.contains(s(l, "level_id")) && !own.equals(s(l, "level_id"))).stream()
                    .map(l -> obj("id", s(l, "level_id"), "name", s(l, "level_name"), "pid", s(l, "plevel_id"), "is_shop", s(l, "is_shop"), "is_area", s(l, "is_area")))
                    .collect(Collectors.toList());
            return obj("is_wheel", list.isEmpty() ? "0" : "1", "list", toArray(list));
        });
        srv.on("Event_Webapi/getMyEventData", (b, s) -> {
            JsonObject e = event(st, s(b, "event_id"));
            st.lastEvent.put(s.uid(), s(e, "id"));
            String own = s(s.user, "level_id");
            List<JsonObject> rows = new ArrayList<>();
            rows.add(marketData(st, e, own));
            for (String c : children(st, own)) rows.add(marketData(st, e, c));
            return listBean(rows);
        });
        srv.on("Event_Webapi/getSubGroupEventData", (b, s) -> {
            JsonObject e = st.byId("event", st.lastEvent.get(s.uid()));
            if (e == null) e = st.where("event", x -> "1".equals(eventStatus(x))).stream().findFirst().orElse(null);
            if (e == null) throw new Fail("活动不存在");
            String group = s(b, "group_id");
            List<String> kids = children(st, group);
            List<JsonObject> rows = new ArrayList<>();
            for (String c : kids.isEmpty() ? List.of(group) : kids) if (UserApi.level(st, c) != null) rows.add(marketData(st, e, c));
            return listBean(rows);
        });
        srv.on("Event_Webapi/getEventSupplies", (b, s) -> listBean(st.where("event_supplies", x -> s(x, "event_id").equals(s(b, "event_id"))
                && (s(b, "type").isEmpty() || s(b, "type").equals(s(x, "cat"))))));
        srv.on("Event_Webapi/sendEventSupplies", (b, s) -> {
            if (st.byId("event_supplies", s(b, "id")) == null) throw new Fail("物料不存在");
            if (!s(b, "mail").contains("@")) throw new Fail("请输入正确的邮箱");
            return UserApi.log(st, "supplies_mail", b, s);
        });
        srv.on("Event_Webapi/getEventCourse", (b, s) -> {
            JsonArray ids = UserApi.strings(event(st, s(b, "event_id")).get("course_ids"));
            return listBean(st.where("course", c -> ids.contains(new com.google.gson.JsonPrimitive(s(c, "id"))))
                    .stream().map(c -> CatalogApi.courseView(st, c, s)).collect(Collectors.toList()));
        });

        // ---------------- Score_Webapi ----------------
        srv.on("Score_Webapi/getScoreUserInfoV2", (b, s) -> {
            String lv = s(b, "level_id").isEmpty() ? s(s.user, "level_id") : s(b, "level_id");
            List<JsonObject> rows = new ArrayList<>();
            int unfinished = 0;
            for (JsonObject t : st.where("score_item", t -> s(t, "event_id").equals(s(b, "event_id")))) {
                JsonObject v = copy(t);
                JsonObject done = st.byId("score_user", s(t, "item_id") + "_" + lv);
                v.addProperty("id", s(t, "item_id") + "_" + lv);
                v.addProperty("create_time", s(done, "create_time"));
                if (done == null) unfinished++;
                rows.add(v);
            }
            return obj("unfin_count", String.valueOf(unfinished), "list", toArray(rows));
        });
        srv.on("Score_Webapi/setScoreUser", (b, s) -> {
            JsonArray items = arr(b, "item_list");
            if (items.size() == 0) throw new Fail("请提交任务内容");
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject();
                if (st.find("score_item", "item_id", s(it, "item_id")) == null) throw new Fail("任务不存在");
                complete(st, s(it, "item_id"), s(it, "level_id").isEmpty() ? s(s.user, "level_id") : s(it, "level_id"), s, it);
            }
            return null;
        });
        srv.on("Score_Webapi/getScoreLevelUserInfo", (b, s) -> {
            JsonObject done = st.byId("score_user", s(b, "score_level_user_id"));
            if (done == null) throw new Fail("任务尚未完成");
            JsonArray imgs = new JsonArray();
            for (String k : ids(s(done, "img_list"))) imgs.add(obj("img_path", k));
            return obj("content", s(done, "content"), "video_path", s(done, "video_path"), "video_img", s(done, "video_img"), "img_list", imgs);
        });
        srv.on("Score_Webapi/shareScoreItem", (b, s) -> {
            String id = s(b, "score_level_user_id");
            return obj("path", "qrcode/score_" + id + ".png", "mnp_path", "pages/score/detail?id=" + id + "&uid=" + s.uid(),
                    "mnp_qcode", "qrcode/score_" + id + ".png", "share_count", 1);
        });
        srv.on("Score_Webapi/sendScoreTaskEvent", (b, s) -> {
            String name = s(b, "event_name"), course = s(b, "course_id");
            for (JsonObject t : st.where("score_item", t -> s(t, "event_id").equals(s(b, "event_id")) && name.equals(s(t, "operate_name"))
                    && (s(t, "operate_id").isEmpty() || s(t, "operate_id").equals(course))))
                complete(st, s(t, "item_id"), s(s.user, "level_id"), s, new JsonObject());
            return null;
        });
    }
}
