package twslaunch.jauthentication;

import java.util.Arrays;

/**
 * A secret the user or the server hands over during authentication, e.g. a password or a token.
 * Its text is never shown by toString.
 */
public final class Secret {

  private char[] value;

  public Secret(String value) {
    this.value = value == null ? new char[0] : value.toCharArray();
  }

  public synchronized String getValue() {
    return new String(value);
  }

  public synchronized boolean isEmpty() {
    return value.length == 0;
  }

  /** Overwrites the secret; it reads as empty afterwards. */
  public synchronized void clear() {
    Arrays.fill(value, '\0');
    value = new char[0];
  }

  @Override
  public String toString() {
    return "Secret[" + (value.length == 0 ? "empty" : "set") + "]";
  }
}
