/*
 * Wraps the message list; each Message is read-only except for isreaded, whose setter lets the
 * read state change on the object, for example from "2" to "1".
 */
package com.solbelor.overland_smi.bean;

import java.util.List;

/**
 * The user's messages (getMyMsg).
 */
public class MessageBean {
    private List<Message> list;

    public List<Message> getList() {
        return list;
    }

    /**
     * One message. isreaded "1" read / "2" unread; msg_type "1"-"3" the category; content_type "5"
     * links the course content_id. link_id is the key delMyMsg takes.
     */
    public static class Message {
        private String link_id;
        private String title;
        private String time;
        private String content;
        /**
         * All flags here are strings, so compare them as "1".equals(isreaded); null or any other
         * value matches neither case.
         */
        private String isreaded;
        private String msg_type;
        private String content_type;
        private String content_id;

        public String getLink_id() {
            return link_id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getIsreaded() {
            return isreaded;
        }

        public void setIsreaded(String isreaded) {
            this.isreaded = isreaded;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public String getContent_type() {
            return content_type;
        }

        public String getContent_id() {
            return content_id;
        }
    }
}
