/*
 * Binds one witness post row to a WitnessBean: avatar, name, reformatted time, topic tags, text,
 * score badge, video preview, image grid, counters, address, favourite state and comments. Each
 * call to convert rebuilds the nested tag, image and comment adapters for the row and fills them
 * from the bean. Topic and comment taps go to listeners set through the two setters, while the
 * like, comment, share, favourite, avatar, menu and badge areas are registered as child-click ids
 * for whoever listens on the adapter. Opening the video or an image first reports the post through
 * saveWitness and only goes ahead when the network is up.
 */
package com.solbelor.overland_smi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.ShowImageActivity;
import com.solbelor.overland_smi.activity.utils.VideoDetailActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.WitnessBean;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.WitnessManager;
import com.solbelor.overland_smi.util.BitmapUtil;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class WitnessAdapter extends BaseViewAdapter<WitnessBean> {

    /**
     * Both listeners stay null until their setters run, so every callback checks for null and taps
     * are silently dropped before a listener is set.
     */
    private OnTopicClickListener onTopicClickListener = null;
    private OnCommentClickListener onCommentClickListener;
    /**
     * The first pattern parses the server's create_time and the second renders it shorter,
     * dropping the year and seconds; both instances are shared by every row this adapter binds.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat format2 = new SimpleDateFormat("MM-dd HH:mm");
    private Context context;

    public WitnessAdapter(Context context) {
        super(R.layout.item_witness);
        this.context = context;
    }

    /**
     * Fills a recycled view holder, so every optional section explicitly sets VISIBLE or GONE;
     * otherwise a view hidden or shown for an earlier post would leak into this one.
     */
    @Override
    protected void convert(BaseViewHolder helper, WitnessBean item) {
        ImageView iv_head_img = helper.getView(R.id.iv_head_img);
        GlideUtil.displayImg(context, ApiManager.createImgURL(item.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), iv_head_img);
        helper.setText(R.id.tv_name, item.getRealname());
        String time = "";
        try {
            // If create_time does not match the full pattern, the ParseException is caught and the
            // time text stays empty rather than failing the bind.
            time = format2.format(format.parse(item.getCreate_time()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_datetime, time);

        TagFlowLayout tf_topic = helper.getView(R.id.tf_topic);
        if (item.getTopic_list() != null && !item.getTopic_list().isEmpty()) {
            tf_topic.setVisibility(View.VISIBLE);
            tf_topic.setAdapter(new TagAdapter<WitnessBean.TopicListBean>(item.getTopic_list()) {
                @Override
                public View getView(FlowLayout parent, int position, WitnessBean.TopicListBean item) {
                    View layout = mLayoutInflater.inflate(R.layout.item_witness_topic, parent, false);
                    TextView textView = layout.findViewById(R.id.tv_txt);
                    textView.setText(item.getTitle());
                    return layout;
                }
            });

            tf_topic.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (onTopicClickListener != null) {
                        // The tapped tag's position indexes the same topic list the TagAdapter was
                        // built from, and isPush is true only when is_push is exactly the string
                        // "1".
                        onTopicClickListener.onTopicClick(item.getTopic_list().get(position).getId(), item.getTopic_list().get(position).getTitle(), "1".equals(item.getTopic_list().get(position).getIs_push()));
                    }
                    // Returning true reports the tag click as handled.
                    return true;
                }
            });
        } else {
            tf_topic.setVisibility(View.GONE);
        }

        TextView tv_content = helper.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(item.getContent())) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(item.getContent());
        } else {
            tv_content.setVisibility(View.GONE);
        }

        LinearLayout ll_market = helper.getView(R.id.ll_market);
        WitnessBean.ScoreData score = item.getScore_level_user_data();
        if (score != null) {
            ll_market.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_market_txt, score.getItem_name());
            helper.setText(R.id.tv_market_level, score.getLevel_name());
            GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(score.getImg(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_mark));
        } else {
            ll_market.setVisibility(View.GONE);
        }

        ImageView iv_video = helper.getView(R.id.iv_video);
        // The tag keyed by R.id.iv_video remembers which video URL this recycled ImageView last
        // showed; a different URL clears the old frame so a stale preview from another post is not
        // shown while the new one loads.
        if (!TextUtils.equals((String) iv_video.getTag(R.id.iv_video), item.getVideo_url())) {
            iv_video.setImageDrawable(null);
        }
        iv_video.setTag(R.id.iv_video, item.getVideo_url());
        if (!TextUtils.isEmpty(item.getVideo_url())) {
            iv_video.setVisibility(View.VISIBLE);
            // Frames are fetched only when online; offline the view stays visible but blank, and
            // its click shows the no-network toast instead.
            if (SystemUtil.isNetworkConnected(context)) {
                // Grab a video frame off the main thread and show it as the preview
                Observable.create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                        // Runs on an io thread; when no frame comes back nothing is emitted, so
                        // the preview simply stays empty.
                        Bitmap bitmap = BitmapUtil.getNetVideoBitmap(ApiManager.createImgURL(item.getVideo_url()));
                        if (bitmap != null) {
                            emitter.onNext(bitmap);
                            emitter.onComplete();
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap bitmap) throws Exception {
                                // By the time the frame arrives the holder may have been rebound
                                // to another post, so the bitmap is applied only if the view's tag
                                // still equals this item's video URL.
                                if (bitmap != null && TextUtils.equals((String) iv_video.getTag(R.id.iv_video), item.getVideo_url())) {
                                    iv_video.setImageBitmap(bitmap);
                                }
                            }
                        });
            }
            iv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemUtil.isNetworkConnected(context)) {
                        // The post is reported before the player opens; the report's result does
                        // not block or change navigation.
                        saveWitness(item.getId());
                        VideoDetailActivity.newIntent(context, item.getVideo_url());
                    } else {
                        ToastUtil.showToastSHORT(context.getResources().getString(R.string.not_net));
                    }
                }
            });
        } else {
            iv_video.setVisibility(View.GONE);
        }

        RecyclerView rl_image = helper.getView(R.id.rl_image);
        // A three-column grid with a fresh adapter is built on every bind, so image rows never
        // share adapter state between posts.
        rl_image.setLayoutManager(new GridLayoutManager(context, 3));
        BaseViewAdapter<String> adapter_image = new BaseViewAdapter<String>(R.layout.item_image) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageView iv_cover = helper.getView(R.id.iv_cover);
                GlideUtil.displayImg(context, ApiManager.createImgURL(item, ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(), iv_cover);
            }
        };
        rl_image.setAdapter(adapter_image);

        adapter_image.setNewData(item.getImg_list());
        // The list passed to ShowImageActivity is cast to ArrayList together with the tapped
        // position so the viewer can start at that image.
        adapter_image.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (SystemUtil.isNetworkConnected(context)) {
                    saveWitness(item.getId());
                    ShowImageActivity.newIntent(context, (ArrayList<String>) item.getImg_list(), position);
                } else {
                    ToastUtil.showToastSHORT(context.getResources().getString(R.string.not_net));
                }
            }
        });

        // Visibility is decided after the data is set, hiding the grid for a null or empty image
        // list.
        if (item.getImg_list() != null && !item.getImg_list().isEmpty()) {
            rl_image.setVisibility(View.VISIBLE);
        } else {
            rl_image.setVisibility(View.GONE);
        }

        ImageView iv_thumb = helper.getView(R.id.iv_thumb);
        // The like icon is selected only when is_giveup is exactly "1"; any other value, null
        // included, shows the default icon.
        if ("1".equals(item.getIs_giveup())) {
            iv_thumb.setImageResource(R.mipmap.icon_like_select);
        } else {
            iv_thumb.setImageResource(R.mipmap.icon_like_default);
        }
        helper.setText(R.id.tv_thumb, String.valueOf(item.getGiveup_count()));
        helper.setText(R.id.tv_comments, String.valueOf(item.getComment_count()));
        helper.setText(R.id.tv_share, String.valueOf(item.getShare_count()));
        helper.setText(R.id.tv_fav, String.valueOf(item.getFav_count()));

        TextView tv_place = helper.getView(R.id.tv_place);
        if (!TextUtils.isEmpty(item.getAddress())) {
            tv_place.setVisibility(View.VISIBLE);
            tv_place.setText(item.getAddress());
        } else {
            tv_place.setVisibility(View.GONE);
        }

        ImageView iv_fac = helper.getView(R.id.iv_fac);
        // Same "1" convention as the like icon, applied to is_fav.
        if ("1".equals(item.getIs_fav())) {
            iv_fac.setImageResource(R.mipmap.icon_fav_select);
        } else {
            iv_fac.setImageResource(R.mipmap.icon_fav_default);
        }

        // Comments use a new CommentAdapter per bind, fed the whole comment list; how many appear
        // is controlled through setSize below.
        RecyclerView rv_comment = helper.getView(R.id.rv_comment);
        rv_comment.setLayoutManager(new LinearLayoutManager(context));
        CommentAdapter commentAdapter = new CommentAdapter(context);
        rv_comment.setAdapter(commentAdapter);
        commentAdapter.setData(item.getComment_list());

        TextView tv_show_all = helper.getView(R.id.tv_show_all);
        // The toggle appears only with more than three comments, so a post with exactly three
        // shows no button.
        if (item.getComment_list() != null && item.getComment_list().size() > 3) {
            tv_show_all.setVisibility(View.VISIBLE);
            tv_show_all.setText("查看全部评论");
            tv_show_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current button text is the toggle state: with the first label it passes
                    // the full comment count to setSize and switches to the second label,
                    // otherwise it passes 3 and switches back. Because the label is reset on each
                    // bind, a rebound row starts in the first state.
                    if ("查看全部评论".equals(tv_show_all.getText().toString())) {
                        commentAdapter.setSize(item.getComment_list().size());
                        tv_show_all.setText("收起");
                    } else {
                        commentAdapter.setSize(3);
                        tv_show_all.setText("查看全部评论");
                    }
                }
            });
        } else {
            tv_show_all.setVisibility(View.GONE);
        }

        // Comment taps are forwarded with only the comment id, without the owning post.
        commentAdapter.setOnClickItemListener(new CommentAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(String comment_id) {
                if (onCommentClickListener != null) {
                    onCommentClickListener.onCommentClick(comment_id);
                }
            }
        });

        // These ids are only registered here; the actual handling happens in the adapter's item
        // child click listener, attached by whoever owns this adapter.
        helper.addOnClickListener(R.id.ll_thumb);
        helper.addOnClickListener(R.id.ll_comments);
        helper.addOnClickListener(R.id.ll_share);
        helper.addOnClickListener(R.id.ll_fav);
        helper.addOnClickListener(R.id.iv_head_img);
        helper.addOnClickListener(R.id.iv_menu);
        helper.addOnClickListener(R.id.ll_market);
    }

    /**
     * Asks WitnessManager to record the post by id; the success callback is empty, so the response
     * is ignored and no row is updated.
     */
    protected void saveWitness(String witness_id) {
        WitnessManager.getInstance().saveWitness(witness_id, new JsonCallback<BaseRespone>() {
            @Override
            public void onSuccess(Response response) {

            }
        });
    }

    /**
     * Replaces any earlier topic listener; rows bound before the call see the new one because the
     * tag click reads the field at tap time.
     */
    public void setOnTopicClickListener(OnTopicClickListener onTopicClickListener) {
        this.onTopicClickListener = onTopicClickListener;
    }

    /**
     * Receives the topic id, its title and whether the topic's is_push flag was "1".
     */
    public interface OnTopicClickListener {
        void onTopicClick(String id, String name, boolean isPush);
    }

    /**
     * Like the topic setter, the field is read when a comment is tapped, so it can be set after
     * rows are bound.
     */
    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    /**
     * Receives the id of the tapped comment as supplied by CommentAdapter.
     */
    public interface OnCommentClickListener {
        void onCommentClick(String id);
    }
}
