package twslaunch.jutils;

/**
 * Is told when the application's paths (and with them the session) change, and when the trading
 * calendar moves to a new day.
 */
@FunctionalInterface
public interface ClosePriceExplanationColumn {
  void onChange(ApplicationPaths paths);

  /** Called when the trading calendar's date changed (e.g. overnight); passes it on to onEvent. */
  default void onChange(CalendarListener calendar) {
    onEvent(calendar);
  }

  /** Handles a new calendar day; unless overridden it counts as a change of the session's paths. */
  default void onEvent(CalendarListener calendar) {
    onChange(ApplicationPaths.getInstance());
  }
}
