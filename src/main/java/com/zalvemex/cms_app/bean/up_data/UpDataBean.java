/*
 * Gson model of an update answer: status plus an other object with version, appVersion and
 * appIntro.
 */
package com.zalvemex.cms_app.bean.up_data;

public class UpDataBean {
    private int status;
    private OtherBean other;

    public int getStatus() {
        return status;
    }

    public OtherBean getOther() {
        return other;
    }

    public static class OtherBean {
        /**
         * 版本号
         */
        private String version;
        /**
         * Both version fields are strings; any newer-or-not check is up to the caller.
         */
        private String appVersion;
        private String appIntro;

        public String getVersion() {
            return version;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppIntro() {
            return appIntro;
        }
    }
}
