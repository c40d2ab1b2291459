/*
 * Binds case records from a Realm collection to cards with cover, grade badge, favourite icon and
 * VR and CAD tags. Tapping a card opens CaseDetailActivity with the record's id; tapping the heart
 * goes to an optional OnItemClickListener with the adapter position. Cover images are read from a
 * file under Constants.SDCARD_HIDE_PATH when it exists. When it does not, the thumbnail URL is
 * shown and the full image is downloaded to that file, so later binds load the local copy.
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
import com.solbelor.overland_smi.activity.cases.CaseDetailActivity;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.bean.data.CaseBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.GlideUtil;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.io.File;

public class CaseAdapter extends RealmRecyclerViewAdapter<CaseBean, CaseAdapter.ViewHolder> {

    /**
     * The collection passed to the superclass is also kept here so that binding and click handling
     * can index it by adapter position.
     */
    private OrderedRealmCollection<CaseBean> data;
    private Activity context;
    private OnItemClickListener onItemClickListener;

    public CaseAdapter(Activity context, @Nullable OrderedRealmCollection<CaseBean> data, boolean autoUpdate) {
        super(data, autoUpdate);
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_case, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final CaseBean item = data.get(i);
        viewHolder.bindData(item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_cover, iv_fav;
        TextView tv_notData, tv_vr, tv_cad, tv_name, tv_grade;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            iv_fav = itemView.findViewById(R.id.iv_fav);
            tv_vr = itemView.findViewById(R.id.tv_vr);
            tv_cad = itemView.findViewById(R.id.tv_cad);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_grade = itemView.findViewById(R.id.tv_grade);
            tv_notData = itemView.findViewById(R.id.tv_notData);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The position is NO_POSITION while the holder is detached from a pending data
                    // change, and indexing the collection then would be out of range.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int id = data.get(position).getId();
                    CaseDetailActivity.newIntent(context, id);
                }
            });
            iv_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is checked again here so the listener never receives
                    // NO_POSITION, and a null listener makes taps on the heart do nothing.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(v, getAdapterPosition());
                    }
                }
            });
        }

        private void bindData(CaseBean item) {
            // An empty or null preview path shows the no-data label instead of loading an image.
            if (TextUtils.isEmpty(item.getPreview())) {
                tv_notData.setVisibility(View.VISIBLE);
            } else {
                tv_notData.setVisibility(View.GONE);
                // The local path is the hidden directory constant with the preview path appended
                // directly, and the same string is used for both the existence check and the
                // download target.
                File file = new File(Constants.SDCARD_HIDE_PATH + item.getPreview());
                if (FileUtils.isFileExists(file)) {
                    GlideUtil.displayCacheImgSmall(context, Constants.SDCARD_HIDE_PATH + item.getPreview(), iv_cover);
                } else {
                    // The small IMG_T image fills the cover at once while the IMG_F download runs
                    // in the background.
                    GlideUtil.displayCacheImgSmall(context, ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), iv_cover);
                    OkGo.<File>get(ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_F))
                            .execute(new FileCallback(file.getParent(), file.getName()) {
                                @Override
                                public void onSuccess(Response<File> response) {
                                }
                            });
                }
            }

            tv_grade.setVisibility(View.VISIBLE);
            // Star 5 maps to A+, 4 to A and 3 to B; any other value, including 0, hides the badge.
            if (item.getStar() == 5) {
                tv_grade.setText("A+");
            } else if (item.getStar() == 4) {
                tv_grade.setText("A");
            } else if (item.getStar() == 3) {
                tv_grade.setText("B");
            } else {
                tv_grade.setVisibility(View.GONE);
            }

            // The favourite, VR and CAD flags are strings, and only the exact value "1" counts as
            // set; null or any other value gives the off state.
            if ("1".equals(item.getIs_fav())) {
                iv_fav.setImageResource(R.mipmap.list_fav_select);
            } else {
                iv_fav.setImageResource(R.mipmap.list_fav_default);
            }

            if ("1".equals(item.getIsVR())) {
                tv_vr.setVisibility(View.VISIBLE);
            } else {
                tv_vr.setVisibility(View.GONE);
            }

            if ("1".equals(item.getIsCAD())) {
                tv_cad.setVisibility(View.VISIBLE);
            } else {
                tv_cad.setVisibility(View.GONE);
            }
            tv_name.setText(item.getCase_name());

        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

}
