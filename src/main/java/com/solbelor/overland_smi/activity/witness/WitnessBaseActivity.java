/*
 * Shared base for screens that list witness posts. It fetches pages of posts and lets the user
 * like, favourite, share, comment on, report and delete them, passing each server result to
 * abstract refresh hooks that subclasses implement to update their own views. Most actions work on
 * select_witness_id, so a subclass must set that field before calling them. Paging state lives in
 * page, limit and search_text, which the two list loaders read when they build the request, and a
 * failed later page is rolled back through loadMoreFailed. Without a network, getWitnessList falls
 * back to the last non-empty list cached as JSON in SPUtils.
 */
package com.solbelor.overland_smi.activity.witness;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.DrawerActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.bean.WitnessBean;
import com.solbelor.overland_smi.bean.WitnessFav;
import com.solbelor.overland_smi.bean.WitnessGiveUp;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.WitnessManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;
import com.solbelor.overland_smi.widget.pop.ShareWitnessPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 微见证控制基类
 */
public abstract class WitnessBaseActivity extends DrawerActivity implements OnRefreshLoadMoreListener {
    protected int select_position;
    protected CommonDialogBuilder sendDialog, menuDialog, commentDialog;
    protected ShareWitnessPop sharePop;
    /**
     * Ids of the post and comment the user last chose. search_text starts empty, so list requests
     * send an empty search unless a subclass sets one.
     */
    protected String select_witness_id, select_comment_id, search_text="";
    /**
     * Page number sent with list requests, starting at 1. limit is the page size, kept as text
     * because the manager takes strings.
     */
    protected int page = 1;
    protected String limit = "20";

    /**
     * 刷新微见证列表
     */
    protected abstract void refreshWitnessList(List<WitnessBean> data);

    /**
     * 刷新赞状态
     */
    protected abstract void refreshGiveUp(String giveUp);


    /**
     * 刷新收藏状态
     */
    protected abstract void refreshWitnessFav(String is_fav);

    /**
     * 刷新分享量
     */
    protected abstract void refreshSharePop(int share_count);

    /**
     * 刷新评论数量
     *
     * @param commentBean 评论
     */
    protected abstract void refreshComment(WitnessBean.CommentListBean commentBean);

    /**
     * Called after a post or a comment has been deleted on the server. It does nothing by default,
     * so a subclass that must remove the item from its list overrides it.
     */
    protected void refreshDelete() {

    }

    /**
     * 下拉刷新
     */
    protected void initSmartRefreshLayout(SmartRefreshLayout smart_refresh) {
        // 刷新
        smart_refresh.setOnRefreshLoadMoreListener(this);
        // Content is locked both while refreshing and while loading more, so the list can't be
        // touched while its data is being replaced.
        smart_refresh.setDisableContentWhenRefresh(true);
        // 是否在刷新完成时滚动列表显示新的内容
        smart_refresh.setEnableScrollContentWhenRefreshed(true);
        //是否启用纯滚动模式
        smart_refresh.setEnablePureScrollMode(false);
        //是否启用自动加载更多
        smart_refresh.setEnableAutoLoadMore(false);
        //是否在列表不满一页时候开启上拉加载功能
        smart_refresh.setEnableLoadMoreWhenContentNotFull(false);
        //是否在加载完成时滚动列表显示新的内容
        smart_refresh.setEnableScrollContentWhenLoaded(true);
        //是否在加载的时候禁止列表的操作
        smart_refresh.setDisableContentWhenLoading(true);
        // Both pull-down refresh and pull-up load-more are enabled, and both are delivered to this
        // activity's OnRefreshLoadMoreListener callbacks.
        smart_refresh.setEnableLoadMore(true);
        smart_refresh.setEnableRefresh(true);

        // Header and footer get the same background and the Translate spinner style, so both
        // behave alike on pull-down and pull-up.
        ClassicsHeader header = new ClassicsHeader(this);
        header.setBackgroundResource(R.color.color_DEDEDE);
        header.setSpinnerStyle(SpinnerStyle.Translate);
        smart_refresh.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(this);
        footer.setBackgroundResource(R.color.color_DEDEDE);
        footer.setSpinnerStyle(SpinnerStyle.Translate);
        smart_refresh.setRefreshFooter(footer);
        // A zero finish duration makes the footer go away at once when loading finishes, with no
        // pause on its finished state.
        footer.setFinishDuration(0);
    }


