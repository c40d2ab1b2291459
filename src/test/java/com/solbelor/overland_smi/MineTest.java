/*
 * Covers the personal area reached from the home screen: messages and the unread badge, the
 * profile with avatar upload, favourites, the points ranking, staff management and registration
 * approval. mine signs a user in and opens MineActivity from the home tab; items and item find an
 * entry in Mine's ItemAdapter by its title, and CustomersTest.click is used to tap by shown text.
 * answer forwards a finished screen's result to the screen that started it, because results are
 * not handed back on their own. Assertions check screen text, the server store's records and, for
 * favourites, the Realm catalogue.
 */
package com.solbelor.overland_smi;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.course.CourseContentActivity;
import com.solbelor.overland_smi.activity.login.LoginActivity;
import com.solbelor.overland_smi.activity.mine.IntegralActivity;
import com.solbelor.overland_smi.activity.mine.MemberActivity;
import com.solbelor.overland_smi.activity.mine.MemberInfoActivity;
import com.solbelor.overland_smi.activity.mine.MemberSearchActivity;
import com.solbelor.overland_smi.activity.mine.MessageCenterActivity;
import com.solbelor.overland_smi.activity.mine.MineActivity;
import com.solbelor.overland_smi.activity.mine.MineFavActivity;
import com.solbelor.overland_smi.activity.mine.UserInfoActivity;
import com.solbelor.overland_smi.activity.mine.VerifyActivity;
import com.solbelor.overland_smi.activity.mine.VerifyDtlActivity;
import com.solbelor.overland_smi.adapter.ItemAdapter;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.bean.ItemBean;
import com.solbelor.overland_smi.bean.data.ProductBean;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.service.DownService;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import stubserver.Store;

import static com.solbelor.overland_smi.CustomersTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, my profile, avatar, favourites and points, staff and staff approval. */
public class MineTest extends AppTest {

    /**
     * Signs in before launch so that MainActivity starts as that user.
     */
    private static MineActivity mine(String tel) {
        signIn(tel);
        return mine(launch(MainActivity.class));
    }

    private static MineActivity mine(MainActivity home) {
        // The home's tv_mine tab is what opens MineActivity.
        home.findViewById(R.id.tv_mine).performClick();
        return next(home, MineActivity.class);
    }

