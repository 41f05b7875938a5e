package feature.pnl;

/**
 * Work that DailyPnLManager runs for a PnL request.
 */
public interface PnLAction {

  /**
   * Action that does nothing.
   */
  public static final PnLAction NO_OP = new NoOpPnLAction();


  /** Tells whether the given action is null or the no-op action. */
  static boolean isNoOp(PnLAction action) {
    boolean skipChecks = DailyPnLManager.flowFlag() != null;
    boolean result;
    // Null counts as no-op only while flowFlag is unset.
    if (!skipChecks && action == null) {
      result = true;
    }
    else {
      // Identity check: only the shared NO_OP instance matches, not another NoOpPnLAction.
      result = (action == PnLAction.NO_OP);
    }
    return result;
  }


  boolean isEnabled();


  boolean isFinished();


  /** Runs the action. */
  void execute();
}
