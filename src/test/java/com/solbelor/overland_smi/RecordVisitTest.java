/*
 * Drives the store-visit recording flow in Robolectric against AppTest's server and checks what
 * the server's store holds afterwards. startVisit clicks through Mine's pop-ups to begin a visit
 * of two and builds the RecordingService from the intent the app started. endPop opens the timer
 * bar's end pop-up, and customerData fills and submits EditCustomerRecordActivity. Each test reads
 * the process-wide RecordManager for the visit's id, timer and customer, so it is cleared after
 * every test. The last test starts a visit from the small record widget instead of Mine.
 */
package com.solbelor.overland_smi;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.mine.EditCustomerRecordActivity;
import com.solbelor.overland_smi.activity.mine.MineActivity;
import com.solbelor.overland_smi.activity.widget.AppwidgetRecordS;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.manager.RecordManager;
import com.solbelor.overland_smi.service.RecordingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;


import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a customer's store visit from Mine and starting one from a home-screen widget. */
public class RecordVisitTest extends AppTest {
    /**
     * Robolectric's application for the run, used for every shadow lookup of permissions, pop-ups
     * and started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noVisitRuns() {
        // Granted on the shadow application before each test, so the recording flow runs with
        // storage and audio permissions already held.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, RECORD_AUDIO);
        // Every test runs as the account signed in with this phone number.
        signIn("13800000001");
    }

    @After
    public void noVisitLeftRunning() {
        // RecordManager is a singleton that outlives the test, so its visit state is cleared here;
        // without this the next test would see this test's visit.
        RecordManager.getInstance().clear();
    }

    /**
     * Each step re-reads the latest pop-up because each click may show a new one.
     */
    private PopupWindow pop() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Starts a visit of two from the bar of Mine and brings up the recording service it starts. */
    private ServiceController<RecordingService> startVisit(MineActivity mine) {
        // One click on tv_add makes the party two, which customerData later finds prefilled in
        // edt_num.
        mine.findViewById(R.id.iv_start_record).performClick();
        pop().getContentView().findViewById(R.id.tv_add).performClick();
        pop().getContentView().findViewById(R.id.btn_start).performClick();
        // Starting is asynchronous; a non-zero record time is the sign that the visit began.
        waitFor("the visit", () -> RecordManager.getInstance().getRecordTime() != 0);
        // Robolectric records started services without running them, so the intent is taken from
        // the queue and the service is built by hand.
        Intent service = shadowOf(app).getNextStartedService();
        // create then onStartCommand with flags 0 and start id 1; the controller is returned so a
        // test can destroy it to end the recording.
        return Robolectric.buildService(RecordingService.class, service).create().startCommand(0, 1);
    }

    /** Opens the end pop-up from the timer bar and clicks one of its buttons. */
    private void endPop(MineActivity mine, int button) {
        ((View) mine.findViewById(R.id.tv_time).getParent()).performClick();
        // The end pop-up's buttons (finish customer, submit, cancel) are found in the latest
        // pop-up.
        pop().getContentView().findViewById(button).performClick();
    }

    /** Types each number of lookups and leaves the phone field, waiting for the customer type it shows, then the data. */
    private EditCustomerRecordActivity customerData(MineActivity mine, String tel, String name, String... lookups) {
        endPop(mine, R.id.btn_finish_customer);
        EditCustomerRecordActivity edit = next(mine, EditCustomerRecordActivity.class);
        // The party size from startVisit arrives prefilled as 2.
        assertEquals("2", ((EditText) edit.findViewById(R.id.edt_num)).getText().toString());
        EditText phone = edit.findViewById(R.id.edt_customer_tel);
        TextView type = edit.findViewById(R.id.tv_customer_type);
        // lookups is read in pairs: a phone number, then the customer type expected for it; an odd
        // length throws on lookups[i + 1].
        for (int i = 0; i < lookups.length; i += 2) {
            phone.setText(lookups[i]);
            // The lookup runs when the field loses focus, so the listener is called directly with
            // hasFocus false instead of moving focus.
            phone.getOnFocusChangeListener().onFocusChange(phone, false);
            String expected = lookups[i + 1];
            // The type label fills in asynchronously, so each pair waits for its label before the
            // next number is typed.
            waitFor(expected, () -> expected.equals(type.getText().toString()));
        }
        // Only the values set after the lookups are submitted; in the first test the last lookup
        // equals tel, so the label reads 新客户 for the saved number.
        phone.setText(tel);
        ((EditText) edit.findViewById(R.id.edt_customer_name)).setText(name);
        // tv_cancle submits the form: with a name the activity finishes and the customer is saved,
        // with an empty one a toast refuses it.
        edit.findViewById(R.id.tv_cancle).performClick();
        return edit;
    }

