/*
 * Runs the launch pass from the command line and turns its JUnit result into output: each
 * failure's trace goes to stderr, then a summary line, then exit status 0 on success or 1
 * otherwise.
 */
package com.evnorix.xianyunyueqi;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Command-line start: runs {@link LaunchApp} under Robolectric through JUnitCore. */
public final class AppLauncher {
    private AppLauncher() {
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.println("launch " + (result.wasSuccessful() ? "ok" : "FAILED") + " in " + result.getRunTime() + " ms");
        // A non-zero status lets a calling script detect a failed launch.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
