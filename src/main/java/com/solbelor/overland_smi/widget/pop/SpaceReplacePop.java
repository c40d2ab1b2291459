/*
 * A full-height popup for picking one product per template layer: a layer list, a wheel of the
 * selected layer's color attributes, and an image list of the products for that color or, for a
 * layer without attributes, its attribute-free products. setData must run first; it seeds, for
 * each layer, a saved color index, a saved product row and a default pick in products. Clicking a
 * layer sets layer_position and reloads the wheel and image list from that layer's saved indices,
 * and turning the wheel swaps the image list. Clicking an image rewrites that layer's pick, saves
 * both indices and reports to the select listener. The save button hands the whole products list
 * to the save listener.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.bean.TemplateSelect;
import com.solbelor.overland_smi.bean.data.TemplateAttrBean;
import com.solbelor.overland_smi.bean.data.TemplateBean;
import com.solbelor.overland_smi.bean.data.TemplateLayerBean;
import com.solbelor.overland_smi.bean.data.TemplateProductBean;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.RoundedCornersTransform;
import com.solbelor.overland_smi.widget.loopview.LoopView;
import com.solbelor.overland_smi.widget.loopview.OnItemSelectedListener;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class SpaceReplacePop extends BasePop {

    private Context mContext;
    private RequestOptions roundOptions;

    private LoopView loop_color ;
    private RecyclerView rv_layer;
    private RecyclerView rv_image;
    private BaseViewAdapter<TemplateLayerBean> layer_adapter;
    private BaseViewAdapter<TemplateProductBean> image_adapter;
    private TextView tv_save;

    private OnItemSelectClickListener listener =null;
    private OnItemSaveClickListener save_listener =null;

    /**
     * Index into layer_list of the layer being edited; every lookup in colorPosition and
     * prouductPosition uses it.
     */
    private int layer_position = 0;
    private List<TemplateLayerBean> layer_list;
    private List<TemplateAttrBean> attr_list;
    /**
     * One pick per layer, matched by layer id; this same list object is passed to both listeners,
     * so they see later edits to it.
     */
    private List<TemplateSelect.Product> products = new ArrayList<>();
    /**
     * Saved color index per layer. It is -1 for a layer with no attributes.
     */
    private List<Integer> colorPosition = new ArrayList<>();
    /**
     * Saved product row per layer, kept in step with colorPosition; it stays 0 until the user
     * clicks an image for that layer.
     */
    private List<Integer> prouductPosition = new ArrayList<>();
    /**
     * Wheel index now shown, or -1 while a layer without attributes is selected; it becomes the
     * layer's saved color only on an image click.
     */
    private int color_p = 0;

    public SpaceReplacePop(Context context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.window_space_replace, null);
        // Layer covers use rounded corners of radius 50 on all corners, a white circle as
        // placeholder and error image, no animation and no disk cache.
        roundOptions = new RequestOptions()
                .error(R.drawable.bg_circle_white)
                .placeholder(R.drawable.bg_circle_white)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new RoundedCornersTransform(50, RoundedCornersTransform.CornerType.ALL));
        // As wide as its content, full height, on a fully transparent background.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        setBackgroundDrawable(dw);
        setContentView(view);
        initView(view);
    }

    /**
     * Both adapters are created before they are attached, and the wheel is configured here so
     * setData only has to fill it.
     */
    private void initView(View view) {
        loop_color = view.findViewById(R.id.loop_color);
        tv_save = view.findViewById(R.id.tv_save);
        rv_image = view.findViewById(R.id.rv_image);
        rv_image.setLayoutManager(new LinearLayoutManager(mContext));
        rv_image.addItemDecoration(new LinearItemDecoration(ConvertUtils.convertDIP2PX(mContext, 15)));
        initImageAdapter();
        rv_image.setAdapter(image_adapter);
        rv_layer = view.findViewById(R.id.rv_layer);
        rv_layer.setLayoutManager(new LinearLayoutManager(mContext));
        rv_layer.addItemDecoration(new LinearItemDecoration(ConvertUtils.convertDIP2PX(mContext, 30)));
        initLayerAdapter();
        rv_layer.setAdapter(layer_adapter);
        initLoopView();
        // Sends products as it stands, so saving before any click sends the defaults seeded by
        // setData.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (save_listener != null) {
                    save_listener.onItemSaveClick(products);
                }
            }
        });
    }

    /**
     * Realm relations are re-queried and sorted on each use, attributes by id and products by
     * their sort field, so index 0 here is the same item the adapters show first.
     */
    public void setData(TemplateBean data) {
        layer_list = data.getTemplate_layer_list();
        layer_adapter.setNewData(layer_list);
        // The adapter gets the list before the check, so a null or empty list still reaches it,
        // but then no per-layer state is built.
        if (layer_list == null || layer_list.isEmpty()) return;
        for (TemplateLayerBean bean: layer_list){
            List<TemplateAttrBean> attrList = bean.getTemplate_attr_list().where().sort("id", Sort.ASCENDING).findAll();
            // A product index and a color index are always added, a product only if a first
            // product exists.
            prouductPosition.add(0);
            // Example: layers A with attributes red and blue and B with none give colorPosition
            // [0, -1], prouductPosition [0, 0] and up to two picks, A's first red product and B's
            // first product.
            if (attrList != null && !attrList.isEmpty()){
                colorPosition.add(0);
                List<TemplateProductBean> productList = attrList.get(0).getTemplate_product_list().where().sort("sort", Sort.ASCENDING).findAll();
                if (productList != null && !productList.isEmpty()){
                    products.add(TemplateSelect.getProduct(productList.get(0),""+bean.getId(),bean.getTemplate_layer_name()));
                }
            }else {
                List<TemplateProductBean> productList = bean.getTemplate_product_no_attr_list().where().sort("sort", Sort.ASCENDING).findAll();
                colorPosition.add(-1);
                if (productList != null && !productList.isEmpty()){
                    products.add(TemplateSelect.getProduct(productList.get(0),""+bean.getId(),bean.getTemplate_layer_name()));
                }
            }
        }
        // Shows the first layer as selected, matching layer_position's initial 0, with the same
        // steps the layer click handler uses.
        attr_list = layer_list.get(0).getTemplate_attr_list().where().sort("id", Sort.ASCENDING).findAll();
        List<TemplateProductBean> product_list = layer_list.get(0).getTemplate_product_no_attr_list().where().sort("sort", Sort.ASCENDING).findAll();
        if (attr_list == null|| attr_list.isEmpty()){
            loop_color.setVisibility(View.INVISIBLE);
            // -1 matches the -1 stored in colorPosition for such a layer, which the image
            // highlight test relies on.
            color_p = -1;
            image_adapter.setNewData(product_list);
        } else{
            loop_color.setVisibility(View.VISIBLE);
            setLoopData();
        }
    }

    /**
     * The wheel does not wrap around and starts at index 0 until setLoopData moves it to a layer's
     * saved color.
     */
    private void initLoopView() {
        loop_color.setInitPosition(0);
        loop_color.setCurrentPosition(0);
        loop_color.setOuterTextColor(Color.parseColor("#88ffffff"));
        loop_color.setCenterTextColor(Color.WHITE);
        loop_color.setDividerColor(Color.TRANSPARENT);
        loop_color.setTextSize(12f);
        loop_color.setCenterTextSize(14f);
        loop_color.setNotLoop();
        loop_color.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (attr_list != null){
                    color_p = index;
                    TemplateAttrBean listBean = attr_list.get(index);
                    image_adapter.setNewData(listBean.getTemplate_product_list().where().sort("sort", Sort.ASCENDING).findAll());
                    // Scrolls to the saved product row even when another color is shown, where
                    // that row is not highlighted.
                    rv_image.scrollToPosition(prouductPosition.get(layer_position));
                }
            }
        });
    }

    /**
     * Fills the wheel from attr_list, which the caller must already have loaded for the layer at
     * layer_position, then restores that layer's saved color and product row.
     */
    private void setLoopData() {
        // Guards the colorPosition read below, which setData fills for every layer.
        if (layer_position >= colorPosition.size()) return;
        List<String> strings = new ArrayList<>();
        for (TemplateAttrBean bean : attr_list){
            strings.add(bean.getAttr_name());
        }
        loop_color.setItems(strings);
        // Example: a layer saved at color 1, product 3 reopens with the wheel on the second
        // attribute and the image list scrolled to row 3, marked.
        color_p = colorPosition.get(layer_position);
        loop_color.setInitPosition(color_p);
        loop_color.setCurrentPosition(color_p);
        TemplateAttrBean listBean = attr_list.get(color_p);
        List<TemplateProductBean> list = listBean.getTemplate_product_list().where().sort("sort", Sort.ASCENDING).findAll();
        image_adapter.setNewData(list);
        rv_image.scrollToPosition(prouductPosition.get(layer_position));
    }

    private void initImageAdapter() {
        image_adapter = new BaseViewAdapter<TemplateProductBean>(R.layout.item_space_image) {
            @Override
            protected void convert(BaseViewHolder helper, TemplateProductBean item) {
                boolean isShow;
                // A row is marked only when both the saved row and the saved color match: after
                // picking color 1, product 2, turning the wheel to color 0 shows row 2 unmarked.
                // Layers without attributes compare -1 with -1.
                isShow = helper.getLayoutPosition() == prouductPosition.get(layer_position) && color_p == colorPosition.get(layer_position);
                helper.setVisible(R.id.bg_red, isShow);
                helper.setText(R.id.tv_name, item.getProduct_name());
                helper.setGone(R.id.tv_alias_name, !TextUtils.isEmpty(item.getAlias_name()));
                helper.setText(R.id.tv_alias_name, item.getAlias_name());
                ImageView iv_cover = helper.getView(R.id.iv_cover);
                // Preview paths are relative and are prefixed with Constants.SDCARD_HIDE_PATH for
                // loading.
                GlideUtil.displayCacheImgSmall(mContext, Constants.SDCARD_HIDE_PATH + item.getPreview(), iv_cover);

            }
        };
        image_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TemplateProductBean item = (TemplateProductBean) adapter.getItem(position);
                ImageView iv_cover = (ImageView) layer_adapter.getViewByPosition(rv_layer, layer_position, R.id.iv_cover);
                // the layer row may be scrolled out of view
                if (iv_cover != null) {
                    Glide.with(mContext).load(Constants.SDCARD_HIDE_PATH + item.getPreview()).apply(roundOptions).into(iv_cover);
                }
                // products holds only the layers that got a default product in setData, so the
                // layer's pick is found by its id, and added on the first pick of any other layer.
                TemplateLayerBean layer = layer_list.get(layer_position);
                TemplateSelect.Product product = null;
                for (TemplateSelect.Product p : products) {
                    if (p.getLayer_id().equals("" + layer.getId())) product = p;
                }
                if (product == null) {
                    product = TemplateSelect.getProduct(item, "" + layer.getId(), layer.getTemplate_layer_name());
                    products.add(product);
                }
                // Copying fields into the existing object keeps its place in products, which the
                // listeners already hold.
                product.setProduct_id(item.getProduct_id());
                product.setAlias_name(item.getAlias_name());
                product.setProduct_name(item.getProduct_name());
                product.setPreview(item.getPreview());
                // The color is saved with the row, so the mark only shows under the wheel color
                // the product was picked in.
                colorPosition.set(layer_position, color_p);
                prouductPosition.set(layer_position, position);
                // A full refresh, since both the previously marked row and the new one must be
                // rebound.
                image_adapter.notifyDataSetChanged();
                if (listener !=null){
                    // Passes the chosen product's back preview, the layer index and all picks.
                    listener.onItemSelectClick(item.getBack_preview(), layer_position, products);
                }
            }
        });

    }

    private void initLayerAdapter() {
        layer_adapter = new BaseViewAdapter<TemplateLayerBean>(R.layout.item_layer) {
            @Override
            protected void convert(BaseViewHolder helper, TemplateLayerBean item) {
                helper.setText(R.id.tv_name, item.getTemplate_layer_name());
                ImageView iv_cover = helper.getView(R.id.iv_cover);
                // Marked by layer_position, which the click handler sets before any rows are
                // rebound.
                helper.setVisible(R.id.bg_red, helper.getLayoutPosition() == layer_position);
                List<TemplateAttrBean> attr_list = item.getTemplate_attr_list().where().sort("id", Sort.ASCENDING).findAll();
                List<TemplateProductBean> product_list = item.getTemplate_product_no_attr_list().where().sort("sort", Sort.ASCENDING).findAll();
                // The cover comes from the layer's first product by sort, not from the pick; the
                // image click draws a pick straight into the visible row instead.
                String path = "";
                if (attr_list == null || attr_list.isEmpty()){
                    if (product_list!= null && !product_list.isEmpty()){
                        path = product_list.get(0).getPreview();
                    }
                }else {
                    if (attr_list.get(0).getTemplate_product_list() != null && !attr_list.get(0).getTemplate_product_list().isEmpty()){
                        path = attr_list.get(0).getTemplate_product_list().where().sort("sort", Sort.ASCENDING).findAll().get(0).getPreview();
                    }
                }
                Glide.with(mContext).load(Constants.SDCARD_HIDE_PATH + path).apply(roundOptions).into(iv_cover);
            }
        };
        layer_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Must be set first, since setLoopData and the image adapter read the saved
                // indices at this position.
                layer_position = position;
                TemplateLayerBean layerBean = (TemplateLayerBean) adapter.getItem(position);
                attr_list = layerBean.getTemplate_attr_list().where().sort("id", Sort.ASCENDING).findAll();
                if (attr_list == null || attr_list.isEmpty()){
                    // INVISIBLE keeps the wheel's space in the layout, so the lists do not shift.
                    loop_color.setVisibility(View.INVISIBLE);
                    color_p = -1;
                    List<TemplateProductBean> list1 = layerBean.getTemplate_product_no_attr_list().where().sort("sort", Sort.ASCENDING).findAll();
                    image_adapter.setNewData(list1);
                    rv_image.scrollToPosition(prouductPosition.get(layer_position));
                }else {
                    loop_color.setVisibility(View.VISIBLE);
                    setLoopData();
                }
                // Marks on visible rows are switched by hand here rather than by rebinding the
                // layer list.
                for (int i = 0; i < layer_adapter.getItemCount(); i++) {
                    View bg_red = layer_adapter.getViewByPosition(rv_layer, i, R.id.bg_red);
                    // rows outside the screen have no view; they are updated when bound
                    if (bg_red == null) {
                        continue;
                    }
                    if (i == position) {
                        bg_red.setVisibility(View.VISIBLE);
                    } else {
                        bg_red.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    public void setOnItemSelectClickListener(OnItemSelectClickListener itemSelectClickListener) {
        this.listener = itemSelectClickListener;
    }

    public void setOnItemSaveClickListener(OnItemSaveClickListener listener) {
        this.save_listener = listener;
    }

    /**
     * position is the layer index and productList is the live products list.
     */
    public interface OnItemSelectClickListener {
        void onItemSelectClick( String preview, int position, List<TemplateSelect.Product> productList);
    }

    public interface OnItemSaveClickListener {
        void onItemSaveClick(List<TemplateSelect.Product> list);
    }
}
