/*
 * Robolectric tests of the offline catalogue: signing in and opening MainActivity starts
 * DownService, whose sync fills Realm with products, cases and templates and whose downloads write
 * images under Constants.SDCARD_HIDE_PATH. The service is never started by the framework here;
 * runService takes the intent the activity asked for, drives the service by hand and keeps its
 * controller in the service field so stopService can tear it down after each test.
 * waitForCatalogue and image turn Realm counts and cache files into the conditions the tests wait
 * on. The first test grows the server's product table past one page, then deletes a product and
 * syncs again; the second turns automatic caching off, clears the cache, re-syncs and downloads
 * product images on demand from the settings.
 */
package com.solbelor.overland_smi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.mine.SettingActivity;
import com.solbelor.overland_smi.activity.product.ProductActivity;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.bean.data.CaseBean;
import com.solbelor.overland_smi.bean.data.ProductBean;
import com.solbelor.overland_smi.bean.data.TemplateBean;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.service.DownService;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.widget.dialog.DownImageDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import io.realm.Realm;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline catalogue: DownService's sync into Realm, the image cache, and the settings' download and clear-cache. */
public class OfflineCatalogueTest extends AppTest {
    /**
     * Null until runService runs; each later runService call replaces it, so the previous
     * controller must be destroyed first, as both tests do before a second sync.
     */
    private ServiceController<DownService> service;
    /**
     * One Realm handle, taken when the test instance is built, serves every count query in the
     * test.
     */
    private final Realm realm = AppApplication.getRealm();

    /** Runs the DownService the activity started, as the system would. */
    private void runService(Activity from) {
        // getNextStartedService consumes the recorded intent, so each start made by the activity
        // can be run only once.
        Intent intent = shadowOf(from).getNextStartedService();
        // A wrong or missing service start fails here, with the class names compared, instead of
        // deeper inside Robolectric.
        assertEquals(DownService.class.getName(), intent.getComponent().getClassName());
        // create then startCommand with flags 0 and start id 1 follows the calls the system makes
        // on a first startService.
        service = Robolectric.buildService(DownService.class, intent).create().startCommand(0, 1);
    }

    @After
    public void stopService() {
        // Skipped when a test fails before any service was run; otherwise destroy runs the
        // service's onDestroy.
        if (service != null) service.destroy();
    }

    /**
     * Cases (4) and templates (2) are fixed by the server data; only the product count varies: 6
     * as seeded, or 61 once the first test adds 55 copies.
     */
    private void waitForCatalogue(int products) {
        waitFor("the catalogue", () -> realm.where(ProductBean.class).count() == products
                && realm.where(CaseBean.class).count() == 4 && realm.where(TemplateBean.class).count() == 2);
    }

    private static File image(String key) {
        // The key is appended with no separator, so it must be a path relative to that directory,
        // such as "product/p6_2.png".
        return new File(Constants.SDCARD_HIDE_PATH + key);
    }

