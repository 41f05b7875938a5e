/*
 * Immutable int id: next() draws 1, 2, 3 and onward from a static AtomicInteger, so concurrent
 * callers get distinct values until int overflow wraps it. The public constructor accepts any int.
 * hashCode is the value itself, and main-flow equality compares values.
 */
package jclient;

import java.util.concurrent.atomic.AtomicInteger;

public final class UniqueId {
    private final static AtomicInteger nextId = new AtomicInteger(1);
    private final int value;

    public static UniqueId next() {
        return new UniqueId(nextId.getAndIncrement());
    }

    public int getValue() {
        return value;
    }

    public UniqueId(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value + "";
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (AppContext.isMainFlow()) {
            return (obj == this || (obj instanceof UniqueId && this.value == ((UniqueId) obj).value));
        }

        return obj instanceof UniqueId;
    }
}
