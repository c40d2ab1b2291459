/*
 * Lets the user pick a topic by typing and returns it to the caller as an activity result. It
 * first shows a hot list and a push list, both loaded by one request, and switches to server
 * search results as text is entered. The cached TopicBean_SC brings the hot list back whenever the
 * field is cleared. When opened with isPost true, search results can gain a placeholder row for
 * the typed text. Tapping a row without an id asks whether to create that topic, and a created
 * topic is returned the same way as a picked one.
 */
package com.solbelor.overland_smi.activity.witness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.TopicBean;
import com.solbelor.overland_smi.bean.TopicBean_SC;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.WitnessManager;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicActivity extends BaseActivity {

    private EditText et_search;
    private TextView tv_cancel;
    private TextView tv_tag;
    private ImageView iv_delete;
    private RecyclerView recyclerView;
    private RecyclerView rv_push;
    private boolean isPost = false;
    /**
     * Rows of the hot list and of search results. The tv_new marker is visible only for rows whose
     * id is empty, which is the placeholder row getWitnessTopicList adds for text that is not yet
     * a topic.
     */
    private BaseViewAdapter<TopicBean> mAdapter = new BaseViewAdapter<TopicBean>(R.layout.item_search_topic) {

        @Override
        protected void convert(BaseViewHolder helper, TopicBean item) {
            helper.setText(R.id.tv_topic, "#" + item.getTitle());
            helper.setGone(R.id.tv_new, TextUtils.isEmpty(item.getId()));
        }
    };
    /**
     * Rows of the push list, each with a title and a small icon whose URL ApiManager builds from
     * the item's icon field.
     */
    private BaseViewAdapter<TopicBean> pushAdapter = new BaseViewAdapter<TopicBean>(R.layout.item_search_topic2) {

        @Override
        protected void convert(BaseViewHolder helper, TopicBean item) {
            helper.setText(R.id.tv_topic, "#" + item.getTitle());
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(item.getIcon(), ApiManager.IMG_T), helper.getView(R.id.iv_icon));
        }
    };
    private CommonDialogBuilder builder;
    /**
     * Latest text in the search field, updated on every edit; search responses and topic creation
     * both read it.
     */
    private String search_text;
    /**
     * Holds the push/hot response. It stays null until that response arrives, so clearing the
     * field before then passes null to the adapter.
     */
    private TopicBean_SC topicBean_sc;

    /**
     * Starts the picker for a result; isPost enables the create-new-topic row. The caller gets
     * topic_id, search and is_push back in onActivityResult.
     */
    public static void newInstance(Activity activity, boolean isPost, int requestCode) {
        Intent intent = new Intent(activity, SearchTopicActivity.class);
        intent.putExtra("isPost", isPost);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search_topic;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_search = findViewById(R.id.et_search);
        iv_delete = findViewById(R.id.iv_delete);
        tv_tag = findViewById(R.id.tv_tag);
        rv_push = findViewById(R.id.rv_push);
        rv_push.setLayoutManager(new LinearLayoutManager(this));
        rv_push.addItemDecoration(new LinearItemDecoration(1, 2, Color.parseColor("#eeeeee")));
        rv_push.setAdapter(pushAdapter);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(1, 2, Color.parseColor("#eeeeee")));
        mAdapter.setEmptyView(getEmptyView());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Read before the first request. It defaults to false, so without the extra no placeholder
        // row is ever added.
        isPost = getIntent().getBooleanExtra("isPost", false);
        getPushWitnessTopicList();
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Clearing by the button restores the hot list, the push list and its header.
        iv_delete.setOnClickListener(v -> {
            et_search.setText("");
            mAdapter.setNewData(topicBean_sc == null ? null : topicBean_sc.getHot_list());
            rv_push.setVisibility(View.VISIBLE);
            tv_tag.setVisibility(View.VISIBLE);
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter only hides the keyboard; returning false leaves the key event to the
                // EditText as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hiddenKeyboard();
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                search_text = editable.toString();
                String content = editable.toString();
                if (TextUtils.isEmpty(content)) {
                    iv_delete.setVisibility(View.GONE);
                    mAdapter.setNewData(topicBean_sc == null ? null : topicBean_sc.getHot_list());
                    rv_push.setVisibility(View.VISIBLE);
                    tv_tag.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    // Each edit sends its own request, and only the response for the current text
                    // sets the list.
                    getWitnessTopicList();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                TopicBean bean = (TopicBean) baseQuickAdapter.getItem(position);
                // A row without an id is the typed-text placeholder, so tapping it asks to create
                // the topic instead of returning it.
                if (TextUtils.isEmpty(bean.getId())) {
                    showDialog();
                } else {
                    finishActivity(bean);
                }
            }
        });
        pushAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                TopicBean bean = (TopicBean) baseQuickAdapter.getItem(position);
                finishActivity(bean);
            }
        });
    }

    /**
     * Hands the topic back with RESULT_OK and closes. WitnessActivity reads topic_id, search and
     * is_push under its request code.
     */
    private void finishActivity(TopicBean bean) {
        Intent intent = new Intent();
        intent.putExtra("topic_id", bean.getId());
        intent.putExtra("search", bean.getTitle());
        intent.putExtra("is_push", bean.getIs_push());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void getPushWitnessTopicList() {
        // Fills both lists from one response and keeps that response in topicBean_sc for later
        // restores. The keyboard opens 200 ms after the lists are set.
        WitnessManager.getInstance().getPushWitnessTopicList(new DialogCallback<BaseRespone<TopicBean_SC>>(SearchTopicActivity.this) {
            @Override
            public void onSuccess(Response<BaseRespone<TopicBean_SC>> response) {
                topicBean_sc = response.body().data;
                mAdapter.setNewData(topicBean_sc.getHot_list());
                pushAdapter.setNewData(topicBean_sc.getPush_list());
                showKeyboardDelay(et_search, 200L);
            }
        });
    }

    private void getWitnessTopicList() {
        // Captured here because search_text keeps changing while the request is in flight;
        // comparing the two in onSuccess is what identifies an outdated response.
        final String query = search_text;
        WitnessManager.getInstance().getWitnessTopicList(query, new JsonCallback<BaseRespone<ListBean<TopicBean>>>() {

            @Override
            public void onSuccess(Response<BaseRespone<ListBean<TopicBean>>> response) {
                if (!TextUtils.equals(query, search_text)) {
                    return;
                }
                // Results take the place of the hot view, so the push list and its header are
                // hidden.
                rv_push.setVisibility(View.GONE);
                tv_tag.setVisibility(View.GONE);
                List<TopicBean> list = response.body().data.getList();
                // Example: text "rain" with results "rainy day" and "storm" gets a placeholder
                // "rain" at index 0. Results that contain exactly "rain" get none, since the title
                // match is exact and case-sensitive.
                if (isPost) {
                    boolean isAdd = true;
                    if (list != null && !list.isEmpty()) {
                        for (TopicBean bean : list) {
                            if (search_text.equals(bean.getTitle())) {
                                isAdd = false;
                            }
                        }
                    }
                    if (isAdd) {
                        // offer the typed text as a new topic at the top
                        if (list == null) {
                            // A null list from the server still gets the placeholder, so the topic
                            // can be created from a search with no results.
                            list = new ArrayList<>();
                        }
                        TopicBean bean = new TopicBean();
                        bean.setTitle(search_text);
                        list.add(0, bean);
                    }
                }
                mAdapter.setNewData(list);
            }
        });
    }

    private void showDialog() {
        // The dialog is built once and kept, and later calls only show it again. Its buttons read
        // search_text when pressed, so they act on the current text.
        if (builder == null) {
            builder = new CommonDialogBuilder();
            builder.createDialog(this, R.layout.dialog_message, (float) 0, (float) 0, Gravity.CENTER);
            builder.setText(R.id.tv_text, "是否创建新话题?");
            builder.setText(R.id.tv_ok, "创建");
            builder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.cancle();
                }
            });
            builder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first, then creation runs with search_text as it stands at
                    // this moment.
                    builder.cancle();
                    addWitnessTopic();
                }
            });
        } else {
            builder.showDialog();
        }
    }

    private void addWitnessTopic() {
        WitnessManager.getInstance().addWitnessTopic(search_text, new DialogCallback<BaseRespone<TopicBean>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<TopicBean>> response) {
                showToast("创建成功");
                TopicBean bean = response.body().data;
                // The title is set from the typed text before returning, so the caller gets the
                // text the user saw whatever title the response carries.
                bean.setTitle(search_text);
                finishActivity(bean);
            }
        });
    }
}
