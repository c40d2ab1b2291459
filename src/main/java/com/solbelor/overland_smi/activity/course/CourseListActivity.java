/*
 * Shows a horizontal row of course groups above a vertical, searchable list of courses for the
 * event id given to newIntent. initView finds the views and ends by calling initData, which reads
 * the event id and requests the groups. Only when that request succeeds is the course list
 * requested, using whatever text is in the search box. Tapping a group opens CourseSlistActivity
 * with that group's position, and tapping a course opens its detail screen. The like and share
 * buttons in a row send a request and write the returned counts back into that row's CourseBean.
 * With no network, the no-network layout replaces the content, and its refresh button starts
 * loading again.
 */
package com.solbelor.overland_smi.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.manager.CourseManager;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.widget.pop.ShareCoursePop;

import java.util.List;

/**
 * 功能: 课程分组和课程列表
 */
public class CourseListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_black;
    private TextView tv_suggestion;//建议反馈
    private RecyclerView rv_group, rv_content;//顶部分组，下面内容
    private CourseAdapter adapter_content;//内容适配器
    private LinearLayout ll_search_show, ll_search_edit;//搜索展示布局，搜索编辑布局
    private EditText edt_search;//搜索输入框
    private LinearLayout ll_content, ll_notnet;//内容布局，无网布局
    private TextView tv_refresh_data;//刷新按钮
    /**
     * Read from the launching intent in initData and passed on unchanged to both
     * CourseSlistActivity and CourseContentActivity; it is null if the caller put no extra.
     */
    private String event_id;//活动id

    /**
     * 跳转
     *
     * @param context
     */
    public static void newIntent(Activity context, String event_id) {
        Intent intent = new Intent(context, CourseListActivity.class);
        // The key must match the one initData reads back with getStringExtra.
        intent.putExtra("event_id", event_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_course_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);//返回
        tv_suggestion = findViewById(R.id.tv_suggestion);//建议反馈
        tv_suggestion.setVisibility(View.VISIBLE);

        rv_group = findViewById(R.id.rv_group);
        LinearLayoutManager llm_g = new LinearLayoutManager(this);//设置布局管理，横向
        llm_g.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_group.setLayoutManager(llm_g);
        rv_group.setHasFixedSize(true);
        // adapter_group is assigned in its field initializer, which runs when the activity object
        // is constructed, so it is already non-null here even though it is declared further down.
        rv_group.setAdapter(adapter_group);

        rv_content = findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(this));//设置布局管理，竖向
        rv_content.setHasFixedSize(true);
        adapter_content = new CourseAdapter();//设置适配器和空白处理
        rv_content.setAdapter(adapter_content);
        // The empty view appears whenever setNewData later receives an empty list, such as a
        // search with no matches.
        adapter_content.setEmptyView(getEmptyView());

        ll_search_show = findViewById(R.id.ll_search_show);
        ll_search_edit = findViewById(R.id.ll_search_edit);
        edt_search = findViewById(R.id.edt_search);
        ll_content = findViewById(R.id.ll_content);

        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);
        // Loading starts only after every view above has been found, because getCourseGroup and
        // getCourseList immediately toggle ll_content, rv_content and ll_notnet.
        initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());//点击关闭页面
        tv_suggestion.setOnClickListener(new View.OnClickListener() {//点击建议反馈进入建议页面
            @Override
            public void onClick(View v) {
                jumpToActivity(SuggestionActivity.class);
            }
        });
        adapter_group.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseGroupBean bean = adapter_group.getItem(position);
                // Only the index and name are passed. The next screen fetches the groups again and
                // picks the one at this index, so it depends on the server returning the groups in
                // the same order both times.
                CourseSlistActivity.newIntent(getmActivity(), position, bean.getType_name(), event_id);
            }
        });
        adapter_content.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a connection the detail screen is not opened and the user only sees a
                // short toast.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {//判断是否联网
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                } else {
                    CourseBean bean = (CourseBean) adapter.getItem(position);
                    CourseContentActivity.newIntent(getmActivity(), bean.getId(),event_id);
                }
            }
        });

        adapter_content.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CourseBean bean = adapter_content.getItem(position);
                // Only the like and share view ids are handled; any other id falls through the
                // switch and is ignored.
                switch (view.getId()) {
                    case R.id.tv_like_count://点赞
                        likeCourse(bean.getId(), position);//请求服务器点赞
                        break;
                    case R.id.tv_share_count://分享
                        courseShare(bean.getId(), position);
                        break;
                }
            }
        });

        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //判断是否是“搜索”键
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The Enter key acts as the search action: the keyboard is hidden and the
                    // course list is requested again with the current text.
                    hiddenKeyboard();//点击搜索
                    getCourseList();
                }
                // Returning false leaves the key event unconsumed, so the EditText still receives
                // it as normal.
                return false;
            }
        });
        ll_search_show.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);
    }

    @Override
    public void initData() {
        event_id = getIntent().getStringExtra("event_id");
        // Only the group request starts here; the course list follows from its success callback.
        getCourseGroup();
    }

    /**
     * 请求分组数据
     */
    private void getCourseGroup() {
        if (!SystemUtil.isNetworkConnected(this)) {
            ll_content.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
        } else {
            ll_notnet.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            // The group request sends an empty keyword and "1" as the second argument, while
            // getCourseList sends the search text and an empty second argument.
            // CourseSlistActivity makes this same group call.
            CourseManager.getInstance().getCourseList("", "1", new DialogCallback<BaseRespone<ListBean<CourseGroupBean>>>(this) {
                @Override
                public void onSuccess(Response response) {
                    BaseRespone<ListBean<CourseGroupBean>> baseRespone = (BaseRespone<ListBean<CourseGroupBean>>) response.body();
                    List<CourseGroupBean> group_list = baseRespone.data.getList();
                    // setNewData replaces the whole group list rather than appending to it.
                    adapter_group.setNewData(group_list);
                    // Because the course request is chained here, the list loads only after the
                    // groups arrive; if the group request does not succeed, this path requests no
                    // course list.
                    getCourseList();
                }
            });
        }
    }

    /**
     * 请求内容分组列表数据
     */
    private void getCourseList() {
        if (!SystemUtil.isNetworkConnected(this)) {
            rv_content.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
        } else {
            ll_notnet.setVisibility(View.GONE);
            rv_content.setVisibility(View.VISIBLE);
            // Trimming means a box holding only spaces searches the same as an empty box; for
            // example, "  abc " is sent as "abc".
            CourseManager.getInstance().getCourseList(edt_search.getText().toString().trim(), "", new JsonCallback<BaseRespone<ListBean<CourseBean>>>() {
                @Override
                public void onSuccess(Response response) {
                    BaseRespone<ListBean<CourseBean>> baseRespone = (BaseRespone<ListBean<CourseBean>>) response.body();
                    List<CourseBean> list = baseRespone.data.getList();
                    // Each response replaces the previous results entirely.
                    adapter_content.setNewData(list);
                }
            });
        }
    }

    /**
     * 点赞
     *
     * @param coures_id
     * @param point
     */
    private void likeCourse(String coures_id, int point) {
        CourseManager.getInstance().likeCourse(coures_id, new DialogCallback<BaseRespone<CourseLikeBean>>(CourseListActivity.this) {
            @Override
            public void onSuccess(Response<BaseRespone<CourseLikeBean>> response) {
                CourseLikeBean bean = response.body().data;
                // point is the row index captured when the button was tapped. The returned like
                // count and like flag overwrite that row's bean in place, and notifyDataSetChanged
                // redraws the rows to show them.
                adapter_content.getItem(point).setLike_count(bean.getLike_count());
                adapter_content.getItem(point).setIs_like(bean.getIs_like());
                adapter_content.notifyDataSetChanged();
            }
        });
    }

    /**
     * 分享修改下数字
     *
     * @param coures_id
     * @param point
     */
    private void courseShare(String coures_id, int point) {
        CourseManager.getInstance().courseShare(coures_id, new DialogCallback<BaseRespone<CourseShareBean>>(CourseListActivity.this) {
            @Override
            public void onSuccess(Response<BaseRespone<CourseShareBean>> response) {
                CourseShareBean bean = response.body().data;
                // Concatenating with an empty string turns the returned count into a String; for
                // example, 5 becomes "5".
                adapter_content.getItem(point).setShare_count("" + bean.getShare_count());
                adapter_content.notifyDataSetChanged();
                CourseBean courseBean = adapter_content.getItem(point);//获取当前点击对象
                // The dialog opens only after the count is updated. It uses the server's share
                // data plus the cover image and title already held by the tapped row.
                sharePop(bean, courseBean.getPreview(),courseBean.getTitle());
            }
        });
    }

    /**
     * 弹框分享框
     *
     * @param shareWechatBean 分享数据
     * @param preview         课程封面
     * @param name            课程标题
     */
    private void sharePop(CourseShareBean shareWechatBean, String preview,String name) {
        ShareCoursePop sharePop = new ShareCoursePop(this);
        // The third argument is an empty string; only the share data, cover and title come from
        // the course.
        sharePop.setData(shareWechatBean,preview,"",name);
        sharePop.showCenter(getWindow().getDecorView());
    }

    /**
     * 分组适配器
     */
    private BaseQuickAdapter<CourseGroupBean, BaseViewHolder> adapter_group = new BaseQuickAdapter<CourseGroupBean, BaseViewHolder>(R.layout.item_course_group) {
        @Override
        protected void convert(BaseViewHolder helper, CourseGroupBean item) {
            ImageView imageView = helper.getView(R.id.iv_tag);
            // Group ids 1, 2 and 3 each pick a fixed icon. Any other id sets no image, so the tag
            // view keeps whatever the layout or a recycled row last showed.
            if (1 == item.getId()) {
                imageView.setImageResource(R.mipmap.course_marketing);
            } else if (2 == item.getId()) {
                imageView.setImageResource(R.mipmap.course_operate);
            } else if (3 == item.getId()) {
                imageView.setImageResource(R.mipmap.course_train);
            }
            helper.setText(R.id.tv_name, item.getType_name());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data://刷新按钮
                // Retries both loads from the no-network view; getCourseGroup also requests the
                // course list again once its groups arrive.
                getCourseGroup();
                getCourseList();
                break;
            case R.id.ll_search_show:
                // Tapping the collapsed search bar swaps it for the editable one; nothing in this
                // class swaps it back.
                ll_search_show.setVisibility(View.GONE);
                ll_search_edit.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_search_delete:
                edt_search.setText("");
                getCourseList();
                break;
        }
    }
}
