/*
 * Shows a popup that lists saved collocation records, read as JSON from SPUtils, with the selected
 * record's products below. For each product the user types a price and a quantity, and the popup
 * shows line totals and a two-decimal grand total. showAtLocation reloads the records every time
 * the popup opens. Clicking a record swaps the product list and selectPosition, and setAllTotal,
 * share and delete all use selectPosition to find the current record. Each product row's text
 * watchers write price, num and total back into Product objects that belong to the selected
 * record, so the sum in setAllTotal reads the edits directly. Sharing posts the selected record to
 * TemplateManger and, on success, replaces this popup with a ShareTemplatePop; deleting rewrites
 * the stored JSON and reloads.
 */
package com.solbelor.overland_smi.widget.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.bean.TemplateSelect;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.TemplateManger;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

public class CollocateRecordPop extends BasePop implements View.OnClickListener {
    private FragmentActivity mContext;
    private View view_black;
    private TextView tv_title, tv_all_total, tv_reset;
    private RecyclerView rv_product;
    private RecyclerView rv_collocate;
    private ImageView iv_delete, iv_share;
    private BaseViewAdapter<TemplateSelect> collocate_adapter;
    private BaseViewAdapter<TemplateSelect.Product> product_adapter;
    /**
     * Index in collocate_adapter of the record whose products are shown; initData resets it to 0
     * whenever it finds at least one record.
     */
    private int selectPosition = 0;
    /**
     * Background preview path of the record being shared, kept in a field because shareProduct
     * sends it and showSharePop later passes it on to the share popup.
     */
    private String path_bg;
    private boolean isReset = true;
    /**
     * Created on the first successful share and reused for later shares.
     */
    private ShareTemplatePop sharePop;

    public CollocateRecordPop(FragmentActivity context) {
        super(context);
        mContext = context;
        // Both adapters are built before setAdapter, so neither field is null when its list
        // attaches; all four clickable views route through onClick.
        View view = View.inflate(context, R.layout.window_collocate_record, null);
        view_black = view.findViewById(R.id.view_black);
        tv_title = view.findViewById(R.id.tv_title);
        iv_delete = view.findViewById(R.id.iv_delete);
        iv_share = view.findViewById(R.id.iv_share);
        tv_all_total = view.findViewById(R.id.tv_all_total);
        tv_reset = view.findViewById(R.id.tv_reset);
        rv_collocate = view.findViewById(R.id.rv_collocate);
        getCollocateAdapter();
        rv_collocate.setLayoutManager(new LinearLayoutManager(mContext));
        rv_collocate.setAdapter(collocate_adapter);
        rv_product = view.findViewById(R.id.rv_product);
        getProductAdapter();
        rv_product.setLayoutManager(new LinearLayoutManager(mContext));
        // Puts 5 dp of spacing between product rows, converted to pixels for the current screen
        // density.
        rv_product.addItemDecoration(new LinearItemDecoration(ConvertUtils.convertDIP2PX(mContext, 5)));
        rv_product.setAdapter(product_adapter);
        view_black.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        // Gives the popup window a fully transparent background drawable.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        setBackgroundDrawable(dw);
        setContentView(view);
    }

