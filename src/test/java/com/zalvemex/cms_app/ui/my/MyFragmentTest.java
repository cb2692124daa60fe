/*
 * Exercises the My tab inside a fully set-up MainActivity, with every answer coming from the test
 * server. Tests change server.data before open() so the fragment's first requests see the new
 * values, click through WithServer.click so the main looper runs after each click, and wrap
 * anything that waits on an answer in await. nextStarted hands out each started intent once, so
 * two reads see two different starts.
 */
package com.zalvemex.cms_app.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvemex.cms_app.MainActivity;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.WithServer;
import com.zalvemex.cms_app.ui.submit_suggestion.SubmitSuggestionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class MyFragmentTest extends WithServer {
    private MainActivity activity;

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    /**
     * Writes size zero bytes, so the file length, and with it what a cache-size reading counts, is
     * exactly size; missing parent folders are created first.
     */
    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void newerVersionIsShownAndItsDialogOpensTheDownload() throws Exception {
        server.data.getAsJsonObject("version").addProperty("version", "3");
        server.data.getAsJsonObject("version").addProperty("appVersion", "1.2.0");
        open();
        await(() -> text(R.id.tv_vision).equals("有新版本v1.2.0"));
        // The click is repeated on every polling round until a dialog exists, so an early click
        // that shows nothing does not fail the test.
        await(() -> {
            click(R.id.rl_version);
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新增券库搜索", ((TextView) dialog.findViewById(R.id.tv_context)).getText().toString());
        click(dialog.findViewById(R.id.tv_click));
        assertEquals("http://down.cms-service.example/cms_app.apk", nextStarted().getDataString());
    }

    @Test
    public void contactOpensQqChatOrSaysQqIsMissingAndTheSameVersionIsTheLatest() throws Exception {
        open();
        // This first click comes before install(), so the missing-client toast is expected; after
        // install the same click must start the chat URI.
        click(R.id.rl_contact);
        assertEquals("请检查您是否已安装qq!", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mobileqq");
        await(() -> {
            click(R.id.rl_contact);
            return nextStarted().getDataString().equals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1");
        });
        // Twenty clicks with short sleeps and looper idles leave room for the version answer; with
        // the server data left unchanged, none of them may open a dialog and the label must stay
        // "V1.1.0".
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            click(R.id.rl_version);
        }
        assertEquals("V1.1.0", text(R.id.tv_vision));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("已经是最新版本!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taobaoOrderAndCartOpenTheAppOrTheInAppPage() {
        open();
        click(R.id.ll_tb_order);
        assertEquals("未安装淘宝客户端!", ShadowToast.getTextOfLatestToast());
        // The in-app page is built from the very intent the tab started, so its title and loaded
        // URL come from that intent's "title" and "url" extras.
        TbOrderCartActivity web = Robolectric.buildActivity(TbOrderCartActivity.class, nextStarted()).setup().get();
        assertEquals("淘宝", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://h5.m.taobao.com/mlapp/olist.html", shadowOf(web.webView).getLastLoadedUrl());

        // Once the client package is installed, the cart entry must start the app's browser
        // activity with the cart URL as data instead of the in-app page.
        install("com.taobao.taobao");
        click(R.id.ll_tb_cart);
        Intent app = nextStarted();
        assertEquals("com.taobao.browser.BrowserActivity", app.getComponent().getClassName());
        assertEquals("https://h5.m.taobao.com/mlapp/cart.html", app.getDataString());
    }

    @Test
    public void suggestionIsSentToTheCms() throws Exception {
        open();
        click(R.id.rl_suggestion);
        SubmitSuggestionActivity suggestion = Robolectric.buildActivity(SubmitSuggestionActivity.class, nextStarted()).setup().get();
        // Submitting with an empty box must only toast; isFinishing stays false because no request
        // is sent.
        click(suggestion.findViewById(R.id.tv_submit));
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        assertFalse(suggestion.isFinishing());

        ((EditText) suggestion.findViewById(R.id.et_suggestion)).setText("多一些数码券");
        click(suggestion.findViewById(R.id.tv_submit));
        // await polls until finish() runs from the success callback; server.suggestions then holds
        // exactly the one sent text.
        await(suggestion::isFinishing);
        assertEquals("[多一些数码券]", server.suggestions.toString());
        assertEquals("提交成功,感谢您的反馈!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheEmptiesItAndTheSizeIsReadAgainWhenShown() throws Exception {
        open();
        File cached = new File(activity.getCacheDir(), "page.html");
        // 3 * 1024 zero bytes go into the internal cache; after clearing, the file must be gone
        // and an empty cache must read "0KB".
        write(cached, 3 * 1024);
        click(R.id.rl_clear_cache);
        assertEquals("0KB", text(R.id.tv_cache_size));
        assertFalse(cached.exists());

        // 1536 * 1024 bytes is 1536 KB, which the KB/MB/GB format steps down once to "1.5MB"; the
        // file goes into the external cache, so that folder must be counted too.
        write(new File(activity.getExternalCacheDir(), "big.bin"), 1536 * 1024);
        MyFragment fragment = (MyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // commitNow applies the hide and the show at once, and the label must be refreshed when
        // the tab is shown again, not when the file was written.
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        assertEquals("1.5MB", text(R.id.tv_cache_size));
    }

    @Test
    public void answersArrivingAfterTheTabIsGoneAreDropped() throws Exception {
        open();
        // performClick without idling leaves the share request in flight while the fragment is
        // removed; the idling afterwards lets the answer arrive, and it must open no dialog.
        activity.findViewById(R.id.rl_share).performClick();
        activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content)).commitNow();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareDialogSendsTheTextOrCopiesTheLink() throws Exception {
        open();
        click(R.id.rl_share);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without the messaging client installed, the first tap must toast and also dismiss the
        // dialog; after install(), the second tap must send the share text.
        click(dialog.findViewById(R.id.ll_wechat));
        assertEquals("未检测到微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        install("com.tencent.mm");
        click(dialog.findViewById(R.id.ll_wechat));
        Intent send = nextStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the bracketed app label and ends, after a newline, with the
        // link whose title, id and v values the test spells out.
        assertTrue(text, text.startsWith("【CMS优惠券】") && text.endsWith("\nhttp://www.cms-service.example/app/info"
                + "?title=CMS%E4%BC%98%E6%83%A0%E5%88%B8&id=YOUR_USER_ID&v=1.1.0"));

        // Copying puts the exact same text on the clipboard, not only the link.
        click(dialog.findViewById(R.id.ll_copyurl));
        assertEquals(text, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
    }
}
