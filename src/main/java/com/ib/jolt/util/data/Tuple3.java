/*
 * Immutable triple that follows Tuple2: element-wise equality over exact classes, a hash computed
 * once from all three values, and a string built once as (a, b, c). Each method reads Tuple2's
 * static state instead of its own. Calling equals, hashCode or toString therefore loads Tuple2 and
 * runs its initializer first.
 */
package com.ib.jolt.util.data;

import com.ib.jolt.util.DontObfuscate;

import java.util.Objects;

@DontObfuscate
public class Tuple3<A,B,C> {

    private final A first;
    public final A getFirst() {
        return first;
    }

    private final B second;
    public final B getSecond() {
        return second;
    }

    private final C third;
    public final C getThird() {
        return third;
    }

    /** Short accessors for the three values. */
    public final A a() { return first; }
    public final B b() { return second; }
    public final C c() { return third; }
    /**
     * second() returns the same value as b() and getSecond().
     */
    public final B second() { return second; }

    public Tuple3(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
    
    @Override
    public final boolean equals(Object obj) {
        int Tuple2_checkState = Tuple2.checkState();
        if (0 == Tuple2_checkState && obj == this)
            return true;
        if (obj == null)
            return false;
        Object other = getClass();
        if (0 == Tuple2_checkState) {
            if (other != obj.getClass())
                return false;
            other = obj;
        }
        Tuple3 that = (Tuple3) other;
        // Fields are compared in order, and the first mismatch returns false, so later and
        // possibly costly equals calls are skipped.
        boolean equal = Objects.equals(first, that.first);
        if (0 == Tuple2_checkState) {
            if (!equal)
                return false;
            equal = Objects.equals(second, that.second);
        }
        if (0 == Tuple2_checkState) {
            if (!equal)
                return false;
            equal = Objects.equals(third, that.third);
        }
        return equal;
    }

    private int cachedHash = -1;
    @Override
    public final int hashCode() {
        // Unlike equals, this tests getState() directly. The initializer makes that state nonzero,
        // so the hash is computed on the first call and then reused.
        int Tuple2_getState = Tuple2.getState();
        return 0 != Tuple2_getState && -1 == cachedHash ? cachedHash = Objects.hash(first, second, third) : cachedHash;
    }

    private transient String cachedString;
    @Override
    public String toString() {
        int Tuple2_checkState = Tuple2.checkState();
        if (0 == Tuple2_checkState && null == cachedString)
            cachedString = "(" + first + ", " + second + ", " + third + ")";
        return cachedString;
    }
    
}
