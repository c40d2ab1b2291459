/*
 * Keeps the local Realm database, the shared preferences and the image folder in step with the
 * server for as long as this foreground service runs. onCreate first resets stored sync state
 * according to the previously recorded version code. It then loads each stream's resume point from
 * preferences and starts every request at once. Attribute, type and share-text replies are stored
 * as JSON in preferences, while product, case and template records go into Realm. Product and case
 * pages chain one request per callback until the last page, then refresh favourite flags. Image
 * lists download one file at a time on a thread pool with a checkpoint after each file, and can be
 * paused or resumed through ControlImageDownEvent; onDestroy raises isStop and closes Realm, which
 * the image loops and the Realm writers check before going on.
 */
package com.solbelor.overland_smi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CaseFav;
import com.solbelor.overland_smi.bean.ImageUpdate;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.ProductFav;
import com.solbelor.overland_smi.bean.ProductTypeAttr;
import com.solbelor.overland_smi.bean.ProductTypeBean;
import com.solbelor.overland_smi.bean.ShareTxt;
import com.solbelor.overland_smi.bean.data.CaseBean;
import com.solbelor.overland_smi.bean.data.ProductBean;
import com.solbelor.overland_smi.bean.data.TemplateBean;
import com.solbelor.overland_smi.bean.data.TemplateList;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.enums.LoginTag;
import com.solbelor.overland_smi.events.ControlImageDownEvent;
import com.solbelor.overland_smi.events.DataEvent;
import com.solbelor.overland_smi.events.ImageEvent;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.CaseManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.ProductManager;
import com.solbelor.overland_smi.manager.PublicManager;
import com.solbelor.overland_smi.manager.TemplateManger;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.HttpDownloader;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.Utils;

