/*
 * Shows a contract's description in whichever description popup is open, then signals completion
 * through onDone. The contract window wins when it is visible and already holds the same conid;
 * otherwise a visible main window takes the load. When neither takes it, the task only asks the
 * listener's destination model to run onDone once it is ready. With forceReload, loadInto passes
 * the contract and onDone to DescriptionPopups.reload instead of running onDone itself.
 */
package feature.description;

import jclient.Contract2;
import jclient.PopupWindow;

import jutils.StringUtils;

class LoadContractTask implements Runnable
{
  final DescriptionPopups panel;
  final Contract2 contract;
  final DestinationsListener listener;
  final boolean forceReload;
  final Runnable onDone;
  
  LoadContractTask(DescriptionPopups panel0, Contract2 contract1, DestinationsListener listener1,
      boolean forceReload1, Runnable onDone1)
  {
    panel = panel0;
    contract = contract1;
    listener = listener1;
    forceReload = forceReload1;
    onDone = onDone1;
  }
  
  @Override
  public void run()
  {
    StringUtils[] guard = ContractGroup.flowGuard();
    
    if (guard != null)
    {
      if (DescriptionPopups.getContractWindow( panel) != null)
      {
        if (DescriptionPopups.getContractWindow( panel).isVisible())
        {
          // The conid check keeps the contract window from being overwritten with a different
          // contract; on a mismatch the main window is tried next.
          if (contract.getConid() == (DescriptionPopups.getContractWindowConid( panel)))
          {
            loadInto( DescriptionPopups.getContractWindow( panel), 
                contract, listener, forceReload);

            return;
          }
        }
      }

      if (DescriptionPopups.getMainWindow( panel) != null)
      {
        if (DescriptionPopups.getMainWindow( panel).isVisible())
        {
          loadInto( DescriptionPopups.getMainWindow( panel), 
              contract, listener, forceReload);

          return;
        }
      }
    }
    
    // Reached only when no window took the load; completion then waits on the destination model.
    if (guard != null)
    {
      // With a null listener, or a listener without a model, onDone is not run at all.
      if (listener == null)
      {
        return;
      }
      
      DestinationTreeModel model = listener.getDestinationModel();
      
      if (model != null)
      {
        listener.getDestinationModel().whenReady(onDone);
      }
    }
    else
    {
      listener.getDestinationModel().whenReady(onDone);
    }

  }
  
  /**
   * Loads the description, then either hands onDone to DescriptionPopups.reload when forceReload is
   * set, or runs it directly; it is never run twice here.
   */
  private void loadInto( PopupWindow window, 
      Contract2 theContract, DestinationsListener listener, 
      boolean forceReload)
  {
    StringUtils[] guard = ContractGroup.flowGuard();
    
    // The description is built from the contract, with null and the listener as arguments, and
    // loaded into the given window before onDone is handled.
    window.load( theContract.createDescription(null, listener));
    
    if (guard != null)
    {
      if (forceReload)
      {
        DescriptionPopups.reload(panel, theContract, true, onDone );
        
        return;
      }

      Runnable callback = onDone;
      
      // A null onDone is allowed on this path and is simply skipped.
      if (callback != null)
      {
        onDone.run();
      }
    }
    else
    {
      onDone.run();
    }
  }
}