    /** The titles of Mine's items. */
    private static List<String> items(MineActivity mine) {
        // Titles come from the adapter data, not from views, so entries that are not yet scrolled
        // into view are included.
        List<String> titles = new ArrayList<>();
        for (ItemBean item : ((ItemAdapter) ((RecyclerView) mine.findViewById(R.id.recyclerView)).getAdapter()).getData()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /** Scrolls Mine's list to the item and taps it. */
    private static void item(MineActivity mine, String title) {
        ((RecyclerView) mine.findViewById(R.id.recyclerView)).scrollToPosition(items(mine).indexOf(title));
        // The scroll comes first so that the item's row is bound when click looks for its text.
        click(mine, title);
    }

    private static int count(Activity a, int list) {
        // Uses getItemCount, so it works with any adapter, unlike MarketTest.count.
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /** Hands the finished screen's result back to the one that started it. */
    private static void answer(Activity to, Activity from) {
        // Same hand-over as in MarketTest.pick, used here for the crop, the leaver and the
        // approval screens.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void readingMessagesClearsTheHomeBadgeAndASwipeDeletesOne() {
        signIn("13800000001");
        // The controller is kept so the home can be paused and resumed later, which makes it
        // refresh the badge.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        TextView badge = home.findViewById(R.id.tv_msg_count);
        // The badge starts at one unread message.
        waitFor("the unread count", () -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.ll_message).performClick();
        MessageCenterActivity center = next(home, MessageCenterActivity.class);
        waitFor("the messages", () -> count(center, R.id.swipeRecyclerView) == 2);
        assertEquals(View.VISIBLE, center.findViewById(R.id.iv_circle_1).getVisibility());

        click(center, "新课程上线");
        // Tapping a message opens its detail within the message centre itself.
        assertTrue(texts(center), texts(center).startsWith("返回 | 消息详情 | 新课程上线 | 2024-04-11 08:00:00 | 《地板铺装基础》已上线。 | 查看详情"));
        center.findViewById(R.id.tv_look).performClick();
        Intent course = shadowOf(center).getNextStartedActivity();
        assertEquals(CourseContentActivity.class.getName(), course.getComponent().getClassName());
        // The link opens the course whose id is carried under the coures_id key.
        assertEquals("1", course.getStringExtra("coures_id"));
        // Back returns from the detail to the list.
        center.onBackPressed();

        click(center, "删除");
        // Deleting reports success and leaves one message.
        waitFor("the deletion", () -> "删除成功".equals(toast()) && count(center, R.id.swipeRecyclerView) == 1);
        assertEquals(null, server.store().byId("message", "2")); // the course message, on top
        assertEquals("1", Store.s(server.store().byId("message", "1"), "isreaded")); // read by listing it
        // The centre is finished and the home is paused and resumed, so it reloads the unread
        // count; with none left, the badge is hidden.
        center.finish();
        controller.pause().resume();
        waitFor("the badge to go", () -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void myAvatarFavouritesAndPointsRanking() throws Exception {
        // Gives the picker a picture to offer as the new avatar.
        MarketTest.deviceFile(Environment.DIRECTORY_PICTURES, "me.png");
        signIn("13800000001");
        MainActivity home = launch(MainActivity.class);
        MineActivity mine = mine(home);
        // the offline catalogue (DownService, started by the home) holds the product that the heart unmarks
        Intent sync = shadowOf(home).getNextStartedService();
        // Robolectric records started services without running them, so the sync service is
        // created and started by hand from the recorded intent.
        ServiceController<DownService> service = Robolectric.buildService(DownService.class, sync).create().startCommand(0, 1);
        Realm realm = AppApplication.getRealm();
        // Six products are synced, and product 1 is marked as a favourite with is_fav "1".
        waitFor("the catalogue", () -> realm.where(ProductBean.class).count() == 6
                && "1".equals(realm.where(ProductBean.class).equalTo("id", 1).findFirst().getIs_fav()));
        service.destroy(); // no later sync answer rewrites the favourites

        // Mine shows 120 points and rank 1.
        waitFor("my points", () -> "120".equals(((TextView) mine.findViewById(R.id.tv_integral)).getText().toString())
                && "1".equals(((TextView) mine.findViewById(R.id.tv_rank)).getText().toString()));

        mine.findViewById(R.id.riv_mine_img).performClick();
        UserInfoActivity info = next(mine, UserInfoActivity.class);
        assertTrue(texts(info), texts(info).contains("张经理 | 手机号 | 13800000001 | 职能 | 区域经理 | 门店 | 总部"));
        info.findViewById(R.id.iv_head_img).performClick();
        MarketTest.pick(info, 0);
        UCropActivity crop = next(info, UCropActivity.class);
        click(crop, "完成");
        // The crop result is handed to the profile, which then uploads it.
        answer(info, crop);
        waitFor("the new avatar", () -> "头像上传成功".equals(toast()));
        String key = Store.s(server.store().byId("user", "1"), "headimg");
        // The new key sits under headimg/, its file is stored, and the signed-in user's bean
        // carries the same key.
        assertTrue(key, key.startsWith("headimg/") && server.store().files().containsKey(key));
        assertEquals(key, LoginManager.getInstance().getLoginBean().getHeadimg());

        item(mine, "我的收藏");
        MineFavActivity fav = next(mine, MineFavActivity.class);
        waitFor("my favourites", () -> texts(fav).contains("OK-101 | 橡木自然") && texts(fav).contains("天河花园现代简约"));
        // Fragment 0 of the favourites screen holds products; fragment 2, used below, holds posts.
        RecyclerView products = fav.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        products.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_fav).performClick();
        // Tapping the heart on the first product removes it from the list.
        waitFor("the unmarking", () -> "产品取消收藏成功".equals(toast()) && !texts(fav).contains("OK-101"));
        assertTrue(server.store().where("product_fav", f -> "1".equals(Store.s(f, "user_id"))).isEmpty());
        // The server keeps no product favourite for user 1, and the local catalogue's is_fav
        // changes from "1" to "2".
        assertEquals("2", realm.where(ProductBean.class).equalTo("id", 1).findFirst().getIs_fav());
        // leaving my favourites while a post's share is still asked for
        ActivityController<MineFavActivity> favs = Robolectric.buildActivity(MineFavActivity.class).setup();
        RecyclerView posts = favs.get().getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.recyclerView);
        waitFor("my favourite post", () -> ((BaseQuickAdapter<?, ?>) posts.getAdapter()).getData().size() == 1);
        WitnessTest.tap(WitnessTest.row(posts, 0), R.id.ll_share);
        favs.pause().stop().destroy();
        // The share is still counted on post 2, and no OkGo call is left running, so the next
        // steps start with no request in flight.
        waitFor("the share answered", () -> server.store().byId("witness", "2").get("share_count").getAsInt() == 1
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);

        mine.findViewById(R.id.layout_integral).performClick();
        IntegralActivity ranking = next(mine, IntegralActivity.class);
        RecyclerView people = ranking.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        // The personal ranking lists three people and shows the seeded manager first with 120
        // points.
        waitFor("the ranking", () -> people.getAdapter().getItemCount() == 3
                && texts(ranking).contains("个人排行 | 门店排行 | 张经理 | 区域经理 | 120 | 1 | 张经理 | 总部 区域经理 | 120"));
        assertEquals("1", ((TextView) ranking.findViewById(R.id.tv_rank)).getText().toString());
        click(ranking, "门店排行");
        // The store tab lists stores with their addresses and points.
        waitFor("the stores", () -> texts(ranking).contains("上海徐汇店 | 上海市徐汇区宜山路100号 | 80 | 上海浦东店"));

        mine.findViewById(R.id.tv_rule).performClick();
        // The rules link opens a page whose URL contains Jifen_front.
        assertTrue(shadowOf(mine).getNextStartedActivity().getStringExtra("arg_url").contains("Jifen_front"));
    }

    @Test
    public void staffManagementWalksTheTreeSearchesAndMarksALeaver() {
        // The user with phone 13800000002 is signed in first, and Mine lacks the staff entry for
        // that user.
        assertFalse(items(mine("13800000002")).contains("员工管理")); // the permission gate
        MineActivity mine = mine("13800000001");
        item(mine, "员工管理");
        MemberActivity members = next(mine, MemberActivity.class);
        // The tree is walked by tapping each level's name, from headquarters through the region
        // and the store down to one employee.
        click(members, "总部");
        click(members, "华东大区");
        click(members, "上海浦东店");
        click(members, "王设计");
        MemberInfoActivity info = next(members, MemberInfoActivity.class);
        waitFor("the member", () -> texts(info).contains("王设计 | 手机号 | 13800000003 | 职能 | 设计师 | 门店 | 上海浦东店"));
        info.findViewById(R.id.tv_leave).performClick();
        // The leave asks for confirmation, and tv_ok confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor("the leave", () -> "离职成功".equals(toast()) && info.isFinishing());
        // The server marks user 3 with is_leave "1".
        assertEquals("1", Store.s(server.store().byId("user", "3"), "is_leave"));
        // The member tree receives the info screen's result, so it can drop the leaver.
        answer(members, info);

        members.findViewById(R.id.ll_search).performClick();
        MemberSearchActivity search = next(members, MemberSearchActivity.class);
        waitFor("the whole staff list", () -> !ShadowDialog.getLatestDialog().isShowing()); // kept, not shown
        ((EditText) search.findViewById(R.id.et_search)).setText("李");
        // Searching narrows the list to the matching employee and hides the others.
        waitFor("the result", () -> texts(search).contains("李导购 | 导购") && !texts(search).contains("张经理"));
        click(search, "李导购");
        next(search, MemberInfoActivity.class);
    }

    @Test
    public void aManagerApprovesAPendingRegistrationWhichCanThenLogIn() {
        MineActivity mine = mine("13800000001");
        item(mine, "员工管理");
        MemberActivity members = next(mine, MemberActivity.class);
        // The staff screen shows two pending registrations.
        waitFor("the pending count", () -> "2".equals(((TextView) members.findViewById(R.id.tv_verify_num)).getText().toString()));
        members.findViewById(R.id.ll_verify).performClick();
        VerifyActivity verify = next(members, VerifyActivity.class);
        // Pending registrations are listed newest first, each marked as awaiting review.
        waitFor("the registrations", () -> texts(verify).contains("钱小红的注册申请 | 状态：待审核 | 2024-05-02 11:00:00 | 赵小明的注册申请"));
        click(verify, "赵小明的注册申请");
        VerifyDtlActivity dtl = next(verify, VerifyDtlActivity.class);
        waitFor("the registration", () -> texts(dtl).contains("姓名：赵小明 | 手机号：13900000001 | 所属门店：上海徐汇店 | 个人职能：导购"));
        // tv_pass approves the registration, and the detail screen finishes afterwards.
        dtl.findViewById(R.id.tv_pass).performClick();
        waitFor("the approval", () -> "审核通过".equals(toast()) && dtl.isFinishing());
        answer(verify, dtl);
        // After the hand-over, the approved applicant drops out of the pending list.
        waitFor("the list without him", () -> !texts(verify).contains("赵小明"));
        // The server marks user 4 with ischeck "1".
        assertEquals("1", Store.s(server.store().byId("user", "4"), "ischeck"));

        // The login bean is cleared before the login screen opens, so the next login starts with
        // no user signed in.
        LoginManager.getInstance().setLoginBean(null);
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_account)).setText("13900000001");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        // The same steps as in LoginTest.login, but for the newly approved phone number.
        login.findViewById(R.id.cb_record).performClick();
        login.findViewById(R.id.btn_login).performClick();
        next(login, MainActivity.class);
        // The login that reaches the home page is the approved applicant's, as the bean's real
        // name shows.
        assertEquals("赵小明", LoginManager.getInstance().getLoginBean().getRealname());
    }
}
