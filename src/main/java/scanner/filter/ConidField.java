/*
 * Edits a contract id filter value in a text field. createView reuses the cached alphanumeric
 * field or creates it, shows the suffix as its tooltip, and fills it with the filter's current
 * value for this field's code. It then wraps the field in a ConidComponent whose listeners are
 * bound through the context. validateWithFilter is the path that writes edited text back into the
 * filter.
 */
package scanner.filter;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTextField;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.ValidationException;
import trader.common.document.JtsTextField;

/***
 * Filter field for a contract id, edited in an alphanumeric text field.
 */
public class ConidField extends AbstractField {

    @Override
    public String toString(){
        return "ConidField: " + super.toString();
    }

    @Override
    public FilterComponent2 createView(IFilterUI.FilterView view, JPanel parent, AdvancedFilter filter,
            FilterContext context){
        var settings = getSettings();
        var field = createTextField();
        if(settings != null){
            if (this.getSuffix() != null){
                field.setToolTipText( this.getSuffix() );
            }

            field.setText( filter.getValue( this.getCode() ) );
        }

        var errorModel = new ConidComponent( this, field, this, field );
        bindListeners( field, errorModel, context );
        return errorModel;
    }

    /**
     * Empty hook that accepts any text. A subclass can override it to throw ValidationException,
     * which stops the value from being stored.
     */
    protected void validate(String text, JTextField field) throws ValidationException{

    }

    protected JTextField createTextField(){
        var settings = getSettings();
        Component component = getComponent();
        if(settings != null){
            if (component == null){
                this.setComponent( JtsTextField.createAlphaNumeric( 8, false ) );
            }

            component = getComponent();
        }

        return (JtsTextField) component;
    }

    /**
     * Returns the filter's own result from setValue. An exception from validate leaves the filter
     * unchanged. Without settings, the method only reports whether the text has content and stores
     * nothing.
     */
    protected boolean validateWithFilter(JTextField field, AdvancedFilter filter) throws ValidationException{
        var settings = getSettings();
        var text = field.getText();
        boolean hasText = StringUtils.hasText( text );
        if(settings == null){
            return hasText;
        }

        // only non-empty input is validated before it is stored
        if(hasText){
            validate( text, field );
        }

        return filter.setValue( this.getCode(), text );
    }

}
