package belvalio.chart;

/**
 * A chart component whose basic time period settings can be read as a snapshot and set back from
 * one, e.g. when the chart switches to a contract whose settings were stored.
 */
public interface ThreadStateGuard extends JournalEditorListener {

  /** Sets the component's period, how-to-show, bar type and corporate events from the snapshot. */
  void applyState(DateSpinnerConfig state);

  /** A snapshot of the component's present settings. */
  default DateSpinnerConfig state() {
    return DateSpinnerConfig.of(this);
  }
}
