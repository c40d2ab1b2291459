/*
 * Lists the score tasks of one event level together with the count of unfinished ones; each
 * ScoreItem says how it is completed (type and operate_name), its dates and tip, and whether it is
 * done (create_time). unfin_count is a string, so it needs parsing, as Integer.parseInt("3") gives
 * 3, before it can be compared with zero.
 */
package com.solbelor.overland_smi.bean;

import java.util.List;

/**
 * An event's score tasks for a level (getScoreUserInfoV2). unfin_count is a numeric string.
 */
public class IntegralScoreInfo {
    private String unfin_count;
    private List<ScoreItem> list;

    public String getUnfin_count() {
        return unfin_count;
    }

    public List<ScoreItem> getList() {
        return list;
    }

    /**
     * One task; id is its score_level_user_id. type "1" takes submitted evidence, other types are
     * done by operate_name ("saw_course", "order_poster_share"). create_time "" means not done.
     */
    public static class ScoreItem {
        private String id;
        private String item_id;
        private String item_name;
        private String img;
        private String type;
        private String operate_name;
        private String operate_id;
        /**
         * enable and the date fields are strings too; compare or parse them before use.
         */
        private String enable;
        private String start_date;
        private String tip_date;
        private String tip;
        /**
         * The done state lives in this string rather than in a boolean; an empty check such as
         * TextUtils.isEmpty also catches null, which equals("") does not.
         */
        private String create_time;
        private String is_rerecord;

        public String getId() {
            return id;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public String getOperate_name() {
            return operate_name;
        }

        public String getOperate_id() {
            return operate_id;
        }

        public String getEnable() {
            return enable;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getTip_date() {
            return tip_date;
        }

        public String getTip() {
            return tip;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getIs_rerecord() {
            return is_rerecord;
        }
    }
}
