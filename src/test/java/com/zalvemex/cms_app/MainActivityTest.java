/*
 * Checks that MainActivity opens with the My tab visible in fl_content and that a search click
 * starts the full results screen with the trimmed text.
 */
package com.zalvemex.cms_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.zalvemex.cms_app.ui.my.MyFragment;
import com.zalvemex.cms_app.ui.search_result.SearchAllResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends WithServer {

    @Test
    public void showsMyTabAndSearchesTheTypedWords() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(fragment instanceof MyFragment && fragment.isVisible());

        ((EditText) activity.findViewById(R.id.et_search)).setText(" 手机 ");
        // The box holds " 手机 " with spaces, so the expected extra "手机" proves onClick trims; click
        // also idles the main looper before the started intent is read.
        click(activity.findViewById(R.id.tv_search));
        Intent intent = nextStarted();
        assertEquals(SearchAllResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("手机", intent.getStringExtra("search"));
    }
}
