/*
 * Holds a current and a previous Volatility, each with its own changed flag. The fields are
 * reached only through static accessors that take the instance as their first argument. Instances
 * are made through the constructor taking a PrivateConstructorTag, which calls the private
 * no-argument constructor.
 */
package altatec.chart;

import com.ib.jolt.ref.Volatility;

class VolatilityState {
  private Volatility currentVolatility;
  private Volatility previousVolatility;
  private boolean currentChanged;
  private boolean previousChanged;

  private VolatilityState() {
  }

  /**
   * Every setter returns the value it stores, so the store can sit inside an expression.
   */
  static Volatility setCurrentVolatility(VolatilityState v, Volatility currentVolatility) {
    v.currentVolatility = currentVolatility;
    return currentVolatility;
  };

  static boolean setCurrentChanged(VolatilityState v, boolean currentChanged) {
    v.currentChanged = currentChanged;
    return currentChanged;
  };

  static Volatility setPreviousVolatility(VolatilityState v, Volatility previousVolatility) {
    v.previousVolatility = previousVolatility;
    return previousVolatility;
  };

  static boolean setPreviousChanged(VolatilityState v, boolean previousChanged) {
    v.previousChanged = previousChanged;
    return previousChanged;
  };

  static Volatility getCurrentVolatility(VolatilityState v) {
    return v.currentVolatility;
  };

  static Volatility getPreviousVolatility(VolatilityState v) {
    return v.previousVolatility;
  };

  static boolean isCurrentChanged(VolatilityState v) {
    return v.currentChanged;
  };

  static boolean isPreviousChanged(VolatilityState v) {
    return v.previousChanged;
  };

  /**
   * The tag is not read. Volatilities start null and both flags start false.
   */
  VolatilityState(PrivateConstructorTag tag) {
    this();
  }
}
