/*
 * Converts objects to and from JSON through one Gson instance held by each Serializer.
 */
package com.gmail.linocrvnts.luckypick.util;

import com.google.gson.Gson;

/**
 * Turns objects into JSON and back.
 */
public class Serializer {

	private final Gson gson = new Gson();

	public String toJson(Object object) {
		return gson.toJson(object);
	}

	public <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

}
