package belvalio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import twslaunch.trader.common.Disposable;

/** The live objects that belong to the settings, such as attached button managers. */
public class SettingsRegistry
{
  private final List<Object> m_members = new CopyOnWriteArrayList<>();

  /** Adds the object once; destroying the handle takes it out again. */
  public Disposable register(Object member)
  {
    if (member == null)
    {
      return Disposable.NONE;
    }
    if (!m_members.contains(member))
    {
      m_members.add(member);
    }
    return () -> m_members.remove(member);
  }
}
