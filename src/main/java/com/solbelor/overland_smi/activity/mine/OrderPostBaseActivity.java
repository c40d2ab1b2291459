/*
 * Runs an order-entry form that combines fixed text fields, a list of configurable order rows and
 * a list of chosen products. initView binds the views and the two adapters, initListener wires the
 * clicks, and initData reads the logged-in user's level and starts the region-list request. Row
 * click handlers first store the tapped row in index; pickers, the multi-select pop and the
 * image-upload callback finish later and write their result into the row at that index.
 * onActivityResult sends a picked image to upImage and appends picked products to productAdapter.
 * The send button checks the fields in a fixed order and calls sendOrder only when every check
 * passes, and the back button always goes through a confirm dialog.
 */
package com.solbelor.overland_smi.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.market.ProductSpecActivity;
import com.solbelor.overland_smi.activity.utils.ShowImageActivity;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.adapter.OrderProductAdapter;
import com.solbelor.overland_smi.adapter.OrderSendAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ImageList;
import com.solbelor.overland_smi.bean.LevelList;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.bean.OrderItem;
import com.solbelor.overland_smi.bean.OrderProductSpec;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.BitmapUtil;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideLoader;
import com.solbelor.overland_smi.util.NumberUtils;
import com.solbelor.overland_smi.util.OOSManager;
import com.solbelor.overland_smi.util.TimeUtils;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.widget.dialog.DialogMessage;
import com.solbelor.overland_smi.widget.pop.MultiSelectPop;
import com.solbelor.overland_smi.widget.pop.OptionsPickerPop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 开单页面
 */
