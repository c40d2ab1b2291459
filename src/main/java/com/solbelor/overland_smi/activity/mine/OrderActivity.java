/*
 * Shows the user's submitted order records, either for one marketing event (isEvent) or across all
 * order types, with text search, a filter popup, a shop/level picker and per-row actions for
 * details, posters, share QR codes and rejection reasons. initData reads the launch extras and
 * starts loading; getGrandOrderValue stores the price thresholds and then loads the list, so rows
 * are bound with those thresholds; getSonLevelList fills the shop picker and then appends event
 * groups. The filter fields are shared state that getOrderListV2 sends on every load, and the
 * adapter reads price and war_report_price to decide which row buttons appear. Child screens
 * started with request code 0x1010 trigger a list reload when they return RESULT_OK.
 */
package com.solbelor.overland_smi.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.solbelor.overland_smi.activity.market.MarketPosterBigActivity2;
import com.solbelor.overland_smi.activity.market.OrderPosterActivity;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.LevelList;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.MarketGroupInfo;
import com.solbelor.overland_smi.bean.MarketGroupInfo_SC;
import com.solbelor.overland_smi.bean.OrderBean;
import com.solbelor.overland_smi.bean.OrderType;
import com.solbelor.overland_smi.bean.PriceBean;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.NumberUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;
import com.solbelor.overland_smi.widget.dialog.OrderTypeDialog;
import com.solbelor.overland_smi.widget.pop.OptionsPickerPop;
import com.solbelor.overland_smi.widget.pop.OrderFilterPop;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*
* 报单记录
* */
public class OrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView              iv_back;
    private TextView               tv_add;
    /**
     * Also the anchor view the filter popup drops down below.
     */
    private View                   line;            // 分隔符；
    /**
     * tv_search hides ll_search and shows ll_edit; tv_cancel and a shop selection switch them
     * back.
     */
    private LinearLayout           ll_search;       //  搜索UI；
    private TextView               tv_search;
    private TextView               tv_filter;
    private TextView               tv_title;
    private TextView               tv_cancel;
    private LinearLayout           ll_edit;         // 搜索 编辑UI；
    private EditText               et_search;
    private TextView               tv_shop;         // 选择门店
    private ImageView              iv_delete;
    private LinearLayout           ll_notnet;
    private TextView               tv_refresh_data;
    private RecyclerView           mRecyclerView;

    /**
     * Shop picker entries: index 0 is always the "全部" entry, which showShopDialog maps to an empty
     * level_id; then the sub-levels from the server, then any event groups whose is_shop is "1".
     */
    private List<LevelList>        level_list          = new ArrayList<>();
    /**
     * Built lazily and kept, so a later open shows the same popup instance; set to null after a
     * shop change so the next open builds a new one.
     */
    private OrderFilterPop         filterPop;

    /**
     * Null until getOrderTypeListV2 succeeds; handed to OrderFilterPop when that popup is first
     * built.
     */
    private List<OrderType>        allTypeList;
    private List<OrderType>        orderTypeList       = new ArrayList<>();     // 只保留 is_past 为 2 的报单项目；
    /**
     * The filter fields below are sent unchanged to getOrderListV2; each starts empty and is
     * emptied again when a shop is picked, except order_type_id and event_id, which come from the
     * launch intent.
     */
    private String                 level_id            = "";                    // 报单记录，等级id;
    private String                 searchtxt           = "";
    private String                 event_id            = "";                    // 营销活动id;
    private String                 order_type_id       = "";
    /**
     * Holds the is_count value chosen in the filter popup.
     */
    private String                 type                = "";
    private String                 mode                = "";
    private String                 month_txt           = "";
    private String                 start_date          = "";
    private String                 end_date            = "";
    /**
     * "1" enables the order button in event mode; any other value, including null, disables it.
     */
    private String                 status;                  // 活动状态
    private boolean                isEvent             = false;
    /**
     * Groups thousands and drops the fraction, rounding half-even: 12345.6 is shown as "12,346".
     */
    private DecimalFormat          decimalFormat       = new DecimalFormat(",###");

    /**
     * Minimum total for the big-poster button; while it is 0 (before loading, or as returned),
     * that button stays hidden because the adapter requires price > 0.
     */
    private int                   price               = 0;
    /**
     * Minimum total for the share button; with 0, any non-negative total qualifies.
     */
    private int                   war_report_price    = 0;

    /**
     * The extras are read back in initData; pass isEvent true with the event's order_type_id so
     * the order button opens that type directly.
     */
    public static void newInstance(Context context, String event_id, String order_type_id, String status, boolean isEvent) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("order_type_id", order_type_id);
        intent.putExtra("status", status);
        intent.putExtra("isEvent", isEvent);
        context.startActivity(intent);
    }

    /**
     * Layout used by the base class for this screen.
     */
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_order;
    }

    /**
     * Binds the views, attaches the adapter with 12dp item spacing and an empty view, and shows
     * the shop picker only when the user holds the given permission.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        tv_add = findViewById(R.id.tv_add);
        line = findViewById(R.id.line);
        ll_search = findViewById(R.id.ll_search);
        tv_search = findViewById(R.id.tv_search);
        tv_filter = findViewById(R.id.tv_filter);

        tv_title = findViewById(R.id.tv_title);
        tv_cancel = findViewById(R.id.tv_cancel);
        ll_edit = findViewById(R.id.ll_edit);
        et_search = findViewById(R.id.et_search);
        tv_shop = findViewById(R.id.tv_shop);
        iv_delete = findViewById(R.id.iv_delete);

        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());

        if (LoginManager.getInstance().getUserPermission("1a187404-5b8d-47ff-b6d2-8482a7b25a99")) {
            tv_shop.setVisibility(View.VISIBLE);
        } else {
            tv_shop.setVisibility(View.GONE);
        }
    }

    /**
     * Wires click handling; list loads are triggered from here only by search, cancel, refresh and
     * the filter popup.
     */
    @Override
    public void initListener() {
        super.initListener();
        tv_add.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_shop.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);
        iv_back.setOnClickListener(new OnBackClickListener());

        tv_filter.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_delete.setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Shows the clear icon only while the field has text.
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The query is read from the field only here and on refresh, so typing alone does
                // not change searchtxt; returning false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hiddenKeyboard();
                    searchtxt = et_search.getText().toString();
                    getOrderListV2();
                }
                return false;
            }
        });

        // 跳转详情界面；
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening details needs the network; offline it only shows a toast.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                OrderBean bean = mAdapter.getItem(position);
                String order_id = bean.getId();
                // Request code 0x1010 makes onActivityResult reload the list when the detail
                // screen returns RESULT_OK.
                OrderInfoActivity.newIntent(getmActivity(), order_id, 0x1010);
            }
        });

        // 打开大海报，跳转海报界面，查看详情；
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Fires only for the child ids registered with addOnClickListener in convert.
                OrderBean bean = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_big_share:
                        MarketPosterBigActivity2.newInstance(getmActivity(), bean.getEvent_id(), bean.getEvent_name(), bean.getId());
                        break;
                    case R.id.tv_share:
                        // Amounts arrive as strings and are parsed with str2Double; the gathering
                        // value is passed as the poster's count argument.
                        getEventShareQRCode(bean.getEvent_id(), bean.getEvent_name(), bean.getCreatedate(),
                                bean.getRealname(), bean.getLevel_name(), NumberUtils.str2Double(bean.getTotal_amount()),
                                NumberUtils.str2Double(bean.getGathering()));
                        break;
                    case R.id.tv_info:
                        if (!SystemUtil.isNetworkConnected(getmActivity())) {
                            showToast(getResources().getString(R.string.not_net));
                            return;
                        }
                        OrderInfoActivity.newIntent(getmActivity(), bean.getId(), 0x1010);
                        break;
                    case R.id.tv_note:
                        showReasonDialog(bean.getReason());
                        break;
                }
            }
        });
    }

    /**
     * Reads the launch extras, then starts the loads; the list itself is first loaded from
     * getGrandOrderValue's success callback, not here.
     */
    @Override
    public void initData() {
        super.initData();
        tv_title.setText("报单记录");
        event_id = getIntent().getStringExtra("event_id");
        order_type_id = getIntent().getStringExtra("order_type_id");
        status = getIntent().getStringExtra("status");
        isEvent = getIntent().getBooleanExtra("isEvent", false);

        getGrandOrderValue();
        getSonLevelList();

        // Outside event mode the button stays disabled until getOrderTypeListV2 decides; in event
        // mode only status decides, e.g. status "2" gives a disabled "活动报单已结束".
        if (!isEvent) {
            tv_add.setEnabled(false);
            getOrderTypeListV2();
        } else {
            if ("1".equals(status)) {
                tv_add.setText("报单");
                tv_add.setEnabled(true);
            } else {
                tv_add.setText("活动报单已结束");
                tv_add.setEnabled(false);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the field and query but does not reload the list.
            case R.id.iv_delete:
                searchtxt = "";
                et_search.setText("");
                break;
            case R.id.tv_add:
                // Event mode sends the launch order_type_id straight to the order form; otherwise
                // the user first picks a type from the dialog.
                if (isEvent) {
                    if ("1".equals(status)) {
                        OrderSendActivity.newInstance(this, order_type_id, 0x1010);
                    } else {
                        ToastUtil.showToastSHORT("报单活动已结束");
                    }
                } else {
                    showOrderTypeDialog();
                }
                break;
            // Leaves search mode and reloads without a query, keeping the other filters.
            case R.id.tv_cancel:
                ll_search.setVisibility(View.VISIBLE);
                ll_edit.setVisibility(View.GONE);
                searchtxt = "";
                et_search.setText("");
                getOrderListV2();
                break;
            case R.id.tv_filter:
                filterPop();
                break;
            // Re-runs every load; the list is fetched twice, directly and again after the
            // thresholds arrive, and the type list is refetched even in event mode, where its
            // callback leaves the button alone.
            case R.id.tv_refresh_data:
                searchtxt = et_search.getText().toString();
                getGrandOrderValue();
                getOrderListV2();
                getSonLevelList();
                getOrderTypeListV2();
                break;
            case R.id.tv_search:
                ll_search.setVisibility(View.GONE);
                ll_edit.setVisibility(View.VISIBLE);
                // Shows the keyboard for the search field after a 200 ms delay.
                showKeyboardDelay(et_search, 200);
                break;
            case R.id.tv_shop:
                showShopDialog();
                break;
        }
    }

    /**
     * Binds one order row: date, level, name, event, grouped total, an audit label from is_count,
     * and which action buttons are visible.
     */
    private BaseViewAdapter<OrderBean> mAdapter = new BaseViewAdapter<OrderBean>(R.layout.item_order) {
        @Override
        protected void convert(BaseViewHolder helper, OrderBean item) {
            helper.setText(R.id.tv_time, item.getCreatedate() + " 报单记录");
            helper.setText(R.id.tv_level_name, item.getLevel_name());
            helper.setText(R.id.tv_realname, item.getRealname());
            helper.setText(R.id.tv_event_name, item.getEvent_name());
            helper.setText(R.id.tv_price, (decimalFormat.format(NumberUtils.str2Double(item.getTotal_amount()))) + "元");

            TextView tv_type = helper.getView(R.id.tv_type);
            // is_count "1" is passed, "2" pending and "3" rejected, each with its own background.
            if ("1".equals(item.getIs_count())) {
                tv_type.setText("已通过");
                tv_type.setBackgroundResource(R.drawable.bg_text5);
            } else if ("2".equals(item.getIs_count())) {
                tv_type.setText("待审核");
                tv_type.setBackgroundResource(R.drawable.bg_text1);
            } else if ("3".equals(item.getIs_count())) {
                tv_type.setText("不通过");
                tv_type.setBackgroundResource(R.drawable.bg_text6);
            }

            // 判断金额是否 >= 发起活动金额 price，且不等于不通过、且有活动id隐藏海报
            double total_amount = NumberUtils.str2Double(item.getTotal_amount());
            // setGone(id, true) makes the view visible. Worked case: event_id set, is_count "1",
            // price 5000, total 6000, event id "12" gives visible; an empty event_id, a rejected
            // row, price 0, a smaller total or a non-positive event id hides it.
            helper.setGone(R.id.tv_big_share, TextUtils.isEmpty(event_id) ? false : ("3".equals(item.getIs_count())) ? false :
                    (price > 0) && (total_amount >= price) && (NumberUtils.str2Int(item.getEvent_id()) > 0));

            // The event tag and name appear only when the row has an event name.
            helper.setGone(R.id.tv_event_tag, TextUtils.isEmpty(item.getEvent_name()) ? false : true);// 隐藏标签

            helper.setGone(R.id.tv_event_name, TextUtils.isEmpty(item.getEvent_name()) ? false : true); // 隐藏活动名称

            // 判断金额是否 >=战报金额 war_report_price 隐藏伙伴战报
            helper.setGone(R.id.tv_share, TextUtils.isEmpty(event_id) ? false :
                    ((NumberUtils.str2Int(item.getEvent_id()) > 0) && !"3".equals(item.getIs_count()) && (total_amount >= war_report_price)));
            // 判断是否不通过，显示不通过原因；
            helper.setGone(R.id.tv_note, "3".equals(item.getIs_count()));

            // Registering these ids is what routes their clicks to onItemChildClick.
            helper.addOnClickListener(R.id.tv_big_share);
            helper.addOnClickListener(R.id.tv_share);
            helper.addOnClickListener(R.id.tv_info);
            helper.addOnClickListener(R.id.tv_note);
        }
    };


    // 报单列表-活动--v2;
    private void getOrderListV2() {
        // Offline, the list is emptied and the no-network panel shown, and no request is made; the
        // refresh button on that panel retries.
        if (!SystemUtil.isNetworkConnected(this)) {
            mAdapter.setNewData(null);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        } else {
            ll_notnet.setVisibility(View.GONE);
        }

        MineManager.getInstance().getOrderListV2(level_id,
                searchtxt,
                type,
                order_type_id,
                mode,
                month_txt,
                start_date,
                end_date,
                new DialogCallback<BaseRespone<ListBean<OrderBean>>>(this) {
                    @Override
                    public void onSuccess(Response<BaseRespone<ListBean<OrderBean>>> response) {
                        // The returned page replaces the adapter's data rather than appending to
                        // it.
                        List<OrderBean> list = response.body().data.getList();
                        mAdapter.setNewData(list);
                    }
                });
    }


    // 获取营销活动大额值
    private void getGrandOrderValue() {
        // Runs even with an empty event_id; on success it stores both thresholds and then reloads
        // the list so the row buttons are evaluated against them.
        MarketManager.getInstance().getGrandOrderValue(event_id, new DialogCallback<BaseRespone<PriceBean>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<PriceBean>> response) {
                PriceBean bean = response.body().data;
                price = bean.getPrice();
                war_report_price = bean.getWar_report_price();
                getOrderListV2();
            }
        });
    }

    //  获取下级等级列表，用于筛选门店;
    private void getSonLevelList() {
        // Rebuilds the picker list from scratch, "全部" first, then chains getEventGroupInfo so
        // event groups are appended after the sub-levels.
        MineManager.getInstance().getSonLevelList("", new DialogCallback<BaseRespone<ListBean<LevelList>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<LevelList>>> response) {
                List<LevelList> list = response.body().data.getList();
                level_list.clear();
                level_list.add(new LevelList("全部"));
                level_list.addAll(list);
                getEventGroupInfo();
            }
        });
    }

    //   获取营销活动下的会员等级
    private void getEventGroupInfo() {
        // Without an event there are no groups to add.
        if (TextUtils.isEmpty(event_id)) return;
        MarketManager.getInstance().getEventGroupInfo(event_id, new DialogCallback<BaseRespone<MarketGroupInfo_SC>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<MarketGroupInfo_SC>> response) {
                // Groups are added only when is_wheel is "1" and the list is non-empty.
                MarketGroupInfo_SC info_sc = response.body().data;
                // 判断是否轮询；
                if (!"1".equals(info_sc.getIs_wheel())) return;

                List<MarketGroupInfo> list = info_sc.getList();
                if (list == null || list.isEmpty()) return;
                // 将营销类型列表放入门店筛选里面，等级id放入门店id，等级name放入门店name;
                for (MarketGroupInfo bean : list) {
                    if ("1".equals(bean.getIs_shop())) {
                        // Maps group id, name and pid into a picker entry; the string ids are
                        // parsed with str2Int.
                        LevelList levelList = new LevelList(NumberUtils.str2Int(bean.getId()),
                                bean.getName(), NumberUtils.str2Int(bean.getPid()));
                        level_list.add(levelList);
                    }
                }
            }
        });
    }

    // 获取营销活动报单列表；
    private void getOrderTypeListV2() {
        // Keeps only types whose is_past is "2": of three types with is_past "1", "2", "2", two
        // remain for the order dialog.
        MineManager.getInstance().getOrderTypeListV2(new DialogCallback<BaseRespone<ListBean<OrderType>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<OrderType>>> response) {
                allTypeList = response.body().data.getList();
                orderTypeList.clear();
                // 只保留 is_past 为 2 的报单项目；
                for (OrderType type : allTypeList) {
                    if ("2".equals(type.getIs_past())) {
                        orderTypeList.add(type);
                    }
                }
                // On an event page the button follows the event status set in initData.
                if (isEvent) return;
                if (orderTypeList.isEmpty()) {
                    tv_add.setText("活动报单已结束");
                    tv_add.setEnabled(false);
                } else {
                    tv_add.setText("报单");
                    tv_add.setEnabled(true);
                }
            }
        });
    }


    //   获取营销活动报单二维码
    private void getEventShareQRCode(String event_id, String event_name, String date, String realName,
                                     String level_name, double total_amount, double count) {
        // The row's values are captured and passed on with the returned mini-program QR code to
        // the poster screen.
        MarketManager.getInstance().getEventShareQRCode(event_id, new DialogCallback<BaseRespone<ShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ShareBean>> response) {
                ShareBean bean = response.body().data;
                OrderPosterActivity.newInstance(getmActivity(), event_id, event_name, date, realName, level_name,
                        total_amount, count, bean.getMnp_qcode());
            }
        });
    }

    // 筛选;
    private void filterPop() {
        // The popup receives allTypeList as it is when first built; its selection overwrites the
        // filter fields and reloads the list.
        if (filterPop == null) {
            filterPop = new OrderFilterPop(this, allTypeList) {
                @Override
                public void selectResult(String is_count, String type_id, String mode, String month_txt,
                                         String start_date, String end_date) {
                    OrderActivity.this.type = is_count;
                    // 非活动报单时才按报单类型筛选
                    if (!isEvent) {
                        // In event mode order_type_id keeps the launch value so the list stays
                        // limited to that event.
                        OrderActivity.this.order_type_id = type_id;
                    }

                    OrderActivity.this.mode = mode;
                    OrderActivity.this.month_txt = month_txt;
                    OrderActivity.this.start_date = start_date;
                    OrderActivity.this.end_date = end_date;

                    getOrderListV2();
                }
            };
        }
        filterPop.showAsDropDown(line);
    }

    //   弹出营销报单类型;
    private void showOrderTypeDialog() {
        // The chosen type's id opens the order form with request code 0x1010, so a successful
        // submit reloads this list.
        OrderTypeDialog dialog = new OrderTypeDialog(this, orderTypeList);
        dialog.setOrderTypeResult(new OrderTypeDialog.OrderTypeResult() {
            @Override
            public void onResult(OrderType bean) {
                OrderSendActivity.newInstance(getmActivity(), bean.getId(), 0x1010);
            }
        });
    }

    //   不通过-查看不通过原因；
    private void showReasonDialog(String text) {
        // Shows the rejection reason in a dialog anchored to the bottom; the delete icon closes
        // it.
        CommonDialogBuilder build = new CommonDialogBuilder();
        build.createDialog(getmActivity(), R.layout.dialog_order_reason, 1f, 0.5f, Gravity.BOTTOM);
        build.setText(R.id.tv_text, text);
        build.setOnClick(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                build.cancle();
            }
        });
    }

    // 选择门店;
    public void showShopDialog() {
        // Picking index 0 clears level_id and restores the default title; any other index filters
        // by that entry's level id and shows its name as the title.
        OptionsPickerPop<LevelList> pickerPop = new OptionsPickerPop<>(this);
        pickerPop.setPicker(level_list);
        pickerPop.setTitleText("选择门店");
        pickerPop.setOptionsSelectListener(new OptionsPickerPop.OnOptionsSelectListener() {
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 == 0) {
                    tv_title.setText("报单记录");
                    level_id = "";
                } else {
                    // Converts the int level id to the string the list request expects.
                    level_id = level_list.get(options1).getLevel_id() + "";
                    tv_title.setText(level_list.get(options1).getLevel_name());
                }
                // 重置所有数据；
                ll_search.setVisibility(View.VISIBLE);
                ll_edit.setVisibility(View.GONE);
                searchtxt = "";
                type = "";
                mode = "";
                month_txt = "";
                start_date = "";
                end_date = "";
                et_search.setText("");
                filterPop = null;
                getOrderListV2();
            }
        });
        pickerPop.show(getWindow().getDecorView());
    }


    /**
     * Reloads only for screens launched with 0x1010 that finished with RESULT_OK.
     */
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x1010 && resultCode == RESULT_OK) {
            getOrderListV2();
        }
    }
}
