package twslaunch.belvalio;

import twslaunch.jclient.login.LoginContext;

/** The login context of the running session, made on first use. */
public final class ContextHolder
{
  private static LoginContext s_context;

  private ContextHolder()
  {
  }

  public static synchronized LoginContext get()
  {
    if (s_context == null)
    {
      s_context = new LoginContext();
    }
    return s_context;
  }

  /** Replaces the context, as when a new session starts. */
  public static synchronized void set(LoginContext context)
  {
    s_context = context;
  }
}
