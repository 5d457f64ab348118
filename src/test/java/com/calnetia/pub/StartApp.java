/*
 * Runs the app once and prints each screen it reaches on its own, following up to ten screens and
 * waiting up to ten idle rounds for each next one; the walk stops as soon as no new screen starts.
 */
package com.calnetia.pub;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the app in Robolectric against the stub server, printing the screen
 * it shows and each screen it opens by itself after it. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @Test
    public void start() throws Exception {
        Activity screen = AppRun.launch();
        for (int i = 0; i < 10 && screen != null; i++) {
            System.out.println("SCREEN " + AppRun.describe(screen));
            Activity next = null;
            for (int wait = 0; wait < 10 && next == null; wait++) {
                AppRun.idle();
                next = AppRun.next();
            }
            screen = next;
        }
    }
}
