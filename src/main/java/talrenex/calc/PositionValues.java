package talrenex.calc;

import java.text.NumberFormat;

import talrenex.DataRow;

import jutils.PatternFormat;
import jutils.StringUtils;

/**
 * Static helpers for the value of a position and its display text.
 */

public class PositionValues {
    
    /** Display format with two fraction digits */   
    private static final NumberFormat FORMAT = new PatternFormat( "########0.00" );

    private PositionValues() {
    }
    
    /**
     * Gives Double.MAX_VALUE for a null or priced position, an unsettled contract or an unknown
     * value; values within 0.001 of zero, such as 0.0004, become 0.0.
     */
    public static double getPositionValue( DataRow pos) {
        if (!isValid( pos) ) {
            return Double.MAX_VALUE;
        }

        final double value = pos.getValue();
        if ( value == Double.MAX_VALUE) {
            return Double.MAX_VALUE;
        }
        
        // values close to zero are reported as exactly zero
        if ( StringUtils.approxEquals( pos.getValue(), 0.0, 0.001) ) {
            return 0.0;
        }

        return pos.getValue();
    }
        
    public static String format( double value) {
        // An unknown value shows as empty text.
        return value != Double.MAX_VALUE
            ? FORMAT.format( value )
            : "";   
    }
    
    private static boolean isValid( DataRow pos) {
        return pos != null && !pos.isPriced()
                && pos.getContract().isSettled();
    }
}
