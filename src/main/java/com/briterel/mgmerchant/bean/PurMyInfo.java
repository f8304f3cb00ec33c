/*
 * Carries the buyer's page data as an int status and a body. The body holds the avatar, user name,
 * rank name and rank expiration, all as text returned exactly as set.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;

/**
 * Reply of user/info for the buyer's "my" page: avatar, name and membership rank.
 */
public class PurMyInfo implements Serializable {

    /**
     * Reads 0 when never set, because it is a primitive int.
     */
    private int status;
    private BodyBean body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        /**
         * The avatar is a single String; this class does not load or check it.
         */
        private String headimg;
        private String user_name;
        private String rank_name;
        /**
         * Kept as text exactly as sent; this class neither parses it nor compares it with the
         * current time.
         */
        private String rank_expiration;

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getRank_name() {
            return rank_name;
        }

        public void setRank_name(String rank_name) {
            this.rank_name = rank_name;
        }

        public String getRank_expiration() {
            return rank_expiration;
        }

        public void setRank_expiration(String rank_expiration) {
            this.rank_expiration = rank_expiration;
        }
    }
}
