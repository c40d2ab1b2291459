/*
 * Supplies the rows of the large widget's list. onDataSetChanged copies the newest cases from
 * PublicManager into a static list, and getCount limits it to two rows. getViewAt builds each row
 * from title, content, a rounded preview image loaded synchronously with Glide, and a fill-in
 * intent with the case id that the provider reads on a tap.
 */
package com.solbelor.overland_smi.activity.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.bean.PCWListBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.PublicManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 最新案件的数据
 */
public class AppwidgetRecordLFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context mContext;
    /**
     * Static and public, so every factory instance shares this one list. onCreate replaces it with
     * a new empty list.
     */
    public static List<PCWListBean.DataBean> mList = new ArrayList<>();
    private static int size = 0;

    public AppwidgetRecordLFactory(Context context, Intent intent) {
        mContext = context;
    }

    //生命周期1
    @Override
    public void onCreate() {
        mList = new ArrayList<>();
        // Edge length of the preview image in pixels, 60 dp converted for this screen, used for
        // both width and height.
        size = ConvertUtils.dp2px(60.0F, mContext);
    }

    //生命周期2
    @Override
    public void onDataSetChanged() {
        PCWListBean listBean = PublicManager.getInstance().getNewProductCaseWitness();
        // When no data is available, the previous rows are kept instead of being cleared.
        if (listBean == null)
            return;
        mList.clear();
        mList.addAll(listBean.getCase_list());
    }

    //生命周期3
    @Override
    public void onDestroy() {
        mList.clear();
    }

    @Override
    public int getCount() {
        // Shows at most two rows: 5 cases give 2, 1 case gives 1, none gives 0.
        return mList.size() <= 2 ? mList.size() : 2;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        //判断索引是否越界
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        PCWListBean.DataBean dataBean = mList.get(position);
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.item_widget_content);
        remoteViews.setTextViewText(R.id.tv_name, dataBean.getTitle());
        remoteViews.setTextViewText(R.id.tv_content, dataBean.getContent());
        //图片
        try {
            // get() blocks until the image is ready. On failure the row is shown without the
            // bitmap and only the stack trace is printed.
            Bitmap bitmap = Glide.with(mContext)
                    .asBitmap()
                    .centerCrop()
                    .load(ApiManager.createImgURL(dataBean.getPreview(), ApiManager.IMG_T))
                    .apply(GlideUtil.getImgRoundOptionsBig(8))
                    .submit(size, size)
                    .get();
            remoteViews.setImageViewBitmap(R.id.iv_icon, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //点击事件
        Intent intent = new Intent();
        intent.putExtra("case_id", mList.get(position).getId());
        // Merged into the provider's ACTION_CASE_INFO template, so tapping this row broadcasts
        // that action with this case_id.
        remoteViews.setOnClickFillInIntent(R.id.item, intent);

        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the system show its default loading row.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, and hasStableIds reports them as stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
