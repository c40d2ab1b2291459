/*
 * Shows a refreshable list of witness posts loaded through WitnessManager.getWitnessFavList and
 * lets the user act on each item. A tap on an item child records that item's id and position in
 * select_witness_id and select_position. The request methods then send that id, and their success
 * callbacks change the row at that position in place. The give-up, comment and share actions
 * update the row locally, while favouriting and deleting reload the whole list through initData.
 * Each tap overwrites the two selection fields, so a callback that finishes after a later tap
 * applies to the row chosen by that later tap.
 */
package com.solbelor.overland_smi.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.witness.TagWitnessActivity;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.adapter.WitnessAdapter;
import com.solbelor.overland_smi.base.ListFragment;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.bean.WitnessBean;
import com.solbelor.overland_smi.bean.WitnessFav;
import com.solbelor.overland_smi.bean.WitnessGiveUp;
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

/**
 * Builds on ListFragment, which supplies the RecyclerView, the swipe-refresh layout, the empty
 * view and initData, and calls initView and onRefresh.
 */
public class WitnessFragment extends ListFragment {
    protected WitnessAdapter adapter;
    /**
     * Written on every item-child click that passes the network check, and read by every request
     * method and success callback below.
     */
    protected String select_witness_id;
    protected int select_position;
    /**
     * A new builder replaces each of these every time its dialog is shown, so only the latest
     * instance is kept.
     */
    protected CommonDialogBuilder sendDialog, menuDialog;
    protected ShareWitnessPop sharePop;

    public WitnessFragment() {
    }

