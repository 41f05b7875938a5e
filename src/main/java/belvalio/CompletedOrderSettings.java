package belvalio;

import java.util.Collection;
import java.util.LinkedHashSet;

import norrivio.attribs.history.CompletedEventType;

/** The kinds of completed orders a page lists; empty means the page's own default. */
public class CompletedOrderSettings extends LinkedHashSet<CompletedEventType>
{
  private static final long serialVersionUID = 1L;

  public CompletedOrderSettings()
  {
  }

  /** A copy of the chosen kinds. */
  public CompletedOrderSettings(Collection<CompletedEventType> types)
  {
    if (types != null)
    {
      addAll(types);
    }
  }
}
