/*
 * Gson model of a response with a numeric status and a url string.
 */
package com.zalvemex.cms_app.bean.share_url;

public class SharePageBean {
    private int status;
    private String url;

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
