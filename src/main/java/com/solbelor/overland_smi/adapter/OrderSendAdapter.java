/*
 * Binds a list of OrderItem form fields to rows, where the item type picks one layout: single-line
 * text (1), number (9), single image (2), image grid (8), long text (4) or a tapped choice (5, 6,
 * 7). A row is shown only when is_preposition is "2" or isControl() is true, and that same test is
 * repeated in convert, getValueList and hasShownBefore, so the three must change together. Text
 * watchers write each keystroke back into the item at the holder's current position. isEmptyValue
 * then reads those values over the shown items. Image taps leave through child-click ids or
 * OnImageListClickListener, and preview links open a bottom dialog.
 */
package com.solbelor.overland_smi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.bean.ImageList;
import com.solbelor.overland_smi.bean.OrderItem;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.StringUtils;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class OrderSendAdapter extends BaseViewAdapter<OrderItem> {

    /**
     * Holds the dialog last opened by showDialog, so that its close button can cancel that same
     * instance.
     */
    private CommonDialogBuilder builder;
    private Context mContext;
    /**
     * When true, every is_edit check in convert is skipped, so fields are neither disabled nor
     * greyed by it.
     */
    private boolean isAdd;

    public OrderSendAdapter(Context context) {
        super(R.layout.item_order_send);
        this.mContext = context;
    }

    /**
     * Triggers no rebind, so it affects only rows bound after the call.
     */
    public void setAdd(boolean add) {
        isAdd = add;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderItem item) {
        // Hidden items keep their adapter positions; they are only collapsed.
        boolean isShow = false;
        if ("2".equals(item.getIs_preposition()) || item.isControl()) {
            isShow = true;
        }

        // All five containers are set on every bind so a recycled view never keeps a container
        // from its previous type; when isShow is false, or for a type such as 3 that no branch
        // handles, all five end up hidden.
        helper.setGone(R.id.ll_text,item.getType() == 1 && isShow);
        helper.setGone(R.id.ll_number,item.getType() == 9 && isShow);
        helper.setGone(R.id.ll_image,(item.getType() == 2 || item.getType() == 8) && isShow);
        helper.setGone(R.id.ll_long_text,item.getType() == 4 && isShow);
        helper.setGone(R.id.ll_check_text,(item.getType() == 5 || item.getType() == 6 || item.getType() == 7) && isShow);
        // The first shown row gets no divider, so the list never starts with a line.
        helper.setGone(R.id.view_line,hasShownBefore(helper.getAdapterPosition()) && isShow);

        if(item.getType() == 1){
            // Type 1 branch: label, optional hint from preview_content, current value (null
            // becomes empty), then the write-back watcher.
            final EditText et_value = helper.getView(R.id.et_value);
            helper.setText(R.id.tv_text_name,item.getItem_name());

            if (!TextUtils.isEmpty(item.getPreview_content())) {
                et_value.setHint(item.getPreview_content());
            }

            helper.setText(R.id.et_value, StringUtils.null2Length0(item.getItem_value()));

            // bindWatcher first removes the watcher from the previous bind, so each EditText
            // carries one watcher rather than one more per bind.
            bindWatcher(et_value, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Looks the item up by the holder's current position instead of using the
                    // captured item, so edits land on whichever item the reused view now shows.
                    getItem(helper.getAdapterPosition()).setItem_value(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });

            // Editable only when is_edit is "1", drawn dark; otherwise disabled and grey.
            if (!isAdd) {
                et_value.setEnabled("1".equals(item.getIs_edit()));
                if ("1".equals(item.getIs_edit())) {
                    et_value.setTextColor(Color.parseColor("#2A2A2A"));
                } else {
                    et_value.setTextColor(Color.parseColor("#7A7A7A"));
                }
            }
        }else if(item.getType() == 2){
            // The preview link appears only when the item has a preview_url; tapping it opens
            // showDialog.
            final TextView tv_accessory = helper.getView(R.id.tv_accessory);
            if (TextUtils.isEmpty(item.getPreview_url())) {
                tv_accessory.setVisibility(View.GONE);
            } else {
                tv_accessory.setVisibility(View.VISIBLE);
            }

            // Types 2 and 8 share ll_image: type 2 shows the single-image box and hides the grid.
            helper.setGone(R.id.rl_image,true);
            helper.setGone(R.id.recyclerView,false);
            helper.setText(R.id.tv_img_name, item.getItem_name());
            // Add and close taps go to the adapter's child-click listener rather than being
            // handled here.
            helper.addOnClickListener(R.id.iv_add);
            helper.addOnClickListener(R.id.iv_close);

            ImageView iv_add = helper.getView(R.id.iv_add);
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            ImageView iv_close = helper.getView(R.id.iv_close);
            // An empty value shows only the add button; otherwise the value is turned into a
            // thumbnail URL with IMG_T and shown with a close button.
            if (TextUtils.isEmpty(item.getItem_value())) {
                iv_add.setVisibility(View.VISIBLE);
                iv_cover.setVisibility(View.GONE);
                iv_close.setVisibility(View.GONE);
            } else {
                iv_add.setVisibility(View.GONE);
                iv_cover.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.VISIBLE);
                GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getItem_value(), ApiManager.IMG_T), iv_cover);
            }

            // Set again on every bind so the dialog shows the item currently in this row.
            tv_accessory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(item);
                }
            });

            // Outside add mode add and close also need the edit flag: a read-only item shows
            // neither.
            if (!isAdd) {
                helper.setGone(R.id.iv_close,"1".equals(item.getIs_edit()) && !TextUtils.isEmpty(item.getItem_value()));
                helper.setGone(R.id.iv_add,"1".equals(item.getIs_edit()) && TextUtils.isEmpty(item.getItem_value()));
            }
        } else if(item.getType() == 4){
            // Type 4 works like type 1, but on the long-text views.
            final EditText et_value = helper.getView(R.id.et_long_value);

            if (!TextUtils.isEmpty(item.getPreview_content())) {
                et_value.setHint(item.getPreview_content());
            }

            helper.setText(R.id.tv_long_text_name,item.getItem_name());
            helper.setText(R.id.et_long_value, StringUtils.null2Length0(item.getItem_value()));

            bindWatcher(et_value, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    getItem(helper.getAdapterPosition()).setItem_value(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });

            if (!isAdd) {
                et_value.setEnabled("1".equals(item.getIs_edit()));
                if ("1".equals(item.getIs_edit())) {
                    et_value.setTextColor(Color.parseColor("#2A2A2A"));
                } else {
                    et_value.setTextColor(Color.parseColor("#7A7A7A"));
                }
            }
        } else if(item.getType() == 5 || item.getType() == 6 || item.getType() == 7){
            helper.setText(R.id.tv_check_name,item.getItem_name());
            TextView tv_check_value = helper.getView(R.id.tv_check_value);
            if (!TextUtils.isEmpty(item.getPreview_content())) {
                tv_check_value.setHint(item.getPreview_content());
            }
            // Type 5 maps "1" to the yes label and "2" to the no label; any other value gives
            // empty text, so the hint shows. Types 6 and 7 show the raw value.
            if (item.getType() == 5) {
                String text = "";
                if ("1".equals(item.getItem_value())) {
                    text = "是";
                } else if ("2".equals(item.getItem_value())) {
                    text = "否";
                }
                helper.setText(R.id.tv_check_value, text);
            } else {
                helper.setText(R.id.tv_check_value, StringUtils.null2Length0(item.getItem_value()));
            }
            // Taps on the whole choice row go to the child-click listener, which presumably opens
            // the picker.
            helper.addOnClickListener(R.id.ll_check_text);

            if (!isAdd) {
                LinearLayout ll_check_text = helper.getView(R.id.ll_check_text);
                ll_check_text.setEnabled("1".equals(item.getIs_edit()));
                // The first bind stores the view's original compound drawables under this tag,
                // before any read-only bind clears them. An editable bind can then restore the
                // arrow on a recycled view; without the tag, one read-only bind would lose it for
                // good.
                if (tv_check_value.getTag(R.id.tv_check_value) == null) {
                    tv_check_value.setTag(R.id.tv_check_value, tv_check_value.getCompoundDrawables());
                }
                if ("1".equals(item.getIs_edit())) {
                    tv_check_value.setTextColor(Color.parseColor("#2A2A2A"));
                    Drawable[] d = (Drawable[]) tv_check_value.getTag(R.id.tv_check_value);
                    tv_check_value.setCompoundDrawables(d[0], d[1], d[2], d[3]);
                } else {
                    tv_check_value.setTextColor(Color.parseColor("#7A7A7A"));
                    tv_check_value.setCompoundDrawables(null, null, null, null);
                }
            }
        } else if(item.getType() == 8){
            final TextView tv_accessory = helper.getView(R.id.tv_accessory);
            if (TextUtils.isEmpty(item.getPreview_url())) {
                tv_accessory.setVisibility(View.GONE);
            } else {
                tv_accessory.setVisibility(View.VISIBLE);
            }

            // Type 8 hides the single-image box and shows a three-column grid built from
            // item.getImageList().
            helper.setGone(R.id.rl_image, false);
            helper.setGone(R.id.recyclerView, true);
            helper.setText(R.id.tv_img_name, item.getItem_name());

            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // A new layout manager is set on every bind.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            // The spacing decoration is added only once per RecyclerView, because each rebind
            // would otherwise stack another 6dp of spacing.
            if(recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(6,
                        mContext)));
            }
            // Copied to a final local because the inner convert's parameter named item shadows the
            // outer row item.
            final String is_edit = item.getIs_edit();
            // A fresh child adapter is built per bind. An ImageList of type 1 is the add tile
            // drawn from a bundled icon; any other type loads its path through IMG_F.
            BaseViewAdapter<ImageList> mAdapter = new BaseViewAdapter<ImageList>(R.layout.item_post_image) {
                @Override
                protected void convert(final BaseViewHolder chile_helper, ImageList item) {
                    ImageView iv_cover = chile_helper.getView(R.id.iv_cover);
                    ImageView iv_delete = chile_helper.getView(R.id.iv_delete);
                    if (item.getType() == 1) {
                        GlideUtil.displayCacheImgSmall(mContext, R.mipmap.icon_add_image, iv_cover);
                    } else {
                        GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(item.getPath(), ApiManager.IMG_F), iv_cover);
                    }

                    iv_cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(onImageListClickListener != null){
                                // Passes the outer row position from helper and the tile position
                                // from chile_helper, so the listener can find both the OrderItem
                                // and the image. The clicked view tells cover and delete apart.
                                onImageListClickListener.onImageListClick(view, helper.getAdapterPosition(), chile_helper.getAdapterPosition());
                            }
                        }
                    });

                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(onImageListClickListener != null){
                                onImageListClickListener.onImageListClick(view, helper.getAdapterPosition(), chile_helper.getAdapterPosition());
                            }
                        }
                    });

                    // Delete shows only on real images (type 2). Outside add mode, the parent item
                    // must also have is_edit set to "1".
                    if (!isAdd) {
                        chile_helper.setGone(R.id.iv_delete, "1".equals(is_edit) && item.getType() == 2);
                    } else {
                        chile_helper.setGone(R.id.iv_delete, item.getType() == 2);
                    }
                }
            };
            recyclerView.setAdapter(mAdapter);

            mAdapter.setNewData(item.getImageList());

            tv_accessory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(item);
                }
            });
        } else if(item.getType() == 9){
            // Type 9 repeats the type 1 pattern on the number field.
            final EditText et_number = helper.getView(R.id.et_number);
            helper.setText(R.id.tv_number_name, item.getItem_name());

            if (!TextUtils.isEmpty(item.getPreview_content())) {
                et_number.setHint(item.getPreview_content());
            }

            helper.setText(R.id.et_number, StringUtils.null2Length0(item.getItem_value()));

            bindWatcher(et_number, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    getItem(helper.getAdapterPosition()).setItem_value(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });

            if (!isAdd) {
                et_number.setEnabled("1".equals(item.getIs_edit()));
                if ("1".equals(item.getIs_edit())) {
                    et_number.setTextColor(Color.parseColor("#2A2A2A"));
                } else {
                    et_number.setTextColor(Color.parseColor("#7A7A7A"));
                }
            }
        }
    }

    /**
     * Returns the shown items in list order, using the same visibility test as convert.
     */
    private List<OrderItem> getValueList() {
        List<OrderItem> list = new ArrayList<>();
        for (OrderItem orderItem : getData()) {
            if ("2".equals(orderItem.getIs_preposition()) || orderItem.isControl()) {
                list.add(orderItem);
            }
        }
        return list;
    }

    /**
     * Tells whether any shown item comes before this position. Example: items 0 hidden, 1 shown, 2
     * shown gives false at 1, so there is no divider, and true at 2. A position of -1 or 0 never
     * enters the loop and gives false.
     */
    private boolean hasShownBefore(int position) {
        for (int i = 0; i < position && i < getData().size(); i++) {
            OrderItem orderItem = getData().get(i);
            if ("2".equals(orderItem.getIs_preposition()) || orderItem.isControl()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every EditText uses the R.id.et_value tag key to remember its own current watcher, whichever
     * of the three field kinds it is.
     */
    private void bindWatcher(EditText editText, TextWatcher watcher) {
        Object old = editText.getTag(R.id.et_value);
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.et_value, watcher);
    }

    /**
     * Returns true at the first shown item with an empty value and shows one toast: "fill in" for
     * types 1 and 4, "choose" for every other type, including number 9. Returns false when all are
     * filled or nothing is shown.
     */
    public boolean isEmptyValue() {
        for (OrderItem orderItem : getValueList()) {
            if (TextUtils.isEmpty(orderItem.getItem_value())) {
                if ((orderItem.getType() == 1) || (orderItem.getType() == 4)) {
                    ToastUtil.showToastSHORTSync("请填写" + orderItem.getItem_name());
                } else {
                    ToastUtil.showToastSHORTSync("请选择" + orderItem.getItem_name());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a full-width bottom dialog with the item name as title, preview_content as text and
     * the preview_url image. Each call replaces builder.
     */
    private void showDialog(OrderItem orderItem) {
        builder = new CommonDialogBuilder();
        builder.createDialog((Activity) mContext,
                R.layout.dialog_order, 1.0f, 0, Gravity.BOTTOM);

        builder.setText(R.id.tv_title, orderItem.getItem_name());
        builder.setText(R.id.tv_text, orderItem.getPreview_content());
        ImageView iv_cover = builder.getView(R.id.iv_cover);

        GlideUtil.displayCacheImgBig(mContext,
                ApiManager.createImgURL(orderItem.getPreview_url()), iv_cover);
        builder.setOnClick(R.id.btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();
            }
        });
    }

    /**
     * view is the tapped cover or delete view, position is the outer row and childPosition is the
     * tile inside its grid.
     */
    public interface OnImageListClickListener {
        void onImageListClick(View view, int position, int childPosition);
    }

    private OnImageListClickListener onImageListClickListener;

    public void setOnImageListClickListener(OnImageListClickListener onImageListClickListener) {
        this.onImageListClickListener = onImageListClickListener;
    }

}
