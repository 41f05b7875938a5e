package torlerel;

import jclient.Contract2;

/**
 * The generic ticks that tell how easily a contract can be shorted: the primary and secondary
 * shortable levels and the shares available.
 */
public final class ShortableTicks
{
   private static final TorleRelType[] TYPES = {
      TorleRelType.SHORTABLE_PRIMARY, TorleRelType.SHORTABLE_SECONDARY, TorleRelType.SHORTABLE_SHARES
   };

   private ShortableTicks()
   {
   }

   /** The shortable tick types, in the order they are asked for. */
   public static TorleRelType[] types()
   {
      return TYPES.clone();
   }

   /**
    * Whether shortable data can be had for the contract: the session's catalog names the primary
    * shortable tick and the contract is valid for it.
    */
   public static boolean isAvailable(Contract2 contract)
   {
      TorleRelType primary = TorleRelType.SHORTABLE_PRIMARY;
      return Contract2.isValid(contract) && primary.isAvailable() && primary.accepts(contract);
   }
}
