/*
 * Robolectric tests that drive the app's case screens against the test server's store and assert
 * on shown texts, toasts and the records the server keeps. Each test that calls home() signs in,
 * launches MainActivity, runs the DownService it started and waits until Realm holds four CaseBean
 * rows. device() resets the visit manager and grants permissions and GPS before each test, and
 * stopSync() releases the service and Realm after it. Static helpers find views by id under an
 * Activity or a View, lay out RecyclerViews so their rows exist, and pass a finished activity's
 * result back to its starter. Server calls finish asynchronously, so every server-side effect is
 * checked through waitFor.
 */
package com.solbelor.overland_smi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.cases.*;
import com.solbelor.overland_smi.activity.mine.*;
import com.solbelor.overland_smi.activity.product.ProductDetailActivity;
import com.solbelor.overland_smi.activity.utils.*;
import com.solbelor.overland_smi.activity.widget.AppwidgetRecordL;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.bean.data.CaseBean;
import com.solbelor.overland_smi.manager.RecordManager;
import com.solbelor.overland_smi.service.DownService;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.realm.Realm;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Cases: the offline library, a case's detail, favourites, sharing, uploading and managing my cases. */
public class CasesTest extends AppTest {
    /**
     * The Robolectric application, used for permissions, the location service, popup windows and
     * the activities it started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Realm realm;
    /**
     * Set only by home(); tests that never call it leave this null, which is why stopSync() checks
     * it.
     */
    private ServiceController<DownService> sync;

    @Before
    public void device() {
        // The manager is a singleton, so it is cleared here; otherwise a visit id left by an
        // earlier test would let the widget test's wait on getRecord_id() pass at once.
        RecordManager.getInstance().clear();
        // Location, storage and audio permissions are granted before any screen starts, and the
        // GPS provider is enabled so the city popups can resolve the current location.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, RECORD_AUDIO);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stopSync() {
        // The service is destroyed before the Realm handle is closed.
        if (sync != null) sync.destroy();
        if (realm != null) realm.close();
    }

