/*
 * Base fragment class: onCreateView inflates the layout, runs initView and then onInitView, and
 * sets the host activity's title from getTitle, which is set again whenever the fragment is
 * unhidden. initData and initListener run in onActivityCreated, after the view exists. It also
 * offers keyboard helpers, a reusable empty view and a tip popup shown over the host window, and
 * these need the fragment to be attached.
 */
package com.solbelor.overland_smi.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.clickthrottle.AntiShake;
import com.solbelor.overland_smi.widget.pop.TipPop;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public abstract class BaseFragment extends RxFragment {
    private String TAG = BaseFragment.class.getSimpleName();
    private View mRootView;
    protected Activity _mActivity;
    private View mEmptyView;

    TipPop tipPop;
    protected AntiShake antiUtil = new AntiShake();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept from this Activity overload of onAttach for subclasses to use.
        _mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view is created, so views are not available here.
        init();
    }

    public void init() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, because the fragment manager adds the returned root
        // itself.
        mRootView = inflater.inflate(provideContentViewId(), container, false);
        initView(mRootView);
        // getTitle returns an empty string unless overridden, so a fragment that keeps the default
        // clears the activity title.
        getActivity().setTitle(getTitle());

        onInitView(mRootView, savedInstanceState);
        return mRootView;
    }

    public void initView(View rootView) {
    }

    protected void onInitView(View rootView, Bundle savedInstanceState) {
    }

    protected abstract int provideContentViewId();


    @Override
    public void onHiddenChanged(boolean hidden) {
        // The title is restored only when the fragment becomes visible, so switching fragments
        // with show and hide keeps the visible one's title.
        if (!hidden) {
            getActivity().setTitle(getTitle());
        }
        super.onHiddenChanged(hidden);
    }

    protected String getTitle() {
        return "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated comes after onCreateView, so these hooks can use views set up in
        // initView.
        initData();
        initListener();

    }

    public void initData() {
    }

    public void initListener() {
    }


    protected View getEmptyView() {
        if (null == mEmptyView) {
            mEmptyView = getLayoutInflater().inflate(R.layout.layout_emptyview, null);
        }
        // 先移除父布局中的该View，否则可能会重复添加该布局
        ViewGroup parent = (ViewGroup) mEmptyView.getParent();
        if (parent != null) {
            // removeAllViews clears every child of that parent, not only the empty view.
            parent.removeAllViews();
        }
        return mEmptyView;
    }


    protected void hiddenKeyboard() {
        // getActivity is called directly, so the fragment must be attached when this runs.
        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getWindow().peekDecorView() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().peekDecorView().getWindowToken(), 0);
        }
    }

    public void showKeyboardDelay(View view, long delayMillis) {
        // Waits delayMillis, then focuses the view on the main thread and asks for the keyboard.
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

    public void showTipWindow(String msg) {
        this.showTipWindow(msg, TipPop.TYPE_SUCCESS);
    }

    public void showTipWindow(String msg, int t) {
        // Skips the popup while the host is finishing or destroyed; it still calls getActivity, so
        // the fragment must be attached.
        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (tipPop == null) {
            // Built on the host activity the first time and reused afterwards.
            tipPop = new TipPop(getActivity());
        }
        tipPop.setTipStr(msg, t);
        tipPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, Gravity.CENTER);
    }
}
