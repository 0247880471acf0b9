package com.gmail.linocrvnts.luckypick.api;

import com.gmail.linocrvnts.luckypick.data.FlagEntry;

import java.util.List;

/**
 * The API server's answer. Status 1 is success; 0 is failure, including a call that never
 * reached the server.
 */
public class ApiResponse {

	private int status;

	private long currentTime;
	private long serverTime;

	private List<String> announcements;

	private List<FlagEntry<Boolean>> flags;

	public int getStatus() {
		return status;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public long getServerTime() {
		return serverTime;
	}

	public List<String> getAnnouncements() {
		return announcements;
	}

	public List<FlagEntry<Boolean>> getFlags() {
		return flags;
	}

}
