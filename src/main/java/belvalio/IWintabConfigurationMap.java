package belvalio;

/** Contents of the windows of a workspace, by content key, so windows built from it share them. */
public interface IWintabConfigurationMap
{
  /** The content stored under the key; null when there is none. */
  Object get(String key);

  void put(String key, Object content);
}
