package com.briterel.mgmerchant;

import com.briterel.mgmerchant.backend.Backend;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as its host does (README: mvn -q test-compile exec:java): the backend
 * replacement on this machine, then Robolectric builds the Application from the manifest and
 * launches the launcher activity (StartRun).
 */
public final class Start {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Backend backend = Backend.start(0);
        System.setProperty("mgmerchant.backend", backend.root());
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
