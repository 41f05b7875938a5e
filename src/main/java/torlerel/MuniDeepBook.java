/*
 * Decodes tick type 547 bond book messages into the instrument's bond order book, replacing its
 * contents on each message and then firing an update. A payload of 0 or 16 bytes is read as 8-byte
 * records of an int value and a float price. Any other length is read as a depth message, but only
 * when its leading int count is 1; its 12-byte records also carry a float size. Any other shape
 * leaves the book empty and logs an invalid format. Only non-blocked bond contracts qualify, and
 * the tick is neither realtime nor subscribable.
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

public class MuniDeepBook extends Sentinel implements DestinationCellRenderer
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
      return "BONDBBO";
   }

   @Override
   public String getRoutingName(Contract2 contract)
   {
      return contract.getMarketDataSession().getRouteName();
   }

   @Override
   public ColumnFilter getSecurityType(Contract2 contract)
   {
      return contract.getRoutedSecurityType();
   }

   @Override
   public int getTickerId(Contract2 contract)
   {
      return contract.getConid();
   }

   @Override
   public boolean isSubscribable()
   {
      return false;
   }

   /**
    * Size of one plain record: a 4-byte int plus a 4-byte float.
    */
   private static final int PRICE_RECORD_BYTES = 8;

   /**
    * Size of one depth record: an int, a float price and a float size, 4 bytes each.
    */
   private static final int QUOTE_RECORD_BYTES = 12;

   private static final long ZERO_VALUE = 0;

   /**
    * Price marker that causes a record to be skipped. The float read is widened to double and
    * compared for exact equality, and -1 widens exactly.
    */
   private static final double UNSET_PRICE = -1.0;

   private static final double UNSET_SIZE = UNSET_PRICE;

   private static final int DEFAULT_VALID_FLAG = 1;

   public MuniDeepBook()
   {
      super(547, "MUNI_DEEP_BOOK");
   }

   public MuniDeepBook(int ticktype, String name)
   {
      super(ticktype, name);
   }

   @Override
   public int decodeMessage(int reqId, Quantity size, byte[] msg,
                            InstrumentState instr, int allowance,
                            MarketDataType ruleId, Quantity rulePrice)
   {
      boolean valid = false;
      OrderRowModel book = instr.getMarketDepth().getBondBook();
      
      // The book is cleared before parsing, so a message that fails to parse leaves an empty book
      // rather than stale rows.
      book.clear();

      // An empty or 16 byte message holds plain price records;
      // anything else is a depth message that starts with a count of 1.
      if (msg.length == 0 || msg.length == 16)
      {
	 // For example, a 16-byte message holds two 8-byte records. An empty message reads no records
	 // and stays valid, which leaves an empty book.
	 valid = parseQuotes(msg, instr, book);
      }
      else if (msg.length > 0 && readCount(msg) == 1)
      {
	 // readCount only peeks at the first int. parseDepthQuotes reads that int again from a fresh
	 // stream before reading the records.
	 valid = parseDepthQuotes(msg, instr, book);
      }

      if (!valid)
      {
	 StringUtils.logError("quote format is invalid");
      }
      StringUtils.logDetail(getName() + ": " + book.toString() + " "
	    + msg.length + ", conid: " + allowance);

      // This runs even when parsing failed, so listeners also see a cleared book.
      fireUpdate(instr, ruleId);

      return HANDLED;
   }

   private static boolean parseQuotes(byte[] msg, InstrumentState instr,
                                      OrderRowModel book)
   {
      // Each record is an int value followed by a float price.
      boolean valid = true;
      DataInputStream options = new DataInputStream(new ByteArrayInputStream(
	    msg));

      try
      {
	 // The counter tracks bytes consumed rather than records, stepping 8 per record, so 16 bytes
	 // gives two iterations.
	 for (int recordCount = 0; recordCount < msg.length; recordCount += PRICE_RECORD_BYTES)
	 {
	    long value = options.readInt();
	    double price = options.readFloat();
	    // A record with a zero value or a price of exactly -1 is skipped without ending the loop.
	    if (value == ZERO_VALUE || price == UNSET_PRICE)
	    {
	       continue; // Ignore this quote
	    }
	    book.addPrice(
		  value, 
		  instr.getContract().getPriceConverter().toPrice(price)
		 );
	 }
      }
      catch (IOException e)
      {
	 StringUtils.logException("quote format is invalid", e);
	 valid = false;
      }
      return valid;
   }

   /**
    * Returns the leading big-endian int. With fewer than 4 bytes, readInt throws, so the result is
    * 0 and the caller does not treat the message as a depth message.
    */
   private static int readCount(byte[] msg)
   {
      int i = 0;
      DataInputStream options = new DataInputStream(new ByteArrayInputStream(
	    msg));

      try
      {
	 i = options.readInt();
      }
      catch (IOException e)
      {
	 StringUtils.logException("quote format is invalid", e);
	 i = 0;
      }
      return i;
   }

   private static boolean parseDepthQuotes(byte[] msg, InstrumentState instr,
                                           OrderRowModel book)
   {
      // A leading int count, then records of an int value, a float price and a float size.
      boolean valid = true;
      DataInputStream options = new DataInputStream(new ByteArrayInputStream(
	    msg));

      try
      {
	 // The count is read only to move past it. The variable is then reused as a byte offset
	 // starting at 4.
	 int recordCount = options.readInt();

	 // For example, a 28-byte message gives offsets 4 and 16, so two 12-byte records are read.
	 for (recordCount = 4; recordCount < msg.length; recordCount += QUOTE_RECORD_BYTES)
	 {
	    long value = options.readInt();
	    double price = options.readFloat();
	    double size = options.readFloat();
	    if (value == ZERO_VALUE || price == UNSET_PRICE)
	    {
	       continue; // Ignore this quote
	    }
	    book.addQuote(
		  value, 
		  instr.getContract().getPriceConverter().toPrice(price), 
		  instr.getContract().getPriceConverter().toPrice(size)
		 );
	 }

      }
      catch (IOException e)
      {
	 StringUtils.logException("quote format is invalid", e);
	 valid = false;
      }
      return valid;
   }

   @Override
   public boolean isValidFor(Contract2 contract, AbstractTorleRelTag.OverrideValidityCheck validityCheck)
   {
      boolean valid = false;
      
      // Blocked contracts are rejected before getSecType is called.
      if (!Contract2.isBlocked(contract))
      {
	 valid = contract.getSecType().isBond();
      }
      return valid;
   }
}
