/*
 * Shows the user's profile page: a header with avatar, name, shop and job title taken from the
 * stored login data, points and ranking fetched from the server, and a menu list of screens to
 * open. initView finds the views and builds the menu, in which two entries appear only when the
 * login data holds the matching permission. initData then fetches points and ranking, and onResume
 * redraws the header from the login data each time the page returns to the front. Taps on the
 * header open the points, rules or user info pages.
 */
package com.solbelor.overland_smi.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.WebViewActivity;
import com.solbelor.overland_smi.adapter.ItemAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.DrawerActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ItemBean;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.bean.UserBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.StringUtils;
import com.solbelor.overland_smi.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的界面
 */

public class MineActivity extends DrawerActivity implements View.OnClickListener {

  private RecyclerView mRecyclerView;
  private ItemAdapter mAdapter;
  private LinearLayout mIvMineMenu;
  private ImageView mRivMineImg;
  private TextView mTvName;
  private TextView mTvRole;
  private TextView mTvIntegral;
  private TextView mTvRank;
  private Toolbar mToolbar;
  private LinearLayout layout_integral;
  private LinearLayout layout_rank;

  /**
   * Starts the page from any Context with a plain intent and no extras.
   */
  public static void newIntent(Context context) {
    Intent intent = new Intent(context, MineActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected boolean showRecordLayout() {
    return true;
  }

  @Override
  protected boolean showRecordingLayout() {
    return true;
  }

  @Override
  public int initLayoutRes() {
    return R.layout.activity_mine;
  }

  @Override
  public void initView(@Nullable Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    mIvMineMenu = findViewById(R.id.iv_mine_menu);
    mToolbar = findViewById(R.id.toolbar);
    mRivMineImg = findViewById(R.id.riv_mine_img);
    mRivMineImg.setOnClickListener(this);
    mTvName = findViewById(R.id.tv_name);
    mTvRole = findViewById(R.id.tv_role);
    mTvIntegral = findViewById(R.id.tv_integral);
    mTvRank = findViewById(R.id.tv_rank);
    mRecyclerView = findViewById(R.id.recyclerView);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mIvMineMenu.setOnClickListener(new MenuOnClickListener());
    layout_integral = findViewById(R.id.layout_integral);
    layout_rank = findViewById(R.id.layout_rank);
    layout_integral.setOnClickListener(this);
    layout_rank.setOnClickListener(this);
    findViewById(R.id.tv_rule).setOnClickListener(this);
    // initAdapter runs last because it attaches to mRecyclerView, which must already have been
    // found and given a layout manager.
    bindToolbar(mToolbar);

    initAdapter();
  }

  /**
   * Rows of type 1 carry a title, icon and target activity, while ItemBean(2) rows are built from
   * the type alone. The customer and staff management entries are added only when
   * getUserPermission finds their permission guid.
   */
  private void initAdapter() {
    List<ItemBean> itemBeans = new ArrayList<>();
    itemBeans.add(new ItemBean("进店记录", R.mipmap.mine_record, VisitingRecordActivity.class, 1));
    if (getUserPermission("bc86249f-40de-4e35-b29b-ea941c41efb9")) {
      itemBeans.add(new ItemBean("客户管理", R.mipmap.mine_client, CustomerCenterActivity.class, 1));
    }
    itemBeans.add(new ItemBean("报单记录", R.mipmap.mine_order, OrderActivity.class, 1));
    itemBeans.add(new ItemBean(2));
    itemBeans.add(new ItemBean("案例上传管理", R.mipmap.mine_case, CaseManagerActivity.class, 1));
    itemBeans.add(new ItemBean("我的收藏", R.mipmap.mine_fav, MineFavActivity.class, 1));
    itemBeans.add(new ItemBean("积分排行", R.mipmap.mine_ranking, IntegralActivity.class, 1));
    itemBeans.add(new ItemBean(2));
    if (getUserPermission("a2fe453d-5e55-40cf-82b3-d0501bcf7e06")) {
      itemBeans.add(new ItemBean("员工管理", R.mipmap.mine_member, MemberActivity.class, 1));
    }
    mAdapter = new ItemAdapter(this, itemBeans);
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ItemBean itemBean = mAdapter.getItem(position);
        // A row with a target class opens it; a type-1 row without one shows a "feature in
        // development" toast, and any other row does nothing.
        if (itemBean.getaClass() != null) {
          startActivity(new Intent(MineActivity.this, itemBean.getaClass()));
        } else {
          if (itemBean.getItemType() == 1)
            showToast("功能开发中");
        }
      }
    });
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.addItemDecoration(new LinearItemDecoration());
    // A footer spacer from getSpaceView ends the list.
    mAdapter.addFooterView(getSpaceView());
  }

  /**
   * Latest profile from getUserInfo; null until a fetch succeeds.
   */
  private UserBean userInfo;

  /**
   * Offline it returns without a request or a message, leaving the points and rank fields as they
   * were.
   */
  public void getUserInfo() {
    if (!SystemUtil.isNetworkConnected(this)) {
      return;
    }

    MineManager.getInstance().getUserInfo(
      new DialogCallback<BaseRespone<UserBean>>(this) {
        @Override
        public void onSuccess(Response response) {
          BaseRespone baseRespone = (BaseRespone) response.body();
          UserBean data = (UserBean) baseRespone.data;
          userInfo = data;
          mTvIntegral.setText(StringUtils.null2Length0(userInfo.getIntegral()));
          mTvRank.setText(StringUtils.null2Length0(userInfo.getIntegral_ranking()));
        }
      });
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so the avatar, name and role line follow the inherited loginBean each
    // time the page comes back; the role line reads shop, a middle dot, then job title.
    GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), mRivMineImg);
    mTvName.setText(StringUtils.null2Length0(loginBean.getRealname()));
    String level_name = loginBean.getShop();
    mTvRole.setText(level_name + " · " + loginBean.getJobtitle());
  }

  @Override
  public void initData() {
    super.initData();
    // getUserInfo is called only here, so points and rank are not fetched again on resume.
    changeStatusBarTextColor(false);
    getUserInfo();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.layout_integral:
      case R.id.layout_rank:
        // Points and ranking both open IntegralActivity, but only when online; offline shows the
        // not_net string.
        if (!SystemUtil.isNetworkConnected(getmActivity())) {
          showToast(getResources().getString(R.string.not_net));
        } else {
          jumpToActivity(IntegralActivity.class);
        }
        break;
      case R.id.tv_rule:
        if (!SystemUtil.isNetworkConnected(getmActivity())) {
          showToast(getResources().getString(R.string.not_net));
        } else {
          // Opens the rules page in WebViewActivity with a fixed address and title.
          WebViewActivity.newIntent(this, "https://www.vendor-site.example/smi/Jifen_front?brand_id=9", "规则说明");
        }
        break;
      case R.id.riv_mine_img:
        // The avatar opens the user info page without a network check.
        jumpToActivity(UserInfoActivity.class);
        break;
    }
  }

  /**
   * Returns true only if the stored login data has a permission whose guid equals the argument;
   * missing login data or an empty list gives false. The scan is linear and stops at the first
   * match.
   */
  private boolean getUserPermission(String guid) {
    LoginBean userInfo = LoginManager.getInstance().getLoginBean();
    if (userInfo != null) {
      List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
      if (permission_list != null && !permission_list.isEmpty()) {
        for (LoginBean.Permission per : permission_list) {
          if (guid.equals(per.getGuid())) {
            return true;
          }
        }
      }
    }
    return false;
  }

}