    /**
     * Loads the current page of posts matching search_text. Online, any non-empty result
     * overwrites the cached list under DownTag.WITNESS_LIST, even when it is a later page.
     * Offline, that cached JSON is decoded and passed on, or null if nothing was cached. Both
     * paths end in refreshWitnessList.
     */
    protected void getWitnessList() {
        if (SystemUtil.isNetworkConnected(getmActivity())) {
            WitnessManager.getInstance().getWitnessList(String.valueOf(page), limit, search_text, new DialogCallback<BaseRespone<ListBean<WitnessBean>>>(this) {
                @Override
                public void onSuccess(Response<BaseRespone<ListBean<WitnessBean>>> response) {
                    List<WitnessBean> data = response.body().data.getList();
                    if (data != null && !data.isEmpty()) {
                        // Only non-empty results are cached, so an empty page or an empty search
                        // result leaves the offline copy in place.
                        SPUtils.getInstance().put(DownTag.WITNESS_LIST.name(), ConvertGson.toJson(data));
                    }
                    refreshWitnessList(data);
                }

                @Override
                public void onError(Response<BaseRespone<ListBean<WitnessBean>>> response) {
                    super.onError(response);
                    // Lets a failed later page give back its page number. On page 1 only the base
                    // error handling runs.
                    loadMoreFailed();
                }
            });
        } else {
            // 无网络时读取缓存的列表
            List<WitnessBean> data = null;
            String dataJson = SPUtils.getInstance().getString(DownTag.WITNESS_LIST.name(),"");
            if(!TextUtils.isEmpty(dataJson)){
                // The anonymous TypeToken subclass carries the full List<WitnessBean> type at run
                // time, so the JSON is rebuilt as WitnessBean items.
                data = ConvertGson.fromJson(dataJson, new TypeToken<List<WitnessBean>>() {}.getType());
            }

            // data is still null here when nothing was cached, so refreshWitnessList must accept
            // null as well as a list.
            refreshWitnessList(data);
        }
    }


    /**
     * 赞
     */
    protected void witnessGiveUp() {
        // The server's message is shown as a toast, and its is_giveup value goes to refreshGiveUp,
        // so the view follows the state the server reports rather than a local change.
        WitnessManager.getInstance().witnessGiveUp(select_witness_id, new DialogCallback<WitnessGiveUp>(this) {
            @Override
            public void onSuccess(Response<WitnessGiveUp> response) {
                WitnessGiveUp giveUp = response.body();
                showToast(giveUp.msg);
                refreshGiveUp(giveUp.getIs_giveup());
            }
        });
    }


    /**
     * 收藏
     */
    protected void witnessFav() {
        // As with likes, the favourite state shown comes from the is_fav value in the server's
        // reply.
        WitnessManager.getInstance().witnessFav(select_witness_id, new DialogCallback<WitnessFav>(this) {
            @Override
            public void onSuccess(Response<WitnessFav> response) {
                WitnessFav giveUp = response.body();
                refreshWitnessFav(giveUp.getIs_fav());
            }
        });
    }


