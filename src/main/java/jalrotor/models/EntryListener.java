/*
 * Callback interface receiving one key and value pair per entry.
 */
package jalrotor.models;

public interface EntryListener {
  void onEntry (String key, String value);
}
