package belvalio;

import java.io.Serializable;

/**
 * Saved form of one node of the order preset tree: its preset and its children, as written
 * to and read from the settings.
 */
public class OrderDefaultNode implements Serializable
{
  private static final long serialVersionUID = 1L;

  private OrderDefault m_preset;
  private ListOfOrderDefaultNode m_children;

  public OrderDefault getPreset()
  {
    return m_preset;
  }

  public void setPreset(OrderDefault preset)
  {
    m_preset = preset;
  }

  /** The children; null for a node saved without a child list. */
  public ListOfOrderDefaultNode getChildren()
  {
    return m_children;
  }

  public void setChildren(ListOfOrderDefaultNode children)
  {
    m_children = children;
  }
}
