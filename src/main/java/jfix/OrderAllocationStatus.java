/*
 * Reads an allocation reply for one order, taken from tag 37, by walking the body fields. Tags 79,
 * 6008, 54 and 704/705 update running values. Each tag 44 closes one allocation from the current
 * values. An error text in tag 58 stops the walk and empties the list.
 */
package jfix;

import java.util.ArrayList;

import talnozo.Fraction;

import jutils.StringUtils;

public class OrderAllocationStatus extends FixMessageBase
{
	private final String orderId;
	private String errorMessage;
	private final ArrayList<OrderAllocation> allocations = new ArrayList<>();
	
	public String getOrderId()
	{
		return orderId;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public ArrayList<OrderAllocation> getAllocations()
	{
		return allocations;
	}

	public OrderAllocationStatus(final ProxyMessage proxyMsg)
	{
		orderId = proxyMsg.getField(37);
		
		// These defaults apply when a tag 44 arrives before its fields. The running values carry
		// over, so later allocations reuse any field not sent again.
		String symbol = "";
		int quantity = -1;
		char side = '0';
		Fraction realQty = Fraction.NONE;
		
		try
		{
			final FieldIterator fieldIter = new FieldIterator(proxyMsg.getBody());
			while (fieldIter.hasNext())
			{
				FixField fixField = fieldIter.next();
				switch (fixField.getTag())
				{
					case 79 : symbol = fixField.getValue(); break;
					case 6008 : quantity = fixField.getInt(); break;
					case 54 : side =  FixCharUtil.toChar(fixField.getValue()); break;
					case 704 :
					case 705 : realQty = new Fraction(fixField.getValue()); break;
					// The percentage is parsed as a Fraction, then converted to a double.
					case 44 : double percentage = new Fraction(fixField.getValue()).doubleValue();
								allocations.add(new OrderAllocation(symbol, quantity, side, realQty, percentage));
								break;
					case 58 : errorMessage = fixField.getValue(); break;
				}
				// An error text ends the parsing and discards the allocations.
				if (StringUtils.isNotEmpty(errorMessage))
				{
					StringUtils.logError(new StringBuilder().append("FixOrderAllocationStatusResponse: failed for ").append(orderId).append(" errMsg:").append(errorMessage).toString());
					allocations.clear();
					return;
				}
			}
		}
		catch (final Exception e)
		{
			// Allocations added before the exception stay in the list, and errorMessage stays null
			// unless tag 58 was already read.
			StringUtils.logException(e);
		}
	}
}