    /**
     * 获取分享图并显示分享弹窗
     */
    protected void shareWitness(WitnessBean item) {
        // Fetches the share image data for select_witness_id, then opens the share popup, with
        // item supplying the media and the text. select_witness_id should therefore be item's id.
        WitnessManager.getInstance().getWitnessShareImg(select_witness_id, new DialogCallback<BaseRespone<ShareBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseRespone<ShareBean> data = (BaseRespone<ShareBean>) response.body();
                ShareBean shareBean = data.data;
                // The reply can arrive after the user has left the screen. A popup is not shown on
                // a window whose activity is finishing.
                if (isFinishing()) return;
                showSharePop(shareBean, item);
            }
        });
    }

    /**
     * 分享弹窗
     */
    protected void showSharePop(ShareBean shareBean, WitnessBean item) {
        // A new popup is built on each call. The shared media is picked in order: the video URL if
        // present (isVideo true), else the first image, else the score record's image.
        sharePop = new ShareWitnessPop(this);
        String path = "";
        boolean isVideo = false;
        String content = "感受示例家居美好生活";
        if (!TextUtils.isEmpty(item.getVideo_url())) {
            path = item.getVideo_url();
            isVideo = true;
        } else if (item.getImg_list() != null && !item.getImg_list().isEmpty()) {
            path = item.getImg_list().get(0);
            isVideo = false;
        } else if (item.getScore_level_user_data() != null) {
            WitnessBean.ScoreData scoreData = item.getScore_level_user_data();
            path = scoreData.getImg();
            isVideo = false;
            content = scoreData.getLevel_name() + "，" + item.getRealname() + "已完成" + scoreData.getItem_name();
        }
        // item.getImg_list() is cast to ArrayList, so the list the bean holds must be an ArrayList
        // or null.
        sharePop.setData(shareBean, item.getContent(), "[ 微见证分享 ]", content, path, (ArrayList<String>) item.getImg_list(), isVideo, false);
        sharePop.showCenter(getWindow().getDecorView());
        // The share count is passed to the subclass only when share data came back.
        if (shareBean != null) refreshSharePop(shareBean.getShare_count());
    }


    /**
     * 输入评论或举报理由
     */
    protected void showSendDialog(int type) {
        // type 1 posts the text as a comment on select_witness_id, and type 2 reports the post
        // with the text as the reason. Any other type sets no title or hint and sends nothing.
        sendDialog = new CommonDialogBuilder();
        sendDialog.createDialog(this, R.layout.dialog_send, 1.0f, 0.0f, Gravity.BOTTOM, R.style.dialog_theme2);
        EditText et_send = sendDialog.getView(R.id.et_send);
        sendDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDialog.cancle();
            }
        });
        sendDialog.setOnClick(R.id.tv_send, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input keeps the dialog open and shows a toast. Only non-empty text closes
                // it before the request, and text made only of spaces still counts as non-empty.
                if (!TextUtils.isEmpty(et_send.getText().toString())) {
                    sendDialog.cancle();
                    if (type == 1) {
                        WitnessComment(et_send.getText().toString());
                    } else if (type == 2) {
                        reportWitness(et_send.getText().toString());
                    }
                } else {
                    if (type == 1) {
                        showToast("评论不能为空");
                    } else {
                        showToast("举报理由不能为空");
                    }
                }


            }
        });
        sendDialog.setText(R.id.et_send, "");
        if (type == 1) {
            sendDialog.setText(R.id.tv_title, "发表评论");
            et_send.setHint("写评论...");
        } else if (type == 2) {
            sendDialog.setText(R.id.tv_title, "举报理由");
            et_send.setHint("请输入举报理由...");
        }
        showKeyboardDelay(et_send, 500);
    }


    /**
     * 评论
     */
    protected void WitnessComment(String comment) {
        // On success a local comment bean holding only the text and the logged-in user's real name
        // goes to refreshComment, so the list can show the new comment without reloading.
        WitnessManager.getInstance().WitnessComment(select_witness_id, comment, new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("评论发布成功");
                WitnessBean.CommentListBean bean = new WitnessBean.CommentListBean();
                bean.setComment(comment);
                bean.setRealname(LoginManager.getInstance().getLoginBean().getRealname());
                refreshComment(bean);
            }
        });
    }



    /**
     * 删除微见证
     */
    protected void delWitness() {
        // Only after the server confirms is a tip shown and refreshDelete called, so a failed
        // delete leaves the list untouched.
        WitnessManager.getInstance().delWitness(select_witness_id, new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response response) {
                showTipWindow("删除成功");
                refreshDelete();
            }
        });
    }


    /**
     * 举报微见证
     */
    protected void reportWitness(String context) {
        // context is the report reason typed into the send dialog.
        WitnessManager.getInstance().reportWitness(select_witness_id,context, new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("举报成功，运营人员会进行审核");
            }
        });
    }


    /**
     * One dialog row serves two actions. On the user's own post it reads 删除 and deletes at once,
     * with no further confirmation. Otherwise it reads 举报 and opens the report input (type 2).
     */
    protected void showMenuDialog(boolean isMine) {
        menuDialog = new CommonDialogBuilder();
        menuDialog.createDialog(this, R.layout.dialog_delete, 0.9f, 0.0f, Gravity.BOTTOM);
        TextView tv_report = menuDialog.getView(R.id.tv_report);
        if (isMine) {
            tv_report.setText("删除");
            tv_report.setTextColor(getResources().getColor(R.color.color_CF000F));
        } else {
            tv_report.setText("举报");
            tv_report.setTextColor(Color.BLACK);
        }

        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.cancle();
                if (isMine) {
                    delWitness();
                } else {
                    showSendDialog(2);
                }
            }
        });
        menuDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.cancle();
            }
        });
    }

    /**
     * Uses the same layout as the post menu but offers only deletion, of the comment given here.
     */
    protected void showCommentDialog(String comment_id) {
        commentDialog = new CommonDialogBuilder();
        commentDialog.createDialog(this, R.layout.dialog_delete, 0.9f, 0.0f, Gravity.BOTTOM);
        TextView tv_report = commentDialog.getView(R.id.tv_report);
        tv_report.setText("删除");
        tv_report.setTextColor(getResources().getColor(R.color.color_CF000F));
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog.cancle();
                // The id comes from the parameter captured by this listener, not from
                // select_comment_id.
                delComment(comment_id);
            }
        });
        commentDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog.cancle();
            }
        });
    }

    /**
     * A failed load-more gives its page back and stops the footer through refreshWitnessList with
     * an empty page.
     */
    protected void loadMoreFailed() {
        // refreshWitnessList runs while page still holds the failed number, and the decrement
        // comes after. For example, a failed page 3 leaves page at 2 for the next load-more.
        if (page > 1) {
            refreshWitnessList(new ArrayList<WitnessBean>());
            page--;
        }
    }

    /**
     * Same paging and failure handling as getWitnessList but for one topic's posts, with no
     * network check and no offline cache. The empty string and "1" are fixed arguments to the
     * manager call.
     */
    protected void topicGetWitnessList(String topicId) {
        WitnessManager.getInstance().topicGetWitnessList(String.valueOf(page), limit, topicId, "", "1", new DialogCallback<BaseRespone<ListBean<WitnessBean>>>(this) {

            @Override
            public void onSuccess(Response<BaseRespone<ListBean<WitnessBean>>> response) {

                List<WitnessBean> data = response.body().data.getList();
                refreshWitnessList(data);
            }

            @Override
            public void onError(Response<BaseRespone<ListBean<WitnessBean>>> response) {
                super.onError(response);
                loadMoreFailed();
            }
        });
    }


    /**
     * 删除评论
     */
    protected void delComment(String comment_id) {
        WitnessManager.getInstance().delComment(comment_id, new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("删除成功");
                refreshDelete();
            }
        });
    }


}
