/*
 * Lets the user edit an existing case: its name, introduction, VR link, city, CAD file, attribute
 * selections and a list of image slots, each with an image, products and per-image attributes.
 * Loading is chained: initData fetches the image-attribute template, whose success callback
 * fetches the case, whose callback fills the views through setData. Saving runs through upImage,
 * which checks the input, uploads any local image and CAD file on an io thread, and then calls
 * editCase on the main thread to send the form. Picker results come back through onActivityResult,
 * keyed by request code; select_postion records which image slot a picker result belongs to.
 */
package com.solbelor.overland_smi.activity.cases;

import android.app.Activity;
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
import com.solbelor.overland_smi.bean.EditCaseInfoBean;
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

public class EditCasesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for SelectProductActivity; onActivityResult applies its result to the slot at
     * select_postion.
     */
    public static final int CODE_SELECT = 0x1010;
    protected static final int IMAGE_CHOOSER_REQUEST_CODE = 1001;

    private RecyclerView rv_rendering;
    private RecyclerView rv_attrs;

    private LinearLayout ll_upCAD;
    private LinearLayout ll_showCAD;
    private TextView tv_file;

    private TextView tv_drafts;
    private TextView tv_submit;

    private TextView iv_bar_title;
    private LinearLayout ll_black;
    private ImageView iv_file_delete;

    private EditText tv_cases_name;
    private TextView tv_city;
    private EditText edt_case_introduction;
    private EditText edt_vr;

    private AddCaseAdapter adapter_attr;
    private CaseImageAdapter imageAdapter;
    /**
     * Image slots shown by imageAdapter; once loading finishes the last entry is an empty
     * placeholder that addEmpty appends.
     */
    private List<CaseAddImgArr> addImgArrs = new ArrayList<>();
    private List<ProductTypeAttr> attrAll = new ArrayList<>();
    /**
     * Template of per-image attributes from the server; getImgAttrs copies it for each slot, so it
     * must be set before setData runs.
     */
    private List<CaseImgAttr> imgAttrs;

    private String city_code;

    /**
     * "1" saves a draft and "2" publishes; onClick and the cancel dialog set it before upImage,
     * and editCase's toast reads it.
     */
    private String is_draft = "2";

    /**
     * Index of the image slot last clicked, kept so onActivityResult knows which slot a picked
     * image or product list belongs to.
     */
    private int select_postion;
    DialogMessage cancelDialog;

    /**
     * Starts the screen for the given case id and returns its result to the caller under
     * requestCode; editCase sets RESULT_OK after a successful save.
     */
    public static void newIntent(Activity activity, String case_id, int requestCode) {
        Intent intent = new Intent(activity, EditCasesActivity.class);
        intent.putExtra("case_id", case_id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_cases;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The keyboard resizes the window instead of covering the lower fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rv_rendering = findViewById(R.id.rv_rendering);
        rv_rendering.setLayoutManager(new LinearLayoutManager(this));
        rv_rendering.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(20, this)));
        imageAdapter = new CaseImageAdapter(getmActivity());
        rv_rendering.setAdapter(imageAdapter);
        // The adapter gets the same addImgArrs list, which is why addEmpty only calls
        // notifyDataSetChanged after appending to it.
        imageAdapter.setNewData(addImgArrs);
        // Nested scrolling is off on both lists, so they scroll with the outer page rather than on
        // their own.
        rv_rendering.setNestedScrollingEnabled(false);

        rv_attrs = findViewById(R.id.rv_attrs);
        rv_attrs.setLayoutManager(new LinearLayoutManager(this));
        rv_attrs.setNestedScrollingEnabled(false);
        adapter_attr = new AddCaseAdapter();
        rv_attrs.setAdapter(adapter_attr);

        tv_cases_name = findViewById(R.id.tv_cases_name);
        tv_city = findViewById(R.id.tv_city);
        edt_case_introduction = findViewById(R.id.edt_case_introduction);
        ll_upCAD = findViewById(R.id.ll_upCAD);
        ll_showCAD = findViewById(R.id.ll_showCAD);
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
        //事件处理
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the switch so each branch, and any later activity result, uses the
                // tapped slot.
                select_postion = position;
                switch (view.getId()) {
                    case R.id.item_add:
                    case R.id.item_delete:
                        if (view.getId() == R.id.item_add) {
                            addPicture();
                        } else {
                            // Removes the slot from the adapter's data, which is addImgArrs
                            // itself.
                            imageAdapter.remove(position);
                        }
                        break;
                    case R.id.tv_add_number:
                    case R.id.edt_number:
                        Intent intent = new Intent(getmActivity(), SelectProductActivity.class);
                        // Passes the slot's current products so the picker can open with them
                        // already selected.
                        intent.putParcelableArrayListExtra("select_number", imageAdapter.getItem(position).getProduct_info_list());
                        startActivityForResult(intent, CODE_SELECT);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        iv_bar_title.setText("上传案例");
        // case_id must be set before getCaseImgAttr, since editCaseInfo reads it in the chained
        // callback.
        case_id = getIntent().getStringExtra("case_id");
        getCaseImgAttr();
    }

    private void getCaseImgAttr() {
        // Loads the image-attribute template first; editCaseInfo runs only from this success
        // callback, so getImgAttrs never runs before imgAttrs is set.
        CaseManager.getInstance().getCaseImgAttr(new DialogCallback<BaseRespone<ListBean<CaseImgAttr>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<CaseImgAttr>>> response) {
                imgAttrs = response.body().data.getList();
                editCaseInfo();
            }
        });
    }

    private void editCaseInfo() {
        CaseManager.getInstance().editCaseInfo(case_id, new DialogCallback<BaseRespone<EditCaseInfoBean>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<EditCaseInfoBean>> response) {
                // setData returns early if the response carries no data, so the form stays blank.
                infoBean = response.body().data;
                setData();
            }
        });
    }

    private void getCaseAttr() {
        // Case attributes come from JSON cached in SPUtils under the CASE_ATTR key; if nothing is
        // cached the attribute list is left empty.
        String json = SPUtils.getInstance().getString(DownTag.CASE_ATTR.name(), "");
        if (!TextUtils.isEmpty(json)) {
            attrAll = ConvertGson.fromJson(json, new TypeToken<List<ProductTypeAttr>>() {
            }.getType());
            List<EditCaseInfoBean.CaseAttr> list = infoBean.getAttrs();
            // Selections are restored only when the case has attributes; otherwise every item
            // keeps its parsed checked state.
            if (list != null && !list.isEmpty()) {
                for (ProductTypeAttr ta : attrAll) {
                    // Every top-level attribute is marked checked whenever the case has any
                    // attributes at all; only sub-items are matched by id below.
                    ta.setChecked(true);
                    for (EditCaseInfoBean.CaseAttr ea : list) {
                        if (ta.getId().equals(ea.getId())) {
                            for (EditCaseInfoBean.CaseSAttr esa : ea.getSattr_data()) {
                                for (ProductTypeAttr.Sattr sta : ta.getSlist()) {
                                    // A sub-item is checked when its id equals a sub-attribute id
                                    // of the case attribute with the same top-level id.
                                    if (esa.getId().equals(sta.getId())) {
                                        sta.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            adapter_attr.setNewData(attrAll);
        }
    }

    private void setData() {
        if (infoBean == null) {
            return;
        }
        tv_cases_name.setText(infoBean.getCase_name());

        edt_case_introduction.setText(infoBean.getContent());

        edt_vr.setText(infoBean.getVR_url());

        // A non-empty CAD path switches the upload button to the file-name row, just as a picked
        // file does in onActivityResult.
        cad_path = infoBean.getCAD_url();
        if (!TextUtils.isEmpty(cad_path)) {
            tv_file.setText(FileUtils.getFileName(cad_path));
            ll_upCAD.setVisibility(View.GONE);
            ll_showCAD.setVisibility(View.VISIBLE);
        }

        // city_code is what editCase sends; the text view only shows the name.
        city_code = infoBean.getCity_code();
        tv_city.setText(infoBean.getCity_name());
        //属性
        getCaseAttr();
        //图片
        List<EditCaseInfoBean.ImgAttr> imgattrList = infoBean.getImg_attr();
        // Each saved image becomes a slot with its own fresh attribute copies, filled with the
        // values stored on the server.
        for (EditCaseInfoBean.ImgAttr imgAttr : imgattrList) {
            CaseAddImgArr addImgArr = new CaseAddImgArr();
            addImgArr.setImg_path(imgAttr.getImg_path());
            addImgArr.setProduct_list(imgAttr.getProduct_list());
            addImgArr.setProduct_model_number_list(imgAttr.getProduct_model_number_list());
            addImgArr.setProduct_info_list(imgAttr.getProduct_info_list());

            List<CaseImgAttr> attrs = getImgAttrs();
            for (EditCaseInfoBean.AttrInfo attrInfo : imgAttr.getAttr_info_list()) {
                for (CaseImgAttr attr : attrs) {
                    // Attribute values are matched to template entries by pa_id; the first match
                    // wins and the inner loop stops.
                    if (attrInfo.getPa_id().equals(attr.getId())) {
                        attr.setSilist_id(attrInfo.getId());
                        attr.setAttr_value(attrInfo.getAttr_name());
                        break;
                    }
                }
            }
            addImgArr.setImgAttrs(attrs);
            addImgArrs.add(addImgArr);
        }
        // Appends the empty slot that offers the add-image button after the loaded images.
        addEmpty();
    }

    private void addEmpty() {
        // The placeholder gets its own copy of the attribute template, so the image picked into it
        // can carry attributes.
        CaseAddImgArr imgArr = new CaseAddImgArr();
        imgArr.setImgAttrs(getImgAttrs());//获取全部属性的列表
        addImgArrs.add(imgArr);
        imageAdapter.notifyDataSetChanged();
    }

    //上传图例的全部属性
    private List<CaseImgAttr> getImgAttrs() {
        // Builds new CaseImgAttr objects copying id, name and slist, so setting silist_id or
        // attr_value on one slot does not change the template or other slots.
        List<CaseImgAttr> list = new ArrayList<>();
        for (CaseImgAttr attr : imgAttrs) {
            CaseImgAttr item = new CaseImgAttr();
            item.setId(attr.getId());
            item.setAttr_name(attr.getAttr_name());
            item.setSlist(attr.getSlist());
            list.add(item);
        }
        return list;
    }

    private void addPicture() {
        // Single-image picker with camera; its result arrives under IMAGE_CHOOSER_REQUEST_CODE as
        // the "selectItems" list.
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

    //文件选择
    protected static final int FILE_CHOOSER_REQUEST_CODE = 1011;
    /**
     * Either empty (no file), a local path from the picker (contains "storage", so upImage uploads
     * it) or the result string of an upload or the loaded case.
     */
    private String cad_path = "";//文件路径

    public void pickFile() {
        // Single-file picker limited to .dwg files; the paths come back under
        // FILE_CHOOSER_REQUEST_CODE as "paths".
        new LFilePicker()
                .withActivity(this)
                .withMutilyMode(false)
                .withRequestCode(FILE_CHOOSER_REQUEST_CODE)
                .withFileFilter(new String[]{".dwg"})
                .start();
    }

    /**
     * Id of the case being edited, read from the launch intent and sent with both the load and the
     * save requests.
     */
    private String case_id = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_file_delete:
                // Clearing the path means editCase sends an empty CAD path.
                cad_path = "";
                tv_file.setText("");
                ll_upCAD.setVisibility(View.VISIBLE);
                ll_showCAD.setVisibility(View.GONE);
                break;
            case R.id.ll_upCAD:
                pickFile();
                break;
            case R.id.tv_city:
                CitySelectActivity.newIntent(getmActivity());//选择城市
                break;
            case R.id.tv_drafts:
                is_draft = "1";
                upImage();
                break;
            case R.id.tv_submit:
                is_draft = "2";
                upImage();
                break;
        }
    }

    private void upImage() {
        // Checks run in order: name, then every attribute having a selection, then at least one
        // slot with both an image and a product.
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
        // Buttons are disabled so a second tap cannot start a parallel upload; setButtonEnabled
        // posts to the UI thread because it is also called from the io thread below.
        setButtonEnabled(false);
        showLoadDialog("正在发布中...");
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                try {
                    for (CaseAddImgArr addImgArr : addImgArrs) {
                        String path = addImgArr.getImg_path();
                        // Only paths containing "storage" count as local files; other paths are
                        // left as they are.
                        if (!TextUtils.isEmpty(path) && path.contains("storage")) {//本地图片
                            String fileSuffix = path.substring(path.lastIndexOf("."));
                            // The upload name is the current time in milliseconds plus the
                            // original extension, e.g. "/storage/a/b.jpg" gives "<millis>.jpg".
                            String name = System.currentTimeMillis() + fileSuffix;//生成文件名称
                            // The image is compressed by BitmapUtil.compress2Byte with 500 and
                            // uploaded to the "case" folder; the returned string replaces the
                            // local path.
                            String result = OOSManager.getInstance().upFileOfByte(getmActivity(), name, BitmapUtil.compress2Byte(path, 500), "case");
                            // An empty result stops the whole save: returning before onNext means
                            // editCase never runs, and images already uploaded keep their new
                            // paths.
                            if (TextUtils.isEmpty(result)) {
                                hideLoadDialog();
                                setButtonEnabled(true);
                                ToastUtil.showToastSHORTSync("图片上传失败，请重试");
                                return;
                            }
                            // Overwriting the path means a retry skips this image because the path
                            // no longer contains "storage".
                            addImgArr.setImg_path(result);
                        }
                    }
                    //上传文件
                    if (!TextUtils.isEmpty(cad_path) && cad_path.contains("storage")) {
                        //上传文件
                        String result = OOSManager.getInstance().upFileOfPath(getmActivity(), FileUtils.getFileName(cad_path), cad_path, "cad");
                        if (TextUtils.isEmpty(result)) {
                            hideLoadDialog();
                            setButtonEnabled(true);
                            ToastUtil.showToastSHORTSync("图片上传失败，请重试");
                            return;
                        }
                        cad_path = result;
                    }
                    // The one emitted item is what triggers editCase on the main thread; the
                    // failure returns and the catch block emit nothing.
                    emitter.onNext("");
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToastSHORTSync("案例上传失败，请重试");
                }
                // Reached on success and after a caught exception, so the dialog and buttons are
                // restored in both cases.
                hideLoadDialog();
                setButtonEnabled(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                editCase();
            }
        });
    }

    private void editCase() {
        String case_name = tv_cases_name.getText().toString();
        String content = edt_case_introduction.getText().toString();
        String VR_url = edt_vr.getText().toString();
        // The preview is the image path of the first slot, whatever getDataValue keeps.
        String preview = addImgArrs.get(0).getImg_path();
        // getDataValue is recomputed here, after the uploads, so it carries the uploaded paths.
        CaseManager.getInstance().editCase(case_id, case_name, content, preview, cad_path, VR_url, city_code, adapter_attr.getCheckValue(), is_draft, getDataValue(), new DialogCallback<BaseRespone>(getmActivity()) {
            @Override
            public void onSuccess(Response response) {
                if (is_draft.equals("2")) {
                    showToast("案例发布成功");
                } else {
                    showToast("已保存到草稿箱");
                }
                // RESULT_OK tells the caller the case was saved, as a draft or published.
                EditCasesActivity.this.setResult(RESULT_OK);
                EditCasesActivity.this.finish();
            }
        });
    }

    private void setButtonEnabled(final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_drafts.setEnabled(enabled);
                tv_submit.setEnabled(enabled);
            }
        });
    }

    private EditCaseInfoBean infoBean;

    //获取最终的上传图片的全部数据
    public List<CaseAddImgArr> getDataValue() {
        List<CaseAddImgArr> list = new ArrayList<>();
        // A list of one holds only the empty placeholder, so nothing is returned in that case.
        if (addImgArrs.size() > 1) {
            for (CaseAddImgArr imgArr : addImgArrs) {
                // Slots missing an image or a product list are dropped; e.g. three slots where
                // only the first has both gives a list of one.
                if (!TextUtils.isEmpty(imgArr.getImg_path()) && !TextUtils.isEmpty(imgArr.getProduct_list())) {//图片和产品不能为空
                    //数据合并
                    list.add(new CaseAddImgArr(imgArr.getImg_path(), imgArr.getProduct_list(), imgArr.getAttrsValue()));
                }
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and null data are ignored, leaving the form unchanged.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The city result is recognised by request code CODE_CITY; CitySelectActivity.newIntent
                // is given no code from here.
                if (requestCode == CitySelectActivity.CODE_CITY) {
                    String city_name = data.getStringExtra("city_name");//城市名
                    city_code = data.getStringExtra("city_code");//城市code
                    tv_city.setText(city_name);
                } else if (requestCode == CODE_SELECT) {
                    //选择安装产品
                    ArrayList<AddProduct> list = data.getParcelableArrayListExtra("select_number");
                    // The selected products go to the slot whose number field was tapped.
                    imageAdapter.addModelNumber(list, select_postion);
                } else if (requestCode == IMAGE_CHOOSER_REQUEST_CODE) {
                    ArrayList<String> mImagePaths = data.getStringArrayListExtra("selectItems");
                    if (mImagePaths != null && !mImagePaths.isEmpty()) {
                        String path = mImagePaths.get(0);
                        if (!TextUtils.isEmpty(path)) {
                            // The image goes into the tapped slot, and a new empty slot is
                            // appended after it.
                            addImgArrs.get(select_postion).setImg_path(path);
                            addEmpty();
                        }
                    }
                } else if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
                    List<String> list = data.getStringArrayListExtra("paths");
                    if (list != null && !list.isEmpty()) {
                        // Only the first path is used, as the picker runs in single mode.
                        cad_path = list.get(0);
                        tv_file.setText(FileUtils.getFileName(cad_path));
                        ll_upCAD.setVisibility(View.GONE);
                        ll_showCAD.setVisibility(View.VISIBLE);
                    } else {
                        // Reached when the picker returns OK without any path.
                        showToast("文件选择失败，请重新选择");
                    }
                }
            }
        }
    }

    /**
     * The dialog is built once and reused; its listener keeps working because it reads the current
     * fields each time.
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new DialogMessage(this);
            cancelDialog.setTitle("退出案例上传");
            cancelDialog.setContent("是否保存到草稿箱？");
            cancelDialog.setOkContent("保留");
            cancelDialog.setCancelContent("不保留");
            cancelDialog.setCancelColor(this.getResources().getColor(R.color.color_007AFF));
            cancelDialog.setCancelListener(new DialogMessage.CancelListener() {
                @Override
                public void onOk() {
                    // Set before validation, so a failed check leaves is_draft at "1" until a
                    // button sets it again.
                    is_draft = "1";
                    if (TextUtils.isEmpty(tv_cases_name.getText().toString())) {
                        showToast("请输入案例名称");
                        return;
                    }
                    // Repeats the name and image checks before upImage, which checks them again
                    // along with the attributes.
                    if (getDataValue().size() <= 0) {
                        showToast("请添加案例图片和产品编号");
                        return;
                    }
                    upImage();
                }

                @Override
                public void onCancel() {
                    // Leaves without saving anything edited on this screen.
                    EditCasesActivity.this.finish();
                }
            });
            cancelDialog.show();
        } else {
            cancelDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it closes only through the dialog's discard
        // choice or after a successful save.
        showCancelDialog();
    }
}
