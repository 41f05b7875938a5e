package torlerel;

import jclient.Contract2;

/**
 * A tick type that selects the data of one provider, known by its tick id.
 */
public interface TickFilter
{
   /** The tick id of the type, which also names its provider. */
   int getId();

   /** Provider ticks such as ratings are given for defined stock contracts only. */
   static boolean isSupported(Contract2 contract)
   {
      return !Contract2.isUndefined(contract) && contract.isStock();
   }
}
