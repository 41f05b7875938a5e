/*
 * Presents a filter field as a double spinner, creating it on first use and reusing it afterwards.
 * createView copies the filter's value into the spinner unless isSameValue reports it, then binds
 * listeners to the spinner's editor.
 */
package scanner.filter;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

import veldaren.spinner.JtsDoubleSpinner;
import veldaren.spinner.JtsSpinner;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.ValidationException;

public class SpinnerDoubleField extends AbstractField
{

  SpinnerDoubleField( String name, String code, String abbrev ){
    super( name, code, abbrev );
  }

  @Override
  public String toString(){
    return "SpinnerIntField: " + super.toString();
  }

  @Override
  public boolean equals( Object rhs ){
    boolean rc = rhs instanceof SpinnerDoubleField;
    if( rc ) rc = super.equals( rhs );
    return rc;
  }
  
  @Override
  public final FilterComponent2 createView(FilterView uiStyle,
      JPanel component, AdvancedFilter filter, FilterContext listener)
  {
    // The stored component must be a JtsSpinner; only when none exists is one created with
    // createComponent.
    JtsSpinner spinner = (JtsSpinner)getComponent(); 
    if( spinner == null ){
      setComponent( createComponent() );
      spinner = (JtsSpinner)getComponent();
    }
    if( getSuffix() != null ){
      spinner.setToolTipText( getSuffix() );
    }
    String filterField = filter.getValue(getCode());
    // When isSameValue accepts the filter's value, the spinner keeps its current text.
    if (!isSameValue(filterField))
    {
      spinner.setValueText(filter.getValue(getCode()));
    }

    SpinnerFilterComponent tfc = new SpinnerFilterComponent(this, spinner, this, spinner);
    // Listeners are bound to the editor, not to the spinner itself.
    bindListeners(spinner.getEditor(), tfc, listener);
    return tfc;
  }
  
  Component createComponent(){
    JtsDoubleSpinner txtField =  new JtsDoubleSpinner();
    return txtField;
  }
  
  /**
   * Any parse failure, including null input, is rethrown as a ValidationException that refers to
   * the given component.
   */
  void validateLong( String value, JComponent tf ) throws ValidationException {
    try{
      Long.parseLong(value);
    }catch( Exception ex ){
      throw ValidationException.forValue(value, tf);
    }
  }

}
