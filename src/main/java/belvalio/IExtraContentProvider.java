package belvalio;

import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

/**
 * Content that adds its own entries to the menus of the window holding it. An implementation
 * gives its entries through either getExtraComponents or getMenuItems.
 */
public interface IExtraContentProvider
{
  /** The extra menu entries; by default those of getMenuItems. Never null. */
  default List<JComponent> getExtraComponents()
  {
    return getMenuItems();
  }

  /** The content's own menu entries; none unless the content has some. */
  default List<JComponent> getMenuItems()
  {
    return Collections.emptyList();
  }

  /** The extra entries for the window's menu. */
  default List<JComponent> extraMenuItems()
  {
    return getExtraComponents();
  }
}
