package scanner.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.ScanParameterResponse;
import scanner.filter.ui.CalendarRangeView;
import scanner.filter.ui.ComboRangeView;
import scanner.filter.ui.DateRangeView;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI;
import scanner.filter.ui.IFilterUI.FilterView;
import scanner.filter.ui.MixedRangeView;
import scanner.filter.ui.NumberRangeView;
import scanner.filter.ui.StringRangeView;

import trader.common.tag.Tags;

/**
 * Used to create a filter with a Minimum and a Maximum.
 *
 */
public class RangeFilter extends AbstractFilter {

    /**
     * Text displayed when filter range is Below the limit
     */
    public static final String BELOW_SUFFIX = " Below";

    /**
     * Text displayed when filter range is Above the limit
     */
    public static final String ABOVE_SUFFIX = " Above";

    /**
     * m_default is compared against these keys; any other value, including null, makes both
     * isMinDefault and isMaxDefault false.
     */
    private static final String MIN_KEY = "min";
    private static final String MAX_KEY = "max";

    private AbstractField m_min;
    private AbstractField m_max;
    private AbstractField m_percent;
    private AbstractField m_reference;
    private boolean m_skipValidation;

    private String m_default;
    /** Set when the filter belongs to a virtual filter: "true" makes its bounds optional. */
    private String m_virtualParentKey;

    /**
     * Lazily built caches, excluded from serialization.
     */
    private transient AbstractField spinnerField; 
    private transient AbstractField stringField; 
    private transient String labelWhenTrue; 
    private transient String labelWhenFalse; 
    private transient List<String> fieldNames; 

    /**
     * Returns the minimum.
     *
     * @return m_min
     */
    public AbstractField getMin() {
        return m_min;
    }

    /**
     * Returns the maximum.
     *
     * @return m_max
     */
    public AbstractField getMax() {
        return m_max;
    }

    /** Whether the range is over text rather than numbers. */
    public boolean isString() {
        return m_min instanceof StringField;
    }

    /** The field of a percent value, for filters that also take one; null for the others. */
    public AbstractField getPercentField() {
        return m_percent;
    }

    /** The field of the reference value a percent is taken of; null for filters without one. */
    public AbstractField getReferenceField() {
        return m_reference;
    }

    /** The access rules of the filter; same as getPermission. */
    public scanner.permission.ScannerAccessPermissions getPermissions() {
        return getPermission();
    }

    /** Whether the upper bound is the default input, so an empty row starts as "below". */
    public boolean prefersBelow() {
        return isMaxDefault();
    }

    /** Whether the lower bound is the default input, so an empty row starts as "above". */
    public boolean prefersAbove() {
        return isMinDefault();
    }

    /** Same as getMin. */
    public AbstractField getMinField() {
        return m_min;
    }

    /** Same as getMax. */
    public AbstractField getMaxField() {
        return m_max;
    }

    /** The field of the lower bound; same as getMin. */
    public AbstractField getField() {
        return m_min;
    }

    /** The field of the upper bound; same as getMax. */
    public AbstractField getUpperField() {
        return m_max;
    }

    /**
     * Checks flag to skip the filter validation.
     *
     * @return m_skipValidation
     */
    public boolean isSkipValidation() {
        return m_skipValidation;
    }

    /**
     * @return true if the default field is the minimum field.
     */
    public boolean isMinDefault() {
        return MIN_KEY.equals(m_default);
    }

    /**
     * @return true if the default field is the maximum field.
     */
    public boolean isMaxDefault() {
        return MAX_KEY.equals(m_default);
    }

    @Override
    public List<AbstractField> getFields(ScanParameterResponse response) {
        // Always minimum first, then maximum. After the no-arg constructor both entries may be
        // null.
        return Arrays.asList(m_min, m_max);
    }

    /**
     * Constructor.
     */
    RangeFilter() {
    }

