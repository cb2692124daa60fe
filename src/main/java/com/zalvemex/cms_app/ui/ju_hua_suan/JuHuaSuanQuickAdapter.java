/*
 * Binds each DataBean product to one item_juhuasuan_product row. BaseQuickAdapter calls convert
 * for every row it binds, and convert fills the platform icon, title, coupon amount, post-coupon
 * price, sales, crossed-out original price, video badge and main image. Each field has a fallback
 * branch, so a recycled row never keeps values from the item it showed before.
 */
package com.zalvemex.cms_app.ui.ju_hua_suan;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.bean.ju_hua_suan.DataBean;

import java.text.DecimalFormat;
import java.util.List;

public class JuHuaSuanQuickAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {
    /**
     * Context from the constructor, used only as the Glide.with argument for image loads.
     */
    private Context mContext;

    public JuHuaSuanQuickAdapter(List<DataBean> data, Context mContext) {
        super(R.layout.item_juhuasuan_product, data);
        this.mContext = mContext;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataBean dataBean) {
        //设置保留两位小数
        DecimalFormat df = new DecimalFormat("######0.00");

        //商品类型图标
        ImageView ivTmTb = baseViewHolder.getView(R.id.iv_tm_tb);
        // A tmall value of "0" selects icon_tb, any other non-null value selects icon_tm, and null
        // also falls back to icon_tb.
        if (dataBean.getTmall() != null) {
            if ("0".equals(dataBean.getTmall())) {//淘宝
                ivTmTb.setImageResource(R.mipmap.icon_tb);

            } else {//天猫
                ivTmTb.setImageResource(R.mipmap.icon_tm);
            }
        } else {
            ivTmTb.setImageResource(R.mipmap.icon_tb);
        }


        TextView tvOriginalPrice = baseViewHolder.getView(R.id.tv_original_price);

        //标题
        if (dataBean.getBussName() != null) {
            baseViewHolder.setText(R.id.tv_title, "　" + dataBean.getBussName());
        } else {
            baseViewHolder.setText(R.id.tv_title, "标题丢失");
        }

        if (dataBean.getQuanFee() != null) {
            // Only the integer part of the coupon is shown: "10.00" splits on the escaped dot into
            // "10" and "00", so the row shows "10". A value with no dot, such as "5", is shown as
            // it is.
            if (dataBean.getQuanFee().contains(".")) {
                String[] strings = dataBean.getQuanFee().split("\\.");
                baseViewHolder.setText(R.id.tv_coupon, "" + strings[0]);
            } else {
                baseViewHolder.setText(R.id.tv_coupon, "" + dataBean.getQuanFee());

            }
        } else {
            baseViewHolder.setText(R.id.tv_coupon, "--");
        }


        //券后价
        if (dataBean.getJuanhou() != null) {
            // The post-coupon price is parsed and then reformatted to two decimals by df, so
            // "12.5" becomes "12.50" and "9" becomes "9.00".
            double priceAfterCoupon = Double.parseDouble(dataBean.getJuanhou());
            baseViewHolder.setText(R.id.tv_price_after_coupon, "" + df.format(priceAfterCoupon));
        } else {
            baseViewHolder.setText(R.id.tv_price_after_coupon, "--");
        }


        if (dataBean.getSales() != null) {
            baseViewHolder.setText(R.id.tv_sales, "销量" + dataBean.getSales());
        } else {
            baseViewHolder.setText(R.id.tv_sales, "销量--");
        }

        //销售价
        if (dataBean.getShoujia() != null) {
            baseViewHolder.setText(R.id.tv_original_price, "¥" + dataBean.getShoujia());

        } else {
            baseViewHolder.setText(R.id.tv_original_price, "--");
        }

        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //设置中划线


        ImageView ivPlayBtn = baseViewHolder.getView(R.id.play_btn);
        // A null URL passes the first test, because "".equals(null) is false, and is then hidden
        // by the null check.
        if (!"".equals(dataBean.getVideoUrl()) && dataBean.getVideoUrl() != null) {
            ivPlayBtn.setVisibility(View.VISIBLE);
        } else {
            ivPlayBtn.setVisibility(View.GONE);
        }


        //商品主图

        if (dataBean.getPic() != null) {
            if (dataBean.getPic().contains("http")) {
                Glide.with(mContext).load(dataBean.getPic())
                        .crossFade()
                        .placeholder(R.mipmap.place_holder_product)
                        .into((ImageView) baseViewHolder.getView(R.id.iv_logo));
            } else {
                Glide.with(mContext).load("http:" + dataBean.getPic())
                        .crossFade()
                        .placeholder(R.mipmap.place_holder_product)
                        .into((ImageView) baseViewHolder.getView(R.id.iv_logo));

            }
        } else {
            ImageView ivLogo = baseViewHolder.getView(R.id.iv_logo);
            // Clearing first cancels any load still pending for this recycled ImageView, so a
            // previous item's image cannot replace the placeholder.
            Glide.clear(ivLogo);
            ivLogo.setImageResource(R.mipmap.place_holder_product);
        }
    }
}
