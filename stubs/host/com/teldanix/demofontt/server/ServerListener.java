// Host glue: Surefire runs this before any test (and before the app class reads the setting), so every
// test and the start runner talk to the content server stand-in on 127.0.0.1.
package com.teldanix.demofontt.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        System.out.println("content server stand-in at " + ContentServer.startForApp());
    }
}
