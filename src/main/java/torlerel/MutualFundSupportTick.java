/*
 * Decodes tick type 505 support data. After a 4-byte prefix the payload is text, and each line is
 * parsed into fields that are merged into one map. A non-empty map either creates the record's
 * support data model or updates the existing one, and listeners are then notified. Any exception
 * is logged with the contract id, and the message still counts as handled. The source and routing
 * name is FUNDDATA for FUND contracts and the contract's exchange otherwise.
 */
package torlerel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import app.marketdata.FieldParser;
import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.InstrumentState;

import jfix.ColumnFilter;

import jutils.Quantity;
import jutils.StringUtils;

public class MutualFundSupportTick extends Sentinel implements DestinationCellRenderer
{
   @Override
   public boolean isEnabledFor(ColumnFilter securityType)
   {
      return false;
   }
   
   @Override
   public boolean isRealtime()
   {
      return false;
   }

   @Override
   public String getSourceName(Contract2 contract)
   {
      if(contract.getSecType() == ColumnFilter.FUND)
	 return "FUNDDATA";
      return contract.getExchange();
   }

   @Override
   public int getTickerId(Contract2 contract)
   {
      return contract.getConid();
   }

   @Override
   public ColumnFilter getSecurityType(Contract2 contract)
   {
      return contract.getSecType();
   }

   @Override
   public boolean isSubscribable()
   {
      return true;
   }

   @Override
   public String getRoutingName(Contract2 contract)
   {
      return getSourceName(contract);
   }

   public MutualFundSupportTick()
   {
      super(505, "MutualFundSupport");
   }

   @Override
   public int decodeMessage(int reqId, Quantity size, byte[] msg, InstrumentState instr, int conid, MarketDataType ruleId, Quantity rulePrice)
   {
      try
      {
	 // the text payload follows the first 4 bytes
	 byte[] supportData = new byte[msg.length > 4 ? msg.length - 4 : 0];
	 // A payload of 4 bytes or less gives an empty array, so no line is read and the method
	 // returns before touching the record.
	 if (msg.length > 4)
	    System.arraycopy(msg, 4, supportData, 0, supportData.length);
	 StringUtils.logInfo(instr.getContract().getSymbol() + " " + getName()
	       + " =[" + new String(supportData) + "]");
	 // Decodes using the platform default charset, the same charset used for the logged string.
	 BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(supportData)));
	 String line;
	 Map<String, String> reg = new HashMap<String, String>();
	 while ((line = reader.readLine()) != null)
	 {
	    // When a field name repeats, a value from a later line overwrites one from an earlier
	    // line.
	    reg.putAll(FieldParser.parseFields(line, getName()));
	 }

	 int recCount = reg.size();
	 // With no fields, the record is left unchanged and no update event is fired.
	 if (recCount == 0)
	    return HANDLED;

	 jclient.record.TickRecord s = getRecord(instr, ruleId);
	 RowModel mi = s.getSupportData();
	 // The first message creates the model from the map, and later messages update it in place.
	 if (mi == null)
	    s.setSupportData(new RowModel(reg));
	 else
	    mi.update(reg);
	 fireUpdate(instr, ruleId);
      }
      catch (Exception e)
      {
	 StringUtils.logException("Invalid MutualFundSupport for conID=" + conid, e);
	 return HANDLED;
      }
      return HANDLED;
   }

   @Override
   public boolean isValidFor(Contract2 contract, AbstractTorleRelTag.OverrideValidityCheck validityCheck)
   {
      return !Contract2.isRestricted(contract);
   }
}
