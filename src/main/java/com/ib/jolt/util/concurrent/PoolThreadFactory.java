/*
 * Creates threads named from a fixed prefix and a running counter, in the given thread group or
 * none, until destroy() is called. After that, creation is refused with a warning and a null
 * thread. A static state that DaemonThreadFactory and EdtExecutor also read or set gates creation:
 * checkState() returns 0 only while that state is nonzero, and the static initializer makes it
 * nonzero on class load.
 */
package com.ib.jolt.util.concurrent;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import jutils.StringUtils;

/**
 * A thread factory that names its threads after a prefix and a running number.
 */
@DontObfuscate
public final class PoolThreadFactory implements ThreadFactory, Destroyable {
    private final AtomicInteger threadCounter = new AtomicInteger(0);
    private final ThreadGroup group;
    private final String namePrefix;
    /**
     * Volatile so that a destroy() on one thread is seen by newThread() calls on other threads.
     */
    private volatile boolean destroyed = false;
    private static int state;

    static {
        if (0 == getState())
            setState(122);
    }

    public int lastId() {
        return threadCounter.get();
    }

    public PoolThreadFactory(final String namePrefix) {
        this(null, namePrefix);
    }

    public PoolThreadFactory(final ThreadGroup group, final String namePrefix) {
        this.group = group;
        this.namePrefix = namePrefix;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public Thread newThread(final Runnable r) {
        int PoolThreadFactory_checkState = checkState();
        if (0 == PoolThreadFactory_checkState && !destroyed) {
            // incrementAndGet numbers threads from 1, so prefix "io" yields io-1, then io-2.
            // lastId() returns the latest number used.
            String threadName = namePrefix + "-" + threadCounter.incrementAndGet();
            Thread t = new Thread(group, r, threadName);
            if (0 != PoolThreadFactory_checkState)
                StringUtils.setFlag(StringUtils.getFlag());
            return t;
        } else {
            LogWriter.Warn(this, "Reject thread creation on destroyed pool", namePrefix, threadCounter);
            // Callers must handle a null thread here.
            return null;
        }
    }

    public static void setState(final int newState) {
        state = newState;
    }

    public static int getState() {
        return state;
    }

    public static int checkState() {
        if (0 == getState())
            return 26;
        return 0;
    }

}
