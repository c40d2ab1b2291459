/*
 * Shows the user's messages in a swipeable list that can be narrowed to one of three message
 * types, and opens a single message in a detail pane on the same screen. getMesg fetches a list
 * for a type string (empty for all types), fills the adapter and keeps the list in hot_list so
 * that showHot can set the three header badges from the unread count per type. Tapping a row marks
 * it read, redraws the list and badges, then swaps the list for the detail pane, while swiping a
 * row exposes a delete button. showType, barTitle and the visibility of the views together form a
 * small screen state that onBackPressed unwinds one level at a time.
 */
package com.solbelor.overland_smi.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.course.CourseContentActivity;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.MessageBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity
  implements View.OnClickListener {

  private LinearLayout ll_black;
  private TextView iv_bar_title;
  private RelativeLayout rl_inform_hq;
  private RelativeLayout rl_inform_in;
  private RelativeLayout rl_discuss_thumb;
  private ImageView iv_circle_1;
  private ImageView iv_circle_2;
  private ImageView iv_circle_3;
  private TextView tv_title;
  private TextView tv_datetime;
  private TextView tv_content;
  private LinearLayout ll_content;
  private LinearLayout ll_head;
  private TextView tv_look;
  private SwipeRecyclerView swipeRecyclerView;
  private BaseViewAdapter<MessageBean.Message> adapter;
  private FrameLayout fl_empty;
  private LinearLayout ll_notnet;
  private TextView tv_refresh_data;
  /**
   * Current filter: 0 lists every type and 1 to 3 match msg_type values; it is passed to getMesg
   * as a string, so 2 becomes "2" and 0 becomes the empty string.
   */
  private int showType = 0;
  /**
   * Title to restore when leaving the detail pane; it changes with the filter, while the detail
   * pane writes its own title straight to iv_bar_title.
   */
  private String barTitle = "消息中心";
  /**
   * Last list returned by the server and read by showHot; it is null until the first successful
   * fetch and is replaced by every fetch, so after a filtered fetch the badge counts cover only
   * that type.
   */
  private List<MessageBean.Message> hot_list = null;
  /**
   * Message open in the detail pane; it is set on a row tap and read later by the tv_look handler.
   */
  private MessageBean.Message center;


  @Override
  protected int provideContentViewId() {
    return R.layout.activity_message_center;
  }

  @Override
  public void initView(@Nullable Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    ll_black = findViewById(R.id.ll_black);
    iv_bar_title = findViewById(R.id.iv_bar_title);
    rl_inform_hq = findViewById(R.id.rl_inform_hq);
    rl_inform_in = findViewById(R.id.rl_inform_in);
    rl_discuss_thumb = findViewById(R.id.rl_discuss_thumb);
    iv_circle_1 = findViewById(R.id.iv_circle_1);
    iv_circle_2 = findViewById(R.id.iv_circle_2);
    iv_circle_3 = findViewById(R.id.iv_circle_3);
    tv_title = findViewById(R.id.tv_title);
    tv_datetime = findViewById(R.id.tv_datetime);
    tv_content = findViewById(R.id.tv_content);
    ll_content = findViewById(R.id.ll_content);
    ll_head = findViewById(R.id.ll_head);
    tv_look = findViewById(R.id.tv_look);
    fl_empty = findViewById(R.id.fl_empty);
    ll_notnet = findViewById(R.id.ll_notnet);
    tv_refresh_data = findViewById(R.id.tv_refresh_data);
    rl_inform_hq.setOnClickListener(this);
    ll_black.setOnClickListener(this);
    rl_inform_in.setOnClickListener(this);
    rl_discuss_thumb.setOnClickListener(this);
    tv_look.setOnClickListener(this);
    tv_refresh_data.setOnClickListener(this);
    iv_bar_title.setText(barTitle);


    swipeRecyclerView = findViewById(R.id.swipeRecyclerView);
    swipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    swipeRecyclerView.addItemDecoration(new LinearItemDecoration());
    adapter = new BaseViewAdapter<MessageBean.Message>(R.layout.item_message_center) {
      @Override
      protected void convert(BaseViewHolder helper, MessageBean.Message item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_datetime, item.getTime());
        helper.setText(R.id.tv_content, item.getContent());
        // The hot marker's visibility follows isreaded, and only the value "1" counts as read
        // here.
        helper.setGone(R.id.iv_hot, !"1".equals(item.getIsreaded()));
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        // Only msg_type values "1" to "3" choose an icon.
        switch (item.getMsg_type()) {
          case "1":
            iv_icon.setImageResource(R.mipmap.mine_message);
            break;
          case "2":
            iv_icon.setImageResource(R.mipmap.mine_message2);
            break;
          case "3":
            iv_icon.setImageResource(R.mipmap.mine_message3);
            break;
        }
      }
    };
    // Every row gets the same right-side delete button from mSwipeMenuCreator, and taps on it go
    // to mItemMenuClickListener.
    swipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
    swipeRecyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
    swipeRecyclerView.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(View view, int adapterPosition) {
        // The item is marked read in place, so the list redraw and showHot run before the detail
        // pane opens, updating both the row marker and the header badges.
        center = adapter.getItem(adapterPosition);
        center.setIsreaded("1");
        adapter.notifyDataSetChanged();
        showHot();
        showInfo();
      }
    });
    swipeRecyclerView.setAdapter(adapter);
    // The first load asks for all types, matching the initial showType of 0.
    getMesg("");
  }

  /**
   * Switches from list to detail: the list and the badge header are hidden and ll_content shows
   * the fields of center, which must be set before this is called.
   */
  private void showInfo() {
    iv_bar_title.setText("消息详情");
    tv_title.setText(center.getTitle());
    tv_datetime.setText(center.getTime());
    tv_content.setText(center.getContent());
    swipeRecyclerView.setVisibility(View.GONE);
    ll_content.setVisibility(View.VISIBLE);
    ll_head.setVisibility(View.GONE);
    // Only content_type "5" offers the link to a course page through tv_look.
    if ("5".equals(center.getContent_type())) {
      tv_look.setVisibility(View.VISIBLE);
    } else {
      tv_look.setVisibility(View.GONE);
    }
  }

  /**
   * Builds one 80 dp wide, full-height delete item on the right side for each position; nothing is
   * added to the left menu.
   */
  SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
      int dp80 = ConvertUtils.dp2px(80, getmActivity());
      int width = dp80;
      int height = ViewGroup.LayoutParams.MATCH_PARENT;


      // 创建删除
      SwipeMenuItem deleteItem = new SwipeMenuItem(getmActivity())
        // 各种文字和图标，属性可以单独设置，
        .setBackgroundColor(getResources().getColor(R.color.color_f26060))
        .setText("删除")
        .setTextColor(Color.WHITE)
        .setWidth(width)
        .setHeight(height);
      rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
    }
  };
  OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
    @Override
    public void onItemClick(SwipeMenuBridge menuBridge, int position) {
      // The open menu is closed, then the message is deleted by the link_id of the swiped item;
      // the list only changes once the server confirms.
      menuBridge.closeMenu();

      int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
      delMyMsg(adapter.getItem(position).getLink_id());

    }
  };

  /**
   * Loads messages for type ("" for all, otherwise "1" to "3"). Offline, no request is made: the
   * list is emptied and the no-network panel replaces the empty panel. Online, the success handler
   * fills the adapter, shows the empty panel when no rows came back and updates the badges.
   */
  public void getMesg(String type) {
    if (!SystemUtil.isNetworkConnected(this)) {
      adapter.setNewData(null);
      ll_notnet.setVisibility(View.VISIBLE);
      fl_empty.setVisibility(View.GONE);
      return;
    }
    ll_notnet.setVisibility(View.GONE);
    MineManager.getInstance().getMyMsg(type,
      new DialogCallback<BaseRespone<MessageBean>>(this) {

        @Override
        public void onSuccess(Response response) {
          BaseRespone baseRespone = (BaseRespone) response.body();
          MessageBean messageBean = (MessageBean) baseRespone.data;

          adapter.setNewData(messageBean.getList());
          if (adapter.getItemCount() > 0) {
            fl_empty.setVisibility(View.GONE);
          } else {
            fl_empty.setVisibility(View.VISIBLE);
          }
          hot_list = messageBean.getList();
          showHot();
        }
      });
  }

  /**
   * Counts the messages whose isreaded is "2" per msg_type and shows the matching header dot when
   * its count is above zero; for example, two such type-3 messages and no others show only
   * iv_circle_3. INVISIBLE rather than GONE keeps the header layout in place.
   */
  private void showHot() {
    if (hot_list == null) {
      return;
    }
    int hq = 0;
    int inner = 0;
    int dianzan = 0;
    for (MessageBean.Message msg : hot_list) {
      String isreaded = msg.getIsreaded();
      if ("2".equals(isreaded)) {
        switch (msg.getMsg_type()) {
          case "1":
            hq++;
            break;
          case "2":
            inner++;
            break;
          case "3":
            dianzan++;
            break;
        }
      }
    }
    if (hq > 0) {
      iv_circle_1.setVisibility(View.VISIBLE);
    } else {
      iv_circle_1.setVisibility(View.INVISIBLE);
    }
    if (inner > 0) {
      iv_circle_2.setVisibility(View.VISIBLE);
    } else {
      iv_circle_2.setVisibility(View.INVISIBLE);
    }
    if (dianzan > 0) {
      iv_circle_3.setVisibility(View.VISIBLE);
    } else {
      iv_circle_3.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Deletes one message by link_id and, on success, reloads with the current filter so the list
   * reflects the server.
   */
  public void delMyMsg(String link_id) {
    MineManager.getInstance().delMyMsg(link_id, new DialogCallback<BaseRespone>(this) {
      @Override
      public void onSuccess(Response response) {
        showToast("删除成功");
        getMesg(showType > 0 ? showType + "" : "");
      }
    });
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_black:
        onBackPressed();
        break;
      // Each of the three header rows loads one type, records it in showType, hides the header and
      // sets barTitle for the later return from the detail pane.
      case R.id.rl_inform_hq:
        getMesg("1");
        showType = 1;
        ll_head.setVisibility(View.GONE);
        barTitle = "总部通知";
        iv_bar_title.setText(barTitle);
        break;
      case R.id.rl_inform_in:
        getMesg("2");
        showType = 2;
        ll_head.setVisibility(View.GONE);
        barTitle = "站内通知";
        iv_bar_title.setText(barTitle);
        break;
      case R.id.rl_discuss_thumb:
        getMesg("3");
        showType = 3;
        ll_head.setVisibility(View.GONE);
        barTitle = "评论与赞";
        iv_bar_title.setText(barTitle);
        break;
      case R.id.tv_look:
        // Opens the course for the message shown in the detail pane, passing its content_id.
        CourseContentActivity.newIntent(getmActivity(), center.getContent_id(), "");
        break;
      // Retries with the current filter, which matters after the no-network panel was shown.
      case R.id.tv_refresh_data:
        getMesg(showType > 0 ? showType + "" : "");
        break;
    }
  }

  /**
   * Back unwinds one level: from the detail pane to the list (keeping the header hidden under a
   * filter), from a filtered list to the full list with the header, and only from the full list
   * does it close the activity.
   */
  @Override
  public void onBackPressed() {
    if (ll_content.getVisibility() == View.VISIBLE) {
      swipeRecyclerView.setVisibility(View.VISIBLE);
      ll_content.setVisibility(View.GONE);
      iv_bar_title.setText(barTitle);
      if (showType > 0) {
        ll_head.setVisibility(View.GONE);
      } else {
        ll_head.setVisibility(View.VISIBLE);
      }
    } else {
      if (showType > 0) {
        getMesg("");
        showType = 0;
        barTitle = "消息中心";
        iv_bar_title.setText(barTitle);
        ll_head.setVisibility(View.VISIBLE);
      } else {
        finish();
      }
    }
  }
}
