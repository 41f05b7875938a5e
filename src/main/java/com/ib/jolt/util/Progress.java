package com.ib.jolt.util;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import com.ib.jolt.util.log.LogWriter;

/**
 * A named piece of background work in progress, for busy indicators and logs. start() marks it
 * running and returns it, so it can go into a destroyables collector; destroying it marks it
 * done and logs how long it took.
 */
public class Progress implements Destroyable {

    private static final Set<Progress> RUNNING = Collections.synchronizedSet(new LinkedHashSet<>());

    private final String name;
    private final Object owner;
    private volatile long startMillis = -1;

    public Progress(String name, Object owner) {
        this.name = name;
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public Object getOwner() {
        return owner;
    }

    public Progress start() {
        if (startMillis < 0) {
            startMillis = System.currentTimeMillis();
            RUNNING.add(this);
            LogWriter.Debug(owner, "progress started", name);
        }
        return this;
    }

    public boolean isRunning() {
        return RUNNING.contains(this);
    }

    @Override
    public void destroy() {
        if (RUNNING.remove(this)) {
            LogWriter.Debug(owner, "progress done", name, (System.currentTimeMillis() - startMillis) + " ms");
        }
    }

    /** True while any progress runs. */
    public static boolean isBusy() {
        return !RUNNING.isEmpty();
    }

    @Override
    public String toString() {
        return "Progress[" + name + (isRunning() ? " running" : "") + "]";
    }
}
