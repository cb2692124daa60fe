package com.zalvemex.cms_app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/** Starts the stand-in server for each test; helpers for its answers and for the other apps. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {
    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        // Each test gets a fresh server, so data changed by one test never reaches the next.
        server = new StubServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the answers arrive and the main thread run until done holds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        boolean held = done.getAsBoolean();
        // Up to 300 rounds: each one sleeps 10 ms of real time for answers from other threads and
        // advances the main looper 20 ms. Fails the test if done never holds.
        for (int i = 0; i < 300 && !held; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            held = done.getAsBoolean();
        }
        assertTrue(held);
    }

    /** Clicks, then lets the main thread run (ButterKnife takes one click a frame). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Lets Utils.isClientAvailable find the package through the shadow package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
