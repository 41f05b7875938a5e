package feature.description;

import jclient.PopupWindow;

import jutils.StringUtils;

/**
 * Refreshes the window that shows the conid: the visible contract window first, otherwise the main
 * window if it is visible and not pinned.
 */
class RefreshWindowTask implements Runnable
{
  final CancelAction2 panel;
  final int conid;
  
  RefreshWindowTask(CancelAction2 panel0, int conid0)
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
      if (CancelAction2.getContractWindow( panel) != null)
      {
        if (CancelAction2.getContractWindow( panel).isVisible())
        {
          if (CancelAction2.getContractWindow( panel).showsConid( conid))
          {
            CancelAction2.getContractWindow( panel).refresh();
            
            // Returning here keeps the main window from also being refreshed.
            return;
          }
        }

        source = CancelAction2.getMainWindow( panel);
      }
      else
      {
        source = CancelAction2.getMainWindow( panel);
      }
    }
    else
    {
      source = CancelAction2.getContractWindow( panel);
    }
    
    if (guard != null)
    {
      // A missing window ends the task before any visibility check.
      if (source == null)
      {
        return;
      }
      
      source = CancelAction2.getMainWindow( panel);
    }


    boolean condition = source.isVisible();
    
    if (guard != null)
    {
      if (!condition)
      {
        return;
      }
      
      condition = CancelAction2.getMainWindow( panel).getState().isPinned();
    }
    
    if (guard != null)
    {
      // A pinned main window is never refreshed.
      if (condition)
      {
        return;
      }
      
      source = CancelAction2.getMainWindow( panel);
      
      condition = source.showsConid( conid);
    }
    
    if (!condition)
    {
      return;
    }

    source = CancelAction2.getMainWindow( panel);

    source.refresh();
  }

}
