package com.app.wantoutiao;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app here: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.app.wantoutiao.StartMain
 */
public class StartMain {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartProbe.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILURE: " + failure.getTrace());
        }
        // Robolectric leaves a non-daemon main thread behind: end the JVM here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
