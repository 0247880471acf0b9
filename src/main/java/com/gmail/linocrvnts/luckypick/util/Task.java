package com.gmail.linocrvnts.luckypick.util;

/**
 * Work run on the application's executor. Cancelling only marks the task; a task that is already
 * running goes on to its end.
 */
public abstract class Task implements Runnable {

	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

}
