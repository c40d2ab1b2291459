/*
 * Shows a popup that loads cities from the server, sorts them by the first letter of their pinyin,
 * and lists them with sticky letter headers and an A–Z side index. The constructor inflates the
 * layout and calls initView, which calls initAdapter, which starts the first getCityCode request.
 * A successful request fills cityList and showList, hands showList to the adapter, and then starts
 * location through initLocation. MyLocationListener matches the located city against cityList and
 * shows it in tv_city. A selection from the list, tv_city or tv_all goes to searchCity, and the
 * popup is dismissed, which stops location.
 */
package com.solbelor.overland_smi.widget.pop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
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

public class CityPopupWindows extends BasePop {
    private IndexView mIndexView;
    private RecyclerView recyclerView;
    private TextView mShowTextDialog;
    private BaseViewAdapter<CityBean> mAdapter;
    private Activity mContext;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private EditText et_search;
    private HoverItemDecoration hoverItemDecoration;
    private LinearLayoutManager linearLayoutManager;
    private TextView tv_city;
    private TextView tv_all;

    /**
     * cityList is the full sorted result of the last successful request and is what location
     * matching searches; showList holds the same entries and is what the adapter, hover headers
     * and side index read by position.
     */
    private List<CityBean> cityList = new ArrayList<>();
    private List<CityBean> showList = new ArrayList<>();

