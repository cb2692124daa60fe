/*
 * Sends feedback typed into et_suggestion: tv_submit trims it, refuses empty input with a toast,
 * otherwise sends userid and content, and closes the screen once the answer's status is 200.
 */
package com.zalvemex.cms_app.ui.submit_suggestion;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseActivity;
import com.zalvemex.cms_app.utils.Utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SubmitSuggestionActivity extends BaseActivity {
    @BindView(R.id.et_suggestion)
    EditText etSuggestion;

    @Override
    public int getLayoutID() {
        return R.layout.activity_submit_suggestion;
    }

    /**
     * Nothing to prepare here: BaseActivity has already inflated the layout and bound etSuggestion
     * before this runs.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @OnClick(R.id.tv_submit)
    public void onClick(View view) {
        String content = etSuggestion.getText().toString().trim();
        // Whitespace-only input is empty after trim, so "   " also gets the prompt toast and no
        // request is made.
        if (content.isEmpty()) {
            Utils.showToast(this, "请输入您的意见", Toast.LENGTH_SHORT);
            return;
        }
        RequestParams params = new RequestParams("http://api.cms-service.example/api/tkcms/suggest");
        params.addBodyParameter("userid", "YOUR_USER_ID");
        params.addBodyParameter("content", content);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The answer is read as a generic JsonObject and only its "status" number is
                // checked; any other value gives the failure toast and keeps the screen open so
                // the text can be sent again.
                if (200 == new Gson().fromJson(result, JsonObject.class).get("status").getAsInt()) {
                    Utils.showToast(SubmitSuggestionActivity.this, "提交成功,感谢您的反馈!", Toast.LENGTH_SHORT);
                    finish();
                } else {
                    Utils.showToast(SubmitSuggestionActivity.this, "提交失败!", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Utils.showToast(SubmitSuggestionActivity.this, "提交失败!", Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
