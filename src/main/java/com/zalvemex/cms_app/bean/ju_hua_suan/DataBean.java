/*
 * Gson model of one item in JuHuaSuanBean's data list; all eight fields are strings, so numbers
 * arrive as text and any arithmetic needs parsing first.
 */
package com.zalvemex.cms_app.bean.ju_hua_suan;

public class DataBean {
    /**
     * tmall : 0为淘宝,1为天猫
     */
    private String tmall;
    private String bussName;
    private String quanFee;
    private String juanhou;
    private String sales;
    private String shoujia;
    private String videoUrl;
    private String pic;

    /**
     * tmall is kept as text, so its flag must be compared as a string, not as an int.
     */
    public String getTmall() {
        return tmall;
    }

    public String getBussName() {
        return bussName;
    }

    public String getQuanFee() {
        return quanFee;
    }

    public String getJuanhou() {
        return juanhou;
    }

    public String getSales() {
        return sales;
    }

    public String getShoujia() {
        return shoujia;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPic() {
        return pic;
    }
}
