package trader.configuration.data;

/** Told when a configuration it was added to changes one of its settings. */
public interface ConfigChangeListener
{
  void configChanged();
}
