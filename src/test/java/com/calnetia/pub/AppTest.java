/*
 * Base class for the Robolectric tests. It calls AppRun.server() once before each test class and
 * again before every test, so subclasses need no server setup of their own.
 */
package com.calnetia.pub;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tests' base: the stub server runs before the first application is created, and each test
 * finds it as at a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void startServerBeforeTheApp() {
        AppRun.server();
    }

    @Before
    public void resetServer() {
        AppRun.server();
    }
}