public class OrderPostBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell apart the two results arriving in onActivityResult; their values
     * only need to differ from each other.
     */
    private static final int ACTION_GET_PRODUCT = 4112;
    private static final int ACTION_ADD_IMAGE = 4150;

    protected ImageView iv_back;
    protected TextView tv_level_name, tv_send, tv_data;
    protected EditText  et_customer_name, et_customer_tel, et_customer_adds, et_total_amount, et_gathering,
            et_owner_tel, et_remark;
    //节点
    protected RecyclerView rv_item;
    //商品
    protected RecyclerView rv_product;
    protected OrderProductAdapter productAdapter;
    protected TextView tv_realname;

    protected OrderSendAdapter sendAdapter;
    /**
     * Shared two-option list for type 5 rows; showItemDialog turns the first option into "1" and
     * any other into "2".
     */
    protected List<OrderItem.Item> itemList;
    protected LoginBean loginBean;
    /**
     * level_id starts as the user's own level and is replaced by the region picker, while the
     * other strings are filled from the edit texts only when send is tapped.
     */
    protected String level_id, owner_tel, customer_name, customer_tal, customer_adds, total_amount, gathering;

    /**
     * When true, removing an image from a row also deletes the uploaded file through OOSManager
     * before it is dropped from the form.
     */
    protected boolean isAdd = true;
    protected String customer_id, type_id;

    private FrameLayout rl_product;
    //区域
    protected List<LevelList> level_list = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_order_send;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it, so the focused field stays visible
        // above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        iv_back = findViewById(R.id.iv_back);
        tv_data = findViewById(R.id.tv_data);
        tv_level_name = findViewById(R.id.tv_level_name);
        tv_realname = findViewById(R.id.tv_realname);
        rv_item = findViewById(R.id.rv_item);
        tv_send = findViewById(R.id.tv_send);
        et_owner_tel = findViewById(R.id.et_owner_tel);
        et_customer_name = findViewById(R.id.et_customer_name);
        et_customer_tel = findViewById(R.id.et_customer_tel);
        et_customer_adds = findViewById(R.id.et_customer_adds);
        et_total_amount = findViewById(R.id.et_total_amount);
        et_gathering = findViewById(R.id.et_gathering);
        rv_product = findViewById(R.id.rv_product);
        rl_product = findViewById(R.id.rl_product);
        et_remark = findViewById(R.id.et_remark);

        rv_item.setLayoutManager(new LinearLayoutManager(getmActivity()));
        rv_item.addItemDecoration(new LinearItemDecoration());
        // With nested scrolling off, the row list scrolls along with its outer container instead
        // of taking scroll gestures itself.
        rv_item.setNestedScrollingEnabled(false);
        sendAdapter = new OrderSendAdapter(this);
        rv_item.setAdapter(sendAdapter);

        rv_product.setLayoutManager(new LinearLayoutManager(this));
        rv_product.setNestedScrollingEnabled(false);
        productAdapter = new OrderProductAdapter();
        // Item spacing is given as 16 dp and converted to pixels for the current screen density.
        rv_product.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16, this)));
        rv_product.setAdapter(productAdapter);

    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        tv_data.setOnClickListener(this);
        tv_level_name.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        rl_product.setOnClickListener(this);

        sendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderItem item = sendAdapter.getItem(position);
                // The row position is saved before any picker opens, because the picker callbacks
                // and the upload callback run later and read index to find the row to change.
                index = position;
                switch (view.getId()) {
                    case R.id.iv_add:
                        addPicture();
                        break;
                    case R.id.iv_close:
                        // Closing a single image deletes the uploaded file when isAdd is set, then
                        // empties the value so the row shows as unfilled.
                        if (isAdd) {
                            OOSManager.getInstance().deleteFile(getmActivity(), item.getItem_value(), null);
                        }
                        item.setItem_value("");
                        sendAdapter.notifyDataSetChanged();
                        break;
                    // Type 5 rows use the shared two-option list, type 6 rows use their own sub
                    // list and open nothing when it is empty, and type 7 rows open a multi-select
                    // pop that also gets the current value.
                    case R.id.ll_check_text://展开item
                        if (item.getType() == 5) {
                            showItemDialog(itemList, item.getItem_name());
                        } else if (item.getType() == 6) {
                            if (!item.getSub_list().isEmpty()) {
                                showItemDialog(item.getSub_list(), item.getItem_name());
                            }
                        } else if (item.getType() == 7) {
                            showMultiSelectDialog(item.getSub_list(), item.getItem_name(), item.getItem_value());
                        }
                        break;
                }
            }
        });

        sendAdapter.setOnImageListClickListener(new OrderSendAdapter.OnImageListClickListener() {
            @Override
            public void onImageListClick(View view, int group_position, int chile_position) {
                // index is set here too, so an add-tile tap that opens the image picker sends its
                // upload to this row.
                index = group_position;
                List<ImageList> images = sendAdapter.getItem(group_position).getImageList();
                int type = images.get(chile_position).getType();

                switch (view.getId()) {
                    case R.id.iv_delete:
                        if (isAdd) {
                            OOSManager.getInstance().deleteFile(getmActivity(), images.get(chile_position).getPath(), null);
                        }
                        // After the removal, a type 1 add tile is put back at the end if the last
                        // entry is not one, since upImage drops the tile once the row reaches nine
                        // images.
                        images.remove(chile_position);
                        if (images.get(images.size() - 1).getType() != 1) {
                            images.add(new ImageList(1));
                        }
                        // The row value is rebuilt from the remaining type 2 paths, so it stays in
                        // step with the shown images.
                        sendAdapter.getItem(group_position).setItem_value(getImageListStr(images));
                        sendAdapter.notifyDataSetChanged();
                        break;
                    case R.id.iv_cover:
                        // Type 1 is the add tile and opens the picker; any other entry opens the
                        // viewer with only the type 2 paths, starting at the tapped position.
                        if (type == 1) {
                            addPicture();
                        } else {
                            ArrayList<String> arrayList = new ArrayList<>();
                            for (ImageList img : images) {
                                if (img.getType() == 2) {
                                    arrayList.add(img.getPath());
                                }
                            }
                            ShowImageActivity.newIntent(getmActivity(), arrayList, chile_position);
                        }
                        break;
                }
            }
        });

        productAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click on a product row removes that product from the list.
                productAdapter.remove(position);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Reads the stored login bean, so a user must be logged in before this screen opens.
        loginBean = LoginManager.getInstance().getLoginBean();
        level_id = loginBean.getLevel_id();

        itemList = new ArrayList<>();
        itemList.add(new OrderItem.Item("是"));
        itemList.add(new OrderItem.Item("否"));

        getSonLevelList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_data:
                showTimeSelector();
                break;
            case R.id.tv_level_name:
                showShopDialog();
                break;
            case R.id.rl_product:
                ProductSpecActivity.newInstance(getmActivity(), ACTION_GET_PRODUCT);
                break;
            case R.id.tv_send:
                // Each value is trimmed, so a field that holds only spaces counts as empty in the
                // checks below.
                owner_tel = et_owner_tel.getText().toString().trim();
                customer_name = et_customer_name.getText().toString().trim();
                customer_tal = et_customer_tel.getText().toString().trim();
                customer_adds = et_customer_adds.getText().toString().trim();
                total_amount = et_total_amount.getText().toString().trim();
                gathering = et_gathering.getText().toString().trim();
                // Only the first failing check shows its toast; for example, with no region chosen
                // and an empty phone field only the region message appears.
                if (TextUtils.isEmpty(level_id)) {
                    showToast("请选择区域");
                } else if (TextUtils.isEmpty(owner_tel)) {
                    showToast("请填写开单人联系方式");
                } else if (TextUtils.isEmpty(customer_name)) {
                    showToast("请填写客户姓名");
                } else if (TextUtils.isEmpty(customer_tal)) {
                    showToast("请填写客户联系方式");
                } else if (TextUtils.isEmpty(customer_adds)) {
                    showToast("请填写客户地址");
                } else if (TextUtils.isEmpty(total_amount)) {
                    showToast("请填写订单金额");
                } else if (TextUtils.isEmpty(gathering)) {
                    showToast("请填写收款金额");
                } else if (NumberUtils.str2Double(gathering) < (NumberUtils.str2Double(total_amount) * 0.2)) {
                    showToast("无法提交，收款金额不足订单金额20%");
                } else if (sendAdapter.isEmptyValue()) {

                } else if (productAdapter.getData().isEmpty()) {
                    showToast("请点击添加产品");
                } else {
                    // Reached only when the region, every text field, the 20% rule, the row check
                    // and the product list all pass.
                    sendOrder();
                }
                break;
            default:
                break;
        }
    }

    //开单
    public void sendOrder() {

    }

    private void addPicture() {
        // A single photo from the camera or gallery, with no video; the path returns to
        // onActivityResult under ACTION_ADD_IMAGE.
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(1)
                .setSingleType(true)
                .setImageLoader(new GlideLoader())
                .start(getmActivity(), ACTION_ADD_IMAGE);
    }

    protected void getSonLevelList() {
        // Called with an empty string argument; on success the whole region list is replaced with
        // the returned list.
        MineManager.getInstance().getSonLevelList("", new DialogCallback<BaseRespone<ListBean<LevelList>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<LevelList>>> response) {
                level_list = response.body().data.getList();
            }
        });
    }

    /**
     * Any message sent to this handler closes the activity, whatever the message holds.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    /**
     * 选择日期
     */
    private void showTimeSelector() {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The date is shown as year-month-day, matching the picker type array that shows
                // only the year, month and day wheels.
                tv_data.setText(TimeUtils.date2String(date, "yyyy-MM-dd"));
            }
        })
                .setSubmitText("确定").setCancelText("取消")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#007AFF"))
                .setCancelColor(Color.parseColor("#FF999999"))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setTextColorCenter(Color.parseColor("#FF333333"))
                .setTextColorOut(Color.parseColor("#FF999999"))
                .isCenterLabel(false)
                .setOutSideCancelable(false)
                .isDialog(false)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒").build();
        pvTime.show();
    }

    //选择门店
    public void showShopDialog() {
        OptionsPickerPop pickerPop = new OptionsPickerPop<LevelList>(this);
        pickerPop.setPicker(level_list);
        pickerPop.setTitleText("选择门店");
        pickerPop.setOptionsSelectListener(new OptionsPickerPop.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes into level_list, and concatenating with an empty string stores
                // the level id as text.
                level_id = "" + level_list.get(options1).getLevel_id();
                tv_level_name.setText(level_list.get(options1).getLevel_name());
            }
        });
        pickerPop.show(getWindow().getDecorView());
    }

    /**
     * Shared by every row callback and read later by the pickers and the upload result, so it must
     * be set before any of them opens.
     */
    protected int index = 0;//选中条目

    public void showItemDialog(List<OrderItem.Item> list, String title) {
        hiddenKeyboard();
        OptionsPickerPop pickerPop = new OptionsPickerPop<OrderItem.Item>(this);
        pickerPop.setPicker(list);
        pickerPop.setTitleText(title);
        pickerPop.setOptionsSelectListener(new OptionsPickerPop.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The row is read at selection time through index, so it is whichever row was
                // tapped last.
                OrderItem item = sendAdapter.getItem(index);
                String value = list.get(options1).getSub_name();
                String preposition_order_item_id = list.get(options1).getPreposition_order_item_id();
                // Type 5 rows store a code rather than the label: "是" becomes "1" and anything
                // else becomes "2".
                if (item.getType() == 5) {
                    item.setItem_value("是".equals(value) ? "1" : "2");
                } else {
                    item.setItem_value(value);

                    // Dependent rows are the ones whose pa_item_id equals this row's id and whose
                    // is_preposition is "1"; the one whose item_id matches the chosen option's
                    // preposition id gets control true, and the others get control false and lose
                    // their values.
                    for (OrderItem ban : sendAdapter.getData()) {
                        if (item.getItem_id().equals(ban.getPa_item_id())) {
                            if ("1".equals(ban.getIs_preposition())) {
                                if (ban.getItem_id().equals(preposition_order_item_id)) {
                                    ban.setControl(true);
                                } else {
                                    ban.setControl(false);
                                    ban.setItem_value("");
                                }
                            }
                        }
                    }
                }
                sendAdapter.notifyDataSetChanged();
            }
        });
        pickerPop.show(getWindow().getDecorView());
    }


    /**
     * 多选
     */
    private void showMultiSelectDialog(List<OrderItem.Item> list, String title, String value) {
        hiddenKeyboard();
        MultiSelectPop selectPop = new MultiSelectPop(getmActivity()) {
            @Override
            public void onSelectResult(String result) {
                super.onSelectResult(result);
                // The pop's result string is stored as the row value unchanged, and the row is
                // found through index when the result arrives.
                sendAdapter.getItem(index).setItem_value(result);
                sendAdapter.notifyDataSetChanged();
            }
        };
        selectPop.setData(list, title, value);
        selectPop.show(getWindow().getDecorView());
    }

    private void upImage(String img) {
        showLoadDialog("正在添加图片...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The suffix keeps the dot, so "/a/b.jpg" gives ".jpg"; the current millisecond
                // time plus a random UUID makes the upload name unique.
                String fileSuffix = img.substring(img.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + fileSuffix;
                // The upload runs synchronously on the io thread with the compressed bytes under
                // "order", and the returned string becomes the stored value.
                String file = OOSManager.getInstance().upFileOfByte(getmActivity(), fileName, BitmapUtil.compress2Byte(img, 500), "order");

                hideLoadDialog();
                emitter.onNext(file);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // An empty result from the upload counts as a failure, and the row is left
                        // as it was.
                        if (TextUtils.isEmpty(s)) {
                            ToastUtil.showToastSHORTSync("图片添加失败，请稍后重试");
                        } else {
                            OrderItem item = sendAdapter.getItem(index);
                            // Type 2 rows hold one image, so the new path replaces the value; type
                            // 8 rows keep a list of images.
                            if (item.getType() == 2) {
                                item.setItem_value(s);
                                sendAdapter.notifyDataSetChanged();
                            } else if (item.getType() == 8) {
                                List<ImageList> imgs = item.getImageList();
                                // Inserting at size minus one keeps the add tile last; for
                                // example, eight images plus the tile make nine entries, the new
                                // image makes ten, and the tile is then removed, leaving nine
                                // images.
                                item.getImageList().add(imgs.size() - 1, new ImageList(2, s));
                                // at most 9 images: drop the trailing add placeholder
                                if (item.getImageList().size() > 9) {
                                    item.getImageList().remove(item.getImageList().size() - 1);
                                }
                                // imgs is the same list as the row's image list, so the joined
                                // string includes the image just added.
                                item.setItem_value(getImageListStr(imgs));
                                sendAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        ToastUtil.showToastSHORTSync("图片添加失败，请稍后重试");
                    }
                });
    }


    private String getImageListStr(List<ImageList> imgs) {
        // Only type 2 paths are joined, with commas: two images and a trailing tile give "a,b",
        // and a list with no images gives an empty string.
        String value = "";
        for (ImageList img : imgs) {
            if (img.getType() == 2) {
                if (!TextUtils.isEmpty(value)) {
                    value += ",";
                }
                value += img.getPath();
            }
        }
        return value;
    }

    DialogMessage cancelDialog;

    private void showCancelDialog() {
        // Built on first use and then reused, so later back presses show the same dialog.
        if (cancelDialog == null) {
            cancelDialog = new DialogMessage(this);
            cancelDialog.setTitle("退出发布");
            cancelDialog.setContent("是否保留此次编辑？");
            cancelDialog.setOkContent("保留");
            cancelDialog.setCancelContent("不保留");
            cancelDialog.setCancelColor(getResources().getColor(R.color.color_007AFF));
            cancelDialog.setCancelListener(new DialogMessage.CancelListener() {
                @Override
                public void onOk() {
                }

                @Override
                public void onCancel() {
                    // The "不保留" button closes the screen and discards the form.
                    finish();
                }
            });
        }
        cancelDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == ACTION_ADD_IMAGE) {
                // Reads the "selectItems" extra and uploads only the first path, which matches the
                // single-image limit set in addPicture.
                ArrayList<String> list = data.getStringArrayListExtra("selectItems");
                if (list != null && !list.isEmpty()) {
                    upImage(list.get(0));
                }
            } else if (requestCode == ACTION_GET_PRODUCT) {
                // The products come back under "productList" and are appended, so repeated picks
                // add to the products already listed.
                ArrayList<OrderProductSpec> list = (ArrayList<OrderProductSpec>) data.getSerializableExtra("productList");
                productAdapter.addData(list);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses never close the screen directly; they go through the confirm dialog.
        showCancelDialog();
    }
}