    /**
     * Constructor.
     *
     * @param aMinimumField DoubleField
     * @param aMaximumField DoubleField
     * @param anId String
     */
    RangeFilter(DoubleField aMinimumField, DoubleField aMaximumField, String anId) {
        super(anId);
        m_min = aMinimumField;
        m_max = aMaximumField;
    }

    /**
     * Get the field linked to spinner.
     */
    public AbstractField getSpinnerField() {
    	StringUtils[] stringUtilsArray = AbstractField.getSettings();
    	// With settings present, the field is created on first call and cached; otherwise the
    	// cached value is returned as is, possibly null.
    	AbstractField result = spinnerField;
    	if( stringUtilsArray != null ) {
    		if (spinnerField == null)
    			spinnerField = new SpinnerDoubleField(getId(), getId(), null);
    		result = spinnerField;
    	}
        return result;
    }

    @Override
    public void applyFilter(AdvancedFilter actualFilter) {
        // Sides are assigned before applyTo so each field carries its side when written to the
        // filter.
        m_min.applyRange(RangeSide.LEFT);
        m_max.applyRange(RangeSide.RIGHT);

        getMin().applyTo(actualFilter);
        getMax().applyTo(actualFilter);
    }

    /**
     * Get the string field for this filter.
     */
    public AbstractField getStringField() {
    	StringUtils[] stringUtilsArray = AbstractField.getSettings();
    	AbstractField result = stringField;
    	if( stringUtilsArray != null ) {
    		if (stringField == null)
    			stringField = new StringField(getId(), getId(), null);
    		result = stringField;
    	}
        return result;
    }

    @Override
    public List<String> getDetails(ScanParameterResponse response) {
    	StringUtils[] stringUtilsArray = AbstractField.getSettings();
    	// The min and max codes are captured on first call and cached; later code changes are not
    	// reflected, and callers receive the cached list itself.
    	List<String> result = fieldNames;
    	if( stringUtilsArray != null ) {
	        if (fieldNames == null) {
	            fieldNames = new ArrayList<String>();
	            fieldNames.add(m_min.getCode());
	            fieldNames.add(m_max.getCode());
	        }
	        result = fieldNames;
    	}
        return result;
    }

    @Override
    public boolean matchesField(String aCode) {
    	StringUtils[] stringUtilsArray = AbstractField.getSettings();
        // With settings present, a code matches the min code, the max code or the filter id, in
        // that order. Otherwise only the min code is checked.
        boolean result = getMin().getCode().equals(aCode);
        if( stringUtilsArray != null ) {
	        if (!result) {
	            result = getMax().getCode().equals(aCode);
		        if( stringUtilsArray != null ) {
		            if (!result) {
		                result = getId().equals(aCode) ? true : false;
		    	        if( stringUtilsArray != null ) {
		    	        	if( !result )
		    	        		return false;
		    	        }
		            }
	        	}
	        }
        }
        return result;
    }

    @Override
    public String formatValue(boolean allSelected) {
    	StringUtils[] stringUtilsArray = AbstractField.getSettings();
    	// One cached label per value of allSelected. Each is derived from the max field's display
    	// name cut before " Below", so "Price Below" becomes "Price". The data-source note is
    	// added only to the not-all-selected label, and only when the source check holds.
    	String result = allSelected ? labelWhenTrue : labelWhenFalse;
    	if( stringUtilsArray != null ) {
	        if (result == null) {
	            result = getMax().getDisplayName();
	            int idx = result.indexOf(BELOW_SUFFIX);
	            if (idx != -1) {
	                result = result.substring(0, idx);
	            }

	            if (!allSelected) {
	                if (isReuters())
	                    result = result + " (" + Tags.DATA_SOURCE_NOTE.getText() + ")";
	            }

	            if (allSelected)
	                labelWhenTrue = result;
	            else
	                labelWhenFalse = result;
	        }
        }
        return result;
    }

    public String getVirtualParentKey() {
        return m_virtualParentKey;
    }

