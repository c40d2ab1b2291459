/*
 * Models one witness post: its author, text, place, media, topics, comments, an optional score
 * badge and engagement counters. Identity and content fields are read-only, while the counters,
 * the giveup and fav flags, and a comment's text and author name have setters. Nothing ties a flag
 * to its counter, so a caller that flips is_giveup or is_fav must also change giveup_count or
 * fav_count to keep them consistent.
 */
package com.solbelor.overland_smi.bean;

import java.util.List;

/**
 * A witness post. create_time is "yyyy-MM-dd HH:mm:ss"; img_list holds image keys; the four
 * counters are ints the screens adjust locally; the is_ flags are "1" for yes.
 * score_level_user_data is set only on posts that complete a score task.
 */
public class WitnessBean {
    private String id;
    private String user_id;
    private String realname;
    private String headimg;
    private String create_time;
    private String content;
    private String address;
    /**
     * The getter returns this list itself, not a copy, so changes made through it alter the post;
     * the list may be null.
     */
    private List<String> img_list;
    private String video_url;
    private List<TopicListBean> topic_list;
    /**
     * Null on other posts, so check it before reading its fields.
     */
    private ScoreData score_level_user_data;
    /**
     * The setters store any int, including negatives, without checks.
     */
    private int giveup_count;
    private int comment_count;
    private int share_count;
    private int fav_count;
    /**
     * There is no boolean helper here, so compare with "1".equals(...) to keep a null flag from
     * throwing.
     */
    private String is_giveup;
    private String is_fav;
    /**
     * No setter: ownership comes only from the filled data.
     */
    private String is_mine;
    /**
     * May be null; comment_count is kept separately and is not derived from this list's size.
     */
    private List<CommentListBean> comment_list;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getRealname() {
        return realname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getImg_list() {
        return img_list;
    }

    public String getVideo_url() {
        return video_url;
    }

    public List<TopicListBean> getTopic_list() {
        return topic_list;
    }

    public ScoreData getScore_level_user_data() {
        return score_level_user_data;
    }

    public int getGiveup_count() {
        return giveup_count;
    }

    public void setGiveup_count(int giveup_count) {
        this.giveup_count = giveup_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getFav_count() {
        return fav_count;
    }

    public void setFav_count(int fav_count) {
        this.fav_count = fav_count;
    }

    public String getIs_giveup() {
        return is_giveup;
    }

    public void setIs_giveup(String is_giveup) {
        this.is_giveup = is_giveup;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public String getIs_mine() {
        return is_mine;
    }

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    /**
     * Topic reference attached to a post: id, title and is_push only, without TopicBean's icon or
     * isPush helper.
     */
    public static class TopicListBean {
        private String id;
        private String title;
        private String is_push;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIs_push() {
            return is_push;
        }
    }

    /**
     * The score task this post completes: badge image, level and task name, and a detail page url.
     */
    public static class ScoreData {
        private String img;
        private String level_name;
        private String item_name;
        private String url;

        public String getImg() {
            return img;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A comment; is_mine "1" lets the author delete it by id.
     */
    public static class CommentListBean {
        /**
         * id and is_mine have no setters, so a comment object created in code keeps both null,
         * while its text and realname can still be set.
         */
        private String id;
        private String comment;
        private String realname;
        private String is_mine;

        public String getId() {
            return id;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getIs_mine() {
            return is_mine;
        }
    }
}
