package feature.company.fundamentals.data;

import java.text.NumberFormat;

import jutils.DecimalFormatter;
import jutils.StringUtils;

/**
 * Number precision enumeration
 */
public abstract class Precision {


    private static final NumberFormat integerFormat = new DecimalFormatter(
        "###,###");

    private static final NumberFormat twoDecimalFormat = new DecimalFormatter(
        "###,###.00");
    
    private static final NumberFormat threeDecimalFormat = new DecimalFormatter(
        "###,###.000");
        
    /**
     * Only these three are reachable via forValue. The "-1" precisions below share one value, so
     * getValue cannot tell them apart.
     */
    private static final Precision PRECISION_ONE = new PrecisionOne("1");

    private static final Precision PRECISION_TWO = new PrecisionTwo("2");

    private static final Precision PRECISION_THREE = new PrecisionThree("3");

    public static final Precision PRECISION_AUTO = new PrecisionAuto("-1");
    
    public static final Precision PRECISION_AUTO_ALT = new PrecisionAutoAlt("-1");
    
    
    public static final Precision PRECISION_UNKNOWN = new PrecisionUnknown("-1");   

    // Left unset, which keeps the callers' normal (no-guard) branch.
    private static StringUtils[] guard;

    public static StringUtils[] getGuard() {
        return guard;
    }

    public static void setGuard(StringUtils[] value) {
        guard = value;
    }


    public static final Precision PRECISION_UNKNOWN_ALT = new PrecisionUnknownAlt("-1");   
    
    public static final Precision[] PRECISIONS = new Precision[] {
    	PRECISION_ONE,
    	PRECISION_TWO,
    	PRECISION_THREE,
    };
    
    
	private final String value;

	public String getValue() {
		return this.value;
	}

	public abstract String format(String theSource);
	
	/**
	 * Maps a value to its precision, falling back to the first precision
	 * @param theValue
	 * @return
	 */
	public static Precision forValue(final String theValue) {
		
		for (int i = 0; i < PRECISIONS.length; ++i) {
			if (
				StringUtils.isEqual( 
					Precision.PRECISIONS[i].value, theValue)) {
				return Precision.PRECISIONS[i];
			}
		}
		StringUtils.logWarning(
			"Can't map type [" + theValue + "]");
		// Unknown values, such as "-1", map to PRECISION_ONE with a warning.
		return Precision.PRECISIONS[0];
	}	
	
	public Precision(final String theValue) {
		this.value = theValue;
	}
	
	@Override
	public String toString() {
		return "Precision [" + this.value + "]";
	}
	
	
	private static String formatThreeDecimalsSigned(
	    final String theNumberStr) {
		
		String toRet = null;
		
		try
		{
			final double dblVal =
			    Double.parseDouble(theNumberStr);
			
			// Written as !(>= 0) so NaN also takes the parenthesised branch. For example "-2.5"
			// becomes "(2.50)". Unparseable or null text is logged and returned unchanged.
			if (!(dblVal >= 0d)) {
				toRet = "(" + 
					Precision.toThreeDecimalText(
						Math.abs(dblVal)) + ")";
			} else {
				toRet = Precision.toThreeDecimalText(dblVal);
			}
		} catch (Exception e) {
			StringUtils.logException(e);
			// just return source
			toRet = theNumberStr;
		}

		return toRet;
	}	
	
	private static String formatTwoDecimalsSigned(
	    final String theNumberStr) {
		
		String toRet = null;
		
		try
		{
			final double dblVal =
			    Double.parseDouble(theNumberStr);
			
			if (!(dblVal >= 0d)) {
				toRet = "(" + 
					Precision.toTwoDecimalText(
						Math.abs(dblVal)) + ")";
			} else {
				toRet = Precision.toTwoDecimalText(dblVal);
			}
		} catch (Exception e) {
			StringUtils.logException(e);
			// just return source
			toRet = theNumberStr;
		}

		return toRet;
	}	
	
