/*
 * Searches for the keyword in the "search" extra and lists the matches: the keyword becomes the
 * title, the list starts empty, and one GET carrying userid and keyword is sent from initView, its
 * answer parsed as JuHuaSuanBean.
 */
package com.zalvemex.cms_app.ui.search_result;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseActivity;
import com.zalvemex.cms_app.bean.ju_hua_suan.JuHuaSuanBean;
import com.zalvemex.cms_app.ui.ju_hua_suan.JuHuaSuanQuickAdapter;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 券库搜索: 本站商品
 */
public class SearchResultActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private JuHuaSuanQuickAdapter mQuickAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra gives null, which the TextView shows as empty text.
        String search = getIntent().getStringExtra("search");
        tvTitle.setText(search);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data and is attached right away, so the list stays empty
        // until an answer replaces its data.
        mQuickAdapter = new JuHuaSuanQuickAdapter(null, this);
        rvList.setAdapter(mQuickAdapter);

        RequestParams params = new RequestParams("http://api.cms-service.example/api/tkcms/search");
        params.addBodyParameter("userid", "YOUR_USER_ID");
        params.addBodyParameter("keyword", search);
        // The request is asynchronous: initView returns before any callback runs, and the
        // callbacks below are the only place the answer is handled.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JuHuaSuanBean juHuaSuanBean = new Gson().fromJson(result, JuHuaSuanBean.class);
                // Only status 200 replaces the list; any other status, an error or a cancel leaves
                // it as it was, with nothing shown to the user.
                if (200 == juHuaSuanBean.getStatus()) {
                    mQuickAdapter.setNewData(juHuaSuanBean.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }
}
