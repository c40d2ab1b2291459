/*
 * Robolectric tests of the product screens: listing with sort, format, series, attribute and
 * search filters; the guide; the detail with its media, related items and visit recording;
 * favourites; WeChat and poster sharing; and CAD by e-mail. products signs in, runs the home
 * page's DownService until Realm holds the six products, then opens ProductActivity; the sync
 * field keeps the service so stopSync can destroy it. row, layOut and models read RecyclerView
 * rows by forcing a measure and layout, since nothing draws the views here. Server-side effects
 * are checked through the store's tables, above all the log table that log returns as text.
 */
package com.solbelor.overland_smi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.product.*;
import com.solbelor.overland_smi.activity.utils.*;
import com.solbelor.overland_smi.adapter.FragmentAdapter;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.bean.data.ProductBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.service.DownService;
import com.solbelor.overland_smi.util.WechatHelper;
import com.solbelor.overland_smi.widget.pop.AddCustomerPop;
import com.solbelor.overland_smi.widget.pop.ShareProductPop;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.*;

import cn.jzvd.JzvdStd;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Products: browse, guide, detail, favourites, share, CAD by e-mail. */
public class ProductsTest extends AppTest {
    /**
     * Set by products; null in a test that fails before that, so stopSync skips it.
     */
    private ServiceController<DownService> sync;

    @After
    public void stopSync() {
        // Destroyed after every test so the next test's products() runs a new service.
        if (sync != null) sync.destroy();
    }

    /** The home page's DownService fills Realm from the stand-in. */
    private ProductActivity products() {
        signIn("13800000001");
        MainActivity home = launch(MainActivity.class);
        // Only create() is run, not startCommand, and the sync still fills Realm before the wait
        // ends.
        sync = Robolectric.buildService(DownService.class, shadowOf(home).getNextStartedService()).create();
        Realm realm = AppApplication.getRealm();
        // Also waits for product 1's favourite flag, since the favourites test counts on it being
        // set.
        waitFor("the products", () -> realm.where(ProductBean.class).count() == 6 && "1".equals(realm.where(ProductBean.class).equalTo("id", 1).findFirst().getIs_fav()));
        home.findViewById(R.id.tv_product).performClick();
        return next(home, ProductActivity.class);
    }

