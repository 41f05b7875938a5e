package talnozo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

/**
* Display rule: a magnification and a list of {@link DigitInterval} objects.
**/
public class DisplayRule implements Serializable
{
	private static final long serialVersionUID = 2L;

    /** Id of this DisplayRule */
    private String ruleId = null;
    
    /** Name of this DisplayRule */
    private String name = null;
    
    /** 
	* Magnification
	**/
    private final int magnification;
    
    /** Collection of intervals */
    private final List<DigitInterval> intervals;

    /** Id of this DisplayRule */
    public String getId(){ return ruleId; }
    
    /** Magnification of this rule */
    public int getMagnification(){ return magnification; }
    

    /** Access to intervals in this rule */
    public List<DigitInterval> getIntervals(){ return intervals; }

   /**
    * class constructor for deep copy construction
    *@param rule deep copied object
    **/
    private DisplayRule(DisplayRule rule)
    {
        // The id, name and magnification are copied as they are.
        ruleId = rule.ruleId;
        name = rule.name;
        magnification = rule.magnification;
        intervals = new ArrayList<DigitInterval>(rule.intervals.size());       
        // The intervals are new objects, but their low-edge Fractions are the same instances as in
        // the source. Each copy builds its own lookup table lazily.
        for(DigitInterval itn : rule.intervals) intervals.add(new DigitInterval(itn.getLowEdge(),itn.getIntegralDigits(),itn.getFractionalDigits()));
    }
    
   /**
    * class constructor for rule constructors
    *@param ruleIn  magnification
    *@param intervalsIn intervals of this rule
    */
    public DisplayRule(int ruleIn, DigitInterval[] intervalsIn)
    {
        // The id and name stay null when this constructor is used.
        magnification = ruleIn;
        intervals = new ArrayList<DigitInterval>();
        // The list is new, but the interval objects are shared with the caller's array.
        for(int j=0; j<intervalsIn.length; j++)  intervals.add(intervalsIn[j]);
    } // end constructor


    /** Deep copy of this rule */
    public DisplayRule copy(){ return new DisplayRule(this); }

    /**
    * Compares two rules field by field; {@code prefix} is prepended to the compared field names.
    **/
    public static boolean equalsWithPrefix(final String prefix, final DisplayRule l1, final DisplayRule l2)
    {
        if(l1 == l2) return true;
        if (l1 == null || l2 == null)
        {
            StringUtils.logError("One of the JDisplayRule is null");
            return(false);
        }
        // The name is not part of the comparison.
        final boolean equal = StringUtils.equalsWithLog(prefix+"id",l1.ruleId,l2.ruleId);
        // The non-short-circuit & makes every field get compared and logged, even after the first
        // mismatch.
        return equal &  StringUtils.equalsWithLog(prefix+"magnification",l1.magnification,l2.magnification)
                & StringUtils.equalsWithLog(prefix+"intervals",l1.intervals,l2.intervals) ;
    } // end method
    
    @Override public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("name: " + name + "  ");
        sb.append("mag: " + magnification + "  ");
        for(int j = 0; j < intervals.size(); j++)
        {
            sb.append(intervals.get(j).toString());
            sb.append("  ");
        }
        return(sb.toString());
    }  
    
}
