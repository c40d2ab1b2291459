/*
 * Robolectric tests of order reports: submitting one from the records screen, filtering the
 * records list, resubmitting a rejected one, and sharing one to WeChat as a poster and as a
 * big-order card. records signs a user in and walks from MineActivity to OrderActivity; the phone
 * number decides which records and controls appear. choose and type fill pop-up pickers and text
 * fields by setting values directly, and answer from WitnessTest is used each time a started
 * screen closes. wechat swaps the WechatHelper singleton's api for a recording proxy, and
 * realWechat puts the original back after each test. Assertions check both the screens and the
 * server's stored rows and uploaded files.
 */
package com.solbelor.overland_smi;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solbelor.overland_smi.activity.market.MarketDetailActivity;
import com.solbelor.overland_smi.activity.market.MarketPosterBigActivity2;
import com.solbelor.overland_smi.activity.market.OrderPosterActivity;
import com.solbelor.overland_smi.activity.market.ProductSpecActivity;
import com.solbelor.overland_smi.activity.mine.MineActivity;
import com.solbelor.overland_smi.activity.mine.OrderActivity;
import com.solbelor.overland_smi.activity.mine.OrderInfoActivity;
import com.solbelor.overland_smi.activity.mine.OrderSendActivity;
import com.solbelor.overland_smi.util.WechatHelper;
import com.solbelor.overland_smi.widget.TimePicker;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.solbelor.overland_smi.CustomersTest.click;
import static com.solbelor.overland_smi.MarketTest.count;
import static com.solbelor.overland_smi.MarketTest.popup;
import static com.solbelor.overland_smi.MarketTest.row;
import static com.solbelor.overland_smi.WitnessTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Store.s;

/** Order reports: submit one, review and filter the records, share one as a poster. */
public class OrderReportTest extends AppTest {

    /** Picks the option at the index in the options pop-up showing. */
    static void choose(int index) {
        // The pop-up must already be showing, since popup() is read at the moment of the call.
        View pop = popup();
        ((NumberPicker) pop.findViewById(R.id.np_options)).setValue(index);
        pop.findViewById(R.id.tv_ok).performClick();
    }

    static void type(Activity a, int id, String text) {
        // Delegates through the decor view so activities and dialog or pop-up views share one
        // lookup.
        type(a.getWindow().getDecorView(), id, text);
    }

    /**
     * Works on any root whose tree holds an EditText with that id; setText bypasses the keyboard.
     */
    static void type(View in, int id, String text) {
        ((EditText) in.findViewById(id)).setText(text);
    }

    /**
     * The real api saved by wechat; null when a test never calls it, so realWechat then has
     * nothing to restore.
     */
    private IWXAPI sdk;

