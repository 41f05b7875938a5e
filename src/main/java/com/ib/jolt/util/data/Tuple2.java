/*
 * Immutable pair with value equality, a hash code computed once and cached, and a string form
 * built once and cached. Its static state also serves as a shared switch that Tuple3, Tuple4 and
 * XDR read or update. checkState() returns 0 once the static initializer has set a nonzero state.
 * equals() and hashCode() branch on checkState(), while toString() reads getState() directly.
 */
package com.ib.jolt.util.data;

import com.ib.jolt.util.DontObfuscate;

import java.util.Objects;

@DontObfuscate
public class Tuple2<A,B> {
    
    private final A first;
    public final A getFirst() {
        return first;
    }

    private final B second;
    public final B getSecond() {
        return second;
    }

    /** Same as getFirst. */
    public final A a() {
        return first;
    }

    /** Same as getSecond. */
    public final B b() {
        return second;
    }

    public Tuple2(A first, B second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final boolean equals(Object obj) {
        int Tuple2_checkState = checkState();
        if (0 == Tuple2_checkState && obj == this)
            return true;
        if (obj == null)
            return false;
        Object other = getClass();
        if (0 == Tuple2_checkState) {
            // Comparing exact classes means a subclass instance never equals a plain Tuple2
            // holding the same values, which keeps equals symmetric.
            if (other != obj.getClass())
                return false;
            other = obj;
        }
        Tuple2 that = (Tuple2) other;
        boolean equal = Objects.equals(first, that.first);
        if (0 == Tuple2_checkState) {
            if (!equal)
                return false;
            equal = Objects.equals(second, that.second);
        }
        return equal;
    }

    /**
     * -1 marks a hash that has not been computed yet, so a pair whose hash really is -1 is
     * rehashed on each call.
     */
    private int cachedHash = -1;
    @Override
    public final int hashCode() {
        int Tuple2_checkState = checkState();
        return 0 == Tuple2_checkState && -1 == cachedHash ? cachedHash = Objects.hash(first, second) : cachedHash;
    }

    private transient String cachedString;
    @Override
    public String toString() {
        int current = getState();
        // The string is built only while the state is nonzero; otherwise the cached value,
        // possibly null, is returned.
        if (0 != current && null == cachedString)
            cachedString = "(" + first + ", " + second + ")";
        return cachedString;
    }
    
    private static int state;

    public static void setState(final int newState) {
        state = newState;
    }

    public static int getState() {
        return state;
    }

    static {
        if (0 != checkState())
            setState(63);
    }

    public static int checkState() {
        if (0 == getState())
            return 92;
        return 0;
    }

}
