package torlerel;

/**
 * Tick types that are still requested under their old names. As with {@link TorleRelType}, the
 * server's id of each is taken from the session's catalog, and a type without an id is not
 * requested.
 */
public final class QDeprecTorleRelType extends Sentinel
{
   public static final QDeprecTorleRelType OPEN_INTEREST = new QDeprecTorleRelType("OPEN_INTEREST");

   private QDeprecTorleRelType(String name)
   {
      super(-1, name);
   }

   @Override
   public int getTickId()
   {
      return TorleRelType.tickIdOf(getName());
   }

   @Override
   public boolean isAvailable()
   {
      return super.isAvailable() && getTickId() >= 0;
   }
}
