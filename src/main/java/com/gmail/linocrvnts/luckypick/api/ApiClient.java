package com.gmail.linocrvnts.luckypick.api;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking calls to the API server, so they run on a worker thread. A call that fails for any
 * reason returns a response with status 0, never null.
 */
public class ApiClient {

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private final OkHttpClient client;
	private final ClientConfig config;

	public ApiClient(OkHttpClient client, ClientConfig config) {
		this.client = client;
		this.config = config;
	}

	private ApiResponse post(String path, ApiRequest apiRequest) {
		try {
			String json = config.getSerializer().toJson(apiRequest);

			Request request = new Request.Builder()
				.url(config.getBaseUrl() + path)
				.post(RequestBody.create(JSON, json))
				.build();

			try (Response response = client.newCall(request).execute()) {
				if (response.isSuccessful() && response.body() != null) {
					ApiResponse result = config.getSerializer().fromJson(response.body().string(), ApiResponse.class);

					if (result != null)
						return result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new ApiResponse();
	}

	public ApiResponse fetchConfig(ApiRequest request) {
		return post("config", request);
	}

	public ApiResponse register(ApiRequest request) {
		return post("register", request);
	}

}
