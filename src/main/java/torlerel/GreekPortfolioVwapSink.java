package torlerel;

import java.io.DataInputStream;

/**
 * Takes the greek portfolio VWAP data of a contract as the host sent it; it parses the stream
 * itself and keeps any read failure to itself.
 */
public interface GreekPortfolioVwapSink
{
   void read(DataInputStream in);
}
