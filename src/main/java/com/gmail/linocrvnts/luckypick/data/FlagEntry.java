package com.gmail.linocrvnts.luckypick.data;

/**
 * A named switch that the server sends, such as ENABLE_HOME_AD.
 */
public class FlagEntry<T> {

	private String name;
	private T value;

	public String getName() {
		return name;
	}

	public T getValue() {
		return value;
	}

}