    private static View row(View root, int listId, int pos) {
        RecyclerView list = root.findViewById(listId);
        // Each check lays the list out again, since holders exist only for rows that fit in the
        // laid-out area.
        waitFor("row " + pos, () -> layOut(list).findViewHolderForAdapterPosition(pos) != null);
        return layOut(list).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Size is OR-ed with the mode bits, as MeasureSpec.makeMeasureSpec would do: exactly 1000
        // wide, up to 5000 tall, so a row placed beyond 5000 would never get a holder and its wait
        // would not succeed.
        list.measure(1000 | View.MeasureSpec.EXACTLY, 5000 | View.MeasureSpec.AT_MOST);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static void click(Activity activity, int id) {
        click(root(activity), id);
    }

    private static String models(Activity activity) {
        // The condition is always true, so this wait depends on no state; only waitFor's own steps
        // run before the rows are read.
        waitFor("the list", () -> true);
        StringBuilder out = new StringBuilder();
        // Every adapter item is laid out and read in turn, and the names are joined by single
        // spaces with the trailing one trimmed.
        for (int i = 0; i < count(activity); i++) {
            out.append(((TextView) row(root(activity), R.id.recyclerView, i).findViewById(R.id.tv_name)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    private static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static void shows(Activity activity, String text) {
        assertTrue(texts(activity), texts(activity).contains(text));
    }

    private static View pop() {
        PopupWindow pop = app().getLatestPopupWindow();
        // Null when no pop-up was shown or the latest one is dismissed, which lets waits use pop()
        // != null.
        return pop == null || !pop.isShowing() ? null : pop.getContentView();
    }

    private String log() {
        // The whole log table as JSON text, so tests can look for a field and value by substring.
        return server.store().list("log").toString();
    }

    private ProductDetailActivity detail(ProductActivity list, int pos) {
        row(root(list), R.id.recyclerView, pos).performClick();
        ProductDetailActivity detail = next(list, ProductDetailActivity.class);
        // ll_like becoming visible marks the detail as loaded.
        waitFor("the detail", () -> detail.findViewById(R.id.ll_like).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void browseBySortFormatSeriesAttributeAndSearch() {
        ProductActivity list = products();
        shows(list, "全部产品 | 系列 | 默认排序 | 筛选");
        // Five of the six products are listed, in the default order.
        assertEquals("OK-101 MG-303 IV-404 CP-505 WN-202", models(list));
        click(list, R.id.tv_ranktype);
        // Sort option 2 orders the list by model name.
        click(row(pop(), R.id.recycler_view, 2), R.id.llt_container);
        assertEquals("CP-505 IV-404 MG-303 OK-101 WN-202", models(list));
        click(list, R.id.tv_type);
        // Format option 1 keeps three of the five.
        click(row(pop(), R.id.recycler_view, 1), R.id.llt_container);
        assertEquals("CP-505 MG-303 OK-101", models(list));
        // series 地板 > 实木地板, then 风格 现代
        click(list, R.id.tv_series);
        View types = pop();
        row(types, R.id.recyclerView, 0).performClick();
        row(types, R.id.recyclerView, 0).performClick();
        assertEquals("OK-101", models(list));
        click(list, R.id.tv_screen);
        // Group 1 of the filter is expanded with ll_bar before its option 1 can be tapped.
        View group = row(pop(), R.id.recyclerView, 1);
        click(group, R.id.ll_bar);
        row(group, R.id.recyclerView, 1).performClick();
        click(pop(), R.id.determine);
        assertEquals("匹配0个结果", toast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        // The chosen attribute id is logged with a trailing comma, as "22,".
        waitFor("the attribute log", () -> log().contains("\"attr_id_str\":\"22,\""));

        click(list, R.id.ll_search); // a search resets the filters (WN-202 has no VR)
        // The search screen is opened for a result, so it is built from that intent and its result
        // is fed back by hand below.
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, asked).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        // The padded query is logged as "walnut", with the spaces trimmed.
        box.setText(" walnut ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(list).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("WN-202", models(list));
        waitFor("the search log", () -> log().contains("\"searchtxt\":\"walnut\""));
    }

    @Test
    public void theGuideRecommendsProductsForTheAnswers() {
        ProductActivity list = products();
        click(list, R.id.iv_guide);
        ProductGuideActivity guide = next(list, ProductGuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vPager);
        waitFor("the questions", () -> pager.getAdapter().getCount() == 2);
        shows(guide, "01 | / 02 | 您喜欢什么颜色？");
        // Pressing confirm with nothing chosen only shows a toast.
        click(guide, R.id.btn_ok);
        assertEquals("你还未作出任何选择", toast());
        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page);
            // Each page's fragment view holds its own rv_guide; option 1 is chosen on both pages.
            row(((FragmentAdapter) pager.getAdapter()).getItem(page).getView(), R.id.rv_guide, 1).performClick();
        }
        click(guide, R.id.btn_ok);
        GuideResultActivity result = next(guide, GuideResultActivity.class);
        waitFor("the results", () -> "匹配2个结果".equals(toast()));
        // Two products match the answers, in the order listed.
        assertEquals("WN-202 MG-303", models(result));
    }

    @Test
    public void theDetailShowsMediaContentRelatedProductsAndCasesAndRecordsIntoAVisit() {
        ProductDetailActivity detail = detail(products(), 0);
        waitFor("the content", () -> texts(detail).contains("橡木自然 产品详情"));
        shows(detail, "橡木自然 | OK-101 | 橡木自然，环保耐磨，适合客厅卧室。 | CAD下载 | VR体验 | 颜色 | 原木色 | 风格 | 北欧 | 规格 | 1210x165x15mm");
        // Opening the detail counts a click on the server, taking product 1's click_num to 11.
        waitFor("the click", () -> server.store().byId("product", "1").get("click_num").getAsInt() == 11);
        // banner: the type's video, then the images
        Banner<?, ?> banner = detail.findViewById(R.id.banner);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // Banner position 1 holds the video, whose URL is built with the same createImgURL used
        // for images.
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        JzvdStd player = next(detail, VideoDetailActivity.class).findViewById(R.id.jz_video);
        assertEquals(ApiManager.createImgURL("video/type3.mp4"), player.jzDataSource.getCurrentUrl());
        banner.setCurrentItem(2, false);
        waitFor("the second image", () -> pages.findViewHolderForAdapterPosition(2) != null);
        pages.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 opens the first of two images, shown as "1/2".
        assertEquals("1/2", ((TextView) next(detail, ShowImageActivity.class).findViewById(R.id.tv_num)).getText().toString());
        click(detail, R.id.tv_like);
        ProductSameActivity same = next(detail, ProductSameActivity.class);
        waitFor("the same products", () -> texts(same).contains("WN-202 | 胡桃木韵"));
        click(detail, R.id.tv_case);
        shows(next(detail, ProductCasesActivity.class), "滨江公寓北欧风 | 徐汇老洋房中式");
        // record: only into a running visit
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        click(detail, R.id.iv_mark);
        // Marking before a visit is running only shows a toast.
        assertEquals("请先开启进店记录", toast());
        click(detail, R.id.iv_start_record);
        waitFor("the visit pop-up", () -> app().getLatestPopupWindow() instanceof AddCustomerPop);
        click(pop(), R.id.btn_start);
        waitFor("the visit", () -> texts(detail).contains("正在录音"));
        click(detail, R.id.iv_mark);
        List<JsonObject> visits = server.store().list("record");
        // The third record row gains a footer of type "1" for product 1 once marked during the
        // running visit.
        waitFor("the footer", () -> visits.get(2).get("footers").toString().equals("[{\"type\":\"1\",\"id\":\"1\"}]"));
    }

    @Test
    public void favouritesToggleAndTheFavouritesListFollows() {
        ProductActivity list = products();
        // Row 4 in the default order is WN-202, which becomes the second favourite.
        click(row(root(list), R.id.recyclerView, 4), R.id.iv_fav);
        assertEquals("产品收藏成功", toast());
        waitFor("the favourite", () -> server.store().list("product_fav").size() == 2);
        click(list, R.id.iv_favorites);
        ProductFavoriteActivity favs = next(list, ProductFavoriteActivity.class);
        waitFor("the favourites", () -> count(favs) == 2);
        assertEquals("OK-101 WN-202", models(favs));
        // unfavoured in the detail: the list reloads on the way back
        row(root(favs), R.id.recyclerView, 0).performClick();
        Intent opened = shadowOf(favs).getNextStartedActivityForResult().intent;
        // The detail is built from the intent the favourites list asked a result for, so the
        // result can be passed back.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, opened).setup().get();
        click(detail, R.id.iv_fav);
        waitFor("the unfavourite", () -> "产品取消收藏成功".equals(toast()));
        detail.onBackPressed();
        // The result goes back with no data; the result code alone makes the list reload without
        // OK-101.
        shadowOf(favs).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        waitFor("the reload", () -> !texts(favs).contains("OK-101"));
        assertEquals("WN-202", models(favs));
    }

    private static boolean coverShown() {
        // The share pop-up counts as ready only when its cover image has loaded.
        return pop() != null && ((ImageView) pop().findViewById(R.id.iv_cover)).getDrawable() != null;
    }

    @Test
    public void shareGoesToWeChatAndThePosterToTheGallery() throws Exception {
        // WeChat is the host: record what the app hands to it
        List<BaseReq> sent = new ArrayList<>();
        Field api = WechatHelper.class.getDeclaredField("api");
        api.setAccessible(true);
        IWXAPI sdk = WechatHelper.getInstance().getApi();
        // Each sendReq is recorded in order and every call goes on to the real api, so sent.get(0)
        // is the first share.
        api.set(WechatHelper.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
            return m.invoke(sdk, args);
        }));
        try {
            // Row 1 is MG-303, product 3, as the card's path and the poster show.
            ProductDetailActivity detail = detail(products(), 1);
            click(detail, R.id.iv_share);
            waitFor("the share pop-up", () -> coverShown() && app().getLatestPopupWindow() instanceof ShareProductPop);
            click(pop(), R.id.tv_share_wechat);
            click(detail, R.id.iv_share);
            waitFor("the share pop-up", () -> pop() != null);
            click(pop(), R.id.tv_share_moments);
            // The friend share sends a mini-program card to a chat and the moments share sends an
            // image to the timeline.
            Req card = (Req) sent.get(0), image = (Req) sent.get(1);
            assertEquals(Req.WXSceneSession, card.scene);
            assertTrue(((WXMiniProgramObject) card.message.mediaObject).path.startsWith("pages/product/detail?id=3"));
            assertEquals(Req.WXSceneTimeline, image.scene);
            // Each of the two shares is counted on the server, bringing share_count to 2.
            assertEquals(2, server.store().byId("product", "3").get("share_count").getAsInt());

            click(detail, R.id.iv_share);
            waitFor("the share pop-up", () -> pop() != null);
            click(pop(), R.id.tv_share_poster);
            ProductPosterActivity poster = next(detail, ProductPosterActivity.class);
            shows(poster, "地板 | MG-303 | 灰调现代");
            click(poster, R.id.btn_confirm);
            waitFor("the poster's pop-up", () -> coverShown() && pop().findViewById(R.id.tv_share_save).getVisibility() == View.VISIBLE);
            // The read permissions are granted just before saving, after the poster pop-up has
            // appeared.
            app().grantPermissions(Constants.readPermissions);
            click(pop(), R.id.tv_share_save);
            waitFor("the saved poster", () -> "图片已保存".equals(toast()));
        } finally {
            // Runs even when an assertion fails, so the real api goes back into the singleton.
            api.set(WechatHelper.getInstance(), sdk);
        }
    }

    @Test
    public void cadGoesByMailToAValidAddressOnly() {
        ProductDetailActivity detail = detail(products(), 0);
        click(detail, R.id.tv_cad);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText mail = dialog.findViewById(R.id.edt_email);
        // An address with no dot after the "@" is rejected and the dialog stays open.
        mail.setText("buyer@example");
        click(dialog.getWindow().getDecorView(), R.id.btn_send);
        assertEquals("请填写正确邮箱地址", toast());
        assertTrue(dialog.isShowing());
        mail.setText("buyer@example.com");
        click(dialog.getWindow().getDecorView(), R.id.btn_send);
        waitFor("the mail", () -> toast().startsWith("下载成功"));
        // The log row records the address together with product 1's id.
        assertTrue(log(), log().contains("\"mail\":\"buyer@example.com\",\"product_id\":\"1\""));
    }
}
