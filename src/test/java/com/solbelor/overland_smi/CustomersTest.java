/*
 * Robolectric tests for Mine's visit records and customer management, driven by visible text
 * rather than view ids. The h2000dp qualifier gives a tall screen so list rows are laid out. The
 * helpers wait for text to appear, click the nearest clickable ancestor, turn NumberPicker dialogs
 * by displayed value, and pass a finished activity's result back to its starter. recordVisit()
 * creates a visit through the app's manager calls before any screen opens. The last test empties
 * one user's permission list to check what that user can still see.
 */
package com.solbelor.overland_smi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.activity.mine.BrowseRecordActivity;
import com.solbelor.overland_smi.activity.mine.CustomerAddActivity;
import com.solbelor.overland_smi.activity.mine.CustomerCenterActivity;
import com.solbelor.overland_smi.activity.mine.CustomerDtlActivity;
import com.solbelor.overland_smi.activity.mine.CustomerEditActivity;
import com.solbelor.overland_smi.activity.mine.CustomerInformationActivity;
import com.solbelor.overland_smi.activity.mine.MineActivity;
import com.solbelor.overland_smi.activity.mine.VisitingRecordActivity;
import com.solbelor.overland_smi.activity.utils.AudioActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.PostRecordItem;
import com.solbelor.overland_smi.bean.RecordStart;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.manager.MineManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing store-visit records and managing customers, from Mine; a screen tall enough for the lists. */
@Config(qualifiers = "h2000dp")
public class CustomersTest extends AppTest {

