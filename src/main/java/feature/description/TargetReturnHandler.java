/*
 * Handles the security-definition reply for a list of SecdefTargets: each target takes the details
 * of the first definition in the batch whose conid matches its own. Afterwards the loader state is
 * searched for the item tied to the skeletal renderer. That item, as a ContractGroup, is pointed
 * at the state's current source, and the loader is told to clear. An empty batch is logged and
 * stops processing.
 */
package feature.description;

import java.util.List;

import jclient.PortfolioTableListener;

import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;
import jsecdef.SecdefTarget;

import jutils.StringUtils;

class TargetReturnHandler implements PortfolioTableListener
{
  final List targets;
  final DescriptionLoader owner;
  
  TargetReturnHandler(DescriptionLoader owner0, List targets1)
  {
    owner = owner0;
    targets = targets1;
  }
  
  @Override
  public void process(SecdefResponse aSecdefResponse)
  {
    OrderBatch batch = aSecdefResponse.getBatch();
    
    StringUtils[] guard = ContractGroup.flowGuard();
    
    if (guard != null) {
      if (batch.size() <= 0) {
        StringUtils.logError("Error: no sec def returned for TargetReturn query");

        return;
      }

      // A target with no matching definition keeps its previous details.
      for (int i = 0; i < targets.size(); i++)
      {
        final SecdefTarget target = (SecdefTarget) targets.get(i);

        OrderBatch temp = batch.filter(new ConidMatchFilter(this, target));
        
        if (guard != null) {
          if (temp != null)
          {
            if (temp.size() > 0)
            {
              // Only the first match is used when several definitions share the conid.
              target.setDetails( temp.get(0).getDetails());
            }
          }
        }
      }
    }
    
    DescriptionItem item = DescriptionLoader.getStateOf(owner).findItem( 
        DescriptionLoader.getSkeletalRenderer());

    if (guard != null)
    {
      if (item != null)
      {
        // The item found for the skeletal renderer is treated as a ContractGroup and pointed at
        // the state's current source.
        ContractGroup g = (ContractGroup) item;

        g.setSource(DescriptionLoader.getStateOf(owner).getSource());
      }
      
      // Clearing is signalled even when no item was found.
      DescriptionLoader.notifyClearOf(owner);
    }
  }  

}
