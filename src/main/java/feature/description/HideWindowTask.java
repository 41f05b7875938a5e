/*
 * Hides the main description popup if it exists, is visible and is not pinned, and leaves it alone
 * otherwise. Unlike ConditionalHideTask, it does not check which row the window shows.
 */
package feature.description;

import jclient.PopupWindow;

import jutils.StringUtils;

class HideWindowTask implements Runnable
{
  final DescriptionPopups panel;
  
  HideWindowTask(DescriptionPopups panel0)
  {
    panel = panel0;
  }
  
  @Override
  public void run()
  {
    StringUtils[] guard = ContractGroup.flowGuard();
    
    PopupWindow source = null;
    
    if (guard != null)
    {
      if (DescriptionPopups.getMainWindow( panel) == null)
      {
        return;
      }
      
      source = DescriptionPopups.getMainWindow( panel);
    }
    else
    {
      source = DescriptionPopups.getMainWindow( panel);
    }
    
    boolean condition = source.isVisible();
    
    if (guard != null)
    {
      if (!condition)
      {
        return;
      }
      
      source = DescriptionPopups.getMainWindow( panel);
      
      // condition changes meaning here: it now holds the pinned state, so a pinned window returns
      // below instead of being hidden.
      condition = source.getState().isPinned();
    }
    
    if (condition)
    {
      return;
    }
    
    source = DescriptionPopups.getMainWindow( panel);
    
    source.setVisible( false);
  }  

}
