/*
 * Gson model of the search answer; SearchResultActivity shows data only when status is 200.
 */
package com.zalvemex.cms_app.bean.ju_hua_suan;

import java.util.List;

public class JuHuaSuanBean {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }
}
