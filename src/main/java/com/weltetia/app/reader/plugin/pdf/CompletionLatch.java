/*
 * Single-use flag: signal sets it once and wakes threads waiting on this object's monitor, and any
 * later signal does nothing.
 */
package com.weltetia.app.reader.plugin.pdf;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CompletionLatch
{
	final AtomicBoolean done;

	public CompletionLatch()
	{
		this((byte) 0);
	}

	public CompletionLatch(byte b)
	{
		done = new AtomicBoolean(false);
	}

    public final synchronized void signal() {
        if(done.compareAndSet(false, true))
            notifyAll();
    }
}
