package belvalio;

/** A component whose state is kept in the settings. */
public interface ISettingsAware
{
  /** Shows the values held in the settings. */
  void applySettings();

  /** Copies the values shown back into the settings. */
  void scrapeSettings();
}
