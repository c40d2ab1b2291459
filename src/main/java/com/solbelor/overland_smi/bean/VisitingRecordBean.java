/*
 * Groups visit entries under one month label, with each visit's customer, staff and time details
 * held as strings. Two helpers turn coded fields into Chinese labels. setMonth is the only setter,
 * so every other value is fixed once the object is filled.
 */
package com.solbelor.overland_smi.bean;

import java.util.List;

/**
 * Visit records of one month (getCustomerRecordList), months as "yyyy-MM".
 */
public class VisitingRecordBean {
    private String months;
    /**
     * May be null when the key is absent; nothing here initialises it.
     */
    private List<MonthsDataBean> months_data;

    public String getMonths() {
        return months;
    }

    public List<MonthsDataBean> getMonths_data() {
        return months_data;
    }

    /**
     * One visit. month is not sent: the list screen copies the group's months into it.
     */
    public static class MonthsDataBean {
        private String id;
        private String customer_id;
        private String customer_name;
        /**
         * Has no raw getter; it is read only through getSexString.
         */
        private String customer_sex;
        private String customer_tel;
        private String jobtitle;
        private String realname;
        private String datetime;
        private String num;
        private String time;
        private String is_new_customer;
        private String bgm;
        private String month;

        public String getId() {
            return id;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        /**
         * Only "2" reads as 女士; anything else as 先生.
         */
        public String getSexString() {
            // equals runs on the literal, so a null code does not throw; null and "1" both give
            // 先生.
            return "2".equals(customer_sex) ? "女士" : "先生";
        }

        public String getCustomer_tel() {
            return customer_tel;
        }

        public String getJobtitle() {
            return jobtitle;
        }

        public String getRealname() {
            return realname;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getNum() {
            return num;
        }

        public String getTime() {
            return time;
        }

        /**
         * Raw code; getIsNewCustomer turns it into a label.
         */
        public String getIs_new_customer() {
            return is_new_customer;
        }

        /**
         * Only "2" reads as 老客户; anything else as 新客户.
         */
        public String getIsNewCustomer() {
            // A null flag gives 新客户 instead of throwing, since equals is called on the literal.
            return "2".equals(is_new_customer) ? "老客户" : "新客户";
        }

        public String getBgm() {
            return bgm;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }
    }
}
