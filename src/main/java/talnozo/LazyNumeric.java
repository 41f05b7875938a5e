package talnozo;

import jutils.Quantity;

/**
* Placeholder without a value: hasValue() returns false and all numbers are zero.
**/
final class LazyNumeric implements Numeric
{
    @Override public double toDouble(){ return(0);       }
    @Override public long getNumerator(){ return(0);     }
    @Override public boolean hasValue(){ return(false);  }
    @Override public long getDenominator(){ return(0);   }
    @Override public String toString(){ return("LAZY"); }
    /**
     * This returns null, so callers must check hasValue before calling toFraction.
     */
    @Override public Quantity toFraction(){ return null; }
}