    @Test
    public void aVisitOfTwoEndsWithANewCustomerAndItsRecording() {
        MineActivity mine = launch(MineActivity.class);
        ServiceController<RecordingService> recording = startVisit(mine);
        // Read while the visit runs; after submit it is the key of the record in the store.
        String id = RecordManager.getInstance().getRecord_id();
        // The texts are the assertion message, so a failure shows what was on screen.
        assertTrue(texts(mine), texts(mine).contains("正在录音，点击结束"));
        // A regular customer's number, then a new one: the new number makes a new customer.
        EditCustomerRecordActivity edit = customerData(mine, "13712345678", "王先生", "13700000003", "老客户", "13712345678", "新客户");
        // Saving is asynchronous; the activity finishing marks it done.
        waitFor("the customer saved", edit::isFinishing);
        // Looking up an existing number left that customer's stored name unchanged.
        assertEquals("周先生", server.store().find("customer", "customer_tel", "13700000003").get("customer_name").getAsString());

        // Submit ends the visit, and destroying the service ends the recording whose audio the
        // record later points to.
        endPop(mine, R.id.btn_submit);
        recording.destroy();
        // Success shows only as a toast, so the wait is on its text.
        waitFor("the visit ended", () -> "进店记录提交成功".equals(toast()));
        JsonObject customer = server.store().find("customer", "customer_tel", "13712345678");
        JsonObject record = server.store().byId("record", id);
        assertEquals("王先生", customer.get("customer_name").getAsString());
        // After submit the record holds status 1, the party of 2, the new customer's id and
        // is_new_customer 1.
        assertEquals("1", record.get("status").getAsString());
        assertEquals("2", record.get("num").getAsString());
        assertEquals(customer.get("id").getAsString(), record.get("customer_id").getAsString());
        assertEquals("1", record.get("is_new_customer").getAsString());
        String audio = record.get("bgm").getAsString();
        // The audio key must sit under record_bgm/ and name a file the server actually stored.
        assertTrue(audio, audio.startsWith("record_bgm/") && server.store().files().containsKey(audio));
        // With the visit over, the bar shows its start prompt again.
        assertTrue(texts(mine), texts(mine).contains("开始接待录音"));
    }

    @Test
    public void anEmptyNameIsRefusedAndACancelledVisitIsDropped() {
        MineActivity mine = launch(MineActivity.class);
        ServiceController<RecordingService> recording = startVisit(mine);
        String id = RecordManager.getInstance().getRecord_id();
        // No lookups, so only the number and an empty name are typed before submitting.
        EditCustomerRecordActivity edit = customerData(mine, "13712345678", "");
        assertEquals("请填写客户姓名,并且不能超过16位", toast());
        // Refused: the form stays open and no customer is attached to the visit.
        assertTrue(!edit.isFinishing() && RecordManager.getInstance().getCustomerBean() == null);

        endPop(mine, R.id.btn_cancel);
        recording.destroy();
        waitFor("the visit cancelled", () -> "进店记录取消成功".equals(toast()));
        // A cancelled visit leaves nothing under its id, and the timer is back to zero.
        assertEquals(null, server.store().byId("record", id));
        assertEquals(0, RecordManager.getInstance().getRecordTime());
    }

    @Test
    public void aRecordingThatCannotBeWrittenStopsItsService() throws Exception {
        File folder = new File(Constants.SDCARD_RECORD); // a file where the recordings' folder goes
        // listFiles is only called when the folder exists; otherwise an empty array skips the
        // loop.
        for (File earlier : folder.exists() ? folder.listFiles() : new File[0]) earlier.delete();
        folder.delete();
        folder.getParentFile().mkdirs();
        // createNewFile returns false while anything still occupies the path, so this proves the
        // path is now a plain file where a folder is needed.
        assertTrue(folder.createNewFile());
        try {
            ServiceController<RecordingService> recording = startVisit(launch(MineActivity.class));
            // Unable to write its recording, the service stopped itself; the shadow records the
            // stopSelf call.
            assertTrue(shadowOf(recording.get()).isStoppedBySelf());
        } finally {
            // Removed even when the test fails, so later tests can create the recordings folder.
            folder.delete();
        }
    }

    @Test
    public void theWidgetsRecordButtonStartsAVisitThroughTheHomePage() {
        // The widget manager shadow creates a widget from the provider and layout and hands back
        // its inflated views.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(AppwidgetRecordS.class, R.layout.layout_widget_record_s);
        // btn_add once, then btn_rerecord; the visit found later holds num 2, the same party as
        // startVisit's single tv_add.
        widgets.getViewFor(id).findViewById(R.id.btn_add).performClick();
        widgets.getViewFor(id).findViewById(R.id.btn_rerecord).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for.
        waitFor("the home page", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        // Built from the widget's intent, so MainActivity receives whatever that intent carries
        // and starts the visit itself.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        waitFor("the visit", () -> RecordManager.getInstance().getRecordTime() != 0);
        // The server record for the running visit holds a party of 2.
        assertEquals("2", server.store().byId("record", RecordManager.getInstance().getRecord_id()).get("num").getAsString());
        assertTrue(texts(home), texts(home).contains("正在录音，点击结束"));
    }
}
