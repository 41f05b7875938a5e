package twslaunch.jauthentication;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** Which ways of authenticating the client offers, and how long it waits for an answer. */
public class AuthConfig {

  private final Set<AuthMode> modes;
  private final int timeoutSeconds;

  public AuthConfig(Set<AuthMode> modes, int timeoutSeconds) {
    this.modes = modes == null || modes.isEmpty() ? EnumSet.of(AuthMode.PASSWORD) : EnumSet.copyOf(modes);
    this.timeoutSeconds = Math.max(1, timeoutSeconds);
  }

  public Set<AuthMode> getModes() {
    return Collections.unmodifiableSet(modes);
  }

  public boolean allows(AuthMode mode) {
    return modes.contains(mode);
  }

  public int getTimeoutSeconds() {
    return timeoutSeconds;
  }
}
