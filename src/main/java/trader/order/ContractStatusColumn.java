package trader.order;

import belvalio.OrderDefaultLink;
import belvalio.OrderDefaultSet;

import jclient.ClientContext;

/**
 * The order preset state of a session: the preset tree new orders take their defaults from and the
 * preset link applied last, which later lookups fall back on.
 */
public class ContractStatusColumn
{
  private final ClientContext context;
  private volatile OrderDefaultLink link;

  public ContractStatusColumn(ClientContext context)
  {
    this.context = context;
  }

  /** The preset tree of the session; null until the presets are in place. */
  public OrderDefaultSet getPresetSet()
  {
    return context.getTradingServices().getOrderDefaults().getDefaultSet();
  }

  /** The link applied last; null when none was applied or it is no longer in the preset tree. */
  public OrderDefaultLink getDefaultLink()
  {
    OrderDefaultLink l = link;
    OrderDefaultSet set = getPresetSet();
    if (l == null || set == null || set.getRoot() == null || l.getRoot() != set.getRoot())
    {
      return null;
    }
    return l;
  }

  /** The link applied last, as it was set. */
  public OrderDefaultLink getLink()
  {
    return link;
  }

  /** The session this state belongs to. */
  public ClientContext getContext()
  {
    return context;
  }

  /** The session's orders; listeners added here follow every order of the session. */
  public jclient.OrderRegistry getOrderList()
  {
    return context.getOrderRegistry();
  }

  /** Records the link just applied. */
  public void setLink(OrderDefaultLink link)
  {
    this.link = link;
  }
}
