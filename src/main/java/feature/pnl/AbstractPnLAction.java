package feature.pnl;

/**
 * Default base that is always enabled and never reports "finished".
 */
public abstract class AbstractPnLAction implements PnLAction {
  /** Enabled by default. */
  @Override
  public boolean isEnabled() {
    return true;
  }

  /** Not finished by default. */
  @Override
  public boolean isFinished() {
    // With false, PnLResponseHandler treats an enabled action as complete as soon as the PnLs
    // arrive.
    return false;
  }

  /** Subclasses implement the actual request body. */
  @Override
  public abstract void execute();
}
