/*
 * Lists the cases recommended for one case id in a two-column grid. getCaseSame checks
 * connectivity first. Without a network it hides the grid and shows a panel whose refresh text
 * retries; otherwise it asks CaseManager for the list and replaces the adapter data. Each cell
 * shows the cover from the hidden storage directory when a copy exists there. Otherwise it shows
 * the thumbnail URL and fetches the full image into that directory for later binds. Tapping a cell
 * opens CaseImageActivity with the case id and preview path.
 */
package com.solbelor.overland_smi.activity.cases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CaseFav;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.CaseManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * @Description: 案例列表
 */
public class CasesSameActivity extends BaseActivity {
    /**
     * The id is carried as the "case_id" extra and read back in initData, where a missing value
     * becomes 0.
     */
    public static void newIntent(Context context, int id) {
        Intent intent = new Intent(context, CasesSameActivity.class);
        intent.putExtra("case_id", id);
        context.startActivity(intent);
    }

    private LinearLayout ll_black;
    private TextView iv_bar_title;
    private RecyclerView recyclerView;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_product_cases;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        recyclerView = findViewById(R.id.recyclerView);
        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Puts 2 dp of spacing between cells, converted to pixels.
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(2, this)));
        recyclerView.setAdapter(mAdapter);
        // The adapter shows this view while it holds no items, for example when the list comes
        // back empty.
        mAdapter.setEmptyView(getEmptyView());
    }


    @Override
    public void initData() {
        super.initData();
        id = getIntent().getIntExtra("case_id", 0);
        iv_bar_title.setText("案例推荐");

        // Fetches once when the screen opens; the refresh text calls the same method again.
        getCaseSame();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CaseFav item = mAdapter.getItem(position);
                CaseImageActivity.newIntent(getmActivity(), item.getId(), item.getPreview());
            }
        });
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCaseSame();
            }
        });
    }

    private int id;
    BaseQuickAdapter<CaseFav, BaseViewHolder> mAdapter = new BaseQuickAdapter<CaseFav, BaseViewHolder>(R.layout.item_product_case) {
        @Override
        protected void convert(BaseViewHolder helper, CaseFav item) {
            helper.setText(R.id.tv_name, item.getCase_name());
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            // The local path is the preview path appended to the hidden storage directory.
            File file = new File(Constants.SDCARD_HIDE_PATH + item.getPreview());
            // A path that resolves outside that directory is never read locally or downloaded; it
            // only gets the thumbnail URL.
            boolean inCacheDir = isInCacheDir(file);
            if (inCacheDir && FileUtils.isFileExists(file)) {
                GlideUtil.displayCacheImgBig(getmActivity(), Constants.SDCARD_HIDE_PATH + item.getPreview(), iv_cover);
            } else {
                // IMG_T is used for the visible thumbnail, while IMG_F is fetched for the stored
                // copy.
                String imagePath = ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T);
                GlideUtil.displayCacheImgBig(getmActivity(), imagePath, iv_cover);
                if (inCacheDir) {
                    String imgPath = ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_F);
                    // FileCallback writes the response to the file itself, so the success handler
                    // needs no code. The next bind of this item finds the file and loads it
                    // locally.
                    OkGo.get(imgPath).execute(new FileCallback(file.getParent(), file.getName()) {
                        @Override
                        public void onSuccess(Response<File> response) {
                        }
                    });
                }
            }
        }
    };

    /**
     * Canonical paths resolve ".." segments and links before the comparison. The trailing
     * separator stops a sibling such as "/data/cache2/x.jpg" from matching a base of
     * "/data/cache". An IOException counts as outside.
     */
    private static boolean isInCacheDir(File file) {
        try {
            String base = new File(Constants.SDCARD_HIDE_PATH).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void getCaseSame() {
        // Checked on every call, including retries from the refresh text.
        if (!SystemUtil.isNetworkConnected(this)) {
            recyclerView.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        CaseManager.getInstance().getCaseCaseList("" + id, new DialogCallback<BaseRespone<ListBean<CaseFav>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<CaseFav>>> response) {
                // The typed callback gives the body directly, and setNewData replaces the current
                // list.
                ListBean<CaseFav> bean = response.body().data;
                List<CaseFav> list = bean.getList();
                mAdapter.setNewData(list);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
