/*
 * Shows product categories in a popup, one level at a time, as a two-column grid. The category
 * list is read as JSON from SPUtils under the PRODUCT_TYPE key, and getTypeList filters it by
 * parent id to get each level. Tapping a category that has children pushes it onto type_select and
 * shows those children, while tapping a category with none records its id and dismisses. tv_back
 * pops the last pushed category and tv_all dismisses with the current type_id. Every dismiss()
 * call here goes through the override, which hands type_id to the subclass's onDefine before
 * closing.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.bean.ProductTypeBean;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ProductTypePop
 * @Description: 选择风格 分类
 */
public abstract class ProductTypePop extends BasePop implements View.OnClickListener {

    protected ProductTypePop(Context mContext) {
        super(mContext);

        View view = View.inflate(mContext, R.layout.window_product_type, null);
        setContentView(view);

        tv_back = view.findViewById(R.id.tv_back);
        tv_all = view.findViewById(R.id.tv_all);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Two columns, with a 12dp gap that GridItemDecoration receives after conversion to
        // pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(12, mContext)));
        mAdapter = new BaseViewAdapter<ProductTypeBean>(R.layout.item_product_type) {
            @Override
            protected void convert(BaseViewHolder helper, ProductTypeBean item) {
                helper.setText(R.id.tv_text, item.getType_name());
                // The cover URL is built from the item's img_path with the ApiManager.IMG_T
                // option.
                GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getImg_path(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_cover));
            }
        };
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductTypeBean item = (ProductTypeBean) adapter.getItem(position);
                // A category counts as a leaf when no entry in typeAll has its id as pid; a leaf
                // ends the selection, any other category opens one level deeper.
                List<ProductTypeBean> list = getTypeList(item.getId());
                if (list.isEmpty()) {
                    // type_id is set before dismiss() because the dismiss override reads it for
                    // onDefine.
                    type_id = item.getId();
                    dismiss();
                } else {
                    addTypeData(item, true);
                }
            }
        });

        tv_back.setOnClickListener(this);
        tv_all.setOnClickListener(this);

        // initData runs last because addTypeData writes to tv_back, tv_all and mAdapter, which are
        // all assigned above.
        initData();
    }

    private TextView tv_back, tv_all;
    private RecyclerView recyclerView;
    private BaseViewAdapter<ProductTypeBean> mAdapter;

    /**
     * Flat list of all categories; the tree comes only from each bean's pid, and the root level is
     * the entries with pid 0.
     */
    private List<ProductTypeBean> typeAll = new ArrayList<>();
    //当前选中的分类  不包括末级分类
    private List<ProductTypeBean> type_select = new ArrayList<>();
    /**
     * Value reported through onDefine: 0 at the root, otherwise the id of the opened category or
     * of the tapped leaf.
     */
    private int type_id = 0;


    private void initData() {
        String json_type = SPUtils.getInstance().getString(DownTag.PRODUCT_TYPE.name(), "");
        // If nothing is stored, or the JSON parses to null or an empty list, the grid stays empty
        // and type_id stays 0.
        if (!TextUtils.isEmpty(json_type)) {
            typeAll = ConvertGson.fromJson(json_type, new TypeToken<List<ProductTypeBean>>() {
            }.getType());
            if (typeAll != null && !typeAll.isEmpty()) {
                // A null item clears the path and shows the root entries.
                addTypeData(null, false);
            }
        }
    }

    /**
     * 刷新 当前分类 数据
     */
    private void addTypeData(ProductTypeBean item, boolean isAdd) {
        // Picks the parent whose children are shown: descending uses the tapped item's id, going
        // back uses the popped item's pid, and null resets to 0. Example: with path [A(id 3, pid
        // 0), B(id 7, pid 3)], going back pops B and shows pid 3, which is A's children, and the
        // back button then names A.
        int pid = 0;
        if (item != null) {
            //是否 进入下级 分类
            if (isAdd) {
                pid = item.getId();
                type_select.add(item);
            } else {
                pid = item.getPid();
                // onClick passes the last entry of type_select itself, so this pops the top of the
                // path.
                type_select.remove(item);
            }
        } else {
            type_select.clear();
        }

        // With pid > 0 the path still holds the opened category, and its name labels the back
        // button.
        if (pid > 0) {
            // Opening a category also makes it the current choice, so tv_all ("所有产品") dismisses
            // with that category's id.
            type_id = pid;
            tv_back.setVisibility(View.VISIBLE);
            tv_back.setText("返回" + type_select.get(type_select.size() - 1).getType_name());
            tv_all.setText("所有产品");
        } else {
            // At the root, tv_all ("全部风格") dismisses with 0.
            type_id = 0;
            tv_all.setText("全部风格");
            tv_back.setVisibility(View.GONE);
        }

        mAdapter.setNewData(getTypeList(pid));
    }

    /**
     * 根据父级 pid 获取相应的 分类list
     */
    private List<ProductTypeBean> getTypeList(int pid) {
        // Scans the whole of typeAll on each call and returns a new list, which is empty when no
        // entry matches.
        List<ProductTypeBean> list = new ArrayList<>();
        for (ProductTypeBean bean :
                typeAll) {
            if (bean.getPid() == pid) {
                list.add(bean);
            }
        }
        return list;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                dismiss();
                break;
            case R.id.tv_back:
                // addTypeData shows tv_back only in the branch where type_select is non-empty;
                // this pops the last opened category.
                ProductTypeBean item = type_select.get(type_select.size() - 1);
                addTypeData(item, false);
                break;
        }
    }


    @Override
    public void dismiss() {
        // onDefine runs before super.dismiss, so the callback receives the final type_id.
        onDefine(type_id);
        super.dismiss();
    }

    public abstract void onDefine(int type_id);

    @Override
    protected boolean isTransparency() {
        return true;
    }
}
