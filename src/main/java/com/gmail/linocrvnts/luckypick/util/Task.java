package com.gmail.linocrvnts.luckypick.util;

/**
 * Work run on the application's executor. Cancelling does not stop it: a task that has been
 * handed to the executor goes on to its end.
 */
public abstract class Task implements Runnable {

	public void cancel() {
	}

}
