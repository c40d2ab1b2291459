package com.solbelor.overland_smi.callback;

import android.app.Activity;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.solbelor.overland_smi.util.ToastUtil;

/**
 * A JsonCallback that shows a progress HUD on the activity while the request runs and toasts
 * the error message when it fails.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    private KProgressHUD dialog;

    public DialogCallback(Activity activity) {
        this(activity, true);
    }

    /**
     * With isShowDialog false nothing is shown while loading; errors are still toasted.
     */
    public DialogCallback(Activity activity, boolean isShowDialog) {
        if (isShowDialog) {
            dialog = KProgressHUD.create(activity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        ToastUtil.showToastSHORT(response.getException().getMessage());
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
