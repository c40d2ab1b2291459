/*
 * Lists every stored template as a horizontal strip of cover thumbnails and previews one at a time
 * in a large background image with its name. The list comes straight from a Realm query and feeds
 * the adapter. Picking a cover sets the preview, the title and the remembered template id; on
 * open, the first entry does this before any tap. The go-to area then opens the layered editor for
 * whichever id was last picked, and the Realm instance stays open until the activity is destroyed.
 */
package com.solbelor.overland_smi.activity.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.base.DrawerActivity;
import com.solbelor.overland_smi.bean.data.TemplateBean;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;

import io.realm.Realm;

import java.util.List;

public class TemplateActivity extends DrawerActivity {

    private TextView tv_menu, tv_title_name;
    private RecyclerView recyclerView;
    /**
     * Adapter for the strip; each row loads the item's nav preview file, resolved under
     * Constants.SDCARD_HIDE_PATH, as a small rounded image.
     */
    private BaseViewAdapter<TemplateBean> mAdapter = new BaseViewAdapter<TemplateBean>(R.layout.item_template) {
        @Override
        protected void convert(BaseViewHolder helper, TemplateBean item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            GlideUtil.displayImg(getmActivity(), Constants.SDCARD_HIDE_PATH + item.getNav_preview(), GlideUtil.getImgRoundOptionsSmall(), iv_cover);
        }
    };

    private ImageView iv_bg;
    private LinearLayout ll_goto;

    private Realm realm;
    private List<TemplateBean> list;
    /**
     * Id of the template currently previewed; it stays 0 until a template is shown, and that 0 is
     * what the go-to click passes when the query returned nothing.
     */
    private int id;

    public static void newIntent(Context context) {
        context.startActivity(new Intent(context, TemplateActivity.class));
    }

    @Override
    public int initLayoutRes() {
        return R.layout.activity_template;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        bindToolbar(toolbar);
        tv_menu = findViewById(R.id.tv_menu);
        tv_title_name = findViewById(R.id.tv_title_name);
        tv_menu.setOnClickListener(new MenuOnClickListener());

        recyclerView = findViewById(R.id.recyclerView);
        // Covers scroll sideways in a single row rather than stacking vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(0, ConvertUtils.dp2px(15, this)));
        recyclerView.setAdapter(mAdapter);
        iv_bg = findViewById(R.id.iv_bg);
        ll_goto = findViewById(R.id.ll_goto);
        realm = AppApplication.getRealm();
        // These results are live Realm objects that the adapter reads as it binds rows, which is
        // why realm is closed only in onDestroy.
        list = realm.where(TemplateBean.class).findAll();
        mAdapter.setNewData(list);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                TemplateBean bean = mAdapter.getItem(position);
                GlideUtil.displayImg(getmActivity(), Constants.SDCARD_HIDE_PATH + bean.getBack_preview(), GlideUtil.getImgRoundOptionsSmall(), iv_bg);
                tv_title_name.setText(bean.getTemplate_name());
                // Recorded so the go-to click opens the template tapped last, not the first one.
                id = bean.getId();
            }
        });
        // Pre-selects the first template so the background, title and id are filled before any
        // tap; an empty query leaves them blank and id at 0.
        if (!list.isEmpty()) {
            TemplateBean bean = mAdapter.getItem(0);
            GlideUtil.displayImg(getmActivity(), Constants.SDCARD_HIDE_PATH + bean.getBack_preview(), GlideUtil.getImgRoundOptionsSmall(), iv_bg);
            id = bean.getId();
            tv_title_name.setText(bean.getTemplate_name());
        }
        ll_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads id when the click happens, so it reflects the latest selection.
                TemplateLayerActivity.newIntent(getmActivity(), id);
            }
        });
    }

    @Override
    protected boolean showRecordLayout() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy, so the live results held by the adapter stay readable for
        // the whole life of the screen.
        realm.close();
    }

}