    @Override
    public void applyConfig(FilterVisitor visitor) {
        visitor.visitRangeFilter(this);
    }

    @Override
    public boolean equals(Object anObject) {
    	StringUtils[] stringUtilsArray = AbstractField.getSettings();
        if( stringUtilsArray != null ) {
	        if (anObject == this)
	        	return true;
	        
	        if (!(anObject instanceof RangeFilter))
	        	return false;
        }
        RangeFilter theRangeFilter = (RangeFilter) anObject;
        
        boolean result = super.equals(anObject);
        if( stringUtilsArray != null ) {
        	if(!result )
        		return false;
        
	        result = StringUtils.areEqual(m_min, theRangeFilter.m_min);
		}
        
        if( stringUtilsArray != null ) {
	        if(!result)
	        	return false;
        
	        result = StringUtils.areEqual(m_max, theRangeFilter.m_max);
        }
        
        return result ? true : false;
    }

    @Override
    public String toString() {
        return "RangeFilter: " + super.toString() + ", m_min [" + m_min
                + "], m_max [" + m_max + "]";
    }

    @Override
    public boolean isEditable() {
    	StringUtils[] stringUtilsArray = AbstractField.getSettings();
        // With settings present, editing requires both fields non-null and named, plus a non-empty
        // id.
        AbstractField temp = m_min;
        if( stringUtilsArray != null ) {
	        if (temp == null)
	        	return false;
	        
	        if (!temp.isNamed())
	        	return false;
	        
	        temp = m_max;
	        if (temp == null)
	        	return false;
        }
        boolean result = temp.isNamed();
        if( stringUtilsArray != null ) {
        	if(!result)
        		return false;
        	
        	result = StringUtils.isNotEmpty(getId());
        }
        
        return result ? true : false;
    }

    @Override
    public FilterComponent2 createView(IFilterUI.FilterView aType,
            FilterContainer aContainer, AdvancedFilter aAdvanced, FilterContext aContext) {

    	StringUtils[] stringUtilsArray = AbstractField.getSettings();
    	// Pairs are tried in this order, and the first pair where both fields match decides the
    	// view.
    	if( stringUtilsArray != null ) {
	        if (m_min instanceof AbstractNumberField && m_max instanceof AbstractNumberField)
	        	return new NumberRangeView(aType, this, aContainer,
	        			aAdvanced, aContext);

	        if (m_min instanceof CalendarDateField && m_max instanceof CalendarDateField)
	        	return new CalendarRangeView(aType, this, aContainer,
	        			aAdvanced, aContext);

	        if (m_min instanceof DateField && m_max instanceof DateField)
	        	return new DateRangeView(aType, this, aContainer,
	        			aAdvanced, aContext);

	        if (m_min instanceof StringField && m_max instanceof StringField)
	        	return new StringRangeView(aType, this,
	        			aContainer, aAdvanced, aContext);

	        if (m_min instanceof ComboField && m_max instanceof ComboField)
	        	return new ComboRangeView(aType, this, aContainer,
	        			aAdvanced, aContext);
    	}

	    // field whose class is compared with the maximum's
	    AbstractField temp = stringUtilsArray == null && m_min instanceof AbstractNumberField ? m_max : m_min;
	    
	    // Any combination not handled above falls back to the mixed view. The warning is logged
	    // only when the two field classes differ.
	    if (((Object) temp).getClass() != ((Object) m_max).getClass()) {
	        StringUtils.warn("Using heterogeneous range filter for m_min ["
	                + m_min + "], m_max [" + m_max + "]");
	        if( stringUtilsArray != null )
	        	return new MixedRangeView(aType, this, aContainer,
	        			aAdvanced, aContext);
	    }
	    
	    StringUtils.debug("Using heterogeneous range filter for m_min ["
	            + ((Object) m_min).getClass() + "], m_max ["
	            + ((Object) m_max).getClass() + "]");
	    
	    return new MixedRangeView(aType, this, aContainer,
	    		aAdvanced, aContext);
    }
}
