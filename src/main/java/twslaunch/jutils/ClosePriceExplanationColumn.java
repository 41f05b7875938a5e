package twslaunch.jutils;

/**
 * Is told when the application's paths (and with them the session) change.
 */
@FunctionalInterface
public interface ClosePriceExplanationColumn {
  void onChange(ApplicationPaths paths);
}
