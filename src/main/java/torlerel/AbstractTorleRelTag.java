package torlerel;

/**
 * A kind of generic tick data the server sends for a contract on request: its tick id, which goes
 * into the market data request, and a name for logs.
 */
public abstract class AbstractTorleRelTag implements Tick
{
   /** How far a validity check for a contract may be relaxed. */
   public enum OverrideValidityCheck
   {
      /** The full check: the security type must support the tick. */
      NONE,
      /** The security type is not checked, only that the contract is valid. */
      IGNORE_SECURITY_TYPE
   }

   private final int tickId;
   private final String name;

   protected AbstractTorleRelTag(int tickId, String name)
   {
      this.tickId = tickId;
      this.name = name == null ? "" : name;
   }

   /** The generic tick id asked for in the market data request. */
   public int getTickId()
   {
      return tickId;
   }

   public int getId()
   {
      return getTickId();
   }

   public String getName()
   {
      return name;
   }

   @Override
   public String toString()
   {
      return name + "(" + getTickId() + ")";
   }
}
