package talnozo;

import java.io.Serializable;

/**
* Defines Low edge value and Integral digits value.
* Optionally defines Fractional digits.
**/
public class DigitInterval implements Serializable
{
    private static final long serialVersionUID = 1L;
    
	/** Special digit values */
	public static final int SIGNAL_ONE = -1; 
	public static final int SIGNAL_TWO = -2;
	public static final int SIGNAL_THREE = -3;

    /** Low edge of the range */
    private Fraction lowEdge = null;
    
    /** Size of integer post-decimal digits */
    private int integralDigits = 0;
    
    /** Size of fractional post-decimal digits */
    private int fractionalDigits = -1;
    
    /** Lazily created digit-to-fraction map */
    private transient volatile ThirdDigitMap lookupTable = null;
    
    public Fraction getLowEdge(){ return lowEdge; }
    public int getIntegralDigits(){ return integralDigits; }
    public int getFractionalDigits() { return fractionalDigits; }
    /**
     * The default of -1 means there are no fractional digits. The SIGNAL values are also negative,
     * so this returns false for them too.
     */
    public boolean hasFractionalDigits() {  return fractionalDigits >= 0; }
     
   /**
    * class constructor
    **/
    public DigitInterval(Fraction lowEdgeIn, int integralDigitsIn, int fractionalDigitsIn)
    {
        lowEdge = lowEdgeIn;
        integralDigits = integralDigitsIn;
        fractionalDigits = fractionalDigitsIn;
    } // end constructor
    
    
    /**
    * Overrides Object class equals method.
    *@param obj compared object
    *@return equals result.
    */
    @Override public boolean equals(final Object obj)
    {
        if(obj == this) return true; 
        if(!(obj instanceof DigitInterval)) return false; 
        DigitInterval element = (DigitInterval)obj;
        // A null low edge on this object throws here.
        if(lowEdge.equals(element.lowEdge) == false) return false;
        if(integralDigits != element.integralDigits) return false;
        if(fractionalDigits != element.fractionalDigits) return false;
        return true;
    }

    /**
    * Overrides Object class hashCode method, consistent with equals.
    *@return hash code.
    */
    @Override public int hashCode()
    {
        return 31 * integralDigits + fractionalDigits;
    }

    @Override public String toString()
    {
        String s = "low edge: " + lowEdge + "  "
                      + "integralDigits: " + integralDigits + "  "
                      + "fractionalDigits: " + fractionalDigits;
        return(s);
    }

    /** Returns the fraction stored for the given digit */
    public Fraction valueAt(int digits){ return ThirdDigitMap.lookupFraction(getTable(), digits); }
    
    /**
    Creates the map at first access, then keeps it.
    **/
    private ThirdDigitMap getTable()
    {
        // Two threads can both see null and each build a map. Both maps come from the same
        // integralDigits, so either one is correct. Volatile publishes the map fully built.
        // Because the field is transient, the map is rebuilt after deserialization. A non-positive
        // integralDigits throws only on the first valueAt.
        final ThirdDigitMap osto = lookupTable != null ? lookupTable : new ThirdDigitMap(integralDigits );
        if(lookupTable == null) lookupTable = osto;
        return osto; 
    }
    
}
