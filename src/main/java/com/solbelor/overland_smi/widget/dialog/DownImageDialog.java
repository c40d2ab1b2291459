/*
 * Progress popup for downloading images. It uses a disabled seek bar as a progress bar, along with
 * a count line and a percentage. Its views are looked up in onCreate, which runs when the dialog
 * is first created or shown, so setProgress must only be called after that. The cancel button,
 * together with its divider line, can be hidden through the second constructor; when shown it
 * notifies the listener and then dismisses, while the back button only dismisses.
 */
package com.solbelor.overland_smi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.util.LogUtils;

import java.text.NumberFormat;

/**
 * 下载照片 的进度条 弹窗
 */
public class DownImageDialog extends Dialog {
    TextView tv_back, tv_cancel;
    SeekBar seekBar;

    TextView tv_proccess;
    Context context;
    TextView tv_percent;
    /**
     * Prefix of the count line; the second constructor replaces it.
     */
    String text = "已缓存图片 ";
    View line;
    boolean isShowCancel = true;

    CancelListener cancelListener;

    public DownImageDialog(Context context) {
        super(context, R.style.dialog_theme);
    }

    public DownImageDialog(Context context, String text, boolean isShowCancel) {
        super(context, R.style.dialog_theme);
        this.text = text;
        this.isShowCancel = isShowCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_img_down);
        seekBar = findViewById(R.id.seekBar);
        // Disabled so the user cannot drag the bar; it only displays progress.
        seekBar.setEnabled(false);
        tv_proccess = findViewById(R.id.tv_proccess);
        tv_percent = findViewById(R.id.tv_percent);
        tv_cancel = findViewById(R.id.tv_cancel);
        line = findViewById(R.id.line);
        tv_back = findViewById(R.id.tv_back);
        if (isShowCancel) {
            tv_cancel.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog is dismissed either way.
                if (cancelListener!=null){
                    cancelListener.onCancelDownLoad();
                }
                dismiss();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置进度条的进度  成功 / 总进度
     */
    public void setProgress(int successCount, int allCount) {
        LogUtils.d("下载图片进度","successCount = "+successCount +",allCount = " +allCount);
        // The max is set before the progress because SeekBar clamps progress to the current max.
        seekBar.setMax(allCount);
        seekBar.setProgress(successCount);
        tv_proccess.setText(text + "(" + successCount + " / " + allCount + ")");
        // allCount 0 would divide by zero, so a checking message is shown instead of a percentage.
        // With successCount 3 and allCount 8, the count line ends "(3 / 8)" and 0.375 is formatted
        // as a percentage with at least one fraction digit, such as "37.5%" depending on the
        // default locale.
        if (allCount > 0) {
            double num = (double) successCount / (double) allCount;
            NumberFormat percentInstance = NumberFormat.getPercentInstance();
            percentInstance.setMinimumFractionDigits(1);
            String format = percentInstance.format(num);
            tv_percent.setText(format);
        } else {
            tv_percent.setText("资源正在检查中...");
        }
    }

    /**
     * 设置监听
     */
    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * 监听回调接口
     */
    public interface CancelListener{
        void onCancelDownLoad();
    }

}
