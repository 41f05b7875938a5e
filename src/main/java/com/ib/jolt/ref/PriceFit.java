package com.ib.jolt.ref;

import com.ib.jolt.util.DontObfuscate;

/**
 * A volatility fit taken from option prices, kept with the spot and forward prices it was made
 * at, so a chart can show either price beside the fitted volatilities.
 */
@DontObfuscate
public interface PriceFit extends IvCurveFit {
}
