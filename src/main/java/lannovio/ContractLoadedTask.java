package lannovio;

import jclient.Contract2;

/**
 * Opens the restored book window once its contract is loaded; run on the event thread.
 */
class ContractLoadedTask implements Runnable
{
   private final BookDataHandler handler;
   private final Contract2 contract;

   ContractLoadedTask(BookDataHandler handler, Contract2 contract)
   {
      this.handler = handler;
      this.contract = contract;
   }

   @Override
   public void run()
   {
      if (Contract2.isEmpty(contract)) {
         ContractGroup.getLogger().warn("no contract to restore the book window with");
         return;
      }
      handler.owner.open(contract, handler.configuration, handler.delegate);
   }
}
