/*
 * Base screen class: onCreate registers the activity with AppMgr through a weak reference and runs
 * fixed setup steps, and onDestroy unregisters that same reference. The order is init before the
 * layout is set, then the status bar, a portrait lock and pan-on-keyboard mode, then initView,
 * initData and initListener. Subclasses supply only the layout id and override the hooks they
 * need. It also holds shared helpers for the keyboard, toasts, a tip popup, one lazily built
 * loading dialog and navigation, and it passes every touch to registered fragment listeners before
 * normal dispatch.
 */
package com.solbelor.overland_smi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Space;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.gyf.barlibrary.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.clickthrottle.AntiShake;
import com.solbelor.overland_smi.util.AppMgr;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.widget.pop.TipPop;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public abstract class BaseActivity extends RxAppCompatActivity {

    public AntiShake antiUtil = new AntiShake();
    /**
     * Callback a fragment registers to see each raw touch the activity receives;
     * dispatchTouchEvent ignores the returned boolean, so a listener cannot consume the event.
     */
    public interface FragmentTouchListener {
        boolean onTouchEvent(MotionEvent event);
    }

    /**
     * The same reference object goes to AppMgr on create and on destroy, so removeActivity gets
     * the exact instance that addActivity stored.
     */
    protected WeakReference<Activity> activityWeakReference;
    private static boolean MIUIChecked = true;

    /**
     * Created by the first showTipWindow call and reused by later ones.
     */
    TipPop tipPop;
    protected ImmersionBar mImmersionBar;
    private View mEmptyView;
    /**
     * Built by the first showLoadDialog call; later calls reuse it, so its style and label are
     * fixed at creation.
     */
    protected KProgressHUD mWaitDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wrapped before registering so AppMgr's list does not keep the activity reachable by
        // itself.
        activityWeakReference = new WeakReference<>(this);
        AppMgr.getInstance().addActivity(activityWeakReference);
        // Runs before setContentView, so overrides must not look up views here.
        init();
        setContentView(provideContentViewId());
        initImmersionBar();
        // Dark status bar text is the default; a subclass can call changeStatusBarTextColor(false)
        // after this to switch back to light text.
        changeStatusBarTextColor(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Pan mode shifts the window so the focused field stays visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );
        // initData and initListener run after initView, so they can use views found there.
        initView(savedInstanceState);
        initData();
        initListener();
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * //设置状态栏文字颜色是否为深色
     *
     * @param darkColor
     */
    protected void changeStatusBarTextColor(boolean darkColor) {
        View decorView = getWindow().getDecorView();
        // Only the light-status-bar bit is changed and other flags are kept, e.g. flags 0x0 with
        // darkColor true become 0x2000, and with false that bit is cleared only if it was set.
        int statusCode = decorView.getSystemUiVisibility();
        int newVis = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (darkColor) {
            statusCode = statusCode | newVis;
        } else {
            if ((statusCode & newVis) == newVis) {
                statusCode = statusCode & (~newVis);
            }
        }
        decorView.setSystemUiVisibility(statusCode);
    }

    @Override
    protected void onDestroy() {
        // The bar helper is released before the activity leaves AppMgr and before the framework
        // teardown in super.onDestroy.
        if (mImmersionBar != null)
            mImmersionBar.destroy();  //在BaseActivity里销毁
        AppMgr.getInstance().removeActivity(activityWeakReference);
        super.onDestroy();
    }

    public Activity getmActivity() {
        // While the activity is alive this returns the activity itself, because the weak reference
        // points at it.
        return activityWeakReference.get();
    }

    protected abstract int provideContentViewId();

    public void init() {

    }


    public void initView(@Nullable Bundle savedInstanceState) {
    }

    public void initData() {

    }

    public void initListener() {

    }

    public void showToast(String msg) {
        Toast.makeText(getmActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showKeyboard(View view) {
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view is focused first because the input method is shown for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    public void showKeyboardDelay(View view, long delayMillis) {
        // Waits delayMillis on an Rx timer and then, on the main thread, focuses the view and asks
        // for the keyboard, e.g. 300 gives a 300 ms wait.
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    view.requestFocus();
                    imm.showSoftInput(view, 0);
                }
            }
        });
    }

    protected void hiddenKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView is null before the window decor exists, and then nothing is hidden.
        if (getWindow().peekDecorView() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
        }
    }

    protected View getEmptyView() {
        // Inflated once with no parent and returned as the same instance every time; unlike the
        // fragment version, it is not detached from an earlier parent.
        if (null == mEmptyView) {
            mEmptyView = getLayoutInflater().inflate(R.layout.layout_emptyview, null);
        }
        return mEmptyView;
    }

    protected View getSpaceView() {
        Space mSpaceView = new Space(this);
        // Each call builds a new 1-pixel-wide Space whose height is 40dp converted to pixels by
        // ConvertUtils.
        mSpaceView.setLayoutParams(new ViewGroup.LayoutParams(1, ConvertUtils.dp2px(40, this)));
        return mSpaceView;

    }


    public void showTipWindow(String msg) {
        // Defaults the popup type to TYPE_SUCCESS.
        this.showTipWindow(msg, TipPop.TYPE_SUCCESS);
    }

    public void showTipWindow(String msg, int t) {
        // Nothing is shown once the activity is finishing, because its window is going away.
        if (isFinishing()) {
            return;
        }
        if (tipPop == null) {
            tipPop = new TipPop(getmActivity());
        }
        tipPop.setTipStr(msg, t);
        tipPop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, Gravity.CENTER);
    }

    protected void showLoadDialog() {
        if (mWaitDialog == null) {
            mWaitDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        // The dialog is still created on a finishing activity, but it is not shown.
        if (!isFinishing()) {
            mWaitDialog.show();
        }

    }

    /**
     * @param content 加载框显示的文字
     */
    protected void showLoadDialog(String content) {
        if (mWaitDialog == null) {
            // The label is set only when the dialog is first created here; if it already exists,
            // content is ignored and the earlier label stays.
            mWaitDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(content);
        }
        if (!isFinishing()) {
            mWaitDialog.show();
        }

    }

    protected void hideLoadDialog() {
        // Dismisses only when a dialog exists, the activity is not finishing, and the dialog is
        // currently showing.
        if (mWaitDialog != null) {
            if (!isFinishing()) {
                if (mWaitDialog.isShowing()) {
                    mWaitDialog.dismiss();
                }
            }


        }

    }










    //----------------------------------------------------------------------------------立即跳转--------------------------------------------------------------------------------

    public void jumpToActivity(Intent intent) {
        this.startActivity(intent);
    }

    public void jumpToActivity(Class activity) {
        // Starts the target with no extras or flags.
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }


    /**
     * 跳转并关闭当前页
     *
     * @param activity
     */
    public void jumpToActivityFinish(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        // finish after starting the target removes the current page from the back stack.
        finish();
    }

    public void jumpTransitionToActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        // Replaces the default transition with scale animations for both the entering and leaving
        // screens.
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }


    /**
     * 从根界面重新启动
     *
     * @param activity
     */
    public void jumpToActivityAndClearTask(Class activity) {
        Intent intent = new Intent(this, activity);
        // NEW_TASK with CLEAR_TASK empties the task, so the target becomes its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转并关闭其上所有页
     *
     * @param activity
     */
    public void jumpToActivityAndClearTop(Class activity) {
        Intent intent = new Intent(this, activity);
        // If the target is already in the stack, the activities above it are closed; the current
        // page is not finished explicitly.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 点击时按返回处理，关闭Activity
     */
    public class OnBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The inner class is not static, so this calls the enclosing activity's onBackPressed.
            onBackPressed();
        }
    }


    //----------------------------------------------------------------------------------分发Fragment--------------------------------------------------------------------------------

    private ArrayList<FragmentTouchListener> mFragmentTouchListeners = new ArrayList<>();

    /**
     * Activity注册fragment事件
     */
    public void registerFragmentTouchListener(FragmentTouchListener fragmentTouchListener) {
        // Duplicates are allowed: registering twice makes one touch arrive twice, and
        // unregistering removes one occurrence.
        mFragmentTouchListeners.add(fragmentTouchListener);
    }

    /**
     * 解除Activity的fragment事件
     */
    public void unRegisterFragmentTouchListener(FragmentTouchListener fragmentTouchListener) {
        mFragmentTouchListeners.remove(fragmentTouchListener);
    }

    /**
     * 分发fragment时间
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//记住，MotionEvene是个系统对象，不能改变
        // Each listener sees the event before normal dispatch, and views still receive it;
        // listeners must not register or unregister during this loop, because the for-each over an
        // ArrayList would throw ConcurrentModificationException.
        for (FragmentTouchListener fragmentTouchListener : mFragmentTouchListeners) {
            fragmentTouchListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


}
