/*
 * Creates daemon threads named GameQueueBackgroundThread0, GameQueueBackgroundThread1 and so on,
 * for any executor that takes a ThreadFactory.
 */
package app.input;

import app.effect.StringConcat;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackgroundThreadFactory implements ThreadFactory {
	/**
	 * Shared by every call; getAndIncrement gives each thread a distinct suffix even when threads
	 * are created concurrently.
	 */
	public AtomicInteger threadCounter = new AtomicInteger();
	
	@Override
	public final Thread newThread(Runnable runnable) {
		Thread newThread = new Thread(runnable, StringConcat
				.newBuilder("GameQueueBackgroundThread")
				.append(threadCounter.getAndIncrement()).toString());
		
		// Daemon threads do not keep the JVM running at exit.
		newThread.setDaemon(true);
		
		return newThread;
	}
}
