package talnozo;

import java.io.Serializable;

/**
* A low edge paired with an increment.
*/
public class LowEdge implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /** LowEdge position */
    private Fraction lowEdge = null;

    /** Increments from LowEdge */
    private Fraction increment = null;
    
   /**
    * Class constructor
    **/
    public LowEdge(
       Fraction lowEdgeIn, 
       Fraction incrementIn)
    {
        // Both fractions are stored by reference.
        lowEdge = lowEdgeIn;
        increment = incrementIn;
    } // end constructor
    
    /** Low edge position */
    public Fraction getLowEdge(){ return lowEdge; }

    /** Increments from LowEdge */
    public Fraction getIncrement(){ return increment; }
      
    /**
     * Scales this object by the given {@code factor}
     * @param factor scale applied to both low edge and increment
     **/
    public LowEdge scaledBy(int factor){ return new LowEdge(lowEdge.multiply( (long)factor ), increment.multiply((long)factor) ); } 
    
    /** Equal if both low edge and increment are equal */
    @Override public boolean equals(final Object other)
    {
        if(other == this) return true;
        if(!(other instanceof LowEdge)) return false;
        final LowEdge t2 = (LowEdge)other;
        // Both fields must be non-null here, because a null low edge or increment on this object
        // throws.
        return lowEdge.equals(t2.lowEdge) && increment.equals(t2.increment);
    }
    
    /**
     * The fractions are printed through their own toString.
     */
    @Override public String toString(){ return("LowEdge: " + lowEdge + "  increment: " + increment); }
}
