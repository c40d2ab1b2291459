/*
 * Shows a city list fetched from the server and returns the chosen city to the activity that
 * started it. A successful fetch goes through filledData, which gives each city a sort letter and
 * sorts it, and the result feeds the adapter, the sticky header decoration and the side letter
 * index. All three read the same showList. A location listener fills tv_city with the located city
 * name, and tapping it picks the first list city whose name that text contains. Picking a city by
 * either route ends in returnCity, which sets the result and finishes.
 */
package com.solbelor.overland_smi.activity.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.HoverItemDecoration;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CityBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.PinyinComparator;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.PublicManager;
import com.solbelor.overland_smi.service.LocationService;
import com.solbelor.overland_smi.util.CharacterParser;
import com.solbelor.overland_smi.util.OtherUtils;
import com.solbelor.overland_smi.util.StringUtils;
import com.solbelor.overland_smi.widget.IndexView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CitySelectActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult by newIntent; the caller matches it in
     * onActivityResult to read the "city_code" and "city_name" extras.
     */
    public static final int CODE_CITY = 4097;

    private EditText et_search;
    private TextView tv_city;
    private ImageView iv_back;

    //地图
    private CityBean cityBean;
    /**
     * Created in initView before initLocation runs, because startListenerBaiDuMap registers this
     * instance.
     */
    private MyLocationListener myListener;
    private LocationService locationService;

    //城市
    private IndexView mIndexView; //索引
    private TextView mShowTextDialog; //显示选中字母

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private HoverItemDecoration hoverItemDecoration;


    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Every city from the latest non-empty response, sorted by pinyinComparator.
     */
    private List<CityBean> cityList = new ArrayList<>();
    /**
     * Holds the same items as cityList and is the list handed to the adapter, so header text and
     * letter lookups by position match what is on screen.
     */
    private List<CityBean> showList = new ArrayList<>();

    private BaseViewAdapter<CityBean> mAdapter;

    /**
     * The result comes back through the caller's onActivityResult under CODE_CITY.
     */
    public static void newIntent(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CitySelectActivity.class), CODE_CITY);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_city_select;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mShowTextDialog = findViewById(R.id.show_text_dialog);
        tv_city = findViewById(R.id.tv_city);
        iv_back = findViewById(R.id.iv_back);
        et_search = findViewById(R.id.et_search);
        mIndexView = findViewById(R.id.index_view);
        recyclerView = findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getmActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The header text for a row is that row's sort letter, read from showList by adapter
        // position.
        hoverItemDecoration = new HoverItemDecoration(getmActivity(), new HoverItemDecoration.BindItemTextCallback() {
            @Override
            public String getItemText(int position) {
                return showList.get(position).getSortLetters();
            }
        });
        recyclerView.addItemDecoration(hoverItemDecoration);

        myListener = new MyLocationListener();
        initIndexView();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        initAdapter();
        // The search key sends the typed text as a new city request, and a non-empty result
        // replaces the whole list.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hiddenKeyboard();
                    String search = StringUtils.null2Length0(et_search.getText());
                    getCityCode(search);
                    return true;
                }
                return false;
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches by containment, so located text such as "Hangzhou City" selects the list
                // entry "Hangzhou"; the first match in sorted order wins, and only cities in the
                // current list can match.
                String city = tv_city.getText().toString();
                for (int i=0;i<cityList.size();i++){
                    if (city.contains(cityList.get(i).getName())){
                        cityBean = cityList.get(i);
                        break;
                    }
                }
                // If no city has ever matched, nothing is returned and the screen stays open.
                if (cityBean != null) {
                    returnCity(cityBean);
                }
            }
        });
        iv_back.setOnClickListener(new OnBackClickListener());

        // Runs last, after the listener and views it relies on exist.
        initLocation();

    }

    /**
     * 右侧索引
     */
    private void initIndexView() {
        mIndexView.setShowTextDialog(mShowTextDialog);
        mIndexView.setOnTouchingLetterChangedListener(new IndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Returns -1 when no city starts with the touched letter, and the list then does
                // not move.
                int position = getPositionForSection(letter);
                if (position != -1) {
                    // An offset of 0 puts the first city of that letter at the top of the list.
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    linearLayoutManager.setStackFromEnd(false);
                }
            }
        });
    }

    /**
     * 根据字母选中城市
     *
     * @param section
     * @return
     */
    public int getPositionForSection(String section) {
        // Linear scan that returns the index of the first city whose sort letter equals section,
        // for example "B" for the first city filed under B, or -1 if none does.
        for (int i = 0; i < showList.size(); i++) {
            String sortStr = showList.get(i).getSortLetters();
            if (sortStr.equals(section)) {
                return i;
            }
        }
        return -1;
    }

    private void initAdapter(){
        mAdapter = new BaseViewAdapter<CityBean>(R.layout.item_case_city) {
            @Override
            protected void convert(BaseViewHolder helper, CityBean item) {
                TextView tv_name = helper.getView(R.id.tv_name);
                tv_name.setText(item.getName());
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recyclerView.setAdapter(mAdapter);
        // The listener set here is the one that stays in effect, so tapping a row returns that
        // city.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CityBean item = (CityBean) adapter.getItem(position);
                returnCity(item);
            }
        });
        // Initial load with an empty name.
        getCityCode("");
    }

    /**
     * 获取城市List数据
     */
    private void getCityCode(String city_name) {
        // On success the list is rebuilt; an empty or null list leaves the previously shown cities
        // in place.
        PublicManager.getInstance().getCityCode(city_name, new DialogCallback<BaseRespone<ListBean<CityBean>>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseRespone<ListBean<CityBean>> baseRespone = (BaseRespone) response.body();
                List<CityBean> list = baseRespone.data.getList();
                if (list != null && !list.isEmpty()) {
                    filledData(list);
                    // showList is the same object on every call, so this refreshes the adapter
                    // with the list filledData just rebuilt.
                    mAdapter.setNewData(showList);
                }
            }
        });
    }


    /**
     * 为RecyclerView填充数据
     *
     * @param sortList
     */
    private void filledData(List<CityBean> sortList) {
        // Both lists are emptied first, so each response replaces the previous data rather than
        // adding to it.
        cityList.clear();
        showList.clear();
        for (int i = 0; i < sortList.size(); i++) {
            //汉字转换成拼音
            String sortString = characterParser.getSelling(sortList.get(i).getName()).substring(0, 1).toUpperCase();
            // For example, a name whose pinyin starts with "b" gets "B", while a name whose first
            // pinyin character is a digit or symbol falls into the "#" group.
            if (sortString.matches("[A-Z]")) {  //正则表达式，判断首字母是否是英文字母
                sortList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                sortList.get(i).setSortLetters("#");
            }
            // The sort letter is written onto the response's own bean objects, which are then
            // stored here.
            cityList.add(sortList.get(i));
        }
        //对数据集根据首字母进行排序
        Collections.sort(cityList, pinyinComparator);
        // Copied only after sorting, so the adapter, the header decoration and
        // getPositionForSection all see the sorted order.
        showList.addAll(cityList);
    }

    /**
     * Puts the city's code and name into the result intent under "city_code" and "city_name", sets
     * RESULT_OK and closes the screen.
     */
    private void returnCity(CityBean cityBean) {
        Intent intent = new Intent();
        intent.putExtra("city_code", cityBean.getCode());
        intent.putExtra("city_name", cityBean.getName());
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Stopped before the superclass teardown, so the listener no longer updates views once the
        // activity is gone.
        stopListenerBaiDuMap();
        super.onDestroy();
    }

    protected void initLocation() {
        // Permissions are requested, and location started, only when OtherUtils.initGPS returns
        // true.
        boolean b = OtherUtils.initGPS(this);
        if (b) {
            new RxPermissions(this)
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            // If the user refuses either permission, a toast asks them to enable
                            // it in settings and location is never started.
                            if (!aBoolean) {
                                Toast.makeText(getmActivity(), "请先去设置权限！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            startListenerBaiDuMap();
                        }
                    });
        }
    }

    /**
     * 监听地图定位
     */
    private void startListenerBaiDuMap() {
        // -----------location config ------------
        locationService = new LocationService(AppApplication.getInstance());
        //注册监听
        locationService.registerListener(myListener);
        // A new LocationService is created on each call and stays in the field, so
        // stopListenerBaiDuMap can unregister and stop it.
        locationService.start();// 定位SDK
    }


    /**
     * 停止定位服务
     */
    private void stopListenerBaiDuMap() {
        // Null when location was never started, for example when GPS or permission checks failed,
        // so there is nothing to stop.
        if (locationService != null) {
            locationService.unregisterListener(myListener); //注销掉监听
            locationService.stop(); //停止定位服务
            myListener = null;
        }
    }


    /**
     * Receives fixes from the location service and shows the fix's city name in tv_city, which the
     * user can tap to select it.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            String city = location.getCity();
            Log.e("111","city=="+city);
            // A fix with no city name shows a failure toast and leaves tv_city unchanged.
            if(TextUtils.isEmpty(city)){
                showToast("定位失败");
            } else {
                tv_city.setText(city);
            }
        }
    }


}
