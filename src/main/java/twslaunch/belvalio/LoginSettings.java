package twslaunch.belvalio;

import twslaunch.jclient.login.LoginInfo;

/** The login of the running session, for code that keeps per-user files. */
public final class LoginSettings
{
  private LoginSettings()
  {
  }

  /** The login of the running session; null when no one is logged in. */
  public static LoginInfo loginInfo()
  {
    return twslaunch.jclient.login.LoginSettings.loginInfo();
  }
}
