/*
 * Shows a paged, pull-to-refresh list of witness posts filtered by type, topic id and topic name,
 * and handles the actions on each row. Arguments saved by newInstance are read in onCreate.
 * Resuming, pulling down, pulling up and certain activity results set the page counter and call
 * topicGetWitnessList, whose success path replaces or appends rows depending on whether page is 1.
 * Each row tap stores the row's position and witness id in shared fields, and the like, favourite,
 * share, comment, delete and report callbacks read those fields when their responses arrive, so
 * they act on the row tapped last.
 */
package com.solbelor.overland_smi.activity.witness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.WebViewActivity;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.adapter.WitnessAdapter;
import com.solbelor.overland_smi.base.BaseFragment;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.bean.WitnessBean;
import com.solbelor.overland_smi.bean.WitnessFav;
import com.solbelor.overland_smi.bean.WitnessGiveUp;
import com.solbelor.overland_smi.bean.WitnessTopic;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.WitnessManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;
import com.solbelor.overland_smi.widget.pop.ShareWitnessPop;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地摊页微见证碎片
 */

public class MarketWitnessFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private SmartRefreshLayout smart_refresh_layout;

    private RecyclerView recyclerView;
    private WitnessAdapter mAdapter;

    /**
     * The 1-based page number sent with each list request. Load-more raises it before the request,
     * and a failed load-more lowers it again.
     */
    private int page = 1;
    private String type = "1";
    private String topic_id;//话题id
    /**
     * Page size, kept as a string because it is passed straight to the request.
     */
    private String limit = "20";
    private String topic_name;//搜索关键字

    /**
     * Set on every row child click before any action starts, and read later by the asynchronous
     * callbacks to find the row to update or remove.
     */
    private int select_position;
    private String select_witness_id;

    /**
     * Packs the three strings under the same keys that onCreate reads back.
     */
    public static MarketWitnessFragment newInstance(String type, String topic_id, String topic_name) {
        MarketWitnessFragment fragment = new MarketWitnessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("topic_id", topic_id);
        bundle.putString("topic_name", topic_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_market_witness;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the field defaults stay in place: type "1" and a null topic id and
        // name.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            topic_id = getArguments().getString("topic_id");
            topic_name = getArguments().getString("topic_name");
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_layout);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Spacing between rows is 8 dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(
                new LinearItemDecoration(ConvertUtils.convertDIP2PX(getContext(), 8)));

        initSmartRefreshLayout(smart_refresh_layout);

        mAdapter = new WitnessAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        // The adapter shows this view when it has no rows.
        mAdapter.setEmptyView(getEmptyView());
    }

    /**
     * Every resume reloads from page 1. Pages loaded earlier are dropped, and the list reflects
     * changes made on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        topicGetWitnessList();
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // When offline, the tap does nothing except show a toast. The selection fields are
                // not changed.
                if (!SystemUtil.isNetworkConnected(_mActivity)) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                WitnessBean witnessBean = (WitnessBean) adapter.getItem(position);
                select_witness_id = witnessBean.getId();
                select_position = position;
                switch (view.getId()) {
                    case R.id.iv_head_img:
                        TagWitnessActivity.newIntent(_mActivity, witnessBean.getUser_id(),
                                witnessBean.getRealname());
                        break;
                    case R.id.iv_menu:
                        // An is_mine value of "1" makes the menu offer delete instead of report.
                        boolean mine = "1".equals(witnessBean.getIs_mine());
                        showMenuDialog(mine);
                        break;
                    case R.id.ll_thumb:
                        witnessGiveUp();
                        break;
                    case R.id.ll_comments:
                        // Mode 1 opens the send dialog as a comment box. Mode 2 is the report
                        // form.
                        showSendDialog(1);
                        break;
                    case R.id.ll_share:
                        shareWitness(witnessBean);
                        break;
                    case R.id.ll_fav:
                        witnessFav();
                        break;
                    case R.id.ll_market:
                        WebViewActivity.newIntent(_mActivity,
                                witnessBean.getScore_level_user_data().getUrl(), "详情");
                        break;
                }
            }
        });

        mAdapter.setOnTopicClickListener(new WitnessAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(String id, String title, boolean isPush) {
                // Tapping the topic already shown reloads page 1 in place. Any other topic opens a
                // new screen, and isPush chooses which activity opens.
                if (topic_name.equals(title)) {
                    page = 1;
                    topicGetWitnessList();
                } else {
                    if (isPush) {
                        MarketWitnessActivity.newInstance(getActivity(), id, title, "");
                    } else {
                        WitnessTopicActivity.newInstance(getActivity(), id, title);
                    }
                }
            }
        });
    }

    /**
     * Load-more runs only on an explicit pull-up, because auto load-more is off and it stays
     * disabled while the rows do not fill the screen. The content is locked while a refresh or
     * load is in progress, so rows cannot be tapped mid-update.
     */
    protected void initSmartRefreshLayout(SmartRefreshLayout smart_refresh) {
        smart_refresh.setOnRefreshLoadMoreListener(this);
        smart_refresh.setDisableContentWhenRefresh(true);
        smart_refresh.setEnableScrollContentWhenRefreshed(true);
        smart_refresh.setEnablePureScrollMode(false);
        smart_refresh.setEnableAutoLoadMore(false);
        smart_refresh.setEnableLoadMoreWhenContentNotFull(false);
        smart_refresh.setEnableScrollContentWhenLoaded(true);
        smart_refresh.setDisableContentWhenLoading(true);

        smart_refresh.setEnableLoadMore(true);
        smart_refresh.setEnableRefresh(true);
        ClassicsHeader header = new ClassicsHeader(getContext());
        header.setBackgroundResource(R.color.color_DEDEDE);
        header.setSpinnerStyle(SpinnerStyle.Translate);
        smart_refresh.setRefreshHeader(header);

        ClassicsFooter footer = new ClassicsFooter(getContext());
        footer.setBackgroundResource(R.color.color_DEDEDE);
        footer.setSpinnerStyle(SpinnerStyle.Translate);
        smart_refresh.setRefreshFooter(footer);
        // A zero finish duration closes the footer at once when loading ends.
        footer.setFinishDuration(0);
    }

    //话题列表页面
    private void topicGetWitnessList() {
        // The spinners are finished in refreshWitnessList on success, in onError for a failed
        // load-more, or in the offline branches of onRefresh and onLoadMore.
        WitnessManager.getInstance()
                .topicGetWitnessList(String.valueOf(page), limit, topic_id, topic_name, type,
                        new DialogCallback<BaseRespone<WitnessTopic>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<BaseRespone<WitnessTopic>> response) {
                                WitnessTopic witnessTopic = response.body().data;
                                // Only lists of type "1" broadcast the topic data to EventBus
                                // subscribers.
                                if ("1".equals(type)) {
                                    EventBus.getDefault().post(witnessTopic);
                                }
                                List<WitnessBean> witnessBeans = witnessTopic.getList();
                                refreshWitnessList(witnessBeans);
                            }

                            @Override
                            public void onError(Response<BaseRespone<WitnessTopic>> response) {
                                super.onError(response);
                                // Rolling the page back keeps the next pull-up on the same page.
                                // For example, if page 3 fails, page becomes 2, and the next
                                // load-more requests 3 again. A failed page-1 load leaves page at
                                // 1.
                                if (page > 1) {
                                    page--;
                                    smart_refresh_layout.finishLoadMore();
                                }
                            }
                        });
    }

    /**
     * Page 1 replaces all rows, so a refresh drops stale items. Any later page is appended to the
     * rows already shown.
     */
    private void refreshWitnessList(List<WitnessBean> witnessBeans) {
        if (page == 1) {
            smart_refresh_layout.finishRefresh();
            mAdapter.setNewData(witnessBeans);
        } else {
            smart_refresh_layout.finishLoadMore();
            mAdapter.addData(witnessBeans);
        }
    }

    /**
     * When offline, the footer is closed and page is left unchanged, so nothing has to be rolled
     * back.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!SystemUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishLoadMore();
            return;
        }
        page++;
        topicGetWitnessList();
    }

    /**
     * Resets to page 1 only after the network check passes.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!SystemUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishRefresh();
            return;
        }
        page = 1;
        topicGetWitnessList();
    }

    /**
     * Only results marked RESULT_OK are handled. Code 4112 simply reloads. Code 4116 first
     * replaces the topic name and id with the result's "search" and "topic_id" extras, so the
     * reload uses the new filter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4112) {
                page = 1;
                topicGetWitnessList();
            } else if (requestCode == 4116) {
                topic_name = data.getStringExtra("search");
                topic_id = data.getStringExtra("topic_id");
                page = 1;
                topicGetWitnessList();
            }
        }
    }

    /**
     * The server returns the new like state, and the local count is adjusted by one instead of
     * being fetched again. For example, with a count of 5, an is_giveup of "1" gives 6 and any
     * other value gives 4. Only the selected row is redrawn.
     */
    protected void witnessGiveUp() {
        WitnessManager.getInstance()
                .witnessGiveUp(select_witness_id, new DialogCallback<WitnessGiveUp>(getActivity()) {
                    @Override
                    public void onSuccess(Response<WitnessGiveUp> response) {
                        WitnessGiveUp data = response.body();
                        ToastUtil.showToastSHORT(data.msg);
                        mAdapter.getItem(select_position).setIs_giveup(data.getIs_giveup());
                        int count = mAdapter.getItem(select_position).getGiveup_count();
                        if ("1".equals(data.getIs_giveup())) {
                            count++;
                        } else {
                            count--;
                        }
                        mAdapter.getItem(select_position).setGiveup_count(count);
                        mAdapter.notifyItemChanged(select_position);
                    }
                });
    }

    /**
     * Works like the like toggle. The server's is_fav decides whether the stored count goes up or
     * down by one, and then the new state is saved on the row.
     */
    protected void witnessFav() {
        WitnessManager.getInstance()
                .witnessFav(select_witness_id, new DialogCallback<WitnessFav>(getActivity()) {
                    @Override
                    public void onSuccess(Response<WitnessFav> response) {
                        WitnessFav data = response.body();
                        int count = mAdapter.getItem(select_position).getFav_count();
                        if ("1".equals(data.getIs_fav())) {
                            count++;
                        } else {
                            count--;
                        }
                        mAdapter.getItem(select_position).setFav_count(count);
                        mAdapter.getItem(select_position).setIs_fav(data.getIs_fav());
                        mAdapter.notifyItemChanged(select_position);
                    }
                });
    }

    /**
     * Fetches the share data for the selected post first. The popup opens only if the host
     * activity is still alive when the asynchronous response arrives.
     */
    protected void shareWitness(WitnessBean witnessBean) {
        WitnessManager.getInstance()
                .getWitnessShareImg(select_witness_id,
                        new DialogCallback<BaseRespone<ShareBean>>(getActivity()) {
                            @Override
                            public void onSuccess(Response response) {
                                BaseRespone<ShareBean> baseRespone = (BaseRespone<ShareBean>) response.body();
                                ShareBean shareBean = baseRespone.data;
                                if (!_mActivity.isFinishing() && !_mActivity.isDestroyed()) {
                                    showSharePop(shareBean, witnessBean);
                                }
                            }
                        });
    }

    /**
     * The preview media is chosen in order: the video url (marked as video), then the first image,
     * then the score-level image. Only the score-level case replaces the default description with
     * one built from the level name, the poster's real name and the item name. With none of these,
     * the url stays empty.
     */
    protected void showSharePop(ShareBean shareBean, WitnessBean witnessBean) {
        ShareWitnessPop sharePop = new ShareWitnessPop(getActivity());
        String url = "";
        boolean isVideo = false;
        String desc = "感受示例家居美好生活";
        if (!TextUtils.isEmpty(witnessBean.getVideo_url())) {
            url = witnessBean.getVideo_url();
            isVideo = true;
        } else if (witnessBean.getImg_list() != null && !witnessBean.getImg_list().isEmpty()) {
            url = witnessBean.getImg_list().get(0);
            isVideo = false;
        } else if (witnessBean.getScore_level_user_data() != null) {
            WitnessBean.ScoreData scoreData = witnessBean.getScore_level_user_data();
            url = scoreData.getImg();
            isVideo = false;
            desc = scoreData.getLevel_name() + "，" + witnessBean.getRealname() + "已完成" +
                    scoreData.getItem_name();
        }
        // The share title is fixed. The full image list is passed along even when a video was
        // chosen.
        sharePop.setData(shareBean, witnessBean.getContent(), "[ 微见证分享 ]", desc, url,
                (ArrayList) witnessBean.getImg_list(), isVideo, false);
        sharePop.showCenter(getActivity().getWindow().getDecorView());
        // The row is redrawn so the new share count shows at once.
        if (shareBean != null) mAdapter.getItem(select_position).setShare_count(shareBean.getShare_count());
        mAdapter.notifyItemChanged(select_position);
    }

    /**
     * A new dialog is built on each showSendDialog call, and the field keeps the latest one so its
     * click handlers can close it.
     */
    private CommonDialogBuilder sendDialog;

    /**
     * Comments (type 1) and reports (type 2) share one layout, and only the title and hint change.
     * Sending empty text shows a type-specific toast and leaves the dialog open. Non-empty text
     * closes the dialog before the request is sent.
     */
    protected void showSendDialog(int type) {
        sendDialog = new CommonDialogBuilder();
        sendDialog.createDialog(getActivity(), R.layout.dialog_send, 1f, 0f, Gravity.BOTTOM,
                R.style.dialog_theme2);
        EditText et_send = sendDialog.getView(R.id.et_send);
        sendDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDialog.cancle();
            }
        });
        sendDialog.setOnClick(R.id.tv_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_send.getText().toString())) {
                    sendDialog.cancle();
                    if (type == 1) {
                        WitnessComment(et_send.getText().toString());
                    } else if (type == 2) {
                        reportWitness(et_send.getText().toString());
                    }
                } else {
                    if (type == 1) {
                        ToastUtil.showToastSHORT("评论不能为空");
                    } else {
                        ToastUtil.showToastSHORT("举报理由不能为空");
                    }
                }
            }
        });

        // The input is cleared each time the dialog opens.
        sendDialog.setText(R.id.et_send, "");
        if (type == 1) {
            sendDialog.setText(R.id.tv_title, "发表评论");
            et_send.setHint("写评论...");
        } else if (type == 2) {
            sendDialog.setText(R.id.tv_title, "举报理由");
            et_send.setHint("请输入举报理由...");
        }
        // The keyboard is raised after a 200 ms delay rather than at once.
        showKeyboardDelay(et_send, 200);
    }

    /**
     * On success the list reloads from page 1 instead of patching the row, so the row's comment
     * data comes from the server.
     */
    protected void WitnessComment(String content) {
        WitnessManager.getInstance()
                .WitnessComment(select_witness_id, content, new DialogCallback<BaseRespone>(getActivity()) {
                    @Override
                    public void onSuccess(Response response) {
                        ToastUtil.showToastSHORT("评论发布成功");
                        WitnessBean.CommentListBean commentListBean = new WitnessBean.CommentListBean();
                        commentListBean.setComment(content);
                        commentListBean.setRealname(LoginManager.getInstance().getLoginBean().getRealname());
                        page = 1;
                        topicGetWitnessList();
                    }
                });
    }

    /**
     * On success only the selected row is removed from the adapter. The list is not reloaded, so
     * later positions shift up by one.
     */
    protected void delWitness() {
        WitnessManager.getInstance()
                .delWitness(select_witness_id, new DialogCallback<BaseRespone>(getActivity()) {
                    @Override
                    public void onSuccess(Response response) {
                        showTipWindow("删除成功");
                        mAdapter.remove(select_position);
                    }
                });
    }

    /**
     * Success only shows a toast, and the list is left as it is.
     */
    protected void reportWitness(String content) {
        WitnessManager.getInstance()
                .reportWitness(select_witness_id, content,
                        new DialogCallback<BaseRespone>(getActivity()) {
                            @Override
                            public void onSuccess(Response response) {
                                ToastUtil.showToastSHORT("举报成功，运营人员会进行审核");
                            }
                        });
    }

    protected CommonDialogBuilder menuDialog;

    /**
     * One button serves both actions. It reads "删除" in red for the user's own post and "举报" in
     * black otherwise. Tapping it closes the menu, then either deletes at once or opens the send
     * dialog in report mode.
     */
    protected void showMenuDialog(boolean delete) {
        menuDialog = new CommonDialogBuilder();
        menuDialog.createDialog(getActivity(), R.layout.dialog_delete, 0.9f, 0f, Gravity.BOTTOM);
        TextView tv_report = menuDialog.getView(R.id.tv_report);
        if (delete) {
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
                if (delete) {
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
}
