package com.lantadex;

import org.junit.After;
import org.junit.Before;

import stubserver.ContentServer;

/** Base of the tests whose jobs talk to the server: a fresh stub content server for each test. */
public abstract class WithServer {
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = Harness.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
