// Stand-in of the app's backend API (not the real server): Product_Webapi, Case_Webapi, Template_Webapi,
// Cms_Webapi and Course_Webapi (the offline catalogue sync, favourites, shares, user cases, courses, articles).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Session;

import java.util.*;
import java.util.stream.Collectors;

import static stubserver.Store.*;

final class CatalogApi {
    private CatalogApi() { }

    /** Listed rows: status "1" (and for cases ischeck/isback "1"). */
    static List<JsonObject> published(Store st, String entity) {
        return st.where(entity, r -> "1".equals(s(r, "status")) && !"2".equals(s(r, "isback")) && !"2".equals(s(r, "ischeck")));
    }

    /** Rows changed after marker (by the time field), oldest first. */
    static List<JsonObject> changedAfter(Store st, String entity, String field, String marker) {
        List<JsonObject> rows = st.where(entity, r -> s(r, field).compareTo(marker) > 0);
        rows.sort(Comparator.comparing((JsonObject r) -> s(r, field)).thenComparingLong(r -> (long) d(r, "id")));
        return rows;
    }

    static boolean isFav(Store st, String favEntity, String key, String id, Session s) {
        for (JsonObject f : st.list(favEntity)) if (s(f, "user_id").equals(s.uid()) && s(f, key).equals(id)) return true;
        return false;
    }

    /** Applies queued favourite actions [{x_id, state "1" fav / "2" unfav}] and bumps the row's otime. */
    static void applyFavs(Store st, JsonArray actions, String entity, String favEntity, String key, Session s) {
        for (JsonElement e : actions) {
            if (!e.isJsonObject()) continue;
            String id = s(e.getAsJsonObject(), key, "id");
            JsonObject row = st.byId(entity, id);
            if (row == null) continue;
            st.list(favEntity).removeIf(f -> s(f, "user_id").equals(s.uid()) && s(f, key).equals(id));
            if ("1".equals(s(e.getAsJsonObject(), "state"))) st.add(favEntity, obj("user_id", s.uid(), key, id));
            row.addProperty("otime", st.now());
        }
    }

