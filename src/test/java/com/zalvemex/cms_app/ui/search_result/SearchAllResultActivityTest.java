/*
 * Opens SearchAllResultActivity for a keyword and checks, against the test server, what its list
 * shows after each control and each kind of answer. Every step waits with await for an exact row
 * count or toast, because each control sends a new request and the list changes only when its
 * answer lands.
 */
package com.zalvemex.cms_app.ui.search_result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.WithServer;
import com.zalvemex.cms_app.ui.get_coupon.GetCouponNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchAllResultActivityTest extends WithServer {
    private SearchAllResultActivity activity;

    private void open(String search) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAllResultActivity.class).putExtra("search", search);
        activity = Robolectric.buildActivity(SearchAllResultActivity.class, intent).setup().get();
        // open() returns only after the first answer has filled at least one row, so each test
        // starts from a loaded list.
        await(() -> activity.rvList.getAdapter().getItemCount() > 0);
    }

    private void clickAndList(int id, int rows) throws InterruptedException {
        click(activity.findViewById(id));
        await(() -> activity.rvList.getAdapter().getItemCount() == rows);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so row()
        // works only for rows on screen.
        return activity.rvList.findViewHolderForAdapterPosition(position).itemView;
    }

    private String texts(int position) {
        String texts = "";
        for (int id : new int[]{R.id.tv_title, R.id.tv_price, R.id.tv_price_after_coupon, R.id.tv_coupon, R.id.tv_sales}) {
            // Each text is followed by one space, so the five views give e.g. "手机支架 ¥19.40 14.40
            // 5.0元券 销量38 " with a trailing space.
            texts += ((TextView) row(position).findViewById(id)).getText() + " ";
        }
        return texts;
    }

    private Intent clickRow(int position) throws InterruptedException {
        click(row(position));
        // A one-element array lets the lambda keep the intent it pulled, since nextStarted hands
        // out each start only once.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    @Test
    public void listsPagesOfTwentyWithThePriceAfterCouponAndBackToTop() throws Exception {
        open("手机");
        assertEquals(20, activity.rvList.getAdapter().getItemCount());
        assertEquals("手机支架 ¥19.40 14.40 5.0元券 销量38 ", texts(1));

        // Scrolling to the last of the first 20 rows must load one more, giving 21, and show the
        // back-to-top button, which a click hides again.
        activity.rvList.scrollToPosition(19);
        await(() -> activity.rvList.getAdapter().getItemCount() == 21);
        assertEquals(View.VISIBLE, activity.ivBackTop.getVisibility());
        click(activity.ivBackTop);
        await(() -> activity.ivBackTop.getVisibility() == View.GONE);
    }

    @Test
    public void sortTabsAndPriceRangeSearchAgain() throws Exception {
        open("手机");
        clickAndList(R.id.rb_sell_count, 20);
        assertTrue(texts(0).endsWith("销量193 "));
        clickAndList(R.id.rb_tm, 10);
        clickAndList(R.id.rb_coupon, 14);

        click(activity.cbSx);
        assertTrue(activity.mDrawerLayout.isDrawerOpen() && activity.cbSx.isChecked());
        activity.etStartPrice.setText("20");
        activity.etEndPrice.setText("50");
        // A 20–50 price range must leave 2 rows, close the drawer and uncheck cbSx; reset followed
        // by the overall tab brings back 20 rows.
        clickAndList(R.id.tv_complete, 2);
        assertFalse(activity.mDrawerLayout.isDrawerOpen() || activity.cbSx.isChecked());
        assertTrue(texts(0).contains("¥28.90"));

        click(activity.findViewById(R.id.tv_reset));
        clickAndList(R.id.rb_zong, 20);
    }

    @Test
    public void switchesBetweenOneAndTwoColumns() throws Exception {
        open("手机");
        // The first toggle must switch rows to a horizontal layout and the icon to lie_biao1; the
        // second brings back a GridLayoutManager and lie_biao2.
        clickAndList(R.id.iv_lie_biao, 20);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) row(0)).getOrientation());
        assertEquals(R.mipmap.lie_biao1, shadowOf(activity.ivLieBiao.getDrawable()).getCreatedFromResId());
        clickAndList(R.id.iv_lie_biao, 20);
        assertTrue(activity.rvList.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.mipmap.lie_biao2, shadowOf(activity.ivLieBiao.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aResultOpensItsCouponLink() throws Exception {
        open("手机");
        // Without the client app the coupon link opens in GetCouponNewActivity as its "url" extra;
        // after install(), the next link goes to the app's browser activity as intent data.
        Intent page = clickRow(0);
        assertEquals(GetCouponNewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://coupon.cms-service.example/?itemId=1001", page.getStringExtra("url"));

        install("com.taobao.taobao");
        Intent app = clickRow(1);
        assertEquals("com.taobao.browser.BrowserActivity", app.getComponent().getClassName());
        assertEquals("https://coupon.cms-service.example/?itemId=1002", app.getDataString());

        // Once the third server item is removed, tapping row 2 must end in the failure toast.
        server.data.getAsJsonArray("items").remove(2);
        click(row(2));
        await(() -> "获取优惠券链接失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noResultOrAFailedAnswerShowsTheEmptyViewAndABlockedAnswerToasts() throws Exception {
        open("没有的东西");
        // With no matches, the list shows a single empty-view row holding the not-found text.
        assertEquals("没有找到相关商品", ((TextView) row(0)).getText().toString());

        // With server.blocked set, the next search must toast; with the server stopped, the
        // request fails and the latest dialog must be closed.
        server.blocked = true;
        click(activity.findViewById(R.id.rb_tm));
        await(() -> "访问受限,稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        server.stop();
        click(activity.findViewById(R.id.rb_zong));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void chooseOpensTheCouponLibrarySearchAndBackCloses() throws Exception {
        open("手机");
        click(activity.findViewById(R.id.iv_choose));
        assertTrue(activity.isFinishing());
        Intent intent = nextStarted();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("手机", intent.getStringExtra("search"));

        open("手机");
        click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }
}