    public static WitnessFragment newInstance() {
        WitnessFragment fragment = new WitnessFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(RecyclerView mRv) {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(10, getContext())));
        adapter = new WitnessAdapter(getContext());
        mRv.setAdapter(adapter);
        adapter.setEmptyView(getEmptyView());

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The check runs before the selection is recorded, so an offline tap shows a toast
                // and leaves the previous selection unchanged.
                if (!SystemUtil.isNetworkConnected(_mActivity)) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                WitnessBean item = (WitnessBean) adapter.getItem(position);
                select_witness_id = item.getId();
                select_position = position;
                switch (view.getId()) {
                    case R.id.iv_head_img:
                        TagWitnessActivity.newIntent(getContext(),item.getUser_id(),item.getRealname());
                        break;
                    case R.id.ll_fav://收藏
                        witnessFav();
                        break;
                    case R.id.iv_menu://菜单---删除或举报
                        // "1".equals also copes with a null is_mine: any value other than "1"
                        // counts as someone else's post and offers reporting instead of deleting.
                        boolean itemIsMine = "1".equals(item.getIs_mine());
                        showMenuDialog(itemIsMine);
                        break;
                    case R.id.ll_thumb://给力---即给力和取消给力
                        witnessGiveUp();
                        break;
                    case R.id.ll_share:
                        shareWitness(item);
                        break;
                    case R.id.ll_comments://评论
                        // Type 1 is a comment and type 2 is a report, the same codes that
                        // showSendDialog branches on.
                        showSendDialog(1);
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // No request is made while offline, so no onFinish will stop the spinner, and it is
        // stopped here instead.
        if (!SystemUtil.isNetworkConnected(getContext())) {
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        getWitnessFavList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row from the current beans, so changes made to them while the fragment was
        // paused become visible.
        adapter.notifyDataSetChanged();
    }

    private void getWitnessFavList() {
        WitnessManager.getInstance().getWitnessFavList("", new DialogCallback<BaseRespone<ListBean<WitnessBean>>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<WitnessBean>>> response) {
                // A response whose data field is null passes a null list to setNewData, which the
                // adapter treats as no items.
                List<WitnessBean> list = response.body().data == null ? null : response.body().data.getList();
                adapter.setNewData(list);
            }

            @Override
            public void onFinish() {
                // onFinish runs after success and after failure, so the refresh spinner is stopped
                // in both cases.
                super.onFinish();
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }

    protected void witnessGiveUp() {
        WitnessManager.getInstance().witnessGiveUp(select_witness_id, new DialogCallback<WitnessGiveUp>(getActivity()) {
            @Override
            public void onSuccess(Response<WitnessGiveUp> response) {
                WitnessGiveUp witnessGiveUp = response.body();
                ToastUtil.showToastSHORT(witnessGiveUp.msg);
                // The server returns the new state, and the count moves one step to match it. For
                // example, with a count of 5, "1" gives 6 and any other value gives 4. The count
                // is not clamped at zero.
                adapter.getItem(select_position).setIs_giveup(witnessGiveUp.getIs_giveup());
                int giveup_count = adapter.getItem(select_position).getGiveup_count();
                if ("1".equals(witnessGiveUp.getIs_giveup())) {//给力
                    giveup_count++;
                } else {
                    giveup_count--;
                }
                adapter.getItem(select_position).setGiveup_count(giveup_count);
                adapter.notifyItemChanged(select_position);
            }
        });
    }

    //type:1:评论2:举报
    protected void showSendDialog(int type) {

        // A new dialog is built on each call, and the title and cleared text are set once its
        // listeners are in place.
        sendDialog = new CommonDialogBuilder();
        sendDialog.createDialog(getActivity(), R.layout.dialog_send, 1f, 0f, Gravity.BOTTOM, R.style.dialog_theme2);
        sendDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDialog.cancle();
            }
        });
        sendDialog.setOnClick(R.id.tv_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled first, but the EditText is still read afterwards through
                // the builder that keeps it.
                sendDialog.cancle();
                EditText et_send = sendDialog.getView(R.id.et_send);
                // Input that is empty or only whitespace sends nothing. Non-empty input is sent as
                // typed, without trimming.
                if (!TextUtils.isEmpty(et_send.getText().toString().trim())) {
                    if (type == 1) {
                        WitnessComment(et_send.getText().toString());
                    } else if (type == 2) {
                        reportWitness(et_send.getText().toString());
                    }
                }
            }
        });
        // Types other than 1 and 2 leave the layout's own title in place, and the send button does
        // nothing for them.
        if (type == 1)
            sendDialog.setText(R.id.tv_title, "发表评论");
        else if (type == 2)
            sendDialog.setText(R.id.tv_title, "举报理由");
        sendDialog.setText(R.id.et_send, "");

    }

    protected void WitnessComment(final String comment) {
        WitnessManager.getInstance().WitnessComment(select_witness_id, comment,
                new DialogCallback<BaseRespone>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseRespone> response) {
                        ToastUtil.showToastSHORT("评论发布成功");
                        // On success the comment is added to the cached item, signed with the
                        // logged-in user's real name, and the count is raised by one. The list is
                        // not reloaded from the server.
                        WitnessBean.CommentListBean e = new WitnessBean.CommentListBean();
                        e.setComment(comment);
                        e.setRealname(LoginManager.getInstance().getLoginBean().getRealname());
                        // The selected item's comment list must be non-null here, because the new
                        // comment is added to it directly.
                        adapter.getItem(select_position).getComment_list().add(e);
                        adapter.getItem(select_position).setComment_count(adapter.getItem(select_position).getComment_count() + 1);
                        adapter.notifyItemChanged(select_position);
                    }
                });
    }


    protected void shareWitness(WitnessBean item) {
        WitnessManager.getInstance().getWitnessShareImg(select_witness_id, new DialogCallback<BaseRespone<ShareBean>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseRespone<ShareBean>> response) {
                BaseRespone<ShareBean> shareBeanBaseRespone = response.body();
                // The item passed in is the one captured at click time, not a fresh read of
                // select_position.
                ShareBean shareBean = shareBeanBaseRespone.data;
                // The popup needs the host activity's window, so nothing is shown once the
                // fragment is no longer added to it.
                if (!isAdded()) {
                    return;
                }
                showSharePop(shareBean, item);

            }
        });
    }

    protected void showSharePop(ShareBean shareBean, WitnessBean item) {
        sharePop = new ShareWitnessPop(getActivity());
        // The preview is chosen in this order: the video URL, then the first image, then the
        // score-level data. When none of these exist, the path stays empty and the default caption
        // is used.
        String imgPath = "";
        String imgContent = "感受青禾美好生活";
        boolean isVideo = false;
        if (!TextUtils.isEmpty(item.getVideo_url())) {
            isVideo = true;
            imgPath = item.getVideo_url();
        } else if (item.getImg_list() != null && !item.getImg_list().isEmpty()) {
            isVideo = false;
            imgPath = item.getImg_list().get(0);
        } else if (item.getScore_level_user_data() != null) {
            WitnessBean.ScoreData score_level_user_data = item.getScore_level_user_data();
            isVideo = false;
            imgPath = score_level_user_data.getImg();
            // Joins the level name, a full-width comma, the poster's real name, "已完成" and the item
            // name into one caption, for example "等级，姓名已完成项目".
            imgContent = score_level_user_data.getLevel_name() + "，" + item.getRealname() + "已完成" + score_level_user_data.getItem_name();
        }
        sharePop.setData(shareBean, item.getContent(), "[ 微见证分享 ]",
                imgContent, imgPath, (ArrayList) item.getImg_list(), isVideo, false);
        sharePop.showCenter(getActivity().getWindow().getDecorView());
        //分享数+1
        adapter.getItem(select_position).setShare_count(adapter.getItem(select_position).getShare_count() + 1);
        adapter.notifyItemChanged(select_position);
    }

    protected void witnessFav() {
        WitnessManager.getInstance().witnessFav(select_witness_id, new DialogCallback<WitnessFav>(getActivity()) {
            @Override
            public void onSuccess(Response<WitnessFav> response) {
                ToastUtil.showToastSHORT("收藏成功");
                // Reloads the whole list through ListFragment's initData instead of updating the
                // favourited row in place.
                initData();
            }
        });
    }

    protected void showMenuDialog(boolean itemIsMine) {
        menuDialog = new CommonDialogBuilder();
        menuDialog.createDialog(getActivity(), R.layout.dialog_delete, 0.9f, 0, Gravity.BOTTOM);
        TextView tv_report = menuDialog.getView(R.id.tv_report);
        // The item's author sees a red "删除" (delete) option, and anyone else sees a black "举报"
        // (report) option.
        if (itemIsMine) {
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
                // Uses the same itemIsMine value that set the label, so the action always matches
                // the text shown.
                if (itemIsMine) {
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

    protected void delWitness() {
        WitnessManager.getInstance().delWitness(select_witness_id, new DialogCallback<BaseRespone>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
                ToastUtil.showToastSHORT("删除成功");
                // Reloads the list so that the deleted post disappears, instead of removing the
                // row locally.
                initData();
            }
        });
    }

    protected void reportWitness(String report) {
        WitnessManager.getInstance().reportWitness(select_witness_id, report, new DialogCallback<BaseRespone>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
                // A successful report only shows a confirmation toast and leaves the list
                // unchanged.
                ToastUtil.showToastSHORT("举报成功，运营人员会进行审核");
            }
        });
    }
}
