/*
 * Hides the main description popup when it exists, is visible, shows the given order row and is
 * not pinned. When ContractGroup.flowGuard() returns non-null, each failed test ends the task
 * early. The window is fetched again through DescriptionPopups.getMainWindow before every use
 * rather than held across steps.
 */
package feature.description;

import jclient.OrderRow;
import jclient.PopupWindow;

import jutils.StringUtils;

class ConditionalHideTask implements Runnable
{
  final DescriptionPopups panel;
  final OrderRow target;
  
  ConditionalHideTask(DescriptionPopups panel0, OrderRow target1)
  {
    panel = panel0;
    target = target1;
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
    
    // Visibility is the first of the chained tests kept in condition; the guarded blocks below
    // narrow it step by step.
    boolean condition = source.isVisible();
    
    if (guard != null)
    {
      if (!condition)
      {
        return;
      }
      
      condition = DescriptionPopups.getMainWindow( panel).shows( target);
    }
    
    if (guard != null)
    {
      if (!condition)
      {
        return;
      }
      
      source = DescriptionPopups.getMainWindow( panel);
      
      // From here condition holds the pinned state, so the test below returns on true, the reverse
      // of the two earlier checks.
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
