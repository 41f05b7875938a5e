/*
 * Connects a pattern-list filter field to its Swing editor and to the AdvancedFilter it
 * configures. createView picks an editable PatternListEditor or a plain PatternListUI, fills it
 * through loadValues from the values stored under the include code and the exclude code, and wraps
 * it in a PatternListView whose PatternListHandler reacts to edits. applyTo marks the same two
 * codes case-insensitive on the filter when ignore-case is set. Several steps change with whether
 * AbstractField.getSettings() returns null, a static value shared by every field.
 */
package scanner.filter;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

import jutils.StringJoiner2;
import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.EncoderType;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI;
import scanner.filter.ui.IFilterUI.FilterView;
import scanner.filter.ui.PatternListUI;

public class PatternListField extends AbstractField {
	
	/**
	 * getSeparator falls back to this whenever m_separator is null or empty.
	 */
	private static final String defaultSeparator = "|";

    /**
     * Transient, so it is not kept when the field is serialized; only the constructor sets it.
     */
    private transient PatternListField$MatchType matchType;
    private boolean m_ignoreCase;
    private String m_separator;


    public PatternListField$MatchType getMatchType() {
        return matchType;
    }

    protected String getSeparator() {
   	 return StringUtils.isNotEmpty( m_separator ) ? m_separator : defaultSeparator;
    }
    
    @Override
    public boolean isIgnoreCase() {
        return m_ignoreCase;
    }

    /**
     * Constructor.
     * 
     * @param aMatchType MatchType
     */
    PatternListField(PatternListField$MatchType aMatchType) {
        matchType = aMatchType;
    }
    
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ": " + super.toString()
                + "; match[" + matchType + "]";
    }

    @Override
    public void applyTo(AdvancedFilter actual) {
    	StringUtils[] stringUtilsArray = AbstractField.getSettings();
        boolean ignoreCase = isIgnoreCase();
        // With settings present, getCode() gets the case-insensitive encoder and getCodeNot() gets
        // it too, but only when non-empty. With settings null, only getCodeNot() is set. Either
        // way nothing happens unless ignore-case is on.
        if( stringUtilsArray != null ) {
            if (!ignoreCase)
                return;
            actual.setEncoder(getCode(), EncoderType.CaseInsensitive);
            ignoreCase = StringUtils.isNotEmpty(getCodeNot());
        }
        if (!ignoreCase)
            return;
        actual.setEncoder(getCodeNot(), EncoderType.CaseInsensitive);
    }

    @Override
    public boolean equals(Object obj) {
    	StringUtils[] stringUtilsArray = AbstractField.getSettings();
    	
    	boolean result = obj instanceof PatternListField;
        // Without settings any PatternListField counts as equal; with them super.equals must also
        // hold.
        if( stringUtilsArray != null ) {
	        if(!result )
	        	return false;
	        
	        result = super.equals(obj);
        }
        return  result ? true : false;
    }

    @Override
    public final FilterComponent2 createView(IFilterUI.FilterView context, JPanel parent, AdvancedFilter aF, FilterContext fc) {
    	StringUtils[] settings = AbstractField.getSettings();
        
    	boolean result = parent instanceof SearchFilterPanel;
    	// The editable PatternListEditor is chosen only for a SearchFilterPanel parent, and with
    	// settings present its view must also be in advanced mode.
    	if( settings != null ) {
    		if( result )
    			result = (((SearchFilterPanel) parent).getView().isAdvancedMode());
    	}
    	
        PatternListUI ui = result ? new PatternListEditor( this, matchType, true, true )
        		: new PatternListUI(matchType);
         
        
        Component component = getComponent();
        if( settings != null ) {
	        // A PatternListUI already stored as the component is kept over the one just built, so
	        // the kind of editor is fixed by the first call.
	        if (!(component instanceof PatternListUI)) {
	            setComponent(ui);
	        }
	        component = getComponent();
        }
        
        ui = (PatternListUI) component;
        if( settings != null ) {
        	if (getSuffix() != null) {
	            ui.setToolTipText(getSuffix());
	        }
        }

        loadValues(aF, ui);

        PatternListView fC = new PatternListView(this, getComponent(), this, ui);
        ui.setHandler(new PatternListHandler(this,fC, fc));
        return fC;
    }

    /**
     * Parses the stored include and exclude values into the list editor.
     */
    private void loadValues(AdvancedFilter filter, PatternListUI ui) {
    	StringUtils[] settings = AbstractField.getSettings();
    	
        String value = filter.getValue(getCode());
        // With settings present, a null or empty stored value gives a null list instead of being
        // split at getSeparator().
        List<String> values = settings == null ? StringJoiner2.split(value, getSeparator() ) 
        		: ( !StringUtils.isNotEmpty( value ) ? null : StringJoiner2.split(value, getSeparator()) ); 
        
        value = filter.getValue( getCodeNot() );
        List<String> valuesNot = settings == null ? StringJoiner2.split(value, getSeparator()) 
        		: ( !StringUtils.isNotEmpty( value ) ? null : StringJoiner2.split(value, getSeparator()) ); 

        ui.setValues(values, valuesNot);
    }

    /**
     * Lets other classes in the package refill a given editor from a filter, since loadValues is
     * private.
     */
    static void loadValuesFor(PatternListField field, AdvancedFilter filter, PatternListUI ui) {
        field.loadValues(filter, ui);
    }
}
