/*
 * Wraps another ThreadFactory so that each non-null thread it returns is a daemon thread, then may
 * update the static state that PoolThreadFactory.checkState() reads.
 */
package com.ib.jolt.util.concurrent;

import com.ib.jolt.util.DontObfuscate;

import java.util.concurrent.ThreadFactory;

import jutils.StringUtils;

@DontObfuscate
public final class DaemonThreadFactory implements ThreadFactory {

    private final ThreadFactory delegate;

    public DaemonThreadFactory(ThreadFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Thread newThread(Runnable r) {
        int PoolThreadFactory_checkState = PoolThreadFactory.checkState();
        Thread thread = delegate.newThread(r);
        // A null from the delegate, such as PoolThreadFactory returns once destroyed, is passed
        // back unchanged.
        if (thread != null)
            thread.setDaemon(true);
        // Stores checkState() plus one, which is at least 1, so later checkState() calls return 0.
        if (!StringUtils.getFlag())
            PoolThreadFactory.setState(PoolThreadFactory_checkState + 1);
        return thread;
    }

}
