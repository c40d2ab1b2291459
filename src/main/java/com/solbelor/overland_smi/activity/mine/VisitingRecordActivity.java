/*
 * Shows a list of store-visit records grouped under sticky month headers, with keyword search, a
 * month filter opened by tapping a header, and a store switcher shown only to users with one
 * permission. initData loads the records and the sub-store list. getCustomerRecordList sends
 * level_id and search to MineManager. setData flattens the monthly groups into dataAll, tags each
 * entry with its month, fills date_list and copies everything into dataShow, which both the
 * adapter and the header listener read. The two pickers rebuild dataShow or reload from the
 * server. A customer page that returns RESULT_OK triggers a reload and makes the back press report
 * RESULT_OK to this screen's caller.
 */
package com.solbelor.overland_smi.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.AudioActivity;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.LevelList;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.bean.VisitingRecordBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/*
     进店记录
 */
public class VisitingRecordActivity extends BaseActivity implements View.OnClickListener, OnGroupClickListener {

    private ImageView iv_back, iv_search;
    /**
     * Request code for CustomerInformationActivity; onActivityResult acts only on results carrying
     * it.
     */
    public static final int REQUEST_CODE = 13;
    /**
     * Becomes true once a customer page returns RESULT_OK; finishReset then passes RESULT_OK back
     * to the caller.
     */
    private boolean isEdit = false;
    private EditText edt_search;
    private LinearLayout layout_search;
    private LinearLayout layout_title;
    private TextView tv_title, tv_cancel;
    private TextView tv_shop;
    private FrameLayout fl_empty;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;
    private RecyclerView mRecyclerView;
    private BaseViewAdapter<VisitingRecordBean.MonthsDataBean> mAdapter;
    private PowerfulStickyDecoration decoration;
    private PowerGroupListener listener;
    /**
     * Keyword sent with every record request; the cancel button and a store switch reset it to an
     * empty string.
     */
    private String search = "";
    /**
     * Options for the month picker: index 0 is the "全部" entry added on each successful load,
     * followed by the months in the order the server returned them, so picker index i above 0
     * selects entries whose month equals date_list.get(i).
     */
    private List<String> date_list = new ArrayList<>();
    /**
     * Flattened entries from the last non-empty response; replaced on each such response, and left
     * as it was when a response is empty.
     */
    private List<VisitingRecordBean.MonthsDataBean> dataAll;
    /**
     * Single list instance handed to the adapter and read by position in the header listener; it
     * is always cleared and refilled in place so both keep seeing the same contents.
     */
    private List<VisitingRecordBean.MonthsDataBean> dataShow = new ArrayList<>();
    /**
     * Sub-store id sent with the record request; an empty string corresponds to the "全部" choice in
     * the store picker.
     */
    private String level_id = "";
    /**
     * Options for the store picker; index 0 is always a "全部" placeholder inserted on each load.
     */
    private List<LevelList> level_list = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_visiting_record;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens for the search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        iv_back = findViewById(R.id.iv_back);
        iv_search = findViewById(R.id.iv_search);
        edt_search = findViewById(R.id.edt_search);
        layout_title = findViewById(R.id.layout_title);
        layout_search = findViewById(R.id.layout_search);
        tv_title = findViewById(R.id.tv_title);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_shop = findViewById(R.id.tv_shop);
        // The store switch button is visible only when the logged-in user's permission list
        // contains this exact guid.
        if (getUserPermission("1a187404-5b8d-47ff-b6d2-8482a7b25a99")) {
            //判断权限，显示更多门店切换按钮
            tv_shop.setVisibility(View.VISIBLE);
        } else {
            tv_shop.setVisibility(View.GONE);
        }
        fl_empty = findViewById(R.id.fl_empty);
        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);
        mRecyclerView = findViewById(R.id.recyclerView_month);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration must be built before it can be attached on the next line.
        initDecoration();
        mRecyclerView.addItemDecoration(decoration);
        initAdapter();
    }

    //监听事件
    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_shop.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);
        // Pressing Enter in the search box hides the keyboard, stores the typed text as the
        // keyword and reloads; returning false leaves the key event to default handling.
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String searchTxt = edt_search.getText().toString();
                    hiddenKeyboard();
                    search = searchTxt;
                    getCustomerRecordList();
                }
                return false;
            }
        });
    }

    //初始化数据
    @Override
    public void initData() {
        super.initData();
        getCustomerRecordList();
        // Loads the store picker options in advance so showShopDialog has entries to offer.
        getSonLevelList(); //获取下级门店集合
    }

    /**
     * 判断当前用户是否拥有此权限
     *
     * @param guid 权限标识
     * @return 是否拥有该权限
     */
    private boolean getUserPermission(String guid) {
        // Returns false when there is no login bean or the permission list is null or empty;
        // otherwise scans the list and returns true on the first guid that matches by equals,
        // which is case-sensitive.
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        if (userInfo != null) {
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if (permission_list != null && !permission_list.isEmpty()) {
                for (LoginBean.Permission per : permission_list) {
                    if (guid.equals(per.getGuid())) {
                        return true;//拥有权限
                    }
                }
            }
        }
        return false;
    }

    private void initDecoration() {
        // Both callbacks read dataShow by adapter position, so each header shows the month that
        // setData stored on that row's entry.
        listener = new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                return dataShow.get(position).getMonth();
            }

            @Override
            public View getGroupView(int position) {
                View view = getLayoutInflater().inflate(R.layout.item_visiting_group, null, false);
                TextView tv_data = view.findViewById(R.id.tv_data);
                tv_data.setText(dataShow.get(position).getMonth());
                return view;
            }
        };
        // Header height is 60dp converted to pixels; header taps go to onClick(int, int) because
        // this activity implements OnGroupClickListener.
        decoration = PowerfulStickyDecoration.Builder.init(listener)
                .setGroupBackground(getResources().getColor(R.color.color_EEEEEE))
                .setGroupHeight(ConvertUtils.dp2px(60.0F, getmActivity()))
                .setOnClickListener(this)
                .build();
    }

    private void initAdapter() {
        mAdapter = new BaseViewAdapter<VisitingRecordBean.MonthsDataBean>(R.layout.item_visiter_record) {
            @Override
            protected void convert(BaseViewHolder helper, VisitingRecordBean.MonthsDataBean item) {
                // Fills each row from its entry; the same formatted strings are passed again to
                // the audio screen below.
                helper.setText(R.id.tv_time, String.format("%s进店记录", item.getDatetime()));
                helper.setText(R.id.tv_name, String.format("%s  %s", item.getCustomer_name(), item.getSexString()));
                helper.setText(R.id.tv_realname, String.format("接待人： %s   %s", item.getJobtitle(), item.getRealname()));
                helper.setText(R.id.tv_telephone, String.format("联系方式：%s", item.getCustomer_tel()));
                helper.setText(R.id.tv_num, String.format("到店人数：%s", item.getNum()));
                helper.setText(R.id.tv_stay_time, String.format("逗留时长：%smin", item.getTime()));
                TextView tv_is_new_customer = helper.getView(R.id.tv_is_new_customer);
                tv_is_new_customer.setText(item.getIsNewCustomer());
                // Selected state is true only when is_new_customer is exactly "1", so any other
                // value, including null, shows as not selected.
                tv_is_new_customer.setSelected("1".equals(item.getIs_new_customer()));
                // Registers the three child views so that taps on them reach the
                // OnItemChildClickListener set below.
                helper.addOnClickListener(R.id.tv_customer);
                helper.addOnClickListener(R.id.tv_record);
                helper.addOnClickListener(R.id.tv_play);
            }
        };
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VisitingRecordBean.MonthsDataBean item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_customer://客户信息
                        Intent intent = new Intent(getmActivity(), CustomerInformationActivity.class);
                        intent.putExtra("customer_id", item == null ? null : item.getCustomer_id());
                        intent.putExtra("is_new_customer", item != null ? item.getIs_new_customer() : null);
                        intent.putExtra("record_d", item.getId());
                        // Started for a result so that a RESULT_OK from the customer page reloads
                        // this list in onActivityResult.
                        startActivityForResult(intent, REQUEST_CODE);
                        break;
                    case R.id.tv_record://浏览记录
                        BrowseRecordActivity.newIntent(getmActivity(), item.getId());
                        break;
                    case R.id.tv_play://播放音频
                        // Opens the audio screen only when the entry has a non-empty audio path;
                        // otherwise it shows a toast and stays on this screen.
                        if (TextUtils.isEmpty(item.getBgm())) {
                            showToast("没有音频文件");
                            return;
                        }
                        AudioActivity.newIntent(getmActivity(),
                                String.format("%s  %s", item.getCustomer_name(), item.getSexString()),
                                String.format("%s进店记录", item.getDatetime()),
                                String.format("逗留时长：%smin", item.getTime()),
                                item.getIsNewCustomer(),
                                String.format("到店人数：%s", item.getNum()),
                                item.getBgm());
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                onBackPressed();
                break;
            // Search swaps the title bar for the search bar without reloading; loading happens on
            // Enter.
            case R.id.iv_search://搜索
                layout_search.setVisibility(View.VISIBLE);
                layout_title.setVisibility(View.GONE);
                break;
            // Cancelling closes the search bar, clears both the field and the keyword, and reloads
            // the unfiltered list.
            case R.id.tv_cancel:
                layout_search.setVisibility(View.GONE);
                layout_title.setVisibility(View.VISIBLE);
                search = "";
                edt_search.setText("");
                getCustomerRecordList();
                break;
            // Refresh keeps whatever text is in the field as the keyword and reloads both the
            // store list and the records.
            case R.id.tv_refresh_data:
                search = edt_search.getText().toString();
                getSonLevelList(); //获取下级门店集合
                getCustomerRecordList();
                break;
            case R.id.tv_shop:
                showShopDialog(); // 更多门店切换
                break;
        }
    }

    @Override
    public void onClick(int position, int id) {
        // Any header tap opens the same month picker, whatever the position or view id.
        showTimeDialog(); // 点击分组头部，按月份筛选
    }

    //获取进店记录列表
    private void getCustomerRecordList() {
        // When offline, the list is emptied, the empty view is hidden in favour of the no-network
        // view, and no request is sent.
        if (!SystemUtil.isNetworkConnected(this)) {
            mAdapter.setNewData(null);
            fl_empty.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        // The current store id and keyword go into every request, so a reload repeats the last
        // store and search choices.
        MineManager.getInstance().getCustomerRecordList(level_id, search, new DialogCallback<BaseRespone<ListBean<VisitingRecordBean>>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseRespone baseRespone = (BaseRespone) response.body();
                ListBean<VisitingRecordBean> bean = (ListBean<VisitingRecordBean>) baseRespone.data;
                // date_list is rebuilt on every successful response, starting with "全部"; setData
                // then appends one month per group.
                date_list.clear();
                date_list.add("全部");
                setData(bean.getList());
            }
        });
    }

    //获取下级门店集合
    protected void getSonLevelList() {
        // Passes an empty string as the first argument to request the sub-store list.
        MineManager.getInstance().getSonLevelList("", new DialogCallback<BaseRespone<ListBean<LevelList>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<LevelList>>> response) {
                ListBean<LevelList> bean = response.body().data;
                List<LevelList> list = bean.getList();
                // The list is replaced rather than appended to, and "全部" goes in first so picker
                // index 0 means all stores, matching showShopDialog.
                level_list.clear();
                level_list.add(new LevelList("全部"));
                level_list.addAll(list);
            }
        });
    }

    private void setData(List<VisitingRecordBean> list) {
        // A null list changes nothing; an empty list shows the empty view and clears the adapter;
        // a non-empty list is flattened.
        if (list != null && list.size() > 0) {
            fl_empty.setVisibility(View.GONE);
            dataAll = new ArrayList<>();
            for (VisitingRecordBean vb : list) {
                date_list.add(vb.getMonths());
                List<VisitingRecordBean.MonthsDataBean> months_data = vb.getMonths_data();
                for (VisitingRecordBean.MonthsDataBean mdb : months_data) {
                    // Each entry takes its group's month so the headers and the month filter can
                    // read it from the entry itself. Example: groups A with two entries and B with
                    // one give date_list ["全部", A, B] and three entries in dataAll, the first two
                    // tagged A.
                    mdb.setMonth(vb.getMonths());
                    dataAll.add(mdb);
                }
            }
            // Refilling dataShow in place instead of assigning a new list keeps the adapter and
            // the header listener on the same instance.
            dataShow.clear();
            dataShow.addAll(dataAll);
            mAdapter.setNewData(dataShow);
        } else if (list != null && list.size() == 0) {
            fl_empty.setVisibility(View.VISIBLE);
            mAdapter.setNewData(null);
        }
    }

    public void showTimeDialog() {
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                List<VisitingRecordBean.MonthsDataBean> list = new ArrayList<>();
                //筛选
                if (options1 == 0) {
                    // Index 0 ("全部") restores every loaded entry.
                    dataShow.clear();
                    dataShow.addAll(dataAll);
                } else {
                    // Any other index keeps only the entries whose month equals the chosen label;
                    // with the example from setData, index 2 leaves just B's single entry.
                    for (int i = 0; i < dataAll.size(); i++) {
                        if (date_list.get(options1).equals(dataAll.get(i).getMonth())) {
                            list.add(dataAll.get(i));
                        }
                    }
                    dataShow.clear();
                    dataShow.addAll(list);
                }
                // The decoration is replaced with a fresh one built by initDecoration before the
                // adapter is refreshed, so the headers are laid out for the filtered rows.
                mRecyclerView.removeItemDecoration(decoration);
                initDecoration();
                mRecyclerView.addItemDecoration(decoration);
                mAdapter.notifyDataSetChanged();

            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文子大小
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#FFC1A15E"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FF999999"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(Color.parseColor("#FF333333"))//设置选中项的颜色
                .setTextColorOut(Color.parseColor("#FF999999"))//设置没有被选中项的颜色
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)//默认选中项
                .setOutSideCancelable(false)//点击外部是否取消
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        priceOptions.setTitleText("");
        // The months form a single column; the second and third columns are null.
        priceOptions.setPicker(date_list, null, null);
        priceOptions.show();

    }

    public void showShopDialog() {
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // Index 0 restores the default title and clears the store id; any other index uses
                // the chosen entry's level id, turned into a string, and its name as the title.
                if (options1 == 0) {
                    tv_title.setText("进店记录");
                    level_id = "";
                } else {
                    level_id = level_list.get(options1).getLevel_id() + "";
                    tv_title.setText(level_list.get(options1).getLevel_name());
                }
                // Switching stores also closes the search bar and drops the keyword, so the new
                // request is filtered by store only.
                layout_search.setVisibility(View.GONE);
                layout_title.setVisibility(View.VISIBLE);
                search = "";
                edt_search.setText("");
                // The headers are rebuilt before the reload, matching the handling in the month
                // filter.
                mRecyclerView.removeItemDecoration(decoration);
                initDecoration();
                mRecyclerView.addItemDecoration(decoration);
                getCustomerRecordList();

            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文子大小
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#007AFF"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FF999999"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(Color.parseColor("#FF333333"))//设置选中项的颜色
                .setTextColorOut(Color.parseColor("#FF999999"))//设置没有被选中项的颜色
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)//默认选中项
                .setOutSideCancelable(false)//点击外部是否取消
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        priceOptions.setTitleText("");
        priceOptions.setPicker(level_list, null, null);
        priceOptions.show();

    }

    @Override
    public void onBackPressed() {
        // Back goes through finishReset so the result is set before the activity finishes.
        finishReset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this screen's own request code triggers a reload and marks the list
        // as edited.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            getCustomerRecordList();
            isEdit = true;
        }
    }

    private void finishReset() {
        // RESULT_OK is set only after a customer page reported a change; otherwise the activity
        // finishes without setting a result.
        if (isEdit) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
