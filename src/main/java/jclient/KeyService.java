package jclient;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out the keys of a session's requests, each one new. */
public class KeyService {

    private final AtomicInteger lastKey = new AtomicInteger();

    /** A key not handed out before in the session. */
    public int nextKey() {
        return lastKey.incrementAndGet();
    }
}
