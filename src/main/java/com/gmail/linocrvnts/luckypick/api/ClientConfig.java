package com.gmail.linocrvnts.luckypick.api;

import com.gmail.linocrvnts.luckypick.util.Serializer;

/**
 * The API server's base URL is the setting "luckypick.api.url", a system property, so that a run
 * can point the app at a server of its own.
 */
public class ClientConfig {

	private final Serializer serializer;

	public ClientConfig(Serializer serializer) {
		this.serializer = serializer;
	}

	public Serializer getSerializer() {
		return serializer;
	}

	public String getBaseUrl() {
		return System.getProperty("luckypick.api.url", "http://127.0.0.1:8080/api/");
	}

}