    /** The requests the app hands to WeChat from now on. */
    private List<BaseReq> wechat() throws ReflectiveOperationException {
        // Only requests made after this call are recorded, so it must run before the share
        // actions.
        List<BaseReq> sent = new ArrayList<>();
        sdk = WechatHelper.getInstance().getApi();
        // Each call is forwarded to the saved api, so the app sees the same results; sendReq is
        // recorded first, in order, so sent.get(0) is the earliest share.
        setApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
            return m.invoke(sdk, args);
        }));
        return sent;
    }

    private static void setApi(IWXAPI to) throws ReflectiveOperationException {
        // api is a private field of WechatHelper, reachable only through reflection; the singleton
        // from getInstance is the object changed.
        Field api = WechatHelper.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(WechatHelper.getInstance(), to);
    }

    @After
    public void realWechat() throws ReflectiveOperationException {
        // Restores the real api so later tests do not record through this test's list.
        if (sdk != null) setApi(sdk);
    }

    /**
     * The entry is found by its visible text "报单记录"; user 13800000001 sees two records and a store
     * switcher, while 13800000003 sees one record and none.
     */
    static OrderActivity records(String tel) {
        signIn(tel);
        MineActivity mine = launch(MineActivity.class);
        click(mine, "报单记录");
        return next(mine, OrderActivity.class);
    }

    @Test
    public void anOrderWithTwoProductsIsSubmittedAndListed() throws Exception {
        // A picture is placed in the device's Pictures directory so the photo picker has something
        // to return.
        MarketTest.deviceFile(Environment.DIRECTORY_PICTURES, "contract.png");
        OrderActivity records = records("13800000001");
        // tv_add is clicked only once it is enabled, as well as after both records have loaded.
        waitFor("the records", () -> count(records, R.id.recyclerView) == 2 && records.findViewById(R.id.tv_add).isEnabled());
        records.findViewById(R.id.tv_add).performClick();
        // The first row of the dialog's list opens the send form.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), R.id.recyclerView, 0).performClick();
        OrderSendActivity send = next(records, OrderSendActivity.class);
        // The form has five items, filled in order: text, photo list, option, number, long text.
        waitFor("the form", () -> count(send, R.id.rv_item) == 5);
        send.findViewById(R.id.tv_level_name).performClick();
        choose(1);
        type(send, R.id.et_customer_name, "王先生");
        type(send, R.id.et_customer_tel, "13712345678");
        type(send, R.id.et_customer_adds, "上海市徐汇区");
        ((EditText) row(send, R.id.rv_item, 0).findViewById(R.id.et_value)).setText("徐汇花园");
        row(row(send, R.id.rv_item, 1), R.id.recyclerView, 0).findViewById(R.id.iv_cover).performClick();
        MarketTest.pick(send, 0);
        // The photo list counts two items once the picked photo is added.
        waitFor("the photo", () -> ((RecyclerView) row(send, R.id.rv_item, 1).findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        row(send, R.id.rv_item, 2).findViewById(R.id.ll_check_text).performClick();
        choose(0);
        ((EditText) row(send, R.id.rv_item, 3).findViewById(R.id.et_number)).setText("86");
        ((EditText) row(send, R.id.rv_item, 4).findViewById(R.id.et_long_value)).setText("三楼");

        send.findViewById(R.id.rl_product).performClick();
        ProductSpecActivity spec = next(send, ProductSpecActivity.class);
        waitFor("the products", () -> count(spec, R.id.recyclerView) == 5);
        // Each of the first two products is selected and then put in, making the two entries that
        // product_list holds later.
        for (int i = 0; i < 2; i++) {
            row(spec, R.id.recyclerView, i).performClick();
            row(spec, R.id.recyclerView, i).findViewById(R.id.tv_put).performClick();
        }
        // The spec and remark choices made here reach the server as product_spec_id "22" and
        // remark "客厅".
        row(spec, R.id.recyclerView, 1).findViewById(R.id.tv_spec).performClick();
        choose(1);
        row(spec, R.id.recyclerView, 0).findViewById(R.id.tv_remark).performClick();
        choose(0);
        spec.findViewById(R.id.tv_add).performClick();
        // The product screen's result is handed back to the form before the amounts are typed.
        answer(send, spec);

        type(send, R.id.et_total_amount, "20000");
        type(send, R.id.et_gathering, "3999");
        send.findViewById(R.id.tv_send).performClick();
        // 3999 of 20000 is 19.995%, under the 20% minimum, so the form refuses; 4000 is exactly
        // 20% and passes, so the rule allows equality.
        assertEquals("无法提交，收款金额不足订单金额20%", toast());
        type(send, R.id.et_gathering, "4000");
        send.findViewById(R.id.tv_send).performClick();
        waitFor("the order sent", send::isFinishing);
        // The form's result reaches the records screen, which must then reload to list a third
        // record.
        answer(records, send);
        waitFor("the new record", () -> count(records, R.id.recyclerView) == 3);
        // The new order takes id 3 after the two seeded records.
        JsonObject order = server.store().byId("order", "3");
        assertEquals("3 王先生 20000 4000", s(order, "level_id") + " " + s(order, "order_customer_name") + " "
                + s(order, "total_amount") + " " + s(order, "gathering"));
        // items[1] is the photo item; its value is the uploaded file's path, which must also exist
        // among the store's files.
        String products = order.get("product_list").toString(), photo = s(order.getAsJsonArray("items").get(1).getAsJsonObject(), "item_value");
        assertEquals(2, order.getAsJsonArray("product_list").size());
        assertTrue(products, products.contains("\"product_spec_id\":\"22\"") && products.contains("\"remark\":\"客厅\""));
        assertTrue(photo, photo.startsWith("order/") && server.store().files().containsKey(photo));
        // The new record is listed as pending, with the chosen level, event, store, salesperson
        // and the amount formatted with a thousands separator.
        assertTrue(texts(records), texts(records).contains("待审核 | 活动 | 春季大促 | 上海徐汇店 | 张经理 | 20,000元"));
    }

    @Test
    public void recordsAreFilteredByStatusMonthAndStore() {
        // Two records before filtering; the status and month filters must narrow them to one.
        OrderActivity records = records("13800000001");
        waitFor("the records", () -> count(records, R.id.recyclerView) == 2);
        records.findViewById(R.id.tv_filter).performClick();
        View filter = popup();
        // Status row 1 selects pending records.
        row(filter, R.id.rv_status, 1).performClick();
        filter.findViewById(R.id.ll_month).performClick();
        View month = popup();
        TimePicker wheels = month.findViewById(R.id.timePicker);
        // Year wheel (child 0) to 2024, month wheel (child 1) to 3; value 3 on the month wheel is
        // what picks the April record, so this wheel counts months from 0.
        for (int[] turn : new int[][]{{0, 2024}, {1, 3}}) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(turn[0]);
            // onValueChange is called directly because NumberPicker.setValue does not notify
            // listeners, and TimePicker only learns the choice this way.
            wheels.onValueChange(wheel, wheel.getValue(), turn[1]);
        }
        month.findViewById(R.id.tv_ok).performClick();
        filter.findViewById(R.id.tv_ok).performClick();
        waitFor("the pending April order", () -> count(records, R.id.recyclerView) == 1);
        assertTrue(texts(records), texts(records).contains("待审核 | 活动 | 春季大促 | 上海浦东店 | 王设计 | 18,000元"));

        // Only this user gets the store switcher; the next test checks it is hidden for another
        // user.
        assertTrue(records.findViewById(R.id.tv_shop).isShown());
        records.findViewById(R.id.tv_shop).performClick();
        // Option 2 switches to 上海徐汇店, replacing the April filter's result with that store's one
        // passed order and retitling the screen.
        choose(2);
        waitFor("the store's orders", () -> texts(records).contains("已通过 | 活动 | 春季大促 | 上海徐汇店 | 李导购 | 36,000元"));
        assertEquals(1, count(records, R.id.recyclerView));
        assertEquals("上海徐汇店", ((TextView) records.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aRejectedOrderShowsItsReasonAndIsSentAgain() {
        // The store row is changed before sign-in, so the records list and detail load the
        // rejected state and reason as set here.
        JsonObject order = server.store().byId("order", "2");
        order.addProperty("is_count", "3");
        order.addProperty("reason", "收款不足");
        // product_list and items replace the row's own, giving one product and one editable
        // contract image for the detail to show.
        order.add("product_list", JsonParser.parseString("[{\"product_name\":\"灰调现代\",\"spec\":\"910x125x18mm\",\"num\":\"12\",\"remark\":\"客厅\"}]"));
        order.add("items", JsonParser.parseString("[{\"item_id\":\"6\",\"item_name\":\"合同首页\",\"item_value\":\"order/o2.png\",\"type\":2,\"is_edit\":\"1\",\"is_preposition\":\"2\",\"sub_list\":[]}]"));
        OrderActivity records = records("13800000003");
        waitFor("the records", () -> count(records, R.id.recyclerView) == 1);
        // User 13800000003 has no store switcher, unlike 13800000001.
        assertFalse(records.findViewById(R.id.tv_shop).isShown());
        row(records, R.id.recyclerView, 0).findViewById(R.id.tv_note).performClick();
        // tv_note shows the rejection reason in a dialog.
        assertEquals("收款不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString());
        row(records, R.id.recyclerView, 0).findViewById(R.id.tv_info).performClick();
        OrderInfoActivity info = next(records, OrderInfoActivity.class);
        waitFor("the detail", () -> texts(info).contains("不通过 | 不通过原因：收款不足 | 日期 | 2024-04-06 | 门店 | 上海浦东店"));
        assertTrue(texts(info), texts(info).contains("林女士 | 客户电话 | 13700000002 | 客户地址 | 上海市浦东新区 | 成交金额 | 18000 | 收款金额 | 2000"));
        assertTrue(texts(info), texts(info).contains("灰调现代 | 规格：910x125x18mm | 数量：12 | 空间：客厅"));
        View contract = row(info, R.id.rv_item, 0); // an editable single image: close, and no add over it
        assertEquals(View.VISIBLE, contract.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.GONE, contract.findViewById(R.id.iv_add).getVisibility());

        type(info, R.id.et_gathering, "6000");
        info.findViewById(R.id.tv_data).performClick(); // another date: 2024-04-20
        // The dialog's content holds a button bar at child 0, whose child 2 confirms, and a row of
        // three NumberPickers at child 1.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        int[] date = {2024, 4, 20};
        // Year, month and day are set to 2024, 4, 20; unlike the month wheel above, the month here
        // counts from 1, as the createdate check below confirms.
        for (int i = 0; i < 3; i++) ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(i)).setValue(date[i]);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        info.findViewById(R.id.tv_send).performClick();
        waitFor("the order sent again", info::isFinishing);
        // order was fetched before the resend, so this passes only because the store updates that
        // same object in place.
        assertEquals("6000 灰调现代", s(order, "gathering") + " " + s(order.getAsJsonArray("product_list").get(0).getAsJsonObject(), "product_name"));
        // Only the date part is checked; the time after it is left open.
        assertTrue(s(order, "createdate"), s(order, "createdate").startsWith("2024-04-20 "));
        answer(records, info);
        // The records screen reloads after the detail closes and shows the new date.
        waitFor("the record's new date", () -> texts(records).contains("2024-04-20 "));
    }

    @Test
    public void anEventOrderIsSharedAsABattleReportAndABigOrder() throws Exception {
        // A picture for the big-order photo picker.
        MarketTest.deviceFile(Environment.DIRECTORY_PICTURES, "customer.png");
        signIn("13800000001");
        // Recording starts before anything is shared, so both requests land in sent.
        List<BaseReq> sent = wechat();
        MarketDetailActivity hub = MarketTest.hub("1");
        hub.findViewById(R.id.ll_order).performClick();
        OrderActivity records = next(hub, OrderActivity.class);
        // The event screen's records are that event's two orders.
        waitFor("the event's records", () -> count(records, R.id.recyclerView) == 2);
        // 36000 reaches the battle-report threshold (30000), 18000 only the big-order one (10000)
        View big = row(records, R.id.recyclerView, 1), small = row(records, R.id.recyclerView, 0);
        // Row 1 is the 36000 order and row 0 the 18000 one.
        assertTrue(big.findViewById(R.id.tv_share).isShown() && big.findViewById(R.id.tv_big_share).isShown());
        assertFalse(small.findViewById(R.id.tv_share).isShown());
        assertTrue(small.findViewById(R.id.tv_big_share).isShown());

        big.findViewById(R.id.tv_share).performClick();
        OrderPosterActivity poster = next(records, OrderPosterActivity.class);
        assertTrue(texts(poster), texts(poster).contains("04月05日 | 上海徐汇店—李导购 | 成交金额 | 36,000 | 收款金额 | 5,000"));
        waitFor("the report image", () -> ((ImageView) poster.findViewById(R.id.iv_share)).getDrawable() != null);
        poster.findViewById(R.id.tv_share_wechat).performClick();
        // The battle report goes out as an image message.
        assertEquals(WXImageObject.class, ((SendMessageToWX.Req) sent.get(0)).message.mediaObject.getClass());

        big.findViewById(R.id.tv_big_share).performClick();
        MarketPosterBigActivity2 share = next(records, MarketPosterBigActivity2.class);
        share.findViewById(R.id.iv_change).performClick();
        MarketTest.pick(share, 0);
        // The picked photo goes through uCrop's crop screen, confirmed by its "完成" text, before
        // the share screen gets it back.
        UCropActivity crop = next(share, UCropActivity.class);
        click(crop, "完成");
        answer(share, crop);
        type(share, R.id.et_customer_shop_info, "周末进店");
        type(share, R.id.et_follow_info, "已量房");
        type(share, R.id.et_lightspot, "全屋铺装");
        share.findViewById(R.id.tv_share).performClick();
        // The big-order share is the second request recorded.
        waitFor("the big-order card", () -> sent.size() == 2);
        // Sharing also stores a grand_order_share row holding the cropped photo, uploaded under
        // "score/", and the typed highlight.
        JsonObject row = server.store().list("grand_order_share").get(0);
        String photo = s(row, "order_headimg");
        assertTrue(photo, photo.startsWith("score/") && server.store().files().containsKey(photo));
        assertEquals("1 全屋铺装", s(row, "order_id") + " " + s(row, "lightspot"));
        WXMediaMessage card = ((SendMessageToWX.Req) sent.get(1)).message;
        assertEquals("【春季大促】大单分享|张经理，总部", card.title);
        // The card's mini-program path ends with the new row's id, linking the card to the stored
        // share.
        assertTrue(((WXMiniProgramObject) card.mediaObject).path.endsWith("&share_id=" + s(row, "id")));
    }
}
