/*
 * Lets one DividerComponent in a group be maximized at a time, with its toggle button showing the
 * restore icon while the others collapse. The first maximize records every panel's expansion state
 * in saved, and collapseAll replays those states and ends the maximize. The updating flag is
 * raised while the group itself expands or collapses panels.
 */
package feature.ui;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.UIManager;

import trader.action.ActionBase;
import trader.common.ContextKey;

import jutils.StringUtils;

public class PanelGroupManager
{
  private final ArrayList<DividerComponent>                   panels = new ArrayList<DividerComponent>();

  private DividerComponent                                    selected = null;

  /**
   * While true, releasePanel returns at once, so calls reached from the group's own expand and
   * collapse steps keep the selection and saved states.
   */
  private boolean                                             updating = false;

  private final HashMap<DividerComponent, Boolean>  saved = new HashMap<DividerComponent, Boolean>();

  public void addPanel(final DividerComponent dc)
  {
    if(dc == null)
    {
      return;
    }

    panels.add(dc);
    dc.setGroup(this);
  }

  public void collapseAll()
  {
    updating = true;
    try
    {
      for(DividerComponent dc : panels)
      {
        // Panels saved as expanded are reopened; every other panel, including one with no saved
        // entry, is collapsed.
        if(saved.get(dc) == Boolean.TRUE)
        {
          dc.expand();
        }
        else
        {
          dc.collapse();
        }
      }
      saved.clear();
      selected.toggleButton().setIcon(((ContextKey) UIManager.get("icon.smallMaximize")).getIcon());
      selected = null;
    }
    finally
    {
      updating = false;
    }
  }

  public void expandPanel(final DividerComponent dc)
  {
    if(dc == null)
    {
      return;
    }

    updating = true;
    try
    {
      // Moving the maximize from one panel to another keeps the states saved at the first
      // maximize, so collapseAll still restores the earlier layout.
      if(selected != null)
      {
        selected.toggleButton().setIcon(((ContextKey) UIManager.get("icon.smallMaximize")).getIcon());
        selected.collapse();
      }
      else
      {
        // remember the panel states only while no panel is maximized
        for(DividerComponent dc2 : panels)
        {
          saved.put(dc2, dc2.isExpanded());
          if(dc2 != dc)
          {
            dc2.collapse();
          }
        }
      }
      selected = dc;
      selected.expand();
      selected.toggleButton().setIcon(((ContextKey) UIManager.get("icon.smallRestore")).getIcon());
    }
    finally
    {
      updating = false;
    }
  }

  public void releasePanel(final DividerComponent dc)
  {
    if(updating)
    {
      return;
    }

    // A change on the maximized panel itself keeps the maximize; a change on any other panel ends
    // it and discards the saved states.
    if(StringUtils.sameTarget(dc, selected))
    {
      return;
    }

    if(selected != null)
    {
      selected.toggleButton().setIcon(((ContextKey) UIManager.get("icon.smallMaximize")).getIcon());
      selected = null;
    }
    saved.clear();
  }

  public boolean isSelected(final DividerComponent dc)
  {
    return selected == null ? false : selected == dc;
  }

  public static ActionBase createAction(final DividerComponent dc)
  {
    return new ActionHandler(dc);
  }
}