    /** Signs in, opens the home page and runs the DownService it starts. */
    private MainActivity home(String tel) {
        signIn(tel);
        MainActivity home = launch(MainActivity.class);
        // The intent MainActivity started is used to build the service, and startCommand(0, 1)
        // delivers it with no flags and start id 1.
        sync = Robolectric.buildService(DownService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        realm = AppApplication.getRealm();
        // The sync counts as done once all four cases are in Realm; the list assertions in the
        // tests expect exactly these four.
        waitFor("the cases", () -> realm.where(CaseBean.class).count() == 4);
        return home;
    }

    /**
     * Opens the case library from the home page's tv_case button.
     */
    private CaseActivity cases(String tel) {
        MainActivity home = home(tel);
        click(home, R.id.tv_case);
        return next(home, CaseActivity.class);
    }

    /**
     * parent must be an Activity or a View, or the cast throws; the view type is inferred from the
     * caller, so asking for the wrong type fails with a ClassCastException there.
     */
    static <T extends View> T in(Object parent, int id) {
        return parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
    }

    static void click(Object parent, int id) {
        in(parent, id).performClick();
    }

    static String text(Object parent, int id) {
        return ((TextView) in(parent, id)).getText().toString();
    }

    static View row(Object parent, int list, int position) {
        RecyclerView rv = in(parent, list);
        // A RecyclerView binds no rows until it is measured and laid out, so it gets 1080 px of
        // width and up to 50000 px of height, enough for every row to bind. If the position still
        // has no holder, the next line throws a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows of a BaseQuickAdapter list (its empty view is not one). */
    static int data(Object parent) {
        // Counts the adapter's data, not getItemCount(), so an empty list reads 0 even while its
        // empty view is shown.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) in(parent, R.id.recyclerView)).getAdapter()).getData().size();
    }

    private View pop() {
        // Returns the content of the most recently shown popup, so each call after another popup
        // opens sees the newer one.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    static String names(Activity a) {
        StringBuilder out = new StringBuilder();
        // Joins every row's tv_name with a trailing comma, so two rows "A" and "B" give "A,B,".
        for (int i = 0; i < ((RecyclerView) in(a, R.id.recyclerView)).getAdapter().getItemCount(); i++) out.append(text(row(a, R.id.recyclerView, i), R.id.tv_name)).append(',');
        return out.toString();
    }

    /** Hands the result of a finished activity back to the one that started it. */
    static void result(Activity to, Activity finished) {
        // Fails unless the activity is finishing. The starter then gets the started intent, result
        // code and result intent, as its onActivityResult would.
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private String log(String kind, String key) {
        // Takes the first "log" record whose kind matches. A null return while none exists keeps
        // the callers' waitFor polling.
        for (JsonObject r : server.store().list("log")) if (kind.equals(r.get("kind").getAsString())) return r.get(key).getAsString();
        return null;
    }

    /** A click after the detail screen's one-second click throttle. */
    static void tap(Object parent, int id) throws InterruptedException {
        // Waits a full second before each click so the detail screen does not drop it as a repeat.
        Thread.sleep(1000);
        click(parent, id);
    }

    @Test
    public void browsingByFormatSortAttributeCityAndSearch() {
        CaseActivity cases = cases("13800000001");
        assertEquals("滨江公寓北欧风,天河花园现代简约,徐汇老洋房中式,浦东小户型,", names(cases));
        assertEquals("全部案例 默认排序", text(cases, R.id.tv_type) + " " + text(cases, R.id.tv_ranktype));
        click(cases, R.id.tv_type);
        click(row(pop(), R.id.recycler_view, 1), R.id.llt_container); // VR
        click(cases, R.id.tv_ranktype);
        click(row(pop(), R.id.recycler_view, 2), R.id.llt_container); // by clicks
        // With the VR format and click-count sort, only two cases remain, in order of their click
        // counts.
        assertEquals("徐汇老洋房中式,滨江公寓北欧风,", names(cases));
        click(cases, R.id.tv_screen);
        // Opens the first attribute group in the filter popup; the next line picks the third entry
        // of its nested list.
        click(row(pop(), R.id.recyclerView, 0), R.id.ll_bar);
        row(row(pop(), R.id.recyclerView, 0), R.id.recyclerView, 2).performClick(); // 书房
        click(pop(), R.id.determine);
        assertEquals("徐汇老洋房中式,", names(cases));
        // The chosen filter attribute reaches the server's log as id 313.
        waitFor("the attributes recorded", () -> "313,".equals(log("case_attr", "attr_id_str")));
        // Filters are reset before the city choice, so the city result is not narrowed by the VR
        // and attribute filters.
        click(cases, R.id.tv_reset);
        click(cases, R.id.ll_city);
        View city = pop();
        // The popup's city label fills in only once the location lookup returns.
        waitFor("the location", () -> text(city, R.id.tv_city).equals("上海市"));
        click(city, R.id.tv_city);
        assertEquals("滨江公寓北欧风,徐汇老洋房中式,浦东小户型,", names(cases));
        click(cases, R.id.ll_search);
        // The search screen hands its query back through its result, so the case list only updates
        // after result() below.
        SearchActivity search = next(cases, SearchActivity.class);
        ((EditText) in(search, R.id.et_search)).setText("mg-303"); // a product's model number
        ((EditText) in(search, R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        result(cases, search);
        assertEquals("天河花园现代简约,浦东小户型,", names(cases));
        // The toast reports the two cases matched by the model number.
        assertEquals("匹配2个结果", toast());
        waitFor("the search recorded", () -> "mg-303".equals(log("case_search", "searchtxt")));
    }

    @Test
    public void theWidgetsCaseRowOpensTheDetailWithProductsSimilarCasesVrCadAndAVisit() throws Exception {
        // Case 1 gets a VR link and a CAD flag on the server before the sync, so the detail shows
        // both the VR and the CAD buttons.
        server.store().byId("case", "1").addProperty("VR_url", "https://vr.example/c1");
        server.store().byId("case", "1").addProperty("isCAD", "1");
        MainActivity home = home("13800000001");
        // The widget broadcast first starts MainActivity, which then starts the detail for case 1;
        // that is why the detail is taken from home.
        new AppwidgetRecordL().onReceive(app, new Intent("com.overland_smi.appwidget.action.case_info").putExtra("case_id", 1));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        CaseDetailActivity detail = next(home, CaseDetailActivity.class);
        assertTrue(texts(detail), texts(detail).matches("返回 \\| 滨江公寓北欧风 \\| .*上海市 \\| 滨江公寓北欧风，整体搭配温馨自然。 \\| CAD下载 \\| VR体验 \\| "
                + "空间 \\| 客厅 \\| 面积 \\| 90-140平 \\| 城市 \\| 上海市 \\| 客厅 \\| 卧室 \\| .*"));
        // Opening the detail raises the case's click count on the server to 6.
        waitFor("the click counted", () -> server.store().byId("case", "1").get("click_num").getAsInt() == 6);
        waitFor("the similar cases", () -> text(detail, R.id.tv_refer).equals("案例推荐(2)"));
        tap(detail, R.id.tv_vr);
        assertEquals("https://vr.example/c1", next(detail, WebViewActivity.class).getIntent().getStringExtra("arg_url"));
        tap(detail, R.id.iv_menu);
        // The second row of the menu popup is product 4.
        row(pop(), R.id.recyclerView, 1).performClick();
        assertEquals(4, next(detail, ProductDetailActivity.class).getIntent().getIntExtra("product_id", 0));
        tap(detail, R.id.tv_refer);
        CasesSameActivity similar = next(detail, CasesSameActivity.class);
        waitFor("the similar list", () -> data(similar) == 2);
        row(similar, R.id.recyclerView, 1).performClick();
        CaseImageActivity image = next(similar, CaseImageActivity.class);
        click(image, R.id.iv_look_all); // the image's case
        assertEquals(4, next(image, CaseDetailActivity.class).getIntent().getIntExtra("case_id", 0));
        // Back on the first detail screen, the CAD button opens a mail dialog; sending is checked
        // through the server's log.
        tap(detail, R.id.tv_cad);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_email)).setText("li@example.com");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
        waitFor("the CAD mailed", () -> "1".equals(log("case_cad_mail", "case_id")));
        // into a running visit
        click(detail, R.id.iv_start_record);
        click(pop(), R.id.tv_add);
        click(pop(), R.id.btn_start);
        waitFor("the visit", () -> RecordManager.getInstance().getRecord_id() != null);
        // Marking during a running visit adds a footprint of type 2 for case 1 to the server's
        // record.
        tap(detail, R.id.iv_mark);
        JsonObject visit = server.store().byId("record", RecordManager.getInstance().getRecord_id());
        waitFor("the footprint", () -> visit.get("footers").toString().equals("[{\"type\":\"2\",\"id\":\"1\"}]"));
    }

    private String favs() {
        StringBuilder out = new StringBuilder();
        // Concatenates the case ids of user 1's favourites in store order; case 2 is already a
        // favourite from the sync, so favouriting case 1 gives "21".
        for (JsonObject f : server.store().where("case_fav", r -> r.get("user_id").getAsString().equals("1"))) out.append(f.get("case_id").getAsString());
        return out.toString();
    }

    private String isFav(int id) {
        // Reads the synced flag from Realm: "1" marks a favourite and "2" one that was removed, as
        // the tests assert.
        return realm.where(CaseBean.class).equalTo("id", id).findFirst().getIs_fav();
    }

    @Test
    public void favouritingInTheListTheFavouritesAndTheDetail() throws Exception {
        CaseActivity cases = cases("13800000001");
        assertEquals("1", isFav(2)); // synced
        // Row 0 is case 1, the first name in the default order.
        click(row(cases, R.id.recyclerView, 0), R.id.iv_fav);
        assertEquals("案例收藏成功", toast());
        waitFor("the favourite", () -> favs().equals("21"));
        click(cases, R.id.iv_favorites);
        CaseFavoriteActivity favourites = next(cases, CaseFavoriteActivity.class);
        waitFor("the favourites", () -> data(favourites) == 2);
        assertEquals("滨江公寓北欧风,天河花园现代简约,", names(favourites));
        click(row(favourites, R.id.recyclerView, 1), R.id.iv_fav);
        // Removing case 2 from the favourites screen must clear both the server record and the
        // local flag.
        waitFor("the removal", () -> favs().equals("1") && isFav(2).equals("2"));
        row(favourites, R.id.recyclerView, 0).performClick();
        CaseDetailActivity detail = next(favourites, CaseDetailActivity.class);
        tap(detail, R.id.iv_fav);
        waitFor("the removal from the detail", () -> favs().isEmpty() && isFav(1).equals("2"));
        assertEquals("案例取消收藏成功", toast());
    }

    @Test
    public void sharingToWechatAndAsAPoster() throws Exception {
        CaseActivity cases = cases("13800000001");
        row(cases, R.id.recyclerView, 0).performClick();
        CaseDetailActivity detail = next(cases, CaseDetailActivity.class);
        tap(detail, R.id.iv_share);
        waitFor("the share pop", () -> shadowOf(app).getLatestPopupWindow() != null);
        // Opening the share popup counts one share on the server, and the popup shows the case
        // name and its first space.
        assertEquals("1 滨江公寓北欧风 [ 客厅空间 ]", server.store().byId("case", "1").get("share_count") + " " + text(pop(), R.id.tv_name) + " " + text(pop(), R.id.tv_text1));
        waitFor("the cover", () -> ((ImageView) in(pop(), R.id.iv_cover)).getDrawable() != null);
        // The popup closes after the WeChat choice, as the next assertion checks.
        click(pop(), R.id.tv_share_wechat); // handed to the WeChat app
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        tap(detail, R.id.iv_share);
        waitFor("the share pop", () -> shadowOf(app).getLatestPopupWindow().isShowing());
        click(pop(), R.id.tv_share_poster);
        CasePosterActivity poster = next(detail, CasePosterActivity.class);
        // Choosing the poster's second image switches the shared space to the bedroom, and the
        // confirm shows a popup with a save option.
        row(poster, R.id.recyclerView, 1).performClick();
        click(poster, R.id.btn_confirm);
        assertEquals("[ 卧室空间 ]", text(pop(), R.id.tv_text1));
        assertEquals(View.VISIBLE, in(pop(), R.id.tv_share_save).getVisibility());

        // A case whose space groups hold no image shares without a default space.
        realm.executeTransaction(r -> r.where(CaseBean.class).equalTo("id", 2).findFirst().getSpace_img_group().clear());
        CaseDetailActivity bare = Robolectric.buildActivity(CaseDetailActivity.class, new Intent().putExtra("case_id", 2)).setup().get();
        tap(bare, R.id.iv_share);
        waitFor("the share pop", () -> "天河花园现代简约".equals(text(pop(), R.id.tv_name)));
    }

    /** Picks the file in the list of a picker stand-in, then presses its confirm button if it is still open. */
    static void pick(Activity add, Class<? extends Activity> type, String name) {
        Activity picker = next(add, type);
        // Expects the picker's content root to hold a header at child 0, with its confirm button
        // at child 1, and the file ListView at child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        // Clicks every entry whose text contains the name, so a name found in several entries
        // selects each of them.
        for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i).toString().contains(name)) list.performItemClick(null, i, i);
        // A single-choice picker finishes on the item click itself, so confirm is pressed only
        // while it is still open.
        if (!picker.isFinishing()) ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        result(add, picker);
    }

    /** Picks a photo for the image row and tags it with a product and a space. */
    static void photo(AddCasesActivity add, int position) {
        click(row(add, R.id.rv_rendering, position), R.id.item_add);
        // The photo file for row n is named "room" + n, matching the files the upload test writes.
        pick(add, ImagePickerActivity.class, "room" + position);
        click(row(add, R.id.rv_rendering, position), R.id.tv_add_number);
        SelectProductActivity products = next(add, SelectProductActivity.class);
        waitFor("the products", () -> data(products) > 1);
        // The product at the same list position is chosen, so row 0 is tagged with product 1 and
        // row 1 with product 2, as the upload assertions expect.
        row(products, R.id.recyclerView, position).performClick();
        click(products, R.id.tv_add);
        result(add, products);
        // Tapping the row's first space attribute opens a dialog; its confirm button is the third
        // child of the dialog content's first group.
        row(row(add, R.id.rv_rendering, position), R.id.rv_arrt, 0).performClick();
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // 确定
    }

    @Test
    public void uploadingTwoPhotosAndACadAsADraft() throws Exception {
        // Fake external storage lives under the cache dir, with two pictures and a CAD file for
        // the pickers to list.
        File storage = new File(app.getCacheDir(), "storage/emulated/0"), pictures = new File(storage, "Pictures");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        pictures.mkdirs();
        // The source image path is relative to the working directory the tests run from.
        for (int i = 0; i < 2; i++) Files.copy(Paths.get("stubs/server/placeholder.png"), new File(pictures, "room" + i + ".png").toPath());
        Files.write(new File(storage, "plan.dwg").toPath(), "AC1027".getBytes());
        CaseActivity cases = cases("13800000003");
        click(cases, R.id.iv_upload);
        CaseDraftsActivity drafts = next(cases, CaseDraftsActivity.class);
        click(drafts, R.id.tv_add);
        AddCasesActivity add = next(drafts, AddCasesActivity.class);
        // The add screen is ready once its first, still empty image row has loaded.
        waitFor("the image attributes", () -> ((RecyclerView) in(add, R.id.rv_rendering)).getAdapter().getItemCount() == 1);
        // Submitting with no case name is rejected with a toast before anything is sent.
        click(add, R.id.tv_submit);
        assertEquals("请输入案例名称", toast());
        ((EditText) in(add, R.id.tv_cases_name)).setText("静安新居");
        row(row(add, R.id.rv_attrs, 0), R.id.recyclerView, 0).performClick(); // 客厅
        row(row(add, R.id.rv_attrs, 1), R.id.recyclerView, 0).performClick(); // 90平以下
        click(add, R.id.tv_city);
        CitySelectActivity city = next(add, CitySelectActivity.class);
        // The city list has 7 entries, and the current-location label must read the located city
        // before it is tapped.
        waitFor("the cities and the location", () -> data(city) == 7 && text(city, R.id.tv_city).equals("上海市"));
        click(city, R.id.tv_city);
        result(add, city);
        photo(add, 0);
        photo(add, 1);
        click(add, R.id.ll_upCAD);
        pick(add, LFilePickerActivity.class, "plan.dwg");
        // Saving as a draft uploads the images and CAD file and then finishes the screen.
        click(add, R.id.tv_drafts);
        waitFor("the draft saved", add::isFinishing);
        assertEquals("已保存到草稿箱", toast());
        JsonObject c = server.store().find("case", "case_name", "静安新居");
        // The saved case must be a draft with attribute ids 311 and 321, city code 310100 and the
        // uploaded CAD path.
        assertEquals("1|311,321,|310100|cad/plan.dwg", c.get("is_draft").getAsString() + "|" + c.get("attr_ids").getAsString()
                + "|" + c.get("city_code").getAsString() + "|" + c.get("CAD_url").getAsString());
        // Each image entry holds an uploaded path case/<digits>.png, its product id and the space
        // attribute 411; String.format puts in product 1 for the first image and 2 for the second.
        String image = "\\{\"img_path\":\"case/\\d+\\.png\",\"product_list\":\"%d\",\"case_attr\":\"411,\"}";
        assertTrue(c.get("img_arr").toString(), c.get("img_arr").toString().matches("\\[" + String.format(image, 1) + "," + String.format(image, 2) + "]"));
        // Every image path in the case must also exist among the server's stored files.
        for (JsonElement i : c.getAsJsonArray("img_arr")) assertTrue(server.store().files().containsKey(i.getAsJsonObject().get("img_path").getAsString()));
        assertTrue(server.store().files().containsKey("cad/plan.dwg"));
        result(drafts, add);
        waitFor("the draft listed", () -> data(drafts) == 1);
        assertTrue(texts(drafts).contains("静安新居"));
    }

    @Test
    public void managingMyUploadedCasesEditingAndWithdrawingOne() {
        MainActivity home = home("13800000003");
        click(home, R.id.tv_mine);
        MineActivity mine = next(home, MineActivity.class);
        // Mine's rows are scanned until one click starts an activity; rows without tv_title are
        // skipped, and only the case upload manager row is clicked.
        for (int i = 0; shadowOf(mine).peekNextStartedActivity() == null; i++) {
            View item = row(mine, R.id.recyclerView, i);
            if (item.findViewById(R.id.tv_title) != null && text(item, R.id.tv_title).equals("案例上传管理")) item.performClick();
        }
        CaseManagerActivity manager = next(mine, CaseManagerActivity.class);
        waitFor("my cases", () -> texts(manager).contains("浦东小户型 | 2024-03-02 09:00:04 | 已通过 |"));
        // The CAD link is added on the server after the list loads, so the edit screen loads it
        // when it fetches the case.
        server.store().byId("case", "4").addProperty("CAD_url", "cad/plan.dwg");
        click(row(manager, R.id.recyclerView, 0), R.id.tv_edit);
        EditCasesActivity edit = next(manager, EditCasesActivity.class);
        waitFor("the case loaded", () -> text(edit, R.id.tv_cases_name).equals("浦东小户型"));
        assertEquals("plan.dwg", text(edit, R.id.tv_file));
        assertEquals(View.VISIBLE, in(edit, R.id.ll_showCAD).getVisibility());
        ((EditText) in(edit, R.id.tv_cases_name)).setText("浦东小户型二期");
        click(edit, R.id.tv_submit);
        waitFor("the edit saved", edit::isFinishing);
        result(manager, edit);
        waitFor("the new name", () -> texts(manager).contains("浦东小户型二期"));
        // Withdrawing is offered on the same first row after the rename.
        click(row(manager, R.id.recyclerView, 0), R.id.tv_revocation);
        CaseRevocationActivity withdraw = next(manager, CaseRevocationActivity.class);
        ((EditText) in(withdraw, R.id.et_content)).setText("图片需要更新");
        click(withdraw, R.id.tv_submit);
        waitFor("the withdrawal", withdraw::isFinishing);
        assertEquals("撤回成功", toast());
        JsonObject c = server.store().byId("case", "4");
        // The withdrawal stores isback "2" and the typed reason on case 4.
        assertEquals("2|图片需要更新", c.get("isback").getAsString() + "|" + c.get("reason").getAsString());
        result(manager, withdraw);
        waitFor("withdrawn", () -> texts(manager).contains("已撤回"));
        // Once a case is withdrawn, its row hides the withdraw button.
        assertEquals(View.GONE, in(row(manager, R.id.recyclerView, 0), R.id.tv_revocation).getVisibility());
    }
}
