package feature.derivatives;

/**
 * The caller's original request for derivatives, carried along while its underlying is looked up
 * first: what was asked for and when, so the dispatcher can tell how long the lookup took.
 */
class DerivativeRequest {
  private final ContractSource requested;
  private final long startMillis = System.currentTimeMillis();

  DerivativeRequest(ContractSource requested) {
    this.requested = requested;
  }

  /** The contract the caller asked about, before its underlying was resolved. */
  ContractSource getRequested() {
    return requested;
  }

  /** Milliseconds since the request was made. */
  long elapsedMillis() {
    return System.currentTimeMillis() - startMillis;
  }

  @Override
  public String toString() {
    return "DerivativeRequest[" + requested + ", " + elapsedMillis() + " ms]";
  }
}
