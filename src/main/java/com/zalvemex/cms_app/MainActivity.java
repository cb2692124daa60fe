/*
 * Hosts the My tab in fl_content and turns the search box into a launch of the full search results
 * screen, passing the trimmed text as the "search" extra.
 */
package com.zalvemex.cms_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvemex.cms_app.base.BaseActivity;
import com.zalvemex.cms_app.ui.my.MyFragment;
import com.zalvemex.cms_app.ui.search_result.SearchAllResultActivity;

public class MainActivity extends BaseActivity {
    @BindView(R.id.et_search)
    EditText etSearch;

    @Override
    public int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the first creation adds the fragment; after recreation the fragment manager
        // restores it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new MyFragment()).commit();
        }
    }

    @OnClick(R.id.tv_search)
    public void onClick(View view) {
        Intent intent = new Intent(this, SearchAllResultActivity.class);
        intent.putExtra("search", etSearch.getText().toString().trim());
        startActivity(intent);
    }
}
