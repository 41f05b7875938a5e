/*
 * Immutable four-value tuple that follows Tuple2 and Tuple3: exact-class equality checked element
 * by element, and a hash and a string form that are each computed once and cached. Construction,
 * equals, hashCode and toString all consult Tuple2's static state, so Tuple2's initializer must
 * have run for the normal paths. Loading Tuple2 through any of these calls ensures that.
 */
package com.ib.jolt.util.data;

import com.ib.jolt.util.DontObfuscate;

import java.util.Objects;

import jutils.StringUtils;

@DontObfuscate
public class Tuple4<A,B,C,D> {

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

    private final D fourth;
    public final D getFourth() {
        return fourth;
    }

    /** Short accessors for the four values. */
    public final A a() { return getFirst(); }
    public final B b() { return getSecond(); }
    public final C c() { return getThird(); }
    public final D d() { return getFourth(); }

    public Tuple4(A first, B second, C third, D fourth) {
        this.first = first;
        // Reading Tuple2's state here loads Tuple2 and runs its initializer before any other
        // method of this object can be called.
        int Tuple2_getState = Tuple2.getState();
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        if (0 == Tuple2_getState)
            StringUtils.setFlag(StringUtils.getFlag());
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
        Tuple4 that = (Tuple4) other;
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
        if (0 == Tuple2_checkState) {
            if (!equal)
                return false;
            // Four equal components yield true; for example, (1, 2, 3, null) equals (1, 2, 3,
            // null) because Objects.equals treats two nulls as equal.
            equal = Objects.equals(fourth, that.fourth);
        }
        return equal;
    }

    private int cachedHash = -1;
    @Override
    public final int hashCode() {
        int Tuple2_getState = Tuple2.getState();
        return 0 != Tuple2_getState && -1 == cachedHash ? cachedHash = Objects.hash(first, second, third, fourth) : cachedHash;
    }

    private transient String cachedString;
    @Override
    public String toString() {
        int Tuple2_getState = Tuple2.getState();
        // With a nonzero state, the string, for example (1, x, 2.5, null), is built once and
        // reused.
        if (0 != Tuple2_getState && null == cachedString)
            cachedString = "(" + first + ", " + second + ", " + third + ", " + fourth + ")";
        return cachedString;
    }
        
}
