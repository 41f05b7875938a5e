package com.ib.jolt.ref;

import com.ib.jolt.util.DontObfuscate;

/**
 * A fit that holds over a range of strikes; outside it the fit is not to be trusted.
 */
@DontObfuscate
public interface StrikeRange {

  /** The lowest strike the fit holds for; NaN when not known. */
  double getMinStrike();

  /** The highest strike the fit holds for; NaN when not known. */
  double getMaxStrike();
}