	private static String formatRoundedSigned(
	    final String theNumberStr) {
		
		String toRet = null;
		
		try
		{
			final double dblVal =
			    Double.parseDouble(theNumberStr);

			// Math.round saturates, so huge values reach Long.MAX_VALUE and print empty. NaN
			// rounds to 0 and is parenthesised.
			if (!(dblVal >= 0d)) {
				toRet = "(" + 
					Precision.toWholeText(
						Math.round(
							Math.abs(dblVal))) + ")";
			} else {
				toRet = 
					Precision.toWholeText(
						Math.round(dblVal));
			}
			
			if (toRet.startsWith(".")) {
				toRet = "0" + toRet;
			}
		} catch (Exception e) {
			StringUtils.logException(e);
			// just return source
			toRet = theNumberStr;
		}

		return toRet;
	}

	/*
	 * Long.MAX_VALUE and Integer.MAX_VALUE give an empty text
	 * @param theValue
	 * @return
	 */
	private static String toWholeText(final long theValue) {
		
		// Both maxima act as "no value" markers and print empty, so a real value equal to
		// Integer.MAX_VALUE also prints empty.
		return 
			(
				theValue != Long.MAX_VALUE 
				&& theValue != (long)Integer.MAX_VALUE
				) ?
					Precision.integerFormat.format(
						theValue)
						: "";
	}
	
    /**
     * Formats a value with two decimals; Double.MAX_VALUE gives an empty text
     * 
     */
    public static String toTwoDecimalText(final double theValue) {
        
    	double temp = theValue;
    	
    	// Only positive MAX_VALUE is the marker. The signed helpers pass Math.abs, so
    	// -Double.MAX_VALUE prints as "()".
    	if (theValue == Double.MAX_VALUE) {
    		return "";
    	}    	
    	
        // Values that round to zero are forced to exact 0 so a tiny negative such as -0.001 cannot
        // print with a minus sign.
        if (Math.abs(theValue) < .005) {
            temp = 0;
        }
        
        String hold = Precision.twoDecimalFormat.format(temp);
        
        // The # integer pattern drops the leading zero: 0.5 formats as ".50", which becomes
        // "0.50".
        if (hold.startsWith(".")) {
			hold = "0" + hold;
		}
        
        return hold;
    }
    
    /**
     * Formats a value with three decimals; Double.MAX_VALUE gives an empty text
     * 
     */
    public static String toThreeDecimalText(final double theValue) {
        
    	double temp = theValue;
    	
    	if (theValue == Double.MAX_VALUE) {
    		return "";
    	}    	
    	
        // The cutoff is half of the last shown digit, 0.0005, matching three decimals.
        if (Math.abs(theValue) < .0005) {
            temp = 0;
        }
        
        String hold = Precision.threeDecimalFormat.format(temp);
        
        if (hold.startsWith(".")) {
			hold = "0" + hold;
		}
        
        return hold;
    }
    
	
	/**
	 * Formats a number to two decimals, in parens if it comes in negative.
	 * 
	 * @param theNumberStr
	 * @return
	 */
	/** Whether the text is a number without a fractional part. */
	static boolean isWhole(final String theNumberStr) {
		try {
			final double dblVal = Double.parseDouble(theNumberStr);
			return dblVal == Math.rint(dblVal);
		} catch (Exception e) {
			return false;
		}
	}

	static String formatTwoDecimals(final String theNumberStr) {
		return Precision.formatTwoDecimalsSigned(theNumberStr);
	}
	
	static String formatRounded(final String theNumberStr) {
		return Precision.formatRoundedSigned(theNumberStr);
	}
	
	/**
	 * This formats a number to three decimals and puts parens on
	 * the number if it comes in negative.
	 * 
	 * @param theNumberStr
	 * @return
	 */
	static String formatThreeDecimals(final String theNumberStr) {
		return Precision.formatThreeDecimalsSigned(theNumberStr);
	}
}
