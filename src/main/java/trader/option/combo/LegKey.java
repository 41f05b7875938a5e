/*
 * Identifies a combo leg or expiry by a key string and carries the text shown for it. Constructors
 * take the key from an order bridge, an option's or security definition's expiry, a raw string or
 * the default instrument type. Each computes the display text once, at construction. Ordering,
 * equality and hashing use only the key, so two keys with different display text still match.
 */
package trader.option.combo;

import feature.formatter.DateFormatType;
import feature.formatter.DateFormatter;

import jfix.InstrumentType;
import jfix.OrderBridge;

import jutils.StringUtils;

public class LegKey implements Comparable<LegKey> {
    private final String key;
    private DateFormatter formatter;
    private boolean plainText;
    private String display;
	private final boolean fromQuote;

	public String getKey() {
		return key;
	}

	public boolean getPlainText() {
		return plainText;
	}

    public LegKey(OrderBridge order) {
    	this(order,false);
    }
    
	public LegKey(OrderBridge order, boolean plain) {
    	this.key= order.getOrderKey();
    	// Set before formatDisplay runs below, because it chooses between the raw order key and
    	// InstrumentType.describe by this flag.
    	this.plainText= plain;
    	this.fromQuote = true;
    	this.display= formatDisplay(order);
    }
    
    /** Key of an option's expiry, as the expiry column offers it. */
    public LegKey(jsecdef.ChainContract option, boolean plain) {
    	this(new OrderBridge() {
    		public String getOrderKey() { return option.getExpiryText(); }
    		public String getExpiry() { return option.getExpiryText(); }
    	}, plain);
    }

    /** Key of an option's expiry. */
    public LegKey(jsecdef.ChainContract option) {
    	this(option, false);
    }

    /** Key of a security definition's expiry. */
    public LegKey(jsecdef.DerivativeCacheEntry entry) {
    	this(new OrderBridge() {
    		public String getOrderKey() { return entry.getExpiry(); }
    		public String getExpiry() { return entry.getExpiry(); }
    	}, false);
    }

    public LegKey(String key) {
    	this.key = key;
    	this.plainText = false;
    	this.display= this.key;
    	this.fromQuote = true;
    }
    
    public LegKey() {
    	this.key= InstrumentType.DEFAULT.getKey();
    	this.fromQuote= false;
    	this.display= formatDisplay(null);
    }

    /**
     * Only the flag changes: display was already computed in the constructor and is not
     * recomputed.
     */
    public void enablePlainText() {
    	this.plainText= true;
    }

	@Override
	public int compareTo(LegKey o) {
		// A null argument sorts before every key.
		if (o == null) {
			return 1;
		}
		return key.compareTo(o.key);
	}

	@Override
	public String toString() {
		// Only the order-bridge constructors create a formatter, so keys from the String and
		// default constructors print their display text unchanged.
		return fromQuote && formatter != null ? this.formatter.format(this.display) :  this.display;
	}

	protected String formatDisplay(OrderBridge order) {
		if(order == null) {
			return this.key;
		}
		if(this.formatter == null) {
			this.formatter= new DateFormatter(DateFormatType.LAST_TRADING_DAY_COLUMN);
		}
		return this.plainText ? order.getOrderKey() : InstrumentType.describe(order);
	}
	
	@Override
	public int hashCode() {
		return key.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		return obj == this || obj instanceof LegKey && StringUtils.areEqual(key, ((LegKey)obj).key);
	}
}
