/*
 * Lists image entries for a new case. Each row shows either an uploaded image with a delete button
 * or an add button, plus a model-number field and a nested list of attributes. Tapping an
 * attribute stores the row position, the attribute position and that attribute's options in
 * fields. It then opens one shared options picker, whose confirm writes the chosen option's name
 * and id back into the attribute. Taps on the add-number, delete, add and number views reach the
 * host through BaseQuickAdapter's child-click listener.
 */
package com.solbelor.overland_smi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.bean.AddProduct;
import com.solbelor.overland_smi.bean.CaseAddImgArr;
import com.solbelor.overland_smi.bean.CaseImgAttr;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseImageAdapter extends BaseViewAdapter<CaseAddImgArr> {

    private Context mContext;

    public CaseImageAdapter(Context mContext) {
        super(R.layout.item_add_cases);
        this.mContext = mContext;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final CaseAddImgArr item) {
        // A non-empty image path shows the picture with its delete button and hides the add
        // button; an empty or null path does the reverse.
        if (!TextUtils.isEmpty(item.getImg_path())) {
            helper.setGone(R.id.item_delete, true);
            helper.setGone(R.id.item_img, true);
            helper.setGone(R.id.item_add, false);
            GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getImg_path()), helper.<ImageView>getView(R.id.item_img));
        } else {
            helper.setGone(R.id.item_delete, false);
            helper.setGone(R.id.item_img, false);
            helper.setGone(R.id.item_add, true);
        }

        TextView edt_number = helper.getView(R.id.edt_number);
        edt_number.setText(StringUtils.null2Length0(item.getProduct_model_number_list()));


        RecyclerView rv_arrt = helper.getView(R.id.rv_arrt);
        rv_arrt.setLayoutManager(new LinearLayoutManager(mContext));
        // Recycled holders already carry the divider decoration
        if (rv_arrt.getItemDecorationCount() == 0) {
            rv_arrt.addItemDecoration(new LinearItemDecoration(1, 2, Color.parseColor("#EEEEEE")));
        }

        // A new attribute adapter is built on every bind, so its click listener captures this
        // row's holder.
        BaseViewAdapter<CaseImgAttr> arrtAdapter = new BaseViewAdapter<CaseImgAttr>(R.layout.item_add_cases_attr) {
            @Override
            protected void convert(BaseViewHolder helperAttr, CaseImgAttr item) {
                helperAttr.setText(R.id.attr_name, StringUtils.null2Length0(item.getAttr_name()));
                helperAttr.setText(R.id.attr_value, StringUtils.null2Length0(item.getAttr_value()));
            }
        };

        rv_arrt.setAdapter(arrtAdapter);
        arrtAdapter.setNewData(item.getImgAttrs());

        arrtAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter child_adapter, View view, int position) {
                // The row position is read when the tap happens, not at bind time, so it matches
                // the row's current place in the list.
                grouop_id = helper.getAdapterPosition();
                child_id = position;
                CaseImgAttr imgAttr = (CaseImgAttr) child_adapter.getItem(position);
                // These fields must be set before showAttrsPick runs, because the picker's confirm
                // callback reads them rather than taking them as arguments.
                selectSlists = imgAttr.getSlist();
                showAttrsPick();
            }
        });
        helper.addOnClickListener(R.id.tv_add_number);
        helper.addOnClickListener(R.id.item_delete);
        helper.addOnClickListener(R.id.item_add);
        helper.addOnClickListener(R.id.edt_number);


    }

    /**
     * Options, row and attribute positions shared between an attribute tap and the picker
     * callback; a later tap overwrites them, so each confirm applies to the most recently tapped
     * attribute.
     */
    private List<CaseImgAttr.ImgSlist> selectSlists;
    private OptionsPickerView<CaseImgAttr.ImgSlist> shopOptions;

    private int grouop_id;
    private int child_id;

    /**
     * Replaces the product list of the entry at the given adapter position and rebinds every row.
     * The position must index an existing entry, since the cast item is used without a null check.
     */
    public void addModelNumber(ArrayList<AddProduct> list, int position) {
        CaseAddImgArr imgAttr = (CaseAddImgArr) getItem(position);
        imgAttr.setProduct_info_list(list);
        notifyDataSetChanged();
    }


    private void showAttrsPick() {
        // The picker is built once and reused; its listener reads the shared fields at confirm
        // time, not at build time.
        if (shopOptions == null) {
            shopOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 is the index of the chosen option within selectSlists, whose name
                    // becomes the attribute's shown value and whose id is stored alongside it.
                    CaseImgAttr.ImgSlist select = selectSlists.get(options1);
                    ((CaseImgAttr) ((CaseAddImgArr) getItem(grouop_id)).getImgAttrs().get(child_id)).setAttr_value(select.getAttr_name());
                    ((CaseImgAttr) ((CaseAddImgArr) getItem(grouop_id)).getImgAttrs().get(child_id)).setSilist_id(select.getId());
                    // The full rebind recreates the row's nested adapter, which is how the new
                    // value appears in the attribute list.
                    notifyDataSetChanged();
                }
            }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                @Override
                public void onOptionsSelectChanged(int options1, int options2, int options3) {

                }
            }).setSubmitText("确定").setCancelText("取消")
                    .setSubCalSize(15).setTitleSize(18)
                    .setTitleColor(Color.BLACK)
                    .setSubmitColor(Color.parseColor("#FFC1A15E"))
                    .setCancelColor(Color.parseColor("#FF999999"))
                    .setTitleBgColor(Color.WHITE)
                    .setBgColor(Color.WHITE)
                    .setContentTextSize(18)
                    .setTextColorCenter(Color.parseColor("#FF333333"))
                    .setTextColorOut(Color.parseColor("#FF999999"))
                    .isCenterLabel(false)
                    .setCyclic(false, false, false)
                    .setSelectOptions(0, 1, 1)
                    .setOutSideCancelable(false)
                    .isDialog(false)
                    .isRestoreItem(true).build();

        }
        // An attribute with a null option list opens nothing; otherwise its options are loaded
        // into the picker on each call before it is shown.
        if (selectSlists != null) {
            shopOptions.setPicker(selectSlists, null, null);
            shopOptions.show();
        }

    }


}
