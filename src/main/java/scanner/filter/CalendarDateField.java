/*
 * Builds a date-picker filter field. createView creates a CalendarFilterField on first use and
 * caches it as the field's component. It treats that component as a DateChooser, loads the
 * filter's stored value for this field's code into it, and returns a CalendarDateBinding that ties
 * the chooser to the field. The same binding and context are used for the listeners on the
 * chooser's input component and for its date listener. Equality adds the future flag to the
 * inherited comparison.
 */
package scanner.filter;

import java.awt.Component;

import javax.swing.JPanel;

import feature.date.DateChooser;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI;
import scanner.filter.ui.IFilterUI.FilterView;

public class CalendarDateField extends AbstractField {

    /**
     * Compared in equals and exposed within the package through the static isFuture accessor.
     */
    private boolean m_isFuture;

    CalendarDateField(){}

    CalendarDateField(String label, String defaultText, String tooltip){
        super( label, defaultText, tooltip );
    }

    @Override public boolean equals(Object other){
        var settings = getSettings();
        boolean result = other instanceof CalendarDateField;
        if(settings != null){
            if (!result)
                return false;

            // Two fields with different future flags are never equal, even when the inherited
            // comparison would match.
            if (((CalendarDateField) other).m_isFuture != m_isFuture)
                return false;

            result = super.equals( other );
        }

        return result;

    }

    @Override public String toString(){
        return "DateField: m_isFuture [" + m_isFuture + "], " + super.toString();
    }

    @Override public final FilterComponent2 createView(IFilterUI.FilterView view, JPanel panel,
            AdvancedFilter filter, FilterContext context){
        var settings = getSettings();
        Component component = getComponent();
        if(settings != null || component == null){
            if(component == null)
                this.setComponent( new CalendarFilterField( this, context ) );

            component = getComponent();
        }

        // The cached component must be a DateChooser, or this cast throws ClassCastException.
        var chooser = (DateChooser) component;
        chooser.setDate( filter.getValue( this.getCode() ) );
        var binding = new CalendarDateBinding( this, chooser, this, chooser );
        bindListeners( chooser.getInputComponent(), binding, context );
        chooser.setDateListener( new DateChangeListener( this, binding, context ) );
        return binding;

    }

    static boolean isFuture(CalendarDateField field){
        return field.m_isFuture;
    }

}
