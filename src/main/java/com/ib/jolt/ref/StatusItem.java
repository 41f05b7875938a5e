package com.ib.jolt.ref;

import com.ib.jolt.util.DontObfuscate;

/**
 * One item of a {@link StatusBundle}: a value that holds under the bundle's market status, such
 * as a point of a volatility curve.
 */
@DontObfuscate
public interface StatusItem {
}
