/*
 * Creates plain threads named with a fixed prefix and a per-factory counter, so the first thread
 * gets number 1 and each later one the next integer; the atomic counter keeps names distinct when
 * threads are created concurrently.
 */
package app.thread;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory
{
	public final AtomicInteger threadCounter = new AtomicInteger();

	@Override
	public Thread newThread(Runnable r)
	{
		String s = String.format(Locale.ENGLISH, "%s-%d", new Object[] { "IronSourceThread", this.threadCounter.incrementAndGet() });
		return new Thread(r, s);
	}
}
