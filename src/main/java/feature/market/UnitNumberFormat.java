/*
 * Formats and parses order size text for an order entry field, adding a currency or percent label
 * on output and stripping it again on input. The wrapped delegate produces and reads every digit.
 * The order held in the atomic reference decides which label applies, and setSource can swap it
 * between calls. A cash quantity other than the Double.MAX_VALUE sentinel marks the order as an
 * amount.
 */
package feature.market;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.concurrent.atomic.AtomicReference;

import jclient.Order;

import trader.order.entry.SizeInput$SizeInputType;

import trader.order.pcttoggle.PercentQtyToggle;

/** Number format that handles the Amount/Percentage distinction */
public final class UnitNumberFormat extends NumberFormat {
	private final NumberFormat delegate;
	/**
	 * Replaced by setSource; each format or parse call reads the current order once through get().
	 */
	private final AtomicReference<Order> source;
	private final SizeInput$SizeInputType sizeType;

	public void setSource(Order order) {
		source.set(order);
	}
	
	public UnitNumberFormat(NumberFormat delegate, Order source, SizeInput$SizeInputType sizeType) {
	  this.delegate = delegate;
	  this.source = new AtomicReference<Order>(source);
	  this.sizeType = sizeType;
	}
	
	/**
	 * Applied to both this format and the delegate, because the digits come from the delegate
	 * while callers may read the setting back from this object.
	 */
	@Override public void setMaximumFractionDigits(int newValue) {
		super.setMaximumFractionDigits(newValue);
		delegate.setMaximumFractionDigits(newValue);
	}
	
	@Override public void setParseIntegerOnly(boolean value) {
		super.setParseIntegerOnly(value);
		delegate.setParseIntegerOnly(value);
	}
	
	@Override public StringBuffer format(double d, StringBuffer sb, FieldPosition f) {
	  Order order = source.get();
	  boolean isAmount = order != null && order.getDetails().getCashQuantity() != Double.MAX_VALUE;
    boolean changeViaPercentAllowed = PercentQtyToggle.isPctChangeAllowed(order, sizeType == SizeInput$SizeInputType.LEAVES);
		
	  // Amounts are cut to whole numbers and followed by a space and the contract currency, e.g.
	  // 1234.7 with currency USD gives 1234 USD. Other sizes get the percent label only when the
	  // toggle allows percent changes.
	  StringBuffer result = isAmount ? delegate.format((long)d, sb, f) : delegate.format(d, sb, f);
	  
	  if (isAmount) {
	  	result.append(" ").append(order.getContract().getCurrency());
	  } else if (changeViaPercentAllowed ) {
	  	result.append(PercentQtyToggle.pctLabel(true));
	  }
	  
	  return result;
	}	

	@Override public StringBuffer format(long l, StringBuffer sb, FieldPosition f) {
		return format((double) l, sb, f);
	}

	@Override public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		if (obj instanceof String)
			return new StringBuffer((String) obj);
		else
			return super.format(obj, toAppendTo, pos);
	}

	/**
	 * Text that does not parse comes back unchanged, which pairs with format(Object) returning
	 * Strings as they are.
	 */
	@Override public Object parseObject(String source) {
		try {
			return super.parseObject(source);
		} catch (ParseException e) {
			return source;
		}
	}

	@Override public Number parse(String source) {
		try {
		  return super.parse(source);
		} catch (ParseException e) {
			return 500.0;
		}
	}
	
	/** Removes the percent or amount label, and anything after the first space, before parsing. */
	@Override public Number parse(String source, ParsePosition parsePosition) {
	  String revised = source;
	  Order order = this.source.get();
	  
	  // Trace with currency USD: 1500 USD is cut at the label to "1500 ", then at the first space
	  // to 1500. A space at position 0 does not cut the text, and with no order set the text
	  // reaches the delegate untouched.
	  if (order != null) {
	    String pctLabel = PercentQtyToggle.pctLabel(true);
	    int index = source.indexOf(pctLabel);
	    if (index >= 0) {
	      revised = revised.substring(0, index);
	      index += pctLabel.length();
	      if (index < source.length()) 
	      	revised = revised.trim() + source.substring(index);
	      index = revised.indexOf(" ");
	    } else {
	    	String amountLabel = order.getContract().getCurrency();
	    	index = revised.indexOf(amountLabel);
	      if (index != -1) {
	      	revised = revised.substring(0, index);
	      	index += amountLabel.length();
	      	if (index < source.length()) 
	      		revised = revised.trim() + source.substring(index);
	      	index = revised.indexOf(" ");
	      } else {
	      	index = revised.indexOf(" ");
	      }
	    }
	    if (index > 0)
	      revised = revised.substring(0, index);
	  } 

	  return delegate.parse(revised, parsePosition);
	}

}
