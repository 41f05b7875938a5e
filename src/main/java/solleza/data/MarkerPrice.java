package solleza.data;

import com.ib.jolt.ref.Volatility;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;

import jutils.TimeValue;

import torlerel.TorleRelRegistry;
import torlerel.TorleRelType;

/**
 * A price of an instrument a chart or a tool marks: the last trade, the close, the mark price, the
 * implied and historical volatility, or the lending fee and rebate rates. Each is read from the
 * instrument's quote or from the generic tick it comes with; unknown values are NaN.
 */
public enum MarkerPrice {
  LAST(null),
  CLOSE(TorleRelType.CLOSE),
  MARK(TorleRelType.MARK_PRICE),
  VALID_LAST_OTHERWISE_CLOSE(null),
  IMPL_VOL(TorleRelType.IMPLIED_VOLATILITY),
  CLOSE_IMPL_VOL(TorleRelType.IMPLIED_VOLATILITY_CLOSE),
  HIST_VOL(TorleRelType.HISTORICAL_VOLATILITY),
  FEE_RATE(TorleRelType.SLB_RATE),
  REBATE_RATE(TorleRelType.SLB_RATE);

  private final TorleRelType tickType;

  MarkerPrice(TorleRelType tickType) {
    this.tickType = tickType;
  }

  /** The generic tick the price comes with; null for prices of the quote itself. */
  public TorleRelType getTickType() {
    return tickType;
  }

  /** Whether the value is a volatility rather than a price. */
  public boolean isVolatility() {
    return this == IMPL_VOL || this == CLOSE_IMPL_VOL || this == HIST_VOL;
  }

  /** The value in the instrument's state; NaN when it is not known. */
  public double getPrice(InstrumentState state) {
    if (state == null) {
      return Double.NaN;
    }
    double value;
    switch (this) {
      case LAST:
        value = state.getLast();
        break;
      case CLOSE:
        value = state.getClosePrice();
        break;
      case MARK:
        value = state.getMarkPrice();
        break;
      case VALID_LAST_OTHERWISE_CLOSE:
        value = InstrumentState.isValidPrice(state.getLast()) ? state.getLast() : state.getClosePrice();
        break;
      default:
        value = tickType.getTickId() < 0 ? Double.NaN : state.getTickValue(tickType.getTickId());
        break;
    }
    return InstrumentState.isValidPrice(value) && (!isVolatility() || Volatility.isValid(value)) ? value : Double.NaN;
  }

  /** The value for the contract, from its state kept with the preference. */
  public double getPrice(Contract2 contract, KeepAlivePreference preference) {
    if (Contract2.isEmpty(contract)) {
      return Double.NaN;
    }
    return getPrice(contract.getState().withKeepAlive(preference));
  }

  /** The volatility for the contract, per year; NAN when it is not known. */
  public Volatility getVolatility(Contract2 contract, KeepAlivePreference preference) {
    double value = getPrice(contract, preference);
    return Double.isNaN(value) ? Volatility.NAN : new Volatility(value, Volatility.VolUnit.PerYear, 1);
  }

  /** The value for the contract now, with the time it was read. */
  public TimeValue snapshot(Contract2 contract, KeepAlivePreference preference) {
    return new TimeValue(System.currentTimeMillis(), getPrice(contract, preference));
  }

  /**
   * Tells the listener (a record handle, observer or listener) of the state's updates, and asks
   * for the generic tick the value comes with.
   */
  public void subscribe(InstrumentState state, Object listener) {
    if (state == null || listener == null) {
      return;
    }
    state.addListener(listener);
    if (tickType != null && !Contract2.isEmpty(state.getContract())) {
      TorleRelRegistry.of(state.getContract()).addTickListener(tickType, listener);
    }
  }

  /** Undoes subscribe. */
  public void desubscribe(InstrumentState state, Object listener) {
    if (state == null || listener == null) {
      return;
    }
    state.removeListener(listener);
    if (tickType != null && !Contract2.isEmpty(state.getContract())) {
      TorleRelRegistry.of(state.getContract()).removeTickListener(tickType, listener);
    }
  }
}
