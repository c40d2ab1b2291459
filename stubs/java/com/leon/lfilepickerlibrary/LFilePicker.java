/*
 * Stand-in for LFilePicker (com.leon.lfilepickerlibrary.LFilePicker): settings for one file pick
 * and start(), which opens LFilePickerActivity for a result. The result intent carries the chosen
 * file paths as a String ArrayList under "paths".
 */
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {

    private Activity activity;
    private boolean mutilyMode = true;
    private int requestCode;
    private String[] fileFilter;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withMutilyMode(boolean isMutily) {
        this.mutilyMode = isMutily;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** File name endings that are listed, e.g. ".dwg"; folders are always listed. */
    public LFilePicker withFileFilter(String[] fileTypes) {
        this.fileFilter = fileTypes;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra(LFilePickerActivity.EXTRA_MUTILY_MODE, mutilyMode);
        intent.putExtra(LFilePickerActivity.EXTRA_FILE_FILTER, fileFilter);
        activity.startActivityForResult(intent, requestCode);
    }
}