    /** ShareBean of a row, counting the share. */
    static JsonObject share(Store st, String entity, String id, Session s) {
        JsonObject row = st.byId(entity, id);
        if (row == null) throw new Fail("内容不存在");
        int n = i(row, "share_count", 0) + 1;
        JsonElement old = row.get("share_count");
        if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isString()) row.addProperty("share_count", String.valueOf(n));
        else row.addProperty("share_count", n);
        return obj("path", "qrcode/" + entity + "_" + id + ".png", "mnp_path", "pages/" + entity + "/detail?id=" + id + "&uid=" + (s == null ? "" : s.uid()),
                "mnp_qcode", "qrcode/" + entity + "_" + id + "_mnp.png", "share_count", n);
    }

    static void click(Store st, String entity, String id) {
        JsonObject row = st.byId(entity, id);
        if (row == null) throw new Fail("内容不存在");
        row.addProperty("click_num", i(row, "click_num", 0) + 1);
    }

    // ---------------- products ----------------
    static JsonObject productView(Store st, JsonObject p, Session s) {
        JsonObject v = copy(p);
        String id = s(p, "id");
        v.addProperty("is_fav", s != null && isFav(st, "product_fav", "product_id", id, s) ? "1" : "2");
        JsonArray cases = new JsonArray();
        for (JsonObject c : published(st, "case"))
            if (caseProductIds(c).contains(id)) cases.add(obj("id", s(c, "id"), "case_name", s(c, "case_name"), "preview", s(c, "preview")));
        v.add("case_list", cases);
        return v;
    }

    static JsonObject productFav(Store st, JsonObject p, Session s) {
        return obj("id", (long) d(p, "id"), "product_name", s(p, "product_name"), "model_number", s(p, "model_number"), "preview", s(p, "preview"),
                "isVR", s(p, "isVR"), "isCAD", s(p, "isCAD"), "is_fav", isFav(st, "product_fav", "product_id", s(p, "id"), s) ? "1" : "2");
    }

    static Set<String> productAttrIds(JsonObject p) {
        Set<String> out = new HashSet<>();
        for (JsonElement a : UserApi.strings(p.get("attrs")))
            for (JsonElement sa : UserApi.strings(a.getAsJsonObject().get("sattrs"))) out.add(s(sa.getAsJsonObject(), "id"));
        return out;
    }

    // ---------------- cases ----------------
    static JsonArray imgArr(JsonObject c) { return UserApi.strings(c.get("img_arr")); }

    static List<String> caseProductIds(JsonObject c) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : imgArr(c)) for (String id : ids(s(e.getAsJsonObject(), "product_list"))) if (!out.contains(id)) out.add(id);
        return out;
    }

    /** The option {id, attr_name} of an attribute list (case_attr / case_img_attr) and its group. */
    static JsonObject[] option(Store st, String entity, String optionId) {
        for (JsonObject g : st.list(entity))
            for (JsonElement o : UserApi.strings(g.get("slist")))
                if (s(o.getAsJsonObject(), "id").equals(optionId)) return new JsonObject[]{g, o.getAsJsonObject()};
        return null;
    }

    /** CaseBean: the stored row plus the arrays derived from what addCase/editCase posted. */
    static JsonObject caseView(Store st, JsonObject c, Session s) {
        JsonObject v = copy(c);
        for (String k : new String[]{"img_arr", "attr_ids", "reason"}) v.remove(k);
        String id = s(c, "id");
        JsonObject owner = UserApi.user(st, s(c, "user_id"));
        v.addProperty("realname", s(owner, "realname"));
        v.addProperty("headimg", s(owner, "headimg"));
        v.addProperty("is_fav", s != null && isFav(st, "case_fav", "case_id", id, s) ? "1" : "2");
        JsonArray products = new JsonArray();
        for (String pid : caseProductIds(c)) {
            JsonObject p = st.byId("product", pid);
            if (p != null) products.add(obj("id", pid, "product_name", s(p, "product_name"), "model_number", s(p, "model_number"), "preview", s(p, "preview")));
        }
        v.add("product_list", products);
        // chosen case attributes, grouped: attrs [{id, attr_name, sattrs}]; params [{param_name, param_value}] holds what is not
        // an attribute (the app lists the attribute groups itself, then these)
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (String oid : ids(s(c, "attr_ids"))) {
            JsonObject[] go = option(st, "case_attr", oid);
            if (go == null) continue;
            JsonObject g = groups.computeIfAbsent(s(go[0], "id"), k -> obj("id", k, "img_path", s(go[0], "img_path"), "attr_name", s(go[0], "attr_name"), "sattrs", new JsonArray()));
            g.getAsJsonArray("sattrs").add(obj("id", oid, "img_path", s(go[1], "img_path"), "attr_name", s(go[1], "attr_name")));
        }
        v.add("attrs", toArray(groups.values()));
        JsonArray params = new JsonArray();
        if (!s(c, "city_name").isEmpty()) params.add(obj("id", "city", "param_name", "城市", "param_value", s(c, "city_name")));
        v.add("params", params);
        // images with their products and attributes, and images grouped by their first attribute (space)
        JsonArray imgs = new JsonArray();
        Map<String, JsonObject> spaces = new LinkedHashMap<>();
        int k = 0;
        for (JsonElement e : imgArr(c)) {
            JsonObject ia = e.getAsJsonObject();
            long imgId = (long) d(c, "id") * 100 + (++k);
            JsonArray ps = new JsonArray();
            for (String pid : ids(s(ia, "product_list"))) {
                JsonObject p = st.byId("product", pid);
                if (p != null) ps.add(obj("product_id", pid, "preview", s(p, "preview"), "model_number", s(p, "model_number")));
            }
            JsonArray al = new JsonArray();
            for (String oid : ids(s(ia, "case_attr"))) {
                JsonObject[] go = option(st, "case_img_attr", oid);
                if (go != null) al.add(obj("id", oid, "attr_name", s(go[1], "attr_name")));
            }
            imgs.add(obj("id", imgId, "img_path", s(ia, "img_path"), "product_list", ps, "attr_list", al));
            String space = al.size() > 0 ? s(al.get(0).getAsJsonObject(), "attr_name") : "其他";
            String spaceId = al.size() > 0 ? s(al.get(0).getAsJsonObject(), "id") : "0";
            spaces.computeIfAbsent(spaceId, x -> obj("id", x, "attr_name", space, "space_img_list", new JsonArray()))
                    .getAsJsonArray("space_img_list").add(obj("id", imgId, "img_path", s(ia, "img_path")));
        }
        v.add("case_img", imgs);
        v.add("space_img_group", toArray(spaces.values()));
        return v;
    }

    static JsonObject caseFav(JsonObject c) {
        return obj("id", (long) d(c, "id"), "case_name", s(c, "case_name"), "star", i(c, "star", 0), "preview", s(c, "preview"),
                "isVR", s(c, "isVR"), "isCAD", s(c, "isCAD"));
    }

    /** addCase / editCase: writes the posted fields into the row (auto-approved unless a draft). */
    static void fillCase(Store st, JsonObject c, JsonObject b) {
        for (String k : new String[]{"case_name", "content", "preview", "CAD_url", "VR_url", "city_code"}) c.addProperty(k, s(b, k));
        JsonObject city = st.find("city", "code", s(b, "city_code"));
        c.addProperty("city_name", s(city, "name"));
        c.addProperty("attr_ids", s(b, "attrs"));
        JsonArray imgs = new JsonArray();
        for (JsonElement e : arr(b, "img_arr")) {
            if (!e.isJsonObject()) continue;
            JsonObject ia = e.getAsJsonObject();
            JsonArray info = UserApi.strings(ia.get("product_info_list"));
            String plist = s(ia, "product_list");
            if (plist.isEmpty()) plist = info.asList().stream().map(x -> s(x.getAsJsonObject(), "id")).collect(Collectors.joining(","));
            imgs.add(obj("img_path", s(ia, "img_path"), "product_list", plist, "case_attr", s(ia, "case_attr")));
        }
        c.add("img_arr", imgs);
        if (s(c, "preview").isEmpty() && imgs.size() > 0) c.addProperty("preview", s(imgs.get(0).getAsJsonObject(), "img_path"));
        boolean draft = "1".equals(s(b, "is_draft"));
        c.addProperty("is_draft", draft ? "1" : "2");
        c.addProperty("status", draft ? "0" : "1");
        c.addProperty("ischeck", "1");
        c.addProperty("isback", "1");
        c.addProperty("otime", st.now());
    }

    static JsonObject ownCase(Store st, JsonObject b, Session s) {
        JsonObject c = st.byId("case", s(b, "case_id", "id"));
        if (c == null) throw new Fail("案例不存在");
        if (!s(c, "user_id").equals(s.uid())) throw new Fail("只能修改自己的案例");
        return c;
    }

    // ---------------- templates ----------------
    static List<JsonObject> templateImages(JsonObject t) {
        List<JsonObject> out = new ArrayList<>();
        String ut = s(t, "updatetime");
        out.add(obj("path", s(t, "nav_preview"), "type", "1", "updatetime", ut));
        out.add(obj("path", s(t, "back_preview"), "type", "2", "updatetime", ut));
        for (JsonElement l : UserApi.strings(t.get("template_layer_list"))) {
            List<JsonElement> tps = new ArrayList<>(UserApi.strings(l.getAsJsonObject().get("template_product_no_attr_list")).asList());
            for (JsonElement a : UserApi.strings(l.getAsJsonObject().get("template_attr_list")))
                tps.addAll(UserApi.strings(a.getAsJsonObject().get("template_product_list")).asList());
            for (JsonElement tp : tps) {
                out.add(obj("path", s(tp.getAsJsonObject(), "preview"), "type", "4", "updatetime", ut));
                out.add(obj("path", s(tp.getAsJsonObject(), "back_preview"), "type", "3", "updatetime", ut));
            }
        }
        out.removeIf(x -> s(x, "path").isEmpty());
        return out;
    }

    // ---------------- courses ----------------
    static JsonObject courseView(Store st, JsonObject c, Session s) {
        JsonObject v = copy(c);
        v.addProperty("is_like", s != null && isFav(st, "course_like", "course_id", s(c, "id"), s) ? "1" : "2");
        return v;
    }

    static void register(StubServer srv) {
        Store st = srv.store();

        // ---------------- Product_Webapi ----------------
        srv.on("Product_Webapi/getProductUpdate", (b, s) -> page(changedAfter(st, "product", "otime", s(b, "otime")).stream()
                .map(p -> productView(st, p, s)).collect(Collectors.toList()), i(b, "page", 1), i(b, "limit", 50)));
        srv.on("Product_Webapi/getProductImgUpdate", (b, s) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : changedAfter(st, "product", "otime", s(b, "otime"))) {
                out.add(obj("path", s(p, "preview"), "type", "1", "otime", s(p, "otime")));
                for (JsonElement im : UserApi.strings(p.get("product_img")))
                    out.add(obj("path", s(im.getAsJsonObject(), "img_path"), "type", "2", "otime", s(p, "otime")));
            }
            out.removeIf(x -> s(x, "path").isEmpty());
            return listBean(out);
        });
        srv.on("Product_Webapi/getProductAttr", (b, s) -> listBean(st.list("product_attr")));
        srv.on("Product_Webapi/getProductType", (b, s) -> listBean(st.list("product_type")));
        srv.on("Product_Webapi/productFavOffLine", (b, s) -> {
            applyFavs(st, arr(b, "productfav_list"), "product", "product_fav", "product_id", s);
            return null;
        });
        srv.on("Product_Webapi/getProductFav", (b, s) -> listBean(published(st, "product").stream()
                .filter(p -> isFav(st, "product_fav", "product_id", s(p, "id"), s))
                .filter(p -> contains(s(p, "product_name") + s(p, "product_name_en") + s(p, "model_number"), s(b, "searchtxt")))
                .map(p -> productFav(st, p, s)).collect(Collectors.toList())));
        srv.on("Product_Webapi/getProductListLite", (b, s) -> listBean(published(st, "product").stream()
                .filter(p -> contains(s(p, "product_name") + s(p, "model_number"), s(b, "searchtext", "searchtxt")))
                .map(p -> obj("id", (long) d(p, "id"), "model_number", s(p, "model_number"), "product_name", s(p, "product_name"), "preview", s(p, "preview")))
                .collect(Collectors.toList())));
        srv.on("Product_Webapi/getProductShareImg", (b, s) -> share(st, "product", s(b, "product_id"), s));
        srv.on("Product_Webapi/productShare", (b, s) -> share(st, "product", s(b, "product_id"), s));
        srv.on("Product_Webapi/sendProductCAD", (b, s) -> {
            if (!s(b, "mail").contains("@")) throw new Fail("请输入正确的邮箱");
            return UserApi.log(st, "product_cad_mail", b, s);
        });
        srv.on("Product_Webapi/getShoppingQuestion", (b, s) -> listBean(st.list("guide_question")));
        srv.on("Product_Webapi/getPushProduct", (b, s) -> {
            List<String> want = ids(s(b, "attrs"));
            List<JsonObject> rows = published(st, "product");
            Map<JsonObject, Long> hits = new HashMap<>();
            for (JsonObject p : rows) hits.put(p, want.stream().filter(productAttrIds(p)::contains).count());
            return listBean(rows.stream().filter(p -> want.isEmpty() || hits.get(p) > 0)
                    .sorted((x, y) -> Long.compare(hits.get(y), hits.get(x))).map(p -> productFav(st, p, s)).collect(Collectors.toList()));
        });
        srv.on("Product_Webapi/addProductClick", (b, s) -> { click(st, "product", s(b, "product_id")); return null; });
        srv.on("Product_Webapi/getProductHTMLContent", (b, s) -> {
            JsonObject p = st.byId("product", s(b, "product_id"));
            if (p == null) throw new Fail("产品不存在");
            return obj("html_content", s(p, "html_content"));
        });
        srv.on("Product_Webapi/getProductSame", (b, s) -> {
            JsonObject p = st.byId("product", s(b, "product_id"));
            String type = s(p, "type_id");
            return listBean(published(st, "product").stream().filter(x -> x != p && s(x, "type_id").equals(type))
                    .map(x -> productFav(st, x, s)).collect(Collectors.toList()));
        });
        srv.on("Product_Webapi/getProductVideoByTypeID", (b, s) -> {
            JsonObject v = st.find("product_video", "type_id", s(b, "type_id"));
            return v != null ? v : obj("main_video_path", "", "main_cover_img_path", "", "video_list", new JsonArray());
        });
        srv.on("Product_Webapi/saveProductSearchtxt", (b, s) -> UserApi.log(st, "product_search", b, s));
        srv.on("Product_Webapi/saveProductAttr", (b, s) -> UserApi.log(st, "product_attr", b, s));
        srv.on("Product_Webapi/getProductOtherImg", (b, s) -> {
            JsonObject p = st.byId("product", s(b, "product_id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement im : UserApi.strings(p == null ? null : p.get("product_img")))
                out.add(obj("img_path", s(im.getAsJsonObject(), "img_path")));
            return listBean(out);
        });

        // ---------------- Case_Webapi ----------------
        srv.on("Case_Webapi/getCaseUpdate", (b, s) -> page(changedAfter(st, "case", "otime", s(b, "otime")).stream()
                .map(c -> caseView(st, c, s)).collect(Collectors.toList()), i(b, "page", 1), i(b, "limit", 50)));
        srv.on("Case_Webapi/getCaseImgUpdate", (b, s) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : changedAfter(st, "case", "otime", s(b, "otime"))) {
                out.add(obj("path", s(c, "preview"), "type", "1", "otime", s(c, "otime")));
                for (JsonElement im : imgArr(c)) out.add(obj("path", s(im.getAsJsonObject(), "img_path"), "type", "2", "otime", s(c, "otime")));
            }
            out.removeIf(x -> s(x, "path").isEmpty());
            return listBean(out);
        });
        srv.on("Case_Webapi/getCaseAttr", (b, s) -> listBean(st.list("case_attr")));
        srv.on("Case_Webapi/getCaseImgAttr", (b, s) -> listBean(st.list("case_img_attr")));
        srv.on("Case_Webapi/getCaseFav", (b, s) -> listBean(published(st, "case").stream()
                .filter(c -> isFav(st, "case_fav", "case_id", s(c, "id"), s) && contains(s(c, "case_name"), s(b, "searchtxt")))
                .map(CatalogApi::caseFav).collect(Collectors.toList())));
        srv.on("Case_Webapi/caseFavOffLine", (b, s) -> {
            applyFavs(st, arr(b, "casefav_list"), "case", "case_fav", "case_id", s);
            return null;
        });
        srv.on("Case_Webapi/sendCaseCAD", (b, s) -> {
            if (!s(b, "mail").contains("@")) throw new Fail("请输入正确的邮箱");
            return UserApi.log(st, "case_cad_mail", b, s);
        });
        srv.on("Case_Webapi/getCaseShareImg", (b, s) -> share(st, "case", s(b, "case_id"), s));
        srv.on("Case_Webapi/caseShare", (b, s) -> share(st, "case", s(b, "case_id"), s));
        srv.on("Case_Webapi/addCaseClick", (b, s) -> { click(st, "case", s(b, "case_id")); return null; });
        srv.on("Case_Webapi/getCaseCaseList", (b, s) -> {
            JsonObject c = st.byId("case", s(b, "id", "case_id"));
            Set<String> attrs = new HashSet<>(ids(s(c, "attr_ids")));
            List<String> prods = c == null ? List.of() : caseProductIds(c);
            return listBean(published(st, "case").stream().filter(x -> x != c && (ids(s(x, "attr_ids")).stream().anyMatch(attrs::contains)
                    || caseProductIds(x).stream().anyMatch(prods::contains))).map(CatalogApi::caseFav).collect(Collectors.toList()));
        });
        srv.on("Case_Webapi/addCase", (b, s) -> {
            if (s(b, "case_name").isEmpty()) throw new Fail("请输入案例名称");
            JsonObject c = obj("user_id", s.uid(), "type_id_str", "," + s(b, "type_id") + ",", "type_remark", "", "type_name", "家装案例",
                    "type_name_en", "Home", "province_name", "", "town_name", "", "address", "", "click_num", 0, "star", 0, "sort", 0,
                    "is_top", 0, "isep", "2", "isVR", s(b, "VR_url").isEmpty() ? "2" : "1", "isCAD", s(b, "CAD_url").isEmpty() ? "2" : "1",
                    "reason", "", "share_count", 0, "create_time", st.now());
            fillCase(st, c, b);
            st.add("case", c);
            return obj("case_id", s(c, "id"));
        });
        srv.on("Case_Webapi/editCase", (b, s) -> {
            JsonObject c = ownCase(st, b, s);
            fillCase(st, c, b);
            c.addProperty("isVR", s(b, "VR_url").isEmpty() ? "2" : "1");
            c.addProperty("isCAD", s(b, "CAD_url").isEmpty() ? "2" : "1");
            return obj("case_id", s(c, "id"));
        });
        srv.on("Case_Webapi/editCaseInfo", (b, s) -> {
            JsonObject c = st.byId("case", s(b, "case_id"));
            if (c == null) throw new Fail("案例不存在");
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (String oid : ids(s(c, "attr_ids"))) {
                JsonObject[] go = option(st, "case_attr", oid);
                if (go != null) groups.computeIfAbsent(s(go[0], "id"), k -> obj("id", k, "sattr_data", new JsonArray()))
                        .getAsJsonArray("sattr_data").add(obj("id", oid));
            }
            JsonArray imgAttr = new JsonArray();
            for (JsonElement e : imgArr(c)) {
                JsonObject ia = e.getAsJsonObject();
                JsonArray infos = new JsonArray();
                List<String> models = new ArrayList<>();
                for (String pid : ids(s(ia, "product_list"))) {
                    JsonObject p = st.byId("product", pid);
                    if (p == null) continue;
                    infos.add(obj("id", (long) d(p, "id"), "model_number", s(p, "model_number"), "product_name", s(p, "product_name"), "preview", s(p, "preview")));
                    models.add(s(p, "model_number"));
                }
                JsonArray attrInfo = new JsonArray();
                for (String oid : ids(s(ia, "case_attr"))) {
                    JsonObject[] go = option(st, "case_img_attr", oid);
                    if (go != null) attrInfo.add(obj("id", oid, "pa_id", s(go[0], "id"), "attr_name", s(go[1], "attr_name")));
                }
                imgAttr.add(obj("img_path", s(ia, "img_path"), "product_list", s(ia, "product_list"), "product_model_number_list",
                        String.join(",", models), "product_info_list", infos, "attr_info_list", attrInfo));
            }
            return obj("case_id", s(c, "id"), "case_name", s(c, "case_name"), "content", s(c, "content"), "VR_url", s(c, "VR_url"),
                    "CAD_url", s(c, "CAD_url"), "city_code", s(c, "city_code"), "city_name", s(c, "city_name"), "preview", s(c, "preview"),
                    "is_draft", s(c, "is_draft"), "attrs", toArray(groups.values()), "img_attr", imgAttr);
        });
        srv.on("Case_Webapi/backCase", (b, s) -> {
            JsonObject c = ownCase(st, b, s);
            c.addProperty("isback", "2");
            c.addProperty("reason", s(b, "reason"));
            c.addProperty("otime", st.now());
            return null;
        });
        srv.on("Case_Webapi/saveCaseSearchtxt", (b, s) -> UserApi.log(st, "case_search", b, s));
        srv.on("Case_Webapi/saveCaseAttr", (b, s) -> UserApi.log(st, "case_attr", b, s));
        srv.on("Case_Webapi/getMyCaseDraftList", (b, s) -> page(st.where("case", c -> s(c, "user_id").equals(s.uid()) && "1".equals(s(c, "is_draft")))
                .stream().map(c -> caseView(st, c, s)).collect(Collectors.toList()), i(b, "page", 1), i(b, "pagecount", 0)));

        // ---------------- Template_Webapi ----------------
        srv.on("Template_Webapi/getTemplateUpdate", (b, s) -> obj("template_list", toArray(changedAfter(st, "template", "updatetime", s(b, "updatetime")))));
        srv.on("Template_Webapi/getTemplateImgUpdate", (b, s) -> listBean(changedAfter(st, "template", "updatetime", s(b, "updatetime"))
                .stream().flatMap(t -> templateImages(t).stream()).collect(Collectors.toList())));
        srv.on("Template_Webapi/getTemplateShareImg", (b, s) -> {
            JsonObject col = st.add("collocation", obj("user_id", s.uid(), "template_id", s(b, "template_id"), "path", s(b, "path"),
                    "product_list", arr(b, "product_list"), "create_time", st.now(), "share_count", 0));
            return share(st, "collocation", s(col, "id"), s);
        });
        srv.on("Template_Webapi/saveTemplateCollocation", (b, s) -> {
            if (st.byId("template", s(b, "template_id")) == null) throw new Fail("样板间不存在");
            st.add("collocation", obj("user_id", s.uid(), "template_id", s(b, "template_id"), "product_id_str", s(b, "product_id_str"),
                    "create_time", st.now(), "share_count", 0));
            return null;
        });
        srv.on("Template_Webapi/shareCollocation", (b, s) -> {
            JsonObject col = st.add("collocation", obj("user_id", s.uid(), "path", s(b, "path"), "create_time", st.now(), "share_count", 0));
            return share(st, "collocation", s(col, "id"), s);
        });

        // ---------------- Cms_Webapi ----------------
        srv.on("Cms_Webapi/getCmsTypeList", (b, s) -> listBean(st.list("cms_type")));
        srv.on("Cms_Webapi/getCmsList", (b, s) -> listBean(st.where("cms", c -> s(b, "type_id").isEmpty() || s(b, "type_id").equals(s(c, "type_id")))
                .stream().map(c -> {
                    JsonObject v = copy(c);
                    v.addProperty("type_name", s(st.byId("cms_type", s(c, "type_id")), "type_name"));
                    return v;
                }).collect(Collectors.toList())));
        srv.on("Cms_Webapi/getCmsShareImg", (b, s) -> share(st, "cms", s(b, "cms_id"), s));

        // ---------------- Course_Webapi ----------------
        srv.on("Course_Webapi/getCourseList", (b, s) -> {
            String q = s(b, "searchtxt");
            List<JsonObject> courses = st.where("course", c -> contains(s(c, "title"), q));
            if (!"1".equals(s(b, "is_group"))) return listBean(courses.stream().map(c -> courseView(st, c, s)).collect(Collectors.toList()));
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject g : st.list("course_group"))
                groups.add(obj("id", (long) d(g, "id"), "type_name", s(g, "type_name"), "slist", toArray(courses.stream()
                        .filter(c -> s(c, "group_id").equals(s(g, "id"))).map(c -> courseView(st, c, s)).collect(Collectors.toList()))));
            return listBean(groups);
        });
        srv.on("Course_Webapi/getCourseInfo", (b, s) -> {
            JsonObject c = st.byId("course", s(b, "course_id", "id"));
            if (c == null) throw new Fail("课程不存在");
            return courseView(st, c, s);
        });
        srv.on("Course_Webapi/addCourseClick", (b, s) -> {
            JsonObject c = st.byId("course", s(b, "id", "course_id"));
            if (c == null) throw new Fail("课程不存在");
            c.addProperty("click_num", String.valueOf(i(c, "click_num", 0) + 1));
            return null;
        });
        srv.on("Course_Webapi/likeCourse", (b, s) -> {
            JsonObject c = st.byId("course", s(b, "id", "course_id"));
            if (c == null) throw new Fail("课程不存在");
            boolean liked = isFav(st, "course_like", "course_id", s(c, "id"), s);
            if (liked) st.list("course_like").removeIf(l -> s(l, "user_id").equals(s.uid()) && s(l, "course_id").equals(s(c, "id")));
            else st.add("course_like", obj("user_id", s.uid(), "course_id", s(c, "id")));
            c.addProperty("like_count", String.valueOf(Math.max(0, i(c, "like_count", 0) + (liked ? -1 : 1))));
            return obj("like_count", s(c, "like_count"), "is_like", liked ? "2" : "1");
        });
        srv.on("Course_Webapi/courseShare", (b, s) -> {
            JsonObject c = st.byId("course", s(b, "course_id", "id"));
            if (c == null) throw new Fail("课程不存在");
            int n = i(c, "share_count", 0) + 1;
            c.addProperty("share_count", String.valueOf(n));
            return obj("path", "https://course.example/share?course_id=" + s(c, "id") + "&uid=" + s.uid(),
                    "qcode", "qrcode/course_" + s(c, "id") + ".png", "share_count", n);
        });
        srv.on("Course_Webapi/sendCourseProgess", (b, s) -> UserApi.log(st, "course_progress", b, s));
    }
}
