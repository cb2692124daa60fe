/*
 * Drives SearchResultActivity under Robolectric and checks what its product list shows. One test
 * opens the screen with a search word, waits until the adapter reports two items, then compares
 * each row as a single string built by row(). The other test puts a product with no fields
 * straight into the list's adapter and checks the fallback texts. row() needs the row to be laid
 * out already, so each test waits for that before calling it.
 */
package com.zalvemex.cms_app.ui.search_result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.WithServer;
import com.zalvemex.cms_app.bean.ju_hua_suan.DataBean;
import com.zalvemex.cms_app.ui.ju_hua_suan.JuHuaSuanQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

public class SearchResultActivityTest extends WithServer {
    private SearchResultActivity activity;

    /** The row's texts, its play button's visibility and its Taobao / Tmall icon. */
    private String row(int position) {
        // findViewHolderForAdapterPosition returns null until the row has been laid out, which is
        // why both tests await before reading rows.
        View item = activity.rvList.findViewHolderForAdapterPosition(position).itemView;
        String texts = "";
        // Each text is followed by '|', even when it is empty, so every field keeps a fixed place
        // in the string.
        for (int id : new int[]{R.id.tv_title, R.id.tv_coupon, R.id.tv_price_after_coupon, R.id.tv_sales, R.id.tv_original_price}) {
            texts += ((TextView) item.findViewById(id)).getText() + "|";
        }
        // Robolectric's shadow remembers the resource id the drawable was created from; that id
        // tells the Tmall icon from any other, and any other icon is reported as tb.
        int icon = shadowOf(((ImageView) item.findViewById(R.id.iv_tm_tb)).getDrawable()).getCreatedFromResId();
        // Example: a visible play button with the Tmall icon appends "play|tm"; a hidden or gone
        // button with another icon appends "|tb".
        return texts + (item.findViewById(R.id.play_btn).getVisibility() == View.VISIBLE ? "play|" : "|") + (icon == R.mipmap.icon_tm ? "tm" : "tb");
    }

    @Test
    public void listsTheCmsProductsForTheSearch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("search", "手机");
        activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        assertEquals("手机", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The rows are not there when setup() returns, so the checks wait until the adapter holds
        // two items.
        await(() -> activity.rvList.getAdapter().getItemCount() == 2);
        assertEquals("　透明手机壳|5|14.90|销量3210|¥19.90|play|tm", row(0));
        assertEquals("　手机支架|10|19.00|销量87|¥29.00||tb", row(1));

        click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aProductWithMissingFieldsShowsPlaceholders() throws Exception {
        // No intent is given, so the screen has no search word; the test fills the adapter itself.
        activity = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        ((JuHuaSuanQuickAdapter) activity.rvList.getAdapter()).setNewData(new ArrayList<>(
                Collections.singletonList(new Gson().fromJson("{}", DataBean.class))));
        // setNewData only marks the list changed, so the holder for row 0 exists only after the
        // next layout.
        await(() -> activity.rvList.findViewHolderForAdapterPosition(0) != null);
        // Parsing "{}" leaves the bean's fields unset. The prefix covers the five texts and a
        // hidden play button, but not the icon.
        assertTrue(row(0).startsWith("标题丢失|--|--|销量--|--||"));
    }
}
