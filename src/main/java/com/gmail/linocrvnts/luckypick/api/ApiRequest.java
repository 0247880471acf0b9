package com.gmail.linocrvnts.luckypick.api;

import com.gmail.linocrvnts.luckypick.data.Params;

/**
 * The body of a call to the API server, sent as JSON.
 */
public class ApiRequest {

	public static ApiRequest create() {
		return new ApiRequest();
	}

	private Params params = new Params();

	public void setParams(Params params) {
		this.params = params;
	}

}
