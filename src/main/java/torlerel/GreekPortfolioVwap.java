/*
 * Handles tick type 230 payloads for USD portfolio contracts by passing the raw bytes to a VWAP
 * sink taken from the contract's tick registry. When no sink is registered, the payload is logged
 * and dropped. Either way the message is reported as handled, and the tick is never offered per
 * security type.
 */
package torlerel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Set;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.InstrumentState;

import jfix.ColumnFilter;

import jutils.Quantity;
import jutils.StringUtils;

public class GreekPortfolioVwap extends Sentinel
{
   public GreekPortfolioVwap()
   {
      super(230, "GreekPortfolioVWAP");
   }

   @Override
   public int decodeMessage(int reqId, Quantity size, byte[] msg, InstrumentState instr, int conid, MarketDataType ruleId, Quantity rulePrice)
   {
      Set<GreekPortfolioVwapSink> sinks = instr.getContract().getMarketDataSession().getTickRegistry().getVwapSinks();
      // Only the first sink the set's iterator yields gets the data, so with several sinks the
      // choice follows the set's iteration order. A null or empty set yields no sink.
      GreekPortfolioVwapSink sink = sinks == null || sinks.size() == 0 ? null : sinks.iterator().next();
      GreekPortfolioVwapSink gpvwapSink = null;
      gpvwapSink = sink;
      if (gpvwapSink != null)
      {
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(msg));
         gpvwapSink.read(in);
      }
      else
      {
         StringUtils.logInfo("ignore greek portfolio VWAP data: no subcriber anymore");
      }
      return HANDLED;
   }

   @Override
   public boolean isEnabledFor(ColumnFilter securityType)
   {
      return false;
   }

   @Override
   public boolean isValidFor(Contract2 contract, AbstractTorleRelTag.OverrideValidityCheck validityCheck)
   {
      // The null check comes first so the later calls cannot dereference a null contract. The
      // literal is compared first so a null currency gives false instead of throwing.
      return contract != null
            && contract.isPortfolio()
            && "USD".equals(contract.getCurrency())
            ;
   }
}
