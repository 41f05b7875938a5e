/*
 * Refreshes whichever description popup currently shows the given conid. The contract window is
 * refreshed first when it is visible and shows the conid. Otherwise the main window is refreshed
 * if it is visible, not pinned and showing the same conid. Each window is fetched again from
 * DescriptionPopups before use.
 */
package feature.description;

import jclient.PopupWindow;

import jutils.StringUtils;

class RefreshWindowTask implements Runnable
{
  final DescriptionPopups panel;
  final int conid;
  
  RefreshWindowTask(DescriptionPopups panel0, int conid0)
  {
    panel = panel0;
    conid = conid0;
  }
  
  @Override
  public void run()
  {
    StringUtils[] guard = ContractGroup.flowGuard();
    
    PopupWindow source = null;
    
    if (guard != null)
    {
      if (DescriptionPopups.getContractWindow( panel) != null)
      {
        if (DescriptionPopups.getContractWindow( panel).isVisible())
        {
          // A match here ends the task, so the main window is not refreshed as well.
          if (DescriptionPopups.getContractWindow( panel).showsConid( conid))
          {
            DescriptionPopups.getContractWindow( panel).refresh();
            
            return;
          }
        }

        // The contract window exists but does not match, so the main window is checked next.
        source = DescriptionPopups.getMainWindow( panel);
      }
      else
      {
        source = DescriptionPopups.getMainWindow( panel);
      }
    }
    else
    {
      source = DescriptionPopups.getContractWindow( panel);
    }
    
    if (guard != null)
    {
      // Without a main window there is nothing to refresh.
      if (source == null)
      {
        return;
      }
      
      source = DescriptionPopups.getMainWindow( panel);
    }


    boolean condition = source.isVisible();
    
    if (guard != null)
    {
      if (!condition)
      {
        return;
      }
      
      // A pinned main window is left as it is, even when it shows this conid.
      condition = DescriptionPopups.getMainWindow( panel).getState().isPinned();
    }
    
    if (guard != null)
    {
      if (condition)
      {
        return;
      }
      
      source = DescriptionPopups.getMainWindow( panel);
      
      // Final test: only a main window that shows this conid is refreshed.
      condition = source.showsConid( conid);
    }
    
    if (!condition)
    {
      return;
    }

    source = DescriptionPopups.getMainWindow( panel);

    source.refresh();
  }

}
