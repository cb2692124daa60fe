/*
 * Binds each ProductCouponBean into a result row: five text views get the title, the prefixed
 * price, qhPrice, the coupon amount and the sales, and Glide loads the picture into iv_logo.
 */
package com.zalvemex.cms_app.ui.search_result;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.bean.query_coupon.ProductCouponBean;

import java.util.List;

public class SearchAllQuickAdapter extends BaseQuickAdapter<ProductCouponBean, BaseViewHolder> {
    private Context mContext;

    public SearchAllQuickAdapter(int layoutResId, List<ProductCouponBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProductCouponBean productCouponBean) {
        // Values are concatenated as they are, so a null price shows as "¥null" and a coupon
        // amount of "5.0" shows as "5.0元券".
        baseViewHolder.setText(R.id.tv_title, productCouponBean.getTitle())
                .setText(R.id.tv_price, "¥" + productCouponBean.getZkPrice())
                .setText(R.id.tv_price_after_coupon, productCouponBean.getQhPrice())
                .setText(R.id.tv_coupon, productCouponBean.getCouponAmount() + "元券")
                .setText(R.id.tv_sales, "销量" + productCouponBean.getBiz30day());

        //商品主图
        String pic = productCouponBean.getPictUrl();
        Glide.with(mContext).load(pic != null && !pic.contains("http") ? "http:" + pic : pic)
                .crossFade()
                .placeholder(R.mipmap.place_holder_product)
                .into((ImageView) baseViewHolder.getView(R.id.iv_logo));
    }
}