    private static int listed(ProductActivity products) {
        // Counts adapter items, not laid-out rows, so items off screen still count.
        return ((RecyclerView) products.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void theHomeSyncsAllPagesAndImagesAndTheNextSyncDropsADeletedProduct() {
        // The store is changed before sign-in so the very first sync already sees the larger
        // table.
        Store store = server.store();
        // 6 seeded products plus 55 copies gives 61, so with pages of 50 the sync must fetch a
        // second page holding 11.
        for (int i = 0; i < 55; i++) { // a second page of 50
            JsonObject p = Store.copy(store.byId("product", "1"));
            // Without these two fields each copy comes with no id of its own and no images to
            // download.
            p.remove("id");
            p.remove("product_img");
            p.addProperty("otime", store.now());
            store.add("product", p);
        }
        // Product 1 gains an image path whose ".." segment would resolve to SDCARD_HIDE_PATH +
        // "escaped.png" if it were followed.
        store.byId("product", "1").getAsJsonArray("product_img").add(Store.obj("img_path", "product/../escaped.png"));
        signIn("13800000001");
        MainActivity home = launch(MainActivity.class);
        runService(home);
        waitForCatalogue(61);
        TextView progress = home.findViewById(R.id.tv_sync);
        // The regex accepts whichever of the product or case labels was shown last, with either
        // full count, since the two syncs can finish in either order.
        assertTrue(progress.getText().toString(), progress.getText().toString().matches("(产品|案例)数据同步 (100/100|50/50)"));
        assertEquals(View.GONE, progress.getVisibility());
        // Favourite flags arrive after the rows exist, so they need a wait of their own beyond
        // waitForCatalogue.
        waitFor("the favourites", () -> "1".equals(realm.where(ProductBean.class).equalTo("id", 1).findFirst().getIs_fav())
                && "1".equals(realm.where(CaseBean.class).equalTo("id", 2).findFirst().getIs_fav()));
        // The product type list is kept in SPUtils under the DownTag.PRODUCT_TYPE name, not in
        // Realm.
        assertTrue(SPUtils.getInstance().getString(DownTag.PRODUCT_TYPE.name()).contains("地板"));
        // The sync also writes a log row of kind "login_log" to the server.
        waitFor("the login log", () -> !store.where("log", r -> "login_log".equals(Store.s(r, "kind"))).isEmpty());
        // the automatic switch is on by default
        waitFor("the images", () -> image("product/p6_2.png").exists() && image("case/c4_1.png").exists()
                && image("template/t2_nav.png").exists());
        // The escaped path is checked only after the other images exist, so a missing file means
        // it was skipped, not still on its way.
        assertFalse(image("escaped.png").exists()); // a ".." segment is never downloaded
        home.findViewById(R.id.tv_product).performClick();
        // The list matches the products with status "1", 60 here and 59 after the deletion, not
        // the 61 rows Realm holds.
        assertEquals(60, listed(next(home, ProductActivity.class)));

        // Only the server row changes; the app learns of it on its next sync.
        store.markDeleted("product", "2");
        // The first controller is destroyed before a new MainActivity starts another sync, so only
        // one service runs at a time.
        service.destroy();
        runService(launch(MainActivity.class));
        // The wait counts status "1" rows, so the deleted product is judged by its status, not by
        // the row count.
        waitFor("the deletion", () -> realm.where(ProductBean.class).equalTo("status", "1").count() == 59);
        assertEquals(59, listed(launch(ProductActivity.class)));
    }

    @Test
    public void withTheSwitchOffTheSettingsClearTheCacheAndDownloadImagesOnDemand() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn("13800000001");
        MainActivity home = launch(MainActivity.class);
        runService(home);
        // The catalogue and the images must be complete before clearing, so the clear below has
        // files and rows to remove.
        waitForCatalogue(6);
        waitFor("the images", () -> image("product/p6_2.png").exists() && image("case/c4_1.png").exists());
        home.findViewById(R.id.tv_setting).performClick();
        SettingActivity settings = next(home, SettingActivity.class);
        // Flips the automatic-download switch, which starts on, so later syncs leave images to the
        // settings' own downloads.
        settings.findViewById(R.id.sb_auto_cache).performClick();

        settings.findViewById(R.id.layout_cache).performClick();
        // The clear only happens after tv_ok in the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("缓存清除完毕", toast());
        // The product download entry must be enabled after the clear, since the on-demand download
        // below starts from it.
        assertTrue(settings.findViewById(R.id.ll_product).isEnabled());
        // Realm is emptied as well as the image files, so the catalogue has to be synced again.
        assertEquals(0, realm.where(ProductBean.class).count());
        assertFalse(image("product/p1.png").exists() || image("case/c1_1.png").exists());
        // Clearing stops the running DownService; the test then destroys its controller and runs
        // the service that the settings screen starts next, refilling the 6 products.
        assertTrue(shadowOf(settings).getNextStoppedService() != null);
        service.destroy();
        runService(settings);
        waitForCatalogue(6);

        // The download dialog is taken as the latest dialog right after the click, before the
        // wait.
        settings.findViewById(R.id.ll_product).performClick();
        DownImageDialog dialog = (DownImageDialog) ShadowDialog.getLatestDialog();
        TextView cached = settings.findViewById(R.id.tv_cache_produce);
        waitFor("the product images", () -> "已缓存".equals(cached.getText().toString()));
        // 18 of 18 is the dialog's count of product images once all are cached.
        assertEquals("已缓存图片 (18 / 18)", ((TextView) dialog.findViewById(R.id.tv_proccess)).getText().toString());
        assertTrue(image("product/p1.png").exists() && image("product/p6_2.png").exists());
        // the switch is off: the case images wait for their own download
        assertFalse(image("case/c1_1.png").exists());
        // The case label stays "未缓存" because only the product download was started.
        assertEquals("未缓存", ((TextView) settings.findViewById(R.id.tv_cache_case)).getText().toString());
    }
}
