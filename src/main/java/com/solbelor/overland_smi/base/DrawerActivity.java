package com.solbelor.overland_smi.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.cases.CaseActivity;
import com.solbelor.overland_smi.activity.mine.MineActivity;
import com.solbelor.overland_smi.activity.product.ProductActivity;
import com.solbelor.overland_smi.activity.template.TemplateActivity;
import com.solbelor.overland_smi.activity.witness.WitnessActivity;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.manager.LoginManager;

/**
 * Base of the section screens: the subclass's initLayoutRes() layout goes into the content frame
 * of a DrawerLayout whose side menu opens the sections. The record bars of RecordBaseActivity sit
 * over the whole window, so they are hidden while the menu is open.
 */
public abstract class DrawerActivity extends RecordBaseActivity {
    protected Toolbar mToolbar;
    /**
     * Reread on every resume, so subclasses show changes made in other screens.
     */
    protected LoginBean loginBean = LoginManager.getInstance().getLoginBean();
    private DrawerLayout mDrawerLayout;

    public abstract int initLayoutRes();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_drawer;
    }

    /**
     * Subclasses call super first: their views exist only after the inflation here.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        ViewGroup content = findViewById(R.id.fl_drawer_content);
        LayoutInflater.from(this).inflate(initLayoutRes(), content, true);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (recordLayout != null)
                    recordLayout.setVisibility(View.GONE);
                if (recordingLayout != null)
                    recordingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Shows again whichever bar matches the record state.
                initRecord();
            }
        });
        View.OnClickListener sectionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(Gravity.START);
                switch (v.getId()) {
                    case R.id.tv_menu_home:
                        // MainActivity is the root of the task: the screens above it are closed.
                        jumpToActivityAndClearTop(MainActivity.class);
                        break;
                    case R.id.tv_menu_product:
                        jumpToActivity(ProductActivity.class);
                        break;
                    case R.id.tv_menu_case:
                        jumpToActivity(CaseActivity.class);
                        break;
                    case R.id.tv_menu_template:
                        TemplateActivity.newIntent(getmActivity());
                        break;
                    case R.id.tv_menu_witness:
                        WitnessActivity.newIntent(getmActivity());
                        break;
                    case R.id.tv_menu_mine:
                        MineActivity.newIntent(getmActivity());
                        break;
                }
            }
        };
        findViewById(R.id.tv_menu_home).setOnClickListener(sectionListener);
        findViewById(R.id.tv_menu_product).setOnClickListener(sectionListener);
        findViewById(R.id.tv_menu_case).setOnClickListener(sectionListener);
        findViewById(R.id.tv_menu_template).setOnClickListener(sectionListener);
        findViewById(R.id.tv_menu_witness).setOnClickListener(sectionListener);
        findViewById(R.id.tv_menu_mine).setOnClickListener(sectionListener);
    }

    @Override
    protected void onResume() {
        loginBean = LoginManager.getInstance().getLoginBean();
        super.onResume();
    }

    /**
     * The toolbar becomes the action bar without its title: the layouts draw their own.
     */
    public void bindToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * 打开侧边菜单
     */
    public class MenuOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }
}
