package torlerel;

/**
 * A generic tick value a column shows: the tick type it is read from, by name and server id.
 */
public interface TorleRelValue
{
   String getName();

   int getTickId();

   /** Whether the session's tick catalog knows the tick: it has a server id. */
   default boolean isSupported()
   {
      return getTickId() >= 0;
   }
}
