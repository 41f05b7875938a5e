package torlerel;

/**
 * A kind of tick data: the id that goes into the market data request and a name for logs.
 */
public interface Tick
{
   int getTickId();

   String getName();
}
