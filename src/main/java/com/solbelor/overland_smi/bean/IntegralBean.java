package com.solbelor.overland_smi.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * Staff points ranking (getIntegralRanking): the user's own points and rank, then the ranked list.
 */
public class IntegralBean {
    private String my_integral;
    private String my_ranking;
    private List<ListBean> list;

    public String getMy_integral() {
        return my_integral;
    }

    public String getMy_ranking() {
        return my_ranking;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int ranking;
        private String headimg;
        private String realname;
        private String integral;
        private String shop_name;
        private String type_name;

        public int getRanking() {
            return ranking;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getRealname() {
            return realname;
        }

        public String getIntegral() {
            return integral;
        }

        /**
         * shop_name and type_name joined by a space; either one alone when the other is empty.
         */
        public String getShopAndTypeName() {
            if (TextUtils.isEmpty(type_name)) {
                return shop_name;
            }
            if (TextUtils.isEmpty(shop_name)) {
                return type_name;
            }
            return shop_name + " " + type_name;
        }
    }
}
