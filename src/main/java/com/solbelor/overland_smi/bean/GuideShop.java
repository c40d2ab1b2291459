package com.solbelor.overland_smi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A shopping-guide question (getShoppingQuestion). index and size are set locally: the page's
 * 1-based position and the number of questions.
 */
public class GuideShop implements Serializable {
    private String question;
    private List<AnswerListBean> answer_list;
    private int index;
    private int size;

    public String getQuestion() {
        return question;
    }

    public List<AnswerListBean> getAnswer_list() {
        return answer_list;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * An answer image standing for a product attribute; isChecked is the local pick.
     */
    public static class AnswerListBean implements Serializable {
        private String answer_img;
        private String attr_id;
        public boolean isChecked;

        public String getAnswer_img() {
            return answer_img;
        }

        public String getAttr_id() {
            return attr_id;
        }
    }
}
