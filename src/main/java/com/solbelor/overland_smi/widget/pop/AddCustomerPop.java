/*
 * Popup, 300 by 300 dp, where a customer count is chosen with add and subtract buttons, starting
 * from 1. The start button passes the current count to onNumber and then dismisses. The close icon
 * dismisses without reporting anything. onNumber is empty here, so the count reaches only callers
 * that override it.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.ToastUtil;

/**
 * 客户数量选择弹框
 */
public class AddCustomerPop extends BasePop implements View.OnClickListener {

    private ImageView mIvClose;
    private ImageButton mTvSub, mTvAdd;//加减
    private TextView mTvNum;//当前个数
    private Button mBtnStart;//开始
    private int num = 1;

    public AddCustomerPop(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.layout_customer_pop, null);
        // 300dp is converted to pixels for both width and height.
        setWidth(ConvertUtils.dp2px(300f, context));
        setHeight(ConvertUtils.dp2px(300f, context));
        initView(view);
        setContentView(view);
    }


    public void initView(View contentView) {
        mIvClose = contentView.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mTvSub = contentView.findViewById(R.id.tv_sub);
        mTvSub.setOnClickListener(this);
        mTvNum = contentView.findViewById(R.id.tv_num);
        mTvNum.setOnClickListener(this);
        mTvAdd = contentView.findViewById(R.id.tv_add);
        mTvAdd.setOnClickListener(this);
        mBtnStart = contentView.findViewById(R.id.btn_start);
        mBtnStart.setOnClickListener(this);
        // Each call to initView starts the counter again at 1 and shows it.
        num = 1;
        mTvNum.setText(String.valueOf(num));
    }

    @Override
    public void onClick(View v) {
        // tv_num is registered for clicks but has no case of its own, so tapping it falls into
        // default and does nothing.
        switch (v.getId()) {
            case R.id.btn_start:
                // onNumber runs before dismiss with the count on screen. For example, three taps
                // on add and start report 4.
                onNumber(num);
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_add:
                num++;
                mTvNum.setText(String.valueOf(num));
                break;
            case R.id.tv_sub:
                // 1 is the lower bound. At 1, subtract shows a toast and leaves num unchanged. Add
                // has no upper bound here.
                if (num > 1) {
                    num--;
                } else {
                    ToastUtil.showToastSHORT("至少需要一个客户");
                }
                mTvNum.setText(String.valueOf(num));
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook, overridden by callers to receive the chosen count.
     */
    public void onNumber(int num){}

}
