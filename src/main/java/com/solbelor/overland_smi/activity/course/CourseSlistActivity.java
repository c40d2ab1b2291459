/*
 * Shows the courses of one group chosen on CourseListActivity. The group is identified only by its
 * position in the group list, and the screen is titled with the group name passed in the intent.
 * Each onResume requests the full group list again and displays the getSlist courses of the group
 * at that position, so returning from another screen reloads the list. Like and share taps update
 * the tapped row from the server's reply, and tapping a course opens its detail screen with the
 * event id. initView creates the adapter that initListener attaches listeners to, so initView must
 * run first.
 */
package com.solbelor.overland_smi.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.CourseAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CourseBean;
import com.solbelor.overland_smi.bean.CourseGroupBean;
import com.solbelor.overland_smi.bean.CourseLikeBean;
import com.solbelor.overland_smi.bean.CourseShareBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.CourseManager;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.widget.pop.ShareCoursePop;

import java.util.List;

/**
 * 功能: 精彩课程列表
 */
public class CourseSlistActivity extends BaseActivity {
    private LinearLayout ll_black;
    private TextView iv_bar_title, tv_suggestion, tv_refresh_data;//标题，建议，刷新
    private RecyclerView rv_content;//内容展示
    private LinearLayout ll_notnet;
    private CourseAdapter adapter_content;//内容适配器
    /**
     * Index into the group list returned by the server. It is -1 when the intent carried no
     * "potion" extra, and in that case the list is never filled.
     */
    private int potion;
    private String group_name,event_id;
    /**
     * 跳转
     *
     * @param context
     * @param name    标题
     * @param event_id 活动id
     */
    public static void newIntent(Context context, int potion,String name,String event_id) {
        Intent intent = new Intent(context, CourseSlistActivity.class);
        // These keys must match the reads in initView.
        intent.putExtra("potion",potion);
        intent.putExtra("group_name",name);
        intent.putExtra("event_id",event_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_course_slist;
    }

    /**
     * 界面控件初始化
     * @param savedInstanceState
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);//返回
        iv_bar_title = findViewById(R.id.iv_bar_title);//标题
        // The default -1 marks a missing position; getCourseList checks for it before indexing.
        potion = getIntent().getIntExtra("potion",-1);
        group_name = getIntent().getStringExtra("group_name");
        event_id = getIntent().getStringExtra("event_id");
        iv_bar_title.setText(group_name);

        tv_suggestion = findViewById(R.id.tv_suggestion);//建议反馈
        ll_notnet = findViewById(R.id.ll_notnet);//无网视图
        tv_refresh_data = findViewById(R.id.tv_refresh_data);
        rv_content = findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(this));//设置布局管理，竖向
        rv_content.setHasFixedSize(true);
        adapter_content = new CourseAdapter();//设置适配器和空白处理
        rv_content.setAdapter(adapter_content);
        // adapter_content is created here, and initListener attaches its click listeners to it.
        adapter_content.setEmptyView(getEmptyView());

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume covers both the first display and each return from the detail
        // or suggestion screen.
        getCourseList();
    }

    /**
     * 初始化事件
     */
    @Override
    public void initListener() {
        super.initListener();
        tv_suggestion.setOnClickListener(new View.OnClickListener() {//点击建议反馈进入建议页面
            @Override
            public void onClick(View v) {
                jumpToActivity(SuggestionActivity.class);
            }
        });
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {//刷新按钮
            @Override
            public void onClick(View view) {
                getCourseList();
            }
        });

        adapter_content.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CourseBean bean = adapter_content.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_like_count://点赞
                        likeCourse(bean.getId(),position);//请求服务器点赞
                        break;
                    case R.id.tv_share_count://分享
                        courseShare(bean.getId(),position);
                        break;
                }
            }
        });
        adapter_content.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SystemUtil.isNetworkConnected(getmActivity())){//判断是否联网
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }else {
                    CourseBean bean = (CourseBean) adapter.getItem(position);
                    CourseContentActivity.newIntent(getmActivity(),bean.getId(),event_id);//跳转到课程详情
                }
            }
        });
        ll_black.setOnClickListener(new View.OnClickListener() {//点击关闭页面
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 精彩课程数据
     */
    private void getCourseList() {
        if (!SystemUtil.isNetworkConnected(this)){//判断是否联网
            rv_content.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
        }else {
            ll_notnet.setVisibility(View.GONE);
            rv_content.setVisibility(View.VISIBLE);
            // This is the same group request as getCourseGroup in CourseListActivity. The groups
            // are fetched again rather than passed through the intent, and each group carries its
            // own course list.
            CourseManager.getInstance().getCourseList("", "1", new DialogCallback<BaseRespone<ListBean<CourseGroupBean>>>(this) {
                @Override
                public void onSuccess(Response response) {
                    BaseRespone<ListBean<CourseGroupBean>> baseRespone = (BaseRespone<ListBean<CourseGroupBean>>) response.body();
                    List<CourseGroupBean> group_list = baseRespone.data.getList();
                    // With no position there is nothing to pick, so the adapter keeps its current
                    // data.
                    if (potion==-1){
                        return;
                    }else {
                        // For example, a tap on the second group opened this screen with potion 1,
                        // so the courses of group_list.get(1) are shown.
                        adapter_content.setNewData(group_list.get(potion).getSlist());
                    }
                }
            });
        }
    }

    /**
     *点赞请求
     * @param coures_id
     * @param point
     */
    private void likeCourse(String coures_id, int point) {
        CourseManager.getInstance().likeCourse(coures_id, new DialogCallback<BaseRespone<CourseLikeBean>>(CourseSlistActivity.this) {
            @Override
            public void onSuccess(Response<BaseRespone<CourseLikeBean>> response) {
                CourseLikeBean bean = response.body().data;
                // point is the tapped row index. The server's like count and like flag are written
                // into that row's bean, and the rows are redrawn.
                adapter_content.getItem(point).setLike_count(bean.getLike_count());
                adapter_content.getItem(point).setIs_like(bean.getIs_like());
                adapter_content.notifyDataSetChanged();
            }
        });
    }

    /**
     *分享请求
     * @param coures_id
     * @param point
     */
    private void courseShare(String coures_id, int point) {
        CourseManager.getInstance().courseShare(coures_id, new DialogCallback<BaseRespone<CourseShareBean>>(CourseSlistActivity.this) {
            @Override
            public void onSuccess(Response<BaseRespone<CourseShareBean>> response) {
                CourseShareBean bean = response.body().data;
                // The count is turned into a String by concatenation, and then the share dialog
                // opens with that row's cover and title.
                adapter_content.getItem(point).setShare_count(""+bean.getShare_count());
                adapter_content.notifyDataSetChanged();
                CourseBean courseBean = adapter_content.getItem(point);//获取当前点击对象
                sharePop(bean, courseBean.getPreview(),courseBean.getTitle());
            }
        });
    }

    /**
     * 弹框分享框
     *
     * @param shareWechatBean 分享数据
     * @param preview         封面
     * @param name      内容标题
     */
    private void sharePop(CourseShareBean shareWechatBean, String preview,String name) {
        ShareCoursePop sharePop = new ShareCoursePop(this);
        // As in CourseListActivity, the third argument is an empty string.
        sharePop.setData(shareWechatBean,preview,"",name);
        sharePop.showCenter(getWindow().getDecorView());
    }



}
