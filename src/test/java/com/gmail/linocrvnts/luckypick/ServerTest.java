/*
 * Gives each test a new stub server, stopped afterwards, and the Robolectric application as the
 * app's Application.
 */
package com.gmail.linocrvnts.luckypick;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stub.StubApiServer;

/**
 * Runs each test against a fresh stand-in API server.
 */
public abstract class ServerTest {

	protected StubApiServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		// Building the server points the luckypick.api.url property at its port, so it comes
		// before any request the app makes.
		server = new StubApiServer();
		app = (Application) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

}
