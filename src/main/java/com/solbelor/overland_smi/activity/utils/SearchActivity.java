/*
 * Lets the user type a keyword for the product or case library and hands it back to the caller.
 * newIntent starts this screen for a result with the library type, and initView sets the hint from
 * that type and opens the keyboard. The keyboard's search key calls search, which returns the
 * trimmed text as the "search" extra with RESULT_OK and closes the screen.
 */
package com.solbelor.overland_smi.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;

/**
 * Keyword entry for the product (type 1) and case (type 2) libraries. The search key of the
 * keyboard returns the trimmed text to the caller in the "search" extra with RESULT_OK; cancel or
 * back returns no data. The caller runs and records the search itself.
 */
public class SearchActivity extends BaseActivity {

    private EditText et_search;

    public static void newIntent(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        et_search = findViewById(R.id.et_search);
        // A missing type defaults to 1 and the product hint; only 2 gives the case hint.
        if (getIntent().getIntExtra("type", 1) == 2) {
            et_search.setHint("搜索案例名称、产品型号");
        } else {
            et_search.setHint("搜索产品名称、型号");
        }
        // The keyboard opens 200 ms after setup without a tap on the field.
        showKeyboardDelay(et_search, 200);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.tv_cancel).setOnClickListener(new OnBackClickListener());
        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only empties the field; nothing is returned until a search.
                et_search.setText("");
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        String search = et_search.getText().toString().trim();
        // Spaces alone trim to empty, so the screen stays open with a prompt and no result is set.
        if (TextUtils.isEmpty(search)) {
            showToast("请输入搜索内容");
            return;
        }
        hiddenKeyboard();
        Intent intent = new Intent();
        intent.putExtra("search", search);
        setResult(RESULT_OK, intent);
        finish();
    }
}
