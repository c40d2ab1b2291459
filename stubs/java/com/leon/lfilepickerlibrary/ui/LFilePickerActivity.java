/*
 * Stand-in for LFilePicker (com.leon.lfilepickerlibrary.ui.LFilePickerActivity): lists one folder
 * of the device storage, starting at its root - sub-folders first, then the files whose names end
 * with one of the filter endings. Tapping a folder opens it and back goes up. In single mode a
 * tap on a file returns it; in multi mode taps check files and the confirm button returns them.
 * The paths come back under "paths".
 */
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LFilePickerActivity extends Activity {

    public static final String EXTRA_MUTILY_MODE = "IsMutilyMode";
    public static final String EXTRA_FILE_FILTER = "FileFilter";
    private static final String RESULT_PATHS = "paths";

    private File root;
    private File current;
    private boolean mutilyMode;
    private String[] filter;
    private final List<File> entries = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvPath;
    private TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mutilyMode = getIntent().getBooleanExtra(EXTRA_MUTILY_MODE, true);
        filter = getIntent().getStringArrayExtra(EXTRA_FILE_FILTER);
        root = Environment.getExternalStorageDirectory();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF333333);
        tvPath = barText();
        bar.addView(tvPath, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvConfirm = barText();
        tvConfirm.setVisibility(mutilyMode ? View.VISIBLE : View.GONE);
        bar.addView(tvConfirm);
        layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = entries.get(position);
                if (file.isDirectory()) {
                    open(file);
                } else if (!mutilyMode) {
                    selected.clear();
                    selected.add(file.getAbsolutePath());
                    returnSelected();
                } else {
                    if (!selected.remove(file.getAbsolutePath())) {
                        selected.add(file.getAbsolutePath());
                    }
                    show();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        open(root);
    }

    private void open(File dir) {
        current = dir;
        entries.clear();
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    entries.add(child);
                }
            }
            for (File child : children) {
                if (child.isFile() && accepted(child.getName())) {
                    entries.add(child);
                }
            }
        }
        show();
    }

    private boolean accepted(String name) {
        if (filter == null || filter.length == 0) {
            return true;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ending : filter) {
            if (lower.endsWith(ending.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private void show() {
        tvPath.setText(current.getAbsolutePath());
        tvConfirm.setText("选中(" + selected.size() + ")");
        adapter.clear();
        for (File entry : entries) {
            String mark = entry.isDirectory() ? "/" : selected.contains(entry.getAbsolutePath()) ? "  ✓" : "";
            adapter.add(entry.getName() + mark);
        }
        adapter.notifyDataSetChanged();
    }

    private void returnSelected() {
        Intent result = new Intent();
        result.putStringArrayListExtra(RESULT_PATHS, selected);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!current.equals(root) && current.getParentFile() != null) {
            open(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    private TextView barText() {
        TextView view = new TextView(this);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
