/*
 * Builds a security definition request for a list of contract id and exchange pairs, optionally
 * limited to the half-open index range firstIndex to lastIndex of that list. Each instance gets a
 * request id made from the protocol text, a delimiter and a process-wide counter. encode refuses
 * an empty range or any pair whose exchange is invalid, then writes the common request fields from
 * FixRequest and one group of fields per pair. The inherited duplicate flag follows whether the
 * pair list holds duplicates and is recomputed on every addPair.
 */
package jfix;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ExchangeProtocol;

import trader.order.OrderKind;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SecDefReqByConid extends FixRequest
{
	private static final Logger LOG = LogManager.getLogger(SecDefReqByConid.class);
	
	/**
	 * Marks that no range was given, so the whole pair list is used.
	 */
	private static final int UNSET = -1;

	/**
	 * Shared by all instances and starting at 1; getAndIncrement gives each construction its own
	 * number without locking.
	 */
	private static final AtomicInteger requestCounter = new AtomicInteger(1);
	
	public ArConidExchangePair getExchangePairs() {
		return exchangePairs;
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	public int getLastIndex() {
		return lastIndex;
	}

	private final ArConidExchangePair exchangePairs;
	private final int firstIndex;
	private final int lastIndex;
	
	
	public SecDefReqByConid(
			final ExchangeProtocol protocol )
	{	
		// Starts with an empty pair list and no range, to be filled through addPair.
		this(new ArConidExchangePair(), UNSET, UNSET, protocol, true, OrderKind.STANDARD );
	}

	public SecDefReqByConid(
			final ArConidExchangePair pairs,
			final int startIndex,
			final int endIndex,
			final ExchangeProtocol protocol,
			final boolean isPrimary,
			final OrderKind orderType)
	{
		super(
				JournalHeader.formatField(320, ExchangeProtocol.resolve(protocol).getText())
				+ ExchangeProtocol.DELIMITER.getText() 
				+ requestCounter.getAndIncrement()
				,orderType);

		if (ExchangeProtocol.isTextMissing(protocol))
		{
			LOG.warn("Please specify text for the request id");
		}

		exchangePairs = pairs;
		firstIndex = startIndex;
		lastIndex = endIndex;
		
		// Only a primary request takes the duplicate flag from its pairs here; for others it stays
		// false until addPair is called.
		if ( isPrimary )
		{
		    setDuplicate( exchangePairs.hasDuplicates() ) ;
		}
		
	}

	public void addPair(
	    final ConidExchangePair pair )
	{
	    exchangePairs.add( pair ) ;
	    setDuplicate( exchangePairs.hasDuplicates() ) ;
	}

    public int getCount() {
		// Without a range the whole list is counted; with one it is the half-open span, e.g. first
		// 2 and last 5 give 3 pairs at indices 2, 3 and 4.
		return ( firstIndex == UNSET ) ? ArConidExchangePair.countOf(exchangePairs)
		        : lastIndex - firstIndex;
    }

    /** Collects the conids of all pairs whose exchange is invalid. */
    private List<Integer> collectConids()
    {
        final List<Integer> invalidExchangeReturn = new ArrayList<>();
        
        // Iterates exchangePairs itself rather than the indexed range, so an invalid exchange
        // anywhere in the list blocks encode.
        for (final ConidExchangePair pair : exchangePairs)
        {
            boolean p = FixUtils.isInvalidExchange(pair.getExchange());

            if ( p )
            {
                invalidExchangeReturn.add(pair.getConid());
            }
        }
        
        return invalidExchangeReturn;
    }

    @Override
    public void encode(
        final StringBuffer buffer )
    {
        final int count = getCount();
        boolean o = count != 0 ;

        if (!o)
        {
            LOG.warn("can't send empty relatedRequests_");
            return;
        }

        // When any pair has an invalid exchange nothing is appended and the buffer is left as it
        // was.
        o = checkRelatedRequests();
        if (!o)
        {
            return;
        }
        
        appendFields(buffer);
        if (firstIndex != UNSET)
        {
            appendPairs(buffer, exchangePairs, firstIndex, lastIndex);
        }
        else
        {
            // Without a range, pairs 0 up to count are written.
            appendPairs(buffer, exchangePairs, 0, count);
        }
        
    }

    /** Returns true if no pair has an invalid exchange; logs the offending conids otherwise. */
    private boolean checkRelatedRequests()
    {
        final List<Integer> conids = collectConids();
        
        final boolean empty = conids.isEmpty();
        
        if (!empty)
        {
            final StringBuilder buffer = new StringBuilder();
            
            conids.forEach( (conid) -> appendConid(buffer, conid));
            
            LOG.warn("FixSecDefReqByConid: can't send relatedRequests with invalid exchange for conids: " 
                    + buffer);
        }
     
        return empty;
    }

	@Override
    public void logSend()
	{
		ConidExchangePair pair ;
		
		// Logs only the first pair of the range, or of the list when no range is set, and adds "
		// (more)" when the list holds more than one pair.
		if ( exchangePairs.size() > 0 )
		{
			final int index = firstIndex == UNSET ? 0 : firstIndex;
			
			pair = exchangePairs.pairAt(index);
			
			final StringBuilder sb = new StringBuilder(100);

			sb.append("SECDEF  Sending  reqId=")
			.append(getRequestId())
			.append("  conid=")
			.append(pair.getConid())
			.append("  exch=")
			.append(pair.getExchange());

			if (exchangePairs.size() > 1)
			{
				sb.append(" (more)");
			}

			LOG.debug(sb.toString());
		}
		
	}

	private static void appendPairs(
	        final StringBuffer buffer,
	        final ArConidExchangePair exchangePairs,
	        final int firstIndex,
	        final int lastIndex)
	{
		int tagForConid;
		
		final int tagsSize = lastIndex - firstIndex;
		// Extended lists put each conid under 6902 with an extended type field and send no count;
		// others send the count under 146 first and use 6008.
		final boolean extendedRequest = exchangePairs.isExtended() ;
		
		if (extendedRequest)
		{
			tagForConid = 6902;
		}
		else
		{
			tagForConid = 6008;
		}

		if (!extendedRequest)
		{
			// The count is the span of the range, e.g. indices 2 to 5 write 3.
			JournalHeader.appendField(buffer, 146, Integer.toString(tagsSize));
		}

		for (int i = firstIndex; i < lastIndex; i++ ) 
		{
			final ConidExchangePair pair = exchangePairs.pairAt(i);
			
			// PDC pairs send their key instead of a conid and never get the extended type field.
			if (pair instanceof PDCExchangePairExtension)
			{
				JournalHeader.appendField(buffer, 8425, ((PDCExchangePairExtension) pair).getPdcKey());
			}
			else
			{
				//assume they are all extended or non extended
				JournalHeader.appendField(buffer, tagForConid, Integer.toString(pair.getConid()));

				if (extendedRequest)
				{
					JournalHeader.appendField(buffer, 167, ColumnFilter.EXTENDED.getFixCode());    				
				}
			}

			JournalHeader.appendField(buffer, 6004, toExchangeOrAny(pair.getExchange()));
			
			if (pair.isFlagged())
			{
				// The flag field is written only when true, never as false.
				JournalHeader.appendBoolean(buffer, 6706, pair.isFlagged());
			}
		}
	}

	private static String toExchangeOrAny(final String exch)
	{
		// An empty exchange goes out as ANYEXCH; anything else is mapped by FixUtils with no
		// market given.
		if ("".equals(exch))
		{
			return "ANYEXCH";
		}

		return FixUtils.toFixExchange(exch, null);
	}

	private static void appendConid(
	        final StringBuilder builder,
	        final Integer conid)
	{
	    // Each conid is followed by a space so the warning lists them apart.
	    builder.append(conid).append(" ");
	}
	
}
