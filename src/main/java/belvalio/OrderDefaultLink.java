package belvalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;

import javax.swing.tree.TreeNode;

/**
 * Node of the order preset tree: the root holds the presets of each security type, and those
 * hold the presets of symbols and strategies. A node without children has an empty list. The
 * nodes are also the nodes of the settings tree that the preset pages and their actions work on.
 */
public class OrderDefaultLink implements feature.configure.ConfigurationNode, TreeNode
{
  private OrderDefault m_preset;
  private OrderDefaultLink m_parent;
  private List<OrderDefaultLink> m_children = new ArrayList<>();
  private OrderDefaultLink m_fallback;
  private boolean m_deleted;
  private boolean m_readOnly;
  private boolean m_userCreated;
  /** The node this one was copied from; null for an original node. */
  private OrderDefaultLink m_origin;
  private boolean m_detached;

  public OrderDefaultLink()
  {
  }

  public OrderDefaultLink(OrderDefault preset)
  {
    m_preset = preset;
  }

  /** A node for the preset under the parent; the parent does not list it until added there. */
  public OrderDefaultLink(OrderDefault preset, OrderDefaultLink parent)
  {
    m_preset = preset;
    m_parent = parent;
  }

  private transient feature.configure.plugins.generic.ConfigTreeNode m_configPage;

  /** The settings node that edits this link's preset; null until the settings tree shows it. */
  public feature.configure.plugins.generic.ConfigTreeNode getConfigPage()
  {
    return m_configPage;
  }

  public void setConfigPage(feature.configure.plugins.generic.ConfigTreeNode page)
  {
    m_configPage = page;
  }

  /** The settings panel of the node that edits this link's preset; null while there is none. */
  public feature.configure.panels.generic.AbstractConfigPanel getPanel()
  {
    return m_configPage == null ? null : m_configPage.getPanel();
  }

  public OrderDefault getPreset()
  {
    return m_preset;
  }

  public void setPreset(OrderDefault preset)
  {
    m_preset = preset;
  }

  public OrderDefault getOrderDefault()
  {
    return m_preset;
  }

  public void setOrderDefault(OrderDefault preset)
  {
    m_preset = preset;
  }

  /** True when the node has a preset of its own. */
  public boolean hasDefault()
  {
    return m_preset != null;
  }

  public OrderDefaultLink getParentLink()
  {
    return m_parent;
  }

  public void setParentLink(OrderDefaultLink parent)
  {
    m_parent = parent;
  }

  public OrderDefaultLink getParent()
  {
    return m_parent;
  }

  /** The top of the tree this node is in. */
  public OrderDefaultLink getRoot()
  {
    OrderDefaultLink link = this;
    while (link.m_parent != null)
    {
      link = link.m_parent;
    }
    return link;
  }

  /** The children in order; empty for a node that has none. */
  public List<OrderDefaultLink> getChildren()
  {
    return m_children;
  }

  /** Replaces the children; each becomes a child of this node. */
  public void setChildren(Collection<OrderDefaultLink> children)
  {
    m_children = children != null ? new ArrayList<>(children) : new ArrayList<>();
    if (m_children != null)
    {
      for (OrderDefaultLink child : m_children)
      {
        child.m_parent = this;
      }
    }
  }

  public int getChildCount()
  {
    return m_children != null ? m_children.size() : 0;
  }

  public OrderDefaultLink getChildAt(int index)
  {
    return m_children.get(index);
  }

  /** Position of the node among the children; -1 when it is not a child of this one. */
  @Override
  public int getIndex(TreeNode node)
  {
    return m_children != null ? m_children.indexOf(node) : -1;
  }

  /** Any preset node can take the presets of symbols and strategies below it. */
  @Override
  public boolean getAllowsChildren()
  {
    return true;
  }

  /** A node without children is a leaf of the tree. */
  @Override
  public boolean isLeaf()
  {
    return getChildCount() == 0;
  }

  /** The children in order, for the tree. */
  @Override
  public Enumeration<OrderDefaultLink> children()
  {
    return Collections.enumeration(m_children != null ? m_children : Collections.<OrderDefaultLink>emptyList());
  }

  /** Adds a node for the preset under this one; returns the new node. */
  public OrderDefaultLink addChild(OrderDefault preset)
  {
    OrderDefaultLink child = new OrderDefaultLink(preset);
    addChildLink(child);
    return child;
  }

  public void addChildLink(OrderDefaultLink child)
  {
    if (m_children == null)
    {
      m_children = new ArrayList<>();
    }
    child.m_parent = this;
    m_children.add(child);
  }

  /** Removes the child at the index; returns it. */
  public OrderDefaultLink remove(int index)
  {
    OrderDefaultLink child = m_children.remove(index);
    child.m_parent = null;
    return child;
  }

  public boolean remove(OrderDefaultLink child)
  {
    boolean removed = m_children != null && m_children.remove(child);
    if (removed)
    {
      child.m_parent = null;
    }
    return removed;
  }

