package torlerel;

/**
 * A generic tick for one named data field (e.g. a fund's net assets). Its tick id is the one the
 * session's catalog gives the field name; field ticks as a whole can be switched off.
 */
public class FieldTick extends Sentinel
{
   private static volatile boolean enabled = true;

   public FieldTick(String field)
   {
      super(-1, field);
   }

   /** The tick of a stock fundamentals field, named by the field's tick name. */
   public FieldTick(feature.reuters2.stocks.StockField field)
   {
      this(field.getTickName());
   }

   /** Whether field ticks are requested in this session. */
   public static boolean isEnabled()
   {
      return enabled;
   }

   public static void setEnabled(boolean on)
   {
      enabled = on;
   }

   @Override
   public int getTickId()
   {
      return TorleRelType.tickIdOf(getName());
   }

   @Override
   public boolean isAvailable()
   {
      return enabled && super.isAvailable() && getTickId() >= 0;
   }

   /** Field values are sent once per request. */
   @Override
   public boolean isRealtime()
   {
      return false;
   }

   @Override
   public boolean equals(Object o)
   {
      return o instanceof FieldTick && ((FieldTick) o).getName().equals(getName());
   }

   @Override
   public int hashCode()
   {
      return getName().hashCode();
   }
}
