/*
 * Lists products from a live Realm collection, binding a preview image, favourite state, VR and
 * CAD badges, model number and product name per row. A preview is loaded from a local file under
 * SDCARD_HIDE_PATH when it exists. Otherwise the thumbnail URL is shown and the full-size image is
 * downloaded to that local path, so later binds can load it from disk. Tapping a row opens the
 * product detail by id, and tapping the heart is passed to OnItemClickListener with the row
 * position.
 */
package com.solbelor.overland_smi.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.product.ProductDetailActivity;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.bean.data.ProductBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.GlideUtil;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.io.File;

public class ProductAdapter extends RealmRecyclerViewAdapter<ProductBean, ProductAdapter.ViewHolder> {

    /**
     * Kept so onBindViewHolder and the click handler can index the same collection given to the
     * superclass.
     */
    private OrderedRealmCollection<ProductBean> data;
    private Activity context;

    /**
     * autoUpdate is passed to RealmRecyclerViewAdapter, which decides whether Realm changes
     * refresh the list.
     */
    public ProductAdapter(final Activity context, @Nullable OrderedRealmCollection<ProductBean> data, boolean autoUpdate) {
        super(data, autoUpdate);
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Reads the item at the bound position from the same collection used for clicks.
        ProductBean obj = data.get(i);
        viewHolder.bindData(obj);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        ImageView iv_fav;
        TextView tv_vr;
        TextView tv_cad;
        TextView tv_name;
        TextView tv_type;
        TextView tv_notData;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            iv_fav = itemView.findViewById(R.id.iv_fav);
            tv_vr = itemView.findViewById(R.id.tv_vr);
            tv_cad = itemView.findViewById(R.id.tv_cad);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_notData = itemView.findViewById(R.id.tv_notData);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs when the holder is no longer tied to an adapter position,
                    // for example during a removal; indexing data with it would fail.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Opens the detail screen for the product at the tapped row.
                    int id = data.get(position).getId();
                    ProductDetailActivity.newIntent(context, id);

                }
            });

            iv_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Favourite handling is left to the listener; without one, the tap does
                    // nothing.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(v, getAdapterPosition());
                    }
                }
            });

        }

        private void bindData(ProductBean obj) {

            // An empty preview shows the no-data label and skips image loading.
            if (TextUtils.isEmpty(obj.getPreview())) {
                tv_notData.setVisibility(View.VISIBLE);
            } else {
                tv_notData.setVisibility(View.GONE);
                // The local path is SDCARD_HIDE_PATH with the preview value appended as is, so the
                // preview's own subfolders carry over.
                File file = new File(Constants.SDCARD_HIDE_PATH + obj.getPreview());
                if (FileUtils.isFileExists(file)) {
                    GlideUtil.displayCacheImgSmall(context,
                            Constants.SDCARD_HIDE_PATH + obj.getPreview(), iv_cover);
                } else {
                    // The first display uses the IMG_T thumbnail URL while the IMG_F version is
                    // downloaded; a download starts on every bind for as long as the file is
                    // absent.
                    GlideUtil.displayCacheImgSmall(context,
                            ApiManager.createImgURL(obj.getPreview(),
                                    ApiManager.IMG_T), iv_cover);
                    OkGo.<File>get(ApiManager.createImgURL(obj.getPreview(),
                            ApiManager.IMG_F))
                            .execute(new FileCallback(file.getParent(), file.getName()) {
                                @Override
                                public void onSuccess(Response<File> response) {
                                }
                            });
                }
            }

            // Each flag counts as set only when it equals the string "1"; any other value, null
            // included, counts as unset.
            if ("1".equals(obj.getIs_fav())) {
                iv_fav.setImageResource(R.mipmap.list_fav_select);
            } else {
                iv_fav.setImageResource(R.mipmap.list_fav_default);
            }
            if ("1".equals(obj.getIsVR())) {
                tv_vr.setVisibility(View.VISIBLE);
            } else {
                tv_vr.setVisibility(View.GONE);
            }
            if ("1".equals(obj.getIsCAD())) {
                tv_cad.setVisibility(View.VISIBLE);
            } else {
                tv_cad.setVisibility(View.GONE);
            }
            // tv_name shows the model number and tv_type shows the product name.
            tv_name.setText(obj.getModel_number());
            tv_type.setText(obj.getProduct_name());
        }
    }


    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
