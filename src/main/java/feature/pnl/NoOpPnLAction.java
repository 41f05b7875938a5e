package feature.pnl;

/** No-op action: never enabled, never finished, does nothing. */
final class NoOpPnLAction implements PnLAction {

  /** Never enabled. */
  @Override
  public boolean isEnabled() {
    // With both flags false, PnLResponseHandler treats any response as complete.
    return false;
  }

  /** Never reports the action as finished. */
  @Override
  public boolean isFinished() {
    return false;
  }

  /** Do nothing, satisfying the interface contract. */
  @Override
  public void execute() {
  }
}
