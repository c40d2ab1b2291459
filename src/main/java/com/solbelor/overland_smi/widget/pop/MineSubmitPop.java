/*
 * Builds a fixed-width dialog with a title text and up to four buttons, filled by one of two
 * setData forms. Each button tap is mapped to an int constant and passed to onClickType, while the
 * close icon dismisses directly and never calls onClickType.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.util.ConvertUtils;

public class MineSubmitPop extends BasePop implements View.OnClickListener {
    /**
     * Codes passed to onClickType, one for each of the four buttons.
     */
    public static final int FINISHCUSTOMER = 1;
    public static final int SEERECORD = 2;
    public static final int SUBMIT = 3;
    public static final int CANCEL = 4;

    private ImageView mIvClose;
    private Button mBtnFinishCustomer, mBtnSeeRecord, mBtnSubmit, mBtnCancel;
    private TextView mTvTime;

    public MineSubmitPop(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.layout_submit_pop, null);
        // 300dp wide in pixels; the height wraps the content.
        setWidth(ConvertUtils.dp2px(300, context));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(view);

        setContentView(view);
    }

    /**
     * Four-text form: the third text goes to the cancel button and the submit button is hidden.
     */
    public void setData(String title, String text1, String text2, String text3) {
        mTvTime.setText(title);
        mBtnFinishCustomer.setText(text1);
        mBtnSeeRecord.setText(text2);
        mBtnCancel.setText(text3);
        mBtnSubmit.setVisibility(View.GONE);
    }

    /**
     * Five-text form sets every button but leaves submit's visibility alone, so after the
     * four-text form has hidden it, it stays hidden.
     */
    public void setData(String title, String text1, String text2, String text3, String text4) {
        mTvTime.setText(title);
        mBtnFinishCustomer.setText(text1);
        mBtnSeeRecord.setText(text2);
        mBtnSubmit.setText(text3);
        mBtnCancel.setText(text4);
    }

    /**
     * Exposes the title view so callers can change it after setData.
     */
    public TextView getTvTime() {
        return mTvTime;
    }

    public void initView(View contentView) {
        mIvClose = contentView.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mTvTime = contentView.findViewById(R.id.tv_time);
        mBtnFinishCustomer = contentView.findViewById(R.id.btn_finish_customer);
        mBtnFinishCustomer.setOnClickListener(this);
        mBtnSeeRecord = contentView.findViewById(R.id.btn_see_record);
        mBtnSeeRecord.setOnClickListener(this);
        mBtnSubmit = contentView.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mBtnCancel = contentView.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.btn_finish_customer:
                onClickType(FINISHCUSTOMER);
                break;

            case R.id.btn_see_record:
                onClickType(SEERECORD);
                break;

            case R.id.btn_submit:
                onClickType(SUBMIT);
                break;

            case R.id.btn_cancel:
                onClickType(CANCEL);
                break;
            default:
                break;
        }
    }

    /**
     * Receives one of the four codes; it has no body here, so a tap only has an effect through an
     * override.
     */
    public void onClickType(int type){

    }
}
