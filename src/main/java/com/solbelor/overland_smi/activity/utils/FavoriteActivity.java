package com.solbelor.overland_smi.activity.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.base.BaseActivity;

import io.realm.Realm;

/**
 * Base of the favourites screens (products, cases): a title bar, a search box and the list.
 * Subclasses give the list's adapter, layout manager and decoration, load the list in onSearch
 * and open an item in onItemClick. The list loads with an empty search when the screen opens; the
 * keyboard's search key searches for the typed text and the clear button searches for all again.
 * realm is open for the life of the screen.
 */
public abstract class FavoriteActivity<T> extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    protected String searchTxt = "";
    protected Realm realm;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    private EditText et_search;

    /**
     * Loads the favourites matching searchTxt ("" for all) into getAdapter().
     */
    protected abstract void onSearch(String searchTxt);

    public abstract RecyclerView.ItemDecoration getDecoration();

    protected abstract RecyclerView.LayoutManager setLayoutManager();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> setAdapter();

    public BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return mAdapter;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_favorite;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        realm = AppApplication.getRealm();
        findViewById(R.id.ll_black).setOnClickListener(new OnBackClickListener());
        ((TextView) findViewById(R.id.iv_bar_title)).setText("我的收藏");
        et_search = findViewById(R.id.et_search);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(setLayoutManager());
        recyclerView.addItemDecoration(getDecoration());
        mAdapter = setAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hiddenKeyboard();
                    searchTxt = et_search.getText().toString().trim();
                    onSearch(searchTxt);
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                searchTxt = "";
                onSearch(searchTxt);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        onSearch(searchTxt);
    }

    /**
     * A detail screen opened from the list answers RESULT_OK when its favourite changed: reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            onSearch(searchTxt);
        }
    }

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }
}
