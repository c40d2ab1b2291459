/*
 * Collects a new case (name, city, introduction, VR link, an optional .dwg CAD file, and a list of
 * images, each with products and image attributes), then either publishes it or saves it as a
 * draft. initData restores case attributes from a cached JSON string and fetches image attributes
 * from the server; that response creates the first empty image row through addEmpty. Picking an
 * image fills the chosen row and appends a new empty row. Submitting validates the form, uploads
 * local image and CAD files on an io thread, swaps their paths for the returned URLs, and then
 * calls addCase on the main thread. is_draft is shared by the click handlers, the back dialog and
 * addCase's success callback.
 */
package com.solbelor.overland_smi.activity.cases;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lcw.library.imagepicker.ImagePicker;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.CitySelectActivity;
import com.solbelor.overland_smi.adapter.AddCaseAdapter;
import com.solbelor.overland_smi.adapter.CaseImageAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.AddProduct;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CaseAddImgArr;
import com.solbelor.overland_smi.bean.CaseImgAttr;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.ProductTypeAttr;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.CaseManager;
import com.solbelor.overland_smi.util.BitmapUtil;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.GlideLoader;
import com.solbelor.overland_smi.util.OOSManager;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.widget.dialog.DialogMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddCasesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for SelectProductActivity; onActivityResult hands the returned products to the
     * row at select_postion.
     */
    public static final int CODE_SELECT = 0x1010;
    //上传图片
    protected static final int IMAGE_CHOOSER_REQUEST_CODE = 1001;
    //     上传文件
    protected static final int FILE_CHOOSER_REQUEST_CODE = 1011;
    private AddCaseAdapter adapter_attr;//案例属性
    private RecyclerView rv_rendering, rv_attrs;
    private EditText tv_cases_name, edt_case_introduction, edt_vr;//案例名称、简介
    private LinearLayout ll_showCAD, ll_upCAD, ll_black;
    private ImageView iv_file_delete;
    private TextView tv_city, tv_file, tv_drafts, tv_submit, iv_bar_title;

    /**
     * cad_path starts empty, meaning no file. It holds a local path after picking and is replaced
     * by the uploaded URL in upImage. city_code stays null until a city is chosen and is passed to
     * addCase as it is.
     */
    private String city_code, cad_path = "";//定位城市、CAD文件路径

    private CaseImageAdapter imageAdapter;//案例图片适配器
    /**
     * Backing list of imageAdapter. addEmpty appends to this list and only calls
     * notifyDataSetChanged, which relies on the adapter holding this same list after setNewData.
     */
    private List<CaseAddImgArr> addImgArrs = new ArrayList<>();

    private List<ProductTypeAttr> attrAll = new ArrayList<>();
    /**
     * Null until getCaseImgAttr succeeds; addEmpty loops over it, so no row can be created before
     * the response arrives.
     */
    private List<CaseImgAttr> imgAttrs;//图片属性

    /**
     * Written on every item child click and read when a picker result returns, so it names the row
     * that launched the picker.
     */
    private int select_postion;//选中的图片(为哪张图片添加产品)
    /**
     * "1" means save as draft and "2" means publish; addCase reads it to choose the success
     * message.
     */
    private String is_draft = "2";//案例发布状态


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_cases;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // ADJUST_PAN moves the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rv_rendering = findViewById(R.id.rv_rendering);
        rv_rendering.setLayoutManager(new LinearLayoutManager(this));
        rv_rendering.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(20f, this)));
        imageAdapter = new CaseImageAdapter(getmActivity());
        rv_rendering.setAdapter(imageAdapter);
        imageAdapter.setNewData(addImgArrs);
        rv_rendering.setNestedScrollingEnabled(false);

        rv_attrs = findViewById(R.id.rv_attrs);
        rv_attrs.setLayoutManager(new LinearLayoutManager(this));
        rv_attrs.setNestedScrollingEnabled(false);

        adapter_attr = new AddCaseAdapter();
        rv_attrs.setAdapter(adapter_attr);


        tv_cases_name = findViewById(R.id.tv_cases_name);
        tv_city = findViewById(R.id.tv_city);
        edt_case_introduction = findViewById(R.id.edt_case_introduction);
        ll_showCAD = findViewById(R.id.ll_showCAD);
        ll_upCAD = findViewById(R.id.ll_upCAD);
        tv_file = findViewById(R.id.tv_file);
        edt_vr = findViewById(R.id.edt_vr);
        tv_submit = findViewById(R.id.tv_submit);
        tv_drafts = findViewById(R.id.tv_drafts);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        ll_black = findViewById(R.id.ll_black);
        iv_file_delete = findViewById(R.id.iv_file_delete);
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_city.setOnClickListener(this);
        ll_upCAD.setOnClickListener(this);
        tv_drafts.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        iv_file_delete.setOnClickListener(this);

        ll_black.setOnClickListener(new OnBackClickListener());
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Saved before any picker starts, because onActivityResult has no other way to
                // know which row the result belongs to.
                select_postion = position;
                switch (view.getId()) {
                    case R.id.edt_number:
                    case R.id.tv_add_number:
                        Intent intent = new Intent(getmActivity(), SelectProductActivity.class);
                        // The row's current products go out under "select_number", the same key
                        // that onActivityResult reads back for CODE_SELECT.
                        intent.putParcelableArrayListExtra("select_number", ((CaseAddImgArr) imageAdapter.getItem(position)).getProduct_info_list());
                        startActivityForResult(intent, CODE_SELECT);
                        break;
                    case R.id.item_add:
                        //选择图片
                        addPicture();
                        break;
                    case R.id.item_delete:
                        //移除该图片项
                        imageAdapter.remove(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        iv_bar_title.setText("上传案例");

        // getCaseAttr fills the attribute list synchronously from cache, while getCaseImgAttr
        // returns later and creates the first image row.
        getCaseAttr();
        getCaseImgAttr();
    }

    private void getCaseImgAttr() {
        CaseManager.getInstance().getCaseImgAttr(new DialogCallback<BaseRespone<ListBean<CaseImgAttr>>>(AddCasesActivity.this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<CaseImgAttr>>> response) {
                // After the image attributes are stored, addEmpty builds the first row from them.
                imgAttrs = response.body().data.getList();
                addEmpty();
            }
        });
    }

    private void getCaseAttr() {
        // Reads JSON cached under the CASE_ATTR name. If nothing is cached, attrAll stays an empty
        // list and the attribute adapter gets no data.
        String jsonString = SPUtils.getInstance().getString(DownTag.CASE_ATTR.name(), "");
        if (!TextUtils.isEmpty(jsonString)) {
            attrAll = ConvertGson.fromJson(jsonString, new TypeToken<List<ProductTypeAttr>>() {
            }.getType());
            adapter_attr.setNewData(attrAll);
            adapter_attr.setGroupShow(true);

        }
    }

    /**
     * Each row gets new CaseImgAttr objects carrying the id, name and slist of the originals. The
     * CaseImgAttr objects are new, while the slist values are the same references as in imgAttrs.
     */
    private void addEmpty() {
        CaseAddImgArr caseAddImgArr = new CaseAddImgArr();
        List<CaseImgAttr> imgAttrList = new ArrayList<>();
        //因为大家的option不干扰彼此，通过这个方法，让其与imgAttrs分离
        for (CaseImgAttr item : imgAttrs) {
            CaseImgAttr imgAttr = new CaseImgAttr();
            imgAttr.setId(item.getId());
            imgAttr.setAttr_name(item.getAttr_name());
            imgAttr.setSlist(item.getSlist());
            imgAttrList.add(imgAttr);
        }
        caseAddImgArr.setImgAttrs(imgAttrList);
        addImgArrs.add(caseAddImgArr);
        imageAdapter.notifyDataSetChanged();
    }


    /**
     * Allows one image from the gallery or camera and no video; the result comes back under
     * IMAGE_CHOOSER_REQUEST_CODE with key "selectItems".
     */
    private void addPicture() {
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(1)
                .setSingleType(true)
                .setImageLoader(new GlideLoader())
                .start(getmActivity(), IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Single selection, filtered to .dwg files; onActivityResult reads the chosen path from key
     * "paths".
     */
    public void pickFile() {
        new LFilePicker()
                .withActivity(AddCasesActivity.this)
                .withMutilyMode(false)
                .withRequestCode(FILE_CHOOSER_REQUEST_CODE)
                .withFileFilter(new String[]{".dwg"})
                .start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_file_delete:
                //删除
                cad_path = "";
                tv_file.setText("");
                ll_upCAD.setVisibility(View.VISIBLE);
                ll_showCAD.setVisibility(View.GONE);
                break;
            case R.id.ll_upCAD:
                //上传文件
                pickFile();
                break;
            case R.id.tv_city:
                //选择城市
                CitySelectActivity.newIntent(getmActivity());
                break;
            case R.id.tv_drafts:
                //保存到草稿箱
                is_draft = "1";
                upImage();
                break;
            case R.id.tv_submit:
                //发布
                is_draft = "2";
                upImage();
                break;
        }
    }

    private void upImage() {
        // Checks run in this order: name, at least one value in every case attribute group, and at
        // least one row that has both an image and products.
        if (TextUtils.isEmpty(tv_cases_name.getText().toString())) {
            showToast("请输入案例名称");
            return;
        }
        if (!adapter_attr.isAllCheck()) {
            showToast("案例属性每项至少选择一个");
            return;
        }
        if (getDataValue().size() <= 0) {
            showToast("请添加案例图片和产品编号");
            return;
        }
        // Both buttons stay disabled while uploading, so a second tap cannot start a parallel
        // upload.
        setButtonEnabled(false);
        showLoadDialog("正在发布中...");
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                try {
                    for (CaseAddImgArr imgArr : addImgArrs) {
                        String img_path = imgArr.getImg_path();
                        // Only paths containing "storage" count as local files needing upload.
                        // Rows whose path has already been replaced by a returned URL are left as
                        // they are.
                        if (!TextUtils.isEmpty(img_path) && img_path.contains("storage")) {
                            //包含storage标识
                            String suffix = img_path.substring(img_path.lastIndexOf("."));
                            String fileName = System.currentTimeMillis() + suffix;
                            String url = OOSManager.getInstance().upFileOfByte(getmActivity(), fileName, BitmapUtil.compress2Byte(img_path, 500), "case");
                            // An empty URL means the upload failed. Returning before onNext means
                            // addCase never runs, and the loading state is undone here first.
                            if (TextUtils.isEmpty(url)) {
                                hideLoadDialog();
                                setButtonEnabled(true);
                                ToastUtil.showToastSHORTSync("图片上传失败，请重试");
                                return;
                            }
                            // The row is updated in place, so addCase and getDataValue see the
                            // remote URL.
                            imgArr.setImg_path(url);
                        }
                    }


                    // Same rule as for images: only a local "storage" path is uploaded, and it is
                    // replaced by the returned URL.
                    if (!TextUtils.isEmpty(cad_path) && cad_path.contains("storage")) {
                        //包含storage标识
                        String url = OOSManager.getInstance().upFileOfPath(getmActivity(), FileUtils.getFileName(cad_path), cad_path, "cad");
                        if (TextUtils.isEmpty(url)) {
                            hideLoadDialog();
                            setButtonEnabled(true);
                            ToastUtil.showToastSHORTSync("图片上传失败，请重试");
                            return;
                        }

                        cad_path = url;
                    }

                    // onNext is the only thing that triggers the subscriber, so reaching it is
                    // what leads to addCase.
                    emitter.onNext("");
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToastSHORTSync("案例上传失败，请重试");
                }
                // Reached after success or a caught exception; it restores the dialog and buttons
                // before addCase starts on the main thread.
                hideLoadDialog();
                setButtonEnabled(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                addCase();
            }
        });

    }


    private void addCase() {
        String case_name = tv_cases_name.getText().toString();
        String content = edt_case_introduction.getText().toString();
        String VR_url = edt_vr.getText().toString();
        // The first row's image path, already replaced by its uploaded URL, is sent as the
        // preview.
        String preview = addImgArrs.get(0).getImg_path();
        CaseManager.getInstance().addCase(case_name, content, preview, cad_path,
                VR_url, city_code, adapter_attr.getCheckValue(), is_draft, getDataValue(), new DialogCallback<BaseRespone>(getmActivity()) {
                    @Override
                    public void onSuccess(Response response) {
                        // "2" means publish; any other value gets the draft message. RESULT_OK
                        // tells the caller a case was saved.
                        if (is_draft.equals("2")) {
                            showToast("案例发布成功");
                        } else {
                            showToast("已保存到草稿箱");
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void setButtonEnabled(boolean bln) {
        // Posted to the UI thread because upImage calls this from the io thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_drafts.setEnabled(bln);
                tv_submit.setEnabled(bln);
            }
        });
    }

    /**
     * Returns new objects holding only the image path, product list and attribute values of rows
     * that have both an image and products. With a single row it returns an empty list, for
     * example [filled, empty] yields one item but [empty] yields none.
     */
    public List<CaseAddImgArr> getDataValue() {
        List<CaseAddImgArr> imgArrs = new ArrayList<>();
        if (addImgArrs.size() > 1) {
            for (CaseAddImgArr item : addImgArrs) {
                if (!TextUtils.isEmpty(item.getImg_path()) && !TextUtils.isEmpty(item.getProduct_list())) {
                    imgArrs.add(new CaseAddImgArr(item.getImg_path(), item.getProduct_list(), item.getAttrsValue()));
                }
            }
        }
        return imgArrs;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers and results without data are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == CitySelectActivity.CODE_CITY) {
                String tv_city_name = data.getStringExtra("city_name");
                city_code = data.getStringExtra("city_code");//定位城市code
                tv_city.setText(tv_city_name);

            } else if (requestCode == CODE_SELECT) {
                //选择的产品编号
                ArrayList<AddProduct> addProducts = data.getParcelableArrayListExtra("select_number");

                // Products are attached to the row that opened the selector, as recorded in
                // select_postion.
                imageAdapter.addModelNumber(addProducts, select_postion);
            } else if (requestCode == IMAGE_CHOOSER_REQUEST_CODE) {
                //选择的案例图片
                ArrayList<String> mImagePaths = data.getStringArrayListExtra("selectItems");
                if (mImagePaths == null || mImagePaths.isEmpty()) {
                    return;
                }
                String path = mImagePaths.get(0);
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                // The image goes on the selected row, and a new empty row is then added, even if
                // that row already had an image.
                addImgArrs.get(select_postion).setImg_path(path);
                addEmpty();
            } else if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
                // Single mode is used, so only the first path is taken.
                List<String> mFilePath = data.getStringArrayListExtra("paths");//结果集合
                if (mFilePath == null || mFilePath.isEmpty()) {
                    showToast("文件选择失败，请重新选择");
                    return;
                }
                String value = mFilePath.get(0);

                // Only the local path is kept here; the upload waits for upImage.
                cad_path = value;//文件地址
                tv_file.setText(FileUtils.getFileName(value));
                ll_upCAD.setVisibility(View.GONE);
                ll_showCAD.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Back never finishes the activity directly; the dialog decides.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * Created on first use and reused on later back presses.
     */
    DialogMessage cancelDialog;

    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new DialogMessage(AddCasesActivity.this);
            cancelDialog.setTitle("退出案例上传");
            cancelDialog.setContent("是否保存到草稿箱？");
            cancelDialog.setOkContent("保留");
            cancelDialog.setCancelContent("不保留");
            cancelDialog.setCancelColor(getResources().getColor(R.color.color_007AFF));
            cancelDialog.setCancelListener(new DialogMessage.CancelListener() {
                @Override
                public void onOk() {
                    // Marks the case as a draft and repeats the name and row checks; upImage still
                    // checks the attributes as well.
                    is_draft = "1";
                    if (TextUtils.isEmpty(tv_cases_name.getText().toString())) {
                        showToast("请输入案例名称");
                        return;
                    }
                    if (getDataValue().size() <= 0) {
                        showToast("请添加案例图片和产品编号");
                        return;
                    }
                    upImage();
                }

                @Override
                public void onCancel() {
                    // Discards the form without saving.
                    finish();
                }

            });
        }
        cancelDialog.show();
    }

}
