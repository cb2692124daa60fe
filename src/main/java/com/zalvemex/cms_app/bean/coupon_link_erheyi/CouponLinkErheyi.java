/*
 * Gson model of a response carrying statusCode and a data object with the couponLike string;
 * absent keys leave 0 or null.
 */
package com.zalvemex.cms_app.bean.coupon_link_erheyi;

public class CouponLinkErheyi {
    private int statusCode;
    private DataBean data;

    public int getStatusCode() {
        return statusCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String couponLike;

        public String getCouponLike() {
            return couponLike;
        }
    }
}
