/*
 * Reads one double for tick type 597 on non-restricted future option contracts and, if it is
 * valid, stores the annualized value and notifies listeners. If the registry, subscription or
 * registration code is missing, the store is skipped silently. Parse failures are logged as
 * warnings. The message always counts as handled.
 */
package torlerel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.InstrumentState;

import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Annualizes the volatility sent by the host and stores it under the tick
 * name taken from the subscription's registration code.
 */
public final class OptionVolatilityAnnualized extends Sentinel
{
   private static final Logger LOG = LogManager.getLogger(OptionVolatilityAnnualized.class);

   /**
    * Trading days per year for annualizing volatility
    */
   private static final int TRADING_DAYS_PER_YEAR = 252;

   @Override
   public boolean isRealtime()
   {
      return false;
   }

   public OptionVolatilityAnnualized()
   {
      super(597, "optexmy");
   }

   @Override
   public int decodeMessage(int reqId, Quantity size, byte[] msg, InstrumentState instr, int conid, MarketDataType ruleId, Quantity rulePrice)
   {
      try
      {
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(msg));
         double vol = in.readDouble();
         // A value that StringUtils.isValid rejects is dropped without storing anything or firing
         // an update.
         if (StringUtils.isValid(vol))
         {
            // Scales by the square root of the day count, e.g. 0.01 * sqrt(252) = about 0.159.
            vol *= Math.sqrt(TRADING_DAYS_PER_YEAR);

            TorleRelRegistry registry = instr.getContract().getMarketDataSession().getTickRegistry();
            TickSubscription s = registry == null ? null : registry.getSubscription(reqId);

            String regCode = s == null ? null : s.getRegistrationCode();
            if (regCode != null)
            {
               // The tick name is the text after the first '=' and before any second one, so a
               // code "a=b" gives "b". A code with no '=' throws ArrayIndexOutOfBoundsException,
               // which the catch below handles.
               String tickName = regCode.split("=")[1];
               // The value is always stored in the TOP record whatever ruleId is, while the update
               // is fired for ruleId.
               getRecord(instr, MarketDataType.TOP).setValue(tickName, vol);
               fireUpdate(instr, ruleId);
            }
         }
      }
      catch (IOException | ArrayIndexOutOfBoundsException | NullPointerException e)
      {
         LOG.warn("parse error", e);
      }
      return HANDLED;
   }

   @Override
   public boolean isValidFor(Contract2 contract, AbstractTorleRelTag.OverrideValidityCheck validityCheck)
   {
      boolean valid = false;
      if (!Contract2.isRestricted(contract))
      {
         valid = contract.getSecType().isFutureOption();
      }
      return valid;
   }
}
