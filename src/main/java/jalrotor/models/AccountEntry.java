package jalrotor.models;

/**
 * An account listed in a reply about models and accounts: its name, its id and its long name,
 * each of which the server may leave out.
 */
public class AccountEntry {
  private final String name;
  private final String id;
  private final String longName;

  public AccountEntry(String name, String id, String longName) {
    this.name = name;
    this.id = id;
    this.longName = longName;
  }

  public String getName() {
    return name;
  }

  /** The id, or the name when the server sent no id. */
  public String getId() {
    return id != null ? id : name;
  }

  /** The long name, or the name when the server sent none. */
  public String getLongName() {
    return longName != null ? longName : name;
  }

  @Override
  public String toString() {
    return longName == null || longName.equals(name) ? String.valueOf(name) : name + " (" + longName + ")";
  }
}
