/*
 * Screen that fetches product specs and a list of space remarks and shows the specs in a list. On
 * each row the user can tick the product, pick one of its specs and a remark, and set a piece
 * count; the ticked products are then returned to the caller. newInstance starts it for a result,
 * and initData fires both requests. The adapter's rows are the shared state: the check flag, spec,
 * remark and count live on the OrderProductSpec items themselves, so every edit just mutates an
 * item and rebinds the list. tv_add checks the selection and hands the ticked items back under
 * "productList".
 */
package com.solbelor.overland_smi.activity.market;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.OrderProductSpec;
import com.solbelor.overland_smi.bean.RemarkBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.NumberUtils;
import com.solbelor.overland_smi.widget.pop.OptionsPickerPop;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImageView iv_back;
    private LinearLayout layout_title;
    private EditText edt_search;
    private LinearLayout layout_search;
    private TextView tv_add;

    /**
     * Filter text applied by searchList; it is reset to empty whenever the search bar is opened or
     * cancelled.
     */
    private String searchTxt = "";

    /**
     * Full unfiltered list from the last successful spec request, kept so cancelling a search can
     * restore every row; it stays null until that request succeeds.
     */
    private List<OrderProductSpec> allList;

    /**
     * Starts empty so the space picker has a list to show before the remark request returns; it is
     * replaced by the server list on success.
     */
    private List<RemarkBean> remarkList = new ArrayList<>();

    /**
     * The caller must handle onActivityResult with the same requestCode to receive the chosen
     * products.
     */
    public static void newInstance(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ProductSpecActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_product_spec;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerView);
        iv_back = findViewById(R.id.iv_back);
        layout_title = findViewById(R.id.layout_title);
        edt_search = findViewById(R.id.edt_search);
        layout_search = findViewById(R.id.layout_search);
        tv_add = findViewById(R.id.tv_add);
        recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        recyclerView.addItemDecoration(new LinearItemDecoration(1, 2, Color.parseColor("#EEEEEE")));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_add.setOnClickListener(this);
        // Only Enter runs the search, and false is returned so the key still reaches the
        // EditText's normal handling.
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hiddenKeyboard();
                    searchTxt = edt_search.getText().toString();
                    searchList();
                }
                return false;
            }
        });
        // A row tap flips that item's check flag, and the add button label is recounted from the
        // rows currently held by the adapter.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                boolean isCheck = mAdapter.getItem(position).isCheck();
                mAdapter.getItem(position).setCheck(!isCheck);
                mAdapter.notifyDataSetChanged();
                tv_add.setText("添加（" + getProductList().size() + "）");
            }
        });
        // These ids only fire because convert registers them with addOnClickListener on every
        // bind.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_spec:
                        showTypePick(mAdapter.getItem(position));
                        break;
                    case R.id.tv_remark:
                        showSpaceDialog(mAdapter.getItem(position));
                        break;
                    case R.id.tv_sub:
                        upNumber(mAdapter.getItem(position), false);
                        break;
                    case R.id.tv_put:
                        upNumber(mAdapter.getItem(position), true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Adjusts an item's piece count by one and clamps the minus step at zero, so "0" stays "0"
     * while "3" becomes "4" with plus or "2" with minus. The rebind makes convert write the new
     * count into the row's EditText.
     */
    private void upNumber(OrderProductSpec item, boolean isPut) {
        int num = NumberUtils.str2Int(item.getNum());
        if (isPut) {
            num += 1;
        } else {
            if (num > 0) {
                num -= 1;
            }
        }
        item.setNum(num + "");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // Remarks are requested before specs, and each callback writes its own field, so the two
        // responses may arrive in either order.
        super.initData();
        getProductUserRemark();
        getProductSpec();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                layout_title.setVisibility(View.GONE);
                layout_search.setVisibility(View.VISIBLE);
                searchTxt = "";
                edt_search.setText("");
                showKeyboardDelay(edt_search, 200);
                break;
            case R.id.tv_cancel:
                hiddenKeyboard();
                layout_title.setVisibility(View.VISIBLE);
                layout_search.setVisibility(View.GONE);
                searchTxt = "";
                edt_search.setText("");
                // Restoring allList undoes every narrowing done by earlier searches.
                mAdapter.setNewData(allList);

                break;
            case R.id.tv_add:
                // Selection is read from the adapter's current data, so while a filter is active
                // only ticked rows that are still visible are counted and returned.
                if (getProductList().isEmpty()) {
                    showToast("请选择产品");
                    return;
                }
                if (!isAllPut()) {
                    showToast("请输入产品片数");
                    return;
                }

                // The result carries copies of references to the same item objects the adapter
                // shows, with whatever spec, remark and count they hold at this moment.
                Intent intent = new Intent();
                intent.putExtra("productList", getProductList());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void getProductSpec() {
        MineManager.getInstance().getProductSpec("", new DialogCallback<BaseRespone<ListBean<OrderProductSpec>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<OrderProductSpec>>> response) {
                // The server list becomes both the backup copy and the adapter data, so filtering
                // later replaces only the adapter's list.
                allList = response.body().data.getList();
                mAdapter.setNewData(allList);
            }
        });
    }

    private void getProductUserRemark() {
        MineManager.getInstance().getProductUserRemark(new DialogCallback<BaseRespone<ListBean<RemarkBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<RemarkBean>>> response) {
                remarkList = response.body().data.getList();
            }
        });
    }

    /**
     * Filters the rows the adapter shows now, not allList. Searching "A" and then "AB" therefore
     * narrows the earlier result, and only cancel brings back the full list.
     */
    private void searchList() {
        List<OrderProductSpec> showList = new ArrayList<>();
        for (OrderProductSpec item : mAdapter.getData()) {
            if (item.getProduct_name().contains(searchTxt)) {
                showList.add(item);
            }
        }
        mAdapter.setNewData(showList);
    }

    private ArrayList<OrderProductSpec> getProductList() {
        ArrayList<OrderProductSpec> list = new ArrayList<>();
        for (OrderProductSpec item : mAdapter.getData()) {
            if (item.isCheck()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns true only when at least one row is ticked and every ticked row has a count that
     * str2Int reads as nonzero. For example, two ticked rows with counts "2" and "0" give false.
     */
    private boolean isAllPut() {
        if (getProductList().isEmpty()) {
            return false;
        }
        for (OrderProductSpec item : getProductList()) {
            if (NumberUtils.str2Int(item.getNum()) == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The picker receives the item's own spec_list, so the selected index options1 points into
     * that same list when the spec id and text are copied onto the item.
     */
    private void showTypePick(final OrderProductSpec item) {
        OptionsPickerPop pickerPop = new OptionsPickerPop(ProductSpecActivity.this);
        pickerPop.setPicker(item.getSpec_list());
        pickerPop.setTitleText("选择规格");
        pickerPop.setOptionsSelectListener(new OptionsPickerPop.OnOptionsSelectListener() {
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                OrderProductSpec.Spec specBean = item.getSpec_list().get(options1);
                item.setProduct_spec_id(specBean.getId());
                item.setSpec(specBean.getSpec());
                mAdapter.notifyDataSetChanged();
            }
        });
        pickerPop.show(getWindow().getDecorView());
    }

    /**
     * Copies only the remark text of the chosen entry onto the item; if the remark request has not
     * returned yet, the picker is built from an empty list.
     */
    public void showSpaceDialog(final OrderProductSpec item) {
        OptionsPickerPop pickerPop = new OptionsPickerPop(ProductSpecActivity.this);
        pickerPop.setPicker(remarkList);
        pickerPop.setTitleText("选择空间");
        pickerPop.setOptionsSelectListener(new OptionsPickerPop.OnOptionsSelectListener() {
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                item.setRemark(remarkList.get(options1).getRemark());
                mAdapter.notifyDataSetChanged();
            }
        });
        pickerPop.show(getWindow().getDecorView());
    }


    /**
     * Binds each row from its item, and fills in a missing spec before showing it. It also rewires
     * the count field's watcher on every bind, because rows are recycled between items.
     */
    private BaseViewAdapter<OrderProductSpec> mAdapter = new BaseViewAdapter<OrderProductSpec>(R.layout.item_order_product_spec) {
        @Override
        protected void convert(BaseViewHolder helper, final OrderProductSpec item) {
            helper.setText(R.id.tv_name, item.getProduct_name());
            helper.setText(R.id.tv_remark, item.getRemark());
            // Default to the first spec when none has been chosen yet
            if (TextUtils.isEmpty(item.getProduct_spec_id())) {
                item.setSpec(item.getSpec_list().get(0).getSpec());
                item.setProduct_spec_id(item.getSpec_list().get(0).getId());
            }
            helper.setText(R.id.tv_spec, item.getSpec());
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_cover));
            ImageView iv_check = helper.getView(R.id.iv_check);
            // The checkmark uses the selected state, so the layout's selector drawable decides how
            // checked and unchecked rows look.
            iv_check.setSelected(item.isCheck());
            helper.addOnClickListener(R.id.tv_spec);
            helper.addOnClickListener(R.id.tv_remark);
            helper.addOnClickListener(R.id.tv_sub);
            helper.addOnClickListener(R.id.tv_put);

            final TextView tv_sub = helper.getView(R.id.tv_sub);
            final TextView tv_put = helper.getView(R.id.tv_put);
            EditText et_num = helper.getView(R.id.et_num);
            // A recycled view still carries the watcher bound to its previous item
            if (et_num.getTag() instanceof TextWatcher) {
                et_num.removeTextChangedListener((TextWatcher) et_num.getTag());
            }
            // Typing in the count field writes the parsed number straight back to this row's item.
            // The minus button is greyed out whenever the count is zero.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    int num = NumberUtils.str2Int(editable.toString());
                    item.setNum(num + "");
                    if (num > 0) {
                        tv_sub.setTextColor(Color.parseColor("#000000"));
                    } else {
                        tv_sub.setTextColor(Color.parseColor("#eeeeee"));
                    }
                }
            };
            et_num.addTextChangedListener(textWatcher);
            // The watcher is kept in the view's tag so the next bind of this recycled view can
            // find it and detach it.
            et_num.setTag(textWatcher);
            int num = NumberUtils.str2Int(item.getNum());
            // This setText already triggers the new watcher, which writes the same count back to
            // the item. The colour step below repeats the same rule for the first bind.
            et_num.setText(num + "");
            if (num > 0) {
                tv_sub.setTextColor(Color.parseColor("#000000"));
            } else {
                tv_sub.setTextColor(Color.parseColor("#eeeeee"));
            }
        }
    };
}
