/*
 * Lets a test run code that calls System.exit without stopping the JVM. call installs a security
 * manager for one action and always puts the previous one back in finally, even while Exited
 * propagates out of it.
 */
package com.calnetia.pub;

import java.security.Permission;

/** Turns the app's System.exit into an exception for the length of one call. */
@SuppressWarnings("removal")
public class SystemExitTrap {
    public static class Exited extends RuntimeException {
    }

    public static void call(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new Exited();
            }

            // Allowing every other permission keeps the action, and the final
            // setSecurityManager(before), from being refused.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
        } finally {
            System.setSecurityManager(before);
        }
    }
}