    /**
     * The layout must be inflated and set as content before initView runs, because initView finds
     * every child view in it.
     */
    public CityPopupWindows(Activity context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.window_city, null);
        this.setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        tv_city = view.findViewById(R.id.tv_city);
        et_search = view.findViewById(R.id.et_search);
        mShowTextDialog = view.findViewById(R.id.show_text_dialog);
        mIndexView = view.findViewById(R.id.index_view);
        ll_city = view.findViewById(R.id.ll_city);
        tv_all = view.findViewById(R.id.tv_all);
        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The hover decoration asks for a header letter by adapter position, so showList must hold
        // the same items in the same order as the adapter's data.
        hoverItemDecoration = new HoverItemDecoration(mContext, new HoverItemDecoration.BindItemTextCallback() {
            @Override
            public String getItemText(int position) {
                return showList.get(position).getSortLetters();
            }
        });
        hoverItemDecoration.setItemHoverPaintColor(mContext.getResources().getColor(R.color.color_EEEEEE));
        hoverItemDecoration.setTextPaintColor(mContext.getResources().getColor(R.color.color_999999));
        recyclerView.addItemDecoration(hoverItemDecoration);
        initIndexView();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        initAdapter();
        // Only the IME search action triggers a new request with the typed text. Returning false
        // for other actions leaves them to the default handling.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(et_search);
                    String s = StringUtils.null2Length0(et_search.getText());
                    getCityCode(s);
                    return true;
                }
                return false;
            }
        });
        // Creating the service here lets startListenerBaiDuMap and stopListenerBaiDuMap call it
        // without a null check before location has started.
        locationService = new LocationService(AppApplication.getInstance());
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cityBean is still null until the location listener finds a match, so searchCity
                // can receive null here as well.
                searchCity(cityBean);
                tv_city.setTextColor(mContext.getResources().getColor(R.color.color_text1));
                tv_all.setTextColor(mContext.getResources().getColor(R.color.color_text2));
                changeClick();
                mAdapter.notifyDataSetChanged();
                dismiss();
            }
        });
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null is passed as the "all" choice. Clearing every item highlight afterwards
                // leaves only tv_all marked.
                searchCity(null);
                tv_all.setTextColor(mContext.getResources().getColor(R.color.color_text1));
                tv_city.setTextColor(mContext.getResources().getColor(R.color.color_text2));
                changeClick();
                mAdapter.notifyDataSetChanged();
                dismiss();
            }
        });

    }

    private void initIndexView() {
        // The side index has no "#" entry, so cities sorted under "#" can be reached only by
        // scrolling.
        String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        mIndexView.setWORDS(WORDS);
        mIndexView.setShowTextDialog(mShowTextDialog);
        mIndexView.setOnTouchingLetterChangedListener(new IndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A letter with no city returns -1 and the touch is ignored. Otherwise the
                // matching row is scrolled to the top of the list.
                int position = getPositionForSection(s);
                if (position != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    linearLayoutManager.setStackFromEnd(false);
                }
            }
        });
    }

    /**
     * 把传递过来的字符转换为对应位置
     *
     * @param section str
     * @return 位置，没有找到时返回 -1
     */
    public int getPositionForSection(String section) {
        // Returns the first match, which is the start of that letter's group because filledData
        // sorts the list. For example, with sort letters [A, A, B, C], "B" gives 2.
        for (int i = 0; i < showList.size(); i++) {
            String sortStr = showList.get(i).getSortLetters();
            if (sortStr.equals(section)) {
                return i;
            }
        }
        return -1;
    }

    private void initAdapter() {
        mAdapter = new BaseViewAdapter<CityBean>(R.layout.item_case_city) {
            @Override
            protected void convert(BaseViewHolder helper, CityBean item) {
                TextView tv_name = helper.getView(R.id.tv_name);
                tv_name.setText(item.getName());
                // The highlight comes from each bean's click flag, so the click handlers must
                // reset those flags before calling notifyDataSetChanged.
                if (item.isClick()) {
                    tv_name.setTextColor(mContext.getResources().getColor(R.color.color_text1));
                } else {
                    tv_name.setTextColor(mContext.getResources().getColor(R.color.color_text2));
                }

            }
        }; //创建adapter对象
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recyclerView.setAdapter(mAdapter);
        // This listener is the one that stays active, since it is set after the earlier one.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CityBean item = (CityBean) adapter.getItem(position);
                searchCity(item);
                // The order matters: all flags are cleared first and then only the tapped item is
                // set, so exactly one row is highlighted. Both header labels go grey because a
                // list item is now the selection.
                changeClick();
                item.setClick(true);
                tv_city.setTextColor(mContext.getResources().getColor(R.color.color_text2));
                tv_all.setTextColor(mContext.getResources().getColor(R.color.color_text2));
                mAdapter.notifyDataSetChanged();
                dismiss();
            }
        });
        // The first load passes an empty name, the same value a blank search box produces.
        getCityCode("");
    }

    private void changeClick() {
        for (CityBean bean : showList) {
            bean.setClick(false);
        }
    }

    /**
     * Each successful response replaces both lists, creates a fresh location listener and restarts
     * location. A null or empty list returns early, so the previous data stays shown and location
     * is not started again.
     */
    private void getCityCode(String city_name) {
        PublicManager.getInstance().getCityCode(city_name, new DialogCallback<BaseRespone<ListBean<CityBean>>>(mContext) {

            @Override
            public void onSuccess(Response<BaseRespone<ListBean<CityBean>>> response) {
                BaseRespone<ListBean<CityBean>> baseRespone = response.body();
                List<CityBean> list = baseRespone.data.getList();
                if (list == null || list.isEmpty()) return;
                filledData(list);
                mAdapter.setNewData(showList);
                myListener = new MyLocationListener();
                initLocation();
            }
        });
    }

    /**
     * 为列表填充数据
     *
     * @param sortList
     */
    private void filledData(List<CityBean> sortList) {
        // Both lists are cleared so that results from earlier requests never mix with the new
        // ones.
        cityList.clear();
        showList.clear();
        for (int i = 0; i < sortList.size(); i++) {
            //汉字转换成拼音
            String sortString = characterParser.getSelling(sortList.get(i).getName()).substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                sortList.get(i).setSortLetters("#");
            }
            cityList.add(sortList.get(i));
        }
        // Sorting happens on cityList, and showList is filled only afterwards, so the two lists
        // keep the same order.
        Collections.sort(cityList, pinyinComparator);
        showList.addAll(cityList);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the window token of the search field that owns it.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Does nothing here. An overriding subclass receives the selected city, or null for the "all"
     * choice.
     */
    public void searchCity(CityBean cityBean){};
    private LocationService locationService;
    private LinearLayout ll_city;
    /**
     * Holds the last located city that matched an entry in cityList. It is never reset, so a match
     * from an earlier callback survives later callbacks that find none.
     */
    private CityBean cityBean = null;
    /**
     * Location starts only when OtherUtils.initGPS returns true. The cast requires the popup's
     * Activity to be a FragmentActivity, otherwise it throws a ClassCastException. A denied
     * permission shows a toast and location does not start.
     */
    protected void initLocation() {
        boolean b = OtherUtils.initGPS(mContext);
        if (b) {
            new RxPermissions((FragmentActivity) mContext)
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            if (!aBoolean) {
                                Toast.makeText(mContext, "请先去设置权限！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            startListenerBaiDuMap();
                        }
                    });
        }
    }

    private void startListenerBaiDuMap() {
        // The current service is stopped before it is replaced, so repeated successful requests do
        // not leave an older one running. myListener must already be set, which getCityCode does
        // before calling initLocation.
        locationService.stop();
        locationService = new LocationService(AppApplication.getInstance());
        //注册监听
        locationService.registerListener(myListener);
        locationService.start();// 启动定位SDK
    }

    private void stopListenerBaiDuMap() {
        if (locationService != null) {
            // myListener is set to null after unregistering, so location can restart only after a
            // later request builds a new listener.
            locationService.unregisterListener(myListener); //注销掉监听
            locationService.stop(); //停止定位服务
            myListener = null;
        }
    }

    @Override
    public void dismiss() {
        // Location is stopped before the window closes, so no callback arrives after the popup is
        // gone.
        stopListenerBaiDuMap();
        super.dismiss();
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }


    private MyLocationListener myListener;

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // An empty city shows a failure toast and leaves ll_city unchanged. Otherwise a list
            // name contained in the located city string counts as a match, and the loop keeps the
            // last match, not the first. For example, a city string "X市" matches an entry named
            // "X". With no match, ll_city is hidden.
            String city = location.getCity();
            Log.e("城市筛选定位==", String.valueOf(city));
            if (TextUtils.isEmpty(city)) {
                Log.e("城市筛选定位==", "定位失败");
                Toast.makeText(mContext, "定位失败", Toast.LENGTH_LONG).show();
            } else {
                for (int i = 0; i < cityList.size(); i++) {
                    if (city.contains(cityList.get(i).getName())) {
                        cityBean = cityList.get(i);
                    }
                }
                if (cityBean != null) {
                    tv_city.setText(cityBean.getName());
                    ll_city.setVisibility(View.VISIBLE);
                } else {
                    ll_city.setVisibility(View.GONE);
                }
            }
        }
    }
}
