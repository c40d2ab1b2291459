/*
 * Exercises three home features against the test server's store: show-room templates (choose,
 * replace products, price, save, share), the course list (like, share, search, feedback, video
 * progress) and brand articles, including a PDF one. homeWithTemplates starts the DownService that
 * the home asked for and waits until Realm holds both templates and their images are on disk;
 * every template test depends on that. The static helpers lay out a RecyclerView to reach a row,
 * read a text, and share from a pop-up while checking the WeChat SDK's log. The last two tests
 * edit template 2 in the store before the download, to cover a space with no products and a
 * template with no spaces.
 */
package com.solbelor.overland_smi;

import android.graphics.SurfaceTexture;
import android.graphics.drawable.LayerDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.brand.BrandContentActivity;
import com.solbelor.overland_smi.activity.brand.BrandListActivity;
import com.solbelor.overland_smi.activity.course.CourseContentActivity;
import com.solbelor.overland_smi.activity.course.CourseListActivity;
import com.solbelor.overland_smi.activity.course.CourseSlistActivity;
import com.solbelor.overland_smi.activity.course.SuggestionActivity;
import com.solbelor.overland_smi.activity.template.TemplateActivity;
import com.solbelor.overland_smi.activity.template.TemplateLayerActivity;
import com.solbelor.overland_smi.activity.template.TemplatePosterActivity;
import com.solbelor.overland_smi.activity.utils.ShowImageActivity;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.bean.data.TemplateBean;
import com.solbelor.overland_smi.service.DownService;
import com.solbelor.overland_smi.widget.MyJzvdStd;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;

import cn.jzvd.Jzvd;
import io.realm.Realm;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Show-room templates, courses and brand articles. */
public class ShowroomCourseBrandTest extends AppTest {
    /**
     * Set only by homeWithTemplates; null in the other tests, hence the check in stopService.
     */
    private ServiceController<DownService> service;

    @After
    public void stopService() {
        // Destroyed after each test so its downloads stop with the test.
        if (service != null) service.destroy();
    }

