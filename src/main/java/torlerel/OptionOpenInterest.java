/*
 * Decodes tick type 101 open interest for option and future option contracts. The payload holds
 * two big-endian ints, call first and then put. Both are stored on the instrument and an update is
 * fired. The tick is greeks-only, not realtime, and enabled for every security type.
 */
package torlerel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.InstrumentState;

import jfix.ColumnFilter;

import jutils.Quantity;
import jutils.StringUtils;

public class OptionOpenInterest extends Sentinel
{
   @Override
   public boolean isEnabledFor(ColumnFilter securityType)
   {
      return true;
   }
   
   @Override
   public boolean isGreeksOnly()
   {
      return true;
   }
   
   @Override
   public boolean isRealtime()
   {
      return false;
   }

   public OptionOpenInterest()
   {
      super(101, "Option Open Interest");
   }

   @Override
   public boolean isValidFor(Contract2 contract, AbstractTorleRelTag.OverrideValidityCheck validityCheck)
   {
      ColumnFilter securityType = contract.getSecType();
      return securityType.isOption()
            || securityType.isFutureOption();
   }

   @Override
   public int decodeMessage(int reqId, Quantity size, byte[] msg, InstrumentState instr, int conid, MarketDataType ruleId, Quantity rulePrice)
   {
      int callOpenInterest = 0;
      int putOpenInterest = 0;
      DataInputStream options = new DataInputStream(new ByteArrayInputStream(msg));

      try
      {
	 // Both values are read before either is stored. A message shorter than 8 bytes therefore sets
	 // neither value and fires no update, yet it is still reported as handled.
	 callOpenInterest = options.readInt();
	 putOpenInterest = options.readInt();
	 instr.setCallOpenInterest(callOpenInterest);
	 instr.setPutOpenInterest(putOpenInterest);
	 fireUpdate(instr, ruleId);
      }
      catch (IOException e)
      {
	 StringUtils.logError("option open interest parse error");
      }
      return HANDLED;
   }
}
