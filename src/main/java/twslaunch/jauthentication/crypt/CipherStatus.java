package twslaunch.jauthentication.crypt;

/** Where the encryption of a connection stands. */
public enum CipherStatus {
  NONE,
  NEGOTIATING,
  ACTIVE,
  FAILED;

  public boolean isActive() {
    return this == ACTIVE;
  }
}