  /**
   * The child whose preset is for the security type and symbol; a null symbol finds the
   * security type's own preset. Null when there is none.
   */
  public OrderDefaultLink findChild(String secTypeName, String symbol)
  {
    if (m_children == null)
    {
      return null;
    }
    for (OrderDefaultLink child : m_children)
    {
      OrderDefault preset = child.m_preset;
      if (preset != null && Objects.equals(preset.getSecTypeName(), secTypeName) && Objects.equals(preset.getSymbol(), symbol))
      {
        return child;
      }
    }
    return null;
  }

  /** Searches the whole subtree for the preset with the symbol and name. */
  public OrderDefaultLink findLink(String symbol, String name)
  {
    if (m_preset != null && Objects.equals(m_preset.getSymbol(), symbol) && Objects.equals(m_preset.getName(), name))
    {
      return this;
    }
    if (m_children != null)
    {
      for (OrderDefaultLink child : m_children)
      {
        OrderDefaultLink found = child.findLink(symbol, name);
        if (found != null)
        {
          return found;
        }
      }
    }
    return null;
  }

  /** Position of the child whose preset is for the symbol; -1 when there is none. */
  public int indexOfSymbol(String symbol)
  {
    for (int i = 0; i < getChildCount(); i++)
    {
      OrderDefault preset = m_children.get(i).m_preset;
      if (preset != null && Objects.equals(preset.getSymbol(), symbol))
      {
        return i;
      }
    }
    return -1;
  }

  /** The preset searches match against: this node's, else the nearest ancestor's. */
  public OrderDefault getMatchPreset()
  {
    for (OrderDefaultLink link = this; link != null; link = link.m_parent)
    {
      if (link.m_preset != null)
      {
        return link.m_preset;
      }
    }
    return null;
  }

  /** Node used instead of this one when custom presets are off; this node unless one is set. */
  public OrderDefaultLink getFallback()
  {
    return m_fallback != null ? m_fallback : this;
  }

  public void setFallback(OrderDefaultLink fallback)
  {
    m_fallback = fallback;
  }

  /** Text naming the node: the preset's name, or its security type. */
  public String getLabel()
  {
    if (m_preset == null)
    {
      return "";
    }
    return m_preset.getSymbol() != null ? m_preset.getPresetName() : m_preset.getSecTypeName();
  }

  public String getName()
  {
    return m_preset != null ? m_preset.getName() : null;
  }

  public String getSecTypeName()
  {
    return m_preset != null ? m_preset.getSecTypeName() : null;
  }

  public String getSymbol()
  {
    return m_preset != null ? m_preset.getSymbol() : null;
  }

  public boolean isLocked()
  {
    return m_preset != null && m_preset.isLocked();
  }

  public boolean isDeleted()
  {
    return m_deleted;
  }

  public void setDeleted(boolean deleted)
  {
    m_deleted = deleted;
  }

  /** True when the node is deleted or cut from the tree it stood in. */
  public boolean isRemoved()
  {
    return m_deleted || (m_parent == null && m_preset != null);
  }

  /** True when the node no longer follows the node it was copied from. */
  public boolean isDetached()
  {
    return m_detached;
  }

  /** The node this one was copied from; null for an original node. */
  public OrderDefaultLink getOrigin()
  {
    return m_origin;
  }

  /** Records the node this one was copied from and stops following it. */
  public void detachFrom(OrderDefaultLink origin)
  {
    m_origin = origin;
    m_detached = origin != null;
  }

  public boolean isReadOnly()
  {
    return m_readOnly;
  }

  public void setReadOnly(boolean readOnly)
  {
    m_readOnly = readOnly;
  }

  /** True for a node the user added rather than one the application made. */
  public boolean isUserCreated()
  {
    return m_userCreated;
  }

  public void setUserCreated(boolean userCreated)
  {
    m_userCreated = userCreated;
  }

  /** Marks the preset as changed and to be saved. */
  public void setDirty(boolean dirty)
  {
    if (m_preset != null)
    {
      m_preset.setDirty(dirty);
    }
  }

  /** Puts the preset on this node in place of the one it held. */
  public void applyPreset(OrderDefault preset)
  {
    setPreset(preset);
  }

  /** Marks the node's preset as changed by the user, and to be saved; false marks it untouched. */
  public void setModified(boolean modified)
  {
    if (m_preset != null)
    {
      m_preset.setModifiedState(modified ? OrderDefault.ModifiedState.TOUCHED_BY_USER
          : OrderDefault.ModifiedState.UNTOUCHED_BY_USER);
      m_preset.setDirty(modified);
    }
  }

  public void updateState(OrderDefault.State state, boolean resetModified)
  {
    if (m_preset != null)
    {
      m_preset.updateState(state, resetModified);
    }
  }

  /** Re-links the subtree: each child's parent becomes the node holding it. */
  public void reload()
  {
    if (m_children != null)
    {
      for (OrderDefaultLink child : m_children)
      {
        child.m_parent = this;
        child.reload();
      }
    }
  }

  @Override
  public String toString()
  {
    return getLabel();
  }
}
