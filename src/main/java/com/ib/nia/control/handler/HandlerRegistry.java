package com.ib.nia.control.handler;

/**
 * The check value the queue handlers read before handling a batch. It is null in normal running,
 * so every message of a batch is handled; a test may set it to stop after the first message.
 */
public final class HandlerRegistry {

    private static volatile String[] cache;

    private HandlerRegistry() {
    }

    public static String[] getCache() {
        return cache;
    }

    public static void setCache(String[] value) {
        cache = value;
    }
}