    /** Waits for a shown view with the text under root, then clicks it or its nearest clickable parent. */
    static void click(View root, String text) {
        // The list is filled on each poll until at least one shown view carries the text.
        ArrayList<View> found = new ArrayList<>();
        waitFor(text, () -> {
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // Views that are not shown are dropped, so text in hidden views never matches.
            found.removeIf(v -> !v.isShown());
            return !found.isEmpty();
        });
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The list row showing the text. */
    static View row(RecyclerView list, String text) {
        ArrayList<View> found = new ArrayList<>();
        waitFor(text, () -> {
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View v = found.get(0);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    static void see(Activity a, String text) {
        try {
            waitFor(text, () -> texts(a).contains(text));
        } catch (AssertionError e) {
            // The failure message carries the screen's current texts and the last toast, to show
            // what appeared instead.
            throw new AssertionError(text + " not in: " + texts(a) + " (toast " + toast() + ")");
        }
    }

    /** Turns the open picker's wheel to the item and confirms. */
    static void pick(String item) {
        NumberPicker wheel = find(dialog());
        // The value is set to the item's index in the displayed values, which assumes the wheel's
        // values start at 0.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(item));
        click(dialog(), "确定");
    }

    static NumberPicker find(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        // Depth-first search: the first NumberPicker met in child order is returned, or null if
        // none exists.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = find(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    /** Waits for the activity to finish and hands its result to the one that started it. */
    static void back(Activity from, Activity to) {
        waitFor(from.getClass().getSimpleName() + " finished", from::isFinishing);
        // The result is handed over only after finishing, so the result code and intent are final.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A visit of three by the customer 周先生, recorded through the app's own calls as in RecordVisitTest. */
    private void recordVisit() {
        // A one-element array lets the callbacks write the visit id; the id being set and later
        // cleared marks each step done.
        String[] id = new String[1];
        MineManager.getInstance().customerRecordStart("3", new JsonCallback<BaseRespone<RecordStart>>() {
            @Override
            public void onSuccess(Response<BaseRespone<RecordStart>> response) {
                id[0] = response.body().data.getRecord_id();
            }
        });
        waitFor("the visit", () -> id[0] != null);
        // The end call runs only after the start callback has given the visit id.
        MineManager.getInstance().customerRecordEnd(id[0], "3", "2", "看了样板间", "record_bgm/r9.mp3",
                Collections.singletonList(new PostRecordItem("1", "江景小区")), new JsonCallback<BaseRespone<String>>() {
                    @Override
                    public void onSuccess(Response<BaseRespone<String>> response) {
                        id[0] = null;
                    }
                });
        waitFor("the visit ended", () -> id[0] == null);
    }

    @Test
    public void visitRecordsByMonthAndStoreWithTheirCustomerBrowsingAndAudio() {
        signIn("13800000001");
        recordVisit();
        MineActivity mine = launch(MineActivity.class);
        click(mine, "进店记录");
        VisitingRecordActivity visits = next(mine, VisitingRecordActivity.class);
        RecyclerView list = visits.findViewById(R.id.recyclerView_month);
        // Waits until the month list has loaded a known customer before checking the rows.
        row(list, "林女士");
        assertTrue(texts(visits), texts(visits).contains("老客户 | 周先生  先生 | 接待人： 区域经理   张经理 | 联系方式：13700000003 | 到店人数：3"));

        // a tap on the top month header picks a month
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        pick("2024-04");
        // After April is picked, the visit recorded in the first step no longer shows.
        waitFor("April's visits", () -> !texts(visits).contains("周先生"));
        assertTrue(texts(visits), texts(visits).contains("陈先生"));
        click(visits, "门店");
        pick("上海浦东店");
        waitFor("the store's visits", () -> !texts(visits).contains("陈先生"));
        assertTrue(texts(visits), texts(visits).startsWith("上海浦东店") && texts(visits).contains("林女士"));
        click(visits, "门店");
        pick("全部");

        click(row(list, "陈先生"), "客户信息");
        CustomerInformationActivity info = next(visits, CustomerInformationActivity.class);
        see(info, "客户电话 | 13700000001 | 客户姓名 | 陈先生 | 进店人数 | 2 | 客户类型 | 新客户");
        see(info, "小区名称 | 滨江花园");

        click(row(list, "陈先生"), "接待记录");
        BrowseRecordActivity browse = next(visits, BrowseRecordActivity.class);
        see(browse, "橡木自然");
        see(browse, "滨江公寓北欧风");

        // the device plays a 65 s recording from the image host
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.imgUrl() + "record_bgm/r1.mp3"), new ShadowMediaPlayer.MediaInfo(65000, 0));
        click(row(list, "陈先生"), "播放录音");
        AudioActivity audio = next(visits, AudioActivity.class);
        see(audio, "陈先生  先生 | 新客户 | 到店人数：2 | 逗留时长：35min | 00:00 | 01:05");
        click(row(list, "林女士"), "播放录音");
        // This visit has no recording, so the app shows a toast instead of opening the player.
        assertEquals("没有音频文件", toast());
    }

    @Test
    public void customersAToZByStoreAddedShownCalledEditedAndDeleted() {
        signIn("13800000001");
        MineActivity mine = launch(MineActivity.class);
        click(mine, "客户管理");
        CustomerCenterActivity center = next(mine, CustomerCenterActivity.class);
        RecyclerView list = center.findViewById(R.id.recyclerview);
        row(list, "周先生");
        click(center, "门店");
        pick("上海浦东店");
        waitFor("the store's customers", () -> !texts(center).contains("陈先生"));
        assertTrue(texts(center), texts(center).contains("上海浦东店 | 门店 | 新增 | 搜索客户 | 林女士 | 13700000002 | 设计师 王设计"));
        click(center, "门店");
        pick("全部");

        click(center, "新增");
        CustomerAddActivity add = next(center, CustomerAddActivity.class);
        // A ten-digit number is rejected, the screen stays open and the server still has its 3
        // customers.
        type(add, R.id.edt_customer_tel, "1371234567");
        type(add, R.id.edt_customer_name, "安女士");
        click(add, "保存");
        assertEquals("请输入正确的手机号码", toast());
        assertFalse(add.isFinishing());
        assertEquals(3, server.store().list("customer").size());
        type(add, R.id.edt_customer_tel, "13712345678");
        click(add, "男");
        pick("女");
        // The profile field only appears after the sex is picked, so the test waits for it before
        // typing.
        waitFor("the profile fields", () -> add.findViewById(R.id.et_value) != null);
        type(add, R.id.et_value, "江景小区");
        click(add, "保存");
        back(add, center);
        assertEquals("添加成功", toast());
        JsonObject added = server.store().find("customer", "customer_tel", "13712345678");
        assertEquals("2", added.get("customer_sex").getAsString());
        // The profile value is stored under field id "1".
        assertEquals("江景小区", added.getAsJsonObject("values").get("1").getAsString());
        see(center, "搜索客户 | 安女士 | 13712345678 | 区域经理 张经理 | 陈先生");

        click(row(list, "陈先生"), "陈先生");
        CustomerDtlActivity dtl = next(center, CustomerDtlActivity.class);
        see(dtl, "陈先生 | 先生 | 电话：13700000001");
        see(dtl, "2024-04-01 14:00:00进店 | 到店人数：2 | 逗留时长：35 min");
        see(dtl, "2024-04-05 10:00:00  报单记录 | 区域：上海徐汇店 | 开单人：李导购");

        dtl.findViewById(R.id.iv_phone).performClick();
        // Confirming the call starts a dial intent for the customer's number rather than placing
        // the call.
        click(dialog(), "呼叫");
        Intent dial = shadowOf(dtl).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());

        dtl.findViewById(R.id.iv_menu).performClick();
        click(dialog(), "客户信息");
        CustomerInformationActivity info = next(dtl, CustomerInformationActivity.class);
        see(info, "客户姓名 | 陈先生 | 客户类型 | 老客户");
        click(info, "编辑");
        CustomerEditActivity edit = next(info, CustomerEditActivity.class);
        see(edit, "老客户");
        type(edit, R.id.edt_customer_name, "陈大明");
        click(edit, "保存");
        back(edit, info);
        assertEquals("陈大明", server.store().byId("customer", "1").get("customer_name").getAsString());
        see(info, "陈大明");
        // Going back from the info screen returns its result so the detail shows the new name.
        info.onBackPressed();
        back(info, dtl);
        see(dtl, "陈大明");

        dtl.findViewById(R.id.iv_menu).performClick();
        click(dialog(), "删除客户");
        // Deleting needs a second confirmation in a dialog before the customer is removed on the
        // server.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        back(dtl, center);
        assertEquals(null, server.store().byId("customer", "1"));
        waitFor("the list without him", () -> !texts(center).contains("陈大明"));
        assertTrue(texts(center), texts(center).contains("安女士") && texts(center).contains("周先生"));
    }

    @Test
    public void staffWithoutThePermissionsSeeTheirStoresVisitsAndNoCustomerManagement() {
        // An empty permission list takes away this user's permissions before sign-in.
        server.store().find("user", "tel", "13800000003").add("permission_list", new JsonArray());
        signIn("13800000003");
        MineActivity mine = launch(MineActivity.class);
        click(mine, "进店记录");
        assertFalse(texts(mine), texts(mine).contains("客户管理"));
        VisitingRecordActivity visits = next(mine, VisitingRecordActivity.class);
        see(visits, "林女士");
        // This user sees only their own store's visits: another store's customer and the store
        // picker are absent.
        assertFalse(texts(visits), texts(visits).contains("陈先生") || texts(visits).contains("门店"));
    }
}
