/*
 * Lets the user tick products from a server-fetched list, filter it by text, and return the ticked
 * ones to the caller. Earlier choices arrive as a parcelable list under "select_number", and once
 * the list loads, items with matching ids are pre-ticked. Tick state lives on the AddProduct
 * objects in allList. Filtered lists reuse those same objects, so ticks made while searching
 * survive clearing the search. The add button returns every ticked item under the same
 * "select_number" key with RESULT_OK.
 */
package com.solbelor.overland_smi.activity.cases;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.AddProduct;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.ProductManager;
import com.solbelor.overland_smi.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择产品
 *
 */
public class SelectProductActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private BaseViewAdapter<AddProduct> mAdapter;
    private ImageView mIvBack;
    private LinearLayout mLayoutTitle;
    private EditText mEdtSearch;
    private LinearLayout mLayoutSearch;
    /**
     * Last text submitted from the search box; an empty value means the full list is shown.
     */
    private String searchTxt = "";
    /**
     * Full list from the last successful fetch, null until then; it is the single source both for
     * search and for the set of ticked items.
     */
    private List<AddProduct> allList;
    private TextView tv_add;



    @Override
    protected int provideContentViewId() {
        return R.layout.activity_select_product;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecyclerView = findViewById(R.id.recyclerView);
        mIvBack = findViewById(R.id.iv_back);
        mLayoutTitle = findViewById(R.id.layout_title);
        mEdtSearch = findViewById(R.id.edt_search);
        mLayoutSearch = findViewById(R.id.layout_search);
        tv_add = findViewById(R.id.tv_add);


        // Each row shows model number, name, a preview image and a tick icon that mirrors the
        // item's isCheck flag.
        mAdapter = new BaseViewAdapter<AddProduct>(R.layout.item_select_product) {
            @Override
            protected void convert(BaseViewHolder helper, AddProduct item) {
                helper.setText(R.id.tv_number, item.getModel_number());
                helper.setText(R.id.tv_name, item.getProduct_name());
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(),ApiManager.IMG_T),helper.getView(R.id.iv_preview));
                ImageView iv_check = helper.getView(R.id.iv_check);
                if (item.isCheck()){
                    iv_check.setImageResource(R.mipmap.login_check_select);
                }else {
                    iv_check.setImageResource(R.mipmap.login_check_default2);
                }
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        mRecyclerView.addItemDecoration(new LinearItemDecoration(1, 2,
                Color.parseColor("#EEEEEE")));
        mAdapter.setEmptyView(getEmptyView());
        mRecyclerView.setAdapter(mAdapter);

        mEdtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hiddenKeyboard();
                    searchTxt = mEdtSearch.getText().toString();
                    // An empty query restores allList instead of filtering; returning false below
                    // lets the EditText still handle the key itself.
                    if (TextUtils.isEmpty(searchTxt)) {
                        mAdapter.setNewData(allList);
                    } else {
                        onSearch();
                    }
                }
                return false;
            }
        });

    }


    /**
     * Products chosen earlier, passed in by the caller; null when the extra is absent.
     */
    private ArrayList<AddProduct> select_list;

    @Override
    public void initData() {
        super.initData();
        select_list = getIntent().getParcelableArrayListExtra("select_number");
        getProductListLite();
    }

    @Override
    public void initListener() {
        super.initListener();
        mIvBack.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which may be a filtered list, but
                // toggling the shared object also changes it in allList. Example: with two items
                // ticked, ticking a third makes getAddProduct return three and the label read
                // 添加（3）.
                boolean isCheck = mAdapter.getItem(position).isCheck();
                mAdapter.getItem(position).setCheck(!isCheck);
                // Rebinding every row is what makes the tick icon switch.
                mAdapter.notifyDataSetChanged();
                tv_add.setText(String.format("添加（%s）",getAddProduct().size()));
            }
        });
    }


    private void getProductListLite(){
        ProductManager.getInstance().getProductListLite("", new DialogCallback<BaseRespone<ListBean<AddProduct>>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseRespone respone= (BaseRespone) response.body();
                ListBean bean= (ListBean) respone.data;
                allList = bean.getList();
                // Pre-ticks each loaded item whose getId() matches one in select_list; the counter
                // label is refreshed only in this branch, so with no prior selection it is left
                // unchanged here.
                if (select_list != null && !select_list.isEmpty() && allList != null && !allList.isEmpty()){
                    for (AddProduct select_item : select_list) {
                        for (AddProduct item : allList) {
                            if (select_item.getId() == item.getId()){
                                item.setCheck(true);
                            }
                        }
                    }
                    tv_add.setText(String.format("添加（%s）",getAddProduct().size()));
                }
                mAdapter.setNewData(allList);
            }
        });
    }

    /**
     * Case-insensitive substring match on product name or, when present, model number. Example:
     * the query "ab" keeps a product named "ABC-1". When allList is null or empty the adapter
     * keeps its current data.
     */
    private void onSearch() {
        List<AddProduct> list = new ArrayList<>();
        if (allList != null && !allList.isEmpty()) {
            for (AddProduct item : allList) {
                if (item.getProduct_name().toLowerCase().contains(searchTxt.toLowerCase())|| (item.getModel_number() != null
                        && item.getModel_number().toLowerCase().contains(searchTxt.toLowerCase()))){
                    list.add(item);
                }
            }
            mAdapter.setNewData(list);
        }
    }

    /**
     * Builds a new list on each call by scanning allList, so the result includes ticked items
     * hidden by the current filter; it is empty before data has loaded.
     */
    private ArrayList<AddProduct> getAddProduct() {
        ArrayList<AddProduct> list = new ArrayList<>();
        if (allList != null && !allList.isEmpty()){
            for (AddProduct item : allList) {
                if (item.isCheck()){
                    list.add(item);
                }
            }
        }
        return list;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switches the header to search mode and clears any previous query text, without
            // resetting the list shown.
            case R.id.iv_search:
                mLayoutTitle.setVisibility(View.GONE);
                mLayoutSearch.setVisibility(View.VISIBLE);
                searchTxt = "";
                mEdtSearch.setText("");
                break;
            // Leaving search mode also restores the full list.
            case R.id.tv_cancel:
                mLayoutTitle.setVisibility(View.VISIBLE);
                mLayoutSearch.setVisibility(View.GONE);
                searchTxt = "";
                mEdtSearch.setText("");
                mAdapter.setNewData(allList);
                break;
            case R.id.tv_add:
                // At least one item must be ticked; otherwise a toast is shown and the screen
                // stays open.
                if (getAddProduct().isEmpty()){
                    showToast("请选择产品");
                    return;
                }
                Intent intent = new Intent();
                // This is the same key initData reads, so a returned list can be fed back in as
                // the starting selection.
                intent.putParcelableArrayListExtra("select_number",getAddProduct());
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }
    }

}