    private void initData() {
        // An empty or missing entry leaves both lists null and clears both adapters; the title is
        // rewritten only when at least one record exists, otherwise it keeps its earlier text.
        String json = SPUtils.getInstance().getString(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), "");
        List<TemplateSelect> list = null;
        List<TemplateSelect.Product> productList = null;
        if (!TextUtils.isEmpty(json)) {
            list = ConvertGson.fromJson(json, new TypeToken<List<TemplateSelect>>() {
            }.getType());
            if (list.size() > 0) {
                selectPosition = 0;
                // Always opens on the first record, discarding any earlier selection.
                productList = list.get(0).getProduct_list();
                tv_title.setText("搭配方案" + (selectPosition + 1));
            }
        }
        collocate_adapter.setNewData(list);
        product_adapter.setNewData(productList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                deleteSelect();
                break;
            case R.id.iv_share:
                // Share needs the network, so it stops with a toast before touching any record.
                if (!SystemUtil.isNetworkConnected(mContext)) {
                    ToastUtil.showToastSHORT(mContext.getResources().getString(R.string.not_net));
                    return;
                }
                // Runs only when at least one record exists; the product list is sent as JSON with
                // the prices and quantities typed so far, because the watchers stored them on
                // these Product objects.
                if (collocate_adapter.getItemCount() > 0) {
                    path_bg = collocate_adapter.getItem(selectPosition).getBack_preview();
                    String template_id = collocate_adapter.getItem(selectPosition).getId();
                    List<TemplateSelect.Product> products = collocate_adapter.getItem(selectPosition).getProduct_list();
                    shareProduct(template_id, ConvertGson.toJson(products));
                }
                break;
            case R.id.tv_reset:
                resetData();
                break;
            case R.id.view_black:
                dismiss();
                break;
        }
    }

    /**
     * 搭配方案
     */
    private void getCollocateAdapter() {
        collocate_adapter = new BaseViewAdapter<TemplateSelect>(R.layout.item_template_collocate) {
            @Override
            protected void convert(BaseViewHolder helper, TemplateSelect item) {
                // Toggles bg_red by whether this row is the selected one; onItemClick refreshes
                // every row so the marker follows the selection.
                helper.setGone(R.id.bg_red, helper.getLayoutPosition() == selectPosition);
                // Names are 1-based, so row 0 shows the prefix followed by 1, matching the text
                // set on tv_title.
                helper.setText(R.id.tv_name, "搭配方案" + (helper.getAdapterPosition() + 1));
                ImageView iv_cover = helper.getView(R.id.iv_cover);
              GlideUtil.displayImg(mContext,  ApiManager.createImgURL(item.getBack_preview()),GlideUtil.getGlideOptionsBig()
              ,  iv_cover);
            }
        };
        collocate_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The product adapter receives this record's own product list, so later edits land
                // on its Product objects; the grand total label drops to 0 until rows rebind and
                // their watchers recompute it.
                TemplateSelect item = (TemplateSelect) adapter.getItem(position);
                product_adapter.setNewData(item.getProduct_list());
                tv_title.setText("搭配方案" + (position + 1));
                tv_all_total.setText("0");
                // selectPosition changes before the rows rebind, so the highlight and any
                // setAllTotal call from the new rows use the newly chosen record.
                selectPosition = position;
                collocate_adapter.notifyDataSetChanged();
            }
        });
    }

    private void getProductAdapter() {
        product_adapter = new BaseViewAdapter<TemplateSelect.Product>(R.layout.item_template_product) {
            @Override
            protected void convert(BaseViewHolder helper, TemplateSelect.Product item) {
                // Holders are kept out of recycling because each bind adds fresh text watchers
                // tied to this item; a reused EditText would keep firing the old item's watchers
                // as well.
                helper.setIsRecyclable(false);
                ImageView iv_cover = helper.getView(R.id.iv_cover);
                GlideUtil.displayCacheImgSmall(mContext, Constants.SDCARD_HIDE_PATH + item.getPreview(), iv_cover);
                helper.setText(R.id.tv_layer_name, item.getLayer_name());
                helper.setText(R.id.tv_product_name, item.getProduct_name());
                helper.setText(R.id.alias_name, item.getAlias_name());
                EditText et_price = helper.getView(R.id.et_price);
                EditText et_place = helper.getView(R.id.et_place);
                TextView tv_unit = helper.getView(R.id.tv_unit);
                TextView tv_cut = helper.getView(R.id.tv_cut);
                // Type 1 means the quantity is an area in square metres and any other type means a
                // piece count; the toggle label offers the opposite mode.
                if (item.getType() == 1) {
                    et_place.setHint("输入平方数");
                    tv_unit.setText("㎡");
                    tv_cut.setText("切换片数");
                } else {
                    et_place.setHint("输入片数");
                    tv_unit.setText("片");
                    tv_cut.setText("切换面积");
                }
                // Pressing the toggle on any row flips the mode of every product in the list, not
                // just this one.
                tv_cut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setType();
                    }
                });
                TextWatcher price_watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String price = s.toString().trim();
                        item.setPrice(price);
                        item.setTotal(getTotal(price, item.getNum()));
                        setAllTotal();
                    }
                };
                TextWatcher place_watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same as the price watcher, but with the quantity stored and the stored
                        // price used.
                        String size = s.toString().trim();
                        item.setNum(size);
                        item.setTotal(getTotal(item.getPrice(), size));
                        setAllTotal();
                    }
                };
                // Watchers are attached before setText, so filling the fields from the stored
                // values fires them, and every bind recomputes this line's total and the grand
                // total.
                et_price.addTextChangedListener(price_watcher);
                et_place.addTextChangedListener(place_watcher);
                et_price.setText(item.getPrice());
                et_place.setText(item.getNum());
            }

            // Flips each product between type 1 and 2 and rebinds so hints, units and toggle
            // labels follow; prices and quantities are kept.
            private void setType() {
                List<TemplateSelect.Product> list = getData();
                for (TemplateSelect.Product item : list) {
                    item.setType(item.getType() == 1 ? 2 : 1);
                }
                isReset = false;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * 删除
     */
    private void deleteSelect() {
        // The grand total label is cleared first in both branches.
        tv_all_total.setText("0");
        if (collocate_adapter.getItemCount() > 0) {
            // Removes the selected record, saves the remaining list under the same key and
            // reloads, which selects the first remaining record; with no records the stored value
            // is set to an empty string.
            collocate_adapter.remove(selectPosition);
            SPUtils.getInstance().put(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), ConvertGson.toJson(collocate_adapter.getData()));
            initData();
            ToastUtil.showToastSHORT("删除成功");
        } else {
            SPUtils.getInstance().put(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), "");
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Records are reloaded from storage on every show, after the window is placed, so the
        // selection restarts at the first record.
        super.showAtLocation(parent, gravity, x, y);
        initData();
    }

    /**
     * 计算总价
     */
    private void setAllTotal() {
        // Sums the stored line totals of the record at selectPosition and formats them with two
        // decimals: lines of 50.0 and 7.25 show 57.25, and no lines show 0.00. selectPosition must
        // be a valid index in collocate_adapter.
        double total = 0;
        TemplateSelect templateSelect = collocate_adapter.getItem(selectPosition);
        for (TemplateSelect.Product bean : templateSelect.getProduct_list()) {
            total += bean.getTotal();
        }
        tv_all_total.setText(new DecimalFormat("0.00").format(total));
    }

    /**
     * 计算单项价格
     */
    private double getTotal(String price, String size) {
        // Line total is price times quantity, and text that does not parse counts as 0: "12.5" and
        // "4" give 50.0, while "" and "4" give 0.0.
        double p = strToDouble(price);
        double s = strToDouble(size);
        double total = p * s;
        return total;
    }

    /**
     * String类型转double类型
     */
    private double strToDouble(String str) {
        double num = 0;
        // Double.parseDouble throws on empty, malformed or null text; every such failure is
        // swallowed and the result stays 0.
        try {
            num = Double.parseDouble(str);
        } catch (Exception e) {
        }
        return num;
    }

    /**
     * 重置价格
     */
    private void resetData() {
        // Clears price, quantity and total of each product of the selected record; the rebind sets
        // the fields to empty text, and their watchers then bring the grand total back to 0.00.
        List<TemplateSelect.Product> list = product_adapter.getData();
        for (TemplateSelect.Product product : list) {
            product.setTotal(0);
            product.setPrice("");
            product.setNum("");
        }
        isReset = true;
        product_adapter.notifyDataSetChanged();
    }

    /**
     * 获取分享地址
     */
    private void shareProduct(String template_id, String product_list) {
        TemplateManger.getInstance().getTemplateShareImg(template_id, path_bg, product_list, new DialogCallback<BaseRespone<ShareBean>>(mContext) {
            @Override
            public void onSuccess(Response response) {
                // The response body is cast to the share payload, and only its data part is handed
                // on.
                BaseRespone<ShareBean> baseRespone = (BaseRespone<ShareBean>) response.body();
                ShareBean bean = baseRespone.data;
                showSharePop(bean);
            }
        });
    }

    private void showSharePop(ShareBean bean) {
        // This popup is dismissed before the share popup opens; the share popup gets the current
        // title text and the background path saved when share was pressed.
        dismiss();
        if (sharePop == null) {
            sharePop = new ShareTemplatePop(mContext);
        }
        sharePop.setData(bean, tv_title.getText().toString(), "[ 样板间分享 ]", "", path_bg, false);
        sharePop.showCenter(mContext.getWindow().getDecorView());
    }
}
