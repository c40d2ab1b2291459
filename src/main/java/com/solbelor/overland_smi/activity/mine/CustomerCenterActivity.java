/*
 * Shows a customer list fetched through MineManager, sorted by the pinyin initial of each name,
 * with a side letter index, a local text search and a picker that filters by customer level.
 * initView wires the views, the floating-header decoration, the index and the adapter; initData
 * then seeds the level list with a local first entry and fetches levels and customers. Each
 * customer result passes through filledData, which tags items with a sort letter and rebuilds
 * showBeans, the sorted master list that search, cancel and the index all work from. Picking a
 * level or returning RESULT_OK from the detail or add screen sets off a new customer fetch with
 * the current level_id.
 */
package com.solbelor.overland_smi.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.HoverItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CustomerBean;
import com.solbelor.overland_smi.bean.LevelList;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.bean.PinyinComparator;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.CharacterParser;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.widget.IndexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to both the detail screen and the add screen; onActivityResult refetches
     * the list when a result with this code comes back as RESULT_OK.
     */
    public static final int CUSTOMERADDCODE = 110;
    private LinearLayout ll_black;
    private RecyclerView mRecyclerview;
    private TextView mShowTextDialog;
    private IndexView mIndexView;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    LinearLayoutManager linearLayoutManager;
    private BaseViewAdapter<CustomerBean> mAdapter;
    private FrameLayout fl_empty;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;
    private TextView tv_title;

    private LinearLayout ll_search_show;
    private LinearLayout ll_search_edit;
    private EditText edt_search;
    private TextView tv_add,tv_cancel,tv_shop;

    /**
     * searchBeans holds the latest local search hits, while showBeans holds the tagged, sorted
     * result of the last fetch and is what cancel puts back on screen; filledData returns
     * showBeans itself, so that field is what the adapter receives after a fetch.
     */
    private List<CustomerBean> searchBeans = new ArrayList<>();
    private List<CustomerBean> showBeans = new ArrayList<>();
    /**
     * Empty while the first picker entry is selected, otherwise the chosen level's id as text;
     * every customer fetch sends it.
     */
    private String level_id = "";
    /**
     * Entry 0 is the local "全部" item added in initData and never replaced, so picker indexes line
     * up with this list and index 0 always means no level filter.
     */
    private List<LevelList> level_list = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_customer_center;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        mRecyclerview = findViewById(R.id.recyclerview);
        mShowTextDialog = findViewById(R.id.show_text_dialog);
        mIndexView = findViewById(R.id.index_view);
        tv_title = findViewById(R.id.tv_title);
        tv_add = findViewById(R.id.tv_add);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_shop = findViewById(R.id.tv_shop);
        // The level picker button is shown only when the logged-in user's permission list contains
        // this guid.
        if(getUserPermission("1a187404-5b8d-47ff-b6d2-8482a7b25a99")){
            tv_shop.setVisibility(View.VISIBLE);
        }else{
            tv_shop.setVisibility(View.GONE);
        }

        ll_search_show = findViewById(R.id.ll_search_show);
        ll_search_edit = findViewById(R.id.ll_search_edit);
        edt_search = findViewById(R.id.edt_search);
        fl_empty = findViewById(R.id.fl_empty);
        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);

        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        // The decoration asks for the sort letter of each adapter position through this callback,
        // so every item shown must already carry a letter set by filledData.
        HoverItemDecoration itemDecoration = new HoverItemDecoration(this,
                new HoverItemDecoration.BindItemTextCallback() {
                    @Override
                    public String getItemText(int position) {
                        // The floating header text is read by adapter position from the list the
                        // adapter is currently showing.
                        return mAdapter.getData().get(position).getSortLetters();
                    }
                });
        itemDecoration.setTextPaintColor(getResources().getColor(R.color.color_text1));
        //设置悬浮的空部局
        mRecyclerview.addItemDecoration(itemDecoration);

        // Connects the letter index to the overlay text view and to scrolling; it reads positions
        // from the adapter, which exists once initAdapter below has run.
        initIndexView();
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        initAdapter();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_shop.setOnClickListener(this);
        ll_search_show.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);
        // No key action is checked, so both the press and the release of Enter start a search;
        // returning false leaves the key event to the EditText as well.
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String searchTxt = edt_search.getText().toString();
                    hiddenKeyboard();
                    onSearch(searchTxt);
                }
                return false;
            }
        });
    }
    /**
     * Each row shows name, phone, and job title joined to the real name with a space; a tap opens
     * the detail screen with the customer id and asks for a result under CUSTOMERADDCODE so
     * changes there trigger a refetch.
     */
    private void initAdapter() {
        mAdapter = new BaseViewAdapter<CustomerBean>(R.layout.item_customer_center) {
            @Override
            protected void convert(BaseViewHolder helper, CustomerBean item) {
                helper.setText(R.id.tv_name,item.getCustomer_name());
                helper.setText(R.id.tv_telephone,item.getCustomer_tel());
                helper.setText(R.id.jobtitle,item.getJobtitle()+" "+item.getRealname());
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomerBean customerBean = mAdapter.getItem(position);
                Intent intent = new Intent(CustomerCenterActivity.this, CustomerDtlActivity.class);
                intent.putExtra("customer_id",customerBean.getId());
                startActivityForResult(intent,CUSTOMERADDCODE);
            }
        });

        mRecyclerview.setAdapter(mAdapter);
    }

    /**
     * Looks the guid up in the permission list of the current login bean; returns false when there
     * is no login bean, the list is null or empty, or no entry matches.
     */
    private boolean getUserPermission(String guid){
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        if(userInfo != null){
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if(permission_list != null && !permission_list.isEmpty()){
                for(LoginBean.Permission per:permission_list){
                    if(guid.equals(per.getGuid())){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    @Override
    public void initData() {
        super.initData();
        // The "全部" entry must be added before getSonLevelList runs, because its callback keeps
        // index 0 and replaces everything after it.
        level_list.add(new LevelList("全部"));
        getSonLevelList();
        getCustomerList();
    }

    /**
     * When offline, the adapter is cleared and the no-network view replaces the empty view;
     * showBeans is left as it was, so cancelling a search still brings back the last fetched list.
     */
    private void getCustomerList() {
        if(!SystemUtil.isNetworkConnected(this)){
            mAdapter.setNewData(null);
            fl_empty.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        MineManager.getInstance().getCustomerList(level_id,new DialogCallback<BaseRespone<ListBean<CustomerBean>>>(this){
            @Override
            public void onSuccess(Response response) {
                BaseRespone baseRespone = (BaseRespone) response.body();
                ListBean<CustomerBean> customerBeans = (ListBean<CustomerBean>) baseRespone.data;
                initData(customerBeans);
            }
        });
    }
    protected void getSonLevelList() {
        //获取子客户级别列表
        MineManager.getInstance().getSonLevelList("", new DialogCallback<BaseRespone<ListBean<LevelList>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<LevelList>>> response) {
                List<LevelList> list = response.body().data.getList();
                // Drops every previously fetched level but keeps entry 0, so repeated refreshes
                // never pile up duplicates; for example [全部, A, B] becomes [全部] and then [全部, A2,
                // B2, C2] after a refresh.
                level_list.subList(1, level_list.size()).clear();
                level_list.addAll(list);
            }
        });
    }
    /**
     * A non-empty result is tagged and sorted by filledData with an empty search, which keeps
     * every item; a null or empty list clears showBeans as well, so cancel has nothing to restore.
     */
    private void initData(ListBean<CustomerBean> customerBean) {
        if(customerBean.getList() != null && customerBean.getList().size() > 0){
            List<CustomerBean> customerBeans = customerBean.getList();
            mAdapter.setNewData(filledData(customerBeans,""));
        }else{
            showBeans.clear();
            mAdapter.setNewData(null);
        }
        setEmpty();
    }

    /**
     * Shared by fetch, search and cancel so the empty view always follows what the adapter holds
     * right now.
     */
    private void setEmpty() {
        if(mAdapter.getItemCount() > 0){
            fl_empty.setVisibility(View.GONE);
        }else{
            fl_empty.setVisibility(View.VISIBLE);
        }
    }
    private void initIndexView() {
        //需要在使用之前设置显示文本的容器
        mIndexView.setShowTextDialog(mShowTextDialog);
        mIndexView.setOnTouchingLetterChangedListener(new IndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                //该字母首次出现的位置
                int position = getPositionForSection(letter);
                // -1 means no item on screen carries that letter, and the list stays where it is;
                // otherwise the first item with that letter is scrolled to the top with no offset.
                if (position != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(position,0);
                    linearLayoutManager.setStackFromEnd(false);
                }
            }
        });
    }

    /**
     * Rebuilds showBeans from scratch each call and sets the sort letter on the source items
     * themselves. With an empty search every item passes; otherwise only items whose phone or name
     * contains the text. The letter is the first character of getSelling on the name, uppercased:
     * if getSelling returns a string starting with "w", the item gets "W"; a digit or symbol
     * first, or an empty name, gives "#".
     */
    private List<CustomerBean> filledData(List<CustomerBean> sortList,String search) {
        if(showBeans != null && showBeans.size() > 0){
            showBeans.clear();
        }
        for (int i = 0; i < sortList.size(); i++) {
            if((TextUtils.isEmpty(search) ||
                    (!TextUtils.isEmpty(sortList.get(i).getCustomer_tel()) && sortList.get(i).getCustomer_tel().contains(search))) ||
                    (!TextUtils.isEmpty(sortList.get(i).getCustomer_name()) && sortList.get(i).getCustomer_name().contains(search))){
                if(TextUtils.isEmpty(sortList.get(i).getCustomer_name())){
                    sortList.get(i).setSortLetters("#");
                }else{
                    String sortString = characterParser.getSelling(sortList.get(i).getCustomer_name()).substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {//正则表达式,判断首字母是否是英文字母
                        sortList.get(i).setSortLetters(sortString.toUpperCase());
                    } else {
                        sortList.get(i).setSortLetters("#");
                    }
                }
                showBeans.add(sortList.get(i));
            }

        }
        // 根据a-z进行排序源数据
        Collections.sort(showBeans, pinyinComparator);
        // The field itself is returned, so later calls that clear or refill showBeans change this
        // same list.
        return showBeans;

    }

    /**
     * 根据字母获取首次出现该字母的位置
     */
    public int getPositionForSection(String section) {
        // Scans the adapter's current data rather than showBeans, so while a search is active the
        // index jumps only among the search hits.
        List<CustomerBean> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            String sortStr = data.get(i).getSortLetters();
            if (sortStr.equals(section)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Filters the already sorted showBeans locally, keeping their order, so no re-sort or server
     * call is needed; an empty text matches every item because contains("") is true, and when
     * showBeans is empty the adapter is left untouched.
     */
    private void onSearch(String searchTxt){
        if(!showBeans.isEmpty()){
            searchBeans.clear();
            for(CustomerBean item:showBeans){
                if((item.getCustomer_name() != null && item.getCustomer_name().contains(searchTxt))
                        || (item.getCustomer_tel() != null && item.getCustomer_tel().contains(searchTxt))){
                    searchBeans.add(item);
                }
            }
            mAdapter.setNewData(searchBeans);
        }
        setEmpty();
    }

    @Override
    public void onClick(View v) {
        // Cancel clears the text, swaps the search box back to the search bar and shows showBeans
        // again; refresh repeats the same two fetches initData made, in the same order.
        switch (v.getId()){
            case R.id.ll_black:
                this.finish();
                break;
            case R.id.ll_search_show:
                ll_search_show.setVisibility(View.GONE);
                ll_search_edit.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_add:
                CustomerAddActivity.newIntent(getmActivity(),CUSTOMERADDCODE);
                break;
            case R.id.tv_cancel:
                edt_search.setText("");
                ll_search_show.setVisibility(View.VISIBLE);
                ll_search_edit.setVisibility(View.GONE);
                mAdapter.setNewData(showBeans);
                setEmpty();
                break;
            case R.id.tv_refresh_data:
                getSonLevelList();
                getCustomerList();
                break;
            case R.id.tv_search_delete:
                edt_search.setText("");
                mAdapter.setNewData(showBeans);
                setEmpty();
                break;
            case R.id.tv_shop:
                showShopDialog();
                break;
        }
    }

    /**
     * A new picker is built on each call so it lists level_list as it stands now, starting on
     * entry 0. options1 indexes level_list directly: 0 clears level_id and restores the default
     * title, any other index shows that level's name and stores its id turned to text by string
     * concatenation. Every confirm then refetches customers with the new level_id.
     */
    public void showShopDialog() {
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if(options1 == 0){
                    level_id = "";
                    tv_title.setText("客户管理");
                }else{
                    tv_title.setText(level_list.get(options1).getLevel_name());
                    level_id = level_list.get(options1).getLevel_id()+"";
                }
                getCustomerList();
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#007AFF"))
                .setCancelColor(Color.parseColor("#FF999999"))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setTextColorCenter(Color.parseColor("#FF333333"))
                .setTextColorOut(Color.parseColor("#FF999999"))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setOutSideCancelable(false)
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)
                .build();
        priceOptions.setTitleText("");
        priceOptions.setPicker(level_list, null, null);
        priceOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refetch keeps the current level_id, so the level filter stays in effect, but the
        // result replaces the adapter data with the full showBeans even if a search was on screen.
        if(requestCode == CUSTOMERADDCODE && resultCode == RESULT_OK){
            getCustomerList();
        }
    }
}
