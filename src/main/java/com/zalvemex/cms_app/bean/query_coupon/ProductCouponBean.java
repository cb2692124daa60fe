/*
 * Row model for SearchAllQuickAdapter; unlike the response beans it has setters, so it is filled
 * field by field, and every value, prices and sales included, is a String.
 */
package com.zalvemex.cms_app.bean.query_coupon;

public class ProductCouponBean {
    private String pictUrl;
    private String title;
    private String zkPrice;
    /**
     * The adapter puts qhPrice into tv_price_after_coupon exactly as stored, while zkPrice gets a
     * "¥" prefix, so qhPrice must already carry whatever formatting the row should show.
     */
    private String qhPrice;
    private String couponAmount;
    private String tbId;
    private String biz30day;

    public String getPictUrl() {
        return pictUrl;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZkPrice() {
        return zkPrice;
    }

    public void setZkPrice(String zkPrice) {
        this.zkPrice = zkPrice;
    }

    public String getQhPrice() {
        return qhPrice;
    }

    public void setQhPrice(String qhPrice) {
        this.qhPrice = qhPrice;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getTbId() {
        return tbId;
    }

    public void setTbId(String tbId) {
        this.tbId = tbId;
    }

    public String getBiz30day() {
        return biz30day;
    }

    public void setBiz30day(String biz30day) {
        this.biz30day = biz30day;
    }
}