    /** Signs in and lets the home's DownService fill Realm and the image cache with the templates. */
    private MainActivity homeWithTemplates() {
        signIn("13800000001");
        MainActivity home = launch(MainActivity.class);
        // Robolectric only records started services, so the intent the home started is built and
        // run by hand.
        service = Robolectric.buildService(DownService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        // Realm is the app's local store that the service fills.
        Realm realm = AppApplication.getRealm();
        // The download is done when both seeded templates are in Realm.
        waitFor("the templates", () -> realm.where(TemplateBean.class).count() == 2);
        // Waits on one known image of template 2 in the hidden cache folder as the sign that
        // images were written.
        waitFor("their images", () -> new File(Constants.SDCARD_HIDE_PATH + "template/t2_back.png").exists());
        return home;
    }

    static PopupWindow pop() {
        // The pop-up most recently shown anywhere in the app.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The row at position of the list in root, laid out. */
    static View row(View root, int list, int position) {
        RecyclerView rv = root.findViewById(list);
        // measure(0, 0) is UNSPECIFIED on both axes; the fixed 1000 by 4000 layout then binds the
        // rows that fit, and a position past them yields a null holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the pop's cover, shares to a WeChat chat and sees the request handed to WeChat. */
    static void shareToWechat(PopupWindow share) {
        ImageView cover = share.getContentView().findViewById(R.id.iv_cover);
        // The cover loads asynchronously, and the share is only tried once it is shown.
        waitFor("the cover", () -> cover.getDrawable() != null);
        // Cleared so that only this share's SDK log lines are checked.
        ShadowLog.clear();
        share.getContentView().findViewById(R.id.tv_share_wechat).performClick();
        // Picking a target closes the pop-up.
        assertFalse(share.isShowing());
        // No WeChat app exists under Robolectric, so the only evidence is an MicroMsg.SDK log line
        // that mentions sendReq.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("MicroMsg.SDK") && l.msg.contains("sendReq")));
    }

    @Test
    public void aTemplateIsComposedSavedPricedAndShared() {
        MainActivity home = homeWithTemplates();
        home.findViewById(R.id.tv_template).performClick();
        TemplateActivity templates = next(home, TemplateActivity.class);
        View root = templates.getWindow().getDecorView();
        // Row 1 and then row 0: the title follows the selected template, ending on the first one
        // for the rest of the test.
        row(root, R.id.recyclerView, 1).performClick();
        assertEquals("中式书房", text(root, R.id.tv_title_name));
        row(root, R.id.recyclerView, 0).performClick();
        assertEquals("北欧客厅", text(root, R.id.tv_title_name));
        templates.findViewById(R.id.ll_goto).performClick();
        TemplateLayerActivity layer = next(templates, TemplateLayerActivity.class);
        ImageView room = layer.findViewById(R.id.iv_bg);
        // Three layers here, against one for a template without spaces in the last test.
        assertEquals(3, ((LayerDrawable) room.getDrawable()).getNumberOfLayers());

        layer.findViewById(R.id.iv_replace).performClick();
        View replace = pop().getContentView();
        row(replace, R.id.rv_image, 1).performClick(); // floor 浅色: 灰调现代 instead of 象牙白
        replace.findViewById(R.id.tv_save).performClick();
        // Saving closes the replace pop-up once the server has answered.
        waitFor("the saved scheme", () -> !pop().isShowing());
        // product_id_str lists the chosen product ids, each followed by a comma: here 3, then 5.
        assertEquals("3,5,", Store.s(server.store().list("collocation").get(0), "product_id_str"));
        // The composed image is uploaded under collocate/.
        assertTrue(server.store().files().keySet().stream().anyMatch(k -> k.startsWith("collocate/")));

        layer.findViewById(R.id.iv_collocate).performClick();
        PopupWindow records = pop();
        View record = records.getContentView();
        // Row 0 is the floor, now showing the replaced product, and row 1 is the wall.
        View floor = row(record, R.id.rv_product, 0), wall = row(record, R.id.rv_product, 1);
        assertEquals("灰调现代", text(floor, R.id.tv_product_name));
        ((EditText) floor.findViewById(R.id.et_price)).setText("100");
        ((EditText) floor.findViewById(R.id.et_place)).setText("20");
        ((EditText) wall.findViewById(R.id.et_price)).setText("50.5");
        ((EditText) wall.findViewById(R.id.et_place)).setText("10");
        // The total sums price times area: 100 × 20 + 50.5 × 10 = 2000 + 505 = 2505, shown with
        // two decimals.
        assertEquals("2505.00", text(record, R.id.tv_all_total));
        // After tv_cut on the floor row, the row at position 1 shows the unit 片.
        floor.findViewById(R.id.tv_cut).performClick();
        assertEquals("片", text(row(record, R.id.rv_product, 1), R.id.tv_unit));

        record.findViewById(R.id.iv_share).performClick();
        // The share pop-up is a new PopupWindow, so the wait compares identity with the record
        // pop-up.
        waitFor("the share pop", () -> pop() != records);
        assertEquals("搭配方案1", text(pop().getContentView(), R.id.tv_name));
        pop().getContentView().findViewById(R.id.tv_share_poster).performClick();
        // The poster activity shows the same scheme name.
        assertTrue(texts(next(layer, TemplatePosterActivity.class)).contains("搭配方案1"));

        // Kept so the next wait can see a different pop-up appear.
        PopupWindow first = pop();
        layer.findViewById(R.id.iv_share).performClick();
        waitFor("the share pop", () -> pop() != first);
        assertEquals("北欧客厅", text(pop().getContentView(), R.id.tv_name));
        shareToWechat(pop());
        assertEquals(3, server.store().list("collocation").size()); // the saved scheme and two shares
    }

    @Test
    public void coursesAreSearchedLikedSharedWatchedAndAnsweredWithFeedback() {
        signIn("13800000001");
        MainActivity home = launch(MainActivity.class);
        home.findViewById(R.id.tv_course).performClick();
        CourseListActivity list = next(home, CourseListActivity.class);
        View root = list.getWindow().getDecorView();
        RecyclerView courses = list.findViewById(R.id.rv_content);
        // Four seeded courses mean the list has loaded.
        waitFor("the courses", () -> courses.getAdapter().getItemCount() == 4);
        row(root, R.id.rv_content, 0).findViewById(R.id.tv_like_count).performClick();
        // Liking the first course raises its count to 4 and adds a course_like row, two in all.
        waitFor("the like", () -> "4".equals(text(row(root, R.id.rv_content, 0), R.id.tv_like_count)));
        assertEquals(2, server.store().list("course_like").size());
        row(root, R.id.rv_content, 1).findViewById(R.id.tv_share_count).performClick();
        waitFor("the share pop", () -> pop() != null);
        assertEquals("实木地板选购要点", text(pop().getContentView(), R.id.tv_model_number));
        // Opening the share pop-up already counted one share for course 2 on the server.
        assertEquals("1", Store.s(server.store().byId("course", "2"), "share_count"));
        shareToWechat(pop());

        list.findViewById(R.id.ll_search_show).performClick();
        ((EditText) list.findViewById(R.id.edt_search)).setText("铺装");
        // The search runs on Enter, sent to the field as a key-down event.
        list.findViewById(R.id.edt_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("the search", () -> courses.getAdapter().getItemCount() == 1);
        // Clearing the search brings all four courses back.
        list.findViewById(R.id.tv_search_delete).performClick();
        waitFor("all courses", () -> courses.getAdapter().getItemCount() == 4);

        // Row 1 of the group list opens that group's own course list.
        row(root, R.id.rv_group, 1).performClick();
        CourseSlistActivity group = next(list, CourseSlistActivity.class);
        waitFor("the group", () -> texts(group).contains("门店接待话术 | 阅读量 5") && texts(group).contains("大单成交案例"));
        group.findViewById(R.id.tv_suggestion).performClick();
        SuggestionActivity suggestion = next(group, SuggestionActivity.class);
        suggestion.findViewById(R.id.tv_submit).performClick();
        // An empty submit only raises a toast and leaves the page open.
        assertEquals("请输入反馈内容", toast());
        ((EditText) suggestion.findViewById(R.id.et_content)).setText("希望增加铺装视频");
        suggestion.findViewById(R.id.tv_submit).performClick();
        waitFor("the feedback", suggestion::isFinishing);
        // The feedback is stored exactly once, as a log row of kind feedback holding the typed
        // content.
        assertEquals(1, server.store().where("log", r -> "feedback".equals(Store.s(r, "kind"))
                && "希望增加铺装视频".equals(Store.s(r, "content"))).size());

        // the course's video (a second of sound) watched to the end
        server.store().putFile("video/c1.mp4", wav(1), "video/mp4");
        // Row 0 is course 1, and its video file was registered before opening so the player can
        // fetch it.
        row(root, R.id.rv_content, 0).performClick();
        CourseContentActivity content = next(list, CourseContentActivity.class);
        // Opening the course raised its click_num on the server to 13.
        waitFor("the click", () -> "13".equals(Store.s(server.store().byId("course", "1"), "click_num")));
        // Course 1 starts liked from the tap above, so the heart is selected and another tap
        // undoes it.
        assertTrue(content.findViewById(R.id.iv_like).isSelected());
        content.findViewById(R.id.iv_like).performClick();
        waitFor("the unlike", () -> !content.findViewById(R.id.iv_like).isSelected());
        MyJzvdStd video = content.findViewById(R.id.jz_video);
        // the screen's compositor hands the player its surface
        video.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 200);
        // Jzvd reports STATE_AUTO_COMPLETE once playback has reached the end of the one-second
        // file.
        waitFor("the end of the video", () -> video.state == Jzvd.STATE_AUTO_COMPLETE);
        // The app then logs progress 100 for course 1, under the key progess as the server stores
        // it.
        waitFor("the progress", () -> !server.store().where("log", r -> "course_progress".equals(Store.s(r, "kind"))
                && "1".equals(Store.s(r, "course_id")) && "100".equals(Store.s(r, "progess"))).isEmpty());
    }

    /** Seconds of silence as a WAV file (16-bit mono PCM at 8 kHz). */
    static byte[] wav(int seconds) {
        // 8000 samples a second at two bytes each gives 16000 data bytes a second, so wav(1) has
        // 16000.
        int n = 16000 * seconds;
        // A 44-byte header comes before the samples, and WAV fields are little-endian; the body
        // stays zero, which is silence in signed 16-bit PCM.
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size 36 + n (the file size less 8), a 16-byte fmt chunk, format 1 (PCM), one
        // channel, 8000 Hz, byte rate 16000, block align 2, 16 bits, then a data chunk of n bytes.
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n);
        return b.array();
    }

    @Test
    public void brandArticlesOfACategoryAreReadAndShared() throws Exception {
        signIn("13800000001");
        MainActivity home = launch(MainActivity.class);
        LinearLayout cms = home.findViewById(R.id.ll_cms);
        // The two CMS categories are added as child views, and the second one is opened.
        waitFor("the categories", () -> cms.getChildCount() == 2);
        cms.getChildAt(1).performClick();
        BrandListActivity list = next(home, BrandListActivity.class);
        View root = list.getWindow().getDecorView();
        waitFor("the articles", () -> texts(list).contains("地板保养指南") && texts(list).contains("木材知识图集"));
        row(root, R.id.recyclerView, 1).performClick();
        BrandContentActivity article = next(list, BrandContentActivity.class);
        // Row 1 of the article's images opens the viewer on the second of two, 2/2.
        row(article.getWindow().getDecorView(), R.id.recyclerView, 1).performClick();
        assertEquals("2/2", text(next(article, ShowImageActivity.class).getWindow().getDecorView(), R.id.tv_num));

        article.findViewById(R.id.iv_share).performClick();
        waitFor("the share pop", () -> pop() != null);
        assertEquals("[ 品牌·产品百科 ]", text(pop().getContentView(), R.id.tv_model));
        // Showing the share pop-up counted one share for article 4; Store.i falls back to 0 when
        // the field is absent.
        assertEquals(1, Store.i(server.store().byId("cms", "4"), "share_count", 0));
        shareToWechat(pop());

        // a PDF article: the app's own pdf.js page, handed the served PDF's address in Base64
        row(root, R.id.recyclerView, 2).performClick();
        BrandContentActivity pdf = next(list, BrandContentActivity.class);
        // The WebView shadow records the last URL loaded instead of rendering it.
        String page = shadowOf((WebView) pdf.findViewById(R.id.webView)).getLastLoadedUrl();
        String asset = "file:///android_asset/pdf_js/web/viewer.html?file=";
        assertTrue(page, page.startsWith(asset));
        // The part after file= decodes from Base64 to the PDF's address under the server's image
        // base.
        assertEquals(server.imgUrl() + "cms/a5.pdf", new String(Base64.getDecoder().decode(page.substring(asset.length()))));
        // Each pdf.js file that the viewer page loads must exist in the app's assets; open throws
        // if one is missing.
        for (String file : new String[]{"pdf_js/web/viewer.html", "pdf_js/build/pdf.min.js", "pdf_js/build/pdf.worker.min.js"}) {
            pdf.getAssets().open(file).close();
        }
    }

    @Test
    public void aSpaceWithoutProductsLeavesTheNextOnePickable() {
        // A ceiling space with no products or attributes is put before template 2's spaces, so it
        // takes position 0 and the floor moves to 1.
        JsonArray layers = new JsonArray();
        layers.add(JsonParser.parseString("{\"id\": 20, \"template_id\": \"2\", \"template_layer_name\": \"顶面\", \"state\": \"1\", \"is_top\": \"2\", \"sort\": 0, \"template_product_no_attr_list\": [], \"template_attr_list\": []}"));
        layers.addAll(server.store().byId("template", "2").getAsJsonArray("template_layer_list"));
        // Changed in the store before homeWithTemplates, so the download brings the edited
        // template.
        server.store().byId("template", "2").add("template_layer_list", layers);
        homeWithTemplates();
        TemplateActivity templates = launch(TemplateActivity.class);
        row(templates.getWindow().getDecorView(), R.id.recyclerView, 1).performClick();
        templates.findViewById(R.id.ll_goto).performClick();
        TemplateLayerActivity layer = next(templates, TemplateLayerActivity.class);
        layer.findViewById(R.id.iv_replace).performClick();
        View replace = pop().getContentView();
        row(replace, R.id.rv_layer, 1).performClick(); // the floor, after the empty ceiling
        row(replace, R.id.rv_image, 0).performClick(); // 深色: 胡桃木韵
        replace.findViewById(R.id.tv_save).performClick();
        waitFor("the saved scheme", () -> !pop().isShowing());
        // Only the chosen floor product 2 is saved; the empty space adds no id.
        assertEquals("2,", Store.s(server.store().list("collocation").get(0), "product_id_str"));
    }

    @Test
    public void aTemplateWithoutSpacesHasNothingToReplace() {
        // Template 2 now has no spaces at all.
        server.store().byId("template", "2").add("template_layer_list", new JsonArray());
        homeWithTemplates();
        TemplateActivity templates = launch(TemplateActivity.class);
        row(templates.getWindow().getDecorView(), R.id.recyclerView, 1).performClick();
        templates.findViewById(R.id.ll_goto).performClick();
        TemplateLayerActivity layer = next(templates, TemplateLayerActivity.class);
        // Only one layer remains, since there is no space to draw.
        assertEquals(1, ((LayerDrawable) ((ImageView) layer.findViewById(R.id.iv_bg)).getDrawable()).getNumberOfLayers());
        layer.findViewById(R.id.iv_replace).performClick();
        // Replacing is refused with a toast, and no pop-up opens.
        assertEquals("空间搭配数据为空", toast());
        assertEquals(null, pop());
    }
}
