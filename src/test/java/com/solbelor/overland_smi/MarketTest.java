/*
 * Exercises the marketing-event screens against the test server: filtering events, choosing a
 * store, the event hub and its poster, command tasks done with photos or a trimmed video, regional
 * performance data, and the material library. The static helpers hold the repeated steps: count
 * reads a list adapter's data size, row lays a RecyclerView out so that a position has a bound
 * view, popup waits for the latest showing PopupWindow, hub and commands open event 1's screens,
 * and add and pick drive the add tile, its dialogs and the image picker. Each test signs in the
 * seeded manager first and checks both the screen texts and the server store's records.
 */
package com.solbelor.overland_smi;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.market.*;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.activity.witness.SendPostActivity;
import com.solbelor.video_editor.ui.EsayVideoEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Marketing events: the event hub, tasks with evidence, performance data, materials. */
public class MarketTest extends AppTest {

    /**
     * Counts the loaded items in the BaseQuickAdapter's data list rather than bound views; a list
     * with any other adapter makes the cast throw.
     */
    static int count(Activity a, int listId) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(listId)).getAdapter()).getData().size();
    }

    /**
     * Used both for activity lists and for lists inside pop-up content views.
     */
    static View row(View in, int listId, int position) {
        RecyclerView list = in.findViewById(listId);
        // The list is measured and laid out explicitly at 1080 by 4000 pixels so that its view
        // holders are bound before the lookup; a row outside that height has no holder, and the
        // null holder makes itemView throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(Activity a, int listId, int position) {
        // Searching from the decor view finds the list anywhere in the activity's window.
        return row(a.getWindow().getDecorView(), listId, position);
    }

    static View popup() {
        // A one-element array lets the lambda store the window it found, since a lambda can
        // capture only effectively final locals.
        PopupWindow[] pop = new PopupWindow[1];
        // The window must exist and be showing; a pop-up that was created but not yet shown keeps
        // the wait going.
        waitFor("a pop-up", () -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && pop[0].isShowing());
        return pop[0].getContentView();
    }

    /** The hub of event 1 for a store, as the store pick opens it. */
    static MarketDetailActivity hub(String levelId) {
        // The hub reads event_id and level_id from its intent; building it directly skips the
        // event list and the store pick.
        Intent intent = new Intent().putExtra("event_id", "1").putExtra("level_id", levelId);
        MarketDetailActivity hub = Robolectric.buildActivity(MarketDetailActivity.class, intent).setup().get();
        // The event's title in the hub's text is the sign that the event detail has loaded.
        waitFor("the hub", () -> texts(hub).contains("春季大促"));
        return hub;
    }

    /**
     * Copies stubs/server/placeholder.png into a public folder so that the picker has a real file
     * to list.
     */
    static String deviceFile(String folder, String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        file.getParentFile().mkdirs();
        // Files.copy is called without REPLACE_EXISTING, so it throws if the file already exists;
        // each name can be used only once per test.
        Files.copy(Paths.get("stubs/server/placeholder.png"), file.toPath());
        return file.getAbsolutePath();
    }

    /** Checks the picker's rows and hands its answer back. */
    static void pick(Activity from, int... rows) {
        ImagePickerActivity picker = next(from, ImagePickerActivity.class);
        // The picker's views are found by position: child 1 of the root is the ListView of media,
        // and child 1 of child 0 is the control tapped to end the pick.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Each row index is passed as both the position and the id, with no view.
        for (int r : rows) {
            ((ListView) root.getChildAt(1)).performItemClick(null, r, r);
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        // Robolectric does not deliver activity results on its own; receiveResult passes the
        // picker's result code and intent to from, matched by the picker's starting intent.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static MarketCommandActivity commands(String levelId) {
        MarketDetailActivity hub = hub(levelId);
        hub.findViewById(R.id.ll_command).performClick();
        MarketCommandActivity commands = next(hub, MarketCommandActivity.class);
        // The command list is ready once its adapter holds three commands.
        waitFor("the commands", () -> count(commands, R.id.recyclerView) == 3);
        return commands;
    }

    /** Opens the first command's task and taps its add tile, then the dialogs' choices. */
    static MarketCommandTaskActivity add(MarketCommandActivity commands, int... choices) {
        // The first command's tv_tasks opens its task screen, where row 0 of rv_img is the add
        // tile.
        row(commands, R.id.recyclerView, 0).findViewById(R.id.tv_tasks).performClick();
        MarketCommandTaskActivity task = next(commands, MarketCommandTaskActivity.class);
        row(task, R.id.rv_img, 0).findViewById(R.id.iv_cover).performClick();
        for (int id : choices) {
            // Each id is looked up in the latest dialog at the moment of its tap, so with tv_video
            // and then tv_local the second tap lands in the dialog the first one opened.
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
        }
        return task;
    }

    @Test
    public void eventsAreFilteredAndAManagerOpensTheHubOfAStore() {
        signIn("13800000001");
        MainActivity home = launch(MainActivity.class);
        home.findViewById(R.id.tv_market).performClick();
        MarketActivity market = next(home, MarketActivity.class);
        // Two events are listed before any filter is applied.
        waitFor("the events", () -> count(market, R.id.recyclerView) == 2);
        assertTrue(texts(market), texts(market).contains("活动状态 | 春季大促 | 2024.03.01—2099.12.31 | 门票 | 进行中 | 去年双十一"));

        market.findViewById(R.id.tv_status).performClick();
        // Row 2 of the status pop-up leaves one event, the expired one, as the wait's label and
        // the hub text below show.
        row(popup(), R.id.recycler_view, 2).findViewById(R.id.llt_container).performClick();
        waitFor("the expired events", () -> count(market, R.id.recyclerView) == 1);

        row(market, R.id.recyclerView, 0).performClick();
        MarketLevelActivity level = next(market, MarketLevelActivity.class);
        // Opening the event leads to the store choice, which lists three stores.
        waitFor("the stores", () -> count(level, R.id.recyclerView) == 3);
        assertTrue(texts(level), texts(level).contains("选择门店 | 上海徐汇店 | 上海浦东店 | 广州天河店"));

        row(level, R.id.recyclerView, 1).performClick();
        MarketDetailActivity hub = next(level, MarketDetailActivity.class);
        // The second store's hub shows the expired event with all of its commands done.
        waitFor("the hub", () -> texts(hub).contains("去年双十一 | 2023.11.01—2023.11.30 | 已过期 | 活动详情 | 活动指令 | 已完成全部指令"));
        hub.findViewById(R.id.tv_info).performClick();
        hub.findViewById(R.id.tv_share).performClick();
        // The share pop-up's poster choice opens a poster carrying the event name and the
        // signed-in user's name.
        popup().findViewById(R.id.tv_share_poster).performClick();
        MarketingPosterActivity poster = next(hub, MarketingPosterActivity.class);
        assertTrue(texts(poster), texts(poster).contains("去年双十一 | 张经理"));

        // An event the server no longer knows leaves the hub's entries inert instead of crashing.
        Intent gone = new Intent().putExtra("event_id", "99").putExtra("level_id", "3");
        MarketDetailActivity missing = Robolectric.buildActivity(MarketDetailActivity.class, gone).setup().get();
        // The refusal toast is awaited first, so the entries are tapped after the failed load.
        waitFor("the refusal", () -> "活动不存在".equals(toast()));
        for (int id : new int[]{R.id.ll_order, R.id.ll_witness, R.id.ll_command, R.id.tv_share}) {
            missing.findViewById(id).performClick();
        }
        // None of the four entries started a screen.
        assertEquals(null, shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void aTaskDoneWithTwoPhotosShowsAsDoneWithThemAndIsShared() throws Exception {
        // Two pictures are placed in different public folders so the picker lists at least two
        // rows.
        deviceFile(Environment.DIRECTORY_PICTURES, "shop1.png");
        deviceFile(Environment.DIRECTORY_DCIM, "shop2.png");
        signIn("13800000001");
        MarketCommandActivity commands = commands("4");
        // For store 4, the first command starts as pending.
        assertTrue(texts(commands), texts(commands).contains("指令1 | 待完成 | 上传门店布置照片 | 2024-03-01 | 截止时间：2099.12.31"));

        commands.findViewById(R.id.tv_course).performClick();
        MarketCourseActivity courses = next(commands, MarketCourseActivity.class);
        waitFor("the courses", () -> count(courses, R.id.recyclerView) == 2);
        row(courses, R.id.recyclerView, 1).performClick();
        // The course list is a side path: its second row opens the course text.
        assertTrue(texts(courses), texts(next(courses, MarketCourseInfoActivity.class)).contains("选购实木地板的五个要点"));

        MarketCommandTaskActivity task = add(commands, R.id.tv_img);
        pick(task, 0, 1);
        // Three items: the two picked photos plus the add tile.
        assertEquals(3, count(task, R.id.rv_img));
        // Commit stays disabled until a text is entered.
        assertFalse(task.findViewById(R.id.tv_commit).isEnabled());
        ((EditText) task.findViewById(R.id.et_content)).setText("门店布置完成");
        task.findViewById(R.id.tv_commit).performClick();
        // A successful submission finishes the task screen, and only then is the toast read.
        waitFor("the submission", task::isFinishing);
        assertEquals("登记成功", toast());
        // The server keeps the result under the id 101_4, which the witness share below also
        // carries.
        JsonObject done = server.store().byId("score_user", "101_4");
        assertEquals("门店布置完成", done.get("content").getAsString());
        // img_list holds the uploaded keys joined by commas: two keys here, the first under score/
        // and the second present among the stored files.
        String[] keys = done.get("img_list").getAsString().split(",");
        assertEquals(2, keys.length);
        assertTrue(keys[0], keys[0].startsWith("score/") && server.store().files().containsKey(keys[1]));

        // The command list is resumed by hand so that it reloads; nothing else drives its
        // lifecycle after the task screen finishes.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(commands);
        waitFor("the done command", () -> texts(commands).contains("指令1 | 已完成"));
        row(commands, R.id.recyclerView, 0).performClick();
        MarketCommandInfoActivity info = next(commands, MarketCommandInfoActivity.class);
        // The result screen lists the two photos.
        waitFor("the result", () -> count(info, R.id.recyclerView) == 2);
        assertTrue(texts(info), texts(info).contains("指令1 | 上传门店布置照片 | 指令要求：请上传门店活动布置照片 | 门店布置完成"));
        info.findViewById(R.id.tv_share).performClick();
        popup().findViewById(R.id.tv_share_witness).performClick();
        // Sharing to the witness feed hands the result's id on as score_level_user_id.
        assertEquals("101_4", next(info, SendPostActivity.class).getIntent().getStringExtra("score_level_user_id"));
    }

    @Test
    public void aVideoOverAMinuteIsTrimmedBeforeItIsSent() throws Exception {
        String video = deviceFile(Environment.DIRECTORY_MOVIES, "visit.mp4");
        // A recorded duration of 90000 ms, which is 90 seconds, puts the video over the 60-second
        // limit checked below.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");
        String cut = deviceFile(Environment.DIRECTORY_MOVIES, "cut.mp4");
        signIn("13800000001");
        // tv_video and then tv_local choose a video from the device.
        MarketCommandTaskActivity task = add(commands("4"), R.id.tv_video, R.id.tv_local);
        pick(task, 1);
        Intent trim = shadowOf(task).getNextStartedActivity();
        assertEquals(EsayVideoEditActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(video, trim.getStringExtra("path"));
        // NUM carries the length limit in seconds that the editor trims to.
        assertEquals(60, trim.getIntExtra("NUM", 0));

        // The editor's answer is given by hand; cut.mp4 was created above, so the upload has a
        // real file to read.
        shadowOf(task).receiveResult(trim, Activity.RESULT_OK, new Intent().putExtra("cut_video_path", cut));
        // The cover view gets a width only once a frame has been taken from the video and laid
        // out.
        waitFor("the video cover", () -> task.findViewById(R.id.iv_video).getWidth() > 0);
        ((EditText) task.findViewById(R.id.et_content)).setText("门店视频");
        task.findViewById(R.id.tv_commit).performClick();
        waitFor("the submission", task::isFinishing);
        JsonObject done = server.store().byId("score_user", "101_4");
        // Both the video key, found among the stored files, and a non-empty cover image were sent.
        assertTrue(done.toString(), server.store().files().containsKey(done.get("video_path").getAsString()) && !done.get("video_img").getAsString().isEmpty());
    }

    @Test
    public void dataIsShownByRegionAndDrillsDownToTheStores() {
        signIn("13800000001");
        MarketDetailActivity hub = hub("3");
        hub.findViewById(R.id.ll_data).performClick();
        MarketDateActivity data = next(hub, MarketDateActivity.class);
        // tv_select turns visible together with the three regional rows.
        waitFor("the data", () -> count(data, R.id.recyclerView) == 3 && data.findViewById(R.id.tv_select).getVisibility() == View.VISIBLE);
        // Totals row: a target of 10万 with 5.4万 done leaves 4.6万, and 5.4 / 10 gives 54%.
        assertTrue(texts(data), texts(data).contains("总部 | （） | 目标 | 10万 | 已完成 | 5.4万 | 差额 | 4.6万 | 54%"));
        ProgressBar bar = row(data, R.id.recyclerView, 0).findViewById(R.id.progress_bar);
        // The bar is checked as a ratio, so 54 of 100 and 540 of 1000 both pass, within 0.01.
        assertEquals(54.0, bar.getProgress() * 100.0 / bar.getMax(), 0.01);

        data.findViewById(R.id.tv_select).performClick();
        row(popup(), R.id.rv_data, 1).performClick();
        // Row 1 of the region pop-up narrows the list to that region's two stores.
        waitFor("the stores of the region", () -> count(data, R.id.recyclerView) == 2);
        assertTrue(texts(data), texts(data).contains("返回上一级 | 上海徐汇店 | （华东大区）"));
        data.findViewById(R.id.ll_delete).performClick();
        // ll_delete goes back up a level to the three regions.
        waitFor("the regions", () -> count(data, R.id.recyclerView) == 3);
    }

    @Test
    public void materialsAreViewedAndSavedAndTheLinkOfSuppliesSent() {
        // Read permissions are granted first, so saving media does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.readPermissions);
        signIn("13800000001");
        MarketDetailActivity hub = hub("3");
        hub.findViewById(R.id.ll_material).performClick();
        MarketMaterialActivity materials = next(hub, MarketMaterialActivity.class);
        waitFor("the materials", () -> count(materials, R.id.recyclerView) == 3);
        assertTrue(texts(materials), texts(materials).startsWith("活动推广素材库 | 活动主视觉"));
        row(materials, R.id.recyclerView, 2).performClick();
        MarketMediaActivity media = next(materials, MarketMediaActivity.class);
        // The page counter reads 1/2, showing the first of the poster set's two images.
        assertTrue(texts(media), texts(media).contains("海报合集 | 1/2"));
        media.findViewById(R.id.iv_down).performClick();
        waitFor("the saved image", () -> "图片已保存".equals(toast()));
        // The image is saved under IMAGE_PATH_D as s3_1.png and must not be empty.
        assertTrue(new File(Constants.IMAGE_PATH_D + "s3_1.png").length() > 0);
        row(materials, R.id.recyclerView, 1).performClick();
        next(materials, MarketMediaActivity.class).findViewById(R.id.iv_down).performClick();
        waitFor("the saved video", () -> "保存成功".equals(toast()));
        // Row 1 is a video, saved under SDCARD_VIDEO.
        assertTrue(new File(Constants.SDCARD_VIDEO + "s2.mp4").exists());

        hub.findViewById(R.id.tv_down).performClick();
        // tv_down opens the same material screen listing a single supply package.
        MarketMaterialActivity downloads = next(hub, MarketMaterialActivity.class);
        waitFor("the supplies", () -> count(downloads, R.id.recyclerView) == 1);
        row(downloads, R.id.recyclerView, 0).performClick();
        MarketMaterialDownActivity down = next(downloads, MarketMaterialDownActivity.class);
        assertTrue(texts(down), texts(down).contains("物料下载包 | 下载链接 | https://download.example/e1.zip"));
        down.findViewById(R.id.tv_copy).performClick();
        // Copying puts the package link on the system clipboard.
        assertEquals("https://download.example/e1.zip", ((ClipboardManager) down.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        down.findViewById(R.id.tv_send).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_email)).setText("shop4@example");
        dialog.findViewById(R.id.btn_send).performClick();
        // The toast is read straight after the tap, so the malformed address is refused before
        // anything is sent.
        assertEquals("请填写正确邮箱地址", toast());
        ((EditText) dialog.findViewById(R.id.edt_email)).setText("shop4@example.com");
        dialog.findViewById(R.id.btn_send).performClick();
        waitFor("the mail", () -> toast().startsWith("下载成功"));
        // The server logs one supplies_mail entry, whose id and mail fields are checked together
        // as a single string.
        JsonObject mail = server.store().find("log", "kind", "supplies_mail");
        assertEquals("4 shop4@example.com", mail.get("id").getAsString() + " " + mail.get("mail").getAsString());
    }
}
