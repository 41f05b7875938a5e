package twslaunch.jauthentication;

import java.util.Locale;

import twslaunch.jclient.readonly.ReadOnlyState;

/**
 * The client side of a login: what the authentication asks of the application that logs in. Each
 * kind of connection answers these for its own session.
 */
public abstract class TypeSelectAction {

  /** True once the session is logged in. */
  public abstract boolean isLoggedIn();

  public abstract AuthConfig getAuthConfig();

  /** The user name remembered from an earlier login, or null. */
  public abstract String getStoredUsername();

  /** Whether the user asked to remember the credentials; null when not asked. */
  public abstract Boolean getRememberCredentials();

  /** The locale of the texts shown during login; null for the default one. */
  public abstract Locale getLocale();

  public abstract void setSecureConnection(boolean secureConnection);

  public abstract void setLocallyLaunched(boolean isLocallyLaunched);

  public abstract boolean isSingleSignOn();

  public abstract ReadOnlyState getReadOnlyState();

  /** The id the login is known by to the server. */
  public abstract String getLoginId();

  public abstract boolean isDemo();

  public abstract boolean requiresSecondFactor();
}