import io.realm.Realm;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownService extends Service {
    private String TAG = "DownService";
    private Realm realm;
    /**
     * Page size sent with every product and case update request. It also scales the progress
     * events, e.g. page 2 of 3 reports 100 of 150.
     */
    private int limit = 50;
    /**
     * Set only in onDestroy. Image callbacks and download loops read it, so work started before
     * destruction ends at its next check.
     */
    private boolean isStop = false;
    /**
     * 1-based page of the current case update run. The callback advances it and nothing resets it,
     * so it starts at 1 again only with a new service instance.
     */
    private int case_page = 1;
    /**
     * Resume date and mode sent with every case request. They are loaded once in onCreate and stay
     * unchanged while the pages advance.
     */
    private String case_up_date = "";
    private String case_type = "1";
    /**
     * Image checkpoint values, reloaded from preferences each time an image run starts.
     */
    private String case_img_up_date = "";
    private String case_img_type = "";
    /**
     * Product counterpart of case_page, with the same lifetime.
     */
    private int product_page = 1;
    private String product_up_date = "";
    private String product_img_up_date = "";
    private String product_type = "1";
    private String product_img_type = "";
    /**
     * Preference flags where "1" turns on automatic image download (is_automate) or marks a
     * finished first download for a stream, which stops that stream's progress events.
     */
    private String is_automate, case_is, product_is, case_img_is, product_img_is, template_img_is;
    private String template_up_date = "";
    private String template_img_up_date = "";
    private String template_img_type = "";
    /**
     * Version code stored by the previous run. It is read before cleanCache overwrites the stored
     * value, so the threshold checks see the old number.
     */
    private int versionCode = 0;
    /**
     * Pause flags, one per image stream. A true flag ends the loop before its next file, and it is
     * the only state in which a start event relaunches the stream.
     */
    private boolean case_img_stop = false;
    private boolean product_img_stop = false;
    private boolean template_img_stop = false;
    /**
     * Generation counters bumped on each restart. A loop captures the value at launch and returns
     * once the value differs, so an older loop still inside a download cannot keep running next to
     * the new one.
     */
    private volatile int case_img_gen = 0, product_img_gen = 0, template_img_gen = 0;
    /**
     * Image loops run here, one task per stream run.
     */
    private ExecutorService executorService;
    /**
     * Single thread for the periodic login log upload.
     */
    private ScheduledExecutorService scheduledExecutorService;

    @Override
    public void onCreate() {
        super.onCreate();
        executorService = Executors.newFixedThreadPool(10);
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        realm = AppApplication.getRealm();
        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //获取图片下载设置标识
        is_automate = SPUtils.getInstance().getString(DownTag.AUTOMATE.name(), "1");
        // Must be read before cleanCache, which writes the new code to preferences.
        versionCode = (int) SPUtils.getInstance().getInt(DownTag.VERSION_CODE.name(), 0);
        // The preference reads below come after the resets, so they see any checkpoints cleanCache
        // has just emptied.
        cleanCache();
        // Stored resume values are used only when the matching table already has rows. With an
        // empty table the defaults (empty date, type "1") make the request start from scratch,
        // even if preferences still hold a date.
        long sizeC = realm.where(CaseBean.class).count();
        long sizeP = realm.where(ProductBean.class).count();
        long sizeT = realm.where(TemplateBean.class).count();
        if (sizeC > 0) {
            case_type = SPUtils.getInstance().getString(DownTag.CASE_UP_TYPE.name(), "1");
            case_up_date = SPUtils.getInstance().getString(DownTag.CASE_UP_DATE.name(), "");
            case_is = SPUtils.getInstance().getString(DownTag.CASE_IS.name(), "");
        }
        if (sizeP > 0) {
            product_type = SPUtils.getInstance().getString(DownTag.PRODUCT_UP_TYPE.name(), "1");
            product_up_date = SPUtils.getInstance().getString(DownTag.PRODUCT_UP_DATE.name(), "");
            product_is = SPUtils.getInstance().getString(DownTag.PRODUCT_IS.name(), "");
        }

        if(sizeT>0){
            template_up_date = SPUtils.getInstance().getString(DownTag.TEMPLATE_UP_DATE.name(), "");
        }
        // Every request starts without waiting for another, so the callbacks may arrive in any
        // order.
        getShareTXT();
        getProductAttr();
        getProductType();
        getCaseAttr();
        getTemplateUpdate();
        getProductUpdate();
        getCaseUpdate();
        // With automatic download off, the stop flags start true, so a later start event can still
        // launch each stream.
        if ("1".equals(is_automate)) {
            getProductImgUpdate();
            getCaseImgUpdate();
            getTemplateImgUpdate();
        } else {
            case_img_stop = true;
            product_img_stop = true;
            template_img_stop = true;
        }
        // Starts the login log upload; the first call goes out immediately, then one each minute.
        up_login_log();
    }

    // 按上次记录的版本号清理旧的缓存和更新记录
    private void cleanCache() {
        // The thresholds add up: a stored code of 0 runs every branch, while a stored 7 runs only
        // the <9 and <10 branches.
        if (versionCode < 3) {
            SPUtils.getInstance().put(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), "");
        }
        if (versionCode < 5) {
            // Deletes the downloaded files and empties every image checkpoint, so all images
            // download again.
            FileUtils.deleteFilesInDir(Constants.SDCARD_ROOT_PATH);
            SPUtils.getInstance().put(DownTag.PRODUCT_IMG_IS.name(), "");//是否初次更新
            SPUtils.getInstance().put(DownTag.PRODUCT_IMG_UP_DATE.name(), "");//上次更新时间
            SPUtils.getInstance().put(DownTag.PRODUCT_IMG_TYPE.name(), "1");//更新方式
            SPUtils.getInstance().put(DownTag.CASE_IMG_UP_DATE.name(), "");
            SPUtils.getInstance().put(DownTag.CASE_IMG_IS.name(), "");//是否初次更新
            SPUtils.getInstance().put(DownTag.CASE_IMG_TYPE.name(), "1");//更新方式
            SPUtils.getInstance().put(DownTag.TEMPLATE_IMG_UP_DATE.name(), "");//上次更新时间
            SPUtils.getInstance().put(DownTag.TEMPLATE_IMG_TYPE.name(), "1");//更新方式
            SPUtils.getInstance().put(DownTag.TEMPLATE_IMG_IS.name(), "");//是否初次更新
            SPUtils.getInstance().put(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), "");//样板间 草稿
        }
        if (versionCode < 9) {
            String info = SPUtils.getInstance().getString(LoginTag.LOGIN_INFO.name(), "");
            String token = SPUtils.getInstance().getString(LoginTag.USER_TOKEN.name(), "");
            // Clears every preference, then puts back the login info, the token and the
            // automatic-download choice that onCreate read earlier. Everything else, including all
            // sync checkpoints, starts over.
            SPUtils.getInstance().clear();
            SPUtils.getInstance().put(LoginTag.LOGIN_INFO.name(), info);
            SPUtils.getInstance().put(LoginTag.USER_TOKEN.name(), token);
            SPUtils.getInstance().put(DownTag.AUTOMATE.name(), is_automate);//自动下载
            //全部删除
            FileUtils.deleteFilesInDir(Constants.SDCARD_ROOT_PATH);
        }
        // Empties the record checkpoints, so products and cases download in full again.
        if (versionCode < 10) {
            SPUtils.getInstance().put(DownTag.CASE_UP_DATE.name(), "");//上次更新时间
            SPUtils.getInstance().put(DownTag.CASE_UP_TYPE.name(), "");//更新方式
            SPUtils.getInstance().put(DownTag.CASE_IS.name(), "");

            SPUtils.getInstance().put(DownTag.PRODUCT_UP_DATE.name(), "");//上次更新时间
            SPUtils.getInstance().put(DownTag.PRODUCT_UP_TYPE.name(), "");//更新方式
            SPUtils.getInstance().put(DownTag.PRODUCT_IS.name(), "");
        }
        // 24 is at least 10, so the next start skips every branch and the resets run only once.
        SPUtils.getInstance().put(DownTag.VERSION_CODE.name(), 24);
    }

    // 图片相对路径中不允许出现上级目录
    private static boolean hasParentSegment(String path) {
        if (path == null) {
            return false;
        }
        // Splits on both slash and backslash, so "img/../x.jpg" and "img\..\x.jpg" are rejected
        // while "a..b/c.jpg" passes. A null path returns false.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //android8.0 以上添加Notification
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        // Runs on every start request. startForeground keeps the service running as a foreground
        // service with this notification, under id 1.
        Notification.Builder builder = new Notification.Builder(this.getApplication())
                .setContentTitle("数据跟新")
                .setContentIntent(pendingIntent);
        // Notification channels are required from API 26. IMPORTANCE_MIN with no lights, no badge
        // and secret lockscreen visibility keeps the notification as quiet as the platform allows.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "CHANNEL_ONE_ID";
            String CHANNEL_ONE_NAME = "CHANNEL_ONE_NAME";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(CHANNEL_ONE_ID);
        }
        Notification notification = builder.build();
        startForeground(1, notification);
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onCreate and the whole sync again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Raised first so that running loops exit at their next check.
        isStop = true;
        // Callbacks that arrive later find Realm closed and return without writing.
        realm.close();
        // shutdown accepts no new tasks but does not interrupt running ones; those end through
        // isStop.
        executorService.shutdown();
        scheduledExecutorService.shutdown();
        // Compacts the database file once this service's instance is closed.
        Realm.compactRealm(AppApplication.realmConfig);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the main thread. Codes 1, 2 and 3 select product, case and template images, and any
     * other code is ignored. A start acts only while the stream is paused, so repeated starts
     * never launch a second loop, and the gen bump makes any loop from an earlier run quit. A stop
     * only sets the flag, and the running loop ends before its next file.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onControlImageEvent(ControlImageDownEvent event) {
        if (event == null) {
            return;
        }
        int type_code = event.getType();
        boolean isStart = event.isStart();
        switch (type_code) {
            case 1:
                if (isStart) {
                    if (product_img_stop) {
                        product_img_stop = false;
                        product_img_gen++;
                        getProductImgUpdate();
                    }
                } else {
                    product_img_stop = true;
                }
                break;
            case 2:
                if (isStart) {
                    if (case_img_stop) {
                        case_img_stop = false;
                        case_img_gen++;
                        getCaseImgUpdate();
                    }
                } else {
                    case_img_stop = true;
                }
                break;
            case 3:
                if (isStart) {
                    if (template_img_stop) {
                        template_img_stop = false;
                        template_img_gen++;
                        getTemplateImgUpdate();
                    }
                } else {
                    template_img_stop = true;
                }
                break;

        }
    }

    //案例属性
    private void getCaseAttr() {
        // Stores the attribute list as JSON under CASE_ATTR. An empty or missing list keeps the
        // previously stored value.
        CaseManager.getInstance().getCaseAttr(new JsonCallback<BaseRespone<ListBean<ProductTypeAttr>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<ProductTypeAttr>>> response) {
                ListBean<ProductTypeAttr> listBean = response.body().data;
                List<ProductTypeAttr> list = listBean.getList();
                Log.d(TAG, "获取案例属性:" + (list == null ? 0 : list.size()));
                if (list != null && !list.isEmpty()) {
                    SPUtils.getInstance().put(DownTag.CASE_ATTR.name(), ConvertGson.toJson(list));
                }
            }
        });
    }

    //案例更新
    private void getCaseUpdate() {
        // Fetches one page. The callback calls this method again for the next page, so pages load
        // one after another, never in parallel.
        CaseManager.getInstance().getCaseUpdate(case_page, limit, case_up_date, case_type, new JsonCallback<BaseRespone<ListBean<CaseBean>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<CaseBean>>> response) {
                ListBean<CaseBean> listBean = response.body().data;
                List<CaseBean> list = listBean.getList();
                int pages = listBean.getPages();
                Log.d(TAG, "获取案例更新==总页数：" + pages + "，当前页：" + case_page + ",更新数：" + (list == null ? 0 : list.size()));
                // The service may have been destroyed while the request was in flight.
                if (realm.isClosed()) {
                    return;
                }
                if (list != null && !list.isEmpty()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.insertOrUpdate(list);
                        }
                    });
                    // The checkpoint is the otime of the page's last row, saved only after the
                    // page is in Realm.
                    SPUtils.getInstance().put(DownTag.CASE_UP_DATE.name(), list.get(list.size() - 1).getOtime());//上次更新时间
                    if (!"1".equals(case_is)) {//首次下载完成前发送进度
                        // Progress is pages done times limit against total pages times limit, e.g.
                        // page 2 of 3 posts 100 of 150. Event type 2 marks cases.
                        EventBus.getDefault().post(new DataEvent(2, case_page * limit, (limit * pages)));//案例
                    }
                    // While pages remain, type "2" is stored. The last page stores "1", marks the
                    // first download as done and refreshes the favourites.
                    if (case_page < listBean.getPages()) {
                        case_page++;
                        SPUtils.getInstance().put(DownTag.CASE_UP_TYPE.name(), "2");
                        getCaseUpdate();
                    } else {
                        SPUtils.getInstance().put(DownTag.CASE_UP_TYPE.name(), "1");
                        SPUtils.getInstance().put(DownTag.CASE_IS.name(), "1");
                        getCaseFav();
                    }
                } else {
                    // An empty reply means nothing newer. If Realm already holds cases, the run
                    // counts as complete and favourites are refreshed; an empty table leaves
                    // CASE_IS unchanged and skips the favourites.
                    if (realm.where(CaseBean.class).count() > 0) {
                        SPUtils.getInstance().put(DownTag.CASE_IS.name(), "1");
                        getCaseFav();
                    }
                }
            }
        });
    }

    //案例图片更新
    private void getCaseImgUpdate() {
        // Reloaded on every call, so a resumed run continues from the last file the previous loop
        // saved.
        case_img_up_date = SPUtils.getInstance().getString(DownTag.CASE_IMG_UP_DATE.name(), "");
        case_img_type = SPUtils.getInstance().getString(DownTag.CASE_IMG_TYPE.name(), "");
        case_img_is = SPUtils.getInstance().getString(DownTag.CASE_IMG_IS.name(), "");
        // Captured before the request, so a stop and start that happen during the request retire
        // this run.
        final int gen = case_img_gen;
        CaseManager.getInstance().getCaseImgUpdate(case_img_up_date, case_img_type, new JsonCallback<BaseRespone<ListBean<ImageUpdate>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<ImageUpdate>>> response) {
                ListBean<ImageUpdate> listBean = response.body().data;
                List<ImageUpdate> list = listBean.getList();
                Log.d(TAG, "获取案例图片更新:" + (list == null ? 0 : list.size()));
                if (list != null && !list.isEmpty()) {
                    // A pause or destroy during the request drops the list without submitting a
                    // task.
                    if (isStop || case_img_stop) {
                        return;
                    }
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < list.size(); i++) {
                                // The gen check comes first, so a retired loop quits even when the
                                // new run has cleared the stop flag.
                                if (gen != case_img_gen) {
                                    return;
                                }
                                // Losing the network pauses the stream, and only a later start
                                // event relaunches it.
                                if (!SystemUtil.isNetworkConnected(Utils.getContext())) {
                                    case_img_stop = true;
                                    return;
                                }
                                if (isStop || case_img_stop) {
                                    return;
                                }
                                String type;
                                if ("1".equals(list.get(i).getType())) {//小字典
                                    type = ApiManager.IMG_T;
                                } else {
                                    type = ApiManager.IMG_F;
                                }
                                String path = ApiManager.createImgURL(list.get(i).getPath(), type);
                                // A path with a ".." segment counts as failed and sends no
                                // request.
                                int ret = hasParentSegment(list.get(i).getPath()) ? -1
                                        : HttpDownloader.downfile(path, Constants.SDCARD_HIDE_PATH + list.get(i).getPath());
                                if (ret < 0) {
                                    Log.e(TAG, "案例图片下失败===" + path);
                                }
                                // The checkpoint is written after each file whether or not its
                                // download succeeded, so the saved date moves past a failed image.
                                SPUtils.getInstance().put(DownTag.CASE_IMG_TYPE.name(), "2");//下载中断,用于从断点
                                SPUtils.getInstance().put(DownTag.CASE_IMG_UP_DATE.name(), list.get(i).getOtime());
                                if (!"1".equals(case_img_is)) {//首次下载完成前发送进度
                                    // Progress counts the files in this reply, e.g. the 3rd of 40
                                    // posts 3 of 40.
                                    EventBus.getDefault().post(new ImageEvent(2, i + 1, list.size()));//案例
                                }
                            }
                            // Reached only when the loop finishes every file. An early return
                            // leaves type "2" and the first-download flag as they were, so the
                            // next run resumes.
                            SPUtils.getInstance().put(DownTag.CASE_IMG_TYPE.name(), "1");
                            SPUtils.getInstance().put(DownTag.CASE_IMG_IS.name(), "1");
                        }
                    });
                }
            }
        });
    }

    //案例收藏更新
    private void getCaseFav() {
        // Replaces the favourite flags: every case is first set to "2", then each case whose id
        // appears in the reply is set to "1". The steps run as two transactions, so a reader
        // between them sees no favourites, and an empty reply leaves every case at "2".
        CaseManager.getInstance().getCaseFav("", new JsonCallback<BaseRespone<ListBean<CaseFav>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<CaseFav>>> response) {
                if (realm.isClosed()) {
                    return;
                }
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.where(CaseBean.class).findAll().setValue("is_fav", "2");
                    }
                });
                ListBean<CaseFav> listBean = response.body().data;
                List<CaseFav> list = listBean.getList();
                if (realm.isClosed()) {
                    return;
                }
                if (list != null && !list.isEmpty()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            for (CaseFav bean : list) {
                                if (realm.isClosed()) {
                                    return;
                                }
                                // An id that is not a number makes Integer.valueOf throw inside
                                // the transaction.
                                realm.where(CaseBean.class).equalTo("id", Integer.valueOf(bean.getId())).findAll().setValue("is_fav", "1");
                            }
                        }
                    });
                    Log.e(TAG, "更新案例收藏");
                }
            }
        });
    }


    //产品属性
    private void getProductAttr() {
        // Same as getCaseAttr, stored under PRODUCT_ATTR.
        ProductManager.getInstance().getProductAttr(new JsonCallback<BaseRespone<ListBean<ProductTypeAttr>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<ProductTypeAttr>>> response) {
                ListBean<ProductTypeAttr> listBean = response.body().data;
                List<ProductTypeAttr> list = listBean.getList();
                Log.d(TAG, "获取产品属性:" + (list == null ? 0 : list.size()));
                if (list != null && !list.isEmpty()) {
                    SPUtils.getInstance().put(DownTag.PRODUCT_ATTR.name(), ConvertGson.toJson(list));
                }
            }
        });
    }

    //产品分类
    private void getProductType() {
        // Stores the category list as JSON under PRODUCT_TYPE, keeping the old value when the
        // reply list is empty.
        ProductManager.getInstance().getProductType(new JsonCallback<BaseRespone<ListBean<ProductTypeBean>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<ProductTypeBean>>> response) {
                BaseRespone<ListBean<ProductTypeBean>> data = response.body();
                ListBean<ProductTypeBean> listBean = data.data;
                List<ProductTypeBean> list = listBean.getList();
                Log.d(TAG, "获取产品分类:" + (list == null ? 0 : list.size()));
                if (list != null && !list.isEmpty()) {
                    SPUtils.getInstance().put(DownTag.PRODUCT_TYPE.name(), ConvertGson.toJson(list));
                }
            }
        });
    }

    //产品更新
    private void getProductUpdate() {
        // Same chained paging as getCaseUpdate, with product_page, the PRODUCT_* keys and progress
        // events of type 1. Favourites are refreshed after the last page.
        ProductManager.getInstance().getProductUpdate(product_page, limit, product_up_date, product_type, new JsonCallback<BaseRespone<ListBean<ProductBean>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<ProductBean>>> response) {
                ListBean<ProductBean> listBean = response.body().data;
                List<ProductBean> list = listBean.getList();
                int pages = listBean.getPages();
                Log.d(TAG, "获取产品更新==总页数：" + listBean.getPages() + "，当前页：" + product_page + ",更新数：" + (list == null ? 0 : list.size()));
                if (realm.isClosed()) {
                    return;
                }
                if (list != null && !list.isEmpty()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.insertOrUpdate(list);
                        }
                    });
                    SPUtils.getInstance().put(DownTag.PRODUCT_UP_DATE.name(), list.get(list.size() - 1).getOtime());//上次更新时间
                    if (!"1".equals(product_is)) {//首次下载完成前发送进度
                        // e.g. page 1 of 4 posts 50 of 200.
                        EventBus.getDefault().post(new DataEvent(1, product_page * limit, (limit * pages)));//产品
                    }
                    if (product_page < listBean.getPages()) {
                        product_page++;
                        SPUtils.getInstance().put(DownTag.PRODUCT_UP_TYPE.name(), "2");
                        getProductUpdate();
                    } else {
                        SPUtils.getInstance().put(DownTag.PRODUCT_UP_TYPE.name(), "1");
                        SPUtils.getInstance().put(DownTag.PRODUCT_IS.name(), "1");
                        getProductFav();
                    }
                } else {
                    // Same empty-reply rule as for cases: the first download counts as done only
                    // when products already exist.
                    if (realm.where(ProductBean.class).count() > 0) {
                        SPUtils.getInstance().put(DownTag.PRODUCT_IS.name(), "1");
                        getProductFav();
                    }

                }
            }
        });
    }

    //产品图片更新
    private void getProductImgUpdate() {
        // Same checkpoint reload and generation capture as getCaseImgUpdate.
        product_img_up_date = SPUtils.getInstance().getString(DownTag.PRODUCT_IMG_UP_DATE.name(), "");
        product_img_type = SPUtils.getInstance().getString(DownTag.PRODUCT_IMG_TYPE.name(), "");
        product_img_is = SPUtils.getInstance().getString(DownTag.PRODUCT_IMG_IS.name(), "");
        final int gen = product_img_gen;
        ProductManager.getInstance().getProductImgUpdate(product_img_up_date, product_img_type, new JsonCallback<BaseRespone<ListBean<ImageUpdate>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<ImageUpdate>>> response) {
                ListBean<ImageUpdate> listBean = response.body().data;
                List<ImageUpdate> list = listBean.getList();

                Log.d(TAG, "获取产品图片更新:" + (list == null ? 0 : list.size()));
                if (list != null && !list.isEmpty()) {
                    if (isStop || product_img_stop) {
                        return;
                    }
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < list.size(); i++) {
                                if (gen != product_img_gen) {
                                    return;
                                }
                                if (!SystemUtil.isNetworkConnected(getApplicationContext())) {
                                    product_img_stop = true;
                                    return;
                                }
                                // Unlike the case loop, a destroy here also marks the stream
                                // paused, so a start event can relaunch it.
                                if (isStop || product_img_stop) {
                                    product_img_stop = true;
                                    return;
                                }
                                String type;
                                if ("1".equals(list.get(i).getType())) {//小字典
                                    type = ApiManager.IMG_T;
                                } else {
                                    type = ApiManager.IMG_F;
                                }
                                String path = ApiManager.createImgURL(list.get(i).getPath(), type);
                                int ret = hasParentSegment(list.get(i).getPath()) ? -1
                                        : HttpDownloader.downfile(path, Constants.SDCARD_HIDE_PATH + list.get(i).getPath());
                                if (ret < 0) {
                                    Log.e(TAG, "产品图片下载失败===" + path);
                                }
                                // Written after each file, success or not, just as for cases.
                                SPUtils.getInstance().put(DownTag.PRODUCT_IMG_TYPE.name(), "2");//下载中断,用于从断点
                                SPUtils.getInstance().put(DownTag.PRODUCT_IMG_UP_DATE.name(), list.get(i).getOtime());
                                if (!"1".equals(product_img_is)) {//首次下载完成前发送进度
                                    EventBus.getDefault().post(new ImageEvent(1, i + 1, list.size()));//产品
                                }
                            }
                            // Reached only after every file; the writes come in the opposite order
                            // to the case loop, with the same end state.
                            SPUtils.getInstance().put(DownTag.PRODUCT_IMG_IS.name(), "1");
                            SPUtils.getInstance().put(DownTag.PRODUCT_IMG_TYPE.name(), "1");

                        }
                    });

                }
            }
        });
    }

    //产品收藏更新
    private void getProductFav() {
        // Same two-step replacement as getCaseFav, applied to products.
        ProductManager.getInstance().getProductFav("", new JsonCallback<BaseRespone<ListBean<ProductFav>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<ProductFav>>> response) {
                if (realm.isClosed()) {
                    return;
                }
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.where(ProductBean.class).findAll().setValue("is_fav", "2");
                    }
                });
                ListBean<ProductFav> listBean = response.body().data;
                List<ProductFav> list = listBean.getList();
                if (realm.isClosed()) {
                    return;
                }
                if (list != null && !list.isEmpty()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            for (ProductFav bean : list) {
                                if (realm.isClosed()) {
                                    return;
                                }
                                realm.where(ProductBean.class).equalTo("id", Integer.valueOf(bean.getId())).findAll().setValue("is_fav", "1");
                            }
                        }
                    });

                    Log.e(TAG, "更新产品收藏");
                }
            }
        });
    }

    //样板间图片更新
    private void getTemplateImgUpdate() {
        // Same checkpoint reload and generation capture as the other image streams.
        template_img_up_date = SPUtils.getInstance().getString(DownTag.TEMPLATE_IMG_UP_DATE.name(), "");
        template_img_type = SPUtils.getInstance().getString(DownTag.TEMPLATE_IMG_TYPE.name(), "");
        template_img_is = SPUtils.getInstance().getString(DownTag.TEMPLATE_IMG_IS.name(), "");
        final int gen = template_img_gen;
        TemplateManger.getInstance().getTemplateImgUpdate(template_img_up_date, template_img_type, new JsonCallback<BaseRespone<ListBean<ImageUpdate>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<ImageUpdate>>> response) {
                ListBean<ImageUpdate> listBean = response.body().data;
                List<ImageUpdate> list = listBean.getList();
                Log.d(TAG, "获取样板间图片更新:" + (list == null ? 0 : list.size()));
                if (list != null && !list.isEmpty()) {
                    if (isStop || template_img_stop) {
                        return;
                    }
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < list.size(); i++) {
                                if (gen != template_img_gen) {
                                    return;
                                }
                                // Besides pausing, logs the not_net string resource.
                                if (!SystemUtil.isNetworkConnected(getApplicationContext())) {
                                    template_img_stop = true;
                                    Log.e(TAG, getResources().getString(R.string.not_net));
                                    return;
                                }
                                if (isStop || template_img_stop) {
                                    return;
                                }
                                // Type "1" uses a fixed "/small" suffix, "4" uses IMG_T and any
                                // other type an empty suffix. The product and case loops instead
                                // map every type other than "1" to IMG_F.
                                String type = "";
                                if ("1".equals(list.get(i).getType())) {//小字典
                                    type = "/small";
                                } else if ("4".equals(list.get(i).getType())) {
                                    type = ApiManager.IMG_T;
                                }
                                String path = ApiManager.createImgURL(list.get(i).getPath(), type);
                                int ret = hasParentSegment(list.get(i).getPath()) ? -1
                                        : HttpDownloader.downfile(path, Constants.SDCARD_HIDE_PATH + list.get(i).getPath());
                                // Unlike the other streams, a failed file pauses the stream and
                                // returns before its checkpoint, so the next run starts again at
                                // this file. That run needs a start event.
                                if (ret < 0) {
                                    template_img_stop = true;
                                    Log.e(TAG, "获取样板间图片下载失败===" + path);
                                    return;
                                }
                                SPUtils.getInstance().put(DownTag.TEMPLATE_IMG_TYPE.name(), "2");//下载中断,用于从断点
                                // Set to "0" after each file and to "1" only after the whole list.
                                // Progress events still follow the value read when the run began.
                                SPUtils.getInstance().put(DownTag.TEMPLATE_IMG_IS.name(), "0");//用于从断点,如果没下载全,in=0
                                // The template checkpoint uses updatetime rather than otime.
                                SPUtils.getInstance().put(DownTag.TEMPLATE_IMG_UP_DATE.name(), list.get(i).getUpdatetime());
                                if (!"1".equals(template_img_is)) {//首次下载完成前发送进度
                                    EventBus.getDefault().post(new ImageEvent(3, i + 1, list.size()));//样板间
                                }
                            }
                            if (list.size() > 0) {
                                SPUtils.getInstance().put(DownTag.TEMPLATE_IMG_TYPE.name(), "1");
                                SPUtils.getInstance().put(DownTag.TEMPLATE_IMG_IS.name(), "1");
                            }

                        }
                    });
                }
            }
        });
    }

    //样板间数据跟新
    private void getTemplateUpdate() {
        // One request with the stored date and a fixed type "1", with no paging. The whole reply
        // goes into Realm, and the updatetime of its last row becomes the next date.
        TemplateManger.getInstance().getTemplateUpdate(template_up_date, "1", new JsonCallback<BaseRespone<TemplateList>>() {
            @Override
            public void onSuccess(Response<BaseRespone<TemplateList>> response) {
                BaseRespone<TemplateList> data = response.body();
                TemplateList listBean = data.data;
                List<TemplateBean> list = listBean.getTemplate_list();
                Log.d(TAG, "样板间跟新==总数：" + (list == null ? 0 : list.size()));
                if (list != null && !list.isEmpty()) {
                    // Skips the write if the service was destroyed while the request was in
                    // flight.
                    if (realm.isClosed()) {
                        return;
                    }
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.insertOrUpdate(list);
                        }
                    });

                    SPUtils.getInstance().put(DownTag.TEMPLATE_UP_DATE.name(), list.get(list.size() - 1).getUpdatetime());//上次更新时间
                }
            }
        });
    }

    //获取推广文案
    private void getShareTXT(){
        // Writes whatever list comes back without an empty check, so an empty reply replaces the
        // stored text.
        PublicManager.getInstance().getShareTXT(new JsonCallback<BaseRespone<ListBean<ShareTxt>>>(){
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<ShareTxt>>> response) {
                ListBean<ShareTxt> listBean = response.body().data;
                List<ShareTxt> list = listBean.getList();
                SPUtils.getInstance().put(DownTag.SHARE_TXT.name(), ConvertGson.toJson(list));
            }
        });
    }

    /**
     * 上传登录信息
     */
    private void up_login_log(){
        // Runs every minute from the first call until onDestroy shuts the scheduler down; the
        // replies are ignored.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().up_login_log("", new JsonCallback<BaseRespone>() {
                    @Override
                    public void onSuccess(Response<BaseRespone> response) {

                    }
                });
            }
        }, 0, 1, TimeUnit.MINUTES);//1分钟上传一次
    }
}
