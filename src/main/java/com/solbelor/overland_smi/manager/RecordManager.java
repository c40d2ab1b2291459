/*
 * Holds the state of one recording session in a single process-wide object: customer, record id,
 * token, counter, chosen case and product lists, and the items to post. Callers fill these fields
 * through the setters while recording. clear resets the session and deletes the cached audio file
 * whose path is kept in SPUtils. startSendVoice and endSendVoice start and stop RecordingService
 * through the application context.
 */
package com.solbelor.overland_smi.manager;

import android.content.Intent;
import android.os.Build;

import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.bean.CaseFav;
import com.solbelor.overland_smi.bean.CustomerBean;
import com.solbelor.overland_smi.bean.CustomerRecordBean;
import com.solbelor.overland_smi.bean.PostRecordItem;
import com.solbelor.overland_smi.bean.ProductFav;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.service.RecordingService;
import com.solbelor.overland_smi.util.SPUtils;

import java.io.File;
import java.util.List;

/**
 * Description: 记录录音中的一些数据
 */
public class RecordManager {

    private List<CaseFav> caseFooter;
    private List<ProductFav> productFooter;
    private CustomerBean customerBean;
    private CustomerRecordBean customerRecordBean;
    private String customer_id;
    private String is_new_customer;
    private String record_remark;
    /**
     * Starts at 0 and is set back to 0 by clear.
     */
    private long recordTime =0;

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }
    private int num =0;
    private String token;
    private String record_id;

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    private List<PostRecordItem> valueList;

    /**
     * INSTANCE is built when Holder is first loaded, which happens on the first getInstance call.
     * The JVM runs that initialization exactly once, even with concurrent callers.
     */
    public static RecordManager getInstance() {
        return RecordManager.Holder.INSTANCE;
    }

    private static class Holder {
        private static final RecordManager INSTANCE = new RecordManager();
    }

    /**
     * The constructor is private, so the instance in Holder is the only one.
     */
    private RecordManager() {

    }

    // 重置录音相关数据
    public void clear(){
        // Every session field is reset here except customer_id, which keeps its last value until
        // it is set again.
        token =  null;
        record_id = null;
        is_new_customer = null;
        record_remark = null;
        recordTime =0;
        num =0;

        customerBean = null;
        customerRecordBean = null;
        valueList = null;

        caseFooter = null;
        productFooter = null;


        // 清除录音缓存文件及其记录
        String filepath = SPUtils.getInstance().getString(DownTag.RECORD_PATH.name());
        File file = new File(filepath);
        if(file.exists()){
            file.delete();
        }
        // Both stored keys are blanked after the delete, so the next session does not see this
        // session's file name or path.
        SPUtils.getInstance().put(DownTag.RECORD_NAME.name(), "");
        SPUtils.getInstance().put(DownTag.RECORD_PATH.name(), "");
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getIs_new_customer() {
        return is_new_customer;
    }

    public void setIs_new_customer(String is_new_customer) {
        this.is_new_customer = is_new_customer;
    }

    public String getRecord_remark() {
        return record_remark;
    }

    public void setRecord_remark(String record_remark) {
        this.record_remark = record_remark;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<CaseFav> getCaseFooter() {
        return caseFooter;
    }

    public void setCaseFooter(List<CaseFav> caseFooter) {
        this.caseFooter = caseFooter;
    }

    public List<ProductFav> getProductFooter() {
        return productFooter;
    }

    public void setProductFooter(List<ProductFav> productFooter) {
        this.productFooter = productFooter;
    }

    public CustomerBean getCustomerBean() {
        return customerBean;
    }

    public void setCustomerBean(CustomerBean customerBean) {
        this.customerBean = customerBean;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public CustomerRecordBean getCustomerRecordBean() {
        return customerRecordBean;
    }

    public void setCustomerRecordBean(CustomerRecordBean customerRecordBean) {
        this.customerRecordBean = customerRecordBean;
    }

    public List<PostRecordItem> getValueList() {
        return valueList;
    }

    public void setValueList(List<PostRecordItem> valueList) {
        this.valueList = valueList;
    }

    // 启动录音服务
    public void startSendVoice(){
        // The application context is used, so starting the service does not depend on any activity
        // being alive.
        Intent service = new Intent(AppApplication.getInstance(), RecordingService.class);
        // Android 8.0使用startForegroundService在前台启动新的服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppApplication.getInstance().startForegroundService(service);
        } else {
            AppApplication.getInstance().startService(service);
        }
    }

    // 关闭服务
    public void endSendVoice(){
        // stopService with an Intent for the same class stops RecordingService whether it was
        // started in the foreground or as a plain service.
        Intent endService = new Intent(AppApplication.getInstance(), RecordingService.class);
        AppApplication.getInstance().stopService(endService);
    }

}
