package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * Answer of hotfix/AutoUpdate. update_mode "-1" means the app is up to date; any other value is
 * passed to the update dialog.
 */
public class HotFixEntity {

    private int status;
    private BodyEntity body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public static class BodyEntity {

        private String packet_number;
        private String update_mode;
        private List<String> info; // lines of the update notes
        private String url; // download address of the new package

        public String getPacket_number() {
            return packet_number;
        }

        public void setPacket_number(String packet_number) {
            this.packet_number = packet_number;
        }

        public String getUpdate_mode() {
            return update_mode;
        }

        public void setUpdate_mode(String update_mode) {
            this.update_mode = update_mode;
        }

        public List<String> getInfo() {
            return info;
        }

        public void setInfo(List<String> info) {
            this.info = info;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
