/*
 * Exercises the witness feed against the server's seeded posts: liking, favouriting, commenting,
 * reporting and deleting, offline reuse, and lists by topic, by user, mine and favourites. It also
 * covers publishing a post with a picked picture and a new topic, and sharing to WeChat and as a
 * poster, including WeChat's answer back to WXEntryActivity. The static helpers lay out a
 * RecyclerView fully to reach a row, find views in the newest showing dialog, count an adapter's
 * data and hand an activity's result back to its starter, since Robolectric activities built apart
 * do not exchange results. Every check on the server side reads the store through post or
 * server.store().
 */
package com.solbelor.overland_smi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.mine.MineActivity;
import com.solbelor.overland_smi.activity.utils.ShowImageActivity;
import com.solbelor.overland_smi.activity.utils.VideoDetailActivity;
import com.solbelor.overland_smi.activity.witness.MyFavActivity;
import com.solbelor.overland_smi.activity.witness.MyPostActivity;
import com.solbelor.overland_smi.activity.witness.SearchTopicActivity;
import com.solbelor.overland_smi.activity.witness.SendPostActivity;
import com.solbelor.overland_smi.activity.witness.TagWitnessActivity;
import com.solbelor.overland_smi.activity.witness.WitnessActivity;
import com.solbelor.overland_smi.activity.witness.WitnessPosterActivity;
import com.solbelor.overland_smi.activity.witness.WitnessTopicActivity;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Witness posts: the feed and taking part, publishing a post, sharing one.
 * Seeded feed, newest first: post 3 (李导购, a video, topics 设计灵感 and 晒新家), post 2 (李导购,
 * topic 铺装现场, my favourite), post 1 (mine, two images).
 */
public class WitnessTest extends AppTest {

    /** The row at the position, with every row laid out. */
    static View row(RecyclerView rv, int position) {
        // Exactly 1080 wide and up to 50000 tall, so the list measures tall enough to bind every
        // row; it is then laid out at that measured height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // A position past the data yields a null holder and throws here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(View in, int id) {
        // Clicks the view with that id found inside the given view.
        in.findViewById(id).performClick();
    }

    /**
     * Taps the topic tag at that index in the row's tag layout.
     */
    static void tapTopic(View row, int index) {
        ((ViewGroup) row.findViewById(R.id.tf_topic)).getChildAt(index).performClick();
    }

