/*
 * Gson model of a nested answer: data holds a head with a String status and a pageList of items;
 * because status stays text, compare it as a string.
 */
package com.zalvemex.cms_app.bean.query_coupon;

import java.util.List;

public class QueryCouponBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private HeadBean head;
        private List<PageListBean> pageList;

        public HeadBean getHead() {
            return head;
        }

        public List<PageListBean> getPageList() {
            return pageList;
        }
    }

    public static class HeadBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }

    /**
     * Unlike the row model, numbers here are typed: auctionId is a long so ids above the int range
     * fit, prices are doubles, and biz30day is an int; a missing key reads as 0.
     */
    public static class PageListBean {
        private long auctionId;
        private String title;
        private String pictUrl;
        private double zkPrice;
        private double couponAmount;
        private int biz30day;

        public long getAuctionId() {
            return auctionId;
        }

        public String getTitle() {
            return title;
        }

        public String getPictUrl() {
            return pictUrl;
        }

        public double getZkPrice() {
            return zkPrice;
        }

        public double getCouponAmount() {
            return couponAmount;
        }

        public int getBiz30day() {
            return biz30day;
        }
    }
}
