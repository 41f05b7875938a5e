package ixnorel;

/**
 * What a contract details request for futures asks for: the futures, the continuous future, or both.
 */
public final class EContinuousFuturesRequest {

  private EContinuousFuturesRequest() {
  }

  public enum RequestType {
    FUTURES, CONTINUOUS_FUTURES, BOTH;

    /** True when both the futures and the continuous future are asked for. */
    public boolean both() {
      return this == BOTH;
    }

    /** True when only the continuous future is asked for. */
    public boolean continuousFutures() {
      return this == CONTINUOUS_FUTURES;
    }
  }
}
