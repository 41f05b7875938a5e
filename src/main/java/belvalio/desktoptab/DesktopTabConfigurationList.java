package belvalio.desktoptab;

import java.util.ArrayList;
import java.util.Objects;

/** Saved desktop tabs, such as the tabs the user closed, oldest first. */
public class DesktopTabConfigurationList extends ArrayList<DesktopTabConfiguration>
{
  private static final long serialVersionUID = 1L;

  /** Removes the tabs with the name; true when any was there. */
  public boolean removeTab(String name)
  {
    return removeIf(tab -> tab.getConfiguration() != null && Objects.equals(tab.getConfiguration().getTabName(), name));
  }
}