    /** The view of the newest showing dialog that has it. */
    static View inDialog(int id) {
        // Searched newest first and only among dialogs still showing, so a closed earlier dialog
        // with the same view id is skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i).findViewById(id);
            }
        }
        // fail throws, so the return below is never reached.
        fail("no dialog with the view");
        return null;
    }

    static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    static String text(Activity in, int id) {
        return text(in.getWindow().getDecorView(), id);
    }

    /** The rows of data in the activity's list (an empty list has one row: the empty view). */
    static int count(Activity a) {
        // Counting getData instead of getItemCount leaves the empty view out, giving 0 for an
        // empty list.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter()).getData().size();
    }

    /** Hands the result of an activity back to the one that started it. */
    static void answer(Activity to, Activity from) {
        // receiveResult matches from's starting intent to find the request code, then delivers
        // from's result code and intent to onActivityResult.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The share pop-up last shown. */
    static PopupWindow pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    JsonObject post(String id) {
        return server.store().byId("witness", id);
    }

    static RecyclerView feed(Activity feed) {
        RecyclerView rv = feed.findViewById(R.id.recyclerView);
        // Three seeded posts mean the feed has loaded.
        waitFor("the feed", () -> rv.getAdapter().getItemCount() == 3);
        return rv;
    }

    @Test
    public void theFeedFromTheHomeTakesLikesFavouritesAndCommentsAndIsKeptForOffline() {
        signIn("13800000001");
        MainActivity home = launch(MainActivity.class);
        home.findViewById(R.id.tv_witness).performClick();
        RecyclerView rv = feed(next(home, WitnessActivity.class));
        // Row 1 is post 2, and liking it adds the signed-in user's id 1 to its giveup list.
        tap(row(rv, 1), R.id.ll_thumb);
        waitFor("the like", () -> "1".equals(text(row(rv, 1), R.id.tv_thumb)));
        assertEquals("点赞成功", toast());
        assertTrue(post("2").getAsJsonArray("giveup").toString().contains("\"1\""));
        // Post 2 starts as a favourite, so the tap undoes it: count 0 and an empty fav array.
        tap(row(rv, 1), R.id.ll_fav);
        waitFor("the favourite undone", () -> "0".equals(text(row(rv, 1), R.id.tv_fav)));
        assertEquals(0, post("2").getAsJsonArray("fav").size());

        tap(row(rv, 1), R.id.ll_comments);
        // An empty comment is refused with a toast.
        inDialog(R.id.tv_send).performClick();
        assertEquals("评论不能为空", toast());
        ((EditText) inDialog(R.id.et_send)).setText("做得真好");
        inDialog(R.id.tv_send).performClick();
        waitFor("the comment", () -> ((RecyclerView) row(rv, 1).findViewById(R.id.rv_comment)).getAdapter().getItemCount() == 1);
        assertTrue(post("2").getAsJsonArray("comments").toString().contains("做得真好"));
        // Tapping one's own comment offers tv_report, which deletes the comment here.
        row(row(rv, 1).findViewById(R.id.rv_comment), 0).performClick();
        inDialog(R.id.tv_report).performClick();
        waitFor("the comment deleted", () -> post("2").getAsJsonArray("comments").size() == 0);

        // offline the feed shows the last list loaded
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no network and the server stopped, a fresh WitnessActivity still shows all three
        // posts from the last list kept.
        server.stop();
        assertEquals(3, feed(launch(WitnessActivity.class)).getAdapter().getItemCount());
    }

    @Test
    public void fromTheDrawerIReportAPostAndDeleteMine() {
        signIn("13800000001");
        MineActivity mine = launch(MineActivity.class);
        mine.findViewById(R.id.tv_menu_witness).performClick(); // the drawer's 见证
        RecyclerView rv = feed(next(mine, WitnessActivity.class));
        // Row 0 is another user's post, so its menu offers 举报 (report); row 2 is mine and offers
        // 删除 (delete).
        tap(row(rv, 0), R.id.iv_menu);
        assertEquals("举报", text(inDialog(R.id.tv_report), R.id.tv_report));
        inDialog(R.id.tv_report).performClick();
        ((EditText) inDialog(R.id.et_send)).setText("内容不实");
        inDialog(R.id.tv_send).performClick();
        // The report is stored as a log row holding the typed reason.
        waitFor("the report", () -> server.store().find("log", "report", "内容不实") != null);
        tap(row(rv, 2), R.id.iv_menu);
        assertEquals("删除", text(inDialog(R.id.tv_report), R.id.tv_report));
        inDialog(R.id.tv_report).performClick();
        waitFor("the feed without my post", () -> rv.getAdapter().getItemCount() == 2);
        // The deleted post is gone from the store as well as from the feed.
        assertNull(post("1"));
    }

    @Test
    public void postsByTopicByUserMineAndMyFavouritesWithImagesAndVideos() {
        signIn("13800000001");
        WitnessActivity feed = launch(WitnessActivity.class);
        RecyclerView rv = feed(feed);
        feed.findViewById(R.id.ll_search).performClick();
        SearchTopicActivity search = next(feed, SearchTopicActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("设计");
        // Typing filters without a submit, and 设计 matches one topic.
        waitFor("the topic found", () -> count(search) == 1);
        row(search.findViewById(R.id.recyclerView), 0).performClick();
        // The topic picked returns to the feed as a result, which then opens the topic page.
        answer(feed, search);
        WitnessTopicActivity topic = next(feed, WitnessTopicActivity.class);
        waitFor("the topic's posts", () -> count(topic) == 1);
        assertEquals("#设计灵感", text(topic, R.id.tv_bar_search));

        // The author of row 0 has two posts, 3 and 2.
        tap(row(rv, 0), R.id.iv_head_img);
        TagWitnessActivity user = next(feed, TagWitnessActivity.class);
        waitFor("the user's posts", () -> count(user) == 2);
        feed.findViewById(R.id.tv_myposts).performClick();
        MyPostActivity mine = next(feed, MyPostActivity.class);
        waitFor("my posts", () -> count(mine) == 1);
        tap(feed.findViewById(R.id.ll_bottom_tag), R.id.tv_fav);
        MyFavActivity favs = next(feed, MyFavActivity.class);
        waitFor("my favourites", () -> count(favs) == 1);
        assertTrue(texts(favs), texts(favs).contains("今天的铺装现场"));

        // Image 2 of post 1 opens the viewer at 2/2.
        row(row(rv, 2).findViewById(R.id.rl_image), 1).performClick();
        assertEquals("2/2", text(next(feed, ShowImageActivity.class), R.id.tv_num));
        // Post 3 is the video, and its video view opens the detail player.
        tap(row(rv, 0), R.id.iv_video);
        next(feed, VideoDetailActivity.class);
    }

    @Test
    public void aTopicTappedAfterSwitchingTopicsInPlaceShowsItsOwnPosts() {
        // Topic 2 is set to is_push 2 and added to post 3, so post 3 shows three topic tags, with
        // 铺装现场 at index 2.
        server.store().byId("topic", "2").addProperty("is_push", "2");
        post("3").getAsJsonArray("topic_ids").add("2"); // post 3: 设计灵感, 晒新家, 铺装现场
        signIn("13800000001");
        WitnessActivity feed = launch(WitnessActivity.class);
        // The first tag of post 3 is 设计灵感.
        tapTopic(row(feed(feed), 0), 0);
        WitnessTopicActivity topic = next(feed, WitnessTopicActivity.class);
        RecyclerView rv = topic.findViewById(R.id.recyclerView);
        waitFor("设计灵感", () -> count(topic) == 1);
        // A tag tapped on the topic page switches topic in place: 铺装现场 has posts 2 and 3.
        tapTopic(row(rv, 0), 2);
        waitFor("铺装现场", () -> count(topic) == 2);
        // Back on the first tag, the list and the bar title follow the tag tapped last.
        tapTopic(row(rv, 0), 0);
        waitFor("设计灵感 again", () -> count(topic) == 1);
        assertEquals("#设计灵感", text(topic, R.id.tv_bar_search));
    }

    @Test
    public void publishingAPostWithAPictureAndANewTopic() throws Exception {
        // A 40×30 PNG in the public Pictures folder gives the image picker one file to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "room.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The second seeded user owns posts 2 and 3, so their posts become three after publishing.
        signIn("13800000002");
        WitnessActivity feed = launch(WitnessActivity.class);
        RecyclerView rv = feed(feed);
        feed.findViewById(R.id.tv_post).performClick();
        SendPostActivity send = next(feed, SendPostActivity.class);

        send.findViewById(R.id.tv_add_topic).performClick();
        SearchTopicActivity search = next(send, SearchTopicActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("木地板");
        // No seeded topic is 木地板; the one row offered creates it once the dialog is confirmed.
        waitFor("the offered topic", () -> count(search) == 1);
        row(search.findViewById(R.id.recyclerView), 0).performClick();
        inDialog(R.id.tv_ok).performClick();
        waitFor("the new topic", search::isFinishing);
        answer(send, search);

        // The first image slot's cover opens a choice dialog, in which tv_img picks images.
        tap(row(send.findViewById(R.id.rv_img), 0), R.id.iv_cover);
        inDialog(R.id.tv_img).performClick();
        ImagePickerActivity picker = next(send, ImagePickerActivity.class);
        // The picker's layout is reached by child position: child 1 of its root is the file list,
        // and child 0 is the title bar whose second child confirms.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) root.getChildAt(1);
        // performItemClick with a row view from the adapter selects the first picture.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick(); // 确定(1/9)
        answer(send, picker);
        assertEquals(2, ((RecyclerView) send.findViewById(R.id.rv_img)).getAdapter().getItemCount());
        ((EditText) send.findViewById(R.id.et_content)).setText("新铺的木地板");
        send.findViewById(R.id.tv_post).performClick();
        waitFor("the post", send::isFinishing);

        // The new post gets id 4, after the three seeded ones.
        JsonObject mine = post("4");
        assertEquals("新铺的木地板", mine.get("content").getAsString());
        assertEquals("木地板", server.store().byId("topic", mine.getAsJsonArray("topic_ids").get(0).getAsString()).get("title").getAsString());
        // The picture is uploaded under witness/ and stored on the server.
        String key = mine.getAsJsonArray("img_list").get(0).getAsString();
        assertTrue(key, key.startsWith("witness/") && server.store().files().containsKey(key));
        // Passing SendPostActivity's result back makes the feed reload with the new post on top.
        answer(feed, send);
        waitFor("the new post on top", () -> rv.getAdapter().getItemCount() == 4 && "新铺的木地板".equals(text(row(rv, 0), R.id.tv_content)));
        feed.findViewById(R.id.tv_myposts).performClick();
        MyPostActivity posts = next(feed, MyPostActivity.class);
        waitFor("my posts", () -> count(posts) == 3);
        assertTrue(texts(posts), texts(posts).contains("新铺的木地板 | "));
    }

    @Test
    public void sharingAPostToWeChatAndAsAPoster() {
        signIn("13800000001");
        WitnessActivity feed = launch(WitnessActivity.class);
        RecyclerView rv = feed(feed);
        // Row 2 is post 1, the post with two images.
        tap(row(rv, 2), R.id.ll_share);
        waitFor("the share pop", () -> pop() != null);
        PopupWindow pop = pop();
        // Opening the share pop-up counted a share, bringing post 1 to 3.
        assertEquals(3, post("1").get("share_count").getAsInt());
        waitFor("the cover", () -> ((ImageView) pop.getContentView().findViewById(R.id.iv_cover)).getDrawable() != null);
        tap(pop.getContentView(), R.id.tv_share_wechat);
        assertFalse(pop.isShowing());
        // handed to the WeChat SDK, which finds no WeChat app here
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("MicroMsg.SDK") && l.msg.startsWith("sendReq")));

        // WeChat's answer (errCode 0: sent) comes back to WXEntryActivity
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message is addressed to the app's own WXEntryActivity, as WeChat would address its
        // reply.
        args.targetPkgName = feed.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=" + Constants.WX_APPID;
        args.bundle = new Bundle();
        // An empty send response; its error code of 0 means sent.
        new SendMessageToWX.Resp().toBundle(args.bundle);
        // MMessageActV2.send turns the message into an activity start, which the shadow records.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The token is added as the wx_token_key extra on the recorded intent before
        // WXEntryActivity is built from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().putExtra("wx_token_key", args.token);
        // WXEntryActivity handles the response and finishes straight away, leaving a success
        // toast.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
        assertEquals("分享成功", toast());

        tap(row(rv, 2), R.id.ll_share);
        // A new pop-up shows, compared by identity with the first.
        waitFor("the share pop again", () -> pop() != pop);
        tap(pop().getContentView(), R.id.tv_share_poster);
        WitnessPosterActivity poster = next(feed, WitnessPosterActivity.class);
        assertTrue(texts(poster), texts(poster).contains("客户新家铺装完成，效果很棒！"));
        // Confirming on the poster leaves the share pop-up showing.
        poster.findViewById(R.id.btn_confirm).performClick();
        assertTrue(pop().isShowing());

        // the video post: no frame is read from a network video here, so the default cover shows
        PopupWindow last = pop();
        // Row 0 is post 3, the video post.
        tap(row(rv, 0), R.id.ll_share);
        waitFor("the video's share pop", () -> pop() != last);
        View video = pop().getContentView();
        waitFor("the default cover", () -> ((ImageView) video.findViewById(R.id.iv_cover)).getDrawable() != null);
        // Cleared so the check sees only this share's SDK log line.
        ShadowLog.clear();
        tap(video, R.id.tv_share_wechat);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("MicroMsg.SDK") && l.msg.startsWith("sendReq")));
        tap(video, R.id.tv_share_poster);
        WitnessPosterActivity videoPoster = next(feed, WitnessPosterActivity.class);
        // The poster for the video post gets a cover as well.
        waitFor("the poster's cover", () -> ((ImageView) videoPoster.findViewById(R.id.iv_cover)).getDrawable() != null);
    }
}
