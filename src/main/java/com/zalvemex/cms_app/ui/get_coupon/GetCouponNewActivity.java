package com.zalvemex.cms_app.ui.get_coupon;

import com.zalvemex.cms_app.ui.my.TbOrderCartActivity;

/**
 * 领券页: 在内置网页中打开 extra "url"
 */
public class GetCouponNewActivity extends TbOrderCartActivity {
}
