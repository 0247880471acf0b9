package com.gmail.linocrvnts.luckypick.core;

import com.gmail.linocrvnts.luckypick.Application;

/**
 * Holds the application for the app's services.
 */
public class ServiceManager {

	private final Application application;

	public ServiceManager(Application application) {
		this.application = application;
	}

}
