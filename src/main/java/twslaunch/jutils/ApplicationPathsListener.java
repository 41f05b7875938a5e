package twslaunch.jutils;

/**
 * Is told when the application's paths change; an implementation overrides {@link #onChange} or
 * {@link #onEvent} (onChange hands on to onEvent).
 */
public interface ApplicationPathsListener {
  default void onChange(ApplicationPaths paths) {
    onEvent(paths);
  }

  default void onEvent(ApplicationPaths paths) {
  }
}
